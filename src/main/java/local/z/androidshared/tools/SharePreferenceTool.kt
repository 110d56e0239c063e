/*
 * Wraps one private SharedPreferences file named CACHE_LABEL, opened through Shared.getInstance()
 * on every call. Reads go straight to the preferences. save and remove hold a shared lock around
 * their edits and commit them with apply, which returns before the disk write ends.
 */
package local.z.androidshared.tools

import android.content.Context
import local.z.androidshared.Shared

object SharePreferenceTool {
    /**
     * Guards only the edit-and-apply sequences; the getters never take it.
     */
    private var lock: Any = Any()

    private const val CACHE_LABEL = "cache"

    fun remove(itemName: String) {
        synchronized(lock) {
            val sp = Shared.getInstance()!!.getSharedPreferences(CACHE_LABEL,
                    Context.MODE_PRIVATE)
            sp.edit().remove(itemName).apply()
        }
    }

    fun getString(itemName: String, defaultValue:String = ""):String{
        val sp = Shared.getInstance()!!.getSharedPreferences(CACHE_LABEL, Context.MODE_PRIVATE)
        // With a non-null default, an absent key yields that default.
        return sp.getString(itemName, defaultValue)!!
    }
    fun isContains(itemName: String):Boolean{
        val sp = Shared.getInstance()!!.getSharedPreferences(CACHE_LABEL, Context.MODE_PRIVATE)
        return sp.contains(itemName)
    }

    fun getFloat(itemName: String, defaultValue:Float = 0F):Float{
        val sp = Shared.getInstance()!!.getSharedPreferences(CACHE_LABEL, Context.MODE_PRIVATE)
        return sp.getFloat(itemName, defaultValue)
    }
    /**
     * Reads a value stored as either Int or Long. getInt throws when the key holds a Long, and the
     * catch then rereads it with getLong.
     */
    fun getIntLong(itemName: String, defaultValue:Long = 0):Long{
        val sp = Shared.getInstance()!!.getSharedPreferences(CACHE_LABEL, Context.MODE_PRIVATE)

        // Narrowing can wrap: a default of 2^32 + 5 becomes 5 when the key is absent or holds an
        // Int.
        val defInt: Int = defaultValue.toInt() //提供默认值
        val ret: Int

        try {
            ret = sp.getInt(itemName, defInt)
        } catch (e: Exception) {
            return sp.getLong(itemName, defaultValue)
        }
        return ret.toLong()
    }
    fun getBool(itemName: String, defaultValue:Boolean = false):Boolean{
        val sp = Shared.getInstance()!!.getSharedPreferences(CACHE_LABEL, Context.MODE_PRIVATE)
        return sp.getBoolean(itemName, defaultValue)
    }
    fun getInt(itemName: String, defaultValue:Int = 0):Int{
        val sp = Shared.getInstance()!!.getSharedPreferences(CACHE_LABEL, Context.MODE_PRIVATE)
        return sp.getInt(itemName, defaultValue)
    }

    fun getLong(itemName: String, defaultValue:Long = 0):Long{
        val sp = Shared.getInstance()!!.getSharedPreferences(CACHE_LABEL, Context.MODE_PRIVATE)
        return sp.getLong(itemName, defaultValue)
    }

    fun save(itemName: String, value:Any) {
        val sp = Shared.getInstance()!!.getSharedPreferences(CACHE_LABEL, Context.MODE_PRIVATE)
        synchronized(lock) {
            val editor = sp.edit()
            // Only these five types are written; any other value, such as a Double, is skipped,
            // and apply still runs with no change.
            when (value) {
                is String -> editor.putString(itemName, value)
                is Boolean -> editor.putBoolean(itemName, value)
                is Float -> editor.putFloat(itemName, value)
                is Long -> editor.putLong(itemName, value)
                is Int -> editor.putInt(itemName, value)
            }
            // apply updates memory at once and writes to disk in the background, so write failures
            // are not reported here.
            editor.apply()
        }
    }
}
