// Stand-in for the app's generic result callback (com.yy.appbase.callback, not available).
package com.yy.appbase.callback

interface ICommonCallback<T> {
    fun onSuccess(data: T?, vararg ext: Any?)
    fun onFail(errCode: Int, msg: String?, vararg ext: Any?)
}
