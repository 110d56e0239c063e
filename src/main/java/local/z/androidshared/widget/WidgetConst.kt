package local.z.androidshared.widget

/**
 * Constants of the home-screen widgets.
 */
object WidgetConst {
    /**
     * A widget's size; strVal is what the widgetinfo table stores and the providers' filter names.
     */
    enum class Size(val strVal: String) {
        Size2x2("2x2"),
        Size4x2("4x2"),
        Size4x4("4x4")
    }
}
