package com.zenvovel.gwd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.ContentServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stub content server (stubs/server) answers the app's paths from its data set. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private static String base;

    @BeforeClass
    public static void stubServer() {
        base = StubHost.start();
    }

    @Test
    public void feedPagesDifferAndCarryPictureLines() throws Exception {
        JSONObject page1 = get(ContentServer.URL_LIST_RECOMMEND + "?page=1");
        JSONObject page2 = get(ContentServer.URL_LIST_RECOMMEND + "?page=2");
        Set<String> ids = new HashSet<>();
        JSONArray poems1 = page1.getJSONArray("gushiwens");
        for (int i = 0; i < poems1.length(); i++) ids.add(poems1.getJSONObject(i).getString("idnew"));
        JSONArray poems2 = page2.getJSONArray("gushiwens");
        assertTrue(poems2.length() > 0);
        for (int i = 0; i < poems2.length(); i++) assertFalse(ids.contains(poems2.getJSONObject(i).getString("idnew")));
        assertTrue(page1.getInt("sumPage") >= 2);
        assertEquals(0, get(ContentServer.URL_LIST_RECOMMEND + "?page=" + (page1.getInt("sumPage") + 1)).getJSONArray("gushiwens").length());
        String pic = page1.getJSONArray("mingjusPic").getJSONObject(0).getString("picIdout");
        HttpURLConnection image = (HttpURLConnection) new URL(base + "mingjuImg/" + pic + ".jpg").openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/jpeg", image.getContentType());
        assertEquals(404, ((HttpURLConnection) new URL(base + "mingjuImg/none.jpg").openConnection()).getResponseCode());
    }

    @Test
    public void filtersHoldOnlyWhatTheyName() throws Exception {
        JSONArray byAuthor = get("api/shiwen/Default240104.aspx?page=1&astr=" + enc("李白")).getJSONArray("gushiwens");
        assertTrue(byAuthor.length() > 0);
        for (int i = 0; i < byAuthor.length(); i++) assertEquals("李白", byAuthor.getJSONObject(i).getString("author"));
        JSONArray song = get("api/mingju/Default231008.aspx?page=1&cstr=" + enc("宋代")).getJSONArray("mingjus");
        assertTrue(song.length() > 0);
        for (int i = 0; i < song.length(); i++) assertEquals("宋代", song.getJSONObject(i).getString("chaodai"));
        JSONArray book = get("api/mingju/Default231008.aspx?page=1&tstr=" + enc("论语")).getJSONArray("mingjus");
        assertTrue(book.length() > 0);
        for (int i = 0; i < book.length(); i++) assertEquals("论语", book.getJSONObject(i).getString("source"));
    }

    @Test
    public void channelSearchFindsNamesAndNothingForAnUnknownKey() throws Exception {
        JSONObject found = post("api/ajaxSearch231008.aspx", "valuekey=" + enc("王维"));
        assertTrue(found.getJSONArray("zhuantis").toString().contains("{\"typeStr\":\"作者的诗文\",\"nameStr\":\"王维\"}"));
        JSONArray books = get("api/ajaxSearch231008.aspx?valuekey=" + enc("道德")).getJSONArray("books");
        assertEquals("道德经", books.getJSONObject(0).getString("nameStr"));
        JSONObject none = get("api/ajaxSearch231008.aspx?valuekey=" + enc("量子"));
        assertEquals(0, none.getJSONArray("zhuantis").length());
        assertEquals(0, none.getJSONArray("books").length());
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static JSONObject get(String path) throws Exception {
        return read((HttpURLConnection) new URL(base + path).openConnection());
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static JSONObject read(HttpURLConnection c) throws Exception {
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
