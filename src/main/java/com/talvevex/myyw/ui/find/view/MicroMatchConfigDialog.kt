/*
 * Lets the user pick a gender filter for matching. On binding, it reads the saved value from
 * preferences, checks the matching radio button and tracks later radio changes in genderFilter. On
 * confirm, it passes genderFilter to the OnGenderSelectedListener before dismissing. onStart gives
 * the window a transparent background and a fixed width, and this class reads the preference but
 * does not write it.
 */
package com.talvevex.myyw.ui.find.view

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.hncxco.library_ui.widget.ViewHolder
import com.hncxco.library_ui.widget.dialog.BaseDialog
import com.talvevex.myyw.R
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.DensityUtil
import com.pelridor.xchat_framework.util.util.PreferenceUtils

/**
 * 匹配性别筛选dialog
 */
class MicroMatchConfigDialog : BaseDialog() {

    /**
     * The values are 0 for all, 1 for female and 2 for male, matching the radio mapping in
     * bindView.
     */
    var genderFilter = 0
    private var genderSelectedListener: OnGenderSelectedListener? = null

    override fun onStart() {
        super.onStart()
        // The dialog, its window or the context can be null here, and in that case the default
        // window look is kept.
        if (getDialog() != null && getDialog().window != null && context != null) {
            val dim = ContextCompat.getColor(context!!, android.R.color.transparent)
            val window: Window = getDialog().window!!
            window.setBackgroundDrawable(ColorDrawable(dim))
            // The width is 323dp converted to pixels for the window's density, for example 969px
            // at density 3.0, and the height wraps the content.
            window.setLayout(DensityUtil.dip2px(window.context, 323f), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun bindView(holder: ViewHolder?) {
        if (holder == null) {
            return
        }
        val llMain = holder.getView<LinearLayout>(R.id.ll_main)
        val llContent = holder.getView<LinearLayout>(R.id.ll_content)
        val tvOk = holder.getView<TextView>(R.id.tv_ok)
        val rbMan = holder.getView<RadioButton>(R.id.rb_man)
        val rbFemale = holder.getView<RadioButton>(R.id.rb_female)
        val rbAll = holder.getView<RadioButton>(R.id.rb_all)
        val radioGroup = holder.getView<RadioGroup>(R.id.radioGroup)
        // Tapping the outer layout, outside the content area, closes the dialog without calling
        // the listener.
        llMain.setOnClickListener(View.OnClickListener { dismiss() })
        // 内容区域自行消费点击，不触发外层的关闭
        llContent.setOnClickListener(View.OnClickListener { })
        tvOk.setOnClickListener(View.OnClickListener {
            // The listener is optional; without one, OK only dismisses the dialog.
            genderSelectedListener?.onGenderSelected(genderFilter)
            dismiss()
        })
        // A stored value other than 0, 1 or 2 leaves every button unchecked, and genderFilter
        // keeps that value until the user picks one.
        genderFilter = PreferenceUtils.get(BasicConfig.appContext, "micro_match_filter_gender", 0) as Int
        if (genderFilter == 0) {
            rbAll.isChecked = true
        } else if (genderFilter == 1) {
            rbFemale.isChecked = true
        } else if (genderFilter == 2) {
            rbMan.isChecked = true
        }
        // This listener is registered after the saved selection is checked, so restoring it does
        // not run here; genderFilter already holds the preference value.
        radioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_man -> {
                    genderFilter = 2
                }

                R.id.rb_female -> {
                    genderFilter = 1

                }
                R.id.rb_all -> {

                    genderFilter = 0

                }
                else -> {
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_micro_match_config
    }

    fun getGenderSelectedListener(): OnGenderSelectedListener? {
        return genderSelectedListener
    }

    fun setGenderSelectedListener(listener: OnGenderSelectedListener) {
        this.genderSelectedListener = listener
    }

    interface OnGenderSelectedListener {

        fun onGenderSelected(genderFilter: Int)
    }
}
