/*
 * Applies face-mask stickers and AR gift effects to the live room through LiveRoomVoiceHelper.
 * applyMask checks the new mask's level against the current one, records the new mask, and calls
 * prepareMask to find its sticker folder. An unzipped path is used as is; otherwise getUnzipPath
 * unzips the archive or reuses a cached copy; with no path at all, an empty sticker path is set.
 * getUnzipPath caches archives in a storage folder named by a tag, keyed by the MD5 of the zip
 * path. applyArGiftMask uses the same cache under its own tag and hands the folder to
 * loadEffectFile. The only shared state is currentMask; clearMask empties it, so any level is
 * accepted next.
 */
package com.yy.voice.yyvoicemanager.maskservice

import android.text.TextUtils
import android.widget.Toast
import com.yy.appbase.callback.ICommonCallback
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.MD5Utils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYFileUtils
import com.yy.base.utils.filestorage.FileStorageUtils
import com.yy.hiyo.voice.base.bean.MaskInfo
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveRoomVoiceHelper
import java.io.File
import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.util.toast.ToastUtil

/**
 * 播放面具管理逻辑
 */
class MaskService {

    /**
     * Null when no mask is applied, after a remove request, or after clearMask; its level decides
     * whether the next mask may replace it.
     */
    private var currentMask: MaskInfo? = null  // 已应用的面具

