/*
 * Holds the observable results of bot requests and runs each request in viewModelScope, so pending
 * work is cancelled when the ViewModel is cleared. Every request method first sets
 * Resource.Loading on its own LiveData, then replaces it with whatever the BotApi call it makes
 * returns. Observers therefore see a loading state followed by the outcome. A helper also animates
 * a view's vertical translation.
 */
package app.bot.viewmodel

import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.BotApi
import com.dormedex.app.entity.DataEntity
import com.dormedex.app.entity.RobotEntity
import com.dormedex.app.network.Resource
import kotlinx.coroutines.launch

class BotViewModel : ViewModel() {

    /**
     * One BotApi instance is created with the ViewModel and shared by every request method.
     */
    private val repository = BotApi()

    // 加载状态
    val loadingState = MutableLiveData(false)
    val saveResult = MutableLiveData(false)
    var followState = MutableLiveData<Boolean>().apply { value = false }

    // 创建毖虹结果
    private val _botsSource = MutableLiveData<Resource<Any?>>()
    /**
     * Only a read-only view is exposed, so only this class can post into _botsSource; createBot is
     * its sole writer.
     */
    val bots: LiveData<Resource<Any?>> = _botsSource

    // 毖虹列表
    val searchResult = MutableLiveData<Resource<List<RobotEntity>>>()

    // 更新毖虹结果
    val createResult = MutableLiveData<Resource<Any?>>()

    // 毖虹详情
    val detailResult = MutableLiveData<Resource<Any?>>()

    // 删除毖虹结果
    val updateResult = MutableLiveData<Resource<Any?>>()

    // 毖虹历史消息
    val deleteResult = MutableLiveData<Resource<Any?>>()


    /**开始动画*/
    fun translateViewY(view: View, translationY: Int, duration: Long = 200L) {
        // Moves the view to an absolute translationY in pixels, not by an offset, at constant
        // speed over duration milliseconds.
        view.animate()
            .translationY(translationY.toFloat())
            .setDuration(duration)
            .setInterpolator(LinearInterpolator())
            .start()
    }

    /**获取毖虹详情*/
    fun loadBot(botId: String) {
        viewModelScope.launch {
            // Assigning value directly works because viewModelScope dispatches on the main thread;
            // Loading stays until the suspending call returns.
            detailResult.value = Resource.Loading()
            detailResult.value = repository.deleteBot(botId)
        }
    }

    /**获取毖虹列表*/
    fun loadBotList() {
        viewModelScope.launch {
            searchResult.value = Resource.Loading()
            searchResult.value = repository.getBotList()
        }
    }

    /**获取毖虹历史消息*/
    fun loadHistory(botId: String, cursor: String = "", limit: Int = 1000) {
        viewModelScope.launch {
            deleteResult.value = Resource.Loading()
            deleteResult.value = repository.getBotMessages(botId, cursor, limit)
        }
    }

    /**删除毖虹*/
    fun refreshBot(botId: String) {
        viewModelScope.launch {
            updateResult.value = Resource.Loading()
            updateResult.value = repository.postBotRead(botId)
        }
    }

    /**创建毖虹*/
    fun createBot(name:String, avatar:String, description: String){
        val requestData = DataEntity(name = name, avatar = avatar, description = description)
        viewModelScope.launch {
            _botsSource.value = Resource.Loading()
            _botsSource.value = repository.postBot(requestData)
        }
    }
    /**更新毖虹信息*/
    fun updateBot(botId: String,botName:String, imageUrl:String, description: String){
        // botId goes to putBot as its own argument; the body carries only name, avatar and
        // description.
        val requestData = DataEntity(name = botName, avatar = imageUrl, description = description)
        viewModelScope.launch {
            createResult.value = Resource.Loading()
            createResult.value = repository.putBot(botId,requestData)
        }
    }
}
