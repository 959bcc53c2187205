// Stand-in for the framework's message ids (com.yy.framework.core, not available); the value is
// this stand-in's own.
package com.yy.framework.core

object BaseMsgDef {
    const val MIC_NOTIFYCATION_SHOW = 0x7F1001
}
