package local.z.androidshared

/**
 * The filter names the category pages offer: types, authors, dynasties and forms of poems and
 * famous lines, the books by section ("id|name" joined by commas) and the authors by dynasty
 * (same form). The stub content server knows the same names and ids.
 */
object ConstantsNav {
    val selectMap: Map<String, List<String>> = linkedMapOf(
        "类型" to listOf("不限", "写景", "咏物", "春天", "秋天", "思乡", "送别", "边塞", "爱国", "山水"),
        "作者" to listOf("不限", "李白", "杜甫", "王维", "白居易", "孟浩然", "王之涣", "苏轼", "李清照", "陆游"),
        "朝代" to listOf("不限", "先秦", "两汉", "魏晋", "南北朝", "唐代", "五代", "宋代", "元代", "明代", "清代"),
        "形式" to listOf("不限", "诗", "词", "曲", "文言文"),
        "名句类型" to listOf("不限", "抒情", "春天", "山水", "读书", "励志", "思乡", "哲理"),
        "名句形式" to listOf("不限", "诗文", "古籍", "俗语")
    )

    val bookMap: Map<String, String> = linkedMapOf(
        "经部" to "lunyu|论语,mengzi|孟子,daxue|大学,zhongyong|中庸",
        "史部" to "shiji|史记,zuozhuan|左传",
        "子部" to "daodejing|道德经,zhuangzi|庄子,sunzi|孙子兵法",
        "集部" to "chuci|楚辞,guwenguanzhi|古文观止"
    )

    val authorMap: Map<String, String> = linkedMapOf(
        "先秦" to "quyuan|屈原,kongzi|孔子",
        "两汉" to "simaqian|司马迁,caocao|曹操",
        "魏晋" to "taoyuanming|陶渊明,caozhi|曹植",
        "南北朝" to "xielingyun|谢灵运,yuxin|庾信",
        "隋" to "xuedaoheng|薛道衡",
        "唐" to "libai|李白,dufu|杜甫,wangwei|王维,baijuyi|白居易,menghaoran|孟浩然,wangzhihuan|王之涣",
        "五代" to "liyu|李煜",
        "宋" to "sushi|苏轼,liqingzhao|李清照,luyou|陆游,xinqiji|辛弃疾",
        "金朝" to "yuanhaowen|元好问",
        "元" to "maozhiyuan|马致远",
        "明" to "yuqian|于谦",
        "清" to "nalanxingde|纳兰性德"
    )

    /** Channels that are collections (专题) rather than filters. */
    val specialArr: List<String> = listOf(
        "楚辞", "初中古诗", "高中古诗", "古诗三百首", "诗经", "古诗十九首", "宋词三百首",
        "唐诗三百首", "小学古诗", "乐府", "古文观止", "小学文言文", "初中文言文", "高中文言文"
    )
}
