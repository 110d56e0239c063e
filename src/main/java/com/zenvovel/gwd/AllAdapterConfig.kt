/*
 * Turns integer row view types into RecyclerView view holders and then fills them with row data.
 * The create method inflates a layout for the given type and wraps it in a matching holder class.
 * The bind method reads the type for the position again, casts the holder back to that same class
 * and has it fill itself, usually from the adapter and the position. The two `when` blocks must
 * stay in step: a type created as one holder class but cast to another on bind throws
 * ClassCastException. Several types share one holder, and unknown types fall back to an empty-list
 * view.
 */
package com.zenvovel.gwd

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import local.z.androidshared.R
import local.z.androidshared.cell.AuthorCellHolder
import local.z.androidshared.cell.AuthorLinkCellHolder
import local.z.androidshared.cell.BookCellHolder
import local.z.androidshared.cell.BookChapterSearchCellHolder
import local.z.androidshared.cell.DataCellHolder
import local.z.androidshared.cell.DictInListCellHolder
import local.z.androidshared.cell.EmptyCellHolder
import local.z.androidshared.cell.FamousCellHolder
import local.z.androidshared.cell.FamousGroupCellHolder
import local.z.androidshared.cell.FamousImageCellHolder
import local.z.androidshared.cell.FamousPageBookCellHolder
import local.z.androidshared.cell.FamousPageMainCellHolder
import local.z.androidshared.cell.FamousPageOldCellHolder
import local.z.androidshared.cell.FamousPagePoemCellHolder
import local.z.androidshared.cell.FamousPageYanyuCellHolder
import local.z.androidshared.cell.ListCategoryImageCellHolder
import local.z.androidshared.cell.PoemCellHolder
import local.z.androidshared.cell.ShortcutIconViewHolder
import local.z.androidshared.cell.ShortcutSimpleViewHolder
import local.z.androidshared.cell.SimpleTitleCellHolder
import local.z.androidshared.cell.TopImageCellHolder
import local.z.androidshared.cell.TopImageInBookCellHolder
import local.z.androidshared.libs.table.TableManager
import local.z.androidshared.libs.table.cell.EmptyViewHolder
import local.z.androidshared.libs.table.cell.FootViewHolder
import local.z.androidshared.tools.AppTool
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.ui.browse.book_stuff.BookChapterChildEntity
import local.z.androidshared.ui.browse.book_stuff.BookChapterGroupCellHolder
import local.z.androidshared.ui.browse.book_stuff.BookChapterGroupChildCellHolder
import local.z.androidshared.ui.browse.book_stuff.BookChapterGroupEntity
import local.z.androidshared.ui.browse.book_stuff.BookChapterListGetter
import local.z.androidshared.ui.browse.book_stuff.BookChapterTitleCellHolder
import local.z.androidshared.ui.special.SpecialCellHolder
import local.z.androidshared.ui.special.SpecialEntity
import local.z.androidshared.unit.BaseActivitySharedS2

/**
 * Has no state of its own. Every call works only on the activity, adapter, parent or holder passed
 * in, so the same object can serve any number of adapters.
 */
