/*
 * Defines the numeric result codes the backend returns and turns each into the message shown to
 * the user. 10000 means success, 200xx codes are general service, login and third-party failures,
 * and 300xx codes belong to the admin service. ERROR_MESSAGE_MAP holds one entry per declared
 * code, and several codes share the same generic text. getErrorMessage is the only way to read the
 * map. NetworkManager.safeApiCall calls it for every response that is not a success. Each code
 * value must stay unique: mapOf keeps only the last pair for a repeated key, so a duplicate would
 * silently replace an earlier message.
 */
package com.dormedex.app.network

/**
 * 后台错误码
 */
object ErrorCodeConstants {
    
    /**
     * 成功状态码
     */
    const val SUCCESS_CODE = 10000
    
    /**
     * 失败状态码
     */
    const val FAIL_CODE = 20000
    
    /**
     * 短信验证码配置错误
     */
    const val SMS_CONFIG_ERROR = 20001
    
    /**
     * 参数错误
     */
    const val PARAMETER_ERROR_CODE = 20002
    
    /**
     * 短信验证码填写错误
     */
    const val SMS_CODE_ERROR = 20003
    
    /**
     * 文件不存在
     */
    const val FILE_IS_NULL = 20004
    
    /**
     * 文件类型错误
     */
    const val FILE_TYPE_ERROR = 20005
    
    /**
     * 语音转文字配置错误
     */
    const val NLS_CONFIG_ERROR = 20006
    
    /**
     * 版本错误
     */
    const val VERSION_ERROR = 20007
    
    /**
     * 短链创建失败
     */
    const val SHORT_URL_ERROR = 20008
    
    /**
     * 分享不存在
     */
    const val SHARE_IS_NULL = 20040
    
    /**
     * 会话已删除
     */
    const val CONVERSATION_IS_DELETED = 20041
    
    /**
     * orura 解密错误码
     */
    const val URORA_DECRYPT_CODE = 20010
    
    /**
     * orura API错误码
     */
    const val URORA_API_ERROR_CODE = 20011
    
    /**
     * 短信API错误码
     */
    const val ALIYUN_SMS_API_ERROR_CODE = 20012

    /**
     * 短信频控
     */
    const val ALIYUN_SMS_BUSINESS_LIMIT_CONTROL = 20016
    
    /**
     * 创建短信错误码
     */
    const val ALIYUN_SMS_CREATE_ERROR_CODE = 20013

    /**
     * 短信API错误码
     */
    const val TENCENT_SMS_API_ERROR_CODE = 20014

    /**
     * 创建短信错误码
     */
    const val TENCENT_SMS_CREATE_ERROR_CODE = 20015
    
    /**
     * 内容安全配置错误
     */
    const val MODERATION_PROPERTIES_ERROR = 20020
    
    /**
     * 内容安全请求异常
     */
    const val MODERATION_REQUEST_ERROR = 20021
    
    /**
     * 内容安全服务异常
     */
    const val MODERATION_SERVICE_ERROR = 20022
    
    /**
     * 内容安全上传异常
     */
    const val MODERATION_FILE_SUBMIT_SERVICE_ERROR = 20023
    
    /**
     * 内容安全结果查询异常
     */
    const val MODERATION_FILE_RESULT_SERVICE_ERROR = 20024
    
    /**
     * 用户状态拉黑
     */
    const val USER_STATUS_BLOCK = 20025
    
    /**
     * 内容安全状态拉黑
     */
    const val MODERATION_STATUS_BLOCK = 20026
    
    /**
     * OSS上传异常
     */
    const val OSS_SERVICE_ERROR = 20030
    
    /**
     * token过期
     */
    const val TOKEN_EXPIRE_CODE = 20050
    
    /**
     * 用户不存在
     */
    const val USER_NOT_FIND_CODE = 20051
    
    /**
     * 手机号或密码错误
     */
    const val INCONSISTENT_PWD_FOR_MOBILE = 20052
    
    /**
     * 未设置密码
     */
    const val PWD_NOT_SETTING = 20053
    
    /**
     * 手机号未注册
     */
    const val MOBILE_NOT_REGISTER = 20054
    
