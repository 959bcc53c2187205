// Stand-in for the app's environment (com.yy.framework.core, not available): holds the window
// manager the host gives the module.
package com.yy.framework.core

import com.yy.framework.core.ui.DefaultWindowManager

open class Environment(val windowManager: DefaultWindowManager = DefaultWindowManager())
