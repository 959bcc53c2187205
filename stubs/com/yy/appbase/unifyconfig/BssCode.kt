// Stand-in for the app's remote config keys (com.yy.appbase.unifyconfig, not available).
package com.yy.appbase.unifyconfig

enum class BssCode { RADIO_LIVE_CONFIG, MULTIVIDEO_ENABLE_BUFFER_DEVICES_CONFIG }
