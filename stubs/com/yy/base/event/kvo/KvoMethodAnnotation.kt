// Stand-in for the app's KVO annotation (com.yy.base.event.kvo, not available): marks a method
// called when the named field of a bound source of sourceClass changes; thread = 1 means main thread.
package com.yy.base.event.kvo

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class KvoMethodAnnotation(val name: String, val sourceClass: KClass<*>, val thread: Int = 0)
