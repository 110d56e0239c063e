/*
 * Shows an entity's prebuilt HTML fragment `webString` in a WebView card. joinHtml wraps the
 * fragment in a full page using the current theme's background and text colors. It also rewrites
 * relative image paths into absolute URLs on the resource host.
 */
package com.zenvovel.gwd.ui.discover.yi

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.R
import local.z.androidshared.ColorShared
import local.z.androidshared.data.entity.YiCardEntity
import local.z.androidshared.unit.CustomWebView
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorFrameLayout

class YiCardZiWebHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val root: ColorFrameLayout = itemView.findViewById(R.id.card_root)
    private var webView: CustomWebView = itemView.findViewById(R.id.webView)
    private lateinit var adapter: YiCardAdapter

    fun fillCell(position: Int, ada: YiCardAdapter) {
        adapter = ada

        val listCont = adapter.list[position] as YiCardEntity
        //隐藏横向滚动条
        webView.setHorizontalScrollBarEnabled(false)
        //加载网页
        webView.loadDataWithBaseURL(null, joinHtml(listCont.webString) , "text/html", "UTF-8", null)
    }



    companion object{
        fun joinHtml(str: String) : String{
            val bgColor = ColorTool.getHexColorString(ColorTool.getNowColor(ColorShared.Name.ban.name))
            // Integer.toHexString of an ARGB int keeps the alpha byte, and substring(2) then drops
            // it. For example, 0xFF333333 becomes "ff333333", then "333333", giving a CSS color of
            // #333333.
            var textColor = Integer.toHexString(ColorTool.getNowColor(ColorShared.Name.black.name))
            textColor = textColor.substring(2)
            return "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\"><style type=\"text/css\">p {line-height:30px;margin:0 auto} h3 {margin-top:10px}</style></head>" +
                    "<body style=\"padding:0;margin:0;;line-height:30px;background:#${bgColor};color:#$textColor\">$str</body></html>"
                .replace("/nsimg/", "https://res.example/dict/nsimg/")
                .replace("/simg/", "https://res.example/dict/simg/")
                .replace("/kimg/", "https://res.example/dict/kimg/")
                .replace("/nimg/", "https://res.example/dict/nimg/")
        }

    }
}
