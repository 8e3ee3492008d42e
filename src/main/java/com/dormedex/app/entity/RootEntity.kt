package com.dormedex.app.entity

import Y5.e_2

/**
 * 通用实体封装类
 * @param T [data]的数据类型
 */
data class RootEntity<T>(
    //实体数据
    var data: T,
    var limit: Int,
    //是否有更多
    @e_2(name = "has_more") var hasMore: Boolean
)
