/*
 * Tracks network connectivity for the chat screen and switches between the no-network placeholder,
 * the login and init views, and the chat input area. initNetworkMonitor must run before
 * startNetworkMonitoring, stopNetworkMonitoring or isNetworkAvailable2, because those read the
 * networkMonitor field, which stays null until initNetworkMonitor or setNetworkMonitor assigns it.
 * The listener callbacks do their work on the UI thread and check the networkConnected flag, so a
 * toast appears only when the state flips. showChatView is independent of the monitor: it refuses
 * guest sessions and a busy agent, then hides the entry controls and shows the send row.
 */
package app.chat2;

import app.resources.DrawableRes;

import app.resources.StringRes;

import app.ui.binding.MainDrawerBinding;

import app.util.AndroidUtils;

import android.view.View;

import com.dormedex.app.MainActivity;
import com.dormedex.app.network.NetworkMonitor;

import app.common.AppLog;
import app.common.IconToast;
import app.common.MainThreadScheduler;
import app.common.UserSession;

import java.util.Objects;

import k8.C_2;

import app.viewmodel2.MainViewModel;

/**
 * 聊天网络控制器
 * 负责聊天界面相关的网络监听、无网络显示与恢复、聊天视图切换、键盘聚焦
 */
public final class ChatNetworkController {

    private final MainActivity activity;
    private final MainViewModel viewModel;
    private final MainDrawerBinding binding;
    private final BottomPanelController animationDelegate;
    private final AttachmentController fileDelegate;

    private NetworkMonitor networkMonitor;
    /**
     * Starts true, so the first onNetworkAvailable shows no "connected" toast, while the first
     * onNetworkLost does show the lost toast.
     */
    private boolean networkConnected = true;

