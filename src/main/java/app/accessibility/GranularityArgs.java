/*
 * Abstract type tagging actions 256 and 512 as taking granularity arguments.
 */
package app.accessibility;

import base.LanguageUtils;

public abstract class GranularityArgs extends LanguageUtils {
}
