// Stand-in for the app's service registry (com.yy.appbase.service, not available): returns the service the host registered.
package com.yy.appbase.service

object ServiceManagerProxy {
    private val services = HashMap<Class<*>, Any>()

    @JvmStatic fun <T : Any> register(type: Class<T>, service: T) {
        synchronized(services) { services[type] = service }
    }

    /** The registered service, or null when none was registered. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T> getService(type: Class<T>): T = synchronized(services) { services[type] as T }
}
