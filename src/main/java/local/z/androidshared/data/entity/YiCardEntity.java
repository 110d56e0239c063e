/*
 * Holds one dictionary card's display data behind plain getters and setters. It also offers
 * postSave, which sends a card's title and content to the server with the signed-in user's id and
 * pwdjm, then updates a button with the outcome. postSave takes its data as arguments and does not
 * read the card's fields.
 */
package local.z.androidshared.data.entity;

import android.text.SpannableString;
import android.widget.TextView;

import java.util.ArrayList;

import local.z.androidshared.libs.myhttp.MyHttp;
import local.z.androidshared.libs.myhttp.MyHttpParams;
import local.z.androidshared.tools.JsonTool;
import local.z.androidshared.unit.BaseActivitySharedS2;
import local.z.androidshared.unit.Ctoast;
import local.z.androidshared.user.User;

/**
 * One card of the dictionary screen: type 0 is a character's card, 1 a word's; childtype picks how
 * the card is drawn.
 */
public class YiCardEntity extends ListEntity {
    private String title = "";
    private String showTitle = "";
    private String pyString = "";
    /**
     * Has no setter: callers fill the list returned by getDetails in place.
     */
    private ArrayList<String> details = new ArrayList<>();
    private SpannableString content = new SpannableString("");
    private String donghua = "";
    private String webString = "";
    private int type;
    private int childtype;
    private boolean saved;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getPyString() {
        return pyString;
    }

    public void setPyString(String pyString) {
        this.pyString = pyString;
    }

    public ArrayList<String> getDetails() {
        return details;
    }

    public SpannableString getContent() {
        return content;
    }

    public void setContent(SpannableString content) {
        this.content = content;
    }

    public String getDonghua() {
        return donghua;
    }

    public void setDonghua(String donghua) {
        this.donghua = donghua;
    }

    public String getWebString() {
        return webString;
    }

    public void setWebString(String webString) {
        this.webString = webString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChildtype() {
        return childtype;
    }

    public void setChildtype(int childtype) {
        this.childtype = childtype;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public static final String URL_SAVE = "api/user/cidianSave.aspx";

    /** Saves a card to the signed-in user's words on the server; on success the button reads 已保存 and stays off. */
    public static void postSave(BaseActivitySharedS2 act, String title, String content, TextView btn) {
        MyHttpParams p = new MyHttpParams();
        p.put("id", User.INSTANCE.getShared().getId());
        p.put("pwd", User.INSTANCE.getShared().getPwdjm());
        p.put("title", title);
        p.put("content", content);
        // Disabled before the request so a second tap cannot send it again; it is enabled again
        // only on failure.
        btn.setEnabled(false);
        // MyHttp runs the request in the background and calls back on the main thread, so the
        // button and toast can be touched here; the answer is not cached.
        new MyHttp().post(URL_SAVE, p, false, null, (responseString, statusMsg, dataSource) -> {
            org.json.JSONObject j = JsonTool.INSTANCE.optJsonObject(responseString);
            // Success needs both a transport OK and a JSON answer whose status is OK. Anything
            // else, including a body that does not parse, counts as failure.
            if ("OK".equals(statusMsg) && j != null && "OK".equals(j.optString("status"))) {
                btn.setText("已保存");
                Ctoast.show("已保存");
            } else {
                btn.setEnabled(true);
                // Shows the server's msg when the answer parsed and carries one; otherwise it
                // shows MyHttp.ERR_NET.
                Ctoast.show(j != null && !j.optString("msg").isEmpty() ? j.optString("msg") : MyHttp.ERR_NET);
            }
        });
    }
}
