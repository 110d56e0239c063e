package com.zenvovel.gwd.ui.main.home_childs

import local.z.androidshared.ConstShared

/** A type the 足迹 page can be filtered by: its button title and category. */
data class CategoryItem(val title: String, val type: ConstShared.Category)
