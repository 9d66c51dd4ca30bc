package com.talvevex.myyw.ui.friends;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.friends.adapter.LabelContentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Browsing people by hobby (social.md §1.6): MakeFriendActivity's pages (FriendLabelFragment) list the server's users. */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendActivityTest {

    @Test
    public void aHobbysPageListsTheServersPeople() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        LabelBean.HobbyListBean hobby = new LabelBean.HobbyListBean();
        hobby.setId(1);
        hobby.setName("交友");
        MakeFriendActivity.Launcher.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), hobby, "");
        Intent intent = RoomTestSupport.nextStarted(MakeFriendActivity.class);
        MakeFriendActivity activity = Robolectric.buildActivity(MakeFriendActivity.class, intent).setup().get();
        RoomTestSupport.waitFor(() -> !shownUsers(activity.getWindow().getDecorView()).isEmpty());
        List<UserInfo> all = shownUsers(activity.getWindow().getDecorView());

        // A new filter replaces the list: 全部 again lists the same people, 女生 only girls (阿杰 goes).
        activity.findViewById(R.id.tv_sex_all).performClick();
        RoomTestSupport.idle();
        assertEquals(all.size(), shownUsers(activity.getWindow().getDecorView()).size());
        activity.findViewById(R.id.tv_sex_girl).performClick();
        RoomTestSupport.waitFor(() -> shownUsers(activity.getWindow().getDecorView()).stream().allMatch(u -> u.getGender() == 2));
    }

    /** The users in the label grids (rcv_label_content) of the screen. */
    private static List<UserInfo> shownUsers(View view) {
        List<UserInfo> users = new ArrayList<>();
        if (view instanceof RecyclerView && view.getId() == R.id.rcv_label_content) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            if (adapter != null) {
                users.addAll(((LabelContentAdapter) adapter).getData());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                users.addAll(shownUsers(((ViewGroup) view).getChildAt(i)));
            }
        }
        return users;
    }
}
