// Stand-in for the live platform SDK's audience CDN status (tv.athena.live.api.wath, not available).
package tv.athena.live.api.wath

enum class AudienceCDNStatus { WAIT, END }
