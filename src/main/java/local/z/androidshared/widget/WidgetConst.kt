package local.z.androidshared.widget

/**
 * Constants of the home-screen widgets.
 */
object WidgetConst {
    /**
     * The providers of the three sizes, comma-separated: index 0 the 2x2 one, 1 the 4x2 one, 2 the 4x4 one.
     */
    const val clsNames = "local.z.androidshared.widget.WidgetProvider2x2Base," +
            "com.zenvovel.gwd.widget.WidgetProvider2x4," +
            "local.z.androidshared.widget.WidgetProvider4x4Base"

    /**
     * A widget's size; strVal is what the widgetinfo table stores and the providers' filter names.
     */
    enum class Size(val strVal: String) {
        Size2x2("2x2"),
        Size4x2("4x2"),
        Size4x4("4x4")
    }

    /**
     * A card's look: Default (centred line) or Note (a note card).
     */
    enum class Type {
        Default,
        Note
    }

    /**
     * The fonts a card can take; strVal is the name the widget's setting stores.
     */
    enum class fontFamily(val strVal: String) {
        ssjt("ssjt"),
        ysjt("ysjt")
    }
}
