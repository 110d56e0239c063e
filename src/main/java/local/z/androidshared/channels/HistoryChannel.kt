/*
 * Packs reading-history records into JSON and pushes them to the Flutter side under the "history"
 * primary tag with the "save" action. Each send method builds one JSONObject. It sets "type" from
 * a HistoryType intValue, adds its own fields plus the shared "upTimeMs" timestamp, and awaits
 * AppToFlutter.sendSuspend, ignoring what that call returns. The object keeps no state, so the
 * methods can be called in any order, and the only field every record carries is "type".
 */
package local.z.androidshared.channels

import local.z.androidshared.mylog
import local.z.androidshared.enums.CategorySub
import local.z.androidshared.enums.HistoryType
import local.z.androidshared.flutter_stuff.AppToFlutter
import org.json.JSONObject

object HistoryChannel {

    /**
     * Primary tag shared by every send method; tagSave is the only secondary action used here, so
     * all record kinds go out under the same pair.
     */
    const val tagPrimary ="history"
    const val tagSave = "save"

    /** 作者 */
    suspend fun sendAuthor(
            sourceId:Int
            ,sourceIdStr:String
            ,nameStr:String
            ,chaodai:String
            ,contentTxt:String
            ,upTimeMs:Long
    ){
        val json = JSONObject().apply {
            put("type",HistoryType.author.intValue)

            put("sourceId",sourceId)
            put("sourceIdStr",sourceIdStr)

            put("nameStr",nameStr)
            put("chaodai",chaodai)
            put("contentTxt",contentTxt)

            put("upTimeMs",upTimeMs)
        }

         AppToFlutter.sendSuspend(tagPrimary,tagSave, json)
    }

    /** 书籍 */
    suspend fun sendBook(
            sourceId:Int
            ,sourceIdStr:String
            ,nameStr:String
            ,author:String
            ,chaodai:String
            ,contentTxt:String
            ,chapterTotalCount:Int
            ,chapterIndex:Int
            ,chapterNameStr:String
            ,chapterIdStr:String
            ,chapterId:Int
            ,isSplitting:Boolean
            ,currentReadContext:Int
            ,chapterRadio:Double
            ,upTimeMs:Long
    ){
        // Besides identity fields, a book record carries a reading position: chapterIndex out of
        // chapterTotalCount, the chapter name with both id forms, and the isSplitting,
        // currentReadContext and chapterRadio values.
        val json = JSONObject().apply {
            put("type",HistoryType.book.intValue)

            put("sourceId",sourceId)
            put("sourceIdStr",sourceIdStr)

            put("nameStr",nameStr)

            put("author",author)
            put("chaodai",chaodai)
            put("contentTxt",contentTxt)

            put("upTimeMs",upTimeMs)

            put("chapterTotalCount",chapterTotalCount)
            put("chapterIndex",chapterIndex)

            put("chapterNameStr",chapterNameStr)
            put("chapterIdStr",chapterIdStr)
            put("chapterId",chapterId)

            put("isSplitting", isSplitting )
            put("currentReadContext", currentReadContext )

            // JSONObject.put with a double throws JSONException for NaN or infinite values, so
            // chapterRadio must be finite or the send is abandoned before reaching Flutter.
            put("chapterRadio", chapterRadio )


        }

        // Logs the whole record text on every book save, before sending.
        mylog("ssssssssss:"+json)

        AppToFlutter.sendSuspend(tagPrimary,tagSave, json)
    }

    /** 名句 */
    suspend fun sendMingju(
            sourceId:Int
            ,sourceIdStr:String
            ,nameStr:String
            ,author:String
            ,chaodai:String
            ,upTimeMs:Long
    ){
        // Same layout as sendShiwen except that no contentTxt is sent.
        val json = JSONObject().apply {
            put("type",HistoryType.mingju.intValue)

            put("sourceId",sourceId)
            put("sourceIdStr",sourceIdStr)

            put("nameStr",nameStr)

            put("author",author)
            put("chaodai",chaodai)

            put("upTimeMs",upTimeMs)
        }

         AppToFlutter.sendSuspend(tagPrimary,tagSave, json)
    }

    /** 诗文 */
    suspend fun sendShiwen(
            sourceId:Int
            ,sourceIdStr:String
            ,nameStr:String
            ,author:String
            ,chaodai:String
            ,contentTxt:String
            ,upTimeMs:Long
    ){
        val json = JSONObject().apply {
            put("type",HistoryType.shiwen.intValue)

            put("sourceId",sourceId)
            put("sourceIdStr",sourceIdStr)

            put("nameStr",nameStr)

            put("author",author)
            put("chaodai",chaodai)
            put("contentTxt",contentTxt)

            put("upTimeMs",upTimeMs)
        }

         AppToFlutter.sendSuspend(tagPrimary,tagSave, json)
    }

    /** 专题 */
    suspend fun sendZhuanti(
            nameStr: String
            ,showNameStr:String
            ,type:HistoryType
            ,contentTxt:String
            ,sub: CategorySub
            ,pageIndex:Int
            ,pageCellIndex:Int
            ,pageScrollOffsetY: Int
            ,keepScrollInfo: Boolean
            ,upTimeMs:Long
    ){
        val json = JSONObject().apply {
            // Unlike the other senders, the record kind comes from the caller's type argument and
            // no sourceId fields are sent; nameStr, showNameStr and the CategorySub intValue are
            // the identifying values.
            put("type",type.intValue)
            put("nameStr",nameStr)
            put("showNameStr",showNameStr)
            put("categorySub",sub.intValue)

            // pageIndex, pageCellIndex and pageScrollOffsetY describe a scroll position;
            // keepScrollInfo is sent as a plain flag beside them and does not change which of them
            // are written.
            put("pageIndex",pageIndex)
            put("pageCellIndex",pageCellIndex)
            put("pageScrollOffsetY",pageScrollOffsetY )
            put("contentTxt",contentTxt)
            put("keepScrollInfo",keepScrollInfo )



            put("upTimeMs",upTimeMs)
        }

         AppToFlutter.sendSuspend(tagPrimary,tagSave, json)
    }

}
