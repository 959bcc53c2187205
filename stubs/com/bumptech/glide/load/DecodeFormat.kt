// Stand-in for Glide's DecodeFormat (com.bumptech.glide, not on the classpath): the bitmap format choice.
package com.bumptech.glide.load

/**
 * Only PREFER_RGB_565 here; Glide also defines PREFER_ARGB_8888 and DEFAULT.
 */
enum class DecodeFormat { PREFER_RGB_565 }
