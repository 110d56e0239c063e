/*
 * Static conversions between the category enums and ConstShared.Subclass. An int code becomes a
 * CategoryMain, and CategorySub and Subclass map to each other through switch expressions.
 */
package local.z.androidshared.enums;

import local.z.androidshared.ConstShared;

public final class FlutterCategoryKt {

    /**
     * Scans the CategoryMain entries for a matching code. For example, 4 gives book, and any code
     * outside 0 to 9 gives undefined.
     */
    public static final CategoryMain CategoryMainFromInt(final int intValue) {
        CategoryMain result;
        for (CategoryMain it : CategoryMain.getEntries()) {
            if (it.getIntValue() == intValue) {
                result = it;
                return result;
            }
        }
        result = null;
        return result == null ? CategoryMain.undefined : result;
    }

    /**
     * Any Subclass without its own case gives CategorySub.undefined. A null argument makes the
     * switch throw NullPointerException.
     */
    public static final CategorySub getCategorySubFromSubclass(final ConstShared.Subclass subclass) {
        return switch (subclass){
            case Leixing -> CategorySub.leixing;
            case Author -> CategorySub.author;
            case Chaodai -> CategorySub.chaodai;
            case Xingshi -> CategorySub.xingshi;
            case Guishu -> CategorySub.guishu;
            default -> CategorySub.undefined;
        };
    }

    /**
     * Only leixing, author, chaodai and xingshi map to a named Subclass. Every other value, guishu
     * included, gives Undefined, and null throws NullPointerException.
     */
    public static final ConstShared.Subclass getSubclassFromCategorySub(final CategorySub categorySub) {
        return switch (categorySub) {
            case leixing -> ConstShared.Subclass.Leixing;
            case author -> ConstShared.Subclass.Author;
            case chaodai -> ConstShared.Subclass.Chaodai;
            case xingshi -> ConstShared.Subclass.Xingshi;
            default -> ConstShared.Subclass.Undefined;
        };
    }
}
