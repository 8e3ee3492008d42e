/*
 * Streams a chat answer over server-sent events and renders it on the main thread as if it were
 * being typed. startStream posts the request as JSON, and the listener's callbacks push raw event
 * payloads onto eventQueue. A 10 ms main-looper poll then dispatches one payload per tick to
 * handleEvent, which routes it by event type. Message deltas are split into characters on
 * charQueue, and a 20 ms flush timer hands them to the UI two at a time. When the queue drains,
 * either finishMessage or onStreamIdle closes the turn, depending on whether a message_end or only
 * a close arrived. Both timers must be started by the caller; eventLock and charLock guard the
 * state shared between the network and main threads.
 */
package app.chat2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.B_2;

import app.api.ApiProvider;
import app.api.AuthHttpClientFactory;

import app.ui.binding.MainDrawerBinding;

import app.chat.ChatMessageAdapter;

import com.dormedex.app.MainActivity;
import com.dormedex.app.dialog.PromptDialog;
import com.dormedex.app.entity.ChatMessageEntity;
import com.dormedex.app.entity.ChatMessageEvent;
import com.dormedex.app.entity.HomeChatEntity;
import com.dormedex.app.entity.MessageFile;
import com.dormedex.app.entity.Node;
import com.dormedex.app.entity.RequestData;
import com.dormedex.app.service.SSEForegroundService;

import app.common.AppLog;
import app.common.CitationMarkdown;
import app.common.IconToast;
import app.common.MainThreadScheduler;
import app.common.UserSession;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import k8.C_2;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import app.resources.StringRes;

import app.viewmodel2.MainViewModel;

import Y5.f_2;

public final class ChatDelegate {
    /**
     * Owning screen; nearly every UI update here reads or writes the current HomeChatEntity and
     * text through it.
     */
    public final MainActivity activity;
    public final MainViewModel viewModel;
    public final MainDrawerBinding binding;
    /**
     * Built once from the authenticated client, so every stream opened by startStream uses the
     * same auth setup.
     */
    public final EventSource.Factory eventSourceFactory;
    /**
     * Latest opened stream; stopStream cancels it, and a new startStream replaces it without
     * cancelling the previous one.
     */
    public EventSource sseSource;

    /**
     * Raw event payloads from the SSE thread, plus the "onClosed" marker, in arrival order;
     * guarded by eventLock.
     */
    public final LinkedList eventQueue = new LinkedList<>();
    public final Object eventLock = new Object();
    /**
     * Characters waiting to be shown, guarded by charLock together with messageEnded, streamClosed
     * and pendingMessage.
     */
    public final LinkedList charQueue = new LinkedList<>();
    public final Object charLock = new Object();
    public Handler queueHandler;
    public Runnable queueRunnable;
    public Handler flushHandler;
    public Runnable flushRunnable;
    /**
     * Poll tick: at most one queued event is dispatched every 10 ms, so at most about 100 events
     * per second.
     */
    public final long pollIntervalMs = 10L;
    public final long flushIntervalMs = 20L;
    /**
     * With flushIntervalMs this caps rendering at 2 chars per 20 ms, about 100 chars per second; a
     * 300-char answer takes roughly 3 s to appear.
     */
    public final int charsPerFlush = 2;
    public final long stopDelayMs = 1500L;
    public final long bottomCheckDelayMs = 500L;
    /**
     * Set by message_end; once charQueue is empty, flushChars finishes pendingMessage on every
     * tick until resetPendingState clears this.
     */
    public boolean messageEnded;
    /**
     * Set when the close marker is drained; with messageEnded still false, flushChars treats the
     * stream as ended without a final message.
     */
    public boolean streamClosed;
    public ChatMessageEntity pendingMessage;

    /**
     * Concatenation of all delta chunks for the current answer after processStreamChunk; reset on
     * workflow_started.
     */
    public String accumulatedAnswer = "";

