/*
 * Activity that plays one video from a URL passed in the intent, built on the GSY detail base
 * activity. launch stores the URL under the "url" extra, and onCreate reads it back before
 * anything else runs. setupViews then hides the title, wires the back button, starts a Glide load
 * into a thumbnail view, applies the option builder and starts playback. Player pause and resume
 * follow the activity lifecycle, and onDestroy releases the videos held by the shared manager.
 */
package com.talvevex.myyw.ui.common.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talvevex.myyw.R
import com.talvevex.myyw.ui.widget.videoplayer.ZKPGSYVideoPlayer
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlinx.android.synthetic.main.activity_zkpvideo.*

class ZKPVideoActivity  : GSYBaseActivityDetail<ZKPGSYVideoPlayer>() {

    companion object {
        @JvmStatic
        fun launch(context: Context, url: String) {
            // The "url" key must match the one onCreate reads back.
            val intent = Intent(context, ZKPVideoActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    private var url: String = ""
    private var thumbView:ImageView? = null


    override fun getGSYVideoPlayer(): ZKPGSYVideoPlayer {
        return getVideoPlayer()
    }

    override fun clickForFullScreen() {

    }


    override fun getDetailOrientationRotateAuto(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zkpvideo)
        // url must be set here, before setupViews, because both the Glide load and
        // getGSYVideoOptionBuilder read it.
        intent?.run {
            url = getStringExtra("url")
        }
        setupViews()
    }

    private fun setupViews() {
        video_view.titleTextView.visibility = View.GONE
        video_view.backButton.visibility = View.VISIBLE
        video_view.backButton.setOnClickListener { finish() }

        // The view is created before the builder is applied, so the builder holds this same
        // instance; Glide sets its drawable later, once the image has loaded.
        thumbView = ImageView(this)
        Glide.with(this).load(url).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, glideAnimation: Transition<in Drawable>?) {
                thumbView?.setImageDrawable(resource)
            }
        })
        initVideoBuilderMode()
        video_view.startPlayLogic()
    }

    fun getVideoPlayer(): ZKPGSYVideoPlayer {
        return video_view
    }



    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        // Built from the current url and thumbView, so it only reflects the real video once
        // onCreate and setupViews have set both.
        return GSYVideoOptionBuilder()
                .setThumbImageView(thumbView)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setStartAfterPrepared(true)
                //是否可以滑动调整
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1f)
    }

    override fun onPause() {
        super.onPause()
        video_view.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        video_view.onVideoResume()
    }

    // releaseAllVideos acts on the shared GSYVideoManager, so it releases whatever videos that
    // manager holds, not only this activity's player.
    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }


    // The player's callbacks are detached first, so none are still set while the default back
    // handling finishes the activity.
    override fun onBackPressed() {
        video_view.setVideoAllCallBack(null)
        super.onBackPressed()
    }
}
