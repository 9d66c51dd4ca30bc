/*
 * Opens MakeFriendActivity for one hobby and checks that its current page lists users and that the
 * gender filters reload it. The Launcher is called from a plain activity, the started intent then
 * builds the real screen, and the helpers reach into the view pager's current page for its grid
 * data and refresh state. page() returns null until the pager has pages, so shownUsers() gives an
 * empty list until then and the waits keep polling.
 */
package com.talvevex.myyw.ui.friends;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.friends.adapter.LabelContentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Browsing people by hobby: MakeFriendActivity's pages (FriendLabelFragment) list the server's users. */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendActivityTest {

    @Test
    public void aHobbysPageListsTheServersPeople() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        // A hobby with id 1 and name 交友 is passed to the launcher, with an empty string as its
        // last argument.
        LabelBean.HobbyListBean hobby = new LabelBean.HobbyListBean();
        hobby.setId(1);
        hobby.setName("交友");
        MakeFriendActivity.Launcher.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), hobby, "");
        // The started intent carries the hobby, and building from it runs the activity's full
        // setup.
        Intent intent = RoomTestSupport.nextStarted(MakeFriendActivity.class);
        MakeFriendActivity activity = Robolectric.buildActivity(MakeFriendActivity.class, intent).setup().get();
        RoomTestSupport.waitFor(() -> !shownUsers(activity).isEmpty());
        // A copy of the first list, kept to compare sizes after the 全部 filter.
        List<UserInfo> all = shownUsers(activity);

        // A new filter replaces the list: 全部 again lists the same people, 女生 only girls (阿杰 goes).
        activity.findViewById(R.id.tv_sex_all).performClick();
        // A filter tap refreshes the page; the refresh state returning to None means the new reply
        // has been applied.
        RoomTestSupport.waitFor(() -> refreshState(activity) == RefreshState.None);
        assertEquals(all.size(), shownUsers(activity).size());
        activity.findViewById(R.id.tv_sex_girl).performClick();
        // Gender 2 is girls, and the wait ends only when every listed user has it.
        RoomTestSupport.waitFor(() -> refreshState(activity) == RefreshState.None
                && shownUsers(activity).stream().allMatch(u -> u.getGender() == 2));
    }

    /** The page shown (every page of the hobby takes each reply); null before the labels came. */
    private static Fragment page(MakeFriendActivity activity) {
        ViewPager pager = activity.findViewById(R.id.first_vp);
        // No pager, no adapter or no pages yet all mean the labels have not come.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        // getItem at the current position gives the page shown.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The users in the label grid (rcv_label_content) of the page shown. */
    private static List<UserInfo> shownUsers(MakeFriendActivity activity) {
        Fragment page = page(activity);
        if (page == null) {
            return new ArrayList<>();
        }
        // Copies the adapter's data so the caller's list does not change when later replies
        // arrive.
        RecyclerView grid = page.getView().findViewById(R.id.rcv_label_content);
        return new ArrayList<>(((LabelContentAdapter) grid.getAdapter()).getData());
    }

    private static RefreshState refreshState(MakeFriendActivity activity) {
        // The page must exist here; callers reach this only after the grid has already shown
        // users.
        return ((SmartRefreshLayout) page(activity).getView().findViewById(R.id.sfl)).getState();
    }
}
