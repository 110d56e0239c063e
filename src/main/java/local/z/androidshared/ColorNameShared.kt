package local.z.androidshared

/** Colour names of the shared theme (see ColorTool.getNowColor). */
enum class ColorNameShared {
    background, ban, black, link, red, specialBackground, swipeLoading
}
