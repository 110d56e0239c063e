/*
 * Asks the Flutter side for favorite data: a count awaited through a suspend call, and a random
 * list delivered to a callback on the main thread.
 */
package local.z.androidshared.channels

import local.z.androidshared.forceToInt
import local.z.androidshared.isDebug
import local.z.androidshared.enums.SourceType
import local.z.androidshared.flutter_stuff.AppToFlutter
import local.z.androidshared.tools.ThreadTool
import org.json.JSONObject

object FavChannel {

    const val tagPrimary = "fav"
    const val tagCount = "count"
    const val tagListRandom = "listRandom"



    suspend fun getFavoriteCountSuspend(sourceType: SourceType, filterKey:String?):Int{
        val data = JSONObject()
        data.put("sourceType",sourceType.intValue)
        // Under org.json rules a null filterKey removes the key from the payload.
        data.put("filterKey", filterKey)

        // The reply is converted with forceToInt, passing -1 as the second argument when isDebug()
        // is true and 0 otherwise.
        return forceToInt(AppToFlutter.sendSuspend(tagPrimary, tagCount,data)?.toString(), if (isDebug()) -1 else 0)
    }

    fun getFavoriteListRandom(size:Int,callback: (String) -> Unit){
        // The send is posted to the main thread, and Flutter's reply string reaches callback
        // unchanged.
        ThreadTool.postMain {
            val data = JSONObject()
            data.put("size", size)
            AppToFlutter.send(tagPrimary, tagListRandom,data) {
                callback(it)
            }
        }


    }
}
