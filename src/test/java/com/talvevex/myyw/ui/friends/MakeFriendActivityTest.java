package com.talvevex.myyw.ui.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        RoomTestSupport.waitFor(() -> shownUsers(activity.getWindow().getDecorView()) > 0);
        int all = shownUsers(activity.getWindow().getDecorView());
        assertTrue(all > 0);

        // A new filter replaces the list (全部 again lists the same people; 小鹿, the girl, asks, so 女生 lists nobody).
        activity.findViewById(R.id.tv_sex_all).performClick();
        RoomTestSupport.idle();
        assertEquals(all, shownUsers(activity.getWindow().getDecorView()));
        activity.findViewById(R.id.tv_sex_girl).performClick();
        RoomTestSupport.waitFor(() -> shownUsers(activity.getWindow().getDecorView()) == 0);
    }

    /** The users in the label grids (rcv_label_content) of the screen. */
    private static int shownUsers(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.rcv_label_content) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += shownUsers(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }
}
