/*
 * Pairs an integer response code with its message as an immutable value.
 */
package local.androidshared

data class ResponseCode (val code: Int, val msg: String)
