// Stand-in for the RTC SDK's event handler (com.thunder.livesdk, not available): only the stats beans the module
// receives through its listeners.
package com.thunder.livesdk

abstract class ThunderEventHandler {
    class RoomStats

    class RemoteVideoStats {
        var totalFrozenTime = 0
    }
}
