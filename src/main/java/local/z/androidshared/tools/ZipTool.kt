package local.z.androidshared.tools

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object ZipTool {
    /** Unpacks the zip file from into the directory to; entries that would leave it are skipped. */
    fun unzip(from: String, to: String) {
        val root = File(to).canonicalFile
        ZipInputStream(FileInputStream(from)).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                val f = File(root, entry.name).canonicalFile
                if (f.path.startsWith(root.path)) {
                    if (entry.isDirectory) f.mkdirs()
                    else {
                        f.parentFile?.mkdirs()
                        FileOutputStream(f).use { zis.copyTo(it) }
                    }
                }
                entry = zis.nextEntry
            }
        }
    }

    /** Packs the files (by name, without their directories) into one zip file. */
    fun zipMultipleFiles(paths: List<String>, zipPath: String) {
        ZipOutputStream(FileOutputStream(zipPath)).use { zos ->
            for (p in paths) {
                val f = File(p)
                if (!f.isFile) continue
                zos.putNextEntry(ZipEntry(f.name))
                FileInputStream(f).use { it.copyTo(zos) }
                zos.closeEntry()
            }
        }
    }
}
