/*
 * Streams a chat answer over server-sent events and renders it piece by piece in the home chat
 * screen. sendRequest posts the request as JSON, and the listener pushes every raw payload, plus
 * an "onClosed" marker, into pendingMessages. A main-thread loop started by startFlushing takes
 * one payload per tick into pollEvents, which hands it to handleChatEvent. Answer chunks go
 * straight to appendAnswer in modes "5" and "1"; otherwise they are split into charQueue, which
 * the loop started by startPolling drains a few characters per tick. message_end, connection close
 * and errors end in finishMessage, resetStreamState, failAnswer or handleSseFailure, with the
 * queues and the flags endPending, sseClosed and pendingEntity shared between threads under
 * messageLock and charLock.
 */
package app.home.chat;

import kotlin.collections.CollectionsKt;

import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.text.Regex;

import app.api.ApiProvider;
import app.api.AuthHttpClientFactory;
import app.chat.ChatMessageAdapter;
import app.common.AppLog;
import app.common.CitationMarkdown;
import app.common.IconToast;
import app.common.MainThreadScheduler;
import app.common.UserSession;
import app.resources.StringRes;
import app.ui.binding.DrawerLayoutBinding;
import app.ui.binding.PlayerBinding;
import app.viewmodel2.MainViewModel;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.dormedex.app.dialog.PromptDialog;
import com.dormedex.app.entity.ChatMessageEntity;
import com.dormedex.app.entity.ChatMessageEvent;
import com.dormedex.app.entity.HomeChatEntity;
import com.dormedex.app.entity.MessageData;
import com.dormedex.app.entity.MessageFile;
import com.dormedex.app.entity.Node;
import com.dormedex.app.entity.RequestData;
import com.dormedex.app.features.home.HomeActivity;
import com.dormedex.app.features.home.HomeChatFragment;
import com.dormedex.app.service.SSEForegroundService;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 首页的 SSE & 聊天消息核心代理：
 *  - sendRequest  : 发起 SSE 流
 *  - enqueueEvent / pollEvents / drainCharQueue / handle* : 逐 event 入队 + 逐字渲染
 *  - appendAnswer / appendChunk / finishMessage / failAnswer / resetStreamState
 *  - handleWorkflowStarted / handleWorkflowFinished
 *  - stopSse / clearStreamThreadStates : 对外停止
 */
public final class ChatDelegate {

    public final HomeActivity activity;
    public final HomeChatFragment homeFragment;
    public final MainViewModel viewModel;
    public final DrawerLayoutBinding homeBinding;
    public final PlayerBinding chatBinding;

    /** SSE 连接工厂。 */
    public final EventSource.Factory scope =
            EventSources.createFactory(AuthHttpClientFactory.INSTANCE.createClient());

    /**
     * Stream opened by the latest sendRequest; each call replaces it, and stopSse cancels
     * whichever one is stored here.
     */
    public EventSource eventSource;

    public ChatDelegate(HomeActivity activity, HomeChatFragment homeFragment,
                        MainViewModel viewModel, DrawerLayoutBinding homeBinding,
                        PlayerBinding chatBinding) {
        this.activity = activity;
        this.homeFragment = homeFragment;
        this.viewModel = viewModel;
        this.homeBinding = homeBinding;
        this.chatBinding = chatBinding;
    }

    /**
     * Posting through listView defers the throttled scroll until the list has handled its pending
     * layout work; finishMessage schedules this after scrollDelayMs.
     */
    public static void postScrollToEnd(ChatDelegate delegate) {
        delegate.chatBinding.listView.post(() -> scrollToEndNow(delegate));
    }
    public static void postScrollAfterAppend(ChatDelegate delegate) {
        delegate.chatBinding.listView.post(() -> scrollToEndLater(delegate));
    }
    public static void appendBuilderOnUi(ChatDelegate delegate, StringBuilder sb) {
        delegate.appendAnswer(sb.toString());
    }


    /**
     * Raw SSE payloads, filled on OkHttp threads by enqueueEvent and taken one at a time on the
     * main thread by pollEvents; every access holds messageLock.
     */
    public final LinkedList<String> pendingMessages = new LinkedList<>();
    public final Object messageLock = new Object();
    /**
     * Set by startPolling and nulled by stopPolling; the polling runnable reads this field before
     * reposting itself, so a null value ends the loop.
     */
    public Handler pollHandler;
    public Runnable pollRunnable;

    /**
     * Characters waiting to be shown in modes other than "5" and "1"; appendChunk fills it and
     * drainCharQueue empties it, both under charLock.
     */
    public final LinkedList<Character> charQueue = new LinkedList<>();
    public final Object charLock = new Object();
    public Handler flushHandler;
    public Runnable flushRunnable;
    /**
     * Period of the loop started by startFlushing, which calls pollEvents, so at most one SSE
     * payload is handled per 16 ms tick.
     */
    public final long flushIntervalMs = 16;
    /**
     * Period of the loop started by startPolling, which calls drainCharQueue.
     */
    public final long pollIntervalMs = 20;
    /**
     * Upper bound on characters taken per drain tick; with the 20 ms period that is at most 3
     * characters every 20 ms, about 150 per second.
     */
    public final int charsPerFlush = 3;
    /**
     * Set by markEndPending when message_end arrives, so the answer is finished only after
     * charQueue has been emptied; cleared by clearStreamThreadStates.
     */
    public boolean endPending;
    /**
     * Set when the "onClosed" marker is polled; drainCharQueue then calls resetStreamState once
     * the queue is empty and no message_end is pending.
     */
    public boolean sseClosed;
    /**
     * The message_end payload that finishMessage receives once charQueue is empty; written
     * together with endPending under charLock.
     */
    public ChatMessageEntity pendingEntity;
    public final long idleDelayMs = 1500;

    /**
     * Delay before the scroll-to-end posts made by finishMessage and appendAnswer when the bottom
     * view is hidden.
     */
    public final long scrollDelayMs = 500;


