package local.z.androidshared.user_center.center_table

/**
 * The owner of a CenterTable: it loads the rows and hears the table.
 */
interface TableDelegate {
    /** The foot came into view while the table was idle: the next page. */
    fun loadMore()

    /** The foot was tapped after the last load found nothing: load again from the start. */
    fun reloadData()

    /** Pull to refresh, or a refresh asked for by the app. */
    fun startRefresh()

    /** The table scrolled; scrollY is its scroll offset. */
    fun onScrollChanged(scrollY: Int)

    /** The user began to drag the table. */
    fun hideFilterPanel()

    /** A load ended with no rows at all. */
    fun onDataEmpty()
}
