// Stand-in for the app's media extra-info entity (com.yy.hago.media, not available): a business code
// (see MEBizCode) and the encoded message it carries.
package com.yy.hago.media

import okio.ByteString

class MediaEntity(val bizCode: Int, val info: ByteString)
