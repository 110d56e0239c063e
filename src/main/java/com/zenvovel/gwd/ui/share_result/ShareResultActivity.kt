package com.zenvovel.gwd.ui.share_result

import helper.ScreenTool
import span.BlankSpan
import tool.Highlighter
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import quiz.QuizResult
import com.zenvovel.gwd.R
import java.text.SimpleDateFormat
import java.util.Date
import theme.ThemeColor
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorConstraintLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorScrollView
import local.z.androidshared.unit.ui_elements.ScalableTextView
import common.AppLog

/**
 * Result page after a quiz. Rows come from the companion list and keyword, and the type extra
 * picks the background.
 */
class ShareResultActivity : BaseActivity()  {

    /**
     * Read from the "type" extra. Values 1 to 3 select a background in reloadColor, and anything
     * else uses the fei background.
     */
    var type = 0
        private set
    private var pageTitle = ""
    private var notice = ""

    private lateinit var icon: ImageView
    private lateinit var rootView: ColorConstraintLayout
    private lateinit var shareArea: ColorScrollView

    private lateinit var listView: LinearLayout




    companion object{
        /**
         * Shared static state that onCreate reads. Callers must fill it before starting the
         * activity, and an empty list shows no rows.
         */
        val list = arrayListOf<QuizResult>()
        var keyword = ""
    }


