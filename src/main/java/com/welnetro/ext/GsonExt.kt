/*
 * Shares one GsonUtils-provided Gson for parsing and serializing through extensions.
 */
package com.welnetro.ext

import com.google.gson.Gson
import com.welnetro.utils.GsonUtils
import java.lang.reflect.Type

private val gson: Gson = GsonUtils.getGson()
fun <T> String?.fromJson(typeOfT: Type) = gson.fromJson<T>(this, typeOfT)

fun getGson() = gson

fun Any?.toJson(): String = gson.toJson(this)
