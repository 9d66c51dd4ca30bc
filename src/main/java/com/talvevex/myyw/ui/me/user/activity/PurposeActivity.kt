/*
 * Lets the user toggle purpose labels in a four-column grid and hands the chosen ids back to the
 * caller. start reduces the caller's labels to the ids of the selected ones; onCreate reads them
 * back as preselected, then either shows the labels IMakeFriendCore already holds or asks it to
 * load them, in which case onLabelSucceed delivers them later. showLabels flags each label whose
 * id was preselected, taps flip the flag in place, and the right toolbar button collects the
 * flagged ids.
 */
package com.talvevex.myyw.ui.me.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.pelridor.xchat_core.friends.IMakeFriendClient
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.friends.bean.LabelBean
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseActivity
import com.talvevex.myyw.ui.me.user.adapter.PurposeFlowItemAdapter
import kotlinx.android.synthetic.main.activity_purpose.*

/**
 * Picks the friend-making purposes among the server's first-level labels; the ones passed in
 * start selected. "确定" returns the selected ids (ArrayList<Long>) under navigator.resultKey().
 */
class PurposeActivity : BaseActivity() {
    // Handed to the adapter by reference, so it is filled in place by showLabels and never
    // replaced.
    private val labels: MutableList<LabelBean.HobbyListBean> = mutableListOf()
    private lateinit var adapter: PurposeFlowItemAdapter
    private var preselected: List<Long> = emptyList()

    companion object navigator {
        private const val EXTRA_SELECTED = "selected"
        private const val RESULT = "purpose_ids"

        fun start(activity: Activity, requestCode: Int, selected: ArrayList<LabelBean.HobbyListBean>) {
            val ids = ArrayList<Long>()
            // Only labels already flagged selected are passed; e.g. three labels with two selected
            // pass two ids.
            selected.filter { it.isSelected }.forEach { ids.add(it.id) }
            activity.startActivityForResult(Intent(activity, PurposeActivity::class.java).putExtra(EXTRA_SELECTED, ids), requestCode)
        }

        fun resultKey(): String = RESULT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purpose)
        @Suppress("UNCHECKED_CAST")
        preselected = intent.getSerializableExtra(EXTRA_SELECTED) as? ArrayList<Long> ?: emptyList()
        adapter = PurposeFlowItemAdapter(labels)
        // Flips the flag on the label object itself, so the confirm button can read the flags
        // directly.
        adapter.setOnItemClickListener { position ->
            labels[position].isSelected = !labels[position].isSelected
            adapter.notifyItemChanged(position)
        }
        rv_purpose.layoutManager = GridLayoutManager(this, 4)
        rv_purpose.adapter = adapter
        toolbar.setOnBackBtnListener { finish() }
        toolbar.setOnRightBtnClickListener {
            val ids = ArrayList<Long>()
            labels.filter { it.isSelected }.forEach { ids.add(it.id) }
            setResult(Activity.RESULT_OK, Intent().putExtra(RESULT, ids))
            finish()
        }
        val core = CoreManager.getCore(IMakeFriendCore::class.java)
        // Labels already loaded are shown at once; otherwise the core is asked, and its reply
        // arrives through onLabelSucceed with page type "purpose".
        if (core.firstLabel.isEmpty()) {
            core.getLabel("purpose")
        } else {
            showLabels(core.firstLabel)
        }
    }

    private fun showLabels(all: List<LabelBean.HobbyListBean>) {
        labels.clear()
        all.forEach {
            // Sets the flag on the core's own label objects, overwriting any earlier state, so the
            // caller's preselection decides what starts selected.
            it.isSelected = preselected.contains(it.id)
            labels.add(it)
        }
        adapter.notifyDataSetChanged()
    }

    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onLabelSucceed(labelBean: LabelBean, pageType: String) {
        // Replies for any other page type are ignored.
        if (pageType == "purpose") {
            showLabels(labelBean.hobbyList)
        }
    }

    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onLabelFail() {
        toast("标签加载失败")
    }
}
