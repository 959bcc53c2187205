// Stand-in for the app's KVO change event (com.yy.base.event.kvo, not available).
package com.yy.base.event.kvo

class KvoEventIntent(private val source: Any, private val newValue: Any?) {
    fun source(): Any = source
    fun newValue(): Any? = newValue
}
