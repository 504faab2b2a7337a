/*
 * Shows a paged list of return applications for the current shop, loaded over HTTP into a quick
 * adapter. Pull-to-refresh, a tap on the empty view and the first initListeners call all reload
 * page 1 with load type 0, which replaces the list. Reaching the end of the list asks for the next
 * page with type 2, which appends. Each response carries a paging object kept in morePage, so
 * every load-more request depends on the previous response's current page and has-next flag.
 * Tapping a row opens the details screen for that row's return order.
 */
package com.cyvitec.store.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import butterknife.BindView;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import listener.ItemClickListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.activity.ReturnGoodsDetailsActivity;
import com.cyvitec.store.adapter.ReturnSheetAdapter;
import com.cyvitec.store.base.BaseFragment;
import com.cyvitec.store.bean.More;
import com.cyvitec.store.bean.ReturnSheetDetailsBean;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.cyvitec.store.utils.UniformSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

public class AfterSalesRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.fragment_order_tab_rv_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_order_tab_srl_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ReturnSheetAdapter adapter;
    /**
     * Given to the adapter in initViews as its starting data; later loads go through setNewData or
     * addData on the adapter and never write this field.
     */
    List<ReturnSheetDetailsBean> returnSheetList = new ArrayList<>();

    private View emptyView;
    /**
     * Paging state from the last successful response; while it is null, load-more ends the list
     * instead of requesting a page.
     */
    private More morePage;
    /**
     * Sent as pageSize on every request, whether refreshing or appending.
     */
    private final int pageSize = 20;
    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, int position) {
            // Each row must hold at least one item, because the return order id is read from item
            // 0 of its item list.
            ReturnSheetDetailsBean order = (ReturnSheetDetailsBean) adapter.getItem(position);
            if (order != null) {
                Intent intent = new Intent(activity, ReturnGoodsDetailsActivity.class);
                intent.putExtra("returnOrderId", order.getItemList().get(0).getReturnOrderId());
                startActivity(intent);
            }
        }
    };
    public AfterSalesRecordFragment() {

    }

    @Override
    protected final View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_order_tab, null);
    }

    @Override
    protected final void initViews() {
        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(activity, R.color.brown));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new UniformSpacingItemDecoration(10));

        adapter = new ReturnSheetAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        // Starts the adapter on the empty field list; the first response replaces it.
        adapter.setNewData(returnSheetList);
        // Inflated against the RecyclerView's parent only for layout params and not attached; it
        // is set on the adapter only when a replacing load returns zero rows.
        emptyView = activity.getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
    }

    @Override
    protected final void initData() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnItemTouchListener(itemClickListener);
        // Passing the RecyclerView lets the adapter watch its scrolling and call
        // onLoadMoreRequested near the end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user retry page 1 by tapping the empty view.
                onRefresh();
            }
        });
    }

    @Override
    protected final void initListeners() {
        // The first load starts here, after initData has attached the refresh, touch and load-more
        // listeners.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onRefresh() {
        // Page 1 with load type 0, so the response replaces whatever the adapter holds.
        loadReturnList(1, 0);
    }

    @Override
    public final void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while the request is issued and on again once
        // loadReturnList returns; the request itself completes asynchronously.
        mSwipeRefreshLayout.setEnabled(false);
        if (morePage != null && morePage.isHasNextPage()) {
            // For example, with currentPage 3 and hasNextPage true, page 4 is requested with type
            // 2, and its rows are appended.
            loadReturnList(morePage.getCurrentPage() + 1, 2);
        } else {
            // No paging data yet or no next page: tells the adapter the list is complete, and true
            // hides the load-more footer.
            adapter.loadMoreEnd(true);

        }
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * 加载数据
     */
    private void loadReturnList(int pageNo, final int loadType) {
        // pageNo starts at 1; loadType 0 or 3 replaces the list and any other value appends to it.
        HttpRequest request = RequestFactory.createRequest("https://api.shop.example/v1/xsShop/xsReturnOrder/queryReturnApplyList", Method.POST);
        request.addParameter("pageNo", pageNo);
        request.addParameter("pageSize", pageSize);
        request.addParameter("shopId", App.getInstance().getShopId());
        request(request, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray dataArray = json.getJSONArray("data");
                    JSONObject morePageObject = json.getJSONObject("morePage");

                    List<ReturnSheetDetailsBean> list = ObjectMapperHelper.getMapper()
                            .readValue(dataArray.toString(), new TypeReference<ArrayList<ReturnSheetDetailsBean>>() {
                            });
                    // A replacing load that returns no rows shows the empty view, which doubles as
                    // a retry button.
                    if (loadType == 0 || loadType == 3) {

                        adapter.setNewData(list);
                        if (list.size() == 0) {
                            adapter.setEmptyView(emptyView);
                        }
                    } else {
                        adapter.addData(list);
                    }
                    // Runs in both branches so the adapter will call onLoadMoreRequested again.
                    adapter.loadMoreComplete();
                    // Assigned last, so if parsing above throws, morePage keeps the earlier value
                    // and the next load-more requests the same page again.
                    morePage = ObjectMapperHelper.getMapper()
                            .readValue(morePageObject.toString(), More.class);
                } catch (Exception e) {
                    // A missing data array, a missing morePage object or a mapping failure lands
                    // here and leaves the list unchanged.
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(activity, error.getMessage());
                // Switches the load-more footer to its failed state, from which the adapter lets
                // the user retry.
                adapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                // The null check covers a response that arrives after unbind has cleared the view
                // fields.
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
            }
        }, true);
    }
}
