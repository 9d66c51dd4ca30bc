/*
 * Lists the display and error callbacks a home screen can receive from HomePresenter, covering
 * headlines, home data, gift records, tabs, banners, recommended users and chat history. Every
 * method has an empty default body. An implementation overrides only the callbacks it handles, and
 * results for the others are silently dropped.
 */
package com.talvevex.myyw.home.presenter;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.home.view.HomeGiftRecord;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.user.bean.HomeRecommendUser;

import java.util.List;

public interface HomeView extends BaseView {

    /**
     * HomePresenter passes null here when a headlines result fails or carries no data.
     */
    default void showHeadlines(HeadlinesInfo headlinesInfo) {

    }

    default void showHomeInfo(HomeInfo homeInfo) {

    }

    default void showGiftRecord(HomeGiftRecord giftRecord) {

    }

    default void showException(Exception e) {

    }

    default void showToast(String msg) {

    }

    default void showTabs(List<TabInfo> tabInfo) {

    }

    default void showBannerError(String msg) {
    }

    default void showBanners(List<BannerInfo> banners) {

    }

    default void showHeadlinesError(String msg) {
    }

    default void showHotBanners(List<BannerInfo> banners) {

    }

    /**
     * Called when recommended banners fail to load or arrive as an empty list.
     */
    default void onNoData() {
    }

    default void showRecommendError(String msg) {
    }

    default void showRecommendBanners(List<BannerInfo> banners) {
    }

    default void hideRecommendBanner() {
    }

    default void showGiftError(String msg) {

    }

    /**
     * The list arrives in reverse order of the server's history list, with empty entries left out.
     */
    default void showChatHistory(List<PublicChatRoomAttachment> list) {

    }

    default void showRecommendUsers(List<HomeRecommendUser> users) {

    }
}
