/*
 * Holds per-row list display state, each item with a plain getter and setter: a display time
 * string, two margin values, a position status, a column hold count, view and data type codes, and
 * a delete-visibility flag. Only the displayTime and posStatus setters reject null; the other
 * fields are primitives.
 */
package local.z.androidshared.data.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 列表实体
 */
public class ListEntity {
    private String displayTime;
    private int firstMargin;
    private boolean rowMargin;
    /**
     * Starts at Normal; First, Middle and Last are set only through setPosStatus.
     */
    private PosStatus posStatus;
    /**
     * Starts at 4, the only non-zero numeric default in this class.
     */
    private int columnHold;
    /**
     * The view type AllAdapter gives this row.
     */
    private int cellType;
    /**
     * Like cellType, dataType starts at 0, and showDel starts false.
     */
    private int dataType;
    private boolean showDel;

    /**
     * 列表项位置状态
     */
    public enum PosStatus {
        Normal,
        First,
        Middle,
        Last;

        /**
         * Built once from values(), so getEntries hands back the same list instead of a fresh
         * array copy.
         */
        private static final EnumEntries<PosStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<PosStatus> getEntries() {
            return $ENTRIES;
        }
    }

    {
        // A subclass's instance initializer runs after this one, so a later setRowMargin(false)
        // there replaces the true set here.
        this.displayTime = "";
        this.rowMargin = true;
        this.posStatus = PosStatus.Normal;
        this.columnHold = 4;
    }

    public final int getCellType() {
        return this.cellType;
    }

    public final void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public final int getDataType() {
        return this.dataType;
    }

    public final void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public final boolean getShowDel() {
        return this.showDel;
    }

    public final void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    public final int getColumnHold() {
        return this.columnHold;
    }

    public final String getDisplayTime() {
        return this.displayTime;
    }

    public final int getFirstMargin() {
        return this.firstMargin;
    }

    public final PosStatus getPosStatus() {
        return this.posStatus;
    }

    public final boolean getRowMargin() {
        return this.rowMargin;
    }

    public final void setColumnHold(int columnHold) {
        this.columnHold = columnHold;
    }

    public final void setDisplayTime(String displayTime) {
        Intrinsics.checkNotNullParameter(displayTime, "<set-?>");
        this.displayTime = displayTime;
    }

    public final void setFirstMargin(int firstMargin) {
        this.firstMargin = firstMargin;
    }

    public final void setPosStatus(PosStatus posStatus) {
        Intrinsics.checkNotNullParameter(posStatus, "<set-?>");
        this.posStatus = posStatus;
    }

    public final void setRowMargin(boolean rowMargin) {
        this.rowMargin = rowMargin;
    }
}
