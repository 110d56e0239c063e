/*
 * A singleton that supplies one fixed view name string; callers reach it through INSTANCE and
 * getPlayerGCIconView, and the private constructor keeps INSTANCE the only object.
 */
package local.z.androidshared.enums;

public final class AdvanceViewNames {

    public static final AdvanceViewNames INSTANCE = new AdvanceViewNames();
    private static final String playerGCIconView = "playerGCIconView";

    private AdvanceViewNames() {
    }

    public final String getPlayerGCIconView() {
        return playerGCIconView;
    }

}