    /**
     * 切换面具
     */
    fun applyMask(mask: MaskInfo, callback: ICommonCallback<Boolean>?) {
        // Only a strictly higher current level refuses. Example: with level 2 applied, level 1 is
        // refused and level 2 or 3 is accepted.
        if (currentMask != null && currentMask!!.level > mask.level) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(
                    TAG_MASK_SERVICE,
                    "useMask 不能设置面具 lastLevel: %d, level: %d",
                    currentMask!!.level,
                    mask.level
                )
            }
            // The tip shown belongs to the blocking current mask, not to the refused one.
            val tips = currentMask?.tips
            if (!tips.isNullOrEmpty()) {
                ToastUtil.showToast(tips, Toast.LENGTH_SHORT)
            }
            // The callback always runs on the main thread, on both the refuse path and the success
            // path. The message is built now, as clearMask may empty currentMask before it runs.
            val msg = "不能设置面具 lastLevel: ${currentMask!!.level}, level: ${mask.level}"
            YYTaskExecutor.postToMainThread(Runnable {
                callback?.onFail(
                    -1,
                    msg
                )
            })
            return
        }
        // Set before prepareMask, so the isCurrent check there treats this mask as the live one.
        currentMask = mask
        prepareMask(mask)
        // A remove request goes through prepareMask like any other mask, then leaves currentMask
        // null so no level blocks the next mask.
        if (currentMask?.id == mask.id && mask.isRemove) { // 清理当前使用的面具
            if (MLog.isLogLevelBlowInfo()) MLog.info(TAG_MASK_SERVICE, "remove ${mask.id}")
            currentMask = null
        }
        // Success means the mask was accepted; its sticker may still be waiting on a background
        // unzip.
        YYTaskExecutor.postToMainThread(Runnable {
            callback?.onSuccess(true)
        })
    }

    /**
     * 准备面具
     */
    private fun prepareMask(inputMaskInfo: MaskInfo) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG_MASK_SERVICE,
                "input mask:$inputMaskInfo, last:$currentMask"
            )
        }
        // An unzipped path takes precedence over a zip path.
        if (StringUtils.isNotEmpty(inputMaskInfo.mUnzipPath)) {
            applyStickerEffect(inputMaskInfo.mUnzipPath!!)
            return
        }
        if (StringUtils.isNotEmpty(inputMaskInfo.zipPath)) { // 未解压
            // A mask applied while this one unzips replaces it; its late sticker is then dropped.
            val isCurrent = { currentMask == inputMaskInfo || inputMaskInfo.isRemove && currentMask == null }
            getUnzipPath(inputMaskInfo.zipPath, object : ICommonCallback<String> {
                override fun onSuccess(inner: String?, vararg extra: Any?) {
                    // A null folder applies nothing.
                    if (isCurrent()) inner?.let { applyStickerEffect(it) }
                }

                override fun onFail(errCode: Int, msg: String?, vararg extra: Any?) {
                    // An unzip failure sets an empty sticker path, but only if this mask is still
                    // current.
                    if (isCurrent()) applyStickerEffect("")
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG_MASK_SERVICE, "userMaskInner false msg$msg")
                    }
                }
            })
            return
        }
        // With neither path set, an empty sticker path is applied, as on unzip failure.
        if (StringUtils.isEmpty(inputMaskInfo.zipPath)) {
            applyStickerEffect("")
        }
    }

    /**
     * AR 礼物面具
     */
    fun applyArGiftMask(effectFile: String, callback: ICommonCallback<String>?) {
        // An empty path fails at once on the caller's thread, before any logging or unzipping.
        if (TextUtils.isEmpty(effectFile)) {
            callback?.onFail(-1, "error! effectFile is empty")
            return
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG_MASK_SERVICE,
                "userArGiftMask zip path:$effectFile"
            )
        }
        // TAG_MY_EFFECT keeps gift archives in a separate cache folder from masks.
        getUnzipPath(effectFile, object : ICommonCallback<String> {
            override fun onSuccess(inner: String?, vararg extra: Any?) {
                // The folder and the caller's callback go to LiveRoomVoiceHelper.loadEffectFile.
                inner?.let { loadEffectFile(it, callback) }
            }

            override fun onFail(errCode: Int, msg: String?, vararg extra: Any?) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(
                        TAG_MASK_SERVICE,
                        "userArGiftMask getUnZipPath onFail $msg"
                    )
                }
                // The error code is passed on unchanged; it is 1 when the unzip fails.
                callback?.onFail(errCode, msg)
            }
        }, TAG_MY_EFFECT)
    }

    /**
     * The last two tags name the storage folders used as unzip caches.
     */
    private val TAG_MASK_SERVICE = "MaskService"
    private val TAG_MASK_PATH = "maskPath"
    private val TAG_MY_EFFECT = "myeffect"

    /**
     * 获取 zip 对应的解压路径，未解压时先解压，结果通过 callback 返回
     */
    private fun getUnzipPath(
        zipPath: String, callback: ICommonCallback<String>?,
        tag: String = TAG_MASK_PATH
    ) {
        if (MLog.isLogLevelBlowInfo()) MLog.info(
            TAG_MASK_SERVICE,
            "getUnZipPath zip path:$zipPath"
        )
        val fileDir =
            FileStorageUtils.getInstance().getDir(tag, true, true, false, 1)
        // The key is the MD5 of the path string, not of the file contents, so an archive replaced
        // under the same path reuses the old folder.
        val maskMd5 = MD5Utils.getMD5String(zipPath)
        val realPath = fileDir.absolutePath + File.separator + maskMd5
        val innerList = fileDir.list()

        when {
            // A cached folder is reported synchronously on the caller's thread.
            innerList.contains(maskMd5) -> {
                if (MLog.isLogLevelBlowInfo()) MLog.info(
                    TAG_MASK_SERVICE,
                    "user cache path:$realPath"
                )
                callback?.onSuccess(realPath)
            }
            else -> {
                // The unzip runs on a background thread, and both callbacks are called from that
                // thread. A failed unzip removes its partial folder, so it is never taken as cached.
                YYTaskExecutor.execute(Runnable {
                    val result = YYFileUtils.unZip(zipPath, realPath)
                    if (MLog.isLogLevelBlowInfo()) MLog.info(
                        TAG_MASK_SERVICE,
                        "unzip success:$result, zip:$zipPath, to dir:$realPath"
                    )
                    if (result) callback?.onSuccess(realPath)
                    else {
                        File(realPath).deleteRecursively()
                        callback?.onFail(1, "unZip fail!")
                    }
                })
            }
        }
    }


    private fun loadEffectFile(unzipPath: String, callback: ICommonCallback<String>?) {
        LiveRoomVoiceHelper.loadEffectFile(unzipPath, callback)
    }

    /**
     * Only forgets the mask without changing the sticker shown; a pending unzip for the old mask
     * then applies nothing unless that mask was a remove request.
     */
    fun clearMask() {
        currentMask = null
    }

    /** 使用特效贴纸  */
    private fun applyStickerEffect(unzipPath: String) {
        // The render is built with only the sticker set.
        val effect = EffectRender.Builder().setSticker(unzipPath).build();
        LiveRoomVoiceHelper.setEffectRender(effect)
    }

}
