/*
 * Abstract type naming the argument kind of the move-window action.
 */
package app.accessibility;

import base.LanguageUtils;

public abstract class MoveWindowArgs extends LanguageUtils {
}
