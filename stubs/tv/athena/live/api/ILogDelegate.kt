// Stand-in for the live platform SDK's log sink (tv.athena.live.api, not available): the module implements it.
package tv.athena.live.api

interface ILogDelegate {
    fun v(tag: String?, msg: String?)
    fun d(tag: String?, msg: String?)
    fun d(tag: String?, msg: String?, t: Throwable?)
    fun i(tag: String?, msg: String?)
    fun w(tag: String?, msg: String?)
    fun e(tag: String?, msg: String?, t: Throwable?)
    fun e(tag: String?, format: String?)
}
