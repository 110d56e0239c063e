/*
 * Holds the text and image reference that one widget shows, and turns it to and from a JSON string
 * for the database. toString writes five fields as a JSON object, and fromDB reads them back. When
 * the string does not parse, fromDB returns a fixed default entity instead.
 */
package local.z.androidshared.widget

import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.JsonTool
import org.json.JSONObject

/**
 *
 * 小部件使用的内容数据实体类
 * 可以将整个对象直接写入数据库 需要保证可控的序列化
 */
data class WidgetContentEntity(
    val idStr: String,
    val titleStr: String,
    val author: String,
    val subStr: String,
    val imgUrl: String,
    val isDefault: Boolean = false
) {
    companion object {

        /**
         * 从数据库来
         * */
        fun fromDB(jsonStr: String): WidgetContentEntity {
            // A null result here means the text did not parse, which picks the default entity
            // below.
            val json = JsonTool.optJsonObject(jsonStr)
            return if (json == null) {
                getDefaultWidgetEntity()
            } else {
                mylog("oooooooooo:" + json)

                // isDefault stays false here because toString never writes it, so even the default
                // entity reads back as false.
                WidgetContentEntity(
                    json.optStringAvoidNull("idStr"),
                    json.optStringAvoidNull("titleStr"),
                    json.optStringAvoidNull("author"),
                    json.optStringAvoidNull("subStr"),
                    json.optStringAvoidNull("imgUrl"),
                )
            }
        }

        /**
         * 默认的小部件内容
         * @return
         */
        fun getDefaultWidgetEntity(): WidgetContentEntity {
            // The only place that sets isDefault to true.
            return WidgetContentEntity(
                "654fcdfd5729",
                "天生我材必有用，千金散尽还复来。",
                "李白",
                "李白《将进酒》",
                "default",
                true
            )
        }
    }


    /**
     * 根据当前类的字段返回一个可被fromDB方法解析的字符串
     * */
    override fun toString(): String {
        return JSONObject().run {
            put("idStr", idStr)
            put("titleStr", titleStr)
            put("author", author)
            put("subStr", subStr)
            put("imgUrl", imgUrl)
            this
        }.toString()
    }

}
