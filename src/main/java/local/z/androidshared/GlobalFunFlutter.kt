package local.z.androidshared

import local.z.androidshared.flutter_stuff.AppToFlutter
import org.json.JSONObject

// The Flutter-host part of GlobalFun.kt; it joins the build with the Flutter host.
fun toast(msg: String) {
    val arguments = JSONObject()
    arguments.put("message", msg)
    AppToFlutter.send("toast", anyOrJson = arguments)
}

