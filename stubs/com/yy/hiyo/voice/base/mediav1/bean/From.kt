// Stand-in for the app's watch source (com.yy.hiyo.voice.base.mediav1.bean, not available): why a
// stream is watched; source is the name passed to the player statistics. A class of named constants
// rather than an enum, since the module's `when` over it lists only the sources it reports.
package com.yy.hiyo.voice.base.mediav1.bean

class From private constructor(val source: String) {
    override fun toString() = source

    companion object {
        @JvmField val NONE = From("none")
        @JvmField val NORMAL = From("normal")
        @JvmField val CHANGE_CODE_RATE = From("change_code_rate")
        @JvmField val SWIPE_LIST_PREVIEW = From("swipe_list_preview")
        @JvmField val EXT_LIST_PREVIEW = From("ext_list_preview")
        @JvmField val EXT_PREVIEW = From("ext_preview")
    }
}
