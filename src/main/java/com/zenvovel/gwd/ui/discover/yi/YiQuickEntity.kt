/*
 * Quick-pick row data: the name searched on tap, with pyString shown beneath it.
 */
package com.zenvovel.gwd.ui.discover.yi

class YiQuickEntity {
    var name = ""
    var pyString = ""
}
