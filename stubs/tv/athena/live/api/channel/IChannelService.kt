// Stand-in for the live platform SDK's channel service (tv.athena.live.api.channel, not available): only the
// join result type the module receives.
package tv.athena.live.api.channel

interface IChannelService {
    class EnterChannelResult
}
