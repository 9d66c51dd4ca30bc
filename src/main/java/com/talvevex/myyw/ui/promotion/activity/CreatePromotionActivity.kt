/*
 * Runs a form screen for creating a promotion: the user fills in text fields, picks up to
 * maxImageCount images and chooses a type from a popup built from the type list that the presenter
 * loads. The optional time range, coupon and visibility switches each set a flag that submit
 * reads. Confirming calls submit(false), which checks the fields and then uploads each local image
 * through ImageUploader. The LiveEventBus observer counts successful uploads and collects their
 * URLs, and once the count reaches uploadTotal it calls submit(true), which joins the URLs and
 * posts the promotion. localImagePaths must stay index-aligned with the adapter's image items,
 * which may be followed by a trailing "empty" add slot.
 */
package com.talvevex.myyw.ui.promotion.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.dynamic.PicassoImageLoader
import com.talvevex.myyw.ui.dynamic.upload_image.ImageUploader
import com.talvevex.myyw.ui.dynamic.upload_image.UploadImageResult
import com.talvevex.myyw.ui.promotion.adapter.CreatePromotionAdapter
import com.talvevex.myyw.ui.promotion.adapter.CreatePromotionTypeAdapter
import com.talvevex.myyw.utils.ImageLoader2
import com.talvevex.myyw.utils.InputChecker
import com.pelridor.erban.libcommon.base.factory.PresenterBinding
import com.pelridor.erban.libcommon.utils.CollectionUtils
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.xchat_core.promotion.bean.CreatePromotionItemBean
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean
import com.pelridor.xchat_core.promotion.presenter.ActCreatePromotionPresenter
import com.pelridor.xchat_core.promotion.view.IActCreatePromotionView
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.coremanager.IAppInfoCore
import com.pelridor.xchat_framework.util.util.ToastMessageUtils
import com.zyyoona7.lib.EasyPopup
import kotlinx.android.synthetic.main.activity_create_promotion.*
import java.util.Calendar
import java.util.Date

/**
 * The activity is both the click listener for the form's tappable rows and the
 * IActCreatePromotionView whose request*View callbacks carry the presenter's results back;
 * getMvpPresenter() is the route to the presenter.
 */
