/*
 * Shows a user's profile details: id, real-person and real-name badges, birthday and star sign,
 * height, weight, description, hobby tags and a grid of up to nine photo and video tiles.
 * initViews sets up the grid and its click listener, then loadUserInfo fetches the user over HTTP.
 * A successful reply is stored in userInfo and drawn by bindUserInfo. bindUserInfo rebuilds the
 * photos list, which the adapter shows and the click listener reads back, so tile positions and
 * list indices line up. isSelf, fixed in onInitArguments, decides whether owner editing and an
 * unapproved video are shown.
 */
package com.talvevex.myyw.ui.me.user.headwear

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ObjectUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseFragment
import com.talvevex.myyw.ui.common.activity.ZKPVideoActivity
import com.talvevex.myyw.ui.friends.utils.LabelUtils
import com.talvevex.myyw.ui.me.user.activity.ShowPhotoActivity
import com.talvevex.myyw.ui.me.user.adapter.BadgeAdapter
import com.talvevex.myyw.ui.me.user.adapter.HobbyTagAdapter
import com.talvevex.myyw.ui.me.user.adapter.PhotoAdapter
import com.talvevex.myyw.ui.me.user.adapter.decoration.GridTopSpacing6Decoration
import com.talvevex.myyw.utils.AppLinkUtils
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.erban.libcommon.utils.CollectionUtils
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.friends.bean.LabelBean
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.user.bean.UserPhoto
import com.pelridor.xchat_core.user.bean.UserVideo
import com.pelridor.xchat_core.utils.StarUtils
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.http_image.util.DefaultParams
import com.pelridor.xchat_framework.util.util.Json
import io.realm.RealmList
import kotlinx.android.synthetic.main.fragment_datum_page.*
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Date

class UserProfileFragment : BaseFragment() {

    companion object factory {
        fun newInstance(userId: Long): UserProfileFragment {
            val userProfileFragment = UserProfileFragment()
            val bundle = Bundle()
            bundle.putLong("userId", userId)
            userProfileFragment.arguments = bundle
            return userProfileFragment
        }
    }


    var userId: Long = 0
        private set

    private lateinit var photoAdapter: PhotoAdapter
    private var badgeAdapter: BadgeAdapter? = null

    private var photoSize: Int = 0


    var userInfo: UserInfo? = null

    /**
     * True only for a positive id equal to the logged-in uid; it picks the owner view in
     * bindUserInfo.
     */
    private var isSelf: Boolean = false

    /**
     * Tiles in adapter order: at most one video first, then private photos; each bindUserInfo call
     * rebuilds it.
     */
    private val photos: ArrayList<UserPhoto> = ArrayList<UserPhoto>()

    private val hobbyLabels: ArrayList<HobbyLabelInfo> = ArrayList<HobbyLabelInfo>()


    override fun onInitArguments(bundle: Bundle?) {
        if (bundle != null) {
            userId = bundle.getLong("userId")
            if (userId > 0) {
                isSelf = CoreManager.getCore(IAuthCore::class.java).currentUid == userId
            }
        }
    }