    /**
     * Raw answer accumulated across all message chunks of one answer; handleWorkflowStarted resets
     * it to empty, and appendChunk replaces it with viewModel.processStreamChunk's result.
     */
    public String answerText = "";

    /**
     * Opens a POST SSE stream for requestData and wires its callbacks into the queue pipeline; it
     * does nothing when the adapter has no items.
     */
    public void sendRequest(RequestData requestData,
                            ChatMessageAdapter chatAdapter) {
        if (chatAdapter.getItems().size() == 0) return;

        // agentState is switched on before the connection opens, so failure paths must switch it
        // off again, as handleSseFailure does first.
        viewModel.getAgentState().setValue(true);

        // These callbacks run on OkHttp threads, so onEvent and onClosed only queue strings, and
        // UI work is moved to the main thread.
        final EventSourceListener listener = new EventSourceListener() {

            @Override
            public void onEvent(EventSource eventSource,
                          String id, String type, String data) {

                Intrinsics.checkNotNullParameter(eventSource, "eventSource");
                Intrinsics.checkNotNullParameter(data, "data");

                AppLog.instance.debug("Main", "Received SSE Event: " + data);

                ChatDelegate.this.enqueueEvent(data);
            }


            @Override
            public void onFailure(EventSource eventSource,
                          Throwable error, Response response) {

                Intrinsics.checkNotNullParameter(eventSource, "eventSource");
                String msg = "SSE Failure: " + (error == null ? null : error.getMessage());
                System.out.println(msg);

                // The failure is handled on the UI thread because it updates the adapter, views
                // and LiveData.
                activity.runOnUiThread(() -> handleSseError(ChatDelegate.this, error,  chatAdapter));
            }

            @Override
            public void onClosed(EventSource eventSource) {
                Intrinsics.checkNotNullParameter(eventSource, "eventSource");
                System.out.println("SSE Connection closed");
                // The close is queued as a marker rather than handled here, so it is seen only
                // after every payload that arrived before it.
                ChatDelegate.this.enqueueEvent("onClosed");
            }

            @Override
            public void onOpen(EventSource eventSource,Response response) {
                Intrinsics.checkNotNullParameter(eventSource, "eventSource");
                Intrinsics.checkNotNullParameter(response, "response");

                System.out.println("SSE Connection opened");

                MainViewModel viewModel = getViewModel(ChatDelegate.this);
                viewModel.setFlagRecording(false);

                // Payloads queued before this connection opened are dropped, and the character
                // queue and end flags are reset, so leftovers cannot leak into the new answer.
                synchronized (getMessageLock(ChatDelegate.this)) {
                    getPendingMessages(ChatDelegate.this).clear();
                }

                resetStateOnOpen(ChatDelegate.this);

                ChatScreenController controller = getHomeFragment(ChatDelegate.this).getRecyclerViewDelegate();

                // flag stays false with one item; with more, item 1 decides: true when it has no
                // files or its first file is not of type "image". files must be non-null or
                // checkNotNull throws.
                boolean flag = false;
                if (chatAdapter.getItems().size() > 1) {

                    HomeChatEntity secondItem = (HomeChatEntity) chatAdapter.getItems().get(1);

                    java.util.List<MessageFile> files = secondItem.getMessageFiles();
                    Intrinsics.checkNotNull(files);

                    boolean noFiles = files.size() == 0;

                    if (noFiles) {
                        flag = true;
                    } else {

                        List<MessageFile> files2 = secondItem.getMessageFiles();
                        Intrinsics.checkNotNull(files2);
                        // XOR with true negates the comparison: a first file of type "image" gives
                        // false, any other type gives true.
                        flag = true ^ Intrinsics.areEqual((Object) ((MessageFile) files2.get(0)).getType(), (Object) "image");

                    }


                }
                controller.scrollToTopByMode(flag);

            }
        };

        final ApiProvider api = ApiProvider.INSTANCE;

        AppLog.instance.debug("Main", "requestData: " + requestData);

        // The body is the JSON serialization of requestData using the shared JSON configuration's
        // adapter for RequestData.
        final String json = api.getJsonConfig().adapter(RequestData.class).toJson(requestData);

        RequestBody body = RequestBody.Companion.create(json, MediaType.Companion.get("application/json"));
        Request request = new Request.Builder()
                .url(api.getBaseUrl() + "v1/chat-messages")
                .post(body)
                .build();
        // newEventSource starts the call; events then arrive on the listener above.
        eventSource = scope.newEventSource(request, listener);
    }

    public static void handleSseError(ChatDelegate delegate, Throwable error,  ChatMessageAdapter chatAdapter) {
        delegate.handleSseFailure(error,  chatAdapter);
    }

    public static void enqueueSseEvent(ChatDelegate delegate, String event) {
        delegate.enqueueEvent(event);
    }

    public static void resetStateOnOpen(ChatDelegate delegate) {
        delegate.clearStreamThreadStates();
    }

    public static HomeActivity getActivity(ChatDelegate delegate) {
        return delegate.activity;
    }

    public static HomeChatFragment getHomeFragment(ChatDelegate delegate) {
        return delegate.homeFragment;
    }

    public static LinkedList<String> getPendingMessages(ChatDelegate delegate) {
        return delegate.pendingMessages;
    }

    public static Object getMessageLock(ChatDelegate delegate) {
        return delegate.messageLock;
    }

    public static MainViewModel getViewModel(ChatDelegate delegate) {
        return delegate.viewModel;
    }

    /**
     * Invoked each tick by the loop that startPolling creates, despite the name; it drains
     * characters.
     */
    public static void drainTick(ChatDelegate delegate) {
        delegate.drainCharQueue();
    }

    public static Handler getFlushHandler(ChatDelegate delegate) {
        return delegate.flushHandler;
    }

    public static long getFlushIntervalMs(ChatDelegate delegate) {
        return delegate.flushIntervalMs;
    }

