/*
 * Declares optional view callbacks for attention results, follow messages, follow errors and a
 * count change. Every method has an empty default body, so implementers override only what they
 * need.
 */
package com.talvevex.myyw.home.presenter;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public interface AttentionView extends BaseView {

    default void showAttentions(ServiceResult<List<AttentionInfo>> result) {

    }

    default void showFollowMessage(String msg) {

    }

    default void showFollowError(String msg) {

    }

    default void onAttentionCountChanged(int count) {

    }

}
