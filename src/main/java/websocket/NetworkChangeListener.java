/*
 * Passes network changes to WebSocketManager. When a network becomes available, it marks the
 * network available and connects unless a connection is already open. When the network is lost, it
 * only clears the flag, so later failures wait instead of scheduling retries.
 */
package websocket;

import com.dormedex.app.network.NetworkMonitor;

import app.common.AppLog;

public final class NetworkChangeListener implements NetworkMonitor.NetworkListener {
    @Override
    public void onNetworkAvailable(int transport, boolean isMetered) {
        AppLog.instance.debug("WebSocket", "网络已恢复，尝试重连WebSocket");
        WebSocketManager.setNetworkAvailable(true);
        if (WebSocketManager.isConnected()) {
            return;
        }
        WebSocketManager.INSTANCE.connect();
    }

    @Override
    public void onNetworkLost() {
        AppLog.instance.warn("WebSocket", "网络已断开，停止WebSocket重连");
        WebSocketManager.setNetworkAvailable(false);
    }
}
