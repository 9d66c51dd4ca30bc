/*
 * Drives the video-matching screen: a tag cloud of match bubbles and a swipeable card stack fed
 * from a pending queue, matchList, refilled whenever the stack's publish subject reports a top
 * position of 2 or less. Card loading is paged: when the queue falls to six after a card is built,
 * addCard prefetches another batch with loadingMore set, so showCardList appends it instead of
 * replacing the stack. Full reloads go through reloadSecondaryMatches, which waits while a
 * prefetch is in flight; showCardList or showCardError then replays it through runPendingReload.
 * Each card's height is the laid-out cardLayout height minus a 22dp offset, and onInvite fetches a
 * matched user's info before placing a call.
 */
package com.talvevex.myyw.ui.find.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.presenter.find.SpeedMatchPresenter;
import com.talvevex.myyw.presenter.find.SpeedMatchView;
import com.talvevex.myyw.room.call.AnchorCallHelper;
import com.talvevex.myyw.room.call.RoomRequests;
import com.talvevex.myyw.room.call.ToastErrorCallback;
import com.talvevex.myyw.ui.find.adapter.SpeedMatchVideoAdapter;
import com.talvevex.myyw.ui.widget.MatchCardVideoView;
import com.talvevex.myyw.ui.widget.cloud.TagCloudView;
import com.talvevex.myyw.ui.widget.marqueeview.MarqueeView;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.erban.libcommon.tinderstack.bus.SwipeEventHub;
import com.pelridor.erban.libcommon.tinderstack.bus.event.SwipeEvent;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.xchat_core.audio.AudioPlayAndRecordManager;
import com.pelridor.xchat_core.find.MicroMatch;
import com.pelridor.xchat_core.find.SpeedUserInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * @ 视频匹配
 */
