/*
 * Checks MyHttp's GET path against a loopback HttpServer that echoes back the path and raw query
 * it received, or answers 500 when the path ends in /bad. The gwd.host property points the code
 * under test at that server. The shared callback records each answer and the thread it ran on.
 * await() polls while draining the main looper, which is where answers are delivered. MyHttp's
 * static cache is saved before each test and restored after it, because the fallback test swaps it
 * for a stub.
 */
package local.z.androidshared.libs.myhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyHttp against a loopback server that answers with the query it got, or 500 on /bad. */
@RunWith(RobolectricTestRunner.class)
public class MyHttpTest {
    private HttpServer server;
    /**
     * Parallel to threads: entry i of each list comes from the same callback call, as
     * {responseString, statusMsg, dataSource name}.
     */
    private final List<String[]> answers = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private MyHttp.Cache keptCache;

    @Before
    public void startServer() throws Exception {
        // MyHttp.getCache() is global, so it is kept here for the @After method to put back.
        keptCache = MyHttp.getCache();
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean bad = ex.getRequestURI().getPath().endsWith("/bad");
            // The raw query keeps the percent-encoding as it went over the wire, so a test can
            // assert the exact encoded parameters.
            byte[] body = (ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(bad ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Relative paths such as api/list.aspx resolve against this base with its trailing slash
        // and reach /api/list.aspx on the server.
        System.setProperty("gwd.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("gwd.host");
        MyHttp.setCache(keptCache);
    }

    private final MyHttpCallback callback = (responseString, statusMsg, dataSource) -> {
        answers.add(new String[]{responseString, statusMsg, dataSource.name()});
        threads.add(Thread.currentThread());
    };

    /**
     * Polls at most 500 rounds of 10 ms (about 5 s). Each round idles the main looper so that
     * callbacks posted there run. The count must then be exactly n, so an extra answer also fails.
     */
    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, answers.size());
    }

    @Test
    public void getSendsParamsAndAnswersOnTheMainThread() throws Exception {
        MyHttpParams params = new MyHttpParams();
        params.put("page", 2);
        params.put("str", "李白");
        new MyHttp().get("api/list.aspx", params, -1, false, null, callback);
        await(1);
        // page=2 stays as is, while the non-ASCII value arrives percent-encoded as UTF-8.
        assertEquals("/api/list.aspx?page=2&str=%E6%9D%8E%E7%99%BD", answers.get(0)[0]);
        assertEquals("OK", answers.get(0)[1]);
        assertEquals("Net", answers.get(0)[2]);
        // Proves the callback was dispatched to the main looper's thread, not the thread that did
        // the request.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void failedAnswerFallsBackToTheKeptOneOnlyWithCache() throws Exception {
        // The stub answers "kept" for any key and drops writes.
        MyHttp.setCache(new MyHttp.Cache() {
            public kotlin.Pair<String, Long> read(String key) { return new kotlin.Pair<>("kept", 0L); }
            public void write(String key, String cont, long expire) { }
        });
        new MyHttp().get("api/bad", new MyHttpParams(), -1, false, null, callback);
        new MyHttp().get("api/bad", new MyHttpParams(), 0, false, null, callback);
        await(2);
        // The two requests run concurrently, so their answers can come back in either order. The
        // one whose status is "OK" is the cached answer.
        String[] noCache = answers.get(0)[1].equals("OK") ? answers.get(1) : answers.get(0);
        String[] cached = answers.get(0)[1].equals("OK") ? answers.get(0) : answers.get(1);
        assertNotEquals("OK", noCache[1]);
        assertEquals("", noCache[0]);
        assertTrue(noCache[1].contains("500"));
        assertEquals("kept", cached[0]);
        assertEquals("Cache", cached[2]);
    }
}
