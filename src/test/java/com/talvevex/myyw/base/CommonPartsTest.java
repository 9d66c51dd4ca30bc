/*
 * Exercises, under Robolectric, the base pieces the room screens use. RoomLikeFragment records
 * each hook call into its own list, so one test can check hook order, presenter binding, loading
 * of hidden fragments and the unbinding on removal. A second test drives one ConfirmDialog through
 * its cancel and ok paths and another through its item menu. A third checks FastClickUtil against
 * the main looper's clock. host() supplies the started FragmentActivity whose single container the
 * fragments are added to.
 */
package com.talvevex.myyw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.dialog.DialogItem;
import com.pelridor.xchat_framework.util.util.FastClickUtil;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The common parts the room screens rest on: fragment hooks, confirm dialog, tap guard. */
@RunWith(RobolectricTestRunner.class)
public class CommonPartsTest {

    public static class Presenter extends BaseMvpPresenter<Object> {
    }

    /**
     * The base fragment creates the presenter named here; initiate records whether that
     * presenter's view is already this fragment.
     */
    @PresenterBinding(Presenter.class)
    public static class RoomLikeFragment extends BaseMvpFragment<Object, Presenter> {
        /**
         * One entry per hook call, in call order; the test compares the whole list, so an extra or
         * reordered hook fails it.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getRootLayoutId() {
            // A platform layout, so the fragment inflates without app resources; only the presence
            // of the root view is checked.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onFindViews() {
            // Records "views:true" only if the root view exists by the time views are found.
            calls.add("views:" + (mView != null));
        }

        @Override
        protected void onSetListener() {
            calls.add("listeners");
        }

        @Override
        protected void initiate() {
            calls.add("initiate:" + (getMvpPresenter().getMvpView() == this));
        }

        @Override
        protected void loadData() {
            // Counted by the test to show that a fragment loads only once, however often it is
            // shown.
            calls.add("load");
        }
    }

    private static FragmentActivity host() {
        // setup() takes the activity through create, start and resume, so the commitNow calls
        // below run the fragments' lifecycle at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The platform widget_frame id serves as the container id that every transaction targets.
        container.setId(android.R.id.widget_frame);
        activity.setContentView(container);
        return activity;
    }

    @Test
    public void fragmentGetsItsPresenterRunsHooksInOrderAndLoadsOnlyOnceShown() {
        FragmentActivity activity = host();
        RoomLikeFragment shown = new RoomLikeFragment();
        RoomLikeFragment hidden = new RoomLikeFragment();
        // Both fragments are added in one transaction and hidden is hidden before the commit, so
        // it is never shown in this step.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.widget_frame, shown).add(android.R.id.widget_frame, hidden).hide(hidden).commitNow();

        assertEquals(Arrays.asList("views:true", "listeners", "initiate:true", "load"), shown.calls);
        assertFalse(hidden.calls.contains("load"));
        activity.getSupportFragmentManager().beginTransaction().show(hidden).commitNow();
        // Hiding and showing again in one transaction must not load a second time; with the show
        // above, the load count stays at 1.
        activity.getSupportFragmentManager().beginTransaction().hide(hidden).show(hidden).commitNow();
        assertEquals(1, hidden.calls.stream().filter("load"::equals).count());

        // The presenter is captured before removal, so the test can still check that removing the
        // fragment detached its view.
        Presenter presenter = shown.getMvpPresenter();
        activity.getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        assertNull(presenter.getMvpView());
    }

    @Test
    public void confirmDialogRunsOnlyTheTappedButtonAndChoicesRunTheirAction() {
        FragmentActivity activity = host();
        List<String> done = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.showOkCancelDialog("开始相亲?", true, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onOk() {
                done.add("ok");
            }
        });
        assertTrue(dialog.isShowing());
        // Cancel dismisses the dialog without calling onOk, which the empty list shows.
        dialog.tvCancel.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(done.isEmpty());
        // The same dialog is reused with a lambda listener; tapping ok adds exactly one "ok".
        dialog.showConfirm("是否清空魅力值？", true, () -> done.add("ok"));
        dialog.tvOk.performClick();
        assertEquals(Arrays.asList("ok"), done);

        ConfirmDialog menu = new ConfirmDialog(activity);
        menu.showItems(Arrays.asList(new DialogItem("拼手气红包", () -> done.add("lucky")),
                new DialogItem("普通红包", () -> done.add("normal"))), "取消");
        // The first child of the dialog's content view holds the rows: two items plus the cancel
        // row named by the last argument, hence 3.
        ViewGroup rows = (ViewGroup) ((ViewGroup) menu.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, rows.getChildCount());
        // Child 1 is the second item, whose action records "normal"; choosing it also dismisses
        // the menu.
        rows.getChildAt(1).performClick();
        assertEquals("normal", done.get(done.size() - 1));
        assertFalse(menu.isShowing());
    }

    @Test
    public void secondTapWithinHalfASecondIsIgnored() {
        // Advances the looper clock a second first, so a tap recorded earlier in FastClickUtil's
        // state falls outside the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(FastClickUtil.isFastClick());
        // An immediate second tap counts as fast.
        assertTrue(FastClickUtil.isFastClick());
        // 600 ms is past the half second the test name gives, so the next tap passes again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(FastClickUtil.isFastClick());
    }
}
