package com.talvevex.myyw.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.View
import com.pelridor.xchat_framework.util.config.BasicConfig

/**
 * Shows and hides the app's floating window as actions arrive (action_view_show /
 * action_view_hide); the window's view is set once it has been created.
 */
class FloatWindowService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_VIEW_SHOW -> floatView?.visibility = View.VISIBLE
            ACTION_VIEW_HIDE -> floatView?.visibility = View.GONE
        }
        return START_NOT_STICKY
    }

    companion object {
        private const val ACTION_VIEW_SHOW = "action_view_show"
        private const val ACTION_VIEW_HIDE = "action_view_hide"
        var floatView: View? = null

        /** Asks the user to let the app draw over other apps (the system overlay settings page). */
        fun requestPermission(activity: android.app.Activity) {
            activity.startActivity(Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                android.net.Uri.parse("package:" + activity.packageName)))
        }

        /** Leads the user once to the overlay permission the floating room avatar needs. */
        fun showGuide(activity: android.app.Activity) {
            if (!com.talvevex.myyw.ui.floatwindow.FloatWindowUtils.hasPermission(activity)) {
                requestPermission(activity)
            }
        }

        /** Stops the floating window when the main screen goes away. */
        fun release() {
            stop()
        }

        fun stop() {
            val context = BasicConfig.appContext
            context.stopService(Intent(context, FloatWindowService::class.java))
        }

        fun sendAction(action: String) {
            val context = BasicConfig.appContext
            context.startService(Intent(context, FloatWindowService::class.java).setAction(action))
        }
    }
}
