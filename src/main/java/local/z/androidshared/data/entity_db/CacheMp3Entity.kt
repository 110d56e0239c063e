package local.z.androidshared.data.entity_db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached audio file: its name, size in KB, upload time and last use.
 */
@Entity(tableName = "cachemp3")
class CacheMp3Entity {
    @PrimaryKey
    var fileName: String = ""
    var sizeKb: Int = 0
    var upTime: Long = 0
    var lastUpdate: Long = 0
}
