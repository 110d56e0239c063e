package local.z.androidshared.libs.myhttp

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached HTTP answer, keyed by the base64 of its request: the body, when it expires, its
 * size in KB and when it was stored.
 */
@Entity(tableName = "cachehttp")
class HttpCacheEntity {
    @PrimaryKey
    var key64: String = ""
    var cont: String = ""
    var expire: Long = 0
    var sizeKb: Int = 0
    var lastUpdate: Long = 0
}
