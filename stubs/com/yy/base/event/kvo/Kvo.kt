// Stand-in for the app's KVO binder (com.yy.base.event.kvo, not available). A target bound to a
// source gets its @KvoMethodAnnotation(name, sourceClass) methods called with a KvoEventIntent
// whenever the source reports a field change through Kvo.notifyChanged (sources call it from
// their setters). Sources and targets are matched by identity and held weakly.
package com.yy.base.event.kvo

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

object Kvo {
    private class Binding(source: Any, target: Any) {
        val source = WeakReference(source)
        val target = WeakReference(target)
    }

    private val bindings = mutableListOf<Binding>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic fun autoBindingTo(source: Any?, target: Any?) {
        if (source == null || target == null) return
        synchronized(bindings) {
            bindings.removeAll { it.source.get() == null || it.target.get() == null }
            if (bindings.none { it.source.get() === source && it.target.get() === target }) bindings.add(Binding(source, target))
        }
    }

    @JvmStatic fun autoUnbindingFrom(source: Any?, target: Any?) {
        synchronized(bindings) { bindings.removeAll { it.source.get() === source && it.target.get() === target } }
    }

    /** Called by a source when its field [name] changes; delivers to every target bound to it. */
    @JvmStatic fun notifyChanged(source: Any, name: String, newValue: Any?) {
        val targets = synchronized(bindings) { bindings.filter { it.source.get() === source }.mapNotNull { it.target.get() } }
        val intent = KvoEventIntent(source, newValue)
        for (target in targets) {
            for (m in target.javaClass.methods) {
                val a = m.getAnnotation(KvoMethodAnnotation::class.java) ?: continue
                if (a.name != name || !a.sourceClass.java.isInstance(source)) continue
                val call = Runnable { m.invoke(target, intent) }
                if (a.thread == 1 && Looper.myLooper() != Looper.getMainLooper()) mainHandler.post(call) else call.run()
            }
        }
    }
}
