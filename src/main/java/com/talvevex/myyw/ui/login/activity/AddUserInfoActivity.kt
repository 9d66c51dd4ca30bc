/*
 * Collects the profile a newly signed-in user must complete (avatar, nickname, gender, birth date,
 * optional height, weight, purpose tags and an invite code) and prefills it from the third-party
 * login info held by IAuthCore. Each input handler writes shared fields such as avatarUrl,
 * birthDate, gender and avatarUploaded, then re-runs canSubmit to enable or dim the submit button.
 * A taken or picked photo is kept as a compressed local file. On submit, that file is uploaded
 * through IFileCore, and the onUpload event then calls submitUserInfo, which sends everything to
 * IUserCore. The IUserClient completion event clears the third-party info and finishes the page,
 * while the toolbar skip button sends only the uid and invite code.
 */
package com.talvevex.myyw.ui.login.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.fourmob.datetimepicker.date.DatePickerDialog
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.TResult
import com.talvevex.myyw.R
import com.talvevex.myyw.ui.common.permission.PermissionActivity
import com.talvevex.myyw.ui.me.user.activity.PurposeActivity
import com.talvevex.myyw.ui.me.user.adapter.PurposeFlowItemAdapter
import com.talvevex.myyw.ui.me.user.adapter.HobbyTagAdapter
import com.talvevex.myyw.ui.me.user.adapter.decoration.GridTopSpacingCompactDecoration
import com.talvevex.myyw.ui.friends.helper.LabelHelper
import com.talvevex.myyw.ui.widget.SimpleTextWatcher
import com.talvevex.myyw.utils.ImageLoader2
import com.netease.nim.uikit.common.util.string.StringUtil
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.utils.ToastUtil
import com.pelridor.erban.libcommon.widget.ButtonItem
import com.pelridor.xchat_core.DemoCache
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.file.IFileCore
import com.pelridor.xchat_core.file.IFileCoreClient
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.friends.bean.LabelBean
import com.pelridor.xchat_core.linked.ILinkedCore
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.StringUtils2
import com.pelridor.xchat_framework.util.util.file.FileHelper

import io.realm.RealmList

import kotlinx.android.synthetic.main.activity_add_user_info.*

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 完善用户资料界面（头像、昵称、性别、生日、身高、体重、交友目的）
 */
class AddUserInfoActivity : TakePhotoActivity(), View.OnClickListener {
    /**
     * Remote avatar URL sent on submit. It is set from the third-party icon or by onUpload, and
     * stays empty until one of them runs.
     */
    private var avatarUrl: String = ""
    /**
     * Birth date as "yyyy-MM-dd", written by fillThirdPartyInfo and by both pickers. While it is
     * empty, canSubmit fails and submit is refused.
     */
    private var birthDate: String = ""
    /**
     * Height and weight hold the picked number without its unit, e.g. "170", and are sent empty if
     * never picked.
     */
    private var height: String = ""
    private var weight: String = ""
    /**
     * 1 means boy and 2 means girl, matching the 男/女 branches in fillThirdPartyInfo.
     */
    private var gender: Int = 0
    /**
     * Comma-separated hobby labels returned under requestCode. They are split into hobbyList and
     * sent as the hobby field.
     */
    private var hobbyString: String = ""
    private var inviteState: Int = -1
    /**
     * Matched against the incoming request code in onActivityResult to read the hobby string
     * result.
     */
    private val requestCode = 100
    /**
     * The same list instance is shared with hobbyAdapter, so results are cleared and refilled in
     * place rather than replaced.
     */
    private val hobbyList: ArrayList<HobbyLabelInfo> = ArrayList()
    private var hobbyAdapter: HobbyTagAdapter? = null
    private var datePicker: DatePickerDialog? = null
    /**
     * Millisecond timestamp kept as a string. It is parsed with toLong to seed the initial year,
     * month and day of datePicker.
     */
    private val defaultBirthTimestamp = "757353600000"

