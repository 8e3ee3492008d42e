/*
 * Keeps an ongoing low-priority foreground notification up while an answer is being produced and
 * lets other code change its text. start stores the message in the companion, starts the service
 * and broadcasts the same text. onCreate creates the channel, posts the notification under id 1001
 * with the stored message, and registers a package-local receiver that re-posts it for each
 * non-empty broadcast message. onStartCommand begins a loop on the main-thread scheduler that
 * re-arms itself every 2 seconds until onDestroy clears running.
 */
package com.dormedex.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import app.common.AppLog
import app.common.MainThreadScheduler
import resources.DrawableIds
import com.dormedex.app.features.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SSEForegroundService : Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var running = false
    private var receiver: BroadcastReceiver? = null

    companion object {
        /**
         * Read in onCreate for the first notification; later text changes arrive through the
         * broadcast rather than through this field.
         */
        var notificationMessage: String = "回答生成中"

        private fun forwardNotification(service: SSEForegroundService, message: String) {
            service.updateNotification(message)
        }

        /**
         * Only logs and re-arms the loop through scheduleRefresh; it does not touch any activity
         * itself.
         */
        private fun refreshActivity(service: SSEForegroundService) {
            AppLog.debug("Main", "refreshActivity")
            service.scheduleRefresh()
        }

        fun sendUpdateBroadcast(context: Context, message: String) {
            val intent = Intent("com.dormedex.app.UPDATE_NOTIFICATION")
            // setPackage limits delivery to this app, which matches the non-exported receiver
            // registered in registerMessageReceiver.
            intent.setPackage(context.packageName)
            intent.putExtra("notification_message", message)
            context.sendBroadcast(intent)

            Log.d("SSEForegroundService", "Service sendBroadcast")
        }

        /**
         * Starts the service with message as its notification text, then sends message as an
         * update for an instance that is already running.
         */
        fun start(context: Context, message: String) {
            notificationMessage = message
            ContextCompat.startForegroundService(context, Intent(context, SSEForegroundService::class.java))
            // A running service gets no new onCreate, so this broadcast updates its text; a
            // service not yet created may miss it, and the stored notificationMessage covers its
            // first notification.
            sendUpdateBroadcast(context, message)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("SSEForegroundService", "Service onCreate")
        createNotificationChannel()
        startForegroundNotification()
        registerMessageReceiver()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("SSEForegroundService", "Service onStartCommand")
        // Repeated start commands reach here too; the flag keeps them from starting extra parallel
        // 2-second loops.
        if (!running) {
            running = true
            scheduleRefresh()
        }
        // START_STICKY lets the system recreate the service after it is killed; onCreate then
        // posts whatever notificationMessage holds at that time.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()

        Log.d("SSEForegroundService", "Service onDestroy")
        // Clearing the flag ends the loop: a refresh already posted still runs, but
        // scheduleRefresh then posts nothing further.
        running = false

        // BroadcastReceiver
        receiver?.let { unregisterReceiver(it) }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * On Android O and later the channel must exist before startForeground posts on it, which is
     * why onCreate calls this first.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    "sse_service_channel",
                    "对话前台通知",
                    NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "保持AI回答活跃"
                setShowBadge(false)
            }

            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    private fun buildNotification(message: String): Notification {
        val intent = Intent(this, HomeActivity::class.java).apply {
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Android 12 and later require a PendingIntent to state its mutability, hence
        // FLAG_IMMUTABLE on that path.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }else {
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        return NotificationCompat.Builder(this, "sse_service_channel")
                .setContentTitle("来自BajoSeek的播报")
                .setContentText(message)
                .setSmallIcon(DrawableIds.smallIcon)
                .setPriority(-1)
                .setOngoing(true)
                .setCategory("service")
                .setContentIntent(pendingIntent)
                .build()
    }

    private fun startForegroundNotification() {
        val notification = buildNotification(notificationMessage)
        try {
            // From Android 14 the foreground service type is passed explicitly; any failure to
            // start in the foreground is only logged below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceCompat.startForeground(
                    this,
                    1001,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(1001, notification)
            }
            Log.d("SSEForegroundService", "Foreground service started successfully")
        } catch (e: Exception) {
            Log.e("SSEForegroundService", "Failed to start foreground service", e)
        }
    }

    /**
     * Reuses id 1001 so the foreground notification is replaced in place instead of a second one
     * being added.
     */
    private fun updateNotification(message: String) {
        val notification = buildNotification(message)
        val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(1001, notification)
    }

    private fun scheduleRefresh() {
        if (running) {
            // 运行期间每 2 秒重新调度一次
            MainThreadScheduler.getInstance().postDelayed(2000) { refreshActivity(this) }
        }
    }

    private fun registerMessageReceiver() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                Log.d("SSEForegroundService", "Service onReceive")

                val message: String? = intent?.getStringExtra("notification_message")
                // Null or empty messages are ignored, leaving the current text unchanged.
                if (!message.isNullOrEmpty()) {
                    forwardNotification(this@SSEForegroundService, message)
                }
            }
        }

        val filter = IntentFilter("com.dormedex.app.UPDATE_NOTIFICATION")
        // From Android 13 an export flag can be given at registration; RECEIVER_NOT_EXPORTED keeps
        // this receiver to broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }
}