    override fun onBackPressed() {
        super.onBackPressed()
        closePage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "分享"
        setContentView(R.layout.activity_share_result)
        // Without extras, title and notice stay empty and type stays 0.
        intent.extras?.let {
            pageTitle = it.getString("title","")
            notice = it.getString("notice","")
            type = it.getInt("type",0)
        }
        icon = findViewById(R.id.icon)
        rootView = findViewById(R.id.layout_root)
        shareArea = findViewById(R.id.scroll_root)
        // Eight values give an x and y radius for each of the four corners, all 20 dp.
        val iconShape = RoundRectShape(floatArrayOf(
            AppLog.dp*20f,AppLog.dp*20f,
            AppLog.dp*20f,AppLog.dp*20f,
            AppLog.dp*20f,AppLog.dp*20f,
            AppLog.dp*20f,AppLog.dp*20f
        ),null,null)
        val shapeDrawable = ShapeDrawable(iconShape)
        findViewById<View>(R.id.btnClose).setOnClickListener {
            closePage()
        }
        findViewById<View>(R.id.btnHome).setOnClickListener {
            closeAll()
        }
        findViewById<View>(R.id.btnContinue).setOnClickListener {
            enterQuestion()
        }
        findViewById<View>(R.id.btnChange).setOnClickListener {
            enterDiscoverType()
        }
        findViewById<ScalableTextView>(R.id.titleMain).text = pageTitle
        findViewById<ScalableTextView>(R.id.notice).text = notice
        // Today's date in the device's default locale and time zone.
        findViewById<ScalableTextView>(R.id.time).text = SimpleDateFormat("yyyy/MM/dd").format(Date())
        listView = findViewById(R.id.listView)
        list.forEachIndexed { index, item ->
            val view = when(item.kind){
                1->{
                    LayoutInflater.from(this).inflate(R.layout.adapter_share_result_type1, null,false).apply {
                        val text = findViewById<ScalableTextView>(R.id.title)
                        val line = findViewById<LinearLayout>(R.id.line)
                        text.setTextColor(ThemeColor.getColor("black", ThemeColor.alpha, ThemeColor.palette))
                        line.setBackgroundColor(ThemeColor.getColor("banLine", ThemeColor.alpha, ThemeColor.palette))
                        // "both" highlights the whole text instead of searching for the literal
                        // word. Any other non-empty keyword highlights its matches, and an empty
                        // one leaves the text plain.
                        if (keyword=="both"){
                            text.text = Highlighter.highlightAll(ThemeColor.getColor("red", ThemeColor.alpha, ThemeColor.palette),item.text)
                        }else if (keyword.isNotEmpty()){
                            text.text = item.text
                            Highlighter.highlight(text,keyword,ThemeColor.getColor("red", ThemeColor.alpha, ThemeColor.palette))
                        }else{
                            text.text = item.text
                        }
                        // The divider shows between rows only, never after the last one.
                        if (index==list.size-1) {
                            line.visibility = View.GONE
                        }else{
                            line.visibility = View.VISIBLE
                        }
                    }
                }
                2->{
                    LayoutInflater.from(this).inflate(R.layout.adapter_share_result_type2, null,false).apply {
                        val text = findViewById<ScalableTextView>(R.id.title)
                        val line = findViewById<LinearLayout>(R.id.line)
                        text.setTextColor(ThemeColor.getColor("black", ThemeColor.alpha, ThemeColor.palette))
                        line.setBackgroundColor(ThemeColor.getColor("banLine", ThemeColor.alpha, ThemeColor.palette))
                        if (keyword=="both"){
                            text.text = Highlighter.highlightAll(ThemeColor.getColor("red", ThemeColor.alpha, ThemeColor.palette),item.text)
                        }else if (keyword.isNotEmpty()){
                            text.text = item.text
                            Highlighter.highlight(text,keyword,ThemeColor.getColor("red", ThemeColor.alpha, ThemeColor.palette))
                        }else{
                            text.text = item.text
                        }
                        if (index==list.size-1) {
                            line.visibility = View.GONE
                        }else{
                            line.visibility = View.VISIBLE
                        }
                    }
                }
                else->{
                    LayoutInflater.from(this).inflate(R.layout.adapter_share_result_type3, null,false).apply {
                        val text = findViewById<ScalableTextView>(R.id.title)
                        val layoutCorrectAnswer = findViewById<LinearLayout>(R.id.subRow)
                        val correctAnswer = findViewById<ScalableTextView>(R.id.titleSub)
                        val resultIcon = findViewById<ImageView>(R.id.icon)
                        val line = findViewById<LinearLayout>(R.id.line)
                        text.setTextColor(ThemeColor.getColor("black", ThemeColor.alpha, ThemeColor.palette))
                        correctAnswer.setTextColor(ThemeColor.getColor("red", ThemeColor.alpha, ThemeColor.palette))
                        resultIcon.imageTintList = ColorStateList.valueOf(ThemeColor.getColor("black", ThemeColor.alpha, ThemeColor.palette))
                        line.setBackgroundColor(ThemeColor.getColor("banLine", ThemeColor.alpha, ThemeColor.palette))
                        // Index 0 gives "1. ", so mark offsets into item.text shift by
                        // numStr.length (3 here).
                        val numStr = "${index+1}. "
                        val block2 = SpannableString(ScreenTool.concat(numStr,item.text))
                        // A markEnd of 0 or less means there is no blank.
                        if (item.markEnd>0){
                            // Clamps the mark to the text. E.g. text of 10 chars makes block2 13
                            // long, so markEnd 12 becomes 10. The clamped value is written back
                            // into the shared item.
                            if (item.markEnd+numStr.length>block2.length){
                                item.markEnd = block2.length-numStr.length
                            }
                            // A blank is drawn only for a non-empty range.
                            if (item.markEnd>item.markStart){
                                block2.setSpan(
                                    BlankSpan(this@ShareResultActivity),item.markStart+numStr.length,item.markEnd+numStr.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        // Every character from the first "￣" to the last one is hidden and
                        // blanked, including any non-"￣" characters between them. lastI is an
                        // exclusive bound.
                        if (block2.contains("￣")){
                            var i = block2.indexOf("￣")
                            val lastI = block2.lastIndexOf("￣")+1
                            while (i < lastI){
                                block2.setSpan(ForegroundColorSpan(resources.getColor(android.R.color.transparent)),i,i+1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                block2.setSpan(BlankSpan(this@ShareResultActivity),i,i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                i++
                            }
                        }
                        text.text = block2
                        // Marked with an answer shows the correct answer and gou. Marked without
                        // an answer shows chu, and unmarked shows hua.
                        if (item.marked){
                            if (item.answer.isNotEmpty()){
                                correctAnswer.text = "正确答案："+item.answer
                                layoutCorrectAnswer.visibility = View.VISIBLE
                                resultIcon.setImageResource(R.drawable.gou)
                            }else{
                                layoutCorrectAnswer.visibility = View.GONE
                                resultIcon.setImageResource(R.drawable.chu)
                            }

                        }else{
                            layoutCorrectAnswer.visibility = View.GONE
                            resultIcon.setImageResource(R.drawable.hua)
                        }
                        if (index==list.size-1) {
                            line.visibility = View.GONE
                        }else{
                            line.visibility = View.VISIBLE
                        }
                    }
                }

            }
            listView.addView(view)
        }

    }

    override fun reloadColor(){
        // The fei drawable is the default. Types 1 to 3 replace both the drawable and the color
        // name.
        var drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.bg_discover_fei)
        var bgName = when(type){
            1-> {
                drawable = ContextCompat.getDrawable(this, R.drawable.bg_discover_jielong)
                "bg_discover_jielong"
            }
            2-> {
                drawable = ContextCompat.getDrawable(this, R.drawable.bg_discover_chengyu)
                "bg_discover_chengyu"
            }
            3-> {
                drawable = ContextCompat.getDrawable(this, R.drawable.bg_discover_kao)
                "bg_discover_kao"
            }
            else-> "bg_discover_fei"
        }
        // Skin 2 changes only the color name. The icon still follows type.
        if (ThemeColor.skin == 2){
            bgName = "bg_feihua"
        }
        com.gyf.immersionbar.l_2.a.a(this).apply {
            h.a = ThemeColor.getColor(bgName, ThemeColor.alpha, ThemeColor.palette)
            h(!ThemeColor.isNight())
            h.b = ThemeColor.getColor(bgName, ThemeColor.alpha, ThemeColor.palette)
            d()
        }

        icon.setImageDrawable(drawable)
        rootView.setBg(bgName)
        shareArea.setBg(bgName)
        // The content card is always white with a 10 dp radius, whatever the type or skin.
        findViewById<ColorLinearLayout>(R.id.cont).setBg("white", AppLog.dp*10)
        val btnHome = findViewById<ScalableTextView>(R.id.btnHome)
        val btnContinue = findViewById<ScalableTextView>(R.id.btnContinue)
        btnHome.setTextColorName("black")
        btnContinue.setTextColorName("btnPrimaryText")
        rootView.post(androidx.constraintlayout.motion.widget.a_2(7, btnHome, btnContinue))
    }
}
