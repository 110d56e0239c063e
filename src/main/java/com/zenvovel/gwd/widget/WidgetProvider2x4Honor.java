package com.zenvovel.gwd.widget;

import appwidget.BaseWidgetProvider;

public final class WidgetProvider2x4Honor extends BaseWidgetProvider{
    /**
     * Passes the same 1 as WidgetProvider2x4, so only the class differs.
     */
    public WidgetProvider2x4Honor() {
        super(1);
    }
}
