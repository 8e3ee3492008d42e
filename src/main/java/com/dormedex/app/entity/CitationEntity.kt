/*
 * A cited source decoded by Moshi. id, title and url are required, while the other metadata
 * defaults to empty strings when absent.
 */
package com.dormedex.app.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * @Class:      CitationEntity
 * @Description: 引用源
 *
 */

@JsonClass(generateAdapter = true)
data class CitationEntity(
    @Json(name = "id") var id:Int,
    @Json(name = "title") val title:String,
    @Json(name = "url") val url:String,
    @Json(name = "siteIcon") val siteIcon:String? = "",
    @Json(name = "excerpt") val excerpt:String? = "",
    @Json(name = "published_at") val publishedAt:String? = "",
    @Json(name = "source") val source:String? = ""
){
    /**
     * Returns an empty string instead of throwing when publishedAt is null, empty or not in ISO
     * offset form. It keeps the calendar day in the timestamp's own offset.
     */
    fun getPublishedDateTime():String{
        return try {
            val formatter:DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
            val zonedDateTime = ZonedDateTime.parse(publishedAt,formatter)
            zonedDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        }catch (e:Exception){
            ""
        }
    }
}
