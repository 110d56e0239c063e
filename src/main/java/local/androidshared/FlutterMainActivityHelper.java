/*
 * Turns an incoming launch intent or deep-link URI into a delayed request to open a page or switch
 * the home tab in the Flutter UI. checkUri is the entry point: it first uses a target id kept on
 * FlutterMainActivity.Companion, then id extras on the intent, and otherwise hands the intent to
 * addPageFromUrl, which reads the URI's to parameter. Both compute a 200 or 1500 ms delay from the
 * activity's lifecycle state and queue the work with ThreadTool.postMain, as a lambda or as a
 * JsonPageTask, UriPageTask, PageStateTask or SwitchInvoker. Those tasks call back into the static
 * open and switch methods here, which end in AppToFlutter.openPage or switchHomePage and return
 * Unit so they fit Kotlin function types.
 */
package local.androidshared;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.lang.ref.Reference;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import local.z.androidshared.ConstShared;
import local.z.androidshared.GlobalFunKt;
import local.z.androidshared.enums.CategoryMain;
import local.z.androidshared.enums.CategorySub;
import local.z.androidshared.enums.ZhuantiType;
import local.z.androidshared.flutter_stuff.AppToFlutter;
import local.z.androidshared.flutter_stuff.FlutterMainActivity;
import local.z.androidshared.tools.AppTool;
import local.z.androidshared.tools.StringTool;
import local.z.androidshared.tools.ThreadTool;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlutterMainActivityHelper {
    /**
     * Singleton handle; every method here is static, so callers need no instance.
     */
    public static final FlutterMainActivityHelper INSTANCE = new FlutterMainActivityHelper();

    private FlutterMainActivityHelper() {
    }

    /**
     * Picks at most one target per call, in this order: a pending id on the companion, then the
     * toId, idStr or nid extras, then the intent's data URI; with a null intent and no pending id
     * it only logs.
     */
    public static void checkUri(FlutterMainActivity home, Intent intent) {
        try {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Logs every extra for diagnosis; the loop does not affect which page opens.
                    for (String key : extras.keySet()) {
                        GlobalFunKt.mylog("checkUri intent:" + key + " " + extras.get(key));
                    }
                }
            }
            FlutterMainActivity.Companion companion = FlutterMainActivity.Companion;
            // The activity is held through a Reference, so get() can return null once cleared; any
            // missing link leaves currentState null and selects the longer delay.
            Reference instance = companion.getInstance();
            Lifecycle.State currentState = null;
            if (instance != null) {
                FlutterMainActivity activity = (FlutterMainActivity) instance.get();
                if (activity != null) {
                    Lifecycle lifecycle = activity.getLifecycle();
                    if (lifecycle != null) {
                        currentState = lifecycle.getCurrentState();
                    }
                }
            }
            // A started activity can take the page sooner
            long pageDelay;
            if (currentState == Lifecycle.State.STARTED) {
                pageDelay = 200;
            } else {
                pageDelay = 1500;
            }
            // A pending id on the companion wins over the intent, even when the intent carries its
            // own ids.
            if (companion.getToId().length() > 0) {
                GlobalFunKt.mylog("checkUri FlutterMainActivity.toId:" + companion.getToId() + " toType:" + companion.getToType());
                JSONObject argument = new JSONObject();
                argument.put("idStr", companion.getToId());
                // toType and argument are copied into locals before posting, so the lambda keeps
                // them after the companion is reset below.
                int toType = companion.getToType();
                ThreadTool.INSTANCE.postMain(pageDelay, () -> openPageByType(toType, argument));
                // Resetting right after posting, before the task runs, stops a later checkUri from
                // opening the same page again.
                companion.setToId("");
                companion.setToType(-1);
            } else if (intent != null) {
                String toId = intent.getStringExtra("toId");
                // A mutable box lets the lambda capture a type that is reassigned below, which a
                // plain local could not be.
                Ref.IntRef toTypeRef = new Ref.IntRef();
                toTypeRef.element = intent.getIntExtra("toType", -1);
                // When toId is absent, idStr and then nid are tried, and either forces type 1 and
                // discards any toType extra; for example idStr 42 alone queues MingjuPage with
                // idStr 42.
                if (toId == null) {
                    toId = intent.getStringExtra("idStr");
                    toTypeRef.element = 1;
                }
                if (toId == null) {
                    toId = intent.getStringExtra("nid");
                    toTypeRef.element = 1;
                }
                GlobalFunKt.mylog("checkUri intent id:" + toId);
                if (toId != null) {
                    Lifecycle.State isAllStart = null;
                    Reference activityRef = companion.getInstance();
                    if (activityRef != null) {
                        FlutterMainActivity activity = (FlutterMainActivity) activityRef.get();
                        if (activity != null) {
                            Lifecycle lifecycle = activity.getLifecycle();
                            if (lifecycle != null) {
                                isAllStart = lifecycle.getCurrentState();
                            }
                        }
                    }
                    GlobalFunKt.mylog("checkUri toId not null should open browse page " + home + " isAllStart:" + isAllStart);
                    JSONObject argument = new JSONObject();
                    argument.put("idStr", toId);
                    // If toId came with no toType extra, the type stays -1 and openPageByTypeRef
                    // opens nothing.
                    ThreadTool.INSTANCE.postMain(pageDelay, () -> openPageByTypeRef(toTypeRef, argument));
                } else {
                    // Reached only when no id extra is present; its boolean result is not used
                    // here.
                    addPageFromUrl(home, intent);
                }
            }
            GlobalFunKt.mylog("AD FIRST OPEN delay:" + 10);
        } catch (JSONException e) {
            // Rethrown unchecked so checkUri needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns true only when it queued a task; it returns false for a null intent or URI, a
     * missing or unknown to parameter, a detail target without a non-empty str, or a search link
     * with no str.
     */
    public static boolean addPageFromUrl(FlutterMainActivity home, Intent intent) throws JSONException {
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null) {
            return false;
        }
        Lifecycle.State currentState = null;
        Reference instance = FlutterMainActivity.Companion.getInstance();
        if (instance != null) {
            FlutterMainActivity activity = (FlutterMainActivity) instance.get();
            if (activity != null) {
                Lifecycle lifecycle = activity.getLifecycle();
                if (lifecycle != null) {
                    currentState = lifecycle.getCurrentState();
                }
            }
        }
        // Same lifecycle-based delay as in checkUri, computed again because this public method can
        // also be called directly.
        long pageDelay = currentState == Lifecycle.State.STARTED ? 200 : 1500;
        GlobalFunKt.mylog("addPageFromUrl uri:" + uri);
        String to = uri.getQueryParameter("to");
        if (to != null) {
            // The switch on the hash narrows to one case, and each case repeats an equals check,
            // so a different string with the same hash falls to break and returns false.
            switch (to.hashCode()) {
                case -1406328437:
                    // For example to=author with str=7 queues JsonPageTask code 2, which opens
                    // AuthorPage with idStr 7.
                    if (to.equals("author") && StringTool.INSTANCE.isUriNotEmpty(uri, "str")) {
                        JSONObject argument = new JSONObject();
                        argument.put("idStr", uri.getQueryParameter("str"));
                        ThreadTool.INSTANCE.postMain(pageDelay, new JsonPageTask(2, argument));
                        return true;
                    }
                    break;
                case -1234467071:
                    // Without str the whole book list is shown via SwitchInvoker code 1; with str,
                    // UriPageTask code 0 switches the book tab to that key.
                    if (to.equals("guwens")) {
                        if (!StringTool.INSTANCE.isUriNotEmpty(uri, "str")) {
                            ThreadTool.INSTANCE.postMain(pageDelay, new SwitchInvoker(1));
                            return true;
                        }
                        ThreadTool.INSTANCE.postMain(pageDelay, new UriPageTask(uri, 0));
                        return true;
                    }
                    break;
                case -1074040736:
                    if (to.equals("mingju") && StringTool.INSTANCE.isUriNotEmpty(uri, "str")) {
                        JSONObject argument = new JSONObject();
                        argument.put("idStr", uri.getQueryParameter("str"));
                        ThreadTool.INSTANCE.postMain(pageDelay, new JsonPageTask(1, argument));
                        return true;
                    }
                    break;
                case -906336856:
                    if (to.equals("search")) {
                        // Only null is rejected here, so an empty str still opens SearchPage with
                        // an empty searchKey.
                        String searchKey = uri.getQueryParameter("str");
                        if (searchKey == null) {
                            return false;
                        }
                        JSONObject argument = new JSONObject();
                        argument.put("searchKey", searchKey);
                        ThreadTool.INSTANCE.postMain(pageDelay, new JsonPageTask(3, argument));
                        return true;
                    }
                    break;
                case -903323092:
                    if (to.equals("shiwen") && StringTool.INSTANCE.isUriNotEmpty(uri, "str")) {
                        JSONObject argument = new JSONObject();
                        argument.put("idStr", uri.getQueryParameter("str"));
                        ThreadTool.INSTANCE.postMain(pageDelay, new JsonPageTask(0, argument));
                        return true;
                    }
                    break;
                case -646508472:
                    // With str, UriPageTask code 2 switches the author tab to that dynasty;
                    // otherwise SwitchInvoker code 5 falls to its default and shows all authors.
                    if (to.equals("authors")) {
                        if (StringTool.INSTANCE.isUriNotEmpty(uri, "str")) {
                            ThreadTool.INSTANCE.postMain(pageDelay, new UriPageTask(uri, 2));
                            return true;
                        }
                        ThreadTool.INSTANCE.postMain(pageDelay, new SwitchInvoker(5));
                        return true;
                    }
                    break;
                case 3599307:
                    if (to.equals("user")) {
                        ThreadTool.INSTANCE.postMain(pageDelay, new SwitchInvoker(2));
                        return true;
                    }
                    break;
                case 98725810:
                    // UriPageTask code 1 opens BookPage with the str value as idStr.
                    if (to.equals("guwen") && StringTool.INSTANCE.isUriNotEmpty(uri, "str")) {
                        ThreadTool.INSTANCE.postMain(pageDelay, new UriPageTask(uri, 1));
                        return true;
                    }
                    break;
                case 1064475667:
                    if (to.equals("mingjus")) {
                        // The label is boxed so the queued task reads the value chosen in
                        // whichever branch below matches.
                        Ref.ObjectRef<String> state = new Ref.ObjectRef<>();
                        state.element = "不限";
                        ConstShared.Subclass.Companion companion = ConstShared.Subclass.Companion;
                        // Filters are tried in the order tstr, astr, cstr, xstr and only the first
                        // non-empty one is used; codes 4 to 7 switch mingju by type, author,
                        // dynasty and style.
                        if (StringTool.INSTANCE.isUriNotEmpty(uri, "tstr")) {
                            String value = uri.getQueryParameter("tstr");
                            // Falls back to an empty label if the parameter reads as null.
                            state.element = value == null ? "" : value;
                            ThreadTool.INSTANCE.postMain(pageDelay, new PageStateTask(state, 4));
                            return true;
                        }
                        if (StringTool.INSTANCE.isUriNotEmpty(uri, "astr")) {
                            String value = uri.getQueryParameter("astr");
                            state.element = value == null ? "" : value;
                            ThreadTool.INSTANCE.postMain(pageDelay, new PageStateTask(state, 5));
                            return true;
                        }
                        if (StringTool.INSTANCE.isUriNotEmpty(uri, "cstr")) {
                            String value = uri.getQueryParameter("cstr");
                            state.element = value == null ? "" : value;
                            ThreadTool.INSTANCE.postMain(pageDelay, new PageStateTask(state, 6));
                            return true;
                        }
                        if (StringTool.INSTANCE.isUriNotEmpty(uri, "xstr")) {
                            String value = uri.getQueryParameter("xstr");
                            state.element = value == null ? "" : value;
                            ThreadTool.INSTANCE.postMain(pageDelay, new PageStateTask(state, 7));
                            return true;
                        }
                        // No filter parameter present: show the whole mingju list.
                        ThreadTool.INSTANCE.postMain(pageDelay, new SwitchInvoker(4));
                        return true;
                    }
                    break;
                case 2061755335:
                    if (to.equals("shiwens")) {
                        Ref.ObjectRef<String> state = new Ref.ObjectRef<>();
                        state.element = "不限";
                        ConstShared.Subclass.Companion companion = ConstShared.Subclass.Companion;
                        // Same filter order as mingjus, but the codes differ: tstr maps to 0, astr
                        // to 1, cstr to 3 for dynasty and xstr to 2 for style.
                        if (StringTool.INSTANCE.isUriNotEmpty(uri, "tstr")) {
                            String value = uri.getQueryParameter("tstr");
                            if (value == null) {
                                value = "";
                            }
                            state.element = value;
                            // A type label that AppTool.isSpecial accepts opens ZhuantiPage with
                            // the label, the shiwen type and the leixing subcategory instead of
                            // switching the home tab.
                            if (AppTool.INSTANCE.isSpecial(value)) {
                                JSONObject argument = new JSONObject();
                                argument.put("keyStr", state.element);
                                argument.put("type", ZhuantiType.shiwen.getIntValue());
                                argument.put("categorySub", CategorySub.leixing.getIntValue());
                                ThreadTool.INSTANCE.postMain(pageDelay, new JsonPageTask(4, argument));
                                return true;
                            }
                            ThreadTool.INSTANCE.postMain(pageDelay, new PageStateTask(state, 0));
                            return true;
                        }
                        if (StringTool.INSTANCE.isUriNotEmpty(uri, "astr")) {
                            String value = uri.getQueryParameter("astr");
                            state.element = value == null ? "" : value;
                            ThreadTool.INSTANCE.postMain(pageDelay, new PageStateTask(state, 1));
                            return true;
                        }
                        if (StringTool.INSTANCE.isUriNotEmpty(uri, "cstr")) {
                            String value = uri.getQueryParameter("cstr");
                            state.element = value == null ? "" : value;
                            ThreadTool.INSTANCE.postMain(pageDelay, new PageStateTask(state, 3));
                            return true;
                        }
                        if (StringTool.INSTANCE.isUriNotEmpty(uri, "xstr")) {
                            String value = uri.getQueryParameter("xstr");
                            state.element = value == null ? "" : value;
                            ThreadTool.INSTANCE.postMain(pageDelay, new PageStateTask(state, 2));
                            return true;
                        }
                        ThreadTool.INSTANCE.postMain(pageDelay, new SwitchInvoker(3));
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Maps 0 to ShiwenPage, 1 to MingjuPage, 2 to BookPage and 3 to AuthorPage; any other code,
     * including the -1 reset value, opens nothing. These codes differ from JsonPageTask, where 2
     * means AuthorPage.
     */
    public static Unit openPageByType(int type, JSONObject argument) {
        switch (type) {
            case 0:
                AppToFlutter.INSTANCE.openPage("ShiwenPage", argument);
                break;
            case 1:
                AppToFlutter.INSTANCE.openPage("MingjuPage", argument);
                break;
            case 2:
                AppToFlutter.INSTANCE.openPage("BookPage", argument);
                break;
            case 3:
                AppToFlutter.INSTANCE.openPage("AuthorPage", argument);
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Same mapping as openPageByType, but the code is read from the box when the task runs, after
     * checkUri has finished assigning it.
     */
    public static Unit openPageByTypeRef(Ref.IntRef type, JSONObject argument) {
        switch (type.element) {
            case 0:
                AppToFlutter.INSTANCE.openPage("ShiwenPage", argument);
                break;
            case 1:
                AppToFlutter.INSTANCE.openPage("MingjuPage", argument);
                break;
            case 2:
                AppToFlutter.INSTANCE.openPage("BookPage", argument);
                break;
            case 3:
                AppToFlutter.INSTANCE.openPage("AuthorPage", argument);
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }

    public static Unit openShiwenPage(JSONObject argument) {
        AppToFlutter.INSTANCE.openPage("ShiwenPage", argument);
        return Unit.INSTANCE;
    }

    public static Unit openMingjuPage(JSONObject argument) {
        AppToFlutter.INSTANCE.openPage("MingjuPage", argument);
        return Unit.INSTANCE;
    }

    public static Unit openAuthorPage(JSONObject argument) {
        AppToFlutter.INSTANCE.openPage("AuthorPage", argument);
        return Unit.INSTANCE;
    }

    public static Unit openSearchPage(JSONObject argument) {
        AppToFlutter.INSTANCE.openPage("SearchPage", argument);
        return Unit.INSTANCE;
    }

    public static Unit openZhuantiPage(JSONObject argument) {
        AppToFlutter.INSTANCE.openPage("ZhuantiPage", argument);
        return Unit.INSTANCE;
    }

    /**
     * The URI's str parameter is read only when the queued task fires, not when it is posted.
     */
    public static Unit openBookPage(Uri uri) {
        try {
            JSONObject argument = new JSONObject();
            argument.put("idStr", uri.getQueryParameter("str"));
            AppToFlutter.INSTANCE.openPage("BookPage", argument);
            return Unit.INSTANCE;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static Unit switchUserPage() {
        // The user tab is selected with undefined categories, so only the fixed label user
        // identifies it.
        AppToFlutter.INSTANCE.switchHomePage("user", CategoryMain.undefined, CategorySub.undefined);
        return Unit.INSTANCE;
    }

    /**
     * The boxed label is the filter value chosen in addPageFromUrl.
     */
    public static Unit switchShiwenType(Ref.ObjectRef<String> state) {
        AppToFlutter.INSTANCE.switchHomePage(state.element, CategoryMain.shiwen, CategorySub.leixing);
        return Unit.INSTANCE;
    }

    public static Unit switchShiwenAuthor(Ref.ObjectRef<String> state) {
        AppToFlutter.INSTANCE.switchHomePage(state.element, CategoryMain.shiwen, CategorySub.author);
        return Unit.INSTANCE;
    }

    public static Unit switchShiwenDynasty(Ref.ObjectRef<String> state) {
        AppToFlutter.INSTANCE.switchHomePage(state.element, CategoryMain.shiwen, CategorySub.chaodai);
        return Unit.INSTANCE;
    }

    public static Unit switchShiwenStyle(Ref.ObjectRef<String> state) {
        AppToFlutter.INSTANCE.switchHomePage(state.element, CategoryMain.shiwen, CategorySub.xingshi);
        return Unit.INSTANCE;
    }

    /**
     * An empty label with an undefined subcategory shows the whole shiwen list; the mingju, author
     * and book variants below follow the same pattern.
     */
    public static Unit switchShiwenAll() {
        AppToFlutter.INSTANCE.switchHomePage("", CategoryMain.shiwen, CategorySub.undefined);
        return Unit.INSTANCE;
    }

    public static Unit switchMingjuType(Ref.ObjectRef<String> state) {
        AppToFlutter.INSTANCE.switchHomePage(state.element, CategoryMain.mingju, CategorySub.leixing);
        return Unit.INSTANCE;
    }

    public static Unit switchMingjuAuthor(Ref.ObjectRef<String> state) {
        AppToFlutter.INSTANCE.switchHomePage(state.element, CategoryMain.mingju, CategorySub.author);
        return Unit.INSTANCE;
    }

    public static Unit switchMingjuDynasty(Ref.ObjectRef<String> state) {
        AppToFlutter.INSTANCE.switchHomePage(state.element, CategoryMain.mingju, CategorySub.chaodai);
        return Unit.INSTANCE;
    }

    public static Unit switchMingjuStyle(Ref.ObjectRef<String> state) {
        AppToFlutter.INSTANCE.switchHomePage(state.element, CategoryMain.mingju, CategorySub.xingshi);
        return Unit.INSTANCE;
    }

    public static Unit switchMingjuAll() {
        AppToFlutter.INSTANCE.switchHomePage("", CategoryMain.mingju, CategorySub.undefined);
        return Unit.INSTANCE;
    }

    public static Unit switchAuthorDynastyByUri(Uri uri) {
        String dynasty = uri.getQueryParameter("str");
        // checkNotNull throws when str is absent; addPageFromUrl queues this only after
        // isUriNotEmpty accepted str.
        Intrinsics.checkNotNull(dynasty);
        AppToFlutter.INSTANCE.switchHomePage(dynasty, CategoryMain.author, CategorySub.chaodai);
        return Unit.INSTANCE;
    }

    public static Unit switchAuthorAll() {
        AppToFlutter.INSTANCE.switchHomePage("", CategoryMain.author, CategorySub.undefined);
        return Unit.INSTANCE;
    }

    public static Unit switchBookByUri(Uri uri) {
        String key = uri.getQueryParameter("str");
        // Same precondition as the author dynasty switch: str must be present when the task runs.
        Intrinsics.checkNotNull(key);
        AppToFlutter.INSTANCE.switchHomePage(key, CategoryMain.book, CategorySub.undefined);
        return Unit.INSTANCE;
    }

    public static Unit switchBookAll() {
        AppToFlutter.INSTANCE.switchHomePage("", CategoryMain.book, CategorySub.undefined);
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does no check and the original JSONException propagates; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) as the last
        // statement of a catch block.
        throw (T) thrown;
    }
}
