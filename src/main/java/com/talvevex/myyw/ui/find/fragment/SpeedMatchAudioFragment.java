/*
 * Drives the voice-matching screen: two presenter requests fill a tag cloud of match bubbles and a
 * swipeable card stack, and the results come back through the SpeedMatchView callbacks. Matches
 * for the stack wait in matchList as a pending queue, and each card built from the queue's head
 * removes that entry. The stack's publish subject reports top-card positions, and a position of 2
 * or less pulls the next pending match in as a card. The static TinderStackLayout.hasMultipleCards
 * flag is recomputed from the stack's child count after each refresh or visibility change.
 */
package com.talvevex.myyw.ui.find.fragment;

import android.view.View;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.presenter.find.SpeedMatchPresenter;
import com.talvevex.myyw.presenter.find.SpeedMatchView;
import com.talvevex.myyw.ui.find.adapter.SpeedMatchAudioAdapter;
import com.talvevex.myyw.ui.widget.MatchCardAudioView;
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

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 语音匹配
 */
@PresenterBinding(value = SpeedMatchPresenter.class)
public class SpeedMatchAudioFragment extends BaseMvpFragment<SpeedMatchView, SpeedMatchPresenter>
        implements View.OnClickListener, SpeedMatchView, SpeedMatchAudioAdapter.CardItemClickListener,
        MatchCardAudioView.OnAudioCardListener, MarqueeView.MarqueeItemListener, TinderStackLayout.CardRemovedListener {

    public static final String TAG = SpeedDatingFragment.class.getSimpleName();

    /**
     * Bubble cloud filled by showMatchList; its scrolling is stopped in onPause and restarted in
     * onResume.
     */
    TagCloudView ballTagCloud;
    /**
     * Shown in place of the cloud when the match list is empty or fails.
     */
    TextView ballErrorText;

    /**
     * Swipeable stack whose last child is the top card, as onDelete and onCardTopChanged both read
     * getChildAt(childCount - 1).
     */
    TinderStackLayout<MatchCardAudioView> cardStack;
    /**
     * Replaces the stack only when no pending matches remain after an empty or failed card load.
     */
    TextView cardErrorText;
    private AudioPlayAndRecordManager audioManager;
    /**
     * 匹配数据
     */
    private List<MicroMatch> matchList = new ArrayList<>();
    /**
     * Match of the top card, set when cards are first shown and on every top change.
     */
    private MicroMatch lastMatch = null;
    private List<SpeedUserInfo> speedUserList = new ArrayList<>();
    private MicroMatch selectedMatch;
    private MatchCardAudioView currentCardView = null;

    @Override
    public void onInitView() {
        findCardViews();
    }

    private void findCardViews() {
        // getView() is dereferenced directly, so this runs only once the fragment's view exists.
        ballTagCloud = getView().findViewById(R.id.tcv_user_ball);
        ballErrorText = getView().findViewById(R.id.tv_user_ball_error_content);
        cardStack = getView().findViewById(R.id.tsl_user_card);
        cardErrorText = getView().findViewById(R.id.tv_user_card_error_content);
        // 方卡片堆叠布局
        TinderStackLayout.hasMultipleCards = true;
        // Both schedulers are the main thread, so checkAndAddCard builds card views on the UI
        // thread; e.g. an emission of 1 with three pending matches adds one card and leaves two
        // pending.
        cardStack.getPublishSubject().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTopCardPositionChanged);
        // Lets the stack call back into this fragment when a card is removed.
        cardStack.setOnCardViewRemovedListener(this);
    }

    private void onTopCardPositionChanged(Integer integer) throws Exception {
        checkAndAddCard(integer);
    }


    /**
     * 请求匹配信息
     */
    private void requestPrimaryMatches() {
        // The argument is 2 here, while the video fragment passes 1.
        getMvpPresenter().loadPrimaryMatches(2);
    }

    /**
     * 请求匹配信息
     */
    private void requestSecondaryMatches() {
        getMvpPresenter().loadSecondaryMatches(2);
    }

    @Override
    protected void loadData() {
        // Both requests go out together and neither waits for the other.
        requestPrimaryMatches();
        requestSecondaryMatches();
    }

    @Override
    public void onMatchCardClick(MicroMatch match) {
        // Also used by the cloud adapter and every card, which register this fragment as their
        // click listener.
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
     * Makes pause and resume toggle the cloud's scrolling only on a real change; it starts false,
     * so the first onResume leaves the cloud alone.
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
        // hasMultipleCards is static and shared by every TinderStackLayout, so it is reset from
        // this stack's count, true for 2 or more children, on any visibility change.
        if (cardStack.getChildCount() >= 2) {
            TinderStackLayout.hasMultipleCards = true;
        } else {
            TinderStackLayout.hasMultipleCards = false;
        }
        if (!hidden) {
            if (cardStack.getChildCount() >= 2) {
                TinderStackLayout.hasMultipleCards = true;
            } else {
                TinderStackLayout.hasMultipleCards = false;
            }
            // Refetches both lists each time the fragment is shown; the card result then replaces
            // the whole stack in showCardList.
            requestPrimaryMatches();
            requestSecondaryMatches();
            LogUtils.d(" 语音  onHiddenChanged  ");
        }
    }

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
     * 添加卡片
     */
    private void addCard(MicroMatch match) {
        if (match != null) {
            MatchCardAudioView cardView = new MatchCardAudioView(getActivity());
            cardView.setOnMatchCardViewClickListener(this);
            cardView.bind(match);
            cardStack.addCard(cardView);
            // Removing after adding keeps matchList as the cards still to build; List.remove drops
            // the first equal element, which is the head when called from checkAndAddCard or
            // showCardList.
            matchList.remove(match);
        }
    }

    /**
     * 清除
     */
    private void clearCards() {
        cardStack.removeAllViews();
    }

    /**
     * 删除
     */
    @Override
    public void onDelete() {
        int childCount = cardStack.getChildCount();
        // With one card or none the delete is refused, so this path never swipes the last card
        // away.
        if (childCount >= 2) {
            // The swipe event carries the current top view and is posted before that card is
            // dismissed to the left.
            SwipeEventHub.getInstance().post(new SwipeEvent(cardStack.topView));
            ((MatchCardAudioView) cardStack.getChildAt(childCount - 1)).dismissLeft();
        } else {
            showToast("没有更多了哦！");
        }
    }

    @Override
    public void onCardTopChanged() {
        currentCardView = null;
        selectedMatch = null;
        // Audio still playing from the previous top card is stopped before the new top is read.
        if (audioManager != null && audioManager.isPlaying()) {
            audioManager.stopPlay();
        }
        int childCount = cardStack.getChildCount();
        if (childCount > 0) {
            // The last child is the new top, and its match becomes lastMatch.
            MatchCardAudioView cardView = (MatchCardAudioView) cardStack.getChildAt(childCount - 1);
            Logger.t(TAG).d(cardView.getMicroMatch().toString());
            lastMatch = cardView.getMicroMatch();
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
            SpeedMatchAudioAdapter adapter = new SpeedMatchAudioAdapter(microMatches);
            adapter.setOnItemClickListener(this);
            // The cloud's cacheAdapter runs before each new adapter is set; every result builds a
            // fresh adapter wired to this fragment's clicks.
            ballTagCloud.cacheAdapter();
            ballTagCloud.setAdapter(adapter);
        } else {
            // Checking for GONE first means a repeated empty result does not toggle the views
            // again.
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
     * 显示卡片数据
     */
    @Override
    public void showCardList(List<MicroMatch> matches) {
        if (!CollectionUtils.isEmpty(matches)) {
            if (cardStack.getVisibility() != View.VISIBLE) {
                cardStack.setVisibility(View.VISIBLE);
                cardErrorText.setVisibility(View.GONE);
            }
            // The queue and stack are emptied before the new matches go in, then only the head
            // becomes a card and the rest wait for position emissions; e.g. 5 matches leave 1 card
            // and 4 pending.
            matchList.clear();
            clearCards();
            matchList.addAll(matches);
            MicroMatch match = matchList.get(0);
            addCard(match);
            lastMatch = match;
            // 方卡片堆叠布局
            if (cardStack.getChildCount() >= 2) {
                TinderStackLayout.hasMultipleCards = true;
            } else {
                TinderStackLayout.hasMultipleCards = false;
            }
        } else {
            // An empty result changes nothing while matches are still pending.
            if (matchList.size() <= 0) {
                cardStack.setVisibility(View.GONE);
                cardErrorText.setText("暂无任何数据哦!");
                cardErrorText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示请求出错
     */
    @Override
    public void showCardError(String error) {
        this.showToast(error);
        if (matchList.size() <= 0) {
            cardStack.setVisibility(View.GONE);
            cardErrorText.setVisibility(View.VISIBLE);
            // The text depends on isNetworkAvailable when the error arrives: the no-data message
            // if online, a network warning if not.
            cardErrorText.setText(isNetworkAvailable() ? "暂无任何数据哦!" : "网络异常，请检查网络设置!");
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speed_match_audio;
    }

}
