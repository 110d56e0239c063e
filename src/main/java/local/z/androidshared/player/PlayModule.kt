package local.z.androidshared.player

import com.zenvovel.gwd.App
import local.z.androidshared.ConstShared
import local.z.androidshared.audio.MPlayer
import local.z.androidshared.audio.entity.LoopMode
import local.z.androidshared.data.entity_db.PlayEntity
import local.z.androidshared.tools.ThreadTool

/**
 * The play list: the rows of the playitem table (those of no album), oldest first, played one by one through
 * MPlayer; index is the one playing.
 */
object PlayModule {
    val list = ArrayList<PlayEntity>()
    var index = 0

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

    /** Plays item i of the list (its url as the content server serves it). */
    fun play(i: Int) {
        if (i !in list.indices) return
        index = i
        val item = list[i]
        MPlayer.willPlay(ConstShared.resolveUrl(item.url), item.titleStr, "", item.author)
    }

    /** The next item; after the last, the first. */
    fun next() {
        if (list.isEmpty()) return
        play((index + 1) % list.size)
    }

    /** The item before; before the first, the last. */
    fun prev() {
        if (list.isEmpty()) return
        play((index - 1 + list.size) % list.size)
    }

    /** An item played to its end: the loop mode tells what follows. */
    fun completed() {
        if (MPlayer.loopMode == LoopMode.single) play(index) else next()
    }
}
