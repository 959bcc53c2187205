// Stand-in for the app's CDN status (com.yy.hiyo.voice.base.mediav1.bean, not available): not yet
// asked, waiting for lines, lines available, or the CDN stream ended.
package com.yy.hiyo.voice.base.mediav1.bean

enum class CdnStatus {
    CDN_NONE,
    CDN_CHECKING,
    CDN_AVAILABLE,
    CDN_END
}
