/*
 * Dialog that parses a dictionary lookup's JSON and, if it contains an entry, fills the dict
 * layout and shows it. The layout holds the headword, its reading and the definition with synonyms
 * and antonyms. A parse failure or an id of 0 ends in a toast, and the dialog is not shown.
 * setTitleStr, strpos and setTitle(false) must come before show(json, len), because they are read
 * only there, and the no-title feature is requested before setContentView.
 */
package local.z.androidshared.unit.dict

import android.app.Activity
import android.app.Dialog
import android.view.Window
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.tools.StringTool
import local.z.androidshared.unit.Ctoast
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView
import org.json.JSONException
import org.json.JSONObject

/**
 * 释义对话框：显示词典接口（cidian）返回的一个字（tb_zidian）或词（tb_cidian）的读音和释义。
 * strindex/strpos：标题中要标红的字的位置（-1 为不标）。
 */
class DictDialog(val activity: Activity) : Dialog(activity) {
    var strindex = -1
    var strpos = -1
    private var titleStr = ""
    private var showWindowTitle = true

    fun setTitleStr(str: String) {
        titleStr = str
    }

    /** 是否显示窗口自带的标题栏 */
    fun setTitle(show: Boolean) {
        showWindowTitle = show
    }

    /** 解析接口返回并显示；len 为所查字词的长度（1 为字） */
    fun show(json: String, len: Int) {
        val entry: JSONObject
        try {
            // len picks the table: exactly 1 means a single character, any other value a word. A
            // missing key or malformed JSON throws and is handled below.
            entry = JSONObject(json).getJSONObject(if (len == 1) "tb_zidian" else "tb_cidian")
        } catch (e: JSONException) {
            mylog(e)
            Ctoast.show("查询释义失败，请重试")
            return
        }
        // optInt returns 0 when id is missing, so such an entry counts as not found.
        if (entry.optInt("id") == 0) {
            Ctoast.show(if (len == 1) "无此字" else "无此词")
            return
        }
        if (!showWindowTitle) requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_dict)
        findViewById<ColorLinearLayout>(R.id.dict_root).setBg(ColorShared.Name.dialogBg.name, 10)
        val title = findViewById<ScalableTextView>(R.id.dict_title)
        // A title set through setTitleStr takes priority; otherwise the headword comes from the
        // entry's field.
        val name = titleStr.ifEmpty { entry.optStringAvoidNull(if (len == 1) "hanzi" else "tiaomu") }
        title.setTextColorName(ColorShared.Name.black.name)
        // When strpos falls inside the name, the character at that position is passed to be
        // coloured red. For example, a name of length 3 with strpos 3 shows plain text.
        title.text = if (strpos >= 0 && strpos < name.length) {
            StringTool.getSpanColorText(name, name.substring(strpos, strpos + 1), ColorTool.getNowColor(ColorShared.Name.red.name))
        } else {
            name
        }
        val py = findViewById<ScalableTextView>(R.id.dict_py)
        py.setTextColorName(ColorShared.Name.black999.name)
        // Only the first reading is kept. For example, "a|b,c" or "a,b" both show "a".
        py.text = entry.optStringAvoidNull("pingyin").substringBefore("|").substringBefore(",")
        val content = findViewById<ScalableTextView>(R.id.dict_content)
        content.setTextColorName(ColorShared.Name.black.name)
        content.text = buildString {
            append(entry.optStringAvoidNull(if (len == 1) "jiben" else "jieshi"))
            entry.optStringAvoidNull("tongyici").let { if (it.isNotEmpty()) append("\n近义词：").append(it) }
            entry.optStringAvoidNull("fanyici").let { if (it.isNotEmpty()) append("\n反义词：").append(it) }
        }
        show()
    }
}
