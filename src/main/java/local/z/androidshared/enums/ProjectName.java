/*
 * Three project constants, each holding a Chinese display name and a short identifier. zenvovel's
 * short ID is gwd, while shixue's equals its constant name, so the short ID can't be derived from
 * name().
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ProjectName {

    gushiwen("古诗文网", "gsw"),
    zenvovel("古文岛", "gwd"),
    shixue("诗学", "shixue");

    private static final EnumEntries<ProjectName> $ENTRIES = EnumEntriesKt.enumEntries(values());

    ProjectName(String nameCN, String shortID) {
        this.nameCN = nameCN;
        this.shortID = shortID;
    }

    private final String nameCN;
    private final String shortID;

    public static EnumEntries<ProjectName> getEntries() {
        return $ENTRIES;
    }

    public String getNameCN() {
        return this.nameCN;
    }
    public String getShortID() {
        return this.shortID;
    }

}
