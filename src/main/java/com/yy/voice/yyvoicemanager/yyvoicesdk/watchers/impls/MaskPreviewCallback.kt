/*
 * A camera preview callback that, when preview starts, applies the mask id saved under "mask_id"
 * in the multi-video preferences.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls

import com.yy.hiyo.videoeffect.OrangeFilterService
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import com.yy.hiyo.voice.base.channelvoice.LiveConstansUtil

class MaskPreviewCallback: ICameraPreviewCallback {
    override fun startPreview() {
        val maskId = LiveConstansUtil.multiVideoSp.getInt("mask_id",-1)
        // -1 is the default when no id is stored, so no mask is applied then.
        if (maskId != -1) {
            OrangeFilterService.OrangeFilterManager.getInstance().useMask(maskId)
        }
    }

    /**
     * Preview frames are ignored.
     */
    override fun onPreviewBack(width: Int, height: Int, data: ByteArray?, dataLength: Int) = Unit
}
