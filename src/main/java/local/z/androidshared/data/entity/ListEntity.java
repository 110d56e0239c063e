package local.z.androidshared.data.entity;

import app.common.a_2;

import sa.h;

/**
 * 列表实体
 */
public class ListEntity {
    private String displayTime;
    /**
     * firstMargin has no initializer entry and starts at 0.
     */
    private int firstMargin;
    private boolean rowMargin;
    private PosStatus posStatus;
    private int columnHold;

    /**
     * 列表项位置状态
     */
    public enum PosStatus {
        Normal,
        First,
        Middle,
        Last;

        /**
         * Built once from values(), so getEntries returns the same object on every call.
         */
        private static final ka.a_2 $ENTRIES = a_2.f(values());

        public static ka.a_2 getEntries() {
            return $ENTRIES;
        }
    }

    {
        this.displayTime = "";
        // Default of true. The subclasses shown set their own value in initializers, which run
        // after this one: false for favourites, true for history.
        this.rowMargin = true;
        // Starts as Normal. Nothing in this class moves it to First, Middle or Last; only
        // setPosStatus changes it.
        this.posStatus = PosStatus.Normal;
        // columnHold defaults to 4 and changes only through setColumnHold.
        this.columnHold = 4;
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
        h.e(displayTime, "<set-?>");
        this.displayTime = displayTime;
    }

    public final void setFirstMargin(int firstMargin) {
        this.firstMargin = firstMargin;
    }

    public final void setPosStatus(PosStatus posStatus) {
        h.e(posStatus, "<set-?>");
        this.posStatus = posStatus;
    }

    public final void setRowMargin(boolean rowMargin) {
        this.rowMargin = rowMargin;
    }
}
