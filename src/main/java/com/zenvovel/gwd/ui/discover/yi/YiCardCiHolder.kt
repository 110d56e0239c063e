/*
 * Binds one YiCardEntity from YiCardAdapter's list into a card with a title, an optional
 * pronunciation row, detail lines, markable content and a save button. fillCell does all the work
 * on every bind, so a recycled holder is fully reset each time. The pronunciation row plays one
 * MP3 per id, 800 ms apart, and stays disabled until the last slot has passed. Saving goes through
 * a login check and then YiCardEntity.postSave.
 */
package com.zenvovel.gwd.ui.discover.yi

import android.media.MediaPlayer
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.R
import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.YiCardEntity
import local.z.androidshared.dp
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.mylog
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.BaseActivitySharedS2
import local.z.androidshared.unit.MarkTextView
import local.z.androidshared.unit.selector.ButtonOnly2StatusSelector
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorConstraintLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView
import local.z.androidshared.user.LoginManager
import java.io.IOException

class YiCardCiHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val root: ColorConstraintLayout = itemView.findViewById(R.id.card_root)
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    val saveBtn: ButtonOnly2StatusSelector = itemView.findViewById(R.id.saveBtn)
    /**
     * Captured once from the inflated layout, so a recycled holder can restore this caption after
     * it has shown the saved caption.
     */
    private val saveLabel: CharSequence = saveBtn.text
    val pyBtn: LinearLayout = itemView.findViewById(R.id.pyRow)
    private val details: LinearLayout = itemView.findViewById(R.id.details)
    private val content: MarkTextView = itemView.findViewById(R.id.content)

    /**
     * Set by fillCell; the click handlers attached there read the activity through it.
     */
    private lateinit var adapter: YiCardAdapter

    fun fillCell(position: Int, ada: YiCardAdapter) {

        // Colours are read again on every bind, so rebound rows pick up the current theme colours.
        title.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        itemView.findViewById<ScalableTextView>(R.id.py).setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        itemView.findViewById<ScalableTextView>(R.id.sdtxt).setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        itemView.findViewById<LinearLayout>(R.id.banLine).setBackgroundColor(ColorTool.getNowColor(ColorShared.Name.banLine.name))
        content.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
        saveBtn.setTextColor(ColorTool.getNowColor(ColorShared.Name.btnPrimaryText.name))
        saveBtn.setSelectorBgColor(ColorTool.getNowColor(ColorShared.Name.btnPrimary.name),5.dp())


        adapter = ada
        // The cast throws if the entry is not a YiCardEntity, so the adapter must route only such
        // entries to this holder.
        val listCont = adapter.list[position] as YiCardEntity

        //title
        title.text = listCont.showTitle

        //py
        val list = listCont.pyString.split("|")
        // pyString "a|x y" gives the label "a" and the ids ["x", "y"]; parts after the second are
        // ignored. Without a "|" the list has one element and the row is hidden.
        if (list.size >= 2) {
            pyBtn.visibility = View.VISIBLE
            val s = list[0]
            val py = list[1]
            val pyids = py.split(" ")

            //py
            pyBtn.findViewById<ScalableTextView>(R.id.sdtxt).text = s

            //发音按钮
            val pySd = pyBtn.findViewById<ImageView>(R.id.sd)

            //点击事件
            pyBtn.setOnClickListener(object : OnBlockClickListener() {
                override fun onBlockClick(view: View) {
                    // Disabled first so repeated taps cannot start overlapping playback; the timer
                    // below or a catch turns it back on.
                    pyBtn.isEnabled = false
                    //播放
                    try {
                        for (i in pyids.indices) {
                            val url = ConstShared.resolveUrl("https://media.example/dict/mp3/" + pyids[i] + ".mp3")
                            mylog("play:$url")
                            // Each id gets its own player. prepare() blocks until the source is
                            // ready.
                            val mp = MediaPlayer()
                            // Each player releases itself when its clip ends.
                            mp.setOnCompletionListener { it.release() }

                            try {
                                mp.setDataSource(url)
                                mp.prepare()
                            } catch (e: Exception) {
                                mp.release()
                                throw e
                            }
                            // Playback is staggered: id i starts at i*800 ms, so three ids start
                            // at 0, 800 and 1600 ms.
                            ThreadTool.postMain(i * 800) {
                                mp.start()
                            }
                        }
                        pySd.setImageResource(local.z.androidshared.R.drawable.sd_on)
                        // The reset time depends only on the id count, not on clip length: three
                        // ids reset the icon and re-enable the row at 2400 ms.
                        ThreadTool.postMain(pyids.size * 800) {
                            pySd.setImageResource(local.z.androidshared.R.drawable.sd_off)
                            pyBtn.isEnabled = true
                        }
                    } catch (e: IOException) {
                        mylog(e)
                        pyBtn.isEnabled = true
                    } catch (e: IllegalStateException) {
                        mylog(e)
                        pyBtn.isEnabled = true
                    }
                }
            })
        } else {
            pyBtn.visibility = View.GONE
        }

        //details
        details.removeAllViews()
        listCont.details.forEach {
            // Each detail string becomes its own full-width 11sp line, created with the adapter's
            // activity as context.
            val text = ScalableTextView(ada.activity)
            text.setTextColor(ColorTool.getNowColor(ColorShared.Name.black.name))
            text.setTargetSize(DisplayTool.spToPx(11))
            text.text = it
            text.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            details.addView(text)
        }

        // Link-style movement is switched on only when the content has both 《 and 》.
        if (listCont.content.contains("《") && listCont.content.contains("》")) {
            content.movementMethod = LinkMovementMethod.getInstance()
        }

        //content
        content.text = listCont.content
        content.setLocationMark(false)
        content.setTitle(false)
        content.setMarkable(true)
        content.setTraceable(false)
        content.fill(0, "", "", -1, "", -1, listCont.title)

        // A saved entry shows a fixed caption on a disabled button. Otherwise the original caption
        // and the enabled state are restored, because a recycled holder may still show the saved
        // state.
        if (listCont.isSaved) {
            saveBtn.text = "已保存"
            saveBtn.isEnabled = false
        } else {
            saveBtn.isEnabled = true
            saveBtn.text = saveLabel
            saveBtn.setOnClickListener(object : OnBlockClickListener() {
                override fun onBlockClick(view: View) {
                    // The cast fails unless the activity is a BaseActivitySharedS2. The save runs
                    // only inside the callback passed to checkUserBindLaunchLogin.
                    LoginManager.checkUserBindLaunchLogin(adapter.activity as BaseActivitySharedS2) {
                        YiCardEntity.postSave(
                            adapter.activity as BaseActivitySharedS2,
                            listCont.title,
                            listCont.content.toString(),
                            saveBtn
                        )
                    }
                }
            })
        }
    }
}