    public ChatNetworkController(MainActivity activity, MainViewModel viewModel, MainDrawerBinding binding, BottomPanelController animationDelegate, AttachmentController fileDelegate) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
        this.animationDelegate = animationDelegate;
        this.fileDelegate = fileDelegate;
    }

    /**
     * 初始化网络监听
     */
    public void initNetworkMonitor() {
        // Replaces any monitor given earlier through setNetworkMonitor; the listener is attached
        // only to this new instance.
        networkMonitor = new NetworkMonitor(activity);
        networkMonitor.setNetworkListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onNetworkAvailable(int networkType, boolean hasInternet) {
                // Every view change and flag read or write runs through runOnUiThread, whichever
                // thread delivers the callback.
                activity.runOnUiThread(() -> {
                    String typeName;
                    // Only 0 and 1 get their own labels; every other value, including negatives,
                    // falls back to network_type_other.
                    if (networkType == 0) {
                        typeName = activity.getString(StringRes.network_type_0);
                    } else if (networkType == 1) {
                        typeName = activity.getString(StringRes.network_type_1);
                    }else {
                        typeName = activity.getString(StringRes.network_type_other);
                    }
                    String statusText = activity.getString(hasInternet ? StringRes.internet_available : StringRes.internet_unavailable);
                    
                    // 首次连接不提示
                    if (!isNetworkConnected()) {
                        IconToast.INSTANCE.show("网络已连接: " + typeName + ", " + statusText, null, null, 0);
                    }
                    setNetworkConnected(true);
                    
                    // Both branches hide the placeholder, pass true to the enabled state and call
                    // refreshLoginUi, the else branch doing it through hideNoNetworkView.
                    if (hasInternet) {
                        View viewNoNetwork = binding.viewNoNetwork;
                        viewNoNetwork.setVisibility(View.GONE);
                        viewModel.getEnabledState().n(true);
                        activity.refreshLoginUi();
                    } else {
                        hideNoNetworkView();
                    }
                });
            }
            
            @Override
            public void onNetworkLost() {
                AppLog.INSTANCE.debug("MainActivity", "网络已断开");
                activity.runOnUiThread(() -> {
                    // Only the first loss after a connected state toasts; later lost callbacks
                    // find the flag already false.
                    if (isNetworkConnected()) {
                        IconToast.INSTANCE.show(activity.getString(StringRes.network_lost), null, null, 0);
                    }
                    setNetworkConnected(false);
                    viewModel.getEnabledState().n(false);
                    // This can leave the screen unchanged when the chat list has items, so an
                    // existing conversation stays visible while offline.
                    showNoNetworkView();
                });
            }
        });   
    }

    /**
     * 获取网络连接状态
     * @return 网络连接状态
     */
    public boolean isNetworkConnected() {
        return networkConnected;
    }
    
    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }
    
    /**
     * 检查当前网络是否可用
     * @return 网络是否可用
     */
    public boolean isNetworkAvailable2() {
        // Throws NullPointerException if neither initNetworkMonitor nor setNetworkMonitor has run
        // yet.
        return getNetworkMonitor().isNetworkAvailable();
    }

    public void showNoNetworkView() {
        // 只有当没有聊天记录时才显示无网络页面
        if (activity.getListAdapter().getItems().isEmpty()) {
            View viewNoNetwork = binding.viewNoNetwork;
            viewNoNetwork.setVisibility(View.VISIBLE); // 显示view_no_network（无网络）
            
            View mainChatRecyclerView = binding.mainChatRecyclerView;
            mainChatRecyclerView.setVisibility(View.GONE); // 隐藏main_chat_recycler_view（聊天列表）
            
            View viewInit = binding.viewInit;
            viewInit.setVisibility(View.GONE); // 隐藏view_init（初始页面）
            
            View bottomPosition = binding.bottomPosition;
            bottomPosition.setVisibility(View.GONE); // 隐藏bottom_position
            
            View viewLogin = binding.viewLogin;
            viewLogin.setVisibility(View.GONE); // 隐藏view_login（登录页面）
        }
    }
    
    /**
     * refreshLoginUi decides which screen appears once the placeholder is gone.
     */
    private void hideNoNetworkView() {
        View viewNoNetwork = binding.viewNoNetwork;
        viewNoNetwork.setVisibility(View.GONE); // 隐藏无网络视图
        viewModel.getEnabledState().n(true);
        
        // 根据登录状态显示相应界面
        activity.refreshLoginUi();
    }

    /**
     * 显示聊天界面
     */
    public void showChatView() {
        // The guest check runs first, so a guest sees the guest toast even while the agent is
        // busy; either guard returns before any attachment or view is touched.
        if (UserSession.INSTANCE.hasGuestToken()) {
            // 未登录状态，不显示聊天界面
            IconToast.INSTANCE.show(activity.getString(StringRes.guest_chat_unavailable), null, null, 0);
            return;
        } else if (Objects.equals(viewModel.getAgentState().e(), Boolean.TRUE)) {
            // 智能体正在处理，不显示聊天界面
            IconToast.INSTANCE.show(activity.getString(StringRes.agent_busy), null, null, 0);
            return;
        }
        // Attachments are cleared before the views switch, so the chat opens without leftover
        // attachments.
        fileDelegate.resetAttachments();
        
        // 隐藏初始视图
        View viewInit = binding.viewInit;
        viewInit.setVisibility(View.GONE);
        
        View layoutBtn = binding.layoutBtn;
        layoutBtn.setVisibility(View.GONE);
        
        animationDelegate.toggleNetworkAutoLayout();
        
        // 隐藏拍照按钮
        View imageMainPhoto = binding.imageMainPhoto;
        imageMainPhoto.setVisibility(View.GONE);
        
        // 隐藏语音按钮
        View imageMainSpeech = binding.imageMainSpeech;
        imageMainSpeech.setVisibility(View.GONE);
        
        // 隐藏添加附件按钮
        View imageMainAddAttach = binding.imageMainAddAttach;
        imageMainAddAttach.setVisibility(View.GONE);
        
        // 隐藏问题RecyclerView
        View questionRecyclerView = binding.questionRecyclerView;
        questionRecyclerView.setVisibility(View.GONE);
        
        // 隐藏推荐问题RecyclerView
        View recommendQuestionRecyclerView = binding.recommendQuestionRecyclerView;
        recommendQuestionRecyclerView.setVisibility(View.GONE);
        
        viewModel.getSendingState().n(false);
        View rlSend = binding.rlSend;
        rlSend.setVisibility(View.VISIBLE);

        // 更新发送按钮状态
        String input = String.valueOf(binding.searchInput.getText());
        // The send button is disabled with the disabled background when C_2.a0 returns true for
        // the text; String.valueOf turns a null text into the string "null".
        if (C_2.a0(input)) {
            binding.playButton.setBackgroundResource(DrawableRes.bg_send_disabled);
            binding.playButton.setEnabled(false);
        } else {
            binding.playButton.setBackgroundResource(DrawableRes.bg_send_enabled);
            binding.playButton.setEnabled(true);
        }

        // 显示HTTP读取区域
        View layoutHttpRead = binding.playerControls.layoutHttpRead;
        layoutHttpRead.setVisibility(View.VISIBLE);

        View lineView = binding.lineView;
        lineView.setVisibility(View.VISIBLE);

        // 更新提示语
        activity.updateHint();
        
        // 聚焦输入框并显示键盘
        if (Objects.equals(viewModel.getSendingState().e(), Boolean.FALSE)) {
            // The keyboard is requested only when the sending state reads exactly Boolean.FALSE (a
            // null skips it), 300 ms later on a new MainThreadScheduler.
            new MainThreadScheduler().postDelayed(300, () -> {
                AndroidUtils.showKeyboard(activity, binding.searchInput);
            });
        }
    }

    public void startNetworkMonitoring() {
        // Needs the monitor set first, like stopNetworkMonitoring below.
        getNetworkMonitor().startMonitoring();
    }
    
    public void stopNetworkMonitoring() {
        getNetworkMonitor().stopMonitoring();
    }
    
    /**
     * 设置网络连接状态
     * @param connected 网络连接状态
     */
    public void setNetworkConnected(boolean connected) {
        // Public, so an outside caller changes whether the next listener callback shows a toast.
        this.networkConnected = connected;
    }
    
    /**
     * 设置网络监视器
     * @param networkMonitor 网络监视器
     */
    public void setNetworkMonitor(NetworkMonitor networkMonitor) {
        // The listener is not attached here; only initNetworkMonitor attaches it.
        this.networkMonitor = networkMonitor;
    }
}