    /**
     * Invoked each tick by the loop that startFlushing creates; it consumes one queued payload.
     */
    public static void pollTick(ChatDelegate delegate) {
        delegate.pollEvents();
    }

    public static Handler getPollHandler(ChatDelegate delegate) {
        return delegate.pollHandler;
    }

    public static long getPollIntervalMs(ChatDelegate delegate) {
        return delegate.pollIntervalMs;
    }

    public static void scrollToEndNow(ChatDelegate delegate) {
        delegate.homeFragment.getRecyclerViewDelegate().scrollToTopThrottled();
    }

    public static void scrollToEndLater(ChatDelegate delegate) {
        delegate.homeFragment.getRecyclerViewDelegate().scrollToTopThrottled();
    }

    public static void appendOnUi(ChatDelegate delegate, String s) {
        delegate.appendAnswer(s);
    }

    /**
     * The caller, drainCharQueue, has already checked that charQueue is empty and endPending is
     * set; this only needs the stored entity.
     */
    public static void finishIfQueueEmpty(ChatDelegate delegate) {
        if (delegate.pendingEntity != null) {
            delegate.finishMessage(delegate.pendingEntity);
        }
    }

    /**
     * Called from drainCharQueue when the connection closed with an empty queue and no pending
     * message_end.
     */
    public static void stopWhenIdle(ChatDelegate delegate) {

        delegate.resetStreamState();
    }

    /**
     * Handles one payload on the UI thread. The events of an answer in progress turn agentState on
     * again; message_end and workflow_finished leave it as the end of the answer set it. Unparsable
     * JSON, a null event type and unlisted types are dropped, and exceptions are only logged.
     */
    public static void handleChatEvent(ChatDelegate delegate, String event) {
        try {
            ChatMessageEntity msgData =
                    (ChatMessageEntity) ApiProvider.INSTANCE.getJsonConfig()
                            .adapter(ChatMessageEntity.class).fromJson(event);

            // type stays null when fromJson returns null, so such payloads fall through without
            // effect.
            ChatMessageEvent type=null;

            if (msgData != null) {
                 type = msgData.getEvent();
            }

            if (type != null) {
                switch (type) {
                    case workflow_started:
                        delegate.viewModel.getAgentState().setValue(true);
                        delegate.handleWorkflowStarted(msgData);
                        break;
                    case message:
                        delegate.viewModel.getAgentState().setValue(true);
                        delegate.appendChunk(msgData);
                        break;
                    // message_end is not finished here; it is deferred until drainCharQueue has
                    // shown every queued character.
                    case message_end:
                        delegate.markEndPending(msgData);
                        break;
                    case workflow_finished:
                        delegate.handleWorkflowFinished(msgData);
                        break;
                    case error:
                        delegate.failAnswer();
                        break;
                }
            }
        } catch (Exception e) {
            AppLog.instance.debug("ChatDelegate", "Error processing message: " + e.getMessage());
        }
    }

    public static void scrollToEndFromHandler(ChatDelegate delegate) {
        delegate.homeFragment.getRecyclerViewDelegate().scrollToTopThrottled();
    }

    /**
     * Completes the current answer after message_end: marks nodes finished, clears loading,
     * decides whether to load suggestions, saves the chat, and finally clears stream state so
     * drainCharQueue does not finish it again.
     */
    public void finishMessage(ChatMessageEntity dataChat) {
        HomeChatEntity item = homeFragment.getCurrentChatEntity();

        if (item != null) {
            List<Node> nodes = item.getNodes();
            java.util.Iterator<Node> iterator = nodes.iterator();
            while (iterator.hasNext()) {
                // Every node is marked with 1, whereas failure paths mark only the last unfinished
                // node with 2 via finishLastNode.
                iterator.next().setFinish(1);
            }

            item.setEnd(true);
            item.setStop(0);

            if (Intrinsics.areEqual(homeFragment.getChatMode(), "1")) {
                homeFragment.setUserScrolling(true);
                homeFragment.getDialogDelegate().updatePtuDialogState();
            }
        }

        homeFragment.getHomeChatAdapter().setLoading(false);
        homeFragment.getHomeChatAdapter().notifyItemChanged(0);

        if (homeFragment.isFragmentResumed() ||
                Intrinsics.areEqual(homeFragment.getChatMode(), "5") ||
                Intrinsics.areEqual(homeFragment.getChatMode(), "1")) {

            View bottomView = chatBinding.relativeLayout;
            Intrinsics.checkNotNullExpressionValue(bottomView, "bottomPosition");
            // 8 is View.GONE; the delayed scroll runs only while the bottom view is hidden, as
            // handleWorkflowStarted leaves it.
            if (bottomView.getVisibility() == 8) {
                ChatDelegate self = this;
                MainThreadScheduler.getInstance()
                        .postDelayed(scrollDelayMs, () -> postScrollToEnd(self));
            }

        }

        // From here on a null current entity throws NullPointerException through checkNotNull,
        // unlike the null-tolerant block above.
        HomeChatEntity item2 = homeFragment.getCurrentChatEntity();
        Intrinsics.checkNotNull(item2);

        String marker = activity.getString(StringRes.no_suggestion_marker);
        Intrinsics.checkNotNullExpressionValue(marker, "getString(...)");

        // z becomes true when suggestions may be loaded: the answer lacks the marker, and there
        // are no message files or the first file is not an "image".
        boolean z = false;
        // An answer containing the localized no-suggestion marker gets no suggestions, and
        // agentState is switched off at once.
        if (!StringsKt.contains(item2.getAnswer(), marker, false)) {
            HomeChatEntity item3 = homeFragment.getCurrentChatEntity();
            Intrinsics.checkNotNull(item3);
            if (item3.getMessageFiles() != null) {
                HomeChatEntity item4 = homeFragment.getCurrentChatEntity();
                Intrinsics.checkNotNull(item4);
                java.util.Collection<MessageFile> files = item4.getMessageFiles();
                Intrinsics.checkNotNull(files);
                if (!files.isEmpty()) {
                    HomeChatEntity item5 = homeFragment.getCurrentChatEntity();
                    Intrinsics.checkNotNull(item5);
                    List<MessageFile> files2 = item5.getMessageFiles();

                    MessageFile messageFile = null;
                    if (files2 != null) {
                        messageFile = files2.get(0);
                    }

                    Intrinsics.checkNotNull(messageFile);

                    if (Intrinsics.areEqual(messageFile.getType(), "image")) {
                        viewModel.getAgentState().setValue(false);
                    }else {
                        z = true;
                    }
                }else {
                    z = true;
                }
            }else {
                z = true;
            }

        }else {
            viewModel.getAgentState().setValue(false);
        }

        // Outside mode "5" suggestions load only when the payload carries a message id; agentState
        // is not changed on that path here. Mode "5" switches agentState off instead.
        if (z) {
            if (!Intrinsics.areEqual(homeFragment.getChatMode(), "5")) {
                String messageId = dataChat.getMessageId();
                if (messageId != null) {
                    // The adapter's loading flag is set again so row 0 shows loading while
                    // viewModel.loadSuggested runs.
                    homeFragment.getHomeChatAdapter().setLoading(true);
                    homeFragment.getHomeChatAdapter().notifyItemChanged(0);
                    viewModel.loadSuggested(messageId);
                }
            }else {
                    viewModel.getAgentState().setValue(false);
                }
        }



        homeFragment.getConversationDelegate().resetStream();

        MainViewModel viewModel = this.viewModel;
        HomeChatEntity item6 = homeFragment.getCurrentChatEntity();
        Intrinsics.checkNotNull(item6);
        viewModel.saveChat(item6);


        // In mode "5", a non-empty final answer is also pushed into the draw-process dialog, if
        // one is shown.
        if (Intrinsics.areEqual(homeFragment.getChatMode(), "5")) {
            HomeChatEntity item7 = homeFragment.getCurrentChatEntity();
            Intrinsics.checkNotNull(item7);

            if (item7.getAnswer().length() > 0) {
                PromptDialog drawProcessDialog = homeFragment.getDrawProcessDialog();
                if (drawProcessDialog != null) {
                    HomeChatEntity item8 = homeFragment.getCurrentChatEntity();
                    Intrinsics.checkNotNull(item8);
                    drawProcessDialog.showResult(item8.getAnswer());
                }
            }


        }

        // Notifies the foreground SSE service that the answer finished, with a fixed Chinese text.
        SSEForegroundService.Companion.sendUpdateBroadcast(this.activity, "回答生成完成");
        clearStreamThreadStates();
    }

