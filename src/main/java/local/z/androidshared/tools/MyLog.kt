/*
 * Forwards each message unchanged to the package-level mylog function.
 */
package local.z.androidshared.tools

import local.z.androidshared.mylog

object MyLog {
    fun log(msg: String) = mylog(msg)
}
