/*
 * Holds process-wide settings in one singleton. Set appContext first, then call setRootDir, then
 * the folder setters: setRootDir reads appContext, and each folder setter puts its folder under
 * rootDir and creates it. Each folder field stays null until its setter runs.
 */
package com.pelridor.xchat_framework.util.config

import android.content.Context
import java.io.File

/**
 * App-wide settings: the application context, the debug flag, the channel and the app's
 * folders, each kept under the root folder named by setRootDir.
 */
object BasicConfig {
    /**
     * Reading this, or calling setRootDir, before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    var channel: String? = null
    var isOpenPerformanceOptimization = false
    private var debuggable = false
    private var rootDir: File? = null
    private var logDir: File? = null
    private var configDir: File? = null
    private var voiceDir: File? = null
    private var cacheDir: File? = null
    private var audioDir: File? = null

    fun isDebuggable() = debuggable

    fun setDebuggable(debuggable: Boolean) {
        this.debuggable = debuggable
    }

    fun setRootDir(name: String) {
        // Uses internal storage when getExternalFilesDir returns null, which happens when shared
        // storage is unavailable.
        rootDir = File(appContext.getExternalFilesDir(null) ?: appContext.filesDir, name)
    }

    fun getLogDir(): File? = logDir

    fun setLogDir(name: String) {
        logDir = dir(name)
    }

    fun setConfigDir(name: String) {
        configDir = dir(name)
    }

    fun setVoiceDir(name: String) {
        voiceDir = dir(name)
    }

    fun setCacheDir(name: String) {
        cacheDir = dir(name)
    }

    fun setAudioDir(name: String) {
        audioDir = dir(name)
    }

    /**
     * If rootDir is still null, File takes name as a path relative to the working directory.
     */
    private fun dir(name: String) = File(rootDir, name).apply { mkdirs() }

    @JvmStatic
    fun getLocalVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
