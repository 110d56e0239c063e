package local.z.androidshared.data.entity_db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One entry of the play list, keyed by its audio url, with the page it was started from.
 */
@Entity(tableName = "playitem", indices = [Index("t")])
class PlayEntity {
    @PrimaryKey
    var url: String = ""
    var idStr: String = ""
    var type: Int = 0
    var titleStr: String = ""
    var id: Int = 0
    var author: String = ""
    var chaodai: String = ""
    var sourcePageIdStr: String = ""
    var sourcePageType: String = ""
    var sourcePagePlateId: Int = 0
    var content: String = ""
    var langsongAuthor: String = ""
    var upTime: Long = 0
    var t: Long = 0
    var albumTag: String = ""
}