    /**
     * Appends streamed text to the current answer and refreshes the chat UI.
     */
    public void appendAnswer(String chars) {
        // With no current entity the chunk is dropped entirely; streamingText is not extended.
        HomeChatEntity item = homeFragment.getCurrentChatEntity();
        if (item != null) {
            homeFragment.setStreamingText(homeFragment.getStreamingText() + chars);
            AppLog.instance.debug("Main", "chars: " + chars);
            AppLog.instance.debug("Main", "answer: " + homeFragment.getStreamingText());


            // Think-tag handling runs unless the input's deepThinking is exactly "0"; it may cut
            // streamingText down to the text after "</think>".
            if (!Intrinsics.areEqual(item.getInputs().getDeepThinking(), "0")) {
                processThinkTags(item);
            }


            // containsThinkTag is also true when the text merely starts with "<", so a partial
            // chunk such as "<thi" leaves the stored answer unchanged until more text arrives.
            boolean containsThinkTag = containsThinkTag(homeFragment.getStreamingText());
            if (!containsThinkTag) {
                // The decoded text is written back into streamingText, so the next chunk is
                // appended to decoded, not raw, text.
                homeFragment.setStreamingText(decodeText(homeFragment.getStreamingText()));
                item.setAnswer(homeFragment.getStreamingText());
            }

            viewModel.saveChat(item);

            // While containsTable is true a Markdown table is still incomplete, and the row
            // refreshes below are skipped until its separator row arrives.
            boolean containsTable = containsTable(homeFragment.getStreamingText());

            // UI updates happen only when the fragment is resumed or the mode is "5" or "1"; the
            // chat is saved above in every case.
            if (homeFragment.isFragmentResumed() ||
                    Intrinsics.areEqual(homeFragment.getChatMode(), "5") ||
                    Intrinsics.areEqual(homeFragment.getChatMode(), "1")) {


                if (Intrinsics.areEqual(homeFragment.getChatMode(), "5") ||
                        Intrinsics.areEqual(homeFragment.getChatMode(), "1")) {
                    if (Intrinsics.areEqual(homeFragment.getChatMode(), "5")) {
                        PromptDialog drawProcessDialog = homeFragment.getDrawProcessDialog();
                        if (drawProcessDialog != null) {
                            drawProcessDialog.showResult(item.getAnswer());
                        }
                    }

                    if (Intrinsics.areEqual(homeFragment.getChatMode(), "1")) {
                        homeFragment.getDialogDelegate().updatePtuDialogState();
                    }

                    if (!containsTable) {
                        homeFragment.getHomeChatAdapter().notifyItemChanged(0);

                    }

                    View bottomView = chatBinding.relativeLayout;

                    java.lang.String visibility = "bottomPosition";
                    Intrinsics.checkNotNullExpressionValue(bottomView, visibility);
                    if (bottomView.getVisibility() == 8) {
                        ChatDelegate self = this;
                        MainThreadScheduler.getInstance()
                                .postDelayed(scrollDelayMs, () -> postScrollAfterAppend(self));
                    }

                } else {
                    // Other modes refresh through handleReceivedChat instead of notifying row 0
                    // directly.
                    if (!containsTable) {
                        homeFragment.handleReceivedChat();
                    }
                }

            }


        }
    }

