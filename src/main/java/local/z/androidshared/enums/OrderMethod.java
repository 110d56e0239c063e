/*
 * Plain constants with no attached values, with undefined declared last. The enum exposes only its
 * entries list, so callers rely on the constants or their ordinal and name.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum OrderMethod {

    weixin,
    alipay,
    apple,
    harmony,
    undefined;

    private static final EnumEntries<OrderMethod> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<OrderMethod> getEntries() {
        return $ENTRIES;
    }

}
