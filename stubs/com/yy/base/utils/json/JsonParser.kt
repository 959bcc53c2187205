// Stand-in for the app's JSON helper (com.yy.base.utils.json, not available).
package com.yy.base.utils.json

import org.json.JSONObject

object JsonParser {
    @JvmStatic fun obtainJSONObject() = JSONObject()
}
