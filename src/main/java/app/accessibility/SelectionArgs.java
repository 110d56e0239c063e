/*
 * Abstract type tagging action 131072 as taking selection arguments.
 */
package app.accessibility;

import base.LanguageUtils;

public abstract class SelectionArgs extends LanguageUtils {
}
