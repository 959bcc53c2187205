package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

/**
 * Ties a view to the uid it shows.
 */
interface ViewIdentity {

    /**
     * Called when the view is clicked.
     *
     * @param uid 视图绑定的uid
     */
    fun onViewClick(uid: Long)

    //视图的唯一标识
    fun getKey():String
}

/**
 * The key read as a property, as the mic views do.
 */
val ViewIdentity.key: String
    get() = getKey()
