package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context

/**
 * Creates mic views: type 0 is rectangular, type 1 is round, any other type falls back to rectangular.
 */
class MicViewFactory private constructor(){

    /**
     * The type is matched as an exact value: 0 gives a rectangular view, 1 a round one, and any
     * other value a rectangular one. Every view is initialised before it is returned, with a
     * possibly null handler.
     */
    companion object{
        fun createMicView(type:Int, context: Context, uid:Long, viewHandler: ViewIdentity?):SpeakerView{
            if(type == 0){
                return RecMicView().also {
                    it.init(uid, context, viewHandler)
                }
            }else if(type == 1){
                return RoundMicView().also {
                    it.init(uid, context, viewHandler)
                }
            }else{
                return RecMicView().also {
                    it.init(uid, context, viewHandler)
                }
            }
        }
    }
}
