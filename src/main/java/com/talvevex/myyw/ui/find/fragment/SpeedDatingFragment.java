/*
 * Runs a speed-match screen with a swipeable stack of match cards and a scrolling cloud of user
 * balls. Both are filled by presenter calls that lazy loading starts through refreshData.
 * matchList holds the matches not yet turned into cards: showMatches replaces it and puts its
 * first entry on the stack, and addCard takes each match it shows out of the list. Each value from
 * the stack's swipe-count stream may add the next queued card. The cloud's scrolling follows the
 * fragment's pause, resume and hidden state. When cards leave the stack, the current match and any
 * playing audio are cleared, and the match of the card now on top is recorded.
 */
package com.talvevex.myyw.ui.find.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.presenter.find.SpeedMatchPresenter;
import com.talvevex.myyw.presenter.find.SpeedMatchView;
import com.talvevex.myyw.ui.find.adapter.UserBallAdapter;
import com.talvevex.myyw.ui.widget.MatchCardView;
import com.talvevex.myyw.ui.widget.cloud.TagCloudView;
import com.talvevex.myyw.ui.widget.marqueeview.MarqueeView;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.erban.libcommon.tinderstack.bus.SwipeEventHub;
import com.pelridor.erban.libcommon.tinderstack.bus.event.SwipeEvent;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.audio.AudioPlayAndRecordManager;
import com.pelridor.xchat_core.find.MicroMatch;
import com.pelridor.xchat_core.find.SpeedUserInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(SpeedMatchPresenter.class)
public class SpeedDatingFragment
        extends BaseMvpFragment<SpeedMatchView, SpeedMatchPresenter>
        implements View.OnClickListener, SpeedMatchView, UserBallAdapter.OnUserBallClickListener,
        MatchCardView.OnCardDeleteListener, MarqueeView.MarqueeItemListener, TinderStackLayout.CardRemovedListener {
    public static final String TAG = SpeedDatingFragment.class.getSimpleName();
    TagCloudView tagCloudView;
    TextView userBallErrorView;
    TinderStackLayout<MatchCardView> cardStack;
    TextView cardErrorView;
    /**
     * Set by onPause and cleared by onResume, so each of them toggles the cloud's scrolling only
     * once in a row.
     */
    private boolean isPaused;
    private MicroMatch currentMatch;
    private AudioPlayAndRecordManager audioManager;

    /**
     * Holds matches waiting to be shown. A match leaves this list as soon as its card is added, so
     * it never includes cards already on the stack.
     */
    private List<MicroMatch> matchList = new ArrayList<>();
    /**
     * Match of the card last added by showMatches or found on top after a removal.
     */
    private MicroMatch lastShownMatch = null;
    private List<SpeedUserInfo> speedUserList = new ArrayList<>();
    private MatchCardView currentCardView = null;

    @Override
    public void onFindViews() {
        bindViews();
    }

    private void bindViews() {
        tagCloudView = (TagCloudView) getView().findViewById(R.id.tcv_user_ball);
        userBallErrorView = (TextView) getView().findViewById(R.id.tv_user_ball_error_content);
        cardStack = (TinderStackLayout) getView().findViewById(R.id.tsl_user_card);
        cardErrorView = (TextView) getView().findViewById(R.id.tv_user_card_error_content);

        // The field is static, so the setting applies to every TinderStackLayout.
        TinderStackLayout.swipeEnabled = true;
        // Subsribe to cards publish subject here
        // In case of any event happened it notifies the subsribed objects ( Observer Pattern).
        cardStack.getPublishSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) swipeCount -> {
                    // Consumer.accept may throw Exception, which is why onSwipeCountChanged is
                    // allowed to declare it.
                    onSwipeCountChanged(swipeCount);
                });

        cardStack.setOnCardViewRemovedListener(this);
    }

    private void onSwipeCountChanged(Integer swipeCount) throws Exception {
        checkRemainingCards(swipeCount);

    }

    @Override
    protected void onLazyLoadData() {
        refreshData();
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void showMatches(List<MicroMatch> matches) {
        if (!CollectionUtils.isEmpty(matches)) {
            if (cardStack.getVisibility() != View.VISIBLE) {
                cardStack.setVisibility(View.VISIBLE);
                cardErrorView.setVisibility(View.GONE);
            }
            // Both the queue and the stack are emptied so a new list fully replaces the old one.
            // Only the first match becomes a card here: 5 matches give one card and 4 queued.
            matchList.clear();
            clearCards();
            matchList.addAll(matches);
            MicroMatch match = matchList.get(0);
            addCard(match);
            lastShownMatch = match;
        } else {
            // An empty result leaves current cards alone, and the empty message appears only when
            // nothing is queued.
            if(matchList.size() <= 0) {
                cardStack.setVisibility(View.GONE);
                cardErrorView.setText("暂无任何数据哦!");
                cardErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showUserBall(List<UserInfo> userInfos) {
        if (!CollectionUtils.isEmpty(userInfos)) {

            if (tagCloudView.getVisibility() != View.VISIBLE) {
                tagCloudView.setVisibility(View.VISIBLE);
                userBallErrorView.setVisibility(View.GONE);
            }
            // Appends the list to itself, so each user appears twice in the cloud: users A, B, C
            // become A, B, C, A, B, C.
            userInfos.addAll(userInfos);
            UserBallAdapter adapter = new UserBallAdapter(userInfos);
            adapter.setOnUserBallClickListener(this);
            tagCloudView.setAdapter(adapter);
        } else {
            // The visibility check makes the switch to the error view happen only while the cloud
            // is still shown.
            if (tagCloudView.getVisibility() != View.GONE) {
                userBallErrorView.setVisibility(View.VISIBLE);
                tagCloudView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMatchError(String error) {
        // Errors replace the card area only when no matches are queued. The text depends on
        // whether a network is available.
        if (matchList.size() <= 0) {
            cardStack.setVisibility(View.GONE);
            cardErrorView.setVisibility(View.VISIBLE);
            cardErrorView.setText(hasNetwork() ? "暂无任何数据哦!" : "网络异常，请检查网络设置!");
        }
    }

    @Override
    public void showUserBallError(String error) {
        if (tagCloudView.getVisibility() != View.GONE) {
            userBallErrorView.setVisibility(View.VISIBLE);
            tagCloudView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserBallClick(UserInfo info) {
        if (info != null) {
            AppLinkUtils.openUserInfo(getActivity(), info.getUid());
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void refreshData() {
        getMvpPresenter().loadMatchList();
        getMvpPresenter().loadUserBall();
        getMvpPresenter().loadSpeedUsers();
        getMvpPresenter().loadMarquee();
        startRotateAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded by isPaused so repeated onPause calls stop scrolling once and keep the pair with
        // onResume balanced.
        if (!isPaused) {
            isPaused = !isPaused;
            tagCloudView.setStopScroll(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = !isPaused;
            tagCloudView.setStopScroll(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden maps directly to stopped scrolling. This path does not change isPaused.
        tagCloudView.setStopScroll(hidden);
    }

    private void startRotateAnimation() {
        // Rotates from 0 to -359 degrees about the view's centre, once every 1.5 seconds at
        // constant speed, repeating forever and keeping the end state.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void checkRemainingCards(Integer swipeCount) {
        // A null count is ignored. Each emission of 2 or less adds at most one card: with 3
        // matches queued, a count of 2 adds the head and leaves 2.
        if (swipeCount != null && swipeCount <= 2 && !CollectionUtils.isEmpty(matchList)) {
            addCard(matchList.get(0));
        }
    }

    private void addCard(MicroMatch match) {
        if (match != null) {
            MatchCardView matchCardView = new MatchCardView(getActivity());
            matchCardView.setOnMatchCardViewClickListener(this);
            matchCardView.bindMicroMatch(match);
            cardStack.addCard(matchCardView);
            // Removing the match after its card is added keeps matchList limited to unshown
            // matches, so callers can always take index 0.
            matchList.remove(match);
        }
    }

    private void clearCards() {
        // Removes only the card views. The caller handles the queue.
        cardStack.removeAllViews();
    }


    @Override
    public void onDelete() {
        int childCount = cardStack.getChildCount();
        // The top card is the last child. With two or more cards, a swipe event with the stack's
        // current direction is posted and the top card swipes out left. With one card or none,
        // only a toast is shown.
        if(childCount >= 2) {
            SwipeEventHub.getInstance().post(new SwipeEvent(cardStack.swipeDirection));
            ((MatchCardView)cardStack.getChildAt(childCount - 1)).swipeOutLeft();
        }else{
            toast("没有更多了哦！");
        }
    }

    @Override
    public void onAllCardsRemoved() {
        currentCardView = null;
        currentMatch = null;
        // Any playing audio is stopped, since the card it belonged to has gone.
        if (audioManager != null && audioManager.isPlaying()) {
            audioManager.stopPlay();
        }
        int childCount = cardStack.getChildCount();
        // The last child is the top card, and its match becomes lastShownMatch.
        if (childCount > 0) {
            MatchCardView matchCardView = (MatchCardView) cardStack.getChildAt(childCount - 1);
            Logger.t(TAG).d(matchCardView.getMicroMatch().toString());
            lastShownMatch = matchCardView.getMicroMatch();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_speed_dating;
    }
}
