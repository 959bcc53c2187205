// Stand-in for the app's task-priority switch (com.yy.base.tmp, not available): a flag the host sets.
package com.yy.base.tmp

object PageResponse {
    @JvmStatic var isNewTaskPriorityEnable = false
}