    /**
     * Finishes the stream when the connection closed and no message_end event is pending.
     */
    public void resetStreamState() {
        HomeChatEntity item = homeFragment.getCurrentChatEntity();


        String type = null;

        if (item != null) {
            HomeChatEntity.Inputs inputs = item.getInputs();
            if (inputs != null) {
                type = inputs.getType();
            }
        }

        // agentState is switched off unless the input type is exactly ""; a missing entity or
        // inputs gives a null type, which also switches it off.
        if (!Intrinsics.areEqual(type, "")) {
            viewModel.getAgentState().setValue(false);
        }

        HomeChatEntity item2 = homeFragment.getCurrentChatEntity();
        if (item2 != null) {
            viewModel.saveChat(item2);
        }
        homeFragment.getConversationDelegate().resetStream();

        // Clearing sseClosed makes this run once per close, since drainCharQueue calls it only
        // while sseClosed is true.
        synchronized (charLock) {
            sseClosed = false;
        }
    }

    /**
     * Turns the current answer into a failed one: a blank answer becomes the request-failed text,
     * otherwise the interruption text is appended.
     */
    public void failAnswer() {
        // Clearing first drops queued characters and any pending message_end, so drainCharQueue
        // cannot append to or finish this answer afterwards.
        clearStreamThreadStates();
        HomeChatEntity item = homeFragment.getCurrentChatEntity();
        // Requires a current entity; checkNotNull throws otherwise.
        Intrinsics.checkNotNull(item);

        item.setEnd(true);
        if (StringsKt.isBlank(item.getAnswer())) {
            item.setAnswer(activity.getString(StringRes.request_failed));
        } else {
            item.setAnswer(item.getAnswer() + activity.getString(StringRes.answer_interrupted));
        }
        // The last node is marked with 2 unless it already carries 1.
        finishLastNode(item);
        homeFragment.getHomeChatAdapter().setLoading(false);
        homeFragment.getHomeChatAdapter().notifyItemChanged(0);
        viewModel.getAgentState().setValue(false);

        homeFragment.getConversationDelegate().resetStream();

        homeFragment.getDialogDelegate().updatePtuDialogState();


        PromptDialog dialog = homeFragment.getDrawProcessDialog();
        if (dialog!= null) {
            dialog.dismiss();
        }

    }

    /**
     * Handles one "message" payload: accumulates the raw answer, lets the view model process it,
     * and then shows the new chunk either at once or through charQueue.
     */
    public void appendChunk(ChatMessageEntity dataChat) {
        HomeChatEntity item = homeFragment.getCurrentChatEntity();
        if (item == null) return;
        String chars = dataChat.getAnswer();
        if (chars == null || chars.length() <= 0) return;
        answerText += chars;
        // The processed text replaces answerText, so whatever processStreamChunk removes or
        // rewrites is what later chunks are appended to.
        answerText = viewModel.processStreamChunk(item, answerText, homeFragment.getHomeChatAdapter());
        CharSequence trimmed = StringsKt.trim((CharSequence) answerText);
        // The chunk is not shown when the accumulated text is blank or holds a special tag; while
        // a tag stays in answerText, every following chunk is skipped as well.
        if (!(trimmed.toString().length() > 0) || containsSpecialTag(answerText)) return;

        AppLog.instance.debug("ChatDelegate", "message: " + answerText);
        AppLog.instance.debug("ChatDelegate", "char: " + chars);

        // modes "5" and "1" append directly instead of queueing characters
        if (Intrinsics.areEqual(homeFragment.getChatMode(), "5")
                || Intrinsics.areEqual(homeFragment.getChatMode(), "1")) {
            ChatDelegate self = this;
            // Only the new chunk is appended, not answerText; appendAnswer keeps the running total
            // in the fragment's streamingText.
            final String s = chars;
            activity.runOnUiThread(() -> appendOnUi(self, s));
            return;
        }

        // Each character is queued separately; a chunk "abc" adds 'a', 'b', 'c', which one drain
        // tick of up to 3 characters takes in full.
        synchronized (charLock) {
            for (int i = 0; i < chars.length(); i++) {
                charQueue.offer(chars.charAt(i));
            }
        }
    }

