// Stand-in for the live platform SDK's service locator (tv.athena.core.axis, not available): a registry that returns what the host registered.
package tv.athena.core.axis

import java.util.concurrent.ConcurrentHashMap

object Axis {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> register(cls: Class<T>, service: T) {
        services[cls] = service
    }

    fun <T> getService(cls: Class<T>): T? = cls.cast(services[cls])
}