    /**
     * 手机号已注册
     */
    const val MOBILE_REGISTER = 20055
    
    /**
     * 微信获取token异常
     */
    const val WEIXIN_ACCESS_TOKEN_ERROR = 20060
    
    /**
     * 微信获取用户信息异常
     */
    const val WEIXIN_USER_INFO_ERROR = 20061
    
    /**
     * 微信已经被绑定
     */
    const val WEIXIN_BINDING_REGISTER = 20062
    
    /**
     * apple获取idToken异常
     */
    const val APPLE_ID_TOKEN_ERROR = 20070
    
    /**
     * apple获取校验参数异常
     */
    const val APPLE_VERIFY_JWT_ERROR = 20071
    
    /**
     * apple创建client_secret异常
     */
    const val APPLE_CREATE_CLIENT_SECRET_ERROR = 20072
    
    /**
     * apple获取apple私钥异常
     */
    const val APPLE_CREATE_READ_PRIMARY_KEY_ERROR = 20073
    
    /**
     * apple获取登录凭证 异常
     */
    const val APPLE_LOGIN_ERROR = 20074

    //==========================Admin服务状态码开始==========================
    /**
     * 用户未登录
     */
    const val ADMIN_USER_NOT_LOGIN = 30001

    /**
     * 账号已过期
     */
    const val ADMIN_USER_ACCOUNT_EXPIRED = 30002

    /**
     * 密码错误
     */
    const val ADMIN_USER_PASSWORD_ERROR = 30003

    /**
     * 密码过期
     */
    const val ADMIN_USER_PASSWORD_EXPIRED = 30004

    /**
     * 账号不可用
     */
    const val ADMIN_USER_ACCOUNT_DISABLE = 30005

    /**
     * 账号被锁定
     */
    const val ADMIN_USER_ACCOUNT_LOCKED = 30006

    /**
     * 账号不存在
     */
    const val ADMIN_USER_ACCOUNT_NOT_EXIST = 30007

    /**
     * 用户退出成功
     */
    const val ADMIN_SUCCESS_LOGOUT = 30008

    /**
     * 用户权限不足
     */
    const val ADMIN_USER_INSUFFICIENT_PERMISSIONS = 30009

    /**
     * 保存 key version 失败
     */
    const val ADMIN_SAVE_KEY_VERSION_ERROR = 30010

    /**
     * 创建定时推送失败
     */
    const val ADMIN_PUSH_CREATE_SCHEDULE_ERROR = 30020

    /**
     * 终止推送失败
     */
    const val ADMIN_PUSH_TERMINATION_ERROR = 30021

    /**
     * 终止推送失败(极光)
     */
    const val ADMIN_PUSH_TERMINATION_SERVER_ERROR = 30022
    //==========================Admin服务状态码结束==========================

