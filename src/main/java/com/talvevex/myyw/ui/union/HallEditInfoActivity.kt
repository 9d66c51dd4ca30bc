/*
 * Lets the user write an introduction and hand it back to the activity that opened this one.
 * onCreate wires the toolbar back button to finish(), the save icon to submitIntroduction(), and a
 * text watcher that keeps a length counter up to date. submitIntroduction() trims the text,
 * rejects empty input, and checks it against the sensitive-word pattern from IAppInfoCore. Only
 * when both checks pass does it return the text under "editInput" with RESULT_OK and finish.
 */
package com.talvevex.myyw.ui.union

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.myyw.R
import com.talvevex.myyw.ui.widget.SimpleTextWatcher
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.coremanager.IAppInfoCore
import com.pelridor.xchat_framework.util.util.ToastMessageUtils

class HallEditInfoActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hall_edit_info)
        findViewById<AppToolBar>(R.id.toolbar).apply {
            setOnBackBtnListener {
                finish()
            }
        }
        findViewById<ImageView>(R.id.iv_save).setOnClickListener {
            submitIntroduction()
        }
        findViewById<EditText>(R.id.et_introduction).addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        // The counter shows the raw length against 150, so 12 typed characters
                        // display as "12/150".
                        findViewById<TextView>(R.id.tv_introduction_count)
                            .text = "${s.length}/150"
                    }
                }
            }
        )

    }

    private fun submitIntroduction() {
        val input = findViewById<EditText>(R.id.et_introduction)
        // Trimming first means input made only of spaces counts as empty and is rejected below.
        val editInput = input.text.toString().trim()
        if (StringUtils.isEmpty(editInput)) {
            ToastUtils.showShort("请输入内容")
            return
        }
        val appInfoCore = CoreManager.getCore(
            IAppInfoCore::class.java
        )!!
        val word = appInfoCore.getSensitiveWord()
        // A null pattern skips the check entirely. matches() must match the whole trimmed input,
        // not just a part of it.
        word?.toRegex()?.let { regex ->
            if (regex.matches(editInput)) {
                ToastMessageUtils.show("修改失败，小萌妹提醒您文明用语~")
                return
            }
        }

        // The caller reads the result under the "editInput" key.
        val intent = Intent().apply {
            putExtra("editInput", editInput)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
