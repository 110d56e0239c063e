/*
 * Abstract type naming the argument kind of the set-progress action.
 */
package app.accessibility;

import base.LanguageUtils;

public abstract class ProgressArgs extends LanguageUtils {
}
