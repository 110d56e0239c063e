/*
 * Stand-in of the Honor app market's update SDK (not served): the answer of a version check.
 */
package updatesdk;

public interface UpdateCallback {
    void onCall(ResponseInfo info);
}
