/*
 * Shows a fixed result screen after paying for or signing up to an activity, picking its texts
 * from the integer "pageType" intent extra. onCreate inflates the layout, reads the extra, then
 * builds the title bar, so the type must be read before initTitleBar chooses the texts. Both the
 * back arrow and the cancel hint close the screen.
 */
package com.talvevex.myyw.ui.promotion.activity

import android.os.Bundle
import android.view.View
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.promotion.presenter.ActPaySuccessPresenter
import com.pelridor.xchat_core.promotion.view.IActPaySuccessView
import kotlinx.android.synthetic.main.activity_pay_success.*

/**
 * 支付/报名成功类型的页面
 */
@PresenterBinding(ActPaySuccessPresenter::class)
class PaySuccessActivity : BaseMvpActivity<IActPaySuccessView, ActPaySuccessPresenter>(), View.OnClickListener, IActPaySuccessView {
    /**
     * pageType 支付成功传1   报名成功传2
     */
    private var pageType: Int = -1

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
        readPageType()
        initTitleBar()
        bindCancelClick()
    }

    private fun initTitleBar() {
        title_bar_layout.tvTitle.apply {
            paint.isFakeBoldText = true
        }
        title_bar_layout.ivLeft.setOnClickListener {
            finish()
        }

        // pageType 1 selects the payment texts and 2 the sign-up texts. -1 (no intent or no
        // extra), or any other value, leaves the layout's own texts and title in place.
        when(pageType) {
            1 -> {
                showResult("支付成功", "恭喜您~已经成功支付此活动", "支付成功")
            }
            2 -> {
                showResult("报名成功", "恭喜您~已经成功报名此活动", "报名成功")
            }
            else-> {}
        }
    }

    private fun readPageType() {
        intent?.let {
            // Falls back to -1 when the extra is absent, which matches no branch in initTitleBar.
            pageType = it.getIntExtra("pageType", -1)
        }
    }

    private fun showResult(text1: String, text2: String, titleText: String) {
        tv_hint_text_1.setText(text1)
        tv_hint_text_2.text = text2
        title_bar_layout.tvTitle.text = titleText
    }

    // bindCancelClick routes the cancel hint here, and that is the only id handled; a null view
    // gives a null id, which matches nothing.
    override fun onClick(v: View?) {
        val viewId = v?.id
        when(viewId) {
            tv_hint_cancel.id -> {
                finish()
            }
        }
    }

    private fun bindCancelClick() {
        tv_hint_cancel.setOnClickListener(this)

    }
}
