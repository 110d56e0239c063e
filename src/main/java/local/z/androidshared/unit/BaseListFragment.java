package local.z.androidshared.unit;

import android.view.View;

import local.z.androidshared.libs.table.TableManager;

/**
 * A page that shows one list: its table, the page number it shows, and the key the host gives it (with the key's
 * row: 0 type, 1 author, 2 dynasty, 3 form).
 */
public abstract class BaseListFragment extends BaseFragment {
    private TableManager tableManager;
    /**
     * Pages start at 1.
     */
    private int index = 1;
    private String key = "";
    private int row;

    public TableManager getTableManager() {
        return tableManager;
    }

    public void setTableManager(TableManager tableManager) {
        this.tableManager = tableManager;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /** Shows what is loaded, or loads the first page. */
    public abstract void initPage();

    /** Colours the page from the current theme; withRefresh redraws the rows too. */
    public abstract void initColor(View v, boolean withRefresh);

    /** Fetches the page at index; append adds it to the rows shown. */
    public abstract void getCont(boolean append);

    /** Back to the first page. */
    public abstract void toReset();

    /** A page number was picked. */
    public void onIndexClick(int pageNum) {
    }
}
