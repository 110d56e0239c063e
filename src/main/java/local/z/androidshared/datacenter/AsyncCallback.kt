package local.z.androidshared.datacenter

/** Receives a data request's list (the form it delivers) and then its status. */
abstract class AsyncCallback {
    open fun onAsyncCallback(result: AsyncPackage.PageNumber) {}
    open fun onAsyncCallback(result: AsyncPackage.PageOne) {}
    abstract fun onStatusChanged(status: String)
}