@PresenterBinding(value = SpeedMatchPresenter.class)
public class SpeedMatchVideoFragment extends BaseMvpFragment<SpeedMatchView, SpeedMatchPresenter>
        implements View.OnClickListener, SpeedMatchView, SpeedMatchVideoAdapter.VideoCardItemClickListener,
        MatchCardVideoView.OnVideoCardListener, MarqueeView.MarqueeItemListener, TinderStackLayout.CardRemovedListener {

    public static final String TAG = SpeedDatingFragment.class.getSimpleName();

    TagCloudView ballTagCloud;
    TextView ballErrorText;
    TinderStackLayout<MatchCardVideoView> cardStack;
    TextView cardErrorText;
    FrameLayout cardLayout;
    /**
     * 22dp in pixels, subtracted from cardLayout's height to size each card.
     */
    private int cardOffset;

    private int cardMaxHeight;
    /**
     * Uid most recently passed to onInvite.
     */
    private long userId;
    private MicroMatch lastMatch;
    private AudioPlayAndRecordManager audioManager;

    @Override
    public void onInitView() {
        findCardViews();
    }

    private void findCardViews() {
        // dp2px scales by screen density; e.g. at density 3, 22dp is 66px, so a 900px cardLayout
        // gives 834px cards.
        cardOffset = AutoSizeUtils.dp2px(getActivity(), 22);
        cardMaxHeight = AutoSizeUtils.dp2px(getActivity(), 410);
        ballTagCloud = getView().findViewById(R.id.tcv_user_ball);
        ballErrorText = getView().findViewById(R.id.tv_user_ball_error_content);
        cardStack = getView().findViewById(R.id.tsl_user_card);
        cardErrorText = getView().findViewById(R.id.tv_user_card_error_content);
        cardLayout = getView().findViewById(R.id.fl_card_layout);
        // 方卡片堆叠布局
        TinderStackLayout.hasMultipleCards = true;
        // Both schedulers are the main thread; each emitted top position goes to checkAndAddCard,
        // which adds one pending match when the position is 2 or less.
        cardStack.getPublishSubject().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTopCardPositionChanged);
        cardStack.setOnCardViewRemovedListener(this);
    }

    private void onTopCardPositionChanged(Integer integer) throws Exception {
        checkAndAddCard(integer);
    }


    /**
     * 请求匹配信息
     */
    private void requestPrimaryMatches() {
        // The argument is 1 here, while the voice fragment passes 2.
        getMvpPresenter().loadPrimaryMatches(1);
    }

    /**
     * 请求匹配信息
     */
    private void requestSecondaryMatches() {
        // Reads loadingMore as it stands now, so callers must set it before calling.
        getMvpPresenter().loadSecondaryMatches(1, loadingMore);
    }

    /**
     * True from a prefetch in addCard until showCardList or showCardError returns;
     * reloadSecondaryMatches waits on it.
     */
    private boolean prefetchInFlight = false;
    /**
     * Set when a reload is asked for during a prefetch; runPendingReload consumes it once.
     */
    private boolean reloadPending = false;

    private void reloadSecondaryMatches() {
        // loadingMore is read when a response arrives, not when it was requested, so a reload
        // during a prefetch would make the prefetch's page replace the stack; the reload is
        // deferred instead.
        if (prefetchInFlight) {
            reloadPending = true;
            return;
        }
        loadingMore = false;
        requestSecondaryMatches();
    }

    private void runPendingReload() {
        // Called only after prefetchInFlight has been cleared, so the retried reload goes through
        // instead of deferring again.
        if (reloadPending) {
            reloadPending = false;
            reloadSecondaryMatches();
        }
    }

    /**
     * This chooses append (true) or replace (false) in showCardList, and so the next page or the
     * first. It is set true by the prefetch in addCard and reset before every full reload.
     */
    private boolean loadingMore = false;

    @Override
    protected void loadData() {
        requestPrimaryMatches();
        // 需要先获取cardLayout高度
        cardLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posting runs this after the pending layout pass; before it
                // cardLayout.getHeight() is 0, which would give the first card a height of minus
                // cardOffset.
                reloadSecondaryMatches();
            }
        });

    }

    @Override
    public void onMatchCardClick(MicroMatch match) {
        if (match != null) {
            AppLinkUtils.openUserPage(getActivity(), match.getUid());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * Makes pause and resume toggle the cloud's scrolling only on a real change; the first
     * onResume leaves it alone.
     */
    private boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        if (!paused) {
            paused = true;
            ballTagCloud.setStopScroll(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            ballTagCloud.setStopScroll(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // hasMultipleCards is static and shared by every stack, so it is recomputed from this
            // stack's count whenever the fragment is shown.
            if (cardStack.getChildCount() >= 2) {
                TinderStackLayout.hasMultipleCards = true;
            } else {
                TinderStackLayout.hasMultipleCards = false;
            }
            // Both lists are refetched each time the fragment becomes visible.
            requestPrimaryMatches();
            // This is reset before reloading, once any prefetch in flight has returned, so the new
            // cards replace the stack instead of being appended.
            reloadSecondaryMatches();
            LogUtils.d("视频   onHiddenChanged  ");

        }
    }

    private List<MicroMatch> matchList = new ArrayList<>();
    private MicroMatch selectedMatch = null;
    private List<SpeedUserInfo> speedUserList = new ArrayList<>();
    private MatchCardVideoView currentCardView = null;

    /**
     * 检验后验证后添加卡片
     */
    private void checkAndAddCard(Integer integer) {
        // A null position, one above 2, or an empty queue adds nothing, so each emission adds at
        // most one card.
        if (integer == null || integer > 2 || CollectionUtils.isEmpty(matchList))
            return;
        MicroMatch match = matchList.get(0);
        addCard(match);

    }

    /**
     * 创建卡片
     */
    private void addCard(MicroMatch match) {
        if (match != null) {
            final MatchCardVideoView cardView = new MatchCardVideoView(getActivity());
            cardView.setOnMatchCardViewClickListener(this);
            // The height is stored on the match before bind, so it is in place when the card is
            // bound.
            match.setCardHeight(cardLayout.getHeight() - cardOffset);
            cardView.bind(match);
            cardStack.addCard(cardView);
            // Removing the head keeps matchList as the cards still to build; the size check below
            // depends on it.
            matchList.remove(match);
            // Checked with == after each removal, so one prefetch fires as the queue reaches six;
            // e.g. a 10-match page triggers it when the fourth card is built, and after an
            // appended page raises the queue, the next drop to six fires again.
            if (matchList.size() == 6) {
                loadingMore = true;
                prefetchInFlight = true;
                requestSecondaryMatches();
                LogUtils.d("请求更多");
            }
        }
    }

    /**
     * 清除卡片
     */
    private void clearCards() {
        cardStack.removeAllViews();
    }


    @Override
    public void onInvite(long uid) {
        // The call below uses the fetched UserInfo, not this field.
        this.userId = uid;
        RoomRequests.queryUserInfo(uid, new ToastErrorCallback() {

            @Override
            public void onResponse(Object response) {
                handleResponse((ServiceResult) response);
            }

            public void handleResponse(ServiceResult<UserInfo> response) {
                // A null response, or a success with null data, places no call; a failure shows
                // the server's message.
                if (response != null) {
                    if (response.isSuccess()) {
                        UserInfo userInfo = response.getData();
                        if (userInfo != null) {
                            AnchorCallHelper.callUserWithMode(SpeedMatchVideoFragment.this.getContext(), userInfo, 1);
                        }
                    } else {
                        ToastUtils.showShort(response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 删除
     */
    @Override
    public void onDelete() {
        int childCount = cardStack.getChildCount();
        // With one card or none the delete is refused; otherwise the swipe event carries the top
        // view and is posted before that card is dismissed left.
        if (childCount >= 2) {
            SwipeEventHub.getInstance().post(new SwipeEvent(cardStack.topView));
            ((MatchCardVideoView) cardStack.getChildAt(childCount - 1)).dismissLeft();
        } else {
            showToast("没有更多了哦！");
        }
    }

    @Override
    public void onCardTopChanged() {
        currentCardView = null;
        // Here lastMatch is cleared and selectedMatch takes the top card's match, the reverse of
        // the voice fragment's assignments.
        lastMatch = null;
        if (audioManager != null && audioManager.isPlaying()) {
            audioManager.stopPlay();
        }
        int childCount = cardStack.getChildCount();
        if (childCount > 0) {
            // Logs the number of pending matches, not the cards on the stack.
            LogUtils.d("卡片数量  = " + matchList.size());
            // The last child is the new top card.
            MatchCardVideoView cardView = (MatchCardVideoView) cardStack.getChildAt(childCount - 1);
            Logger.t(TAG).d(cardView.getMicroMatch().toString());
            selectedMatch = cardView.getMicroMatch();
        }
    }


    /**
     * 显示匹配列表
     */
    @Override
    public void showMatchList(List<MicroMatch> microMatches) {
        if (!CollectionUtils.isEmpty(microMatches)) {
            if (ballTagCloud.getVisibility() != View.VISIBLE) {
                ballTagCloud.setVisibility(View.VISIBLE);
                ballErrorText.setVisibility(View.GONE);
            }
            SpeedMatchVideoAdapter adapter = new SpeedMatchVideoAdapter(microMatches);
            adapter.setOnItemClickListener(this);
            ballTagCloud.cacheAdapter();
            ballTagCloud.setAdapter(adapter);
        } else {
            if (ballTagCloud.getVisibility() != View.GONE) {
                ballErrorText.setVisibility(View.VISIBLE);
                ballTagCloud.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示匹配出错
     */
    @Override
    public void showMatchError(String error) {
        this.showToast(error);
        if (ballTagCloud.getVisibility() != View.GONE) {
            ballErrorText.setVisibility(View.VISIBLE);
            ballTagCloud.setVisibility(View.GONE);
        }
    }

    /**
     * 显示人卡片数据
     */
    @Override
    public void showCardList(List<MicroMatch> matches) {
        LogUtils.d("卡片 请求 成功");
        // Cleared before anything else, so runPendingReload at the end can proceed whether the
        // page is empty or not.
        prefetchInFlight = false;
        if (!CollectionUtils.isEmpty(matches)) {
            if (cardStack.getVisibility() != View.VISIBLE) {
                cardStack.setVisibility(View.VISIBLE);
                cardErrorText.setVisibility(View.GONE);
            }
            // When false, the queue and stack are rebuilt from this page and only its head becomes
            // a card here; when true, the page queues behind the pending matches and the stack is
            // untouched.
            if (!loadingMore) {
                matchList.clear();
                clearCards();
                matchList.addAll(matches);
                MicroMatch match = matchList.get(0);
                match.setCardHeight(cardLayout.getHeight() - cardOffset);
                LogUtils.d("  卡片高度  " + cardLayout.getHeight());

                LogUtils.d("  卡片高度 mCardLayout.getHeight() - 22   " + (cardLayout.getHeight() - cardOffset));
                LogUtils.d("  卡片高度3  " + cardMaxHeight);
                addCard(match);
                // The first card's match stays selected until the next top change.
                selectedMatch = match;
            } else {
                matchList.addAll(matches);
            }
            // 方卡片堆叠布局
            if (cardStack.getChildCount() >= 2) {
                TinderStackLayout.hasMultipleCards = true;
            } else {
                TinderStackLayout.hasMultipleCards = false;
            }
        } else {
            // An empty result changes nothing while matches are still pending, including an empty
            // prefetch page.
            if (matchList.size() <= 0) {
                cardStack.setVisibility(View.GONE);
                cardErrorText.setText("暂无任何数据哦!");
                cardErrorText.setVisibility(View.VISIBLE);
            }
        }
        // Runs a reload that was deferred while the prefetch was in flight.
        runPendingReload();
    }

    /**
     * 显示请求出错
     */
    @Override
    public void showCardError(String error) {
        this.showToast(error);
        // A failure also ends the prefetch, so a deferred reload still runs below.
        prefetchInFlight = false;
        if (matchList.size() <= 0) {
            cardStack.setVisibility(View.GONE);
            cardErrorText.setVisibility(View.VISIBLE);
            // The text depends on isNetworkAvailable when the error arrives: the no-data message
            // if online, a network warning if not.
            cardErrorText.setText(isNetworkAvailable() ? "暂无任何数据哦!" : "网络异常，请检查网络设置!");
        }
        runPendingReload();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speed_match_video;
    }

}
