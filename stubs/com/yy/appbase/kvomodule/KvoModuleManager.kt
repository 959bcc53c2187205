// Stand-in for the app's data-module registry (com.yy.appbase.kvomodule, not available): returns the module the host registered.
package com.yy.appbase.kvomodule

object KvoModuleManager {
    private val modules = HashMap<Class<*>, Any>()

    @JvmStatic fun <T : Any> register(type: Class<T>, module: T) {
        synchronized(modules) { modules[type] = module }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T> getModule(type: Class<T>): T = synchronized(modules) { modules[type] as T }
}
