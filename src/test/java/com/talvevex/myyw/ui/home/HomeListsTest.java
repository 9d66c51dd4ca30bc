/*
 * Tests the home page's hot and category room lists, its header banners and gift ticker, and the
 * recommended-room flow, each after starting the app and making server data for fresh users.
 * Fragments are attached to a bare AppCompatActivity by host, their list is read through the
 * adapter of rv_list, and indexOfRoom finds a room by owner uid in it. Presenters are tested by
 * attaching small views that store what they receive in one-element arrays, which are then polled
 * with waitFor. The two view-tree searches differ: find matches a text anywhere in the tree, shows
 * only among TextViews on screen.
 */
package com.talvevex.myyw.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_core.home.view.HomeGiftRecord;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.home.presenter.HomePresenter;
import com.talvevex.myyw.home.presenter.HomeView;
import com.talvevex.myyw.home.presenter.MainPresenter;
import com.talvevex.myyw.ui.sign.dialog.RecommendRoomDialog;
import com.pelridor.xchat_core.home.view.IMainView;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.user.RecommendRoomBean;
import com.pelridor.xchat_core.user.bean.NewRecommendBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.home.fragment.HomeCategoryFragment;
import com.talvevex.myyw.ui.home.fragment.HomeHotFragment;
import com.talvevex.myyw.ui.promotion.activity.JoinPromotionActivity;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/** The home page's hot and category room lists, its banners and gift ticker, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    /**
     * Unlike the speed-match host it grants no permissions and does not idle, so callers wait or
     * idle themselves.
     */
    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    public static BaseQuickAdapter adapter(Fragment fragment) {
        // Expects the fragment's view to hold an rv_list RecyclerView with a BaseQuickAdapter.
        return (BaseQuickAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.rv_list)).getAdapter();
    }

    public static int indexOfRoom(BaseQuickAdapter adapter, long uid) {
        // Linear scan by owner uid; every item is cast to HomeRoom, and -1 means absent.
        List<?> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (((HomeRoom) data.get(i)).getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    /** A new user opens a room of category tag; gives his uid. */
    public static long userWithRoom(int tag) throws IOException {
        // The new user is logged in, so the ticket read next signs his request.
        long uid = RoomTestSupport.newUserLoggedIn();
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        // Opens a room of type 3 titled hot followed by the uid, so a title can be matched to its
        // owner.
        RoomTestSupport.serverReply("POST", "/room/open", "uid=" + uid + "&ticket=" + ticket + "&type=3&title=hot" + uid + "&tagId=" + tag);
        return uid;
    }

    @Test
    public void hotListShowsOpenRoomsAndTapOpensTheRoom() throws IOException {
        RoomTestSupport.startApp();
        // an anchor's one-to-one call room (type 5) is no party room
        long anchor = RoomTestSupport.newUserLoggedIn();
        // Anchor identity with prices 40 and 15; the hot list must then not contain this user's
        // uid.
        RoomTestSupport.serverReply("POST", "/call/test/anchor", "uid=" + anchor + "&ticket=" + CoreManager.getCore(IAuthCore.class).getTicket()
                + "&identity=1&videoPrice=40&audioPrice=15");
        long owner = userWithRoom(2);
        HomeHotFragment hot = new HomeHotFragment();
        host(hot);
        // Waits for the owner's room, then checks the anchor's uid is absent from the same list.
        RoomTestSupport.waitFor(() -> indexOfRoom(adapter(hot), owner) >= 0);
        assertEquals(-1, indexOfRoom(adapter(hot), anchor));
        HomeRoom room = (HomeRoom) adapter(hot).getData().get(indexOfRoom(adapter(hot), owner));
        assertEquals("hot" + owner, room.getTitle());
        // The room opened under tag 2 must carry the label 相亲.
        assertEquals("相亲", room.getProxyLabel());

        // A failed first page shows the page's error text; a tap on it loads the first page again.
        hot.showError(new Exception("offline"));
        // find matches the empty-page text anywhere in the tree, shown or not.
        android.widget.TextView error = find(hot.getView(), "暂时还没有热门房间哦");
        assertNotNull(error);
        // Clearing the data first means any rows after the tap come from the reload.
        adapter(hot).setNewData(null);
        ((android.view.View) error.getParent()).performClick();
        // The wait ends once the owner's room is back and the error text is gone from the tree.
        RoomTestSupport.waitFor(() -> indexOfRoom(adapter(hot), owner) >= 0 && find(hot.getView(), "暂时还没有热门房间哦") == null);

        // The row tap must open AVRoomActivity with the owner's uid as ROOM_UID.
        hot.onItemClick(adapter(hot), null, indexOfRoom(adapter(hot), owner));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(owner, opened.getLongExtra("ROOM_UID", 0));

        // A banner tap on the hot header (skip type 3) opens its link in the web page.
        BannerInfo banner = new BannerInfo();
        banner.setSkipType(3);
        banner.setSkipUri("http://stat.app.example/hot.html");
        // The banner reaches the page through CoreManager.notifyClients rather than a tap.
        CoreManager.notifyClients(IHomeCoreClient.class, "onAutoJump", banner);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());

        // The hot page's promotion banner (skip type 1) opens the user events by class name.
        banner.setSkipType(1);
        banner.setSkipUri("promotion.activity.JoinPromotionActivity");
        CoreManager.notifyClients(IHomeCoreClient.class, "onAutoJump", banner);
        // This start is read from the fragment's activity, while the web page's start was read
        // from the application.
        Intent events = shadowOf(hot.getActivity()).getNextStartedActivity();
        assertEquals(JoinPromotionActivity.class.getName(), events.getComponent().getClassName());
    }

    @Test
    public void categoryListShowsOnlyItsTagsRoomsAndEmptyTagSaysSo() throws IOException {
        RoomTestSupport.startApp();
        long owner = userWithRoom(3);
        HomeCategoryFragment category = category(3);
        host(category);
        // onRefresh is called directly to load the list.
        category.onRefresh(null);
        RoomTestSupport.waitFor(() -> indexOfRoom(adapter(category), owner) >= 0);
        // Every room in the category list must carry tag 3.
        for (Object room : adapter(category).getData()) {
            assertEquals(3, ((HomeRoom) room).getTagId());
        }

        HomeCategoryFragment none = category(99);
        host(none);
        none.onRefresh(null);
        // Tag 99 has no rooms; idle lets the refresh finish before waiting for the empty text,
        // which must be shown on screen.
        RoomTestSupport.idle();
        RoomTestSupport.waitFor(() -> shows(none.getView(), "该分类下面还没有房间哦！"));
        assertEquals(0, adapter(none).getData().size());
    }

    private static android.widget.TextView find(android.view.View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too;
        // the search is depth first and returns the first match.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(android.view.View view, String text) {
        // A hidden TextView never matches, and a shown one counts only on an exact match.
        if (view instanceof android.widget.TextView && view.isShown()) {
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static HomeCategoryFragment category(int tabId) {
        // The tag reaches the fragment under the argument key tabId.
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Test
    public void headerGetsBannersAndTheGiftTicker() throws IOException {
        RoomTestSupport.startApp();
        long target = RoomTestSupport.newUserLoggedIn();
        long sender = RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        // The owner, now logged in, sends 3 of gift 2 to the new user (type 4), giving the ticker
        // a known latest record.
        RoomTestSupport.serverReply("POST", "/gift/send", "uid=" + sender + "&ticket=" + CoreManager.getCore(IAuthCore.class).getTicket()
                + "&type=4&targetUids=" + target + "&giftId=2&giftNum=3");
        // One-element arrays hold the callback results because the anonymous view cannot assign
        // locals.
        List<BannerInfo>[] banners = new List[1];
        HomeGiftRecord[] record = new HomeGiftRecord[1];
        HomePresenter presenter = new HomePresenter();
        presenter.attachMvpView(new HomeView() {
            @Override
            public void showBanners(List<BannerInfo> list) {
                banners[0] = list;
            }

            @Override
            public void showGiftRecord(HomeGiftRecord giftRecord) {
                record[0] = giftRecord;
            }
        });
        presenter.loadBannerList();
        presenter.loadGiftRecord();
        RoomTestSupport.waitFor(() -> banners[0] != null && record[0] != null);
        // The server gives two banners, the first with skip type 3, and the latest gift record is
        // 3 of 玫瑰花.
        assertEquals(2, banners[0].size());
        assertEquals(3, banners[0].get(0).getSkipType());
        HomeGiftRecord.RecordListDTO latest = record[0].getRecordList().get(0);
        assertEquals("玫瑰花", latest.getGiftName());
        assertEquals(3, latest.getGiftNum());

        // The home page's ticker reads sender, 送给, receiver.
        com.talvevex.myyw.ui.home.fragment.HomeFragment home = new com.talvevex.myyw.ui.home.fragment.HomeFragment();
        AppCompatActivity main = host(home);
        // as when the tab is shown again
        main.getSupportFragmentManager().beginTransaction().hide(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().show(home).commitNow();
        android.view.ViewGroup ticker = home.getView().findViewById(R.id.vf_home_top_notice);
        // The ticker fills after the show, so the wait polls until its first row is there.
        RoomTestSupport.waitFor(() -> ticker.getChildCount() > 0);
        android.view.ViewGroup row = (android.view.ViewGroup) ticker.getChildAt(0);
        StringBuilder text = new StringBuilder();
        // Joins the text of every TextView in the first row, in child order.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof android.widget.TextView) {
                text.append(((android.widget.TextView) row.getChildAt(i)).getText());
            }
        }
        assertEquals(latest.getSrcNick() + " 送给 " + latest.getTargetNick() + "3个玫瑰花", text.toString());
    }

    @Test
    public void recommendedRoomArrivesAndTheDialogHandsOnItsUser() throws IOException {
        RoomTestSupport.startApp();
        // A tag-1 room exists from another user, and the recommended room must not be the viewer's
        // own.
        long owner = userWithRoom(1);
        long me = RoomTestSupport.newUserLoggedIn();
        RecommendRoomBean[] recommended = new RecommendRoomBean[1];
        MainPresenter presenter = new MainPresenter();
        // Only the recommended-room callback is recorded; the other IMainView methods do nothing.
        presenter.attachMvpView(new IMainView() {
            public void exitRoom() {
            }

            public void onRecommendAnchorSuccessView(List<UserInfo> userInfos) {
            }

            public void onGetIsOnTransferListResult(boolean isOnTransferList, String msg) {
            }

            public void onRecommendRoomSuccessView(RecommendRoomBean bean) {
                recommended[0] = bean;
            }

            public void onNewUserRecommendSuccessView(NewRecommendBean bean) {
            }

            public void onNewUserRecommendFailView(RedPacketInfoV2 info) {
            }
        });
        presenter.loadRecommendRoom();
        RoomTestSupport.waitFor(() -> recommended[0] != null);
        assertTrue(recommended[0].getRoomInfo().getUid() != me);

        UserInfo anchor = new UserInfo();
        anchor.setUid(owner);
        anchor.setNick("anchor" + owner);
        UserInfo[] sent = new UserInfo[1];
        RecommendRoomDialog dialog = new RecommendRoomDialog();
        // The listener records the user handed on when the dialog's root is tapped.
        dialog.setData(new RecommendRoomDialog.OnSendClickListener() {
            @Override
            public void onSend(UserInfo t) {
                sent[0] = t;
            }
        }, anchor);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog.showDialog(host.getSupportFragmentManager(), "RecommendRoomDialog");
        RoomTestSupport.idle();
        // The dialog must show the anchor's nickname on screen.
        assertTrue(shows(dialog.getView(), "anchor" + owner));
        dialog.getView().findViewById(R.id.root_rlt).performClick();
        RoomTestSupport.idle();
        // The tap passes on the anchor with the owner's uid and dismisses the dialog, so its tag
        // no longer resolves.
        assertEquals(owner, sent[0].getUid());
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("RecommendRoomDialog") == null);
    }
}
