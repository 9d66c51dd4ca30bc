/*
 * Callbacks a hall-details screen implements to receive the outcomes of hall management requests:
 * kicking, info updates, join review, and fetching hall info and members. Most operations pair a
 * success method with a failure method that takes an error string.
 */
package com.pelridor.xchat_core.union.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.union.bean.HallInfoBean;
import com.pelridor.xchat_core.union.bean.MemberListBean;

import java.util.List;

public interface IActHallDetailsView extends BaseView {

    //联盟-大厅管理--拉黑
    void postJoinHallKickSucceed(Object data);

    void postJoinHallKickFail(String error);

    //大厅动态
    void getMyHallInfoSuccess9204(Object info);

    //联盟-大厅管理--信息修改
    void postHallInfoUpdateSucceed(Object data);

    void postHallInfoUpdateFail(String error);

    //后台审核通过
    void postJoinHallApplySucceed1447(String error);

    //联盟-大厅管理--审核
    void postJoinHallApplySucceed(Object data);

    void postJoinHallApplyFail(String error);

    //联盟-获取现有大厅详细信息
    void getMyHallInfoSucceed(HallInfoBean data);

    void getMyHallInfoFail(String error);

    //联盟-获取现有大厅成员列表
    void getHallMemberSucceed(List<MemberListBean> data);

    void getHallMemberFail(String error);

    //联盟-通过id获取大厅所有的详细信息
    void getHallInfoByIdSucceed(HallInfoBean data);

    void getHallInfoByIdFail(String error);
}
