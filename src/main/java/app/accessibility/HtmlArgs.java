/*
 * Abstract type tagging actions 1024 and 2048 as taking HTML arguments.
 */
package app.accessibility;

import base.LanguageUtils;

public abstract class HtmlArgs extends LanguageUtils {
}
