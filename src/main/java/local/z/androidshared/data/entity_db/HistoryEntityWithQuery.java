/*
 * Room query result that pairs a full HistoryEntity, whose columns @Embedded reads flat from the
 * row, with an extra integer column named rate.
 */
package local.z.androidshared.data.entity_db;

import androidx.room.Embedded;

public final class HistoryEntityWithQuery {
    @Embedded
    private HistoryEntity item;
    private int rate;

    public HistoryEntityWithQuery(){}

    public final HistoryEntity getItem() {
        return item;
    }

    public final void setItem(HistoryEntity item) {
        this.item = item;
    }

    public final int getRate() {
        return rate;
    }

    public final void setRate(int rate) {
        this.rate = rate;
    }

}
