/*
 * Underlines text in the theme's current black. On Android Q and newer it draws a 3-pixel line
 * directly; older versions only have the link colour to set, so they defer to the plain underline
 * drawing.
 */
package com.zenvovel.gwd.ui.discover.kao

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.text.TextPaint
import android.text.style.UnderlineSpan

import local.z.androidshared.ColorShared
import local.z.androidshared.tools.ColorTool

class KaoUnderSpan : UnderlineSpan {
    var context: Context? = null
    constructor() {}

    constructor(context: Context) {
        this.context = context
    }

    constructor(src: Parcel) : super(src)
    override fun updateDrawState(ds: TextPaint) {
        // The underlineThickness and underlineColor setters exist only from API 29, hence this
        // split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ds.underlineThickness = 3f
            ds.underlineColor = ColorTool.getNowColor(ColorShared.Name.black.name)
        } else {
            ds.linkColor = ColorTool.getNowColor(ColorShared.Name.black.name)
            super.updateDrawState(ds)
        }
    }
}
