/*
 * Maps an inflated layout's resource id, or its root view's tag, to the binding class that wires
 * it, and a BR field id to its name. layoutIds(), LAYOUT_NAMES and the switch in getDataBinder
 * share one index: position i names a layout, gives its R.layout id and picks the binding built
 * for it, so the three must stay in the same order. getDataBinder finds the index by id, checks
 * the root's "layout/NAME_0" tag against it and then constructs the binding. getLayoutId runs the
 * same tag match in the other direction, from tag to id.
 */
package android.databinding;

import android.view.View;

import com.pelridor.erban.R;
import com.pelridor.erban.binding.ChatRoomBindingImpl;
import com.pelridor.erban.binding.ChatSettingsBinding;
import com.pelridor.erban.binding.FamilyInfoBinding;
import com.pelridor.erban.binding.FamilyInfoBinding2;
import com.pelridor.erban.binding.FamilyInfoBinding3;
import com.pelridor.erban.binding.FriendItemBinding;
import com.pelridor.erban.binding.RoomCpMessageBinding;
import com.pelridor.erban.binding.RoomMessageBinding;
import com.pelridor.erban.binding.SwipeListBinding;
import com.pelridor.erban.binding.UserLevelBindingImpl;

/**
 * The app's layout-to-binding table, which the data binding compiler generates into every app
 * (DataBindingUtil asks it). Each binding layout's root carries the tag "layout/NAME_0"; the
 * binding classes in com.pelridor.erban.binding are the ones that bind them.
 */
public class DataBinderMapper {

    /**
     * The app's minSdkVersion (AndroidManifest.xml); ViewDataBinding reads it to keep bindings in
     * view tags by id.
     */
    static final int TARGET_MIN_SDK = 19;

    /**
     * Layout names in table order; each builds the expected root tag, e.g. index 1 gives
     * "layout/activity_setting_0".
     */
    private static final String[] LAYOUT_NAMES = {
            "fragment_home_blind_date_room",
            "activity_setting",
            "family_info_content",
            "activity_family_info",
            "activity_family_notice",
            "fragment_home_cp_room",
            "fragment_home_party_room",
            "activity_show_activities",
            "activity_user_level",
            "item_friend_list",
    };

    /**
     * Indexed by BR id; a null entry means that id has no name here, so convertBrIdToString
     * returns null for it as it does for an id out of range.
     */
    private static final String[] BR_NAMES = {
            "_all", "isCharm", null, null, "clickListener", null, "userLevelInfo", null,
            "imAttachment", "chatRoomMessage", "isMember", null, "showButton", "familyInfo", "userInfo",
    };

    public DataBinderMapper() {
    }

    /**
     * Built anew on each call, in the same order as LAYOUT_NAMES, so index i of both describes the
     * same layout.
     */
    private static int[] layoutIds() {
        return new int[]{
                R.layout.fragment_home_blind_date_room,
                R.layout.activity_setting,
                R.layout.family_info_content,
                R.layout.activity_family_info,
                R.layout.activity_family_notice,
                R.layout.fragment_home_cp_room,
                R.layout.fragment_home_party_room,
                R.layout.activity_show_activities,
                R.layout.activity_user_level,
                R.layout.item_friend_list,
        };
    }

    /**
     * Returns null for ids not in the table, and throws if the root's tag does not match the
     * layout the id names.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int[] ids = layoutIds();
        int index = -1;
        // Scans the whole table with no early exit, so if an id appeared twice the last position
        // would win.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == layoutId) {
                index = i;
            }
        }
        if (index < 0) {
            // not a binding layout (a plain layout inflated by a ViewStub, for example)
            return null;
        }
        Object tag = view.getTag();
        // The tag check guards against a view inflated from a different layout than layoutId
        // claims; a null tag also fails it.
        if (!("layout/" + LAYOUT_NAMES[index] + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + LAYOUT_NAMES[index] + " is invalid. Received: " + tag);
        }
        // Case numbers are positions in layoutIds(): e.g. R.layout.activity_user_level is at index
        // 8, so it gets UserLevelBindingImpl.
        switch (index) {
            case 0:
                return new ChatRoomBindingImpl(bindingComponent, view);
            case 1:
                return new ChatSettingsBinding(bindingComponent, view);
            case 2:
                return new FamilyInfoBinding(bindingComponent, view);
            case 3:
                return new FamilyInfoBinding2(bindingComponent, view);
            case 4:
                return new FamilyInfoBinding3(bindingComponent, view);
            case 5:
                return new RoomCpMessageBinding(bindingComponent, view);
            case 6:
                return new RoomMessageBinding(bindingComponent, view);
            case 7:
                return new SwipeListBinding(bindingComponent, view);
            case 8:
                return new UserLevelBindingImpl(bindingComponent, view);
            // Index 9, item_friend_list, is the only position left by the time control reaches
            // default.
            default:
                return new FriendItemBinding(bindingComponent, view);
        }
    }

    /**
     * Layouts whose root is a merge tag bind several root views; none of the app's binding layouts
     * is one.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Returns 0 for a null tag or for a tag no entry matches; a match returns the id at the same
     * index, e.g. "layout/family_info_content_0" gives R.layout.family_info_content.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        int[] ids = layoutIds();
        for (int i = 0; i < LAYOUT_NAMES.length; i++) {
            if (("layout/" + LAYOUT_NAMES[i] + "_0").equals(tag)) {
                return ids[i];
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        // Negative ids and ids past the table's end give null rather than throwing.
        if (id < 0 || id >= BR_NAMES.length) {
            return null;
        }
        return BR_NAMES[id];
    }
}
