package local.z.androidshared.data.entity_db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenvovel.gwd.App;

import local.z.androidshared.tools.CommonTool;
import local.z.androidshared.tools.JsonTool;
import local.z.androidshared.widget.WidgetConst;

import org.json.JSONObject;

@Entity(tableName = "widgetinfo")
public final class WidgetInfoEntity {
    /**
     * When id is left at 0, Room assigns a new key each time save() inserts the object.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int configId;
    private int widgetId;

    @NonNull
    private String size;

    private boolean requireVip;
    @NonNull
    private String configJson;

    private long lastUpdate;

    public WidgetInfoEntity() {
        // The default size is the string value of WidgetConst.Size.Size2x2, stored as text rather
        // than as the enum.
        this.size = WidgetConst.Size.Size2x2.getStrVal();
        this.configJson = "";
        this.lastUpdate = CommonTool.getNowMill();
    }

    /**
     * Parsed from configJson on every call; nothing is cached here.
     */
    public final JSONObject getConfig() {
        return JsonTool.INSTANCE.optJsonObject(this.configJson);
    }

    public final int getConfigId() {
        return this.configId;
    }

    public final void setConfigId(int configId) {
        this.configId = configId;
    }

    public final String getConfigJson() {
        return this.configJson;
    }

    public final void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final long getLastUpdate() {
        return this.lastUpdate;
    }

    public final void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public final boolean getRequireVip() {
        return this.requireVip;
    }

    public final void setRequireVip(boolean requireVip) {
        this.requireVip = requireVip;
    }

    public final String getSize() {
        return this.size;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final int getWidgetId() {
        return this.widgetId;
    }

    public final void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    // Replaces any stored row for this widget id with the current entity
    public final long save() {
        App app = App.instance;
        // The delete must run first; inserting before it would let the delete remove the new row
        // as well.
        App.db.widgetInfo().delete(this.widgetId);
        // Returns whatever the widgetInfo DAO's insert returns for this row.
        return App.db.widgetInfo().insert(this);
    }
}
