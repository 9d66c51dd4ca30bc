/*
 * Checks the people list's filters through FriendsPresenter and the city picker's results, each
 * test logged in with OTHER_PHONE. The Screen view stores whatever list the presenter delivers,
 * and lists() clears it, asks for one filtered page and waits for the reply before checking
 * whether seed user 1000 is in it. The picker tests open CitySelectActivity, wait for its
 * CityPicker dialog to have a view, then click a row or the located-city text and read the result
 * the activity finishes with.
 */
package com.talvevex.myyw.ui.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelridor.xchat_core.user.bean.HomeTagUser;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.friends.presenter.FriendsPresenter;
import com.talvevex.myyw.ui.friends.view.FriendsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Making friends against the server stand-in, logged in as seed user 1001 (阿杰, 北京): the people
 * list (FriendsPresenter) follows each filter, and the city picker (CitySelectActivity) returns the
 * city picked or located. Seed user 1000 (小鹿) is a girl in 广州 (440100) with hobbies 1 and 3 and
 * second labels 1 and 2.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Records the presenter's reply; the field is volatile so that a write made on another thread
     * is seen by the polling check.
     */
    static final class Screen implements FriendsView {
        volatile List<HomeTagUser> users;

        @Override
        public void showTagUsers(List<HomeTagUser> results) {
            // Null stays the marker for no reply yet, so any non-null list, even an empty one,
            // ends the wait.
            users = results;
        }
    }

    private static boolean lists(FriendsPresenter presenter, Screen screen, String type, String hobby, String region, String gender, String page) {
        // Clearing first makes the wait end only on this call's reply, not on the one before.
        screen.users = null;
        presenter.loadTagUsers(type, hobby, region, gender, page);
        RoomTestSupport.waitFor(() -> screen.users != null);
        // True only if uid 1000 is among the listed users.
        for (HomeTagUser user : screen.users) {
            if (user.getUid() == 1000) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void thePeopleListFollowsEachFilter() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OTHER_PHONE);
        FriendsPresenter presenter = new FriendsPresenter();
        Screen screen = new Screen();
        presenter.attachMvpView(screen);

        // Seed user 1000 matches type 1, hobby 3, region 440100 and gender 2; each following call
        // changes one value (gender 1, hobby 4, type 3, region 110100), and each time he drops
        // out.
        assertTrue(lists(presenter, screen, "1", "3", "440100", "2", "1"));
        assertFalse(lists(presenter, screen, "1", "3", "440100", "1", "1"));
        assertFalse(lists(presenter, screen, "1", "4", "440100", "2", "1"));
        assertFalse(lists(presenter, screen, "3", "3", "440100", "2", "1"));
        assertFalse(lists(presenter, screen, "1", "3", "110100", "2", "1"));
        // With only type 2 set he is on page 1 but not on page 2.
        assertTrue(lists(presenter, screen, "2", null, null, null, "1"));
        assertFalse(lists(presenter, screen, "2", null, null, null, "2"));
        // screen.users still holds page 2 of the last call, and the logged-in user 1001 must not
        // be in it.
        for (HomeTagUser user : screen.users) {
            assertTrue(user.getUid() != 1001);
        }
    }

    private static ActivityController<CitySelectActivity> openPicker() {
        ActivityController<CitySelectActivity> controller = Robolectric.buildActivity(CitySelectActivity.class).setup();
        // Waits until the dialog tagged CityPicker is added and has its view, since the list and
        // the located text are read from that view.
        RoomTestSupport.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("CityPicker") != null
                && controller.get().getSupportFragmentManager().findFragmentByTag("CityPicker").getView() != null);
        return controller;
    }

    @Test
    public void pickingACityReturnsItsCodeAndNameInPinyinOrder() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OTHER_PHONE);
        ActivityController<CitySelectActivity> controller = openPicker();
        CityPickerDialog dialog = (CityPickerDialog) controller.get().getSupportFragmentManager().findFragmentByTag("CityPicker");
        ListView list = dialog.getView().findViewById(R.id.lv_cities);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Reads every row as a string: letter headers and city names share one list.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        // Every city, provinces opened up, under the first letter of its pinyin (after the hot cities).
        assertEquals(List.of("B", "北京市", "C", "成都市", "G", "广州市", "H", "杭州市", "N", "宁波市", "S", "上海市", "深圳市"),
                rows.subList(rows.indexOf("B"), rows.size()));

        // lastIndexOf picks the row in the lettered section, since the hot cities listed earlier
        // can hold the same name.
        int guangzhou = rows.lastIndexOf("广州市");
        // Clicking the row must finish the activity with RESULT_OK, the code 440100 and the name
        // under the Launcher's keys.
        list.performItemClick(null, guangzhou, guangzhou);
        RoomTestSupport.waitFor(() -> controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals("440100", result.getStringExtra(CitySelectActivity.Launcher.getCityCodeKey()));
        assertEquals("广州市", result.getStringExtra(CitySelectActivity.Launcher.getCityNameKey()));
    }

    @Test
    public void locatingGivesTheUsersOwnCity() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OTHER_PHONE);
        ActivityController<CitySelectActivity> controller = openPicker();
        CityPickerDialog dialog = (CityPickerDialog) controller.get().getSupportFragmentManager().findFragmentByTag("CityPicker");
        TextView located = dialog.getView().findViewById(R.id.tv_located_city);
        // The first tap locates the user; once the text shows the located city, a second tap picks
        // it.
        located.performClick();
        RoomTestSupport.waitFor(() -> located.getText().toString().contains("北京市"));
        located.performClick();
        RoomTestSupport.waitFor(() -> controller.get().isFinishing());
        // Here the code is read under the literal key cityCode.
        assertEquals("110100", shadowOf(controller.get()).getResultIntent().getStringExtra("cityCode"));
    }
}
