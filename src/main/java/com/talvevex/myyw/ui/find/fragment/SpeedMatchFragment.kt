/*
 * Hosts the speed-match home screen, where two tabs swap a video and an audio child fragment
 * inside fl_sm_fragment. A join button asks FragVoiceMatchPresenter to enter the matching queue
 * for the selected mode, and the presenter answers through userSpeedDatingSuccess or
 * userSpeedDatingFail. When the view is first set up, and each time the fragment is unhidden,
 * checkMatchStatus reloads the current user's info and shows the join button only for identity 1.
 * View lookups go through a per-fragment cache that onDestroyView empties, so a recreated layout
 * does not reuse old views.
 */
package com.talvevex.myyw.ui.find.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.myyw.base.fragment.BaseMvpFragment
import com.talvevex.myyw.room.VideoRoomActivity
import com.talvevex.myyw.room.call.RoomRequests
import com.talvevex.myyw.room.call.ToastErrorCallback
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.find.presenter.FragVoiceMatchPresenter
import com.pelridor.xchat_core.find.view.IFragVoiceMatchView
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult

@PresenterBinding(value = FragVoiceMatchPresenter::class)
class SpeedMatchFragment : BaseMvpFragment<IFragVoiceMatchView, FragVoiceMatchPresenter>(), View.OnClickListener,
    IFragVoiceMatchView {

    /**
     * Each child fragment is created on the first selection of its tab and after that is only
     * hidden or shown, so its state survives tab switches.
     */
    private var videoFragment: SpeedMatchVideoFragment? = null
    private var audioFragment: SpeedMatchAudioFragment? = null

    // true:视频  false:音频
    private var videoSelected: Boolean = false

    // 已查找过的控件缓存
    private var viewCache: HashMap<Int, View?>? = null

    override fun onInitView() {
        super.onInitView()
        initTabs()


        // The join button's visibility depends on server data, so it is checked here and again
        // whenever the fragment is shown after being hidden.
        checkMatchStatus()
    }

    private fun initTabs() {
        // videoSelected starts false, so this first call passes switchTab's early return and the
        // video tab opens by default.
        switchTab(true)
        findViewById<TextView?>(R.id.tv_sm_audio)!!.setOnClickListener(this)
        findViewById<TextView?>(R.id.tv_sm_video)!!.setOnClickListener(this)
        findViewById<ImageView?>(R.id.iv_sm_join_queue)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val id = v?.getId()
        // Views are compared by ID, each looked up through the cached findViewById; a null v gives
        // a null id, which matches no branch.
        if (id == findViewById<TextView?>(R.id.tv_sm_video)!!.getId()) {
            switchTab(true)
        } else if (id == findViewById<TextView?>(R.id.tv_sm_audio)!!.getId()) {
            switchTab(false)
        } else if (id == findViewById<ImageView?>(R.id.iv_sm_join_queue)!!.getId()) {
            // The mode is sent as a string: "0" when video is selected, "1" for audio.
            getMvpPresenter().userSpeedDating(if (videoSelected) "0" else "1")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On becoming visible, the join button is rechecked and the change is forwarded to
        // whichever child is currently visible, so that child can refresh too.
        if (!hidden) {
            checkMatchStatus()
            videoFragment?.let {
                if (it.isVisible) {
                    it.onHiddenChanged(false)
                }
            }
            audioFragment?.let {
                if (it.isVisible) {
                    it.onHiddenChanged(false)
                }
            }
        }
    }

    private fun switchTab(isVideo: Boolean) {
        // Tapping the current tab again does nothing, which also avoids an extra fragment
        // transaction.
        if (videoSelected == isVideo) return

        val tvSmVideo = findViewById<TextView?>(R.id.tv_sm_video)!!
        tvSmVideo.paint.setFakeBoldText(isVideo)
        tvSmVideo.setTextColor(ColorUtils.getColor(if (isVideo) com.talvevex.myyw.R.color.color_FFFFFF else com.talvevex.myyw.R.color.color_C3C3C3))
        // The selected tab is bold, white and 18sp, and the other is C3C3C3 at 16sp.
        tvSmVideo.setTextSize(if (isVideo) 18f else 16f)

        val tvSmAudio = findViewById<TextView?>(R.id.tv_sm_audio)!!
        tvSmAudio.paint.setFakeBoldText(!isVideo)
        tvSmAudio.setTextColor(ColorUtils.getColor(if (isVideo) com.talvevex.myyw.R.color.color_C3C3C3 else com.talvevex.myyw.R.color.color_FFFFFF))
        tvSmAudio.setTextSize(if (isVideo) 16f else 18f)


        val fragmentManager = getChildFragmentManager()
        // videoSelected is updated only inside this branch, so without a child manager the tab
        // styling changes but the stored selection and the shown fragment do not.
        if (fragmentManager != null) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            if (isVideo) {
                if (videoFragment == null) {
                    videoFragment = SpeedMatchVideoFragment()
                    if (audioFragment != null) {
                        fragmentTransaction.hide(audioFragment!!)
                    }
                    // The first time a tab is selected, the other child is hidden if it exists and
                    // the new one is added into fl_sm_fragment; later switches only hide and show.
                    fragmentTransaction.add(findViewById<FrameLayout>(R.id.fl_sm_fragment)!!.id, videoFragment!!)
                } else {
                    if (audioFragment != null) {
                        fragmentTransaction.hide(audioFragment!!)
                    }
                    fragmentTransaction.show(videoFragment!!)
                }
            } else {
                // 音频tab
                if (audioFragment == null) {
                    audioFragment = SpeedMatchAudioFragment()
                    if (videoFragment != null) {
                        fragmentTransaction.hide(videoFragment!!)
                    }
                    fragmentTransaction.add(findViewById<FrameLayout>(R.id.fl_sm_fragment)!!.id, audioFragment!!)
                } else {
                    if (videoFragment != null) {
                        fragmentTransaction.hide(videoFragment!!)
                    }
                    fragmentTransaction.show(audioFragment!!)
                }
            }
            // commit() schedules the transaction rather than running it at once.
            fragmentTransaction.commit()
            videoSelected = isVideo
        }
    }

    override fun userSpeedDatingFail(errorStr: String?) {
        toast(errorStr)
    }

    override fun userSpeedDatingSuccess() {
        // In video mode, only a user whose cached identity is 1 goes straight into
        // VideoRoomActivity with their own uid; other identities get no feedback here, and audio
        // mode only shows a toast.
        if (videoSelected) {
            val userCore = CoreManager.getCore(IUserCore::class.java)
            val userInfo = userCore!!.cacheLoginUserInfo
            if (userInfo != null && userInfo.identity == 1) {
                VideoRoomActivity.start(mContext, userInfo.uid, -1, 0)
            }
        } else {
            ToastUtils.showShort("成功加入队列_语音_敬请期待")
        }
    }

    private fun checkMatchStatus() {
        val currentAccount = CoreManager.getCore(IAuthCore::class.java)!!.getCurrentAccount()
        // The response arrives as Any? and is cast to ServiceResult<UserInfo?>. A null result or
        // null data leaves the button unchanged, and a failed result shows its message.
        RoomRequests.queryUserInfo(currentAccount.uid, object : ToastErrorCallback<Any?>() {
            override fun onResponse(content: Any?) {
                @Suppress("UNCHECKED_CAST")
                updateJoinVisibility(
                    content as ServiceResult<UserInfo?>?
                )
            }

            fun updateJoinVisibility(result: ServiceResult<UserInfo?>?) {
                if (result != null) {
                    if (result.isSuccess()) {
                        val userInfo = result.getData()
                        if (userInfo != null) {
                            // The ?. skips the update if the root view is gone when the response
                            // arrives, since findViewById then returns null.
                            findViewById<ImageView?>(R.id.iv_sm_join_queue)?.setVisibility(if (userInfo.identity == 1) View.VISIBLE else View.GONE)
                        }
                    } else {
                        ToastUtils.showShort(result.getMessage())
                    }
                }
            }
        })
    }

    /**
     * Caches each lookup by ID. A lookup that finds nothing is stored as null, so it is tried
     * again next time, and with no root view the method returns null without caching. The cast to
     * T is unchecked, so a wrong type argument fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewById(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T?
    }

    override fun getLayoutId(): Int {
        return com.talvevex.myyw.R.layout.fragment_speed_match_home
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache after the view is destroyed keeps it from returning views of the old
        // layout when the view is recreated.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
    }
}
