package com.dormedex.app.entity

import com.squareup.moshi.Json

/**
 * 通用实体封装类
 * @param T [data]的数据类型
 */
data class RootEntity<T>(
    //实体数据
    var data: T,
    var limit: Int,
    //是否有更多
    @Json(name = "has_more") var hasMore: Boolean
)
