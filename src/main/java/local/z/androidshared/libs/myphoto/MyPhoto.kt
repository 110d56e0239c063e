package local.z.androidshared.libs.myphoto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import local.z.androidshared.ConstShared
import local.z.androidshared.libs.myhttp.MyHttpDownloader
import local.z.androidshared.mylog
import local.z.androidshared.tools.ThreadTool
import java.io.File
import java.lang.ref.WeakReference

object MyPhoto {
    /**
     * Shows the picture at url (resolved against ConstShared.URL_BASE) in iv, loaded on a
     * background thread. cacheTime (seconds): below 0 the picture is not kept; else it is kept in
     * ConstShared.DIR_IMAGE and used while younger than cacheTime (0: always).
     */
    fun show(iv: ImageView?, url: String, cacheTime: Long = -1) {
        if (iv == null || url.isEmpty()) return
        val ref = WeakReference(iv)
        ThreadTool.post {
            val keep = cacheTime >= 0 && ConstShared.DIR_IMAGE.isNotEmpty()
            val file = File(if (keep) ConstShared.DIR_IMAGE else System.getProperty("java.io.tmpdir")!!,
                url.hashCode().toString(16) + ".img")
            val fresh = keep && file.exists() && (cacheTime == 0L || System.currentTimeMillis() - file.lastModified() < cacheTime * 1000)
            if (!fresh && !MyHttpDownloader.downloadWithScope(url, file.path, true, 0)) return@post
            val bmp = BitmapFactory.decodeFile(file.path)
            if (!keep) file.delete()
            if (bmp == null) {
                mylog("MyPhoto: not a picture $url")
                return@post
            }
            ThreadTool.postMain { ref.get()?.setImageBitmap(bmp) }
        }
    }

    /** The picture file decoded at a size near reqW x reqH, or null. */
    fun decodeBitmapFromFile(path: String, reqW: Int, reqH: Int): Bitmap? {
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, opts)
        var sample = 1
        while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    fun displayResource(context: Context, resId: Int): Bitmap = BitmapFactory.decodeResource(context.resources, resId)
}
