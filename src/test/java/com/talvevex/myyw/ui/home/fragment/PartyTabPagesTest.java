/*
 * Checks that the party tab's hot page and meet-you page load their rooms from the app's server
 * and open a room when one is tapped. Each test starts the app and makes a user with an open room
 * through userWithRoom. It then attaches the fragment to a host activity and polls until that
 * owner's room appears in the fragment's adapter. The shared helper assertTapOpensRoom drives the
 * page's own item-click listener at that room's index and checks which room activity was started.
 * The meet-you test also asks for one more page and checks the list keeps what it had.
 */
package com.talvevex.myyw.ui.home.fragment;

import static com.talvevex.myyw.ui.home.HomeListsTest.adapter;
import static com.talvevex.myyw.ui.home.HomeListsTest.host;
import static com.talvevex.myyw.ui.home.HomeListsTest.indexOfRoom;
import static com.talvevex.myyw.ui.home.HomeListsTest.userWithRoom;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.room.RoomTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/** The party tab's hot and meet-you pages (hosted in a plain activity as HomeTabPartyFragment hosts them). */
@RunWith(RobolectricTestRunner.class)
public class PartyTabPagesTest {

    /**
     * Calls the fragment's click handler directly with a null view, so only the adapter and
     * position matter. The started intent's ROOM_UID extra must equal the owner's uid; 0 is read
     * back if the extra is missing.
     */
    private static void assertTapOpensRoom(BaseQuickAdapter.OnItemClickListener page, BaseQuickAdapter adapter, long owner) {
        page.onItemClick(adapter, null, indexOfRoom(adapter, owner));
        Intent opened = RoomTestSupport.nextStarted(AVRoomActivity.class);
        assertEquals(owner, opened.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void hotPageShowsTheOpenRoomsAndATapOpensTheRoom() throws IOException {
        RoomTestSupport.startApp();
        long owner = userWithRoom(2);
        HomeTabPartyHotFragment hot = new HomeTabPartyHotFragment();
        host(hot);
        // Loading is asynchronous, so this polls; indexOfRoom stays negative until the owner's
        // room is in the adapter data.
        RoomTestSupport.waitFor(() -> indexOfRoom(adapter(hot), owner) >= 0);
        // The expected title is "hot" followed by the owner's uid, e.g. owner 1005 gives
        // "hot1005", which ties the row to this owner's room.
        assertEquals("hot" + owner, ((HomeRoom) adapter(hot).getData().get(indexOfRoom(adapter(hot), owner))).getTitle());
        assertTapOpensRoom(hot, adapter(hot), owner);
    }

    @Test
    public void meetYouPageShowsItsTagsRoomsAndAPagePastTheEndKeepsThem() throws IOException {
        RoomTestSupport.startApp();
        long owner = userWithRoom(3);
        HomeTabPartyMeetYouFragment meetYou = new HomeTabPartyMeetYouFragment();
        Bundle args = new Bundle();
        // The loop below requires every shown room to have tag id 3, the same value passed here as
        // tabId and to userWithRoom.
        args.putInt("tabId", 3);
        meetYou.setArguments(args);
        host(meetYou);
        // Starts the first load by hand; the wait that follows polls until the owner's room
        // arrives.
        meetYou.onRefresh(null);
        RoomTestSupport.waitFor(() -> indexOfRoom(adapter(meetYou), owner) >= 0);
        // The row count after the first page, compared after the empty follow-up page.
        int shown = adapter(meetYou).getData().size();
        for (Object room : adapter(meetYou).getData()) {
            assertEquals(3, ((HomeRoom) room).getTagId());
        }

        // The next page is empty: the list keeps the rooms it has.
        meetYou.loadMore();
        // Two idle passes let the load-more reply be handled before the count is compared.
        RoomTestSupport.idle();
        RoomTestSupport.idle();
        assertEquals(shown, adapter(meetYou).getData().size());
        // The tap still opens the owner's room after the extra page, so the index lookup still
        // finds it.
        assertTapOpensRoom(meetYou, adapter(meetYou), owner);
    }
}
