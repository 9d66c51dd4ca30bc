/*
 * Shows a centered dialog that lists strings under a title, with a copy action on each row, a
 * close icon and a feedback link that opens a web page. setTitleAndList fills the fields and the
 * arguments, and onCreate reloads the fields from the arguments. onViewCreated binds the title and
 * hands the list to WxListAdapter. The adapter registers each row's copy view, so taps on it reach
 * onItemChildClick, which copies that row's text to the clipboard.
 */
package com.talvevex.myyw.ui.me.user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.myyw.R
import com.talvevex.myyw.base.dialog.BaseDialogFragment
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.pelridor.xchat_core.WebUrl

/**
 * 微信列表
 *
 */
class WxListDialog : BaseDialogFragment(), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Set by setTitleAndList or onCreate and read in onViewCreated, which throws if neither has
     * set them.
     */
    private lateinit var title: String
    private lateinit var wxList: List<String>


    private lateinit var ivCancel: ImageView//取消
    private lateinit var tvReport: TextView//反馈


    /**
     * Must be called before the dialog is shown. Both values are kept in the arguments as well, so
     * a dialog recreated after a configuration change has them again.
     */
    fun setTitleAndList(title: String, wxList: List<String>) {
        this.title = title
        this.wxList = wxList
        arguments = Bundle().apply {
            putString("title", title)
            // putStringArrayList accepts only an ArrayList, so the list is copied into one.
            putStringArrayList("wxList", ArrayList(wxList))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.dialog)
        arguments?.let {
            // If the arguments exist but lack either key, the !! throws here.
            title = it.getString("title")!!
            wxList = it.getStringArrayList("wxList")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        val window = dialog.window!!
        val view = inflater.inflate(R.layout.dialog_wx_list, window.findViewById<ViewGroup>(android.R.id.content), false)
        isCancelable = true
        window.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            // Both dimensions wrap the content, so the dialog is only as wide as its layout.
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        tvReport = view.findViewById(R.id.tv_feedback)
        ivCancel = view.findViewById(R.id.iv_cancel)
        val rcv: RecyclerView = view.findViewById(R.id.rcv)

        ivCancel.setOnClickListener(this)
        tvReport.setOnClickListener(this)

        tv_title.text = "${title}的微信号"

        rcv.overScrollMode = View.OVER_SCROLL_NEVER
        // A zero change duration makes changed rows update without a fade; the !! requires the
        // RecyclerView to have an item animator.
        rcv.itemAnimator!!.changeDuration = 0
        rcv.layoutManager = LinearLayoutManager(rcv.context)
        val wxListAdapter = WxListAdapter(wxList)
        wxListAdapter.setOnItemChildClickListener(this)
        rcv.adapter = wxListAdapter


    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        // Each clicked view matches at most one of these checks.
        if (v == tvReport) {//反馈
            CommonWebViewActivity.start(requireContext(), WebUrl.getWxCustomerService())
        }
        if (v == ivCancel) {//取消弹窗
            dismiss()
        }
    }


    class WxListAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_wx_list_itm, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            // Registering tv_copy here is what routes its taps to the listener set in
            // onViewCreated.
            helper.setText(R.id.tv_wx, item).
                addOnClickListener(R.id.tv_copy)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (view == null) {
            return
        }
        if (R.id.tv_copy == view.id) {
            // Any failure, such as a null adapter making the cast throw, is swallowed, and no
            // toast is shown.
            try {
                // position is the row that was tapped, so the text copied is exactly the string
                // shown in that row.
                val item = adapter?.getItem(position) as String
                ClipboardUtils.copyText(item)
                ToastUtils.showShort("复制微信号成功")
            } catch (e: Exception) {
            }
        }
    }
}
