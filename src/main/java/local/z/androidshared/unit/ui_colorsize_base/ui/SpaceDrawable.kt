package local.z.androidshared.unit.ui_colorsize_base.ui

/** 空白间隔：宽 w、高 h 的透明分隔线 */
class SpaceDrawable(w: Int, h: Int) : AlphaDrawable(w, h)
