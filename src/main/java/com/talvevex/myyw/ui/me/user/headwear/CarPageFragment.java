/*
 * Loads the cars of one user and shows them in a three-column grid, or an empty notice when there
 * are none. The factory stores the user id in the arguments, onInitArguments reads it back, and
 * initViews builds the grid and starts the first load. Every reply goes through show, which treats
 * a failed result, a network error and an empty list alike and hands the list to DressUpAdapter as
 * type 1.
 */
package com.talvevex.myyw.ui.me.user.headwear;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.model.dressup.DressUpModel;
import com.talvevex.myyw.ui.me.shopping.adapter.DressUpAdapter;

import java.util.List;

/** The user page's car tab: the cars the user holds (dress-ups of type 1). */
public class CarPageFragment extends BaseMvpFragment<Object, BaseMvpPresenter<Object>> {
    /**
     * Builds instances carrying the user id under "userId".
     */
    public static final Factory factory = new Factory();

    private long userId;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private DressUpAdapter adapter;

    public static final class Factory {
        public CarPageFragment newInstance(long userId) {
            CarPageFragment fragment = new CarPageFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("userId", userId);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        if (bundle != null) {
            // Without arguments userId stays 0, and the load asks for user 0.
            userId = bundle.getLong("userId");
        }
    }

    @Override
    protected int getLayoutId() {
        // Reuses the gift page layout, which provides the grid and the empty text.
        return R.layout.fragment_gift_page;
    }

    @Override
    protected void initViews() {
        recyclerView = mView.findViewById(R.id.recyclerView);
        tvEmpty = mView.findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new DressUpAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // Starts loading only once the views exist, so the reply has a grid to fill.
        loadCars(userId);
    }

    /**
     * Can be called again for another user; the id is stored before the request goes out.
     */
    public void loadCars(long userId) {
        this.userId = userId;
        // 1 asks the model for cars.
        new DressUpModel().getDressUps(1, userId, new HttpClient.ResponseCallback<ServiceResult<List<DressUpBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<DressUpBean>> result) {
                // A missing or failed result becomes null and shows the empty state.
                show(result != null && result.isSuccess() ? result.getData() : null);
            }

            @Override
            public void onError(Exception e) {
                show(null);
            }
        });
    }

    private void show(List<DressUpBean> cars) {
        // A reply that arrives before initViews has no views to fill and is dropped.
        if (recyclerView == null) {
            return;
        }
        boolean empty = cars == null || cars.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvEmpty.setText("没有座驾~");
        // Type 1 makes the adapter read the dress-up list; a null list clears the grid.
        adapter.setData(null, cars, 1);
    }
}
