package com.dormedex.app.entity

//0图片，1文档，2音频，视频，3拍照图片，4拍照识题
data class HomeSelectTypeEntity(
   val imageId: Int,
   val name: Int,
   val fileType: Int,
   val fileSize:Float
)
