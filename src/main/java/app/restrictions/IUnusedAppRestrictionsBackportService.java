/*
 * Holds the Binder interface descriptor, built by replacing each '$' with a dot.
 */
package app.restrictions;

import android.os.IInterface;

public interface IUnusedAppRestrictionsBackportService extends IInterface
{
    String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService".replace('$', '.');

}
