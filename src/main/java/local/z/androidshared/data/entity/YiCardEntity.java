package local.z.androidshared.data.entity;

import android.text.SpannableString;

import java.util.ArrayList;

/**
 * One card of the dictionary screen: type 0 is a character's card, 1 a word's; childtype picks how
 * the card is drawn.
 */
public class YiCardEntity extends ListEntity {
    private String title = "";
    private String showTitle = "";
    private String pyString = "";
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
}