    /**
     * 错误码与错误信息的映射
     */
    private val ERROR_MESSAGE_MAP = mapOf(
        SUCCESS_CODE to "成功",
        FAIL_CODE to "网络开小差了，请稍后再试",
        SMS_CONFIG_ERROR to "网络开小差了，请稍后再试",
        PARAMETER_ERROR_CODE to "网络开小差了，请稍后再试",
        SMS_CODE_ERROR to "短信验证码填写有误，请检查",
        FILE_IS_NULL to "请选择要上传的文件",
        FILE_TYPE_ERROR to "暂不支持该文件类型上传",
        NLS_CONFIG_ERROR to "语音转文字配置错误",
        VERSION_ERROR to "网络开小差了，请稍后再试",
        SHORT_URL_ERROR to "短链创建失败",
        SHARE_IS_NULL to "分享不存在",
        CONVERSATION_IS_DELETED to "会话已删除",
        URORA_DECRYPT_CODE to "一键登录暂不可用，请更换其他登录方式",
        URORA_API_ERROR_CODE to "一键登录暂不可用，请更换其他登录方式",
        ALIYUN_SMS_API_ERROR_CODE to "短信服务繁忙，请稍后再试",
        ALIYUN_SMS_BUSINESS_LIMIT_CONTROL to "短信发送太频繁啦，请稍后再试",
        ALIYUN_SMS_CREATE_ERROR_CODE to "短信服务繁忙，请稍后再试",
        TENCENT_SMS_API_ERROR_CODE to "短信服务繁忙，请稍后再试",
        TENCENT_SMS_CREATE_ERROR_CODE to "短信服务繁忙，请稍后再试",
        MODERATION_PROPERTIES_ERROR to "当前网络繁忙，请稍后再试",
        MODERATION_REQUEST_ERROR to "当前网络繁忙，请稍后再试",
        MODERATION_SERVICE_ERROR to "当前网络繁忙，请稍后再试",
        MODERATION_FILE_SUBMIT_SERVICE_ERROR to "当前网络繁忙，请稍后再试",
        MODERATION_FILE_RESULT_SERVICE_ERROR to "当前网络繁忙，请稍后再试",
        USER_STATUS_BLOCK to "抱歉，您当前无法继续操作，请稍后再试",
        MODERATION_STATUS_BLOCK to "暂时不支持这类问题，换个问题试试吧",
        OSS_SERVICE_ERROR to "网络开小差了，请稍后再试",
        TOKEN_EXPIRE_CODE to "登录已失效，请重新登录",
        USER_NOT_FIND_CODE to "账号信息有误，请重新登录",
        INCONSISTENT_PWD_FOR_MOBILE to "手机号或密码错误，请重新输入",
        PWD_NOT_SETTING to "密码未设置",
        MOBILE_NOT_REGISTER to "手机号未注册",
        MOBILE_REGISTER to "手机号已注册",
        WEIXIN_ACCESS_TOKEN_ERROR to "微信授权失败，请稍后再试或更换登录方式",
        WEIXIN_USER_INFO_ERROR to "微信授权失败，请稍后再试或更换登录方式",
        WEIXIN_BINDING_REGISTER to "该微信已被绑定",
        APPLE_ID_TOKEN_ERROR to "苹果授权失败，请稍后再试或更换登录方式",
        APPLE_VERIFY_JWT_ERROR to "苹果授权失败，请稍后再试或更换登录方式",
        APPLE_CREATE_CLIENT_SECRET_ERROR to "苹果授权失败，请稍后再试或更换登录方式",
        APPLE_CREATE_READ_PRIMARY_KEY_ERROR to "苹果授权失败，请稍后再试或更换登录方式",
        APPLE_LOGIN_ERROR to "苹果登录失败",
        ADMIN_USER_NOT_LOGIN to "用户未登录",
        ADMIN_USER_ACCOUNT_EXPIRED to "账号已过期",
        ADMIN_USER_PASSWORD_ERROR to "密码错误",
        ADMIN_USER_PASSWORD_EXPIRED to "密码过期",
        ADMIN_USER_ACCOUNT_DISABLE to "账号不可用",
        ADMIN_USER_ACCOUNT_LOCKED to "账号被锁定",
        ADMIN_USER_ACCOUNT_NOT_EXIST to "账号不存在",
        ADMIN_SUCCESS_LOGOUT to "用户退出成功",
        ADMIN_USER_INSUFFICIENT_PERMISSIONS to "用户权限不足",
        ADMIN_SAVE_KEY_VERSION_ERROR to "保存 key version 失败",
        ADMIN_PUSH_CREATE_SCHEDULE_ERROR to "创建定时推送失败",
        ADMIN_PUSH_TERMINATION_ERROR to "终止推送失败",
        ADMIN_PUSH_TERMINATION_SERVER_ERROR to "终止推送失败(极光)"
    )

    /**
     * 根据错误码获取错误信息
     * @param code 错误码
     * @return 错误信息，如果未找到则返回默认消息"未知错误"
     */
    fun getErrorMessage(code: Int): String {
        // A plain map lookup with a fixed fallback, so it never returns null. For example, 20016
        // gives the rate-limit SMS text, 10000 gives the success text, and an unlisted code such
        // as 40000 gives "未知错误".
        return ERROR_MESSAGE_MAP[code] ?: "未知错误"
    }
}
