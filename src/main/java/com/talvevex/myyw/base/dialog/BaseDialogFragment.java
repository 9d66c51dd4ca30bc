package com.talvevex.myyw.base.dialog;

/**
 * The same dialog base under the name the room game and profile dialogs extend.
 */
public class BaseDialogFragment extends com.talvevex.myyw.base.fragment.BaseDialogFragment {
}