    public ChatDelegate(MainActivity activity, MainViewModel viewModel, MainDrawerBinding binding) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
        this.eventSourceFactory = EventSources.createFactory(AuthHttpClientFactory.INSTANCE.createClient());
    }

    public final void startStream(RequestData requestData, ChatMessageAdapter chatAdapter) {
        // With no items there is no chat row to update, so no request is sent.
        if (chatAdapter.getItems().isEmpty()) {
            return;
        }

        viewModel.getAgentState().n(Boolean.TRUE);

        EventSourceListener listener = new EventSourceListener() {
            @Override
            public void onClosed(EventSource eventSource) {
                System.out.println((Object) "SSE Connection closed");
                enqueueEvent("onClosed");
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                AppLog.instance.debug("Main", "Received SSE Event: " + data);
                enqueueEvent(data);
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable throwable, Response response) {
                String message = "SSE Failure: " + (throwable != null ? throwable.getMessage() : null);
                System.out.println((Object) message);

                activity.runOnUiThread(() -> onStreamError(throwable, chatAdapter));
            }

            @Override
            public void onOpen(EventSource eventSource, Response response) {
                System.out.println((Object) "SSE Connection opened");
                viewModel.setFlagRecording(false);

                synchronized (eventLock) {
                    eventQueue.clear();
                }
                resetPendingState();

                ChatPanelController panelController = activity.getRecyclerViewDelegate();
                // Only scroll when the question at index 1 carries no image attachment
                boolean scrollToBottom = false;
                // With fewer than two items, scrollToLatest receives false.
                if (chatAdapter.getItems().size() > 1) {
                    List<MessageFile> messageFiles = ((HomeChatEntity) chatAdapter.getItems().get(1)).getMessageFiles();
                    if (messageFiles.size() != 0) {
                        List<MessageFile> messageFiles2 = ((HomeChatEntity) chatAdapter.getItems().get(1)).getMessageFiles();
                        if (!"image".equals(messageFiles2.get(0).getType())) {
                            scrollToBottom = true;
                        }
                    } else {
                        scrollToBottom = true;
                    }
                }
                panelController.scrollToLatest(scrollToBottom);
            }
        };

        AppLog.instance.debug("Main", "requestData: " + requestData);
        // The body is the JSON form of requestData, sent as application/json to the chat-messages
        // endpoint under the base URL.
        f_2 jsonAdapter = ApiProvider.INSTANCE.getJsonConfig().c(RequestData.class);
        RequestBody.Companion companion = RequestBody.Companion;
        String json = jsonAdapter.toJson(requestData);
        RequestBody body = companion.create(json, MediaType.Companion.a("application/json"));

        Request request = new Request.Builder()
                .j(ApiProvider.INSTANCE.getBaseUrl() + "v1/chat-messages")
                .g(body)
                .b();

        // Opening the source starts the connection; nothing is received until the poll timer is
        // running to drain eventQueue.
        sseSource = eventSourceFactory.newEventSource(request, listener);
    }

    public final void enqueueEvent(String data) {
        synchronized (eventLock) {
            eventQueue.offer(data);
        }
    }

    /**
     * Runs on the UI thread. Payloads that don't parse to an entity with an event, and event types
     * outside these five cases, are ignored; any exception is logged and swallowed.
     */
    private void handleEvent(String dataJson) {
        try {
            viewModel.getAgentState().n(Boolean.TRUE);
            f_2 adapter = ApiProvider.INSTANCE.getJsonConfig().c(ChatMessageEntity.class);

            ChatMessageEntity event = (ChatMessageEntity) adapter.fromJson(dataJson);
            ChatMessageEvent chatEvent = event != null ? event.getEvent() : null;
            if (chatEvent == null) {
                return;
            }
            switch (chatEvent) {
                case workflow_started:
                    handleWorkflowStarted(event);
                    break;
                case error:
                    handleErrorEvent();
                    break;
                case workflow_finished:
                    handleWorkflowFinished();
                    break;
                case message:
                    handleMessageDelta(event);
                    break;
                case message_end:
                    handleMessageEnd(event);
                    break;
            }
        } catch (Exception e) {
            AppLog.instance.debug("ChatDelegate", "Error processing message: " + e.getMessage());
        }
    }

    /**
     * Takes at most one payload per call. A requested stop drops that payload and everything still
     * queued, and any payload starting with "onClosed" is treated as the close marker.
     */
    public final void drainEvents() {
        String eventData;
        synchronized (eventLock) {
            eventData = (String) eventQueue.poll();
        }
        if (eventData == null) {
            return;
        }
        if (viewModel.isStopRequested()) {
            synchronized (eventLock) {
                eventQueue.clear();
            }
            return;
        }
        if (eventData.startsWith("onClosed")) {
            synchronized (charLock) {
                streamClosed = true;
            }
        } else {
            dispatchEvent(eventData);
        }
    }

    public final void dispatchEvent(String data) {
        // Each payload is posted separately, so handleEvent calls run in queue order on the UI
        // thread.
        activity.runOnUiThread(() -> handleEvent(data));
    }

    /**
     * Reached from onFailure on the UI thread. The toast only appears when no stop was requested
     * and page index 0 is showing.
     */
    public final void onStreamError(Throwable throwable, ChatMessageAdapter chatAdapter) {
        viewModel.getAgentState().n(Boolean.FALSE);
        if (!viewModel.isStopRequested() && viewModel.getPageIndex() == 0) {
            IconToast iconToast = IconToast.instance;
            String string = activity.getString(StringRes.request_failed);
            IconToast.showMessage$default(iconToast, string, null, null, 0, 14, null);
        }
        HomeChatEntity chat = activity.getHomeChat();
        if (chat != null) {
            chat.setEnd(true);
            // A closed socket means the user stopped the stream
            if (!"Socket closed".equals(throwable != null ? throwable.getMessage() : null)) {
                if (chat.getAnswer().length() == 0) {
                    chat.setAnswer(activity.getString(StringRes.request_failed));
                    chat.setStop(0);
                } else {
                    chat.setStop(1);
                    MainViewModel.loadHistory$default(viewModel, 0, 1, null);
                }
                markLastNodeStopped(chat);
            } else {
                chat.setStop(1);
                markLastNodeStopped(chat);
            }
            chatAdapter.setLoading(false);
            chatAdapter.notifyItemChanged(0);
            viewModel.saveChat(chat);
            updateScrollState();
        }
        activity.getConversationDelegate().stop();
    }

    /**
     * Clears leftover characters and flags first, so a new stream doesn't replay the previous
     * answer's tail.
     */
    public final void startFlushTimer() {
        resetPendingState();
        flushHandler = new Handler(Looper.getMainLooper());
        Runnable flushTask = new Runnable() {
            @Override
            public void run() {
                flushChars();
                Handler handler = flushHandler;
                if (handler != null) {
                    handler.postDelayed(this, flushIntervalMs);
                }
            }
        };
        this.flushRunnable = flushTask;
        Handler handler = flushHandler;
        if (handler != null) {
            handler.post(flushTask);
        }
    }

    /**
     * Removes any pending tick and clears the queue and flags, which also drops characters not yet
     * shown.
     */
    public final void stopFlushTimer() {
        Handler handler = flushHandler;
        if (handler != null) {
            Runnable runnable = flushRunnable;
            handler.removeCallbacks(runnable);
        }

        flushHandler = null;
        flushRunnable = null;
        resetPendingState();
    }

    /**
     * Same self-rescheduling pattern as the flush timer, but draining eventQueue every 10 ms.
     */
    public final void startPollTimer() {
        queueHandler = new Handler(Looper.getMainLooper());
        Runnable pollTask = new Runnable() {
            @Override
            public void run() {
                drainEvents();
                Handler handler = queueHandler;
                if (handler != null) {
                    handler.postDelayed(this, pollIntervalMs);
                }
            }
        };
        this.queueRunnable = pollTask;
        Handler handler = queueHandler;
        if (handler != null) {
            handler.post(pollTask);
        }
    }

    /**
     * Leaves eventQueue intact; events stay queued until the timer restarts or onOpen clears them.
     */
    public final void stopPollTimer() {
        Handler handler = queueHandler;
        if (handler != null) {
            Runnable runnable = queueRunnable;
            handler.removeCallbacks(runnable);
        }

        queueHandler = null;
        queueRunnable = null;
    }

    /**
     * Cancels the connection and marks the item at position stopped. The timers keep running, and
     * onClosed/onFailure callbacks may still arrive.
     */
    public final void stopStream(ChatMessageAdapter chatAdapter, int position) {
        EventSource source = sseSource;
        if (source != null) {
            source.cancel();
        }
        viewModel.getAgentState().n(Boolean.FALSE);
        resetPendingState();
        if (!chatAdapter.getItems().isEmpty()) {
            HomeChatEntity chat = (HomeChatEntity) chatAdapter.getItems().get(position);
            chat.setEnd(true);
            chat.setStop(1);
            markLastNodeStopped(chat);
        }
        chatAdapter.setLoading(false);
        chatAdapter.notifyItemChanged(0);
    }

    /**
     * Single point that clears everything guarded by charLock; called on open, timer start/stop,
     * errors, stop and after finishing.
     */
    public final void resetPendingState() {
        synchronized (charLock) {
            charQueue.clear();
            messageEnded = false;
            streamClosed = false;
            pendingMessage = null;
        }
    }

    // Moves a few queued characters per tick to the UI to render the answer as typing
    public final void flushChars() {
        StringBuilder buffer = new StringBuilder();

        synchronized (charLock) {
            int consumed = charsPerFlush;

            // Takes up to charsPerFlush characters; if fewer are queued, only those are sent. The
            // lock is released before any UI work.
            for (int i = 0; i < consumed; i++) {
                if (!charQueue.isEmpty()) {
                    Character ch = (Character) charQueue.poll();
                    if (ch != null) {
                        buffer.append(ch.charValue());
                    }
                }
            }
        }

        if (buffer.length() > 0) {
            activity.runOnUiThread(() -> onCharsReceived(buffer));
        }

        boolean shouldFinish;
        synchronized (charLock) {
            // Evaluated after the flush, so a message finishes on the same tick its last
            // characters are shown.
            shouldFinish = charQueue.isEmpty() && messageEnded;
        }

        if (shouldFinish) {
            // The flush tick already runs on the main looper, so runOnUiThread runs this
            // immediately; finishMessage then resets messageEnded, so it fires only once.
            activity.runOnUiThread(() -> finishPendingMessage());
        }

        boolean isIdle;
        synchronized (charLock) {
            // A close without message_end ends the turn through onStreamIdle, which clears
            // streamClosed so this fires once.
            isIdle = charQueue.isEmpty() && streamClosed && !messageEnded;
        }

        if (isIdle) {
            activity.runOnUiThread(() -> onStreamIdle());
        }
    }

    /**
     * Appends the flushed chars to the text read back through getSessionId. That text only becomes
     * the visible answer when it holds no think tag and doesn't start with "<".
     */
    private void onCharsReceived(StringBuilder chars) {
        HomeChatEntity chat = activity.getHomeChat();
        if (chat != null) {
            activity.setCurrentPhotoPath(activity.getSessionId() + chars);
            AppLog.instance.debug("Main", "chars: " + chars);
            AppLog.instance.debug("Main", "answer: " + activity.getSessionId());
            // Any deep-thinking value other than "0" routes the text through think-tag handling
            // first.
            if (!"0".equals(chat.getInputs().getDeepThinking())) {
                updateThinking(chat);
            }
            if (!containsThinkTag(activity.getSessionId())) {
                activity.setCurrentPhotoPath(cleanText(activity.getSessionId()));
                chat.setAnswer(activity.getSessionId());
            }
            viewModel.saveChat(chat);
            // While a table header or separator row is missing, list redraws are held back so a
            // half-built table isn't rendered.
            boolean tableIncomplete = isMarkdownTableIncomplete(activity.getSessionId());
            // Redraws happen only with speech enabled or state code "5" or "1". Otherwise the chat
            // is just saved.
            if (activity.isSpeechEnabled() || "5".equals(activity.getStateCode()) || "1".equals(activity.getStateCode())) {
                if (!"5".equals(activity.getStateCode()) && !"1".equals(activity.getStateCode())) {
                    if (!tableIncomplete) {
                        activity.onAnswerUpdated();
                        return;
                    }
                } else {
                    if ("5".equals(activity.getStateCode())) {
                        PromptDialog dialog = activity.getCurrentDialog();
                        if (dialog != null) {
                            dialog.showResult(chat.getAnswer());
                        }
                    }
                    if ("1".equals(activity.getStateCode())) {
                        activity.getDialogDelegate().hideLoading();
                    }
                    if (!tableIncomplete) {
                        activity.getListAdapter().notifyItemChanged(0);
                    }
                    View bottomPosition = binding.contentContainer;
                    // 8 is View.GONE; the list is scrolled after 500 ms only while the bottom
                    // container is hidden.
                    if (bottomPosition.getVisibility() == 8) {
                        MainThreadScheduler.getInstance().postDelayed(500L, () -> postScrollAfterDelay(this));
                    }
                }
            }
        }
    }

    /**
     * Null or empty chunks are dropped. Only the chunk's own characters are queued, not the
     * processed accumulated text.
     */
    public final void handleMessageDelta(ChatMessageEntity owner) {
        HomeChatEntity chat = activity.getHomeChat();
        if (chat != null) {
            String chunk = owner.getAnswer();
            if (chunk == null) {
                return;
            }
            if (chunk.length() <= 0) {
                chunk = null;
            }
            if (chunk == null) {
                return;
            }
            accumulatedAnswer = accumulatedAnswer + chunk;
            accumulatedAnswer = viewModel.processStreamChunk(chat, accumulatedAnswer, activity.getListAdapter());
            // When the processed text fails this check or carries a node, reference or weather
            // tag, the chunk is not queued, though it stays in accumulatedAnswer.
            if (C_2.P0(accumulatedAnswer).toString().length() <= 0 || containsSpecialTag(accumulatedAnswer)) {
                return;
            }
            AppLog.instance.debug("ChatDelegate", "message: " + accumulatedAnswer);
            AppLog.instance.debug("ChatDelegate", "char: " + chunk);
            synchronized (charLock) {
                for (int i = 0; i < chunk.length(); i++) {
                    char ch = chunk.charAt(i);
                    charQueue.offer(ch);
                }
            }
        }
    }

    /**
     * Binds the turn to the server's task, message and conversation ids, with null ids stored as
     * "". It also resets the streamed text for the new answer.
     */
    public final void handleWorkflowStarted(ChatMessageEntity owner) {
        String draftText = activity.getDraftText();
        if (draftText != null && C_2.a0(draftText)) {
            viewModel.getDraftState().n(activity.getSearchKeyword());
        }

        activity.getConversationDelegate().start();
        B_2 userIdState = viewModel.getUserIdState();
        String taskId = owner.getTaskId();
        if (taskId == null) {
            taskId = "";
        }

        userIdState.n(taskId);
        activity.setDraftText(owner.getConversationId());
        HomeChatEntity chatEntity = activity.getHomeChat();
        String messageId = owner.getMessageId();
        if (messageId == null) {
            messageId = "";
        }

        chatEntity.setId(messageId);
        HomeChatEntity chatEntity2 = activity.getHomeChat();
        String conversationId = owner.getConversationId();
        if (conversationId == null) {
            conversationId = "";
        }

        chatEntity2.setConversationId(conversationId);
        activity.setCurrentPhotoPath("");
        accumulatedAnswer = "";
        // With an empty state code, node progress restarts with one default node in place of any
        // earlier nodes.
        if ("".equals(activity.getStateCode())) {
            HomeChatEntity chat = activity.getHomeChat();
            chat.getNodes().clear();
            String nodeName = activity.getString(StringRes.default_node_name);
            Node node = new Node(0, nodeName, 0, (String) null, null, null, 60, null);
            HomeChatEntity chat2 = activity.getHomeChat();
            chat2.getNodes().add(node);
            activity.getListAdapter().notifyItemChanged(0);
        }

        View bottomPosition = binding.contentContainer;
        bottomPosition.setVisibility(8);
        HomeChatEntity chat3 = activity.getHomeChat();
        viewModel.saveChat(chat3);
        if ("5".equals(activity.getStateCode())) {
            activity.setFileMode(false);
            activity.setChatTitle("");
            activity.setLastInput(null);
        }

        if ("1".equals(activity.getStateCode())) {
            activity.setPreviewing(false);
        }

        HomeChatEntity chat4 = activity.getHomeChat();
        // Input type "5" maps to page 4, "1" to page 1 and anything else to page 0.
        int typePage = "1".equals(chat4.getInputs().getType()) ? 1 : 0;
        HomeChatEntity chat5 = activity.getHomeChat();
        int pageType = "5".equals(chat5.getInputs().getType()) ? 4 : typePage;

        viewModel.fetchPage(pageType);
        UserSession session = UserSession.INSTANCE;
        if (session.hasGuestToken()) {
            session.incrementGuestUsageCount();
        }
    }

    /**
     * Only records the end; the message is finished later by flushChars once every queued
     * character has been shown.
     */
    public final void handleMessageEnd(ChatMessageEntity owner) {
        synchronized (charLock) {
            messageEnded = true;
            pendingMessage = owner;
        }
    }

    /**
     * Acts only while an upload is flagged: clears the flag and starts the conversation delegate
     * again.
     */
    public final void handleWorkflowFinished() {
        if (activity.isUploading()) {
            activity.setUploading(false);
            activity.getConversationDelegate().start();
        }
    }

    /**
     * Marks every node finished (1) and the chat ended with stop 0. It then decides whether to
     * load suggested questions before saving and resetting state.
     */
    public final void finishMessage(ChatMessageEntity owner) {
        HomeChatEntity homeChatEntity = activity.getHomeChat();
        if (homeChatEntity != null) {
            Iterator iterator = homeChatEntity.getNodes().iterator();

            while (iterator.hasNext()) {
                Node node = (Node) iterator.next();
                node.setFinish(1);
            }

            homeChatEntity.setEnd(true);
            homeChatEntity.setStop(0);
            if ("1".equals(activity.getStateCode())) {
                activity.setPreviewing(true);
                activity.getDialogDelegate().hideLoading();
            }
        }

        activity.getListAdapter().setLoading(false);
        activity.getListAdapter().notifyItemChanged(0);
        if (activity.isSpeechEnabled() || "5".equals(activity.getStateCode()) || "1".equals(activity.getStateCode())) {
            View bottomPosition = binding.contentContainer;
            if (bottomPosition.getVisibility() == 8) {
                MainThreadScheduler.getInstance().postDelayed(bottomCheckDelayMs, () -> postScrollToBottom(this));
            }
        }

        String answer = activity.getHomeChat().getAnswer();
        String noSuggestionMarker = activity.getString(StringRes.no_suggestion_marker);
        MessageFile file = null;
        // Suggested questions are loaded only for plain text answers outside mode "5"
        suggestions:
        {
            // Answers containing the no-suggestion marker, answers whose first attachment is an
            // image, and state code "5" all skip suggestions.
            if (!answer.contains(noSuggestionMarker)) {
                if (activity.getHomeChat().getMessageFiles() != null) {
                    Collection messageFiles = activity.getHomeChat().getMessageFiles();
                    if (!messageFiles.isEmpty()) {
                        List<MessageFile> files = activity.getHomeChat().getMessageFiles();
                        if (files != null) {
                            file = files.get(0);
                        }
                        if ("image".equals(file.getType())) {
                            viewModel.getAgentState().n(Boolean.FALSE);
                            break suggestions;
                        }
                    }
                }
                if (!"5".equals(activity.getStateCode())) {
                    String messageId = owner.getMessageId();
                    if (messageId != null) {
                        // The list shows loading and the recycler is disabled while suggestions
                        // for this message id load.
                        activity.getListAdapter().setLoading(true);
                        activity.getListAdapter().notifyItemChanged(0);
                        activity.getRecyclerViewManager().setEnabled(false);
                        viewModel.loadSuggested(messageId);
                    }
                } else {
                    viewModel.getAgentState().n(Boolean.FALSE);
                }
            } else {
                viewModel.getAgentState().n(Boolean.FALSE);
            }
        }

        activity.getConversationDelegate().stop();
        HomeChatEntity chat = activity.getHomeChat();
        viewModel.saveChat(chat);
        if ("5".equals(activity.getStateCode())) {
            HomeChatEntity current = activity.getHomeChat();
            if (current.getAnswer().length() > 0) {
                PromptDialog dialog = activity.getCurrentDialog();
                if (dialog != null) {
                    dialog.showResult(activity.getHomeChat().getAnswer());
                }
            }
        }

        // Starts the foreground service with a fixed completion message.
        SSEForegroundService.Companion.start(activity, "回答生成完成");
        // Clears messageEnded and pendingMessage so the flush tick stops finishing this message
        // again.
        resetPendingState();
    }

    private void finishPendingMessage() {
        ChatMessageEntity message = pendingMessage;
        if (message != null) {
            finishMessage(message);
        }
    }

    /**
     * Ends a turn that closed without message_end: saves what was shown and stops the conversation
     * delegate.
     */
    public final void onStreamIdle() {
        viewModel.getAgentState().n(Boolean.FALSE);
        HomeChatEntity chat = activity.getHomeChat();
        if (chat != null) {
            viewModel.saveChat(chat);
        }

        activity.getConversationDelegate().stop();
        synchronized (charLock) {
            streamClosed = false;
        }
    }

    /**
     * Works only while thinking isn't complete and the text holds "<think>". Unfinished progress
     * nodes are then cleared, since the thinking section replaces them.
     */
    public final void updateThinking(HomeChatEntity chat) {
        if (!chat.isThinkCompleted() && activity.getSessionId().contains("<think>")) {
            if (!chat.getNodes().isEmpty() && ((Node) chat.getNodes().get(0)).getFinish() != 1) {
                chat.getNodes().clear();
                activity.getListAdapter().notifyItemChanged(0);
            }

            // With the closing tag present, the end time is recorded in epoch seconds, and the
            // thinking content and stored text are recomputed from the tags.
            if (activity.getSessionId().contains("</think>")) {
                chat.setThinkCompleted(true);
                chat.setEndThinkTime(System.currentTimeMillis() / 1000);
                chat.setThinkingContent(C_2.N0(C_2.H0(activity.getSessionId(), "<think>", null, 2, null), "</think>", null, 2, null));
                activity.setCurrentPhotoPath(C_2.H0(activity.getSessionId(), "</think>", null, 2, null));
            } else {
                // Begin time is set once, on the first chunk with an open think tag.
                if (chat.getBeginThinkTime() == 0L) {
                    chat.setBeginThinkTime(System.currentTimeMillis() / 1000);
                }
                chat.setThinkCompleted(false);
                chat.setThinkingContent(C_2.H0(activity.getSessionId(), "<think>", null, 2, null));
            }
        }

        // Runs on every call, even when nothing above changed.
        chat.setThinkingContent(normalizeText(chat.getThinkingContent()));
    }

    public final String cleanText(String content) {
        CitationMarkdown.Companion markdown = CitationMarkdown.companion;
        return markdown.fixBoldLineBreaks(markdown.convertLatexDelimiters(content));
    }

    public final boolean containsThinkTag(String text) {
        // Any text starting with "<" counts too, so such text is never committed as the answer.
        return text.contains("<think>") || text.contains("</think>") || text.startsWith("<");
    }

    // True while the text holds a table whose header or separator row has not arrived yet
    public final boolean isMarkdownTableIncomplete(String markdownText) {
        // Text without a pipe never blocks rendering.
        if (!markdownText.contains("|")) {
            return false;
        }
        if (markdownText.contains("|")) {
            markdownText.contains("-");
        }
        // Example: "| a | b |\n|---|---|" gives a header, then a line with 6 dashes and 3 pipes; 6
        // >= 3-1, so the table is complete and the result is false.
        List lines = C_2.y0(markdownText, new String[]{"\n"}, false, 0, 6, null);
        int size = lines.size();
        boolean headerSeen = false;
        boolean separatorSeen = false;
        for (int index = 0; index < size; index++) {
            String line = C_2.P0((String) lines.get(index)).toString();
            // Only non-empty lines that contain and end with a pipe count as table rows; other
            // lines are skipped.
            if (line.length() != 0 && line.contains("|") && line.endsWith("|")) {
                if (!headerSeen) {
                    headerSeen = true;
                } else if (!separatorSeen) {
                    int dashCount = 0;
                    for (int i = 0; i < line.length(); i++) {
                        if (line.charAt(i) == '-') {
                            dashCount++;
                        }
                    }
                    int pipeCount = 0;
                    for (int i = 0; i < line.length(); i++) {
                        if (line.charAt(i) == '|') {
                            pipeCount++;
                        }
                    }
                    // The pipe count is decremented before comparing. A row like "| c | d |" has 0
                    // dashes against 2, so it fails and the next row is tested instead.
                    if (dashCount >= --pipeCount) {
                        separatorSeen = true;
                    }
                }
            }
        }
        // True also when pipes appear but no line qualifies as a header, e.g. "a|b".
        return !headerSeen || !separatorSeen;
    }

    /**
     * Finish code 2 marks the last node stopped, unless it already finished with 1; an empty node
     * list is left alone.
     */
    public final void markLastNodeStopped(HomeChatEntity chat) {
        if (!chat.getNodes().isEmpty()) {
            Node node = (Node) chat.getNodes().get(chat.getNodes().size() - 1);
            if (node.getFinish() != 1) {
                node.setFinish(2);
            }
        }
    }

    /**
     * A hidden bottom container defers the scroll until the list has laid out; otherwise the
     * recycler manager refreshes directly.
     */
    public final void updateScrollState() {
        View bottomPosition = binding.contentContainer;
        if (bottomPosition.getVisibility() == 8) {
            binding.listView.post(() -> scrollAfterLayout(this));
            return;
        }
        activity.getRecyclerViewManager().refresh();
    }

    public final boolean containsSpecialTag(String text) {
        return text.contains("[[node]]") || text.contains("[[/node]]") || text.contains("[[reference]]") || text.contains("[[/reference]]") || text.contains("[[node_end]]") || text.contains("[[/node_end]]") || text.startsWith("[[weather]]");
    }

    /**
     * First replaces "webpage" (any case, with one optional following whitespace character) with a
     * fixed word. The citation and markdown passes then run from the innermost call outward.
     */
    public final String normalizeText(String input) {
        String text = input.replaceAll("(?i)webpage\\s?", "网页");
        CitationMarkdown.Companion markdown = CitationMarkdown.companion;
        return markdown.normalizeLinks(markdown.fixBoldLineBreaks(markdown.convertLatexDelimiters(markdown.stripIncompleteAnchor(markdown.stripAnchorTags(markdown.renameCitations(text))))));
    }

    /**
     * Drops any characters not yet shown. The answer becomes the failure text, or gets the
     * interruption text appended, depending on C_2.a0 over the current answer.
     */
    public final void handleErrorEvent() {
        resetPendingState();
        HomeChatEntity chat = activity.getHomeChat();
        chat.setEnd(true);
        if (C_2.a0(chat.getAnswer())) {
            chat.setAnswer(activity.getString(StringRes.request_failed));
        } else {
            chat.setAnswer(chat.getAnswer() + activity.getString(StringRes.answer_interrupted));
        }
        markLastNodeStopped(chat);

        activity.getListAdapter().setLoading(false);
        activity.getListAdapter().notifyItemChanged(0);
        viewModel.getAgentState().n(Boolean.FALSE);
        activity.getConversationDelegate().stop();
        activity.getDialogDelegate().hideLoading();
        PromptDialog dialog = activity.getCurrentDialog();
        if (dialog != null) {
            dialog.R1();
        }
    }

    /**
     * Posting to the list view runs the refresh after pending layout; used for the delayed scroll
     * after a finished message.
     */
    private static void postScrollToBottom(ChatDelegate delegate) {
        delegate.binding.listView.post(() -> {
            scrollToBottom(delegate);
        });
    }

    private static void scrollToBottom(ChatDelegate delegate) {
        delegate.activity.getRecyclerViewDelegate().refreshIfIntervalElapsed();
    }

    /**
     * Counterpart used during streaming after the 500 ms delay; it performs the same refresh.
     */
    private static void postScrollAfterDelay(ChatDelegate delegate) {
        delegate.binding.listView.post(() -> {
            scrollAfterDelay(delegate);
        });
    }

    private static void scrollAfterDelay(ChatDelegate delegate) {
        delegate.activity.getRecyclerViewDelegate().refreshIfIntervalElapsed();
    }

    /**
     * Used by updateScrollState when the bottom container is hidden.
     */
    private static void scrollAfterLayout(ChatDelegate delegate) {
        delegate.activity.getRecyclerViewDelegate().refreshIfIntervalElapsed();
    }
}
