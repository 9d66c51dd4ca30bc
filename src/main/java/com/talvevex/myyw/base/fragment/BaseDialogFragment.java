package com.talvevex.myyw.base.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Dialog screens: a support DialogFragment that receives core events (@CoreEvent methods)
 * while it exists and can be shown with just a fragment manager.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.pelridor.xchat_framework.coremanager.CoreManager.addClient(this);
    }

    @Override
    public void onDestroy() {
        com.pelridor.xchat_framework.coremanager.CoreManager.removeClient(this);
        super.onDestroy();
    }

    /** This fragment's view; only between onCreateView and onDestroyView. */
    @android.support.annotation.NonNull
    public final android.view.View requireView() {
        android.view.View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /** Shows this dialog under its class name as tag. */
    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    /** Shows this dialog under the given tag, unless one with that tag is already shown. */
    public void showDialog(FragmentManager manager, String tag) {
        if (manager.findFragmentByTag(tag) == null) {
            show(manager, tag);
        }
    }
}
