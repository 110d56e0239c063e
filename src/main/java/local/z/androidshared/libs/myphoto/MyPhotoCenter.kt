package local.z.androidshared.libs.myphoto

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object MyPhotoCenter {
    /** Saves the bitmap as a JPEG (PNG for a .png path); true when written. */
    fun saveBitmap(path: String, bitmap: Bitmap): Boolean {
        File(path).parentFile?.mkdirs()
        val format = if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return FileOutputStream(path).use { bitmap.compress(format, 90, it) }
    }
}
