/*
 * Drives the speed-match screen, the family list and the square screen inside Robolectric
 * activities, each test first starting the app and making its own users and server data through
 * RoomTestSupport. host attaches a fragment to a bare AppCompatActivity, and page then finds the
 * video or audio child fragment inside it once that fragment's view exists, so a page's views are
 * reached only after both steps. Server state is set up and read back by sending requests to
 * server paths directly. The UI is checked by polling with waitFor, or by advancing the main
 * looper's clock for timed behaviour.
 */
package com.talvevex.myyw.ui.find;

import static com.talvevex.myyw.room.RoomTestSupport.idle;
import static com.talvevex.myyw.room.RoomTestSupport.serverReply;
import static com.talvevex.myyw.room.RoomTestSupport.signedIn;
import static com.talvevex.myyw.room.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.room.VideoRoomActivity;
import com.talvevex.myyw.ui.find.activity.SquareActivity;
import com.talvevex.myyw.ui.find.fragment.FamilyListFragment;
import com.talvevex.myyw.ui.find.fragment.SpeedMatchAudioFragment;
import com.talvevex.myyw.ui.find.fragment.SpeedMatchFragment;
import com.talvevex.myyw.ui.find.fragment.SpeedMatchVideoFragment;
import com.talvevex.myyw.ui.find.view.PublicMessageView;
import com.talvevex.myyw.ui.widget.MatchCardVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The speed-match tab and the family list against the server
 * stand-in: new users, some made anchors waiting in the video queue.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedMatchTest {

    @Test
    public void tabsSwitchBetweenVideoAndAudioAndAUserGetsNoJoinButton() throws IOException {
        RoomTestSupport.startApp();
        RoomTestSupport.newUserLoggedIn();
        AppCompatActivity host = host(new SpeedMatchFragment());
        SpeedMatchVideoFragment video = page(host, SpeedMatchVideoFragment.class);
        // A new user without the anchor identity gets the join-queue button hidden (GONE).
        waitFor(() -> host.findViewById(R.id.iv_sm_join_queue).getVisibility() == View.GONE);

        // Switching tabs hides one page fragment and shows the other without replacing it, so the
        // same two instances are checked through isVisible and isHidden.
        host.findViewById(R.id.tv_sm_audio).performClick();
        SpeedMatchAudioFragment audio = page(host, SpeedMatchAudioFragment.class);
        waitFor(() -> audio.isVisible() && video.isHidden());

        // Switching back must show the very video fragment instance found at the start.
        host.findViewById(R.id.tv_sm_video).performClick();
        waitFor(() -> video.isVisible() && audio.isHidden());
    }

    @Test
    public void anAnchorJoinsTheVideoQueueAndOpensHisVideoRoom() throws IOException {
        RoomTestSupport.startApp();
        String phone = RoomTestSupport.newUser();
        // Gives the fresh user the anchor identity (1) with a video price of 10 and an audio price
        // of 5 before he logs in.
        serverReply("POST", "/call/test/anchor", signedIn(phone) + "&identity=1&videoPrice=10&audioPrice=5");
        long uid = RoomTestSupport.login(phone);
        CoreManager.getCore(IUserCore.class).requestUserInfo(uid);
        // The wait holds until the cached login profile shows identity 1, since a non-anchor gets
        // no join button.
        waitFor(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getIdentity() == 1);
        AppCompatActivity host = host(new SpeedMatchFragment());
        page(host, SpeedMatchVideoFragment.class);

        host.findViewById(R.id.iv_sm_join_queue).performClick();
        // Joining starts VideoRoomActivity for the user's own room: the ROOM_UID extra must equal
        // his uid, and 0 is the default when the extra is absent.
        assertEquals(uid, RoomTestSupport.nextStarted(VideoRoomActivity.class).getLongExtra("ROOM_UID", 0));
        Set<Long> waiting = new HashSet<>();
        // Reads the server's queue directly and collects every waiting uid, so the join is
        // confirmed on the server and not only by the started screen.
        for (JsonElement user : serverReply("GET", "/speed/queue?" + signedIn(phone), null).getAsJsonArray("data")) {
            waiting.add(user.getAsJsonObject().get("uid").getAsLong());
        }
        assertTrue(waiting.contains(uid));
    }

    @Test
    public void cardsSwipeAwayAndTheNextPageComesFromTheServer() throws IOException {
        RoomTestSupport.startApp();
        // Eleven anchors against a page size of 10: the first page holds at most 10 of them, so at
        // least one waiting anchor can only arrive on a later page.
        for (int i = 0; i < 11; i++) {
            waitingAnchor();
        }
        String phone = RoomTestSupport.newUser();
        RoomTestSupport.login(phone);
        // Records the uids of the first page of video matches (type 1, pageNo 1, pageSize 10) as
        // this user sees them, to tell later cards apart from first-page ones.
        Set<Long> firstPage = new HashSet<>();
        for (JsonElement match : serverReply("GET", "/speed/match?" + signedIn(phone) + "&type=1&pageNo=1&pageSize=10", null)
                .getAsJsonArray("data")) {
            firstPage.add(match.getAsJsonObject().get("uid").getAsLong());
        }
        AppCompatActivity host = host(new SpeedMatchFragment());
        page(host, SpeedMatchVideoFragment.class);
        TinderStackLayout<?> stack = host.findViewById(R.id.tsl_user_card);
        // The stack shows three cards at a time, and each removal below waits for it to refill to
        // three.
        waitFor(() -> stack.getChildCount() == 3);

        boolean laterPage = false;
        // At most 12 removals, one more than the anchors made; the loop stops as soon as any shown
        // card is not from the first page.
        for (int i = 0; i < 12 && !laterPage; i++) {
            // The top card is the stack's last child.
            MatchCardVideoView top = (MatchCardVideoView) stack.getChildAt(stack.getChildCount() - 1);
            if (i == 0) {
                // The first goes by finger: dragged well to the left and let go.
                top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
                // The move spans 600 px, from x 200 to x -400 with y held at 100, and the up event
                // ends at the same point.
                top.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, -400, 100, 0));
                top.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, -400, 100, 0));
            } else {
                // Later cards are removed with the card's delete button instead of a drag.
                top.findViewById(R.id.iv_card_delete).performClick();
            }
            // Advances the main looper's clock by 400 ms so delayed work posted for the removal
            // can run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // Waits until the removed card is no longer a child and the stack is back to three, so
            // the next round reads a fresh top card.
            waitFor(() -> stack.getChildCount() == 3 && stack.indexOfChild(top) < 0);
            for (int c = 0; c < stack.getChildCount(); c++) {
                // Any card whose uid is missing from the first page's set shows that a later page
                // has been loaded.
                laterPage |= !firstPage.contains(((MatchCardVideoView) stack.getChildAt(c)).getMicroMatch().getUid());
            }
        }
        assertTrue(laterPage);

        // Each showing of the tab again reloads the cards from the first page (once a page asked
        // for by the last swipes has come).
        for (int shown = 0; shown < 2; shown++) {
            // The bottom card is recorded after idle; its removal is the sign that the tab's
            // reload has replaced the stack.
            RoomTestSupport.idle();
            View before = stack.getChildAt(0);
            // Going to the audio tab and back to video is what shows the video tab again.
            host.findViewById(R.id.tv_sm_audio).performClick();
            host.findViewById(R.id.tv_sm_video).performClick();
            waitFor(() -> stack.indexOfChild(before) < 0);
            for (int c = 0; c < stack.getChildCount(); c++) {
                // After the reload every card shown must come from the first page's uid set.
                assertTrue(firstPage.contains(((MatchCardVideoView) stack.getChildAt(c)).getMicroMatch().getUid()));
            }
        }
    }

    @Test
    public void aCardsInviteStartsAPaidVideoCall() throws IOException {
        RoomTestSupport.startApp();
        // One waiting anchor is enough to put a card on the stack.
        waitingAnchor();
        // The main screen asks for the logged-in user's profile, which holds his identity.
        CoreManager.getCore(IUserCore.class).requestUserInfo(RoomTestSupport.newUserLoggedIn());
        // Waits for the cached profile before hosting the fragment, so the page starts with it in
        // place.
        waitFor(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        AppCompatActivity host = host(new SpeedMatchFragment());
        page(host, SpeedMatchVideoFragment.class);
        TinderStackLayout<?> stack = host.findViewById(R.id.tsl_user_card);
        waitFor(() -> stack.getChildCount() > 0);

        // Tapping invite on the top card must open the call-order dialog, found by its fragment
        // tag CallOrderDialog.
        stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.tv_card_invite).performClick();
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("CallOrderDialog") != null);
    }

    @Test
    public void theFamilyListPagesThroughTheServersFamilies() throws IOException {
        RoomTestSupport.startApp();
        for (int i = 0; i < 9; i++) {
            // Nine families, each made by a different new user, named F0 to F8.
            serverReply("POST", "/family/create", signedIn(RoomTestSupport.newUser()) + "&familyName=F" + i + "&familyNotice=n");
        }
        RoomTestSupport.newUserLoggedIn();
        // Counts every family with one page of size 1000; the count caps the expected total after
        // the second page.
        int all = serverReply("GET", "/family/list?uid=1&pageSize=1000", null).getAsJsonArray("data").size();
        FamilyListFragment families = new FamilyListFragment();
        AppCompatActivity host = host(families);
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // The first page shows 10 families.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Scrolling to the last row (index 9) loads the next page, after which the total is 20, or
        // all families if fewer than 20 exist.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == Math.min(all, 20));
        // Requires more than 10 families in all; with 10 or fewer the second-page check above
        // would prove nothing.
        assertFalse(all <= 10);

        // a pull offline keeps the list and its page: the next page then adds no family twice
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be put back after the offline refresh.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The refresh runs with no active network; the network is restored before
        // onLoadMoreRequested, so the next page loads online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        families.onRefresh();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        families.onLoadMoreRequested();
        idle();
        // Set.add returns false on a repeat, so each family id may appear only once in the
        // adapter's data.
        Set<Integer> shown = new HashSet<>();
        for (Object family : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            assertTrue(shown.add(((FamilyInfo) family).getFamilyId()));
        }
    }

    @Test
    public void theSquareShowsWhatIsSentAndWaitsBeforeTheNext() throws IOException {
        RoomTestSupport.startApp();
        CoreManager.getCore(IUserCore.class).requestUserInfo(RoomTestSupport.newUserLoggedIn());
        waitFor(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        // start only issues the intent; the screen is then built from the intent that was started
        // and taken through setup.
        SquareActivity.start(RuntimeEnvironment.getApplication());
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class,
                RoomTestSupport.nextStarted(SquareActivity.class)).setup().get();

        ((EditText) square.findViewById(R.id.input_edit)).setText("你好");
        square.findViewById(R.id.input_send).performClick();
        PublicMessageView messages = square.findViewById(R.id.message_view);
        // The sent text shows at once as the first message, carrying the logged-in user's
        // nickname.
        assertEquals("你好", messages.getMessages().get(0).getMsg());
        assertEquals(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick(), messages.getMessages().get(0).getNick());
        // The send button is disabled right after sending and enabled again once the main looper's
        // clock has moved 11 seconds.
        assertFalse(square.findViewById(R.id.input_send).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(square.findViewById(R.id.input_send).isEnabled());
    }

    /** A new anchor waiting in the video queue. */
    private static void waitingAnchor() throws IOException {
        // Makes a new user an anchor with prices 10 and 5, then puts him in the queue with type 0;
        // the reply code must be 200.
        String anchor = signedIn(RoomTestSupport.newUser());
        serverReply("POST", "/call/test/anchor", anchor + "&identity=1&videoPrice=10&audioPrice=5");
        assertEquals(200, serverReply("POST", "/speed/dating", anchor + "&type=0").get("code").getAsInt());
    }

    private static AppCompatActivity host(Fragment fragment) {
        // The call screens ask for the microphone and camera first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // A bare AppCompatActivity serves as host; setup takes it through its lifecycle up to
        // resumed.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously and idle then runs the work it posted, so
        // callers can look up its views straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return host;
    }

    private static <T extends Fragment> T page(AppCompatActivity host, Class<T> type) {
        // A one-element array carries the result out because the lambda cannot assign a local
        // variable.
        Object[] found = new Object[1];
        waitFor(() -> {
            // Only the child fragments of each top-level fragment are searched, and a match counts
            // only once its view exists; the first such one wins.
            for (Fragment parent : host.getSupportFragmentManager().getFragments()) {
                for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        found[0] = f;
                        return true;
                    }
                }
            }
            return false;
        });
        // type.cast hands the match back typed as the requested class.
        return type.cast(found[0]);
    }
}
