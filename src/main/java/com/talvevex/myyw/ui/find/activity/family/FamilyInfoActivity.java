package com.talvevex.myyw.ui.find.activity.family;

import android.app.Activity;

import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.ui.union.UnionInfoActivity;

/**
 * A family's page, which is the union page (UnionInfoActivity): the user's own family opens as
 * his own union; another opens by the id of the family last picked (IFamilyCore's cache), with
 * its join button.
 */
public class FamilyInfoActivity {
    private FamilyInfoActivity() {
    }

    public static void start(Activity activity, boolean isMyFamily) {
        FamilyInfo info = CoreManager.getCore(IFamilyCore.class).getCacheInfo();
        if (isMyFamily || info == null) {
            UnionInfoActivity.Launcher.launch();
        } else {
            UnionInfoActivity.Launcher.launchWithIds(null, String.valueOf(info.getFamilyId()));
        }
    }
}
