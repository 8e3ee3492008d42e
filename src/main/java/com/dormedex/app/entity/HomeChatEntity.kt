/*
 * Models one chat message read from JSON through Moshi, with snake_case keys mapped by @Json, plus
 * client-side state set with Kotlin defaults, such as streaming and display progress, search and
 * thinking text, feedback flags and suggestions.
 */
package com.dormedex.app.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Most fields are var, so one message object can be updated in place while its answer streams in.
 * retrieverResources and feedback are nullable but have no default, so every constructor call must
 * pass them, even as null.
 */
data class HomeChatEntity(
    var answer: String,
    @Json(name = "conversation_id")
    var conversationId: String,
    @Json(name = "created_at")
    val createdAt: Long,
    var beginThinkTime: Long = 0,
    var endThinkTime: Long = 0,
    var id: String,
    var inputs: Inputs,
    @Json(name = "message_files")
    val messageFiles: List<MessageFile>? = arrayListOf(),
    var query: String? = "",
    @Json(name = "retriever_resources")
    val retrieverResources: List<RetrieverResource>?,
    var isUserMessage: Boolean = false,
    var type: Int = 902,
    var isEnd: Boolean = true,
    var searchContent: String = "", // 搜索内容
    var searchContentSize: String = "", // 搜索内容大小
    var thinkingContent: String = "", //思考内容
    var agentContent: String = "", //交谈内容
    var isThinkCompleted: Boolean = false, //是否思考完成
    var bad: Boolean = false,
    var good: Boolean = false,
    var feedback: FeedBack?,
    var displayLength: Int = 0,
    var isStreaming: Boolean = false,
    var isThinkingExpand: Boolean = true, //思考过程是否展开
    var userId: String = "",
    val nodes: MutableList<Node> = arrayListOf(),
    var suggestedList: MutableList<String> = arrayListOf(),
    var isStop: Int = 0,
    var uriString: String = ""
) {

    /**
     * Its flags are strings, not booleans, and deepThinking defaults to "0".
     */
    @JsonClass(generateAdapter = true)
    data class Inputs(
        var webSearch: String = "",
        var deepThinking: String = "0",
        var type: String = ""
    )

    /**
     * One retrieved segment, keyed by its dataset, document and segment ids, with its score and
     * position.
     */
    @JsonClass(generateAdapter = true)
    data class RetrieverResource(
        val content: String,
        @Json(name = "dataset_id")
        val datasetId: String,
        @Json(name = "dataset_name")
        val datasetName: String,
        @Json(name = "document_id")
        val documentId: String,
        @Json(name = "document_name")
        val documentName: String,
        val position: Int,
        val score: Double,
        @Json(name = "segment_id")
        val segmentId: String
    )

    /**
     * Holds only the rating string, and nothing here links it to the good and bad flags on the
     * message.
     */
    @JsonClass(generateAdapter = true)
    data class FeedBack(
        var rating: String,
    )
}
