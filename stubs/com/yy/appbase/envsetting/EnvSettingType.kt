// Stand-in for the app's server environment type (com.yy.appbase.envsetting, not available).
package com.yy.appbase.envsetting

enum class EnvSettingType { Product, Test }
