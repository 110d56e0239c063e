/*
 * Room entity for table trade, one row per tradeId, recording a product id, a pay type, retry
 * counters and two time values. The constructor sets maxRetry to 5, leaves checkPaidRetry at 0,
 * and takes lastRetry and t from CommonTool.INSTANCE.getNow(). Nothing in this class increments or
 * compares the counters.
 */
package local.z.androidshared.data.entity_db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import local.z.androidshared.tools.CommonTool;

@Entity(tableName = "trade")
public final class TradeInfoEntity {
    /**
     * This primary key starts empty and must be set before insert, or every unset trade shares the
     * same key.
     */
    @PrimaryKey
    @NonNull
    private String tradeId;
    @NonNull
    private String productId;
    @NonNull
    private String payType;
    private int maxRetry;
    private int checkPaidRetry;
    private int lastRetry;
    //timestamp
    private long t;

    /**
     * Makes two separate getNow calls, so lastRetry and t can differ if the clock ticks between
     * them; lastRetry is an int while t is a long.
     */
    public TradeInfoEntity() {
        this.tradeId = "";
        this.productId = "";
        this.payType = "";
        this.maxRetry = 5;
        this.lastRetry = CommonTool.INSTANCE.getNow();
        this.t = CommonTool.INSTANCE.getNow();
    }

    public final String getTradeId() {
        return this.tradeId;
    }

    public final void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final String getPayType() {
        return this.payType;
    }

    public final void setPayType(String payType) {
        this.payType = payType;
    }

    public final int getLastRetry() {
        return this.lastRetry;
    }

    public final void setLastRetry(int lastRetry) {
        this.lastRetry = lastRetry;
    }

    public final int getMaxRetry() {
        return this.maxRetry;
    }

    public final void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public final int getCheckPaidRetry() {
        return this.checkPaidRetry;
    }

    public final void setCheckPaidRetry(int checkPaidRetry) {
        this.checkPaidRetry = checkPaidRetry;
    }

    public final long getT() {
        return this.t;
    }

    public final void setT(long t) {
        this.t = t;
    }
}
