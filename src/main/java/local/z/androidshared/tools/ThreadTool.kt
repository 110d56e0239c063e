/*
 * Runs jobs on fresh background threads, or on the main looper after a delay. Every postMain
 * variant and postDelayed share the one handler field. postMainWeak keeps only a weak reference to
 * its activity. searchDelay keeps one pending task in searchHandler and searchRun, replacing it on
 * each call, and clears both once it runs.
 */
package local.z.androidshared.tools

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

object ThreadTool {

    /**
     * Each call starts its own thread; the sleep happens on that thread, not on the caller's.
     */
    fun post(sleepMs: Long = 0, backgroundJob: () -> Unit) {
            Thread {
                try {
                    if (sleepMs > 0L) {
                        Thread.sleep(sleepMs);
                    }
                    backgroundJob.invoke();

                } catch (e: Exception) {
                    System.out.println("xxxxxxx:" + e.localizedMessage)
                }
            }.start();
    }

    fun postMain(delayMs: Long = 0, mainJob: () -> Unit) {
        handler.postDelayed({
            mainJob.invoke()
        }, delayMs);
    }

    /**
     * Widens an Int delay to the Long overload.
     */
    fun postMain(delayMs: Int, mainJob: () -> Unit) = postMain(delayMs.toLong(), mainJob)

    fun postDelayed(delayMs: Long, task: Runnable) {
        handler.postDelayed(task, delayMs)
    }

    fun postMainWeak(act: Activity, delayMs: Long = 0, mainJob: () -> Unit) {
        //不允许context循环引用.
        val weakAct = WeakReference(act)
        handler.postDelayed({
            val uiActivity = weakAct.get()
            // If the activity was collected before the delay ends, the job is dropped.
            if (uiActivity != null) {
                //主线程
                uiActivity.runOnUiThread {
                    mainJob.invoke()
                }
            }
        }, delayMs);
    }

    /**
     * Reassigning this changes where every later postMain, postDelayed and postMainWeak call is
     * queued.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    var searchHandler: Handler? = null
    var searchRun: Runnable? = null

    // Runs the task after the delay, cancelling a still pending earlier task
    fun searchDelay(delayMs: Long = 500L, task: () -> Unit) {
        if (searchHandler == null) {
            searchHandler = Handler(Looper.getMainLooper())
        }
        searchRun?.let {
            searchHandler?.removeCallbacks(it)
        }
        // After running, the task clears both fields, so the next call builds a new handler.
        val newRunnable = Runnable {
            task.invoke();
            searchRun = null
            searchHandler = null
        }
        // Calls at 0 ms and 300 ms with the default delay run the task once, near 800 ms.
        searchHandler?.postDelayed(newRunnable, delayMs);
        searchRun = newRunnable;
    }
}
