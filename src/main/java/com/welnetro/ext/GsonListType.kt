package com.welnetro.ext

import com.google.gson.reflect.TypeToken

/**
 * 任意元素 JSON 列表的类型标记
 */
class GsonListType : TypeToken<MutableList<Any>>()
