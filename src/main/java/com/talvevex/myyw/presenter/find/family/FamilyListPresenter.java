/*
 * Loads the family list one page at a time, and the family the user has joined, through HttpClient
 * GETs that carry the default params. Creating the presenter runs refreshData. That stores the
 * joined family in IFamilyCore, or null when the reply is missing or unsuccessful, and then tells
 * the view if one is attached. loadFamilyList sends each page or its error to the view, and drops
 * the reply when no view is attached.
 */
package com.talvevex.myyw.presenter.find.family;

import android.os.Bundle;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.List;
import java.util.Map;

/**
 * The family list a page at a time (page counts from 0), and the user's own family, which
 * IFamilyCore keeps so a tapped family can be told apart as his own.
 */
public class FamilyListPresenter extends BaseMvpPresenter<FamilyListView> {
    /**
     * Sent with every page request as pageSize.
     */
    static final int PAGE_SIZE = 10;

    @Override
    public void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);
        // This runs at creation, possibly before a view attaches; IFamilyCore is still updated
        // then, and only the view callback is skipped.
        refreshData();
    }

    public void loadFamilyList(int page) {
        Map<String, String> params = DefaultParams.create();
        // The caller's page index is sent unchanged as "current", so the first page is 0.
        params.put("current", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.getInstance().get(UriProvider.Union.getUnionList(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<FamilyInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<FamilyInfo>> response) {
                        FamilyListView view = getMvpView();
                        if (view == null) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            view.showFamilyList(response.getData());
                        } else {
                            // A null reply yields a null message, so showFamilyListError must
                            // accept null.
                            view.showFamilyListError(response == null ? null : response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().showFamilyListError(e.getMessage());
                        }
                    }
                });
    }

    /** Asks again which family the user is in (none: the server says so with an error). */
    public void refreshData() {
        HttpClient.getInstance().get(UriProvider.getJoinFamilyInfo(), DefaultParams.create(),
                new HttpClient.ResponseCallback<ServiceResult<FamilyInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<FamilyInfo> response) {
                        // A null or unsuccessful reply stores null, which clears any family kept
                        // earlier; that is how "in no family" is recorded.
                        FamilyInfo mine = response != null && response.isSuccess() ? response.getData() : null;
                        CoreManager.getCore(IFamilyCore.class).setMyFamily(mine);
                        if (getMvpView() != null) {
                            getMvpView().onFamilyInfoChanged(mine);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }
}
