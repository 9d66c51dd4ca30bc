package com.talvevex.myyw.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.factory.PresenterFactory;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.ui.common.widget.StatusLayout;
import com.talvevex.myyw.ui.common.widget.dialog.DialogManager;

/**
 * Fragment with a presenter: the presenter named by the fragment's presenter annotation is
 * created in onCreate with this fragment as its view and let go in onDestroy. The layout comes
 * from getRootLayoutId() or getLayoutId(); once it is inflated the hooks run in this order:
 * the find-views hooks, the listener hooks, the init hooks; the lazy-load hooks run once, the
 * first time the fragment is shown to the user. Receives core events (@CoreEvent methods)
 * while it exists.
 */
public class BaseMvpFragment<V, P extends BaseMvpPresenter<V>> extends Fragment {
    protected View mView;
    protected Context mContext;
    protected Activity activity;
    protected View rootView;
    protected String tag = getClass().getSimpleName();
    private P presenter;
    private boolean presenterMade;
    private DialogManager dialogManager;
    private boolean viewReady;
    private boolean lazyLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        activity = getActivity();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getMvpPresenter() != null) {
            presenter.attachMvpView((V) this);
            presenter.onCreatePresenter(savedInstanceState);
        }
        onInitArguments(getArguments());
        parseArguments(getArguments());
        CoreManager.addClient(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getRootLayoutId() != 0 ? getRootLayoutId() : getLayoutId();
        mView = layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
        rootView = mView;
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        rootView = view;
        // Classes with a generated <Class>_ViewBinding get their views and clicks bound here.
        butterknife.ButterKnife.bind(this, view);
        onFindViews();
        findViews();
        initViews();
        initView();
        onInitView();
        onSetListener();
        setClickListeners();
        bindListeners();
        initiate();
        onInit();
        loadInitialData();
        viewReady = true;
        lazyLoadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoadIfShown();
    }

    private void lazyLoadIfShown() {
        if (viewReady && !lazyLoaded && getUserVisibleHint() && !isHidden()) {
            lazyLoaded = true;
            onLazyInit();
            onLazyLoadData();
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        lazyLoaded = false;
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        CoreManager.removeClient(this);
        if (presenter != null) {
            presenter.detachMvpView();
            presenter.onDestroyPresenter();
        }
        super.onDestroy();
    }

    protected int getRootLayoutId() {
        return 0;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void onInitArguments(Bundle bundle) {
    }

    protected void parseArguments(Bundle arguments) {
    }

    protected void onFindViews() {
    }

    protected void findViews() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void onInitView() {
    }

    protected void onSetListener() {
    }

    protected void setClickListeners() {
    }

    protected void bindListeners() {
    }

    protected void initiate() {
    }

    protected void onInit() {
    }

    protected void loadInitialData() {
    }

    protected void onLazyInit() {
    }

    protected void onLazyLoadData() {
    }

    protected void loadData() {
    }

    /** The host activity hands on a new intent (a room opened again while it is shown). */
    public void onNewIntent(android.content.Intent intent) {
    }

    /**
     * Opens the signed-in user's voice-party room (type 3): the main shell hears
     * IRoomCoreClient.onGetMyRoomInfo and enters it, or opens one when none is open.
     */
    public void openMyRoom() {
        CoreManager.getCore(com.pelridor.xchat_core.room.IRoomCore.class).requestMyRoomInfo(3);
    }

    /**
     * Follows a banner's skip type: 1 opens the screen className names under the app's ui package
     * (with params as extras), 2 the room whose owner's uid is skipUri, 3 skipUri in the web page,
     * 4 skipUri as an app link.
     */
    public void handleSkip(int skipType, String skipUri, String className,
                           com.pelridor.xchat_framework.util.util.ExtraParams params) {
        Context ctx = getContext();
        if (ctx == null || android.text.TextUtils.isEmpty(skipType == 1 ? className : skipUri)) {
            return;
        }
        if (skipType == 1) {
            try {
                android.content.Intent intent = new android.content.Intent(ctx, Class.forName(ctx.getPackageName() + ".ui." + className));
                if (params != null) {
                    for (String key : params.keys()) {
                        intent.putExtra(key, params.get(key));
                    }
                }
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (skipType == 2) {
            com.talvevex.myyw.room.AVRoomActivity.start(ctx, com.pelridor.xchat_framework.util.util.AccountUtils.toLong(skipUri));
        } else if (skipType == 3) {
            com.talvevex.myyw.ui.web.CommonWebViewActivity.start(ctx, skipUri);
        } else if (skipType == 4) {
            com.talvevex.myyw.utils.AppLinkUtils.open(skipUri);
        }
    }

    public void skipByType(int skipType, String skipUri, String className,
                           com.pelridor.xchat_framework.util.util.ExtraParams params) {
        handleSkip(skipType, skipUri, className, params);
    }

    /** The create-room button: opens the user's own room (openMyRoom). */
    public void openCreateRoom() {
        openMyRoom();
    }

    /** Called when the user taps the status view's reload (after a network error). */
    public void onReloadData() {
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

    /**
     * Made on first use, so a host may ask for data before the fragment is created; its answers
     * reach the fragment only once it is created (the view is attached in onCreate).
     */
    public P getMvpPresenter() {
        if (presenter == null && !presenterMade) {
            presenterMade = true;
            presenter = PresenterFactory.create(getClass());
        }
        return presenter;
    }

    public P getPresenter() {
        return getMvpPresenter();
    }

    /** The presenter under the name Kotlin fragments read (mPresenter). */
    public P getMPresenter() {
        return getMvpPresenter();
    }

    /** "No data" over this fragment's StatusLayout, replacing any status shown. */
    public void showEmpty() {
        hideStatus();
        showNoData();
    }

    public void showContent() {
        hideStatus();
    }

    public DialogManager getDialogManager() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getDialogManager();
        }
        if (dialogManager == null) {
            dialogManager = new DialogManager(activity);
        }
        return dialogManager;
    }

    public void toast(String message) {
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(int resId) {
        if (mContext != null) {
            toast(mContext.getString(resId));
        }
    }

    public void showToast(String message) {
        toast(message);
    }

    /** Whether the device is online (the speed-match pages word their empty text by it). */
    public boolean isNetworkAvailable() {
        return mContext != null && com.pelridor.erban.libcommon.utils.NetworkUtils.isNetworkAvailable(mContext);
    }

    public boolean hasNetwork() {
        return isNetworkAvailable();
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null || mView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    /** The StatusLayout of this fragment's view (its root or a descendant), or null. */
    private StatusLayout statusLayout() {
        return StatusLayout.find(mView);
    }

    public void showLoading() {
        StatusLayout status = statusLayout();
        if (status != null) {
            status.showLoading();
        }
    }

    public void showNoData() {
        showNoData((CharSequence) null);
    }

    public void showNoData(CharSequence message) {
        StatusLayout status = statusLayout();
        if (status != null) {
            status.showNoData(message);
        }
    }

    public void showNetworkErr() {
        StatusLayout status = statusLayout();
        if (status != null) {
            status.showNetworkErr(v -> onReloadData());
        }
    }

    public void hideStatus() {
        StatusLayout status = statusLayout();
        if (status != null) {
            status.hideStatus();
        }
    }

    public void hideStatusView() {
        hideStatus();
    }
}