    /**
     * Both values are written under charLock so drainCharQueue never sees endPending without its
     * entity.
     */
    public void markEndPending(ChatMessageEntity dataChat) {
        synchronized (charLock) {
            endPending = true;
            pendingEntity = dataChat;
        }
    }
    /**
     * Ends the current answer after a transport failure, telling a cancelled socket apart from a
     * real error by the exception message "Socket closed".
     */
    public void handleSseFailure(Throwable error,  ChatMessageAdapter chatAdapter) {
        viewModel.getAgentState().setValue(false);

        // The toast is shown only when no stop was requested and the page index is 0; the other
        // updates below happen regardless.
        if (!viewModel.isStopRequested() && viewModel.getPageIndex() == 0) {

            IconToast instance = IconToast.instance;

            String message = activity.getString(StringRes.request_failed);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            IconToast.show$default(instance, message, null, null, 0, 14, null);
        }


        HomeChatEntity item = homeFragment.getCurrentChatEntity();
        if (item != null) {
            item.setEnd(true);
            // A null error has a null message, so it counts as a real failure, not as a closed
            // socket.
            boolean notContainsMessage = !Intrinsics.areEqual(error != null ? error.getMessage() : null, "Socket closed");

            if (notContainsMessage) {
                // An empty answer becomes the request-failed text with stop 0; a partial answer
                // keeps its text, gets stop 1, and viewModel.stopFlow(0) is called.
                if (item.getAnswer().length() == 0) {
                    item.setAnswer(activity.getString(StringRes.request_failed));
                    item.setStop(0);
                } else {
                    item.setStop(1);
                    viewModel.stopFlow(0);
                }
                finishLastNode(item);

            } else {
                item.setStop(1);
                finishLastNode(item);
            }
            // The adapter passed to sendRequest is updated here, not
            // homeFragment.getHomeChatAdapter().
            chatAdapter.setLoading(false);
            chatAdapter.notifyItemChanged(0);
            viewModel.saveChat(item);
            scrollOrFinish();

        }



        // The conversation stream is reset even when there is no current entity.
        homeFragment.getConversationDelegate().resetStream();

    }
    public void processThinkTags(HomeChatEntity item) {
        // Splits homeFragment.getStreamingText() into thinking content (inside <think>…</think>)
        // and the answer that follows the closing tag.

        boolean thinkCompleted = item.isThinkCompleted();



        // Runs only until thinking is marked complete and only once "<think>" has appeared; later
        // chunks already have the think block cut off.
        if (!thinkCompleted && StringsKt.contains(homeFragment.getStreamingText(), "<think>", false)) {

            boolean firstNodeFinished = true;
            List<Node> nodes = item.getNodes();
            if (!nodes.isEmpty()) {
                firstNodeFinished = nodes.get(0).getFinish() == 1;
            }


            // drop nodes whose first entry is not finished yet
            if (!nodes.isEmpty() && !firstNodeFinished) {
                // An unfinished first node means nodes from an earlier phase are still shown, so
                // the list is cleared and row 0 refreshed.
                item.getNodes().clear();
                homeFragment.getHomeChatAdapter().notifyItemChanged(0);
            }

            // closing tag received: thinking is complete
            if (StringsKt.contains(homeFragment.getStreamingText(), "</think>", false)) {
                // For "<think>abc</think>Hi" this stores thinking "abc" and leaves streamingText
                // as "Hi"; the timestamp is in seconds.
                item.setThinkCompleted(true);
                item.setEndThinkTime(System.currentTimeMillis() / 1000);

                // thinking content is the text between the tags
                String afterOpenTag = StringsKt.substringAfter(homeFragment.getStreamingText(), "<think>", homeFragment.getStreamingText());
                String thinking = StringsKt.substringBefore(afterOpenTag, "</think>", afterOpenTag);
                item.setThinkingContent(thinking);

                // the answer continues after the closing tag
                homeFragment.setStreamingText(StringsKt.substringAfter(homeFragment.getStreamingText(), "</think>", homeFragment.getStreamingText()));

            } else {
                // thinking still in progress

                if (item.getBeginThinkTime() == 0) {
                    // The start time is recorded only once, as 0 means it is unset; it is in
                    // seconds like the end time.
                    item.setBeginThinkTime(System.currentTimeMillis() / 1000);

                }

                item.setThinkCompleted(false);

                // everything after the opening tag is the thinking content so far
                String thinkingSoFar = StringsKt.substringAfter(homeFragment.getStreamingText(), "<think>", homeFragment.getStreamingText());
                item.setThinkingContent(thinkingSoFar);

            }

        }

        // Runs on every call, even when no think tag was seen, and rewrites the stored thinking
        // content through the citation and formatting pipeline.
        item.setThinkingContent(replaceWebpageWord(item.getThinkingContent()));



    }

    /**
     * workflow_finished restarts the conversation stream when a new chat is active, and fails the
     * answer when the payload's status is "failed".
     */
    public void handleWorkflowFinished(ChatMessageEntity dataChat) {
        if (homeFragment.isNewChatActive()) {
            homeFragment.setNewChatActive(false);
            homeFragment.getConversationDelegate().beginStream();
        }
        MessageData data = dataChat.getData();
        if (data != null) {
            String status = data.getStatus();
            if (status != null && Intrinsics.areEqual(status, "failed")) {
                failAnswer();
            }
        }
    }



    /**
     * Prepares the current entity for a new answer: stores the task, message and conversation ids,
     * resets the accumulated text, hides the bottom view, and requests a page for the input type.
     */
    public void handleWorkflowStarted(ChatMessageEntity dataChat) {

        String str;
        String conversationId2 = homeFragment.getConversationId2();
        // The draft is saved only when the second conversation id is present but blank; a null id
        // skips this.
        if (conversationId2 != null && StringsKt.isBlank(conversationId2)) {
            viewModel.getDraftState().setValue(homeFragment.getMessageText());
        }

        homeFragment.getConversationDelegate().beginStream();

        MutableLiveData<String> state = viewModel.getUserIdState();
        str = "";
        String taskId = dataChat.getTaskId();
        if (taskId == null) {
            taskId = str;
        }
        // A missing task id is stored as "", and likewise a missing message id or conversation id
        // on the entity below.
        state.setValue(taskId);

        // The fragment receives the conversation id as-is, possibly null, while the entity gets ""
        // in that case.
        homeFragment.setConversationId(dataChat.getConversationId());
        HomeChatEntity item = homeFragment.getCurrentChatEntity();
        Intrinsics.checkNotNull(item);
        String messageId = dataChat.getMessageId();
        if (messageId == null) {
            messageId = str;
        }
        item.setId(messageId);
        HomeChatEntity item2 = homeFragment.getCurrentChatEntity();
        Intrinsics.checkNotNull(item2);
        String conversationId = dataChat.getConversationId();
        if (conversationId != null) {
            str = conversationId;
        }
        item2.setConversationId(str);
        homeFragment.setStreamingText("");
        // Both accumulators start empty, so text from a previous answer never prefixes this one.
        answerText = "";
        View bottomView = chatBinding.relativeLayout;
        Intrinsics.checkNotNullExpressionValue(bottomView, "bottomPosition");
        // Hiding the bottom view (GONE) enables the delayed scroll-to-end posts in appendAnswer,
        // finishMessage and scrollOrFinish.
        bottomView.setVisibility(8);

        MainViewModel viewModel = this.viewModel;


        HomeChatEntity item3 = homeFragment.getCurrentChatEntity();



        Intrinsics.checkNotNull(item3);
        viewModel.saveChat(item3);
        if (Intrinsics.areEqual(homeFragment.getChatMode(), "5")) {
            homeFragment.setNetworkBusy(false);
            homeFragment.setStyleName("");
            homeFragment.setDraftTitle(null);
        }
        if (Intrinsics.areEqual(homeFragment.getChatMode(), "1")) {
            homeFragment.setUserScrolling(false);
        }




        HomeChatEntity item4 = homeFragment.getCurrentChatEntity();
        Intrinsics.checkNotNull(item4);
        // Page index is 1 for input type "1", 4 for type "5", otherwise 0; inputs must be non-null
        // or getType throws.
        int i = Intrinsics.areEqual(item4.getInputs().getType(), "1") ? 1 : 0;
        HomeChatEntity item5 = homeFragment.getCurrentChatEntity();
        Intrinsics.checkNotNull(item5);
        if (Intrinsics.areEqual(item5.getInputs().getType(), "5")) {


                i = 4;
        }


        viewModel.fetchPage(i);
        UserSession userSession = UserSession.INSTANCE;
        // Each started workflow counts once toward the guest usage count when a guest token is
        // held.
        if (userSession.hasGuestToken()) {
            userSession.incrementGuestUsageCount();
        }
    }

