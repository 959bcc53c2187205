// Stand-in for the app's AB test group type (com.yy.appbase.abtest, not available): what a test's current group is.
package com.yy.appbase.abtest

interface IAB
