// Stand-in for the app's AB test groups (com.yy.appbase.abtest.newab, not available).
package com.yy.appbase.abtest.newab

import com.yy.appbase.abtest.IAB

enum class NAB : IAB { A, B }