    override fun initViews() {

        photoSize = AutoSizeUtils.dp2px(context, 83f)

        rv_photo.layoutManager = GridLayoutManager(mContext, 3)
        rv_photo.addItemDecoration(GridTopSpacing6Decoration())
        photoAdapter = PhotoAdapter(0, AutoSizeUtils.dp2px(rv_photo.context, 101f))
        rv_photo.adapter = photoAdapter

        photoAdapter.setListener(object : PhotoAdapter.Listener {
            override fun onPhotoClick(position: Int, userPhoto: UserPhoto?) {
                // Type 1 marks the video tile, which plays in its own activity; every other tile
                // opens the photo viewer.
                if (userPhoto != null && userPhoto.type == 1) {
                    LogUtils.d("url = " + userPhoto.photoUrl)
                    context?.let {
                        ZKPVideoActivity.launch(it, userPhoto.photoUrl)
                    }
                } else {
                    // The viewer only gets non-video photos, so the list is rebuilt without the
                    // video and the tapped index is shifted to match.
                    var hasVideo = false
                    val photos = ArrayList<UserPhoto>()
                    for (photo in this@UserProfileFragment.photos) {
                        if (photo.type == 1) {
                            hasVideo = true
                            continue
                        } else {
                            photos.add(photo)
                        }
                    }
                    var photoJsonData = buildPhotoJson(photos)
                    if (photoJsonData != null) {
                        // Example: the tiles are video, A, B; tapping B gives position 2, the
                        // viewer list is A, B, and it opens at index 1. This holds because
                        // bindUserInfo puts the video first.
                        val intent = Intent(mContext, ShowPhotoActivity::class.java)
                        // the video tile is not part of the photo list
                        intent.putExtra("position", if (hasVideo) position - 1 else position)
                        intent.putExtra("photoJsonData", photoJsonData.toString())
                        startActivity(intent)
                    }
                }
            }

            override fun onAddPhoto() {
                AppLinkUtils.openPhotoManager(activity, userId)
            }
        })

        badgeAdapter = BadgeAdapter()

        loadUserInfo(userId)
    }

    private fun loadHobbyLabels() {
        var firstLabel: List<LabelBean.HobbyListBean> = CoreManager.getCore(IMakeFriendCore::class.java).firstLabel
        var hobbyListBeans = LabelUtils.filterHobbiesByIds(firstLabel, userInfo?.hobbyList)
        if (ObjectUtils.isEmpty(hobbyListBeans)) {
        }
    }


