package local.z.androidshared.libs.table

/**
 * What a list's owner does when the table is scrolled, reaches its end or is pulled down.
 */
interface TableDelegate {
    /** The list moves up (the finger swipes up). */
    fun tableUp()

    /** The list moves down (the finger swipes down). */
    fun tableDown()

    /** The footer came into view: fetch the next page and append it. */
    fun tableMore()

    /** Pulled to refresh: fetch the first page again. */
    fun tableRefresh()
}
