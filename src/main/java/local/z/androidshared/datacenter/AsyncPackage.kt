package local.z.androidshared.datacenter

/** What a data request delivers: a page of a paged list, or the whole of a one-page list. */
sealed class AsyncPackage {
    class PageNumber(val list: List<Any>, val sumPage: Int) : AsyncPackage()
    class PageOne(val list: List<Any>) : AsyncPackage()
}