    fun loadUserInfo(userId: Long) {
        // Ids of zero or below, such as a missing argument, send no request.
        if (userId <= 0) {
            return
        }
        var params = DefaultParams.create()
        params.put("queryUid", userId.toString())
        // queryUid is the profile being viewed; uid and ticket identify the logged-in user.
        params.put("uid", "" + CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        HttpClient.getInstance().request(UriProvider.getUserInfo(), params, object : HttpClient.ResponseCallback<ServiceResult<UserInfo>>() {
            override fun onResponse(response: ServiceResult<UserInfo>?) {
                if (response == null) {
                    throw NullPointerException()
                }

                // Only a successful reply with data replaces userInfo and redraws; a failed reply
                // shows its message and keeps the old profile on screen.
                if (response.isSuccess) {
                    val userInfo = response.data
                    if (userInfo != null) {
                        this@UserProfileFragment.userInfo = userInfo
                        bindUserInfo()
                    }
                } else {
                    ToastUtils.showLong(response.message)
                }
            }

            override fun onError(e: Exception) {
                // Transport errors show the exception text and leave the view as it is.
                ToastUtils.showLong(e.toString())

            }
        })
    }

    fun bindUserInfo() {
        // A reply that comes before the view exists is bound by initViews' own load.
        if (view == null) return
        userInfo?.let { userInfo ->
            loadHobbyLabels()
            tv_uid.text = userInfo.erbanNo.toString()
            // Identity 1 shows the real-person row with its state; any other identity hides the
            // label, text and icon.
            if (userInfo.identity == 1) {
                iv_real_person.visibility = if (userInfo.realAuth == 1) View.VISIBLE else View.INVISIBLE
                tv_real_person.text = if (userInfo.realAuth == 1) "已认证" else "未认证"
            } else {
                tv_real_person_des.visibility = View.INVISIBLE
                tv_real_person.visibility = View.INVISIBLE
                iv_real_person.visibility = View.INVISIBLE
            }
            tv_re_name.text = if (userInfo.nameAuth == 1) "已认证" else "未认证"
            iv_re_name.visibility = if (userInfo.nameAuth == 1) View.VISIBLE else View.INVISIBLE
            // birth is treated as epoch milliseconds, both for the date text and for the star
            // sign.
            tv_birth.text = TimeUtils.millis2String(userInfo.birth, "yyyy/MM/dd")
            tv_star.text = StarUtils.getConstellation(Date(userInfo.birth))
            // An empty height or weight leaves the text view unchanged, so no unit is shown on its
            // own.
            if (!TextUtils.isEmpty(userInfo.height)) {
                tv_height.text = userInfo.height + "cm"
            }
            if (!TextUtils.isEmpty(userInfo.weight)) {
                tv_weight.text = userInfo.weight + "kg"
            }
            tv_desc.text = userInfo.userDesc.toString()

            // Cleared first so a repeat bind does not duplicate tags; a hobby string like a,b
            // gives two tags, both marked true.
            hobbyLabels.clear()
            if (!TextUtils.isEmpty(userInfo.hobby)) {
                var hobbies = userInfo.hobby.split(",")
                for (hobby in hobbies) {
                    hobbyLabels.add(HobbyLabelInfo(hobby, true))
                }
            }
            tfl_hobby.setAdapter(HobbyTagAdapter(mContext, hobbyLabels, 1))

            // Cleared because both the adapter and the click listener work from this list.
            photos.clear()

            var videos: RealmList<UserVideo> = userInfo.video
            if (!CollectionUtils.isEmpty(videos)) {
                // Only the first video counts. The owner always sees it; others see it only when
                // its status is 1. It becomes a tile with pid 0 and type 1.
                var userVideo = videos[0]
                if (userVideo != null) {
                    if (isSelf) {
                        photos.add(UserPhoto(0, userVideo.videoUrl, 1))
                    } else {
                        if (userVideo.status == 1) {
                            photos.add(UserPhoto(0, userVideo.videoUrl, 1))
                        }
                    }
                }
            }
            // at most 9 tiles; for the owner one tile is left free
            var privatePhotos: RealmList<UserPhoto> = userInfo.privatePhoto
            if (!CollectionUtils.isEmpty(privatePhotos)) {
                if (isSelf) {
                    // Example for the owner with a video: 9 - (1 + 1) = 7, so 10 private photos
                    // are cut to 7, giving 8 tiles. For a viewer without a video the limit is 9 -
                    // 0 = 9. The limit is read before addAll changes photos.size.
                    if (privatePhotos.size >= 9 - (photos.size + 1)) {
                        photos.addAll(privatePhotos.subList(0, 9 - (photos.size + 1)))
                    } else {
                        photos.addAll(privatePhotos)
                    }
                } else {
                    if (privatePhotos.size >= 9 - photos.size) {
                        photos.addAll(privatePhotos.subList(0, 9 - photos.size))
                    } else {
                        photos.addAll(privatePhotos)
                    }
                }
            }

            // Only the owner gets an editable grid; for others the photo tip is hidden as well.
            if (isSelf) {
                photoAdapter.setEditable(true)
            } else {
                photoAdapter.setEditable(false)
                tv_photo_tip.visibility = View.INVISIBLE
            }

            // Handed over after all tiles are in place, so the adapter gets the final order.
            photoAdapter.setData(photos)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Builds an object keyed "0", "1", ... by list index, each value the string form of an object
     * with pid and photoUrl; ShowPhotoActivity gets its toString. Null input gives null, and an
     * empty list gives an empty object.
     */
    private fun buildPhotoJson(photos: ArrayList<UserPhoto>?): Json? {
        if (photos == null) {
            return null
        }

        val jsonObject = Json()
        val photoSize = photos.size
        for (i in 0 until photoSize) {
            val userPhoto = photos[i]
            val photoObject = Json()
            photoObject.put("pid", userPhoto.pid)
            photoObject.put("photoUrl", userPhoto.photoUrl)
            jsonObject.put("" + i, photoObject.toString())
        }
        return jsonObject
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_datum_page
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
