// Stand-in for the app's local video status bean (com.yy.hiyo.voice.base.bean, not available); the
// module only creates it, so it carries nothing.
package com.yy.hiyo.voice.base.bean

class LocalVideoStatus
