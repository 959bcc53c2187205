// Stand-in for the app's blur image transformation (com.yy.base.imageloader.transform, not
// available): records the blur radius asked for.
package com.yy.base.imageloader.transform

class BlurTransformation(val radius: Int)
