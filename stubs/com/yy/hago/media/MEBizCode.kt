// Stand-in for the app's media extra-info business codes (com.yy.hago.media, not available); the
// value is what MediaEntity.bizCode carries (chosen here).
package com.yy.hago.media

enum class MEBizCode(val value: Int) {
    KKtvLyrics(1)
}
