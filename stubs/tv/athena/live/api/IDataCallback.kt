// Stand-in for the live platform SDK's async result callback (tv.athena.live.api, not available).
package tv.athena.live.api

interface IDataCallback<T> {
    fun onDataLoaded(result: T)
    fun onDataNotAvailable(errorCode: Int, desc: String)
}
