package local.z.androidshared.tools

import java.security.MessageDigest

object Md5Tool {
    /** MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    @JvmStatic
    fun encode(str: String): String =
        MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
