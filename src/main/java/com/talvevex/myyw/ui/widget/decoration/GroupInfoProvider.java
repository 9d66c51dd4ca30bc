/*
 * Supplies the group name and header view for each adapter position.
 */
package com.talvevex.myyw.ui.widget.decoration;

import android.view.View;

public interface GroupInfoProvider {

    String getGroupName(int position);

    View getGroupView(int position);

}