    // Returns false for text without '|'; otherwise true until a Markdown table
    // header row and its separator row have both been received.
    public boolean containsTable(String content) {
        if (!StringsKt.contains(content, "|", false)) return false;

        if (!StringsKt.contains(content, "|", false) &&
                !StringsKt.contains(content, "-", false)) return false;

        String[] lines = (String[]) StringsKt.split(content, new String[]{"\n"}, false, 0).toArray(new String[0]);

        // i records that a pipe-terminated header line was seen; z records that a later such line
        // qualified as the separator.
        int i = 0, i2 = 0;
        boolean z = false;
        while (i2 < lines.length) {
            String str = lines[i2];
            int i3 = i2 + 1;
            String obj = StringsKt.trim((CharSequence) str).toString();
            if (obj.length() != 0 && StringsKt.contains(obj, "|", false) && StringsKt.endsWith(obj, "|", false)) {
                if (i == 0) {
                    i = 1;
                } else if (!z) {
                    int i4 = i3;
                    int i5 = 0;
                    for (int i6 = 0; i6 < obj.length(); i6++) {
                        if (obj.charAt(i6) == '-') {
                            i5++;
                        }
                    }

                    int i6 = 0;
                    for (int i7 = 0; i7 < obj.length(); i7++) {
                        if (obj.charAt(i7) == '|') {
                            i6++;
                        }
                    }

                    int i8 = i6 - 1;
                    // A line qualifies when its dash count is at least its pipe count minus one;
                    // "|---|---|" has 6 dashes and 3 pipes, and 6 >= 2.
                    z = i5 >= i8;
                    i3 = i4;
                }
            }
            i2 = i3;
        }

        // Example: "| a | b |" alone returns true, and adding "|---|---|" returns false; text with
        // '|' but no line ending in '|' also returns true.
        return i == 0 || !z;
    }

    /**
     * Node and reference tags match anywhere in the text, but the weather tag only at the very
     * start.
     */
    public boolean containsSpecialTag(String str) {
        return StringsKt.contains(str, "[[node]]", false)
                || StringsKt.contains(str, "[[/node]]", false)
                || StringsKt.contains(str, "[[reference]]", false)
                || StringsKt.contains(str, "[[/reference]]", false)
                || StringsKt.contains(str, "[[node_end]]", false)
                || StringsKt.contains(str, "[[/node_end]]", false)
                || StringsKt.startsWith(str, "[[weather]]", false);
    }

    public boolean containsThinkTag(String str) {
        return StringsKt.contains(str, "<think>", false)
                || StringsKt.contains(str, "</think>", false)
                || StringsKt.startsWith(str, "<", false);
    }

    /**
     * Empty node lists are left alone; only the last node changes, and only when its finish value
     * is not 1.
     */
    public void finishLastNode(HomeChatEntity entity) {
        Node lastNode;
        List<Node> nodes = entity.getNodes();
        if (!nodes.isEmpty()) {
            Node node = (Node) CollectionsKt.last(entity.getNodes());
            if (node.getFinish() != 1) {
                lastNode = node;
                lastNode.setFinish(2);
            }
        }
    }

    /**
     * Called from OkHttp threads; the lock is shared with pollEvents and the clearing in onOpen.
     */
    public void enqueueEvent(String str) {
        synchronized (messageLock) {
            pendingMessages.offer(str);
        }
    }

    /**
     * Applies the same two rewrites that also end replaceWebpageWord's pipeline, in the same
     * order.
     */
    public String decodeText(String inputText) {
        CitationMarkdown.Companion markdown = CitationMarkdown.Companion;
        String latexText = markdown.convertLatexDelimiters(inputText);
        return markdown.fixBoldLineBreaks(latexText);
    }

    /**
     * Runs on the main thread each tick: moves up to charsPerFlush characters to appendAnswer,
     * then finishes the answer or resets the stream once the queue is empty.
     */
    public void drainCharQueue() {
        int i;
        StringBuilder sb = new StringBuilder();
        synchronized (charLock) {
            for (int i2 = 0; i2 < charsPerFlush; i2++) {
                if (charQueue.isEmpty()) {
                    break;
                }
                Character poll = charQueue.poll();
                if (poll != null) {
                    sb.append(poll.charValue());
                }
            }
        }
        if (sb.length() > 0) {
            // runOnUiThread runs the action at once when already on the UI thread, as this loop
            // is.
            activity.runOnUiThread(() -> appendBuilderOnUi(ChatDelegate.this, sb));
        }

        synchronized (charLock) {
            // The finish is posted only when every queued character has been shown after
            // message_end.
            i = (charQueue.isEmpty()  && endPending) ? 1 : 0;
        }
        if (i != 0) {
            activity.runOnUiThread(() -> finishIfQueueEmpty(ChatDelegate.this));
        }
        synchronized (charLock) {
            // A close without a pending message_end resets the stream once the queue is empty;
            // finishMessage and resetStreamState both clear sseClosed, so this fires once.
            boolean z2 =  charQueue.isEmpty() && sseClosed  && !endPending;
            i = z2 ? 1 : 0;
        }
        if (i != 0) {
            activity.runOnUiThread(() -> stopWhenIdle(ChatDelegate.this));
        }
    }

