// Stand-in for the live platform SDK's line-stream listener (tv.athena.live.api.wath, not available): keeps the
// module's handlers so the host can deliver line lists and CDN status through exactly those handlers.
package tv.athena.live.api.wath

import tv.athena.live.api.wath.bean.LineStreamInfo

class AudienceLineStreamInfoListener {
    var arriveHandler: ((List<LineStreamInfo>) -> Unit)? = null
    var leaveHandler: ((List<LineStreamInfo>) -> Unit)? = null
    var recommendHandler: ((List<LineStreamInfo>) -> Unit)? = null
    var cdnStatusHandler: ((AudienceCDNStatus) -> Unit)? = null

    fun onAudienceLineStreamInfoArrive(handler: (List<LineStreamInfo>) -> Unit) {
        arriveHandler = handler
    }

    fun onAudienceLineStreamLeave(handler: (List<LineStreamInfo>) -> Unit) {
        leaveHandler = handler
    }

    fun onRecommendLineStream(handler: (List<LineStreamInfo>) -> Unit) {
        recommendHandler = handler
    }

    fun onAudienceCDNStatus(handler: (AudienceCDNStatus) -> Unit) {
        cdnStatusHandler = handler
    }
}
