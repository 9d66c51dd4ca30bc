package com.talvevex.myyw.base.fragment;

/**
 * A page that loads its data the first time it is shown (onLazyLoadData, from BaseMvpFragment)
 * and is told each later time it is shown again (onAgainShow): a pager page becoming the current
 * one, or a hidden page shown.
 */
public class BaseLazyFragment extends BaseFragment {
    private boolean lazyDone;

    @Override
    protected void onLazyInit() {
        lazyDone = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasShown = getUserVisibleHint();
        boolean wasLoaded = lazyDone;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasShown && wasLoaded && getView() != null) {
            onAgainShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        boolean wasLoaded = lazyDone;
        super.onHiddenChanged(hidden);
        if (!hidden && wasLoaded && getUserVisibleHint()) {
            onAgainShow();
        }
    }

    @Override
    public void onDestroyView() {
        lazyDone = false;
        super.onDestroyView();
    }

    protected void onAgainShow() {
    }
}