@PresenterBinding(value = ActCreatePromotionPresenter::class)
class CreatePromotionActivity : BaseMvpActivity<IActCreatePromotionView, ActCreatePromotionPresenter>(), View.OnClickListener, IActCreatePromotionView {
    /**
     * Stays null until the type list loads, so tapping the type row before then does nothing
     * through the safe call.
     */
    var popup: EasyPopup? = null
    /**
     * Read from the launching intent with -1 as the default; it is only logged here.
     */
    private var pageType = -1
    /**
     * Mirrors the public switch; submit sends allAttentionUser "0" when this is true and "1" when
     * it is false.
     */
    private var isPublic = true
    /**
     * -1 means no type is chosen, and submit stops with a toast while it is -1; it is set from the
     * first loaded type and from popup clicks.
     */
    var typeId = -1
    /**
     * Mirrors the end-time switch; when true the picked start and end dates are required,
     * otherwise both times are sent as the current time.
     */
    private var timeRangeEnabled = false
    /**
     * Toggled by the coupon switch, but submit sets it to false before its coupon check.
     */
    private var couponEnabled = true
    /**
     * The last coupon checkbox listener to fire sets this, 0 from the preferential box and 1 from
     * the cash box.
     */
    private var couponType = 0
    /**
     * Both counters are reset by submit(false); the upload observer increments uploadedCount and
     * calls submit(true) once it equals uploadTotal.
     */
    var uploadTotal = 0
    var uploadedCount = 0
    /**
     * URLs of successful uploads in arrival order, joined by joinRemoteUrls for the post.
     */
    val remoteUrls: MutableList<String> = ArrayList()
    /**
     * Newest first, and at the same indices as the adapter's image items, which is what lets a
     * remove at one position drop both entries.
     */
    private val localImagePaths: MutableList<String> = ArrayList()
    var imageAdapter: CreatePromotionAdapter? = null
    private val imagePicker = ImagePicker.a()
    /**
     * Caps the total image count; when it is reached the trailing add slot is removed from the
     * adapter.
     */
    private var maxImageCount = 3
    /**
     * Set only through the date picker; endDate is accepted only when it is not earlier than
     * startDate.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var couponStartDate: Date? = null
    private var couponEndDate: Date? = null

    companion object {}

    /**
     * setContentView must run before the synthetic view fields are touched. The upload observer is
     * registered inside initListeners before any submit can run, and loadTypeList comes last so
     * the popup is built after the views are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_promotion)
        title_bar_layout.tvTitle.paint.isFakeBoldText = true

        title_bar_layout.ivLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        if (intent != null) {
            pageType = intent.getIntExtra("pageType", -1)
            LogUtils.log("创建类型 $pageType")
        }

        initImageList()
        initImagePicker()
        initListeners()
        loadTypeList()
        // The push registration ID is only logged.
        LogUtils.log(" getRegistrationID =   "+ JPushInterface.getRegistrationID(this)+"  ")
    }

    /**
     * Seeds the grid with one item whose url is "empty"; that item is the add button. Tapping it
     * opens the picker unless the image limit is reached, and tapping an image's remove icon drops
     * the item and its path, then restores the add slot if it is missing.
     */
    private fun initImageList() {
        val emptyList = ArrayList<CreatePromotionItemBean>()
        emptyList.add(CreatePromotionItemBean("empty"))
        imageAdapter = CreatePromotionAdapter(emptyList)
        imageAdapter?.run {
            setOnItemChildClickListener { mAdapter, view, position ->
                when (view.id) {
                    R.id.iv_create_promotion_item_empty -> {
                        // Stops a new pick once the image count is at maxImageCount.
                        if (localImagePaths.size == maxImageCount) {
                            ToastUtils.showShort("最多选择9张图片")
                            return@setOnItemChildClickListener
                        }
                        openImageGrid()
                    }
                    R.id.iv_create_promotion_item_remove ->{
                        // Removes from the adapter and from localImagePaths at the same position.
                        // Example: data [c, b, a] (full, no slot) and paths [c, b, a]; removing
                        // position 1 leaves [c, a] in both, size 2 is below 3, and the last item a
                        // is not "empty", so a new add slot is appended.
                        imageAdapter?.data?.removeAt(position)
                        imageAdapter?.notifyDataSetChanged()
                        localImagePaths.removeAt(position)
                        if(localImagePaths.size < maxImageCount){
                            imageAdapter?.data?.last()?.run {
                                // Returns early when the slot is already last, so at most one add
                                // slot exists.
                                if(url.equals("empty")){
                                    return@setOnItemChildClickListener
                                }
                                imageAdapter?.addData(CreatePromotionItemBean("empty"))
                            }
                        }

                    }
                }
            }
        }
        // Three columns, so a full set of three images fills a single row.
        rv_create_promotion_input_desc_images.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        rv_create_promotion_input_desc_images.adapter = imageAdapter
    }

