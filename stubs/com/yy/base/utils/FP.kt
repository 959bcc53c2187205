// Stand-in for the app's collection helpers (com.yy.base.utils, not available).
package com.yy.base.utils

object FP {
    @JvmStatic fun empty(c: Collection<*>?) = c == null || c.isEmpty()
}
