/*
 * Declares the backend's HTTP endpoints as a Retrofit interface covering tokens, login, user
 * profile, uploads, feedback, bots, messages and version checks. Most methods are suspend
 * functions returning the ApiResponse envelope, which callers test with isSuccess before reading
 * data, which may be null. getHotSearch returns a bare list and getSystemOnline a bare Boolean, so
 * neither carries a result code. sendNumber and getSystemOnline return Retrofit Call objects, and
 * no request is sent until the caller executes or enqueues them.
 */
package com.dormedex.app.network

import com.dormedex.app.entity.DataEntity
import com.dormedex.app.entity.ExamineEntity
import com.dormedex.app.entity.FeedBackResult
import com.dormedex.app.entity.LoginEntity
import com.dormedex.app.entity.ModelBean
import com.dormedex.app.entity.NlsEntity
import com.dormedex.app.entity.RecommendQuestionBean
import com.dormedex.app.entity.RobotChatEntity
import com.dormedex.app.entity.RobotEntity
import com.dormedex.app.entity.SendNumber
import com.dormedex.app.entity.UserBean
import com.dormedex.app.entity.VersionEntity
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 系统接口
 */
interface ApiService {
    /** 获取临时Token **/
    @GET("sys/temporary")
    suspend fun getTemporaryToken() : ApiResponse<String>

    /** 登陆 **/
    @GET("user/login")
    suspend fun login(
        @Query("type") type: String,
        @Query("code") code: String,
        @Query("mobile") mobile: String
    ) : ApiResponse<LoginEntity>

    /** 绑定手机号 **/
    @POST("user/bindingMobile")
    suspend fun bindingMobile(@Body body: DataEntity) : ApiResponse<Boolean>

    /** 绑定微信 **/
    @POST("user/bindingWeixin")
    suspend fun bindingWeixin(@Body body: DataEntity) : ApiResponse<Boolean>


    /** 获取验证码**/
    @POST("sys/sendCode")
    suspend fun getPhoneCode(@Body body: DataEntity) : ApiResponse<Boolean>


    /** 更新用户昵称 **/
    @POST("user/name")
    suspend fun updateUserName(@Body body: DataEntity) : ApiResponse<Boolean>

    /** 上传用户头像**/
    @Multipart
    @POST("user/avatar")
    suspend fun updateAvatar(@Part file: MultipartBody.Part) : ApiResponse<Boolean>


    /** 获取用户信息 **/
    @GET("user/info")
    suspend fun userInfo() : ApiResponse<UserBean>

    /** 热搜**/
    @GET("sys/hotSearch")
    suspend fun getHotSearch() : List<String>

    /** 修改密码**/
    @POST("user/updatePwd")
    suspend fun updatePwd(@Body body: DataEntity) : ApiResponse<Boolean>

    /**退出登录**/
    @DELETE("user/{userId}")
    suspend fun logoutUser(@Path("userId") userId : String) : ApiResponse<Boolean>

    /**
     * When the caller omits img, the request still sends img=0.
     */
    @GET("user/escalation")
    suspend fun escalation(@Query("img") img: Int = 0) : ApiResponse<Boolean>

    /** 上传文件*/
    @Multipart
    @POST("sys/uploadFile")
    suspend fun uploadFile(@Part file: MultipartBody.Part) : ApiResponse<String>

    /**
     * Retrofit resolves a path with a leading slash against the host root, which drops any path
     * segment of the base URL. Paths without the slash are resolved relative to the base URL.
     */
    @POST("/sys/examine")
    suspend fun examine(@Body body: DataEntity) : ApiResponse<ExamineEntity>

    /**意见反馈**/
    @POST("/sys/feedback")
    suspend fun feedback(@Body body: FeedBackResult) : ApiResponse<Boolean>

    /**推送照片**/
    @GET("/user/pushImgMessage/{conversationId}/{type}")
    suspend fun pushImgMessage(
        @Path("conversationId") conversationId: String,
        @Path("type") type: String
    ) : ApiResponse<Boolean>



    /**用户发送消息次数**/
    @GET("user/sendNumber")
    fun sendNumber(): Call<ApiResponse<SendNumber>>


    /**
     * Not a suspend function, so the caller must run the Call itself. The response body is a plain
     * Boolean, not an ApiResponse.
     */
    @GET("/sys/online")
    fun getSystemOnline(@Query("id")  type : String): Call<Boolean>


    /**机器人列表**/
    @GET("oc/bot/list")
    suspend fun getOcBotList() : ApiResponse<List<RobotEntity>>


    /**创建机器人**/
    @POST("oc/bot")
    suspend fun postOcBot(@Body body: DataEntity): ApiResponse<RobotEntity>

    /**修改机器人**/
    @PUT("oc/bot/{botId}")
    suspend fun putOcBot(@Path("botId") botId: String,  @Body body: DataEntity): ApiResponse<Boolean>


    /**删除机器人**/
    @DELETE("oc/bot/{botId}")
    suspend fun deleteOcBot(@Path("botId") botId: String): ApiResponse<Boolean>


    /**
     * The leading slash resolves this path from the host root, like examine.
     */
    @GET("/sys/model")
    suspend fun getModel(): ApiResponse<List<ModelBean>>

    /** 分享 **/
    @POST("share/short-url/generate")
    suspend fun shareLink(@Body body: DataEntity): ApiResponse<String>

    /**获取机器人消息列表**/
    @GET("oc/bot/{botId}/messages")
    suspend fun getOcBotMessagesList(
        @Path("botId") botId: String,
        @Query( "cursor") cursor: String,
        @Query("size") size: Int
    ) : ApiResponse<List<RobotChatEntity>>

    /**设置机器人消息已读**/
    @POST("oc/bot/{botId}/read")
    suspend fun postBotRead(@Path("botId") botId: String): ApiResponse<Boolean>
    /**引导问题**/
    @GET("sys/questionRecommend")
    suspend fun getRecommendQuestion() :  ApiResponse<List<RecommendQuestionBean>>

    /**消息删除**/
    @HTTP(method = "DELETE", path = "/dify/msg/del",  hasBody = true)
    suspend fun deleteMessage(@Body body: DataEntity): ApiResponse<Boolean>

    /**
     * Takes no parameters and returns the envelope holding an NlsEntity.
     */
    @GET("sys/nls")
    suspend fun getSystemNls(): ApiResponse<NlsEntity>

    /**
     * Both values are sent as request headers on this single call, not as query parameters.
     */
    @GET("sys/version")
    suspend fun getSystemVersion(@Header("deviceType") deviceType: String, @Header("appVersion") appVersion: String): ApiResponse<VersionEntity>

    /**
     * Hits the same path as sendNumber. This is the suspend form that returns the envelope
     * directly instead of a Call.
     */
    @GET("user/sendNumber")
    suspend fun getUserSendNumber(): ApiResponse<SendNumber>
}
