/*
 * Enum names for colors. Constants sharing a prefix on one line belong to one screen or feature. A
 * constant's name() string changes if the constant is renamed.
 */
package com.zenvovel.gwd

enum class ColorName {
    bg_discover_fei, bg_feihua, bg_feihua_light,
    bg_discover_jielong, bg_jielong, bg_jielong_light,
    bg_discover_xcg, bg_xcg, shadow_xcg,
    bg_discover_kao, bg_kao, kao_zise, kao_zise_dark,
    bg_feihua_input, line_feihua_top, line_feihua_bottom,
    bg_discover_chengyu, bg_chengyu, bg_chengyu_light,
    bg_discover_yi, bg_yi, yiBar, yiCard,
    button_send_green,
    bubble_green,
    bubble_white,
    bubble_blackTxt,
}
