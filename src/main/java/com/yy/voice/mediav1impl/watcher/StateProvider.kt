/*
 * Supplies a watcher with an integer current state through setStateProvider.
 */
package com.yy.voice.mediav1impl.watcher

interface StateProvider {

    /**
     * 返回当前状态
     */
    fun getState(): Int
}
