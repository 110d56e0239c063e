package com.zenvovel.gwd.widget;

import appwidget.BaseWidgetProvider;

public class WidgetProvider2x4 extends BaseWidgetProvider {
    /**
     * All behavior comes from BaseWidgetProvider, with the same argument as
     * WidgetProvider2x4Honor.
     */
    public WidgetProvider2x4() {
        super(1);
    }
}
