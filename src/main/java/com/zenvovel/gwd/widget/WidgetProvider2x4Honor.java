package com.zenvovel.gwd.widget;

import local.z.androidshared.widget.WidgetProvider4x2Base;

public final class WidgetProvider2x4Honor extends WidgetProvider4x2Base{
    /**
     * Same base as WidgetProvider2x4, so only the class differs.
     */
    public WidgetProvider2x4Honor() {
        super();
    }
}
