// Stand-in for the app's radio live remote config (com.yy.appbase.unifyconfig.config, not available): holds its data.
package com.yy.appbase.unifyconfig.config

class RadioLiveConfig(var data: RadioLiveConfigData? = null)