    /**
     * Moves handling onto the UI thread, where handleChatEvent updates LiveData and views.
     */
    public void dispatchEvent(String event) {
        activity.runOnUiThread(() -> handleChatEvent(ChatDelegate.this, event));
    }

    /**
     * Takes at most one payload per tick; an empty queue does nothing.
     */
    public void pollEvents() {
        String msg;
        synchronized (messageLock) {
            msg = pendingMessages.poll();
        }
        if (msg != null) {
            // When a stop was requested the payload just taken and everything still queued are
            // discarded without handling.
            if (viewModel.isStopRequested()) {
                synchronized (messageLock) {
                    pendingMessages.clear();
                }
                return;
            }

            // The close marker only sets sseClosed; the actual reset waits until drainCharQueue
            // has emptied charQueue.
            if (StringsKt.startsWith(msg, "onClosed", false)) {
                synchronized (charLock) {
                    sseClosed = true;
                }
            } else {
                dispatchEvent(msg);
            }
        }
    }

    public String replaceWebpageWord(String t) {
        // Case-insensitively replaces "webpage" and at most one following whitespace character
        // with a fixed Chinese word before the citation rewrites run.
        Regex regex = new Regex("(?i)webpage\\s?");
        String processingContent = regex.replace(t, "网页");

        CitationMarkdown.Companion markdown = CitationMarkdown.Companion;
        processingContent = markdown.renameCitations(processingContent);
        processingContent = markdown.stripAnchorTags(processingContent);
        processingContent = markdown.stripIncompleteAnchor(processingContent);
        processingContent = markdown.convertLatexDelimiters(processingContent);
        processingContent = markdown.fixBoldLineBreaks(processingContent);
        processingContent = markdown.normalizeLinks(processingContent);
        return processingContent;
    }

    /**
     * With the bottom view hidden it posts a scroll to the end; otherwise it schedules an update
     * through the recycler view manager.
     */
    public void scrollOrFinish() {
            View bottomView = chatBinding.relativeLayout;
            java.lang.String visibility = "bottomPosition";
            Intrinsics.checkNotNullExpressionValue(bottomView, visibility);
            if (bottomView.getVisibility() == 8) {
                ChatDelegate self = this;
                chatBinding.listView.post(()-> scrollToEndFromHandler(self));
            } else {
                homeFragment.getRecyclerViewManager().scheduleUpdate();
            }
        }



    /**
     * Starts the character-drain loop; stream flags and charQueue are cleared first so leftovers
     * from an earlier answer are not shown.
     */
    public void startPolling() {
        clearStreamThreadStates();
        pollHandler = new Handler(Looper.getMainLooper());
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                drainTick(ChatDelegate.this);
                Handler handler = getPollHandler(ChatDelegate.this);
                if (handler != null) {
                    // The loop reposts itself every pollIntervalMs while pollHandler is set;
                    // stopPolling nulls it and removes the pending run.
                    handler.postDelayed(this, getPollIntervalMs(ChatDelegate.this));
                }
            }
        };
        pollRunnable = r1;
        if (pollHandler != null) {
            pollHandler.post(r1);
        }
    }

    /**
     * Starts the payload loop that calls pollEvents every flushIntervalMs; unlike startPolling it
     * does not clear any state.
     */
    public void startFlushing() {
        flushHandler = new Handler(Looper.getMainLooper());
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                pollTick(ChatDelegate.this);
                Handler handler = getFlushHandler(ChatDelegate.this);
                if (handler != null) {
                    // The field is read on each run, so once stopFlushing nulls it the loop does
                    // not repost.
                    handler.postDelayed(this, getFlushIntervalMs(ChatDelegate.this));
                }
            }
        };
        flushRunnable = r1;
        if (flushHandler != null) {
            flushHandler.post(r1);
        }
    }

    /**
     * Removes the pending drain run, drops the handler and clears charQueue and the end flags.
     */
    public void stopPolling() {
        if (pollHandler != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }
        pollHandler = null;
        pollRunnable = null;
        clearStreamThreadStates();
    }

    public void stopFlushing() {
        if (flushHandler != null) {
            flushHandler.removeCallbacks(flushRunnable);
        }
        flushHandler = null;
        flushRunnable = null;
    }

    /**
     * Cancels the stream and marks the item at index i stopped, unless it already ended; i must be
     * non-negative, as only the upper bound is checked.
     */
    public void stopSse(ChatMessageAdapter chatAdapter, int i) {
        Intrinsics.checkNotNullParameter(chatAdapter, "chatAdapter");

        if (eventSource != null) {
            eventSource.cancel();
        }
        viewModel.getAgentState().setValue(false);

        // Queued characters and a pending message_end are dropped, so nothing is appended or
        // finished after the stop.
        clearStreamThreadStates();
        AppLog.instance.debug("Main","stopSSE " + chatAdapter.isLoading());

        HomeChatEntity item = null;
        if (!chatAdapter.getItems().isEmpty() && i < chatAdapter.getItems().size()) {
            Intrinsics.checkNotNullExpressionValue(chatAdapter.getItems().get(i), "get(...)");

            item = (HomeChatEntity) chatAdapter.getItems().get(i);
        }
        // An item that already ended keeps its end state, stop value and nodes.
        if (item != null && !item.isEnd()) {
            item.setEnd(true);
            item.setStop(1);
            finishLastNode(item);

        }

        // Loading is cleared and row 0 refreshed even when no item was found at index i.
        chatAdapter.setLoading(false);
        chatAdapter.notifyItemChanged(0);
    }


    /**
     * Resets only the character-side state under charLock; pendingMessages is cleared separately
     * in onOpen and, after a stop request, by pollEvents.
     */
    public void clearStreamThreadStates() {
        synchronized (charLock) {
            charQueue.clear();
            endPending = false;
            sseClosed = false;
            pendingEntity = null;
        }
    }
}
