/*
 * Room entity for table store that maps a unique text id to a text value plus an integer expire
 * field. Both strings start empty and expire starts at 0.
 */
package local.z.androidshared.data.entity_db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "store")
public final class StoreEntity {
    /**
     * Primary key, so two rows with the same id cannot coexist.
     */
    @PrimaryKey
    @NonNull
    private String id;
    @NonNull
    private String value;

    private int expire;

    public StoreEntity(){
        this.id = "";
        this.value = "";
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final int getExpire() {
        return this.expire;
    }

    public final void setExpire(int expire) {
        this.expire = expire;
    }
}
