package com.talvevex.myyw.presenter.find;

import com.pelridor.xchat_core.find.MicroMatch;
import com.pelridor.xchat_core.find.SpeedUserInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * What SpeedMatchPresenter answers: the tag cloud's matches (showMatchList), a page of match
 * cards (showCardList, or showMatches for the speed-dating page), the user balls, the users
 * waiting in the queues; each page handles the answers of the requests it makes.
 */
public interface SpeedMatchView {
    default void showMatchList(List<MicroMatch> matches) {
    }

    default void showMatchError(String error) {
    }

    default void showCardList(List<MicroMatch> matches) {
    }

    default void showCardError(String error) {
    }

    default void hideLoading() {
    }

    default void showMatches(List<MicroMatch> matches) {
    }

    default void showUserBall(List<UserInfo> users) {
    }

    default void showUserBallError(String error) {
    }

    default void showSpeedUsers(List<SpeedUserInfo> users) {
    }
}
