/*
 * Room entity for table daka holding one timestamp per row, keyed by that timestamp's day in
 * yyyy-MM-dd form. Because id is the primary key, at most one row can exist for each day string,
 * and t is indexed for time-ordered queries.
 */
package local.z.androidshared.data.entity_db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import local.z.androidshared.tools.CommonTool;
import local.z.androidshared.tools.StringTool;

@Entity(tableName = "daka", indices = {@Index("t")})
public final class DakaEntity {
    @PrimaryKey
    @NonNull
    private String id;
    private long t;

    public DakaEntity() {
        this.id = "";
        setTime(CommonTool.getNowMill());
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final long getT() {
        return this.t;
    }

    // Changes only t and leaves id on its old day string; call setTime when the two must agree.
    public final void setT(long t) {
        this.t = t;
    }

    // Stores the timestamp and derives the day key from it
    public final void setTime(long t) {
        this.t = t;
        this.id = StringTool.INSTANCE.timestampMillToDateStr(this.t, "yyyy-MM-dd");
    }
}
