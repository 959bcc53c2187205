// Stand-in for the RTC SDK's encoder settings bean (com.thunder.livesdk, not available).
package com.thunder.livesdk

class ThunderVideoEncoderConfiguration(val playType: Int, val publishMode: Int)
