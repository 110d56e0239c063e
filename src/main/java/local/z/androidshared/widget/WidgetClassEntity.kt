/*
 * Plain holder of three widget class strings, with data-class equality.
 */
package local.z.androidshared.widget

data class WidgetClassEntity (
    val nameStr:String,
    val categoryStr:String,
    val subclassStr:String
)
