package local.z.androidshared.player

import com.zenvovel.gwd.App
import local.z.androidshared.data.entity_db.PlayEntity
import local.z.androidshared.tools.ThreadTool

/**
 * The play list: the rows of the playitem table (those of no album), oldest first. What plays, and what follows
 * an item's end or the notification's Prev/Next, is the Flutter side's (channels.AudioChannel).
 */
object PlayModule {
    val list = ArrayList<PlayEntity>()

    /**
     * Reads the play list from the database off the main thread and hands it over on the main thread.
     */
    fun fill() {
        ThreadTool.post {
            val items = App.db.playDao().listNormalAll()
            ThreadTool.postMain {
                list.clear()
                list.addAll(items)
            }
        }
    }
}
