/*
 * Abstract type naming the argument kind of scroll-to-position.
 */
package app.accessibility;

import base.LanguageUtils;

public abstract class ScrollToPositionArgs extends LanguageUtils {
}
