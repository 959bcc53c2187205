// Stand-in for the app's centre-crop image transformation (com.yy.base.imageloader.transform, not
// available): a marker recorded with an image request.
package com.yy.base.imageloader.transform

class YYCenterCrop
