/*
 * Four plain share-target constants with no attached values. Callers use the constants or the
 * entries list directly.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ShareWay {

    wechat,
    wechatFriends,
    qq,
    qqZone;

    private static final EnumEntries<ShareWay> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ShareWay> getEntries() {
        return $ENTRIES;
    }

}
