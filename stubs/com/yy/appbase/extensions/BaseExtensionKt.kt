// Stand-in for the Java-visible class of the app's base extensions (com.yy.appbase.extensions, not available):
// Kotlin cannot name a file facade, so BaseExtensionKt.getTAG(x) is this object and means x.TAG.
package com.yy.appbase.extensions

object BaseExtensionKt {
    @JvmStatic fun getTAG(receiver: Any): String = receiver.TAG
}
