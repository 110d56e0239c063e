/*
 * Stand-in of the Honor app market's update SDK (not served): a check's status and, when the market knows the
 * app, its version code there.
 */
package updatesdk;

public final class ResponseInfo {
    public static final int NO_MARKET = 1;

    public final int status;
    private String versionCode;

    public ResponseInfo(int status) {
        this.status = status;
    }

    public String getVersionCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        return "ResponseInfo{status=" + status + ", versionCode=" + versionCode + "}";
    }
}
