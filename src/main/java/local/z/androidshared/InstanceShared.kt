package local.z.androidshared

import local.z.androidshared.tools.FontTool

/** The reading settings the lists ask for. */
object InstanceShared {
    fun isSimpleMode(): Boolean = Shared.isSimpleMode

    val txtScale: Float get() = FontTool.txtScale
}
