package com.zenvovel.gwd.widget;

import local.z.androidshared.widget.WidgetProvider4x2Base;

public class WidgetProvider2x4 extends WidgetProvider4x2Base {
    /**
     * All behavior comes from WidgetProvider4x2Base (the 4x2 widget: 2 rows of 4 cells), as in
     * WidgetProvider2x4Honor.
     */
    public WidgetProvider2x4() {
        super();
    }
}
