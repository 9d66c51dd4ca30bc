/*
 * Opens the pending-payment screen for an activity. onCreate inflates the layout, reads the
 * "actionId" long from the intent and then sets up the title bar. The title is drawn in fake bold,
 * and the back arrow finishes the activity.
 */
package com.talvevex.myyw.ui.promotion.activity

import android.os.Bundle
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.promotion.presenter.ActToDoPayPresenter
import com.pelridor.xchat_core.promotion.view.IActToDoPayView
import kotlinx.android.synthetic.main.activity_to_do_pay.*

@PresenterBinding(ActToDoPayPresenter::class)
class ToDoPayActivity : BaseMvpActivity<IActToDoPayView, ActToDoPayPresenter>(), IActToDoPayView {
    companion object

    // -1 stands for no id, which is what is kept when there is no intent or the extra is missing.
    private var actionId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_to_do_pay)
        intent?.let {
            actionId = it.getLongExtra("actionId",-1L )
        }
        initTitleBar()
    }

    private fun initTitleBar() {
        title_bar_layout.tvTitle.apply {
            paint.isFakeBoldText = true
        }
        title_bar_layout.ivLeft.setOnClickListener {
            finish()
        }
    }
}
