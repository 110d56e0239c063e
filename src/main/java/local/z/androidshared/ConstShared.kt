package local.z.androidshared

import local.z.androidshared.enums.ProjectName

/**
 * Constants and settings of the shared library. The content server's relative paths
 * (`api/...aspx`) and the picture URLs resolve against [URL_BASE], a setting (JVM system property
 * `gwd.host`) that points at this machine.
 */
object ConstShared {
    enum class Category {
        Undefined, Poem, Famous, Book, Author, History, Special;

        companion object {
            /** The constant whose name matches, ignoring case; throws IllegalArgumentException for any other text. */
            @JvmStatic
            fun fromString(s: String): Category =
                entries.firstOrNull { it.name.equals(s.trim(), true) } ?: throw IllegalArgumentException("No Category $s")
        }
    }

    enum class Subclass {
        Undefined, Leixing, Author, Chaodai, Xingshi, Guishu, Special;

        companion object
    }

    enum class ServerCode(val code: Int) { SUCCESS(200) }

    class FavTab(val tabName: String, val classStr: String)

    class FontEntity(val fileIdentStr: String, val systemName: String)

    @JvmStatic
    val applicationId = "com.zenvovel.gwd"
    var versionName = ""
    var localIntVersion = 0
    @JvmStatic
    val projectName = ProjectName.zenvovel

    /** Base URL of the content server and of the pictures: `-Dgwd.host=...`, else this machine. */
    @JvmStatic
    val URL_BASE: String
        get() = System.getProperty("gwd.host", "http://127.0.0.1:8080/").let { if (it.endsWith("/")) it else "$it/" }
    const val URL_LIST_RECOMMEND = "api/recommend231008.aspx"
    const val URL_SHARE_LOGO_SUFFIX = "images/sharelogo.png"

    val siteUrls: MutableList<String> = mutableListOf()
    val specialChannels: List<String> = listOf()

    /** Where a path of the content server, a picture URL or a relative path, is fetched from. */
    @JvmStatic
    fun resolveUrl(url: String): String {
        val rest = if (url.startsWith("http://") || url.startsWith("https://")) {
            url.substringAfter("//").substringAfter("/", "")
        } else url.removePrefix("/")
        return URL_BASE + rest
    }

    /** The ids that outside services (analytics, QQ, WeChat, speech) give the app: none here. */
    val UMENG_APP_KEY = ""
    val UMENG_MESSAGE_SECRET = ""
    val qqId = ""
    val weixinId = ""
    val wxPartnerId = ""
    val BAIDU_ASR_ID = ""
    val BAIDU_API_KEY = ""
    val BAIDU_SECRET_KEY = ""
    val PUSH_MI_ID = ""
    val PUSH_MI_KEY = ""
    val PUSH_OPPO_KEY = ""
    val PUSH_OPPO_SECRET = ""
    /** The phone maker whose push channel PushHelper registers (set by PushHelper.init). */
    var PUSH_CHANNEL = ""

    var DIR_APP = ""
    var DIR_CACHE = ""
    var DIR_CACHE_DOWNLOAD_DIR = ""
    var DIR_FONT = ""
    var DIR_MP3 = ""
    var DIR_IMAGE = ""
    var DIR_WIDGET = ""
    var SHARE_IMG = ""
    var avatarPath = ""

    const val MAX_CUT_NUM = 300
    val padding5: Int get() = 5.dp()

    val favTabArr = arrayOf(FavTab("诗文", "Poem"), FavTab("名句", "Famous"), FavTab("古籍", "Book"), FavTab("作者", "Author"))

    val fonts = arrayOf(FontEntity("default", "default"), FontEntity("ssjt", "ssjt"), FontEntity("yyys", "yyys"))
    val defaultFontName = "default"
}