    /**
     * Purpose ids returned by PurposeActivity under request 77. The value stays null until then,
     * and while null no hobbyList is sent.
     */
    private var selectedHobbyIds: List<Long>? = null
    /**
     * Becomes true as soon as any avatar is present: the third-party icon, a local compressed
     * photo, or results 1003 and 6709. Because of this, a photo that is not yet uploaded already
     * passes canSubmit.
     */
    private var avatarUploaded = false

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_user_info)
        // initViews runs before fillThirdPartyInfo so the default boy selection and listeners are
        // in place before third-party values overwrite gender and birth date.
        initViews()
        setSwipeBackEnable(false)
        fillThirdPartyInfo()
        restoreInviteCode()
    }

    private fun restoreInviteCode() {
        // Posted to the view so it runs after layout. When the clipboard text is non-null, the
        // stored channel invitation code is used. A non-empty code fills the field and makes it
        // unfocusable, and any exception leaves the field unchanged.
        tv_invite_code.post(Runnable {
            try {
                if (ClipboardUtils.getText() != null) {
                    var code = SPUtils.getInstance().getString("value_invitation_code");
                    if (code != null && code.length > 0) {
                        LogUtils.debug(" AddUserInfoActivity 渠道邀请码   code = " + code);
                        tv_invite_code.setText(code);
                        tv_invite_code.setFocusable(false);
                    }
                }
            }catch (e:Exception){

            }
        })
    }

    private fun initViews() {
        fl_change_avatar.setOnClickListener(this)
        rlt_boy.setOnClickListener(this)
        rlt_girl.setOnClickListener(this)
        tv_birth.setOnClickListener(this)
        tv_height.setOnClickListener(this)
        tv_weight.setOnClickListener(this)
        tv_hobby_more.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        // Leaving through the toolbar ends the session and drops the third-party info before
        // finishing. The hardware back key behaves differently (see onKeyDown).
        app_toolbar.setOnBackBtnListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                //退出的时候 逻辑
                CoreManager.getCore(IAuthCore::class.java).logout()
                CoreManager.getCore(IAuthCore::class.java).setThirdUserInfo(null)
                finish()
            }
        })
        // The right toolbar button skips profile completion through submitJumpInfo.
        app_toolbar.setOnRightBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitJumpInfo()
            }
        })
        // Every nickname edit re-evaluates canSubmit, which can also show its toast for the first
        // missing item.
        et_nick.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                tv_submit.isEnabled = canSubmit();
            }
        })
        et_nick.setOnEditorActionListener(EnterKeyListener())
        hobbyAdapter = HobbyTagAdapter(this, hobbyList, 1)
        flowLayout.adapter = hobbyAdapter
        rlt_girl.setBackgroundResource(R.drawable.shape_r20_ff5080_rect)
        rlt_boy.setBackgroundResource(R.drawable.shape_r20_d8d8d8_rect)
        initDatePicker()
        initPurposeList()
        // Hides the keyboard whenever the nickname field loses focus.
        et_nick.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus){
                KeyboardUtils.hideSoftInput(this@AddUserInfoActivity)
            }
        }
        KeyboardUtils.hideSoftInput(this@AddUserInfoActivity)
        rlt_boy.setBackgroundResource(R.drawable.shape_r20_3b69ff_rect)
        rlt_girl.setBackgroundResource(R.drawable.shape_r20_d8d8d8_rect)
        gender = 1
        // canSubmit already runs here, so a toast for the first missing item can appear as the
        // page opens.
        tv_submit.isEnabled = canSubmit()
    }

    private lateinit var purposeAdapter: PurposeFlowItemAdapter
    /**
     * Sets up a 4-column grid that starts empty. It is filled only when PurposeActivity returns
     * under request 77, and changeDuration 0 removes the change animation on those updates.
     */
    private fun initPurposeList() {
        rcv_purpose.addItemDecoration(GridTopSpacingCompactDecoration())
        rcv_purpose.itemAnimator?.changeDuration = 0
        rcv_purpose.overScrollMode = View.OVER_SCROLL_NEVER
        val layoutManager = android.support.v7.widget.GridLayoutManager(rcv_purpose.context, 4)
        rcv_purpose.layoutManager = layoutManager
        val data: MutableList<LabelBean.HobbyListBean> = mutableListOf()

        purposeAdapter = PurposeFlowItemAdapter(data)
        rcv_purpose.adapter = purposeAdapter
    }

    private fun initDatePicker() {
        // AgeUtil returns strings, so each part goes through Integer.valueOf. The month is passed
        // as month - 1 because the dialog's callback adds 1 back to monthOfYear.
        var year = Integer.valueOf(com.pelridor.xchat_framework.util.util.AgeUtil.getYear(defaultBirthTimestamp.toLong()))!!
        var month = Integer.valueOf(com.pelridor.xchat_framework.util.util.AgeUtil.getMonth(defaultBirthTimestamp.toLong()))!!
        var day = Integer.valueOf(com.pelridor.xchat_framework.util.util.AgeUtil.getDay(defaultBirthTimestamp.toLong()))!!

        datePicker = DatePickerDialog.newInstance(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                var monthData: String
                var dayData: String
                // Zero-pads month and day. For example, year 2000, monthOfYear 2 and dayOfMonth 5
                // give month 3 and the string "2000-03-05".
                var month = monthOfYear + 1
                monthData = if (month < 10) "0$month" else month.toString()
                dayData = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
                birthDate = year.toString() + "-" + monthData + "-" + dayData
                tv_birth.setText(birthDate)
                tv_submit.isEnabled = canSubmit();
            }
        }, year, month - 1, day, true)
    }

    /**
     * 填充性别和生日和解析用户具体信息
     */
    private fun fillThirdPartyInfo() {
        // With no third-party info nothing changes, and the defaults set in initViews remain.
        val info = CoreManager.getCore(IAuthCore::class.java).thirdUserInfo
        if (info != null) {
            avatarUrl = info.userIcon
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader2.loadImage(this, avatarUrl, civ_avatar, R.drawable.sy_ic_logo_default_img_square)
                avatarUploaded = true
            }
            val userName = info.userName
            // Names longer than 15 characters are cut. A 20-character name keeps its first 15.
            if (!StringUtil.isEmpty(userName) && userName.length > 15) {
                et_nick.setText(userName.substring(0, 15))
            } else {
                et_nick.setText(userName)
            }
            // "m" gives 1, any other non-empty value gives 2, and an empty value falls back to 1.
            if (!StringUtil.isEmpty(info.userGender)) {
                if (info.userGender == "m") {//男
                    gender = 1
                    rlt_boy.setBackgroundResource(R.drawable.shape_r20_3b69ff_rect)
                } else {//女
                    gender = 2
                    rlt_girl.setBackgroundResource(R.drawable.shape_r20_ff5080_rect)
                }
            } else {
                gender = 1
                rlt_boy.setBackgroundResource(R.drawable.shape_r20_3b69ff_rect)
            }
            // Only a positive birth timestamp is used. It is formatted as yyyy-MM-dd into both the
            // label and birthDate.
            if (info.birth > 0) {
                val yyyymmdd = com.pelridor.xchat_framework.util.util.AgeUtil.formatDate(info.birth, "yyyy-MM-dd")
                tv_birth.text = yyyymmdd
                birthDate = yyyymmdd
                tv_submit.isEnabled = canSubmit()
            }
        }
    }

    /**
     * Checks avatar, then nickname, then birth date. The first failing check shows its toast, dims
     * the button to alpha 0.5 and returns false; if all pass, the alpha goes back to 1. Gender,
     * height and weight are not checked. Callers assign the result to tv_submit.isEnabled.
     */
    fun canSubmit(): Boolean {
        if (!avatarUploaded) {
            ToastUtil.show("请先上传头像")
            tv_submit.alpha = 0.5f
            return false
        }
        if (!com.pelridor.xchat_framework.util.util.StringUtils2.isNotEmpty(et_nick.text.toString())) {
            ToastUtil.show("请先设置昵称")
            tv_submit.alpha = 0.5f
            return false
        }
        if (!com.pelridor.xchat_framework.util.util.StringUtils2.isNotEmpty(birthDate)) {
            ToastUtil.show("请先设置出生日期")
            tv_submit.alpha = 0.5f
            return false
        }
        tv_submit.alpha = 1.0f
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_change_avatar -> {
                showAvatarPicker()
            }
            R.id.rlt_boy -> {
                // Both gender options hide the keyboard, swap the two backgrounds and set gender
                // before re-running canSubmit.
                KeyboardUtils.hideSoftInput(this@AddUserInfoActivity)
                rlt_boy.setBackgroundResource(R.drawable.shape_r20_3b69ff_rect)
                rlt_girl.setBackgroundResource(R.drawable.shape_r20_d8d8d8_rect)
                gender = 1
                tv_submit.isEnabled = canSubmit();
            }
            R.id.rlt_girl -> {
                KeyboardUtils.hideSoftInput(this@AddUserInfoActivity)
                rlt_girl.setBackgroundResource(R.drawable.shape_r20_ff5080_rect)
                rlt_boy.setBackgroundResource(R.drawable.shape_r20_d8d8d8_rect)
                gender = 2
                tv_submit.isEnabled = canSubmit();
            }
            R.id.tv_birth -> {
                KeyboardUtils.hideSoftInput(this@AddUserInfoActivity)
                showBirthPicker()
            }
            R.id.tv_height -> {
                KeyboardUtils.hideSoftInput(this@AddUserInfoActivity)
                showHeightWeightPicker(0)
            }
            R.id.tv_weight -> {
                KeyboardUtils.hideSoftInput(this@AddUserInfoActivity)
                showHeightWeightPicker(1)
            }
            R.id.tv_hobby_more -> {
                // Marks every current purpose item as selected before handing the list to
                // PurposeActivity under request 77. The cast requires the adapter's data to be an
                // ArrayList.
                val data = purposeAdapter.data
                data.forEach {
                    //默认全选出来
                    it.isSelected = true
                }
                PurposeActivity.navigator.start(this@AddUserInfoActivity, 77, data as ArrayList<LabelBean.HobbyListBean>)
            }
            R.id.tv_submit -> {
                val nick = et_nick.text.toString()
                // A nickname made only of spaces is rejected. The birth date must be set before
                // any upload or request happens.
                if (!TextUtils.isEmpty(nick.trim())) {
                    if (StringUtils2.isEmpty(birthDate)) {
                        toast("请选择生日")
                        return
                    }
                    // With a pending local photo, only the upload starts here. Submission
                    // continues in onUpload or stops in onUploadFail.
                    if (null != compressedFile) {
                        getDialogManager().showProgressDialog(this@AddUserInfoActivity, "正在上传请稍后...")
                        CoreManager.getCore(IFileCore::class.java).upload(compressedFile)
                    } else {
                        // Without a local photo, a remote avatarUrl, such as the third-party icon,
                        // must already exist.
                        if (StringUtils2.isEmpty(avatarUrl)) {
                            toast("请上传头像！")
                            return
                        }
                        submitUserInfo()
                    }
                } else {
                    toast("昵称不能为空！")
                }
            }
        }
    }

    private fun showAvatarPicker() {
        val avatarItems = ArrayList<ButtonItem>()
        // The camera option first goes through the permission check, and the photo is taken in
        // permissionCallback.
        avatarItems.add(ButtonItem("拍照", object : ButtonItem.OnClickListener {
            override fun onClick() {
                requestCameraPermission()
            }
        }))
        avatarItems.add(ButtonItem("从相册中选择", object : ButtonItem.OnClickListener {
            override fun onClick() {
                // Builds a "picture_<millis>.jpg" target through FileHelper and creates its parent
                // directory if missing. Compression is enabled with the builder's defaults, then
                // the gallery is opened with TakePhoto's own crop.
                val fileName = photoFilePrefix + System.currentTimeMillis() + ".jpg"
                photoFile = FileHelper.getFile(this@AddUserInfoActivity, fileName)
                photoFile?.let { file ->
                        if (!file.parentFile.exists()) {
                            file.parentFile.mkdirs()
                        }
                        val imageUri = Uri.fromFile(photoFile)
                    val config = CompressConfig.Builder().create()
                    getTakePhoto().onEnableCompress(config, true)
                    val option = CropOptions.Builder().setWithOwnCrop(true).create()
                    getTakePhoto().onPickFromGalleryWithCrop(imageUri, option)
                    }
            }
        }))

        getDialogManager().showOptionsDialog(avatarItems, getString(R.string.cancel))
    }

    private fun showBirthPicker() {
        //时间选择器
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so 0 is January and 11 is December. The picker opens on
        // this date, limited to the start and end range below.
        calendar.set(1997, 0, 1)
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.set(1970, 0, 1)
        endDate.set(2020, 11, 31)

        val pvCustomTime = com.bigkoo.pickerview.builder.TimePickerBuilder(this, object : com.bigkoo.pickerview.listener.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {//选中事件回调
                // The selected Date is formatted as yyyy-MM-dd, so it matches the format of the
                // other two birth date sources.
                val selectDate = TimeUtils.date2String(date, "yyyy-MM-dd")
                birthDate = selectDate
                tv_birth.setText(birthDate)
                tv_submit.isEnabled = canSubmit();
            }
        }).setContentTextSize(15)
                .setTextColorCenter(com.blankj.utilcode.util.ColorUtils.string2Int("#333333"))
                .setTitleSize(21)
                .setTitleBgColor(com.blankj.utilcode.util.ColorUtils.string2Int("#ffffff"))
                .setBgColor(com.blankj.utilcode.util.ColorUtils.string2Int("#ffffff"))
                .setSubmitColor(com.blankj.utilcode.util.ColorUtils.string2Int("#7550FF"))
                .setCancelColor(com.blankj.utilcode.util.ColorUtils.string2Int("#7550FF"))
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .build()
        pvCustomTime.show()
    }

    private fun showHeightWeightPicker(flag: Int) {
        val options = ArrayList<String>()
        var defaultIndex = 0
        var unit = ""
        // Height offers 151 values (150–200 cm). Default index 20 preselects "170".
        if (flag == 0) {//height
            for (i in 150..200) {
                options.add("" + i.toString())
            }
            defaultIndex = 20
            unit = "cm"
        } else {//weight
            // Weight offers 61 values (30–90 kg). Default index 0 preselects "30".
            for (i in 30..90) {
                options.add("" + i.toString())
            }
            defaultIndex = 0
            unit = "kg"
        }
        //条件选择器
        val pvOptions = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                // options1 indexes the same list. For example, index 20 on height shows "170cm"
                // and stores "170". canSubmit is not re-run because neither value is required.
                val tx = options[options1]
                if (flag == 0) {//height
                    tv_height.text = tx + "cm"
                    height = tx
                } else {
                    tv_weight.text = tx + "kg"
                    weight = tx
                }
            }
        }).setLabels(unit, null, null)
                .setContentTextSize(15)
                .setTextColorCenter(com.blankj.utilcode.util.ColorUtils.string2Int("#333333"))
                .setTitleSize(21)
                .isCenterLabel(true)
                .setLineSpacingMultiplier(2f)
                .setTitleBgColor(com.blankj.utilcode.util.ColorUtils.string2Int("#ffffff"))
                .setBgColor(com.blankj.utilcode.util.ColorUtils.string2Int("#ffffff"))
                .setSubmitColor(com.blankj.utilcode.util.ColorUtils.string2Int("#7550FF"))
                .setCancelColor(com.blankj.utilcode.util.ColorUtils.string2Int("#7550FF"))
                .setSelectOptions(defaultIndex)
                .build()
        pvOptions.setPicker(options)
        pvOptions.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. Cancelled results leave all state unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    this.requestCode -> {
                        // "a,b" adds two HobbyLabelInfo entries marked true. An empty string
                        // leaves the list cleared, and the adapter is refreshed in both cases.
                        hobbyString = data!!.getStringExtra("data") ?: ""
                        hobbyList.clear()
                        if (!TextUtils.isEmpty(hobbyString)) {
                            var arrays = hobbyString.split(",")
                            for (i in arrays) {
                                hobbyList.add(HobbyLabelInfo(i, true))
                            }
                        }
                        hobbyAdapter!!.notifyDataChanged()
                    }
                    // Results 1003 and 6709 both close the progress dialog and mark the avatar as
                    // present.
                    1003 -> {
                        getDialogManager().dismissDialog()
                        avatarUploaded = true
                    }
                    6709 -> {
                        getDialogManager().dismissDialog()
                        avatarUploaded = true
                    }
                }

                // Checked outside the when. The returned ids filter IMakeFriendCore.firstLabel
                // through LabelHelper, and the filtered list replaces the grid's data.
                if (requestCode == 77) {
                    val selectedIds = data?.getSerializableExtra(PurposeActivity.navigator.resultKey()) as List<Long>

                    selectedHobbyIds = selectedIds
                    val myListData = CoreManager.getCore(IMakeFriendCore::class.java).firstLabel
                    val list = LabelHelper.filterSelectedHobbies(myListData, selectedHobbyIds)
                    purposeAdapter.setNewData(list)

                }
            }
        }
    }

    /**
     * Runs on every destroy, including after a successful completion. It detaches the date
     * listener, clears DemoCache's saved account info and logs once a read-back returns null.
     */
    override fun onDestroy() {
        datePicker?.setOnDateSetListener(null)
        datePicker = null
        DemoCache.saveCurrentAccountInfo(null)
        if(DemoCache.readCurrentAccountInfo()==null){
            LogUtils.debug( " 清除登录数据 成功");
        }
        super.onDestroy()
    }
    private var photoPath: String? = null
    private var photoFile: File? = null
    private val photoFilePrefix = "picture_"
    /**
     * Requests camera plus both storage permissions. When they are granted,
     * permissionCallback.superPermission takes the photo.
     */
    private fun requestCameraPermission() {
        checkPermission(permissionCallback,
                R.string.ask_camera, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private var permissionCallback: PermissionActivity.PermissionCallback = object : PermissionActivity.PermissionCallback {
        override fun superPermission() {
            // Mirrors the gallery path: a timestamped file under FileHelper, the parent directory
            // created if needed and default compression enabled, then the camera capture.
            photoPath = photoFilePrefix + System.currentTimeMillis() + ".jpg"
            photoFile = FileHelper.getFile(this@AddUserInfoActivity, photoPath)
            photoFile?.let { file ->
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                val imageUri = Uri.fromFile(photoFile)
                val config = CompressConfig.ofDefaultConfig()
                getTakePhoto().onEnableCompress(config, true)
                getTakePhoto().onPickFromCapture(imageUri)
            }
        }
    }

    private var compressedFile: File? = null
    override fun takeSuccess(result: TResult) {
        // Only the compressed output is kept. It is previewed locally and uploaded later from
        // tv_submit, so avatarUrl is still unset at this point.
        val compressPath = result.image.compressPath
        compressedFile = File(compressPath)
        ImageLoader2.loadImage(this, compressedFile?.absolutePath, civ_avatar, R.drawable.sy_ic_logo_default_img_square)
        avatarUploaded = true
        tv_submit.isEnabled = canSubmit();
    }

    override fun takeFail(result: TResult?, msg: String) {
        // Re-runs canSubmit so the button reflects whatever avatar state remains, then shows
        // TakePhoto's failure message.
        tv_submit.isEnabled = canSubmit()
        toast(msg)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //屏蔽回退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and sends the task to the background, so the page is
            // neither finished nor logged out.
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun submitUserInfo() {
        val nick = et_nick.text.toString()
        val userInfo = UserInfo()
        userInfo.uid = CoreManager.getCore(IAuthCore::class.java).currentUid
        userInfo.nick = nick
        userInfo.avatar = avatarUrl
        userInfo.gender = gender
        userInfo.birthStr = birthDate
        userInfo.height = height
        userInfo.weight = weight
        userInfo.hobby = hobbyString
        userInfo.beInvitationCode = tv_invite_code.text.toString();
        // Selected purpose ids are copied into a RealmList for UserInfo.hobbyList, and only when
        // PurposeActivity has returned some.
        var list = RealmList<Long>()
        if (selectedHobbyIds != null) {
            for (index in 0 until selectedHobbyIds!!.size) {
                list.add(selectedHobbyIds!!.get(index))
            }
            userInfo.hobbyList = list;
        }


        getDialogManager().showProgressDialog(this@AddUserInfoActivity, "请稍后...")
        val linkedInfo = CoreManager.getCore(ILinkedCore::class.java).linkedInfo
        var spreader: String = ""
        var spreaderRoomId = ""
        var spreaderName = ""
        // Without linked info, all three spreader values are sent as empty strings. Otherwise
        // channel, roomUid and uid fill spreader, spreaderRoomId and spreaderName.
        if (linkedInfo != null) {
            spreader = linkedInfo.channel
            spreaderRoomId = linkedInfo.roomUid
            spreaderName = linkedInfo.uid
        }
        // The outcome arrives through onCurrentUserInfoComplete or onCurrentUserInfoCompleteFaith,
        // which close the progress dialog shown above.
        CoreManager.getCore(IUserCore::class.java).requestCompleteUserInfo(userInfo, spreader, spreaderName, spreaderRoomId)
    }

    private fun submitJumpInfo() {
        val nick = et_nick.text.toString()
        val userInfo = UserInfo()
        // The skip request carries only the invite code and the current uid, plus the same
        // spreader values as submitUserInfo.
        userInfo.beInvitationCode = tv_invite_code.text.toString();

        userInfo.uid = CoreManager.getCore(IAuthCore::class.java).currentUid

        getDialogManager().showProgressDialog(this@AddUserInfoActivity, "请稍后...")
        val linkedInfo = CoreManager.getCore(ILinkedCore::class.java).linkedInfo
        var spreader: String = ""
        var spreaderRoomId = ""
        var spreaderName = ""
        if (linkedInfo != null) {
            spreader = linkedInfo.channel
            spreaderRoomId = linkedInfo.roomUid
            spreaderName = linkedInfo.uid
        }
        CoreManager.getCore(IUserCore::class.java).requestJumpCompleteUserInfo(userInfo, spreader, spreaderName, spreaderRoomId)
    }

    @CoreEvent(value = IFileCoreClient::class)
    fun onUpload(url: String) {
        // Second half of the submit flow: the uploaded URL replaces the local preview, and the
        // profile is submitted right away.
        avatarUrl = url
        getDialogManager().dismissDialog()
        ImageLoader2.loadImage(this@AddUserInfoActivity, avatarUrl, civ_avatar, R.drawable.sy_ic_logo_default_img_square)
        tv_submit.isEnabled = canSubmit();
        submitUserInfo()
    }

    @CoreEvent(value = IFileCoreClient::class)
    fun onUploadFail() {
        // After a failed upload the dialog closes and the page stays open. The compressed file is
        // still kept, so pressing submit again retries the upload.
        toast("上传失败")
        getDialogManager().dismissDialog()
        tv_submit.isEnabled = canSubmit();
    }


    @CoreEvent(value = IUserClient::class)
    fun onCurrentUserInfoComplete(userInfo: UserInfo) {
        getDialogManager().dismissDialog()
        // Completion clears the third-party info and finishes, and onDestroy then clears the
        // cached account info.
        CoreManager.getCore(IAuthCore::class.java).setThirdUserInfo(null)
        finish()
    }

    @CoreEvent(value = IUserClient::class)
    fun onCurrentUserInfoCompleteFaith(error: String) {
        // Failure only shows the server message and closes the dialog, leaving every entered field
        // intact for a retry.
        toast(error)
        getDialogManager().dismissDialog()
    }

    class EnterKeyListener() : TextView.OnEditorActionListener {

        override fun onEditorAction(view: TextView?, id: Int, event: KeyEvent?): Boolean {
            // Returns true only when an event is present and its key is Enter. Editor actions with
            // a null event return false and get default handling.
            return event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }
}
