/*
 * Room entity for table muser describing one account: phone, email, nick, pwdjm, daka, a download
 * count, a multi-device flag and the long fields last, viptime and sviptime. Rows are keyed by
 * uid, not by the int id, which is an ordinary column. The constructor gives every NOT NULL string
 * a value and stamps last with CommonTool.getNowMill(). It sets viptime and sviptime to -1, so an
 * untouched object can be told apart from one whose times were set to 0.
 */
package local.z.androidshared.data.entity_db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import local.z.androidshared.tools.CommonTool;

@Entity(tableName = "muser")
public final class UserEntity {

    /**
     * This primary key defaults to u, so every object saved without setUid maps to the same row.
     */
    @PrimaryKey
    @NonNull
    private String uid ;

    /**
     * A plain integer column starting at 0 and unrelated to the primary key.
     */
    private int id;

    @NonNull
    private String phone;

    @NonNull
    private String email;

    @NonNull
    private String nick;

    @NonNull
    private String pwdjm;

    /**
     * An integer column that starts at 0 and is only changed through setDaka.
     */
    private int daka;

    private boolean isMultiDevice;

    private long last;

    private int downloadNum;

    private long viptime;

    private long sviptime;

    public UserEntity() {
        this.id = 0;
        this.uid = "u";
        this.phone = "";
        this.email = "";
        this.nick = "";
        this.pwdjm = "";
        this.last = CommonTool.getNowMill();
        // -1 keeps both fields apart from 0 and from any non-negative time a caller stores.
        this.viptime = -1L;
        this.sviptime = -1L;
    }

    public final int getDaka() {
        return this.daka;
    }

    public final void setDaka(int daka) {
        this.daka = daka;
    }

    public final int getDownloadNum() {
        return this.downloadNum;
    }

    public final void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final long getLast() {
        return this.last;
    }

    public final void setLast(long last) {
        this.last = last;
    }

    public final String getNick() {
        return this.nick;
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getPwdjm() {
        return this.pwdjm;
    }

    public final void setPwdjm(String pwdjm) {
        this.pwdjm = pwdjm;
    }

    public final long getSviptime() {
        return this.sviptime;
    }

    public final void setSviptime(long sviptime) {
        this.sviptime = sviptime;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final long getViptime() {
        return this.viptime;
    }

    public final void setViptime(long viptime) {
        this.viptime = viptime;
    }

    public final boolean isMultiDevice() {
        return this.isMultiDevice;
    }

    public final void setMultiDevice(boolean isMultiDevice) {
        this.isMultiDevice = isMultiDevice;
    }
}