object AllAdapterConfig {
    /**
     * Each layout is inflated with attachToRoot false, because RecyclerView attaches the returned
     * itemView itself. Inflating with true would attach it twice.
     */
    fun onCreateViewHolder(
        activity: BaseActivitySharedS2,
        tableManager: TableManager,
        adapter: AllAdapter,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The branch values are distinct constants, so their order does not matter. A new type
        // needs a branch here and one in onBindViewHolder that casts to the same class.
        val holder: RecyclerView.ViewHolder = when (viewType) {
            0 -> {
                PoemCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_poem_item, parent, false))
            }
            1 -> {
                FamousCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_famous_item, parent, false))
            }
            2 -> {
                BookCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_book_item, parent, false))
            }
            3 -> {
                AuthorCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_author_item, parent, false))
            }
            // Types 4, 5 and 7 share one layout and one holder class. The bind method lists the
            // same three values, so a type added here must be added there as well.
            4, 5, 7 -> {
                DataCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_data_item, parent, false))
            }
            6 -> {
                BookChapterSearchCellHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.cell_book_chapter_search_item,
                        parent,
                        false
                    )
                )
            }
            // Type 24 gets a cell holder that is filled on bind. Unknown types get the separate
            // EmptyViewHolder from the else branch, and nothing fills that one.
            24 -> {
                EmptyCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_empty_item, parent, false))
            }
            // load-more footer
            -99 -> {
                // Only the view is built here. Whether the footer shows loading or load-more is
                // decided at bind time from TableManager.
                FootViewHolder(LayoutInflater.from(activity).inflate(R.layout.table_list_foot_loader, parent, false))
            }
            18 -> {
                BookChapterTitleCellHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.cell_book_chapter_title_view,
                        parent,
                        false
                    )
                )
            }
            19 -> {
                BookChapterGroupCellHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.cell_book_chapter_group_view,
                        parent,
                        false,
                    )
                )
            }
            20 -> {
                BookChapterGroupChildCellHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.cell_book_chapter_group_child_view,
                        parent,
                        false,
                    )
                )
            }
            // Types 30, 31 and 32 share one holder. Any difference between them must come from the
            // row data that the holder reads during fillCell.
            30, 31, 32 -> {
                FamousPageYanyuCellHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.cell_famous_page_yanyu_item,
                        parent,
                        false,
                    )
                )
            }
            33 -> {
                AuthorLinkCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_author_link_item, parent, false))
            }
            16 -> {
                FamousPageOldCellHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.cell_famous_page_old_item,
                        parent,
                        false,
                    )
                )
            }
            // Types 166 and 177 are separate values from 16 and 17. Each pair maps to different
            // holder classes.
            166 -> {
                FamousPagePoemCellHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.cell_famous_page_poem_item,
                        parent,
                        false,
                    )
                )
            }
            17 -> {
                FamousPageBookCellHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.cell_famous_page_book_item,
                        parent,
                        false,
                    )
                )
            }
            38 -> {
                SimpleTitleCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_simple_title_item, parent, false))
            }
            36 -> {
                ListCategoryImageCellHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.cell_list_category_image_item,
                        parent,
                        false
                    )
                )
            }
            177 -> {
                FamousGroupCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_famous_group_item, parent, false))
            }
            11 -> {
                FamousPageMainCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_famous_main_item, parent, false))
            }
            46 -> {
                TopImageCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_top_image_item, parent, false))
            }
            35 -> {
                FamousImageCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_famous_image_item, parent, false))
            }
            47 -> {
                TopImageInBookCellHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.cell_top_image_in_book_item,
                        parent,
                        false,
                    )
                )
            }
            39 -> {
                DictInListCellHolder(LayoutInflater.from(activity).inflate(R.layout.cell_dictlist_item, parent, false))
            }
            77 -> {
                // The layout is picked when the holder is created, using AppTool.isGsw(). The
                // holder class is SpecialCellHolder either way, so the bind branch does not need
                // to check that flag again.
                SpecialCellHolder(
                    LayoutInflater.from(activity).inflate(
                        if (AppTool.isGsw()) R.layout.cell_special_gsw_view else R.layout.cell_special_gwd_view,
                        parent,
                        false
                    )
                )
            }
            40 -> {
                // These two types build their views in code through the holder's own createView,
                // not by inflating an XML layout from R.
                ShortcutSimpleViewHolder(ShortcutSimpleViewHolder.createView(activity, parent))
            }
            41 -> {
                ShortcutIconViewHolder(ShortcutIconViewHolder.createView(activity, parent))
            }
            else -> {
                // Any type with no branch here falls back to the empty-list layout, for example 12
                // or 25. The bind method has no matching branch for such a type, so the row is
                // shown just as it was inflated.
                EmptyViewHolder(LayoutInflater.from(activity).inflate(R.layout.table_list_empty, parent, false))
            }
        }
        return holder
    }

    /**
     * The type comes from adapter.getItemViewType(position), not from the holder. This only
     * matches the created holder if the adapter reports the same type for that position at create
     * time and at bind time. Most branches pass the position and the adapter, and the holder looks
     * up its own row from them.
     */
    fun onBindViewHolder(
        activity: BaseActivitySharedS2,
        tableManager: TableManager,
        adapter: AllAdapter,
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // There is no else branch, so a type missing from this list is left unbound. Its holder
        // keeps whatever content it last showed.
        when (adapter.getItemViewType(position)) {
            0 -> {
                (holder as PoemCellHolder).fillCell(position, adapter)
            }
            1 -> {
                (holder as FamousCellHolder).fillCell(position, adapter)
            }
            2 -> {
                (holder as BookCellHolder).fillCell(position, adapter)
            }
            3 -> {
                (holder as AuthorCellHolder).fillCell(position, adapter)
            }
            4, 5, 7 -> {
                (holder as DataCellHolder).fillCell(position, adapter)
            }
            6 -> {
                (holder as BookChapterSearchCellHolder).fillCell(position, adapter)
            }
            -99 -> {
                // The adapter is given this footer holder on every bind. Its display is then set
                // from TableManager's load-more flag and status, which are read fresh on each
                // bind, so rebinding the footer shows the current state.
                val foot = holder as FootViewHolder
                adapter.setFootCell(foot)
                foot.setStatus(tableManager.isLoadMoreEnabled, tableManager.status)
            }
            19 -> {
                // The adapter is cast both to a generic Adapter and to BookChapterListGetter. This
                // only works if AllAdapter is also a BookChapterListGetter. The row at this
                // position must also be a BookChapterGroupEntity, or the cast throws.
                @Suppress("UNCHECKED_CAST")
                (holder as BookChapterGroupCellHolder).fillCell(
                    adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>,
                    adapter.list.get(position) as BookChapterGroupEntity,
                    adapter as BookChapterListGetter
                )
            }
            18 -> {
                // The holder is only cast and no data is filled. The cast still fails at once if
                // the created holder is the wrong class, and the title shows whatever its layout
                // holds.
                holder as BookChapterTitleCellHolder
            }
            20 -> {
                (holder as BookChapterGroupChildCellHolder).fillCell(adapter.list.get(position) as BookChapterChildEntity)
            }
            30, 31, 32 -> {
                (holder as FamousPageYanyuCellHolder).fillCell(position, adapter)
            }
            33 -> {
                (holder as AuthorLinkCellHolder).fillCell(position, adapter)
            }
            16 -> {
                (holder as FamousPageOldCellHolder).fillCell(position, adapter)
            }
            166 -> {
                (holder as FamousPagePoemCellHolder).fillCell(position, adapter)
            }
            17 -> {
                (holder as FamousPageBookCellHolder).fillCell(position, adapter)
            }
            38 -> {
                (holder as SimpleTitleCellHolder).fillCell(position, adapter)
            }
            36 -> {
                (holder as ListCategoryImageCellHolder).fillCell(position, adapter)
            }
            177 -> {
                (holder as FamousGroupCellHolder).fillCell(position, adapter)
            }
            11 -> {
                (holder as FamousPageMainCellHolder).fillCell(position, adapter)
            }
            46 -> {
                (holder as TopImageCellHolder).fillCell(position, adapter)
            }
            35 -> {
                (holder as FamousImageCellHolder).fillCell(position, adapter)
            }
            47 -> {
                (holder as TopImageInBookCellHolder).fillCell(position, adapter)
            }
            24 -> {
                (holder as EmptyCellHolder).fillCell(position, adapter)
            }
            39 -> {
                (holder as DictInListCellHolder).fillCell(position, adapter)
            }
            77 -> {
                (holder as SpecialCellHolder).fillCell(adapter, adapter.list.get(position) as SpecialEntity)
            }
            40 -> {
                (holder as ShortcutSimpleViewHolder).fillCell(position, adapter)
            }
            41 -> {
                (holder as ShortcutIconViewHolder).fillCell(position, adapter)
            }
        }
    }

    /**
     * Left empty, so nothing is cleared when RecyclerView recycles a holder. Any images or
     * listeners stay until the next fillCell replaces them.
     */
    fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }
}
