/*
 * Keeps one process-wide OkHttp WebSocket, with all its state in static fields. connect opens a
 * socket that carries a bearer token from UserSession. socketListener handles OkHttp callbacks and
 * passes them on to every registered WebSocketListener. send writes text only while a socket is
 * open. Two fields track the connection: webSocket is set as soon as an attempt starts, and
 * connected is set only when onOpen accepts that socket. networkAvailable, fed by
 * NetworkChangeListener and checkNetwork, decides whether a failure retries after 30 seconds or
 * waits for the network.
 */
package websocket;

import kotlin.Unit;

import okio.ByteString;

import kotlin.jvm.internal.Intrinsics;

import app.common.AppLog;
import app.common.MainThreadScheduler;
import app.common.PrefsStore;
import app.common.UserSession;

import android.content.Context;

import com.dormedex.app.network.NetworkMonitor;
import com.dormedex.app.network.ServerUrl;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

public final class WebSocketManager {
    /**
     * The application context from init, not the caller's own context.
     */
    public static Context appContext;
    /**
     * The current socket, or null when no attempt is open or pending. It is volatile because
     * OkHttp callbacks read it on other threads.
     */
    public static volatile WebSocket webSocket;
    public static OkHttpClient client;
    public static volatile boolean connected;
    public static NetworkMonitor networkMonitor;
    public static final WebSocketManager INSTANCE = new WebSocketManager();
    /**
     * Read once at class load from PrefsStore under "base_url_ws". setUrl changes it only for
     * later connect calls.
     */
    public static String wsUrl = PrefsStore.getInstance().getString("base_url_ws", "wss://ws.chat.example/ws/user");
    /**
     * Iteration works on a snapshot, so a listener added or removed during a callback does not
     * disturb the loop in progress.
     */
    public static final CopyOnWriteArrayList<WebSocketListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guards message delivery only. Both onMessage overloads deliver under this lock, so text and
     * binary messages reach listeners one message at a time.
     */
    public static final Object lock = new Object();
    /**
     * Starts true, so a failure before any network event still schedules a retry.
     */
    public static volatile boolean networkAvailable = true;
    public static final okhttp3.WebSocketListener socketListener = new okhttp3.WebSocketListener() {
        public static final void reconnectAfterDelay() {
            // connect checks state and network again itself, so a delayed retry does nothing if a
            // socket was opened in the meantime.
            WebSocketManager.INSTANCE.connect();
        }

        @Override
        public void onOpen(WebSocket connection, Response response) {
            Intrinsics.checkNotNullParameter(connection, "webSocket");
            Intrinsics.checkNotNullParameter(response, "response");
            AppLog.instance.debug("WebSocket", "WebSocket连接成功");
            // connect has already stored the connection, and connected is set before notifying, so
            // a listener that calls send from onOpen finds a usable socket.
            synchronized (WebSocketManager.class) {
                // A socket that disconnect closed while it was still opening is no longer current.
                if (connection != WebSocketManager.webSocket) {
                    return;
                }
                WebSocketManager.setConnected(true);
            }
            // Listeners run after the class lock is released, so slow callbacks do not hold up
            // connect, disconnect or other callbacks waiting on that lock.
            Iterator<WebSocketManager.WebSocketListener> it = WebSocketManager.getListeners().iterator();
            while (it.hasNext()) {
                it.next().onOpen();
            }
        }

        @Override
        public void onMessage(WebSocket connection, String text) {
            Intrinsics.checkNotNullParameter(connection, "webSocket");
            Intrinsics.checkNotNullParameter(text, "text");
            synchronized (WebSocketManager.getLock()) {
                AppLog.instance.debug("WebSocket", "收到消息: " + text);
                Iterator<WebSocketManager.WebSocketListener> it = WebSocketManager.getListeners().iterator();
                while (it.hasNext()) {
                    it.next().onTextMessage(text);
                }
                Unit unit = Unit.INSTANCE;
            }
        }

        @Override
        public void onMessage(WebSocket connection, ByteString bytes) {
            Intrinsics.checkNotNullParameter(connection, "webSocket");
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            synchronized (WebSocketManager.getLock()) {
                // hex() logs the payload as two hexadecimal characters per byte.
                AppLog.instance.debug("WebSocket", "收到字节消息: " + bytes.hex());
                Iterator<WebSocketManager.WebSocketListener> it = WebSocketManager.getListeners().iterator();
                while (it.hasNext()) {
                    it.next().onBinaryMessage(bytes);
                }
                Unit unit = Unit.INSTANCE;
            }
        }

        @Override
        public void onClosing(WebSocket connection, int code, String reason) {
            Intrinsics.checkNotNullParameter(connection, "webSocket");
            Intrinsics.checkNotNullParameter(reason, "reason");
            AppLog.instance.debug("WebSocket", "WebSocket正在关闭: code=" + code + ", reason=" + reason);
            // Answers the server's close frame with the same code and reason, which completes the
            // close handshake so that onClosed follows.
            connection.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket connection, int code, String reason) {
            Intrinsics.checkNotNullParameter(connection, "webSocket");
            Intrinsics.checkNotNullParameter(reason, "reason");
            AppLog.instance.debug("WebSocket", "WebSocket已关闭: code=" + code + ", reason=" + reason);
            synchronized (WebSocketManager.class) {
                // Only the current socket clears the shared state. A socket replaced by a newer
                // attempt leaves that attempt untouched.
                if (connection == WebSocketManager.webSocket) {
                    WebSocketManager.setWebSocket(null);
                    WebSocketManager.setConnected(false);
                }
            }
            // Listeners hear every close, including closes of sockets that are no longer current.
            Iterator<WebSocketManager.WebSocketListener> it = WebSocketManager.getListeners().iterator();
            while (it.hasNext()) {
                it.next().onClosed(code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket connection, Throwable t, Response response) {
            Intrinsics.checkNotNullParameter(connection, "webSocket");
            Intrinsics.checkNotNullParameter(t, "t");
            AppLog.instance.error("WebSocket", "WebSocket连接失败: " + t.getMessage());
            boolean current;
            synchronized (WebSocketManager.class) {
                current = connection == WebSocketManager.webSocket;
                if (current) {
                    WebSocketManager.setWebSocket(null);
                    WebSocketManager.setConnected(false);
                }
            }
            Iterator<WebSocketManager.WebSocketListener> it = WebSocketManager.getListeners().iterator();
            while (it.hasNext()) {
                it.next().onFailure(t);
            }
            // No retry for a socket that is no longer current, or when a connection is open again,
            // so only the failure of the current attempt can schedule one.
            if (!current || WebSocketManager.INSTANCE.isSocketOpen()) {
                return;
            }
            // If the network is marked available, connect runs again after 30000 ms on the
            // main-thread scheduler. Otherwise NetworkChangeListener.onNetworkAvailable reconnects
            // when the network returns.
            if (WebSocketManager.isAutoReconnect()) {
                AppLog.instance.debug("WebSocket", "检测到网络正常，30秒后尝试重连...");
                MainThreadScheduler.getInstance().postDelayed(30000L, new MainThreadScheduler.DelayedTask() {
                    @Override
                    public final void run() {
                        reconnectAfterDelay();
                    }
                });
            } else {
                AppLog.instance.warn("WebSocket", "网络异常，等待网络恢复后自动重连");
            }
        }
    };
    public static final int STABLE_FLAGS = 8;

    public interface WebSocketListener {
        void onClosed(int code, String reason);

        void onFailure(Throwable t);

        void onOpen();

        void onTextMessage(String text);

        void onBinaryMessage(ByteString bytes);
    }

    public static final CopyOnWriteArrayList<WebSocketListener> getListeners() {
        return listeners;
    }

    public static final Object getLock() {
        return lock;
    }

    public static final boolean isAutoReconnect() {
        return networkAvailable;
    }

    /**
     * Reads the same flag as isConnected.
     */
    public static final boolean isSocketOpen() {
        return connected;
    }

    public static final boolean isConnected() {
        return connected;
    }

    public static final void setConnected(boolean connected) {
        WebSocketManager.connected = connected;
    }

    public static final void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    public static final void setWebSocket(WebSocket connection) {
        webSocket = connection;
    }

    /**
     * Until this runs, networkMonitor stays null and checkNetwork returns true without any check.
     * Each call starts a new monitor and replaces the stored reference.
     */
    public static final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        appContext = context.getApplicationContext();
        Context applicationContext = appContext;
        Intrinsics.checkNotNull(applicationContext);
        NetworkMonitor monitor = new NetworkMonitor(applicationContext);
        monitor.setNetworkListener(new NetworkChangeListener());
        monitor.startMonitoring();
        networkMonitor = monitor;
    }

    public static final void setUrl(String newUrl) {
        Intrinsics.checkNotNullParameter(newUrl, "newUrl");
        wsUrl = newUrl;
    }

    public static final void addListener(WebSocketListener l) {
        Intrinsics.checkNotNullParameter(l, "l");
        CopyOnWriteArrayList<WebSocketListener> copyOnWriteArrayList = listeners;
        // A listener that is already registered is not added again, so each listener receives each
        // event once.
        if (!copyOnWriteArrayList.contains(l)) {
            copyOnWriteArrayList.add(l);
        }
    }

    public static final void removeListener(WebSocketListener l) {
        Intrinsics.checkNotNullParameter(l, "l");
        listeners.remove(l);
    }

    /**
     * Also updates networkAvailable from the monitor, so an offline result here also stops
     * onFailure from scheduling retries until the network returns.
     */
    public static final boolean checkNetwork() {
        NetworkMonitor monitor = networkMonitor;
        if (monitor == null) {
            AppLog.instance.warn("WebSocket", "NetworkMonitor未初始化，使用默认连接逻辑");
            return true;
        }
        boolean isNetworkAvailable = monitor.isNetworkAvailable();
        if (!isNetworkAvailable) {
            networkAvailable = false;
            AppLog.instance.error("WebSocket", "当前无网络连接，无法建立WebSocket连接");
        } else {
            networkAvailable = true;
        }
        return isNetworkAvailable;
    }

    /**
     * Returns without connecting if already connected, an attempt is pending, or offline. Every
     * attempt builds a new OkHttpClient. connected only becomes true later, in onOpen.
     */
    public static final synchronized void connect() {
        if (connected || webSocket != null) {
            AppLog.instance.debug("WebSocket", "WebSocket已连接，无需重复连接");
            return;
        }
        if (!checkNetwork()) {
            AppLog.instance.warn("WebSocket", "无网络连接，等待网络恢复后自动重连");
            return;
        }
        // A ping every 20 seconds keeps the connection alive; connect, read and write each have a
        // 10-second limit.
        client = new OkHttpClient.Builder().pingInterval(20L, TimeUnit.SECONDS).connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).build();
        // wsUrl goes through ServerUrl.resolve. The token is read from UserSession on every
        // attempt, so a changed token applies to the next connect.
        Request request = new Request.Builder().url(ServerUrl.resolve(wsUrl)).header("Authorization", "Bearer " + UserSession.INSTANCE.getAuthToken()).build();
        // The log prints the URL but masks the token.
        AppLog.instance.debug("WebSocket", "正在连接: " + wsUrl + ", Authorization: Bearer ***");
        OkHttpClient okHttpClient = client;
        if (okHttpClient != null) {
            // newWebSocket returns at once and connects in the background. Storing the socket here
            // makes later connect calls return early until onClosed or onFailure clears it.
            webSocket = okHttpClient.newWebSocket(request, socketListener);
        }
    }

    /**
     * Returns false without sending while no socket is open, and starts a connect so that a later
     * send may succeed. The message itself is not kept for later.
     */
    public static final boolean send(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (!connected || webSocket == null) {
            AppLog.instance.error("WebSocket", "WebSocket未连接，发送失败");
            connect();
            return false;
        }
        AppLog.instance.debug("WebSocket", "发送消息: " + message);
        // Copies the volatile field into a local, so a concurrent disconnect cannot null it
        // between the check and the send.
        WebSocket connection = webSocket;
        if (connection != null) {
            return connection.send(message);
        }
        return false;
    }

    /**
     * Clears the state at once instead of waiting for onClosed. The later onClosed, or the onOpen
     * of a socket that was still opening, then sees a socket that is no longer current and changes
     * nothing.
     */
    public static final synchronized void disconnect() {
        AppLog.instance.debug("WebSocket", "主动断开WebSocket连接");
        WebSocket connection = webSocket;
        if (connection != null) {
            // 1000 is the WebSocket status code for a normal closure.
            connection.close(1000, "客户端主动关闭");
        }
        webSocket = null;
        connected = false;
    }
}