    private fun initListeners() {
        tv_create_promotion_input_type.setOnClickListener(this)
        tv_create_promotion_input_end_time.setOnClickListener(this)
        tv_create_promotion_input_start_time.setOnClickListener(this)
        tv_create_promotion_confirm.setOnClickListener(this)


        // The two coupon checkboxes act as a pair: checking one unchecks the other, and each swaps
        // its own icon between the selected and unselected drawables.
        cb_create_promotion_input_coupon_preferential
            .setOnCheckedChangeListener { compoundButton, checked ->
                cb_create_promotion_input_coupon_cash.isChecked = !checked
                ImageLoader2.load(this@CreatePromotionActivity,if (checked)R.drawable.sy_ic_promotion_act_selected else R.drawable.sy_ic_promotion_act_select,iv_create_promotion_input_coupon_preferential)
                couponType = 0
            }
        cb_create_promotion_input_coupon_cash
            .setOnCheckedChangeListener { compoundButton, checked ->
                cb_create_promotion_input_coupon_preferential.isChecked = !checked
                ImageLoader2.load(this@CreatePromotionActivity,if(checked) R.drawable.sy_ic_promotion_act_selected else R.drawable.sy_ic_promotion_act_select,iv_create_promotion_input_coupon_cash)
                couponType = 1
            }

        observeUploads()

        et_create_promotion_input_desc.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Caps the text at 200 characters. Pasting 250 characters deletes 200..250, which
            // fires this again with length 200; that second call deletes the empty range 200..200
            // and the counter shows "200 / 200".
            override fun afterTextChanged(editable: Editable?) {
                if(editable.toString().length >= 200){
                    // keep at most 200 characters
                    et_create_promotion_input_desc.text.delete(200, et_create_promotion_input_desc.text.length)
                }
                tv_create_promotion_input_desc_num.text = "${et_create_promotion_input_desc.text.length} / 200"
            }
        })

        // One switch shows or hides both time rows together and records the choice in
        // timeRangeEnabled.
        sw_create_promotion_input_end_time
            .setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                    fl_create_promotion_input_end_time.visibility = if(p1) View.VISIBLE else View.GONE
                    fl_create_promotion_input_start_time.visibility = if(p1) View.VISIBLE else View.GONE
                    timeRangeEnabled = p1
                    sw_create_promotion_input_end_time.setBackColor(ContextCompat.getColorStateList(this@CreatePromotionActivity,if(p1) R.color.color_7550FF else R.color.color_CCCCCC))
                }
            })
        // When on, the coupon layout is shown and the separate v_create_promotion_input_coupon
        // view is hidden; when off it is the other way round.
        sw_create_promotion_input_coupon
            .setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                    v_create_promotion_input_coupon.visibility = if(p1) View.GONE else View.VISIBLE
                    cl_create_promotion_input_coupon_layout.visibility = if(p1) View.VISIBLE else View.GONE
                    couponEnabled = p1
                    sw_create_promotion_input_coupon.setBackColor(ContextCompat.getColorStateList(this@CreatePromotionActivity,if(p1) R.color.color_7550FF else R.color.color_CCCCCC))
                }
            })
        sw_create_promotion_input_public
            .setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                    isPublic = p1
                    sw_create_promotion_input_public.setBackColor(ContextCompat.getColorStateList(this@CreatePromotionActivity,if(p1) R.color.color_7550FF else R.color.color_CCCCCC))
                }
            })
    }


    /**
     * Picker types 1 to 4 match the cases documented on showDatePicker.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Does nothing until showTypePopup has built popup.
            tv_create_promotion_input_type.id -> popup?.a(tv_create_promotion_input_type, 3, 0, 0, 0)
            tv_create_promotion_input_start_time.id -> showDatePicker(1)
            tv_create_promotion_input_end_time.id -> showDatePicker(2)
            tv_create_promotion_input_coupon_start_time_value.id -> showDatePicker(3)
            tv_create_promotion_input_coupon_end_time_value.id -> showDatePicker(4)
            tv_create_promotion_confirm.id -> {
                submit(false)
            }
        }
    }

    /**
     * The result comes back through requestGetTypeListSuccessView or requestGetTypeListFailView.
     */
    private fun loadTypeList() {
        getMvpPresenter().getTypeList()
    }

    /**
     * Runs in two phases. With uploadsDone false it checks the fields and the sensitive word, then
     * starts the image uploads and returns. With uploadsDone true, called by the upload observer,
     * it repeats the same checks, joins the uploaded URLs and posts the promotion.
     */
    private fun submit(uploadsDone: Boolean) {
        val title = et_create_promotion_input_title.text.toString()
        val content = typeId.toString()
        // The type check runs before any other field is read for validation, so a missing type is
        // reported first.
        if(typeId == -1){
            ToastUtils.showLong("请选择活动类型")
            return
        }
        val type = tv_create_promotion_input_type.text.toString()
        val limit = et_create_promotion_input_people.text.toString()
        val boy_cost = "0"
        val girl_cost = "0"
        // hideDatetime is "1" only when the time range switch is on.
        val hideDatetime = if (timeRangeEnabled) "1" else "0"
        var start_datetime = tv_create_promotion_input_start_time.text.toString()
        var end_datetime = tv_create_promotion_input_end_time.text.toString()
        val address = et_create_promotion_input_address.text.toString()
        val introduce = et_create_promotion_input_desc.text.toString()
        val allAttentionUser = if (isPublic) "0" else "1"
        val contactPhone = et_create_promotion_input_contact_phone.text.toString()
        val contactName = et_create_promotion_input_contact_name.text.toString()
        val couponName = et_create_promotion_input_coupon_name.text.toString()
        val couponTotal = et_create_promotion_input_coupon_amount.text.toString()
        val couponNum = et_create_promotion_input_coupon_num.text.toString()
        val couponStartTime = tv_create_promotion_input_coupon_start_time_value.text.toString()
        val couponEndTime = tv_create_promotion_input_coupon_end_time_value.text.toString()
        val couponTypeValue = couponType.toString()

        // Each checkInput that returns null ends submit, so the checks run in form order and only
        // the first failing field stops submission.
        if (InputChecker.checkInput(title, "请输入标题") == null) return
        if (InputChecker.checkInput(type, "请选择活动类型") == null) return
        if (InputChecker.checkInput(limit, "请输入参加人数") == null) return
        if (InputChecker.checkInput(boy_cost, "请输入女生费用") == null) return
        if (InputChecker.checkInput(girl_cost, "请输入男生费用") == null) return
        // With a time range both dates must have been picked; the text views then hold the
        // "yyyy-MM-dd HH:mm" strings written by the picker. Without one, start and end are both
        // the current time string.
        if (hideDatetime == "1") {
            if (startDate == null && InputChecker.checkInput(null, "请选择开始时间") == null) return
            if (endDate == null && InputChecker.checkInput(null, "请选择结束时间") == null) return
        } else {
            start_datetime = TimeUtils.getNowString()
            end_datetime = TimeUtils.getNowString()
        }

        // Because couponEnabled is set to false here, the block below is skipped on every call,
        // and the coupon start and end that are sent are both the current time.
        couponEnabled = false
        val couponStartDate2 = TimeUtils.getNowString()
        val couponEndDate2 = TimeUtils.getNowString()
        if (couponEnabled) {
            if (InputChecker.checkInput("0", "请输入券名称") == null) return
            if (InputChecker.checkInput("0", "请输入券金额") == null) return
            if (InputChecker.checkInput("0", "请输入券数量") == null) return
            if (couponStartDate == null && InputChecker.checkInput(null, "请选择券开始时间") == null) return
            if (couponEndDate == null && InputChecker.checkInput(null, "请选择券截止时间") == null) return
        }

        if (InputChecker.checkInput(address, "请输入地址") == null) return
        if (InputChecker.checkInput(contactName, "请输入联系称呼") == null) return
        if (InputChecker.checkInput(contactPhone, "请输入联系号码") == null) return
        if (InputChecker.checkInput(introduce, "请输入详情") == null) return
        // All further steps, including upload and posting, sit inside this null check, so nothing
        // more runs when no pattern is returned.
        val sensitiveWord = CoreManager.getCore(IAppInfoCore::class.java).getSensitiveWord()
        if (sensitiveWord != null) {
            // Regex.matches needs the whole string to match, so with the pattern "a|b" a title of
            // "a" is rejected but "abc" passes.
            if (sensitiveWord.toRegex().matches(title)) {
                ToastMessageUtils.show("创建失败，小萌妹提醒您文明用语~")
                return
            }
            if (sensitiveWord.toRegex().matches("0")) {
                ToastMessageUtils.show("创建失败，小萌妹提醒您文明用语~")
                return

            }
            if (sensitiveWord.toRegex().matches(address)) {
                ToastMessageUtils.show("创建失败，小萌妹提醒您文明用语~")
                return
            }
            if (sensitiveWord.toRegex().matches(contactPhone)) {
                ToastMessageUtils.show("创建失败，小萌妹提醒您文明用语~")
                return
            }
            if (sensitiveWord.toRegex().matches(contactName)) {
                ToastMessageUtils.show("创建失败，小萌妹提醒您文明用语~")
                return
            }
            if (sensitiveWord.toRegex().matches(introduce)) {
                ToastMessageUtils.show("创建失败，小萌妹提醒您文明用语~")
                return
            }
            // Images are uploaded first; the upload observer calls submit(true) once all are done
            if (!uploadsDone) {
                // Resetting the counters and URLs before each round means a retry after a failed
                // post starts counting from zero again.
                uploadTotal = localImagePaths.size
                uploadedCount = 0
                remoteUrls.clear()
                if (localImagePaths.isEmpty()) {
                    ToastUtils.showShort("请选择图片")
                    return
                }
                ImageUploader.init(10)
                // The observer dismisses this dialog when a result arrives.
                getDialogManager().showProgressDialog(this, "正在上传...")
                localImagePaths.forEach {
                    if(InputChecker.nonEmpty(it) != null){
                        ImageUploader.upload(
                            false,
                            it
                        )
                    }
                }
                // The post is sent only from the second phase, which the upload observer starts.
                return
            }
            // The check below stops submission if the joined string is empty.
            val joinRemoteUrls = joinRemoteUrls()
            if (InputChecker.checkInput(joinRemoteUrls, "请选择图片") == null) return
            // Coupon name, amount, count and type are sent as the fixed "0" values. The outcome
            // returns through requestAddActionSuccessView or requestAddActionFailView.
            getMvpPresenter().postAddAction(
                title,
                content,
                type,
                limit,
                boy_cost,
                girl_cost,
                address,
                allAttentionUser,
                hideDatetime,
                start_datetime,
                end_datetime,
                "0",
                "0",
                "0",
                "0",
                couponStartDate2,
                couponEndDate2,
                "0",
                contactName,
                contactPhone,
                introduce,
                joinRemoteUrls
            )
        }
    }

    /**
     * pickerType: 1 start time, 2 end time, 3 coupon start time, 4 coupon end time
     */
    private fun showDatePicker(pickerType: Int) {
        // selectedDate and startDate both start at the current moment, which sets the initial and
        // earliest selectable dates.
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        val currentDate = Calendar.getInstance()
        currentDate.time

        // Calendar months are zero-based, so 11 is the twelfth month. The last day of next year is
        // the latest selectable date.
        endDate.set(startDate.get(Calendar.YEAR) + 1, 11, 31)

        // The chosen date is formatted as "yyyy-MM-dd HH:mm" and shown in the row that matches
        // pickerType; coupon dates are stored without an order check.
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            LogUtils.log(TimeUtils.date2String(date, "yyyy-MM-dd HH:mm").toString())
            if(pickerType == 1){
                tv_create_promotion_input_start_time.text = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm").toString()
                this@CreatePromotionActivity.startDate = date
            }
            else if(pickerType == 2){
                // An end time can be picked only after a start time, and one earlier than the
                // start is rejected. A start of 10:00 with an end of 09:30 is refused, while an
                // end equal to the start is accepted.
                if(this@CreatePromotionActivity.startDate == null){
                    ToastUtils.showShort("请选择开始时间")
                    return@OnTimeSelectListener
                }
                val startLong = this@CreatePromotionActivity.startDate!!.time
                val endLong = date.time
                if(startLong > endLong){
                    ToastUtils.showShort("结束时间 必须大于 开始时间")
                    return@OnTimeSelectListener
                }
                this@CreatePromotionActivity.endDate = date
                tv_create_promotion_input_end_time.text = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm").toString()
            }
            else if(pickerType == 4){
                couponEndDate = date
                tv_create_promotion_input_coupon_end_time_value.text = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm").toString()
            }
            else if(pickerType == 3){
                couponStartDate = date
                tv_create_promotion_input_coupon_start_time_value.text = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm").toString()
            }
        }).a(booleanArrayOf(true, true, true, true, true, false))
            .b("取消").a("确定")
            .i(18).h(20)
            .c("").a(80)
            .j(ContextCompat.getColor(this,R.color.color_FFFFFF)).d(false)
            .c(true)
            .f(-0x1000000)
            .b(-0xffff01)
            .c(-0xffff01)
            .e(ContextCompat.getColor(this,R.color.color_FFFFFF))
            .d(ContextCompat.getColor(this,R.color.color_FFFFFF))
            .a(selectedDate).a(startDate, endDate)
            .a("年", "月", "日", "时", "分", "秒")
            .e(true)
            .a(false)
            .a().d()

    }

    /**
     * Runs once from onCreate, passing a PicassoImageLoader; the instance held in imagePicker is
     * then reused each time the grid opens.
     */
    private fun initImagePicker() {
        imagePicker.a(PicassoImageLoader())
        imagePicker.b(false)
        imagePicker.a(false)
        imagePicker.c(true)
        imagePicker.a(9)
        imagePicker.a(CropImageView.Style.RECTANGLE)
        imagePicker.d(800)
        imagePicker.e(800)
        imagePicker.b(1000)
        imagePicker.c(1000)
    }

    private fun openImageGrid() {
        // Passes the number of free slots, e.g. 3 - 1 = 2 when one image is already chosen.
        imagePicker.a((maxImageCount - localImagePaths.size))
        val intent = Intent(this, ImageGridActivity::class.java)
        // Request code 102 is the one onActivityResult checks.
        startActivityForResult(intent, 102)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1004 with request 102 and non-null data is handled; 1004 with anything
        // else shows a "no data" toast, and other result codes are ignored.
        if (resultCode == 1004) {
            if (data != null && requestCode == 102) {
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                images.forEach {
                    // Each image goes to index 0 of both lists, keeping them aligned. Starting
                    // from [empty], picking a then b gives [b, a, empty] with paths [b, a]; adding
                    // c makes three paths, so the trailing slot is removed, leaving [c, b, a].
                    imageAdapter?.addData(0 , CreatePromotionItemBean(it.path))
                    // same order as the adapter, which inserts new images at the front
                    localImagePaths.add(0, it.path)
                    if(localImagePaths.size == maxImageCount){
                        imageAdapter?.data?.last()?.run {
                            if(url.equals("empty")){
                                imageAdapter?.data?.run {
                                    val indexLast = lastIndex
                                    imageAdapter?.remove(indexLast)
                                }
                            } else {
                                // Returns from onActivityResult, so any later images in the same
                                // result are not added.
                                return
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun requestGetTypeListSuccessView(promotionTypeItemBean: CreatePromotionTypeItemBean?) {
        showTypePopup(promotionTypeItemBean)
    }

    override fun requestGetTypeListFailView(errMsg: String?) {
        ToastUtils.showShort(errMsg)
    }

    /**
     * Closes the progress dialog, returns RESULT_OK to the caller and finishes.
     */
    override fun requestAddActionSuccessView() {
        ToastUtils.showShort("创建成功")
        getDialogManager().dismissDialog()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The screen stays open with RESULT_CANCELED set, so the user can confirm again; a retry
     * re-uploads every image because submit(false) resets the upload state.
     */
    override fun requestAddActionFailView(errMsg: String?) {
        ToastUtils.showShort(errMsg)
        getDialogManager().dismissDialog()
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Preselects the first type in the list by setting the row text, its tag and typeId. It then
     * builds the popup, whose header shows the current choice and whose list updates the row, tag,
     * typeId and header when an entry is clicked.
     */
    private fun showTypePopup(promotionTypeItemBean: CreatePromotionTypeItemBean?) {
        tv_create_promotion_input_type.text= promotionTypeItemBean?.typeList?.get(0)?.typeName?.toString()
        tv_create_promotion_input_type.tag= promotionTypeItemBean?.typeList?.get(0)?.typeId
        typeId = promotionTypeItemBean?.typeList?.get(0)?.typeId ?: -1
        popup = EasyPopup(this).a(R.layout.dialog_promotion_type_popup)
            .b(R.style.dialog_default_style)
            .a(true).a()

        val  tvCurrentSelected:TextView? = popup?.c(R.id.tv_current_selected)
        tvCurrentSelected?.text =  tv_create_promotion_input_type.text
        val rvPromotionType = popup?.c(R.id.rv_promotion_type) as RecyclerView?
        val typeAdapter = CreatePromotionTypeAdapter(promotionTypeItemBean?.typeList)
        typeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(p0: BaseQuickAdapter<Any, BaseViewHolder>?, p1: View?, position: Int) {
                // The tag falls back to "" while typeId falls back to -1, so a null entry leaves
                // submit treating the type as unchosen.
                tv_create_promotion_input_type.text = (typeAdapter.data[position] as CreatePromotionTypeItemBean.TypeListDTO?)?.typeName ?: ""
                tv_create_promotion_input_type.tag = (typeAdapter.data[position] as CreatePromotionTypeItemBean.TypeListDTO?)?.typeId ?: ""
                typeId = (typeAdapter.data[position] as CreatePromotionTypeItemBean.TypeListDTO?)?.typeId ?: -1
                tvCurrentSelected?.text =  tv_create_promotion_input_type.text
                popup?.e()
            }

        })
        if (rvPromotionType != null) {
            rvPromotionType.layoutManager = LinearLayoutManager(this)
        }
        if (rvPromotionType != null) {
            rvPromotionType.adapter = typeAdapter
        }
    }

    /**
     * 观察上传结果，多张图片上传完成后再提交数据
     */
    private fun observeUploads() {
        // Listens on the "uploadImage" channel for UploadImageResult, tied to this activity's
        // lifecycle. Each result closes the progress dialog, and a failure shows a toast and is
        // not counted. With three images and three successes the count goes 1, 2, 3 and then
        // submit(true) runs.
        ImageUploader.init(10)
        LiveEventBus.get<UploadImageResult>("uploadImage", UploadImageResult::class.java)
            .observe( this,object : Observer<UploadImageResult> {
                override fun onChanged(result: UploadImageResult?) {
                    handleResult(result!!)
                }
                fun handleResult(result: UploadImageResult) {
                    getDialogManager().dismissDialog()
                    if (!result.isSuccess()) {
                        com.hjq.toast.ToastUtils.show("发布失败")
                    } else {
                        uploadedCount++
                        remoteUrls.add(result.remoteUrl)
                    }

                    if (uploadTotal == uploadedCount) {
                        submit(true)
                    }
                }
            })
    }

    /**
     * A single URL is returned unchanged. Several are joined with commas, skipping entries equal
     * to "0", and the trailing comma is cut: ["u1", "u2"] becomes "u1,u2," and then "u1,u2". An
     * empty list gives "".
     */
    private fun joinRemoteUrls(): String {
        var urls = ""
        if (!CollectionUtils.isEmpty(remoteUrls)) {
            if (remoteUrls.size == 1) {
                urls = remoteUrls[0]
            } else {
                remoteUrls.forEach {
                    if ("0" == it) return@forEach
                    urls += it + ","
                }
                urls = urls.substring(0, urls.length - 1)
            }
        }
        return urls
    }
}
