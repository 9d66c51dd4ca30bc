/*
 * Edits one text value for a union, either its name or its introduction, and returns the edited
 * text to the caller as an activity result. The companion starters set a key extra that picks the
 * mode and a value extra that holds the current text. onCreate reads both, then bindListeners and
 * populateFields set up the screen for that mode. The save button runs submit, which checks the
 * text and, if it passes, stores it under the key from getResultKey with RESULT_OK and finishes.
 */
package com.talvevex.myyw.ui.union

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseActivity
import com.talvevex.myyw.ui.widget.SimpleTextWatcher
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.coremanager.AppInfoCore
import com.pelridor.xchat_framework.util.util.ToastMessageUtils
import kotlinx.android.synthetic.main.activity_union_info_modify.*

/**
 * 工会修改信息
 */
class UnionModifyInfoActivity : BaseActivity() {
    // Chooses the mode. Any value other than name_key or introduction_key leaves both sections as
    // the layout defines them, and submit then rejects the save as empty.
    private var editKey: String = ""
    private  var editValue: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //读取Intent中传参相关数据
        intent?.let {
            editKey = it.getStringExtra("key")
            editValue = it.getStringExtra("value")
        }
        // The layout must be set before bindListeners and populateFields, since both reach the
        // views through the synthetic properties. Listeners are attached before the text is filled
        // in, so the setText in populateFields already fires the watcher. The counter then shows
        // the starting length, for example 3/8 for a three-letter name.
        setContentView(R.layout.activity_union_info_modify)
        bindListeners()
        populateFields()
    }

    private fun populateFields() {
        when {
            StringUtils.equals(editKey, "name_key") -> {
                toolbar.getTvTitle().setText("修改昵称")
                flt_introduction.setVisibility(View.GONE)
                llt_name.setVisibility(View.VISIBLE)
                et_name.setText(editValue)
                // Puts the cursor after the existing text.
                et_name.setSelection(editValue.length)
            }
            StringUtils.equals(editKey, "introduction_key") -> {
                toolbar.getTvTitle().setText("修改简介")
                llt_name.setVisibility(View.GONE)
                flt_introduction.setVisibility(View.VISIBLE)
                et_introduction.setText(editValue)
                et_introduction.setSelection(editValue.length)
            }
        }
    }

    private fun bindListeners() {
        et_name.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // The counter only shows the length against 8, and this watcher does not limit
                    // the input.
                    tv_name_count.setText("${editable.length}/8")
                }
            }
        })

        et_introduction.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    tv_introduction_count.setText("${editable.length}/600")
                }
            }
        })

        toolbar.setOnBackBtnListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        iv_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submit()
            }
        })
    }

    private fun submit() {
        var resultStr = ""
        when {
            StringUtils.equals(editKey, "name_key") -> resultStr = et_name.text.toString()
            StringUtils.equals(editKey, "introduction_key") -> resultStr = et_introduction.text.toString()
        }
        // Trimming is used only for the emptiness check. Input of three spaces is rejected, but
        // text with surrounding spaces is returned exactly as typed.
        if (StringUtils.isEmpty(resultStr.trim())) {
            ToastUtils.showShort("请输入内容")
            return
        }
        // The !! throws if getCore returns null. A null word pattern skips the check.
        val sensitiveWord = CoreManager.getCore(AppInfoCore::class.java)!!.sensitiveWord
        if (sensitiveWord != null) {
            val regex = Regex(sensitiveWord)
            // matches requires the whole text to fit the pattern. With the pattern abc, the input
            // abc is rejected while xabcx passes.
            if (regex.matches(resultStr)) {
                ToastMessageUtils.show("修改失败，小萌妹提醒您文明用语~")
                return
            }
        }
        val data = Intent()
        // Callers read this result through getResultKey, which returns the same key.
        data.putExtra("finish_extra_key", resultStr)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {
        /**
         * The caller picks the request code, and the edited text arrives in the caller's
         * onActivityResult.
         */
        fun startForName(mActivity: Activity, requestCode: Int, value: String) {
            val intent = Intent(mActivity, UnionModifyInfoActivity::class.java)
            intent.putExtra("key", "name_key")
            intent.putExtra("value", value)
            mActivity.startActivityForResult(intent, requestCode)
        }

        fun startForIntroduction(mActivity: Activity, requestCode: Int, value: String) {
            val intent = Intent(mActivity, UnionModifyInfoActivity::class.java)
            intent.putExtra("key", "introduction_key")
            intent.putExtra("value", value)
            mActivity.startActivityForResult(intent, requestCode)
        }

        fun getResultKey() = "finish_extra_key"
    }
}
