/*
 * A fragment that hosts a ViewPager of ColsChild pages, one per entry of ConstShared.favTabArr,
 * with a row of tappable tab labels above it and a vertical floating menu on the right. The
 * current page index lives in `row`: page swipes and tab taps both change it, and a swipe then
 * restyles the tabs and rebuilds the right menu for that index. Tapping a right-menu item asks the
 * current page to scroll to that item's index. The right menu slides in from the screen's right
 * edge on paging activity or resume, and a 2-second main-thread timer slides it back out.
 * isRightMenuAnimating stops a new show or hide from starting while another slide runs.
 */
package com.zenvovel.gwd.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.main.cols_childs.ColsChild

import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.ConstantsNav
import local.z.androidshared.dp
import local.z.androidshared.getCategory
import local.z.androidshared.mylog
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.ui.SearchActivity
import local.z.androidshared.ui.browse.RightFloatMenuItem
import local.z.androidshared.unit.BaseActivitySharedS2
import local.z.androidshared.unit.BaseFragment
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.ui.AlphaDrawable
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorScrollView
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ColsFragment: BaseFragment(){
	/**
	 * Index of the current page and highlighted tab; tab taps, the page listener and right-menu
	 * taps all read it to pick the matching entry of viewLists, and its value at view creation
	 * picks the starting page.
	 */
	var row = 0
	lateinit var pageAdapter: TabPagerAdapter
	lateinit var mViewPager: ViewPager
	lateinit var rightMenu: ColorScrollView
	lateinit var tabArea: LinearLayout

	//标志是否由外界传进的关闭按钮
	var showCloseBtn = false

	//已选中的名字（筛选对话框传入），显示为红色
	var key = ""



	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

		val fragmentView = inflater.inflate(R.layout.fragment_cols, null)
		val act = activity as BaseActivitySharedS2
		//顶部留出状态栏高度
		context?.let {
			val rootView = fragmentView.findViewById<View>(R.id.fragment_root)
			rootView.setPadding(0, DisplayTool.getStatusBarHeightCompat(it), 0, 0)
			}
		//右侧浮动菜单
		rightMenu = fragmentView.findViewById(local.z.androidshared.R.id.right_float_menu)
		//拦截点击
		rightMenu.setOnClickListener { }
		//得到子类对象，生成adapter
		pageAdapter = TabPagerAdapter(act)
		//实例化viewPager
		mViewPager = fragmentView.findViewById(R.id.viewPager)
		//保存并恢复状态
		mViewPager.offscreenPageLimit = 5
		// The adapter hands out prebuilt ColsChild views, so paging only attaches and detaches
		// them rather than creating pages.
		mViewPager.adapter = pageAdapter
		//页面滑动
		mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
			// The menu items for the new page are rebuilt before the page's menu status is
			// applied, so that status acts on the fresh items.
			override fun onPageSelected(position: Int) {
				chooseRightMenus(position)
				row = position
				pageAdapter.viewLists[row].setRightMenuStatus()

				setTabStatus()
			}

			override fun onPageScrollStateChanged(state: Int) {
				// Any scroll-state change (dragging, settling, idle) slides the menu in if hidden
				// and restarts the 2-second hide timer.
				showRightMenu()
			}
		})
		//标签区
		tabArea = fragmentView.findViewById(R.id.tabArea)
		//指定载入的页面
		mViewPager.currentItem = row
		// The starting page's right menu and menu status are set here directly rather than through
		// the page listener.
		chooseRightMenus(row)
		pageAdapter.viewLists[row].setRightMenuStatus()




		//关闭或搜索按钮
		if(showCloseBtn){
			fragmentView.findViewById<ImageView>(R.id.searchBtn).visibility = View.GONE
			fragmentView.findViewById<ImageView>(R.id.closeBtn).setOnClickListener(object :OnBlockClickListener(){
				override fun onBlockClick(v: View) {
					act.closePage()
				}
			})
		}else{
			fragmentView.findViewById<ImageView>(R.id.closeBtn).visibility = View.GONE
			fragmentView.findViewById<ImageView>(R.id.searchBtn).setOnClickListener(object :OnBlockClickListener(){
				override fun onBlockClick(v: View) {
					ActTool.add(act, SearchActivity::class.java, null)
				}
			})
		}

		//标签区
		tabArea.removeAllViewsInLayout()
		// Tabs are added in favTabArr order, the same order as the adapter's pages, so a tab's
		// child index equals its page index; setTabStatus relies on this.
		ConstShared.favTabArr.indices.forEach { addTab(it) }
		setTabStatus()



		return fragmentView
	}

	//增加标签
	fun addTab(position: Int){
		// The tap handler captures `position`, sets row and moves the pager; the page listener
		// then restyles the tabs.
		context?.let {
			val v = ScalableTextView(it).apply {
				layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
					setMargins(dp(5),0,dp(5),0)
				}
				setPadding(dp(10),dp(10),dp(10),dp(10))
				text =  ConstShared.favTabArr[position].tabName
				setTargetSize(DisplayTool.spToPx(15), 1.1f)
				setOnClickListener(object:OnBlockClickListener(){
					override fun onBlockClick(v: View) {
						row = position
						mViewPager.currentItem = row
					}
				})
			}
			tabArea.addView(v)
		}

	}

	//标签区设置当前位置
	fun setTabStatus(){
		// Restyles every tab from row: for example with four tabs and row 2, tab 2 becomes 18sp,
		// bold and primary-coloured while tabs 0, 1 and 3 go back to 15sp, normal weight and grey;
		// children that are not ScalableTextView are skipped.
		ConstShared.favTabArr.indices.forEach {
			val child = tabArea.getChildAt(it)
			val tv = child as? ScalableTextView
			if(tv != null){
				if(it==row){
					tv.setTargetSize(DisplayTool.spToPx(18))
					tv.setBold(true)
					tv.setTextColorName(ColorShared.Name.btnPrimary.name)
				}else{
					tv.setTargetSize(DisplayTool.spToPx(15))
					tv.setBold(false)
					tv.setTextColorName(ColorShared.Name.black666.name)
				}
				tv.sizeChange()
			}
		}
	}


	/**
	 * Builds every page up front in init, one ColsChild per favTabArr entry, using the category
	 * from classStr and the tab name as title.
	 */
	inner  class TabPagerAdapter(act:BaseActivitySharedS2) :  PagerAdapter() {
		var viewLists: ArrayList<ColsChild> = ArrayList()// viewpager显示的页面总数组
		init {
			ConstShared.favTabArr.forEach {
				val child = ColsChild(act,this@ColsFragment,act, getCategory(it.classStr))
				//设置title
				child.setTitle(it.tabName)
				viewLists.add(child)
			}
		}


		override fun getCount(): Int {// 页面总数
			return viewLists.size
		}

		// 1、判断是否有缓存,有不实例化
		override fun isViewFromObject(view: View, `object`: Any): Boolean {
			// Each page view is returned as its own key from instantiateItem, so identity
			// comparison is enough.
			return view === `object`
		}

		// 2、没有的化就实例化，加入到缓存中去。
		override fun instantiateItem(container: ViewGroup, position: Int): Any {
			container.addView(viewLists[position])
			return viewLists[position]
		}

		// 3、删除元素
		override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
			// Only detaches the view; the ColsChild stays in viewLists and is re-added later with
			// its state intact.
			container.removeView(viewLists[position])
		}

		override fun getPageTitle(position: Int): CharSequence? {
			return ConstShared.favTabArr[position].tabName
		}


	}

	//子菜单数据
	var nowMenusArr: List<String>? = null


	//根据页面选择右侧菜单
	fun chooseRightMenus(position:Int){
		// Pages 0 and 1 share the same four labels, page 2 uses the keys of ConstantsNav.bookMap
		// and page 3 a fixed dynasty list; any other position leaves the previous page's menu in
		// place.
		when (position) {
			0 -> {
				setRightMenus(listOf("类型","作者","朝代","形式"))
			}
			1 -> {
				setRightMenus(listOf("类型","作者","朝代","形式"))

			}
			2 -> {
				setRightMenus(ConstantsNav.bookMap.keys.toList())
			}
			3 -> {
				setRightMenus(listOf("先秦","两汉","魏晋","南北朝","隋","唐","五代", "宋","金朝","元","明","清"))
			}
		}

	}

	//根据数组长度建立新菜单，挨个onclick加入外部传进的array
	fun setRightMenus(txtArr:List<String>){
		// Kept so activeRightMenu can clamp its index to the number of items.
		nowMenusArr = txtArr
		rightMenu.setBg(CSInfo(ColorShared.Name.ban.name, borderColorName = ColorShared.Name.banLine.name, borderWidth = 1).radius(DisplayTool.dpToPx(2)))
		//获取控件
		val rightMenuInner = rightMenu.findViewById<LinearLayout>(local.z.androidshared.R.id.right_menu_in)
		rightMenuInner.dividerDrawable = AlphaDrawable(dp(1),dp(5))
		rightMenuInner.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
		// Old items are cleared first, so each item's child index matches its index in txtArr.
		rightMenuInner.removeAllViews()
		val padding = dp(2)


		context?.let { contextAll->
			txtArr.apply {
				indices.forEach{
					val view = local.z.androidshared.ui.browse.RightFloatMenuItem(contextAll).apply {
						setSideBorderColorName(ColorShared.Name.btnPrimary.name)
						setTargetSize(DisplayTool.spToPx(13), 1.3f)
						setPadding(padding, padding, padding, padding)
						// Characters are joined with newlines so the label stacks vertically, for
						// example a two-character label becomes two lines.
						text = txtArr[it].toCharArray().joinToString("\n")
						setSelectorTextColor(ColorShared.Name.black.name, ColorShared.Name.btnPrimary.name)
						setTextDirection(View.TEXT_DIRECTION_RTL)
						gravity = Gravity.CENTER
						tag = it
						setOnClickListener(object : OnBlockClickListener(){
							override fun onBlockClick(v: View) {
								// The item's index is passed to the current page's
								// scrollToPosition, then the hide timer is restarted so the menu
								// stays 2 seconds after the tap.
								pageAdapter.viewLists[row].scrollToPosition(it)
								cancelTimeOutJob()
								beginJob()


							}

						})
					}
					rightMenuInner.addView(view)
				}
			}
		}

	}


	//具体激活其中某一个
	fun activeRightMenu(pos:Int){
		// Clamps pos to the item range before highlighting: with four items, 7 becomes 3 and -2
		// becomes 0; with an empty list the index becomes -1 and nothing is highlighted. Every
		// child is cast to RightFloatMenuItem; the chosen one gets a side border, full opacity and
		// bold text, the rest 0.4 opacity.
		activity?.run {
			var pos_trans = pos
			if(pos_trans<0) pos_trans = 0
			if(nowMenusArr!=null && pos_trans>nowMenusArr!!.size-1) pos_trans = nowMenusArr!!.size-1


			val rightMenuInner = rightMenu.findViewById<LinearLayout>(local.z.androidshared.R.id.right_menu_in)
			rightMenuInner.children.forEachIndexed {index, view->
				(view as local.z.androidshared.ui.browse.RightFloatMenuItem).apply {
					if(index == pos_trans){
						setShowSideBorder(true)
						isSelected = true
						alpha = 1.0f
						setBold(true)
					}else{
						setShowSideBorder(false)
						isSelected = false
						alpha = 0.4f
						setBold(false)
					}

				}
			}

		}

	}




    //恢复时显示右侧菜单
	override fun onResume() {
		super.onResume()
		showRightMenu()

	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops any pending hide so the timer does not animate the menu after the view is gone.
		cancelTimeOutJob()
	}


	//右侧菜单显示隐藏
	private val handler = Handler( Looper.getMainLooper() )
	/**
	 * A single Runnable instance lets removeCallbacks cancel exactly the pending hide.
	 */
	private val timeOutJob: Runnable = Runnable{
		hideRightMenu()
	}
	fun cancelTimeOutJob() {
		handler.removeCallbacks(timeOutJob)
	}
	fun beginJob() {
		// Callers cancel first, so at most one hide is pending at a time.
		handler.postDelayed(timeOutJob, 2000)//定时2秒
	}

	var isRightMenuAnimating = false
	//如果页面滑动了，显示右侧菜单
	fun showRightMenu(){
		cancelTimeOutJob()
		beginJob()
		activity?.let {
			val curRightMenuRight = DisplayTool.screenWidth(it)
			// The menu counts as hidden when its x is at or past the screen width; it then slides
			// from there to screen width minus its width over 200 ms, for example from 1080 to
			// 1020 for a 60px menu on a 1080px screen.
			if(activity!=null && !isRightMenuAnimating && rightMenu.x >= curRightMenuRight){
				isRightMenuAnimating = true
				rightMenu.clearAnimation()
				val anim = ValueAnimator.ofInt(curRightMenuRight,curRightMenuRight - rightMenu.width)
				anim.duration = 200
				anim.addUpdateListener { valueAnimator ->
					val animValue = valueAnimator.animatedValue as Int
					rightMenu.x = animValue.toFloat()
				}
				anim.addListener(object : AnimatorListenerAdapter() {
					override fun onAnimationEnd(animation: Animator) {
						isRightMenuAnimating = false
					}
				})
				anim.start()
			}
		}
	}

	//强制显示
	fun forceShowRightMenu(){
		// Clears the animating flag and always runs the slide-in from the screen edge, whatever
		// the menu's current position or any running animation.
		isRightMenuAnimating = false
		cancelTimeOutJob()
		beginJob()
		activity?.let {
			val curRightMenuRight = DisplayTool.screenWidth(it)
			if(activity==null) return
			isRightMenuAnimating = true
			rightMenu.clearAnimation()
			val anim = ValueAnimator.ofInt(curRightMenuRight,curRightMenuRight - rightMenu.width)
			anim.duration = 200
			anim.addUpdateListener { valueAnimator ->
				val animValue = valueAnimator.animatedValue as Int
				rightMenu.x = animValue.toFloat()
			}
			anim.addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					isRightMenuAnimating = false
				}
			})
			anim.start()
		}
	}



	//如果不滑动了，超过时间，隐藏右侧菜单
	fun hideRightMenu(){
		mylog("hideRightMenu")
		activity?.run {
			val curRightMenuRight = DisplayTool.screenWidth(this)
			// Skipped while any slide is running, and the timer is not reposted, so the menu stays
			// shown until the next show restarts the timer; otherwise it slides from its current x
			// out to the screen width.
			if(activity==null || isRightMenuAnimating) return
			mylog("hideRightMenuIn")
			isRightMenuAnimating = true
			rightMenu.clearAnimation()
			val anim = ValueAnimator.ofInt(rightMenu.x.toInt(),curRightMenuRight)
			anim.duration = 200
			anim.addUpdateListener { valueAnimator ->
				val animValue = valueAnimator.animatedValue as Int
				rightMenu.x = animValue.toFloat()
			}
			anim.addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					isRightMenuAnimating = false
				}
			})
			anim.start()

		}
	}
}
