/*
 * Mutable holder for a picked item's Uri, file name, size and MIME type, with an upload loading
 * flag that starts true.
 */
package com.dormedex.app.entity

import android.net.Uri

data class HomeTypeEntity (
   val imageId: Int,
   val name: Int,
   var uri: Uri? = null,
   val type: Int = 0,
   var isLoading:Boolean = true,
   //最后上传文件服务器获取到的地址信息,用于提问
   var url:String?  = null,
   var filename:String? = "",
   var size: Long? = 0,
   var mimeType: String? = "",
)
