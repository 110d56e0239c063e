/*
 * Abstract type tagging action 2097152 as taking set-text arguments.
 */
package app.accessibility;

import base.LanguageUtils;

public abstract class SetTextArgs extends LanguageUtils {
}
