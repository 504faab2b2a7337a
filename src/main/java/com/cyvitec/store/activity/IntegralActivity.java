/*
 * Shows the user's points balance and a paged list of points records, split into two tabs (tabType
 * 1 and 2) and filtered by a time range picked from a popup list. The BaseActivity hooks set up
 * the list and its listeners; then initTitleBar fills in the balance, builds selectItems and calls
 * switchTab(1), which starts the first loadIntegrals. Every load posts pageNo, tabType and the
 * selected item's id and title. A loadType of 0 or 3 shows the loading view and replaces the rows,
 * while load-more (loadType 2) appends them. morePage, taken from the last response, decides
 * whether load-more asks for another page.
 */
package com.cyvitec.store.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.bean.SelectItem;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ScreenUtils;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.IntegralAdapter;
import com.cyvitec.store.adapter.IntegralSelectAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Integral;
import com.cyvitec.store.bean.More;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private IntegralAdapter integralAdapter;
    private IntegralSelectAdapter selectAdapter;
    @BindView(R.id.activity_integral_iv_back)
    ImageView iv_back;
    @BindView(R.id.activity_integral_tv_integral)
    TextView tv_integral;
    @BindView(R.id.activity_integral_tv_prompt)
    TextView tv_prompt;
    @BindView(R.id.activity_integral_line_incomeTab)
    View line_incomeTab;
    @BindView(R.id.activity_integral_line_expenditureTab)
    View line_expenditureTab;
    @BindView(R.id.activity_integral_tv_select)
    TextView tv_select;
    @BindView(R.id.activity_integral_iv_select_arrow)
    ImageView iv_select_arrow;
    @BindView(R.id.activity_integral_srl_swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.activity_integral_rv_list)
    RecyclerView mRecyclerView;

    /**
     * Backing list handed to IntegralAdapter in initData; after that, the adapter's setNewData and
     * addData manage the rows.
     */
    List<Integral> integrals = new ArrayList<>();

    /**
     * Filter choices: two fixed ranges with ids "1" and "2", then one entry with id "3" per year
     * from the current year down to 2019. All year entries share an id, so only their titles tell
     * them apart.
     */
    List<SelectItem> selectItems;

    /**
     * Current filter. Its id is sent as timeRange and its title as year in every request, so it
     * must be set before loadIntegrals runs.
     */
    private SelectItem selectedItem;

    /**
     * Paging info from the last successful response. While it is null, load-more ends at once
     * instead of requesting a page.
     */
    private More morePage;

    /**
     * Holds the most recently opened popup so the item click handler can dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * Starts at 0 so that the first switchTab(1) sees a change and actually loads; it is also sent
     * as the type parameter.
     */
    private int tabType = 0; // 1：收入 2：支出

    /**
     * Restores the down arrow however the popup closes, including a tap outside it, which the
     * popup setup allows.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            iv_select_arrow.setImageResource(R.drawable.ic_arrow_down_brown_small);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            SelectItem item = (SelectItem) parent.getAdapter().getItem(position);
            // Picking the entry whose title matches the current filter only closes the popup. A
            // different entry becomes the filter and reloads page 1, replacing the rows (loadType
            // 0).
            if (item != null && !item.getTitle().equals(selectedItem.getTitle())) {
                selectedItem = item;
                tv_select.setText(selectedItem.getTitle());
                // load data
                loadIntegrals(1, 0);
            }
        }
    };

    @Override
    protected final void initExtras(Bundle extras) {

    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_integral);
    }

    @Override
    protected final void initData() {
        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(IntegralActivity.this, R.color.brown));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_gray));
        mRecyclerView.addItemDecoration(itemDecoration);
        // initListeners attaches the load-more listener to this adapter, so the adapter has to
        // exist by then.
        integralAdapter = new IntegralAdapter(this, integrals);
        mRecyclerView.setAdapter(integralAdapter);
    }

    @Override
    protected final void initListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        integralAdapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    @Override
    protected final void initTitleBar() {
        // Balance and prompt come from the cached user data only when logged in; the prompt puts
        // the integral-to-money ratio into a format string. Otherwise both texts are cleared.
        if (App.getInstance().isLogin()) {
            tv_integral.setText("" + App.getInstance().getBaseData().getUser().getAvailableIntegral());
            String prompt = String.format(ResourceUtils.getString(this, R.string.activity_integral_prompt), App.getInstance().getBaseData().getUser().getIntegralToMoneyRatio());
            tv_prompt.setText(prompt);
        } else {
            tv_integral.setText("");
            tv_prompt.setText("");
        }
        // initSelectItems must run before switchTab, because switchTab takes the first entry of
        // selectItems as the filter.
        initSelectItems();
        switchTab(1);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 with loadType 3, which, like 0, shows the loading view
        // and replaces the rows.
        loadIntegrals(1, 3);
    }

    // 加载更多
    @Override
    public final void onLoadMoreRequested() {
        // Swipe refresh is disabled while the next-page request is decided and issued, then
        // enabled again.
        mSwipeRefreshLayout.setEnabled(false);
        // When the last response reports another page, request currentPage + 1 and append the
        // result; for example, currentPage 3 asks for page 4. Otherwise loadMoreEnd(true) stops
        // further load-more calls.
        if (morePage != null && morePage.isHasNextPage()) {
            loadIntegrals(morePage.getCurrentPage() + 1, 2);
        } else {
            integralAdapter.loadMoreEnd(true);
        }
        mSwipeRefreshLayout.setEnabled(true);
    }

    @OnClick({R.id.activity_integral_iv_back, R.id.activity_integral_tv_rule, R.id.activity_integral_rl_income, R.id.activity_integral_rl_expenditure, R.id.activity_integral_tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_integral_iv_back:
                finish();
                break;
            case R.id.activity_integral_tv_rule:
                // Opens the points rules page in HtmlActivity.
                HtmlActivity.start(this, "http://static.shop.example/xs/member-integral-rules.html");
                break;
            case R.id.activity_integral_rl_income:
                switchTab(1);
                break;
            case R.id.activity_integral_rl_expenditure:
                switchTab(2);
                break;
            case R.id.activity_integral_tv_select:
                hideKeyboard();
                // A new popup and list adapter are built on every tap; the old popup reference is
                // replaced.
                View popupView = LayoutInflater.from(this).inflate(R.layout.pop_integral_select, null);
                ListView listView = popupView.findViewById(R.id.pop_integral_select_listView);
                listView.setOnItemClickListener(itemClickListener);

                // Rebuilds the choices if the list is missing or empty, so the popup never shows
                // an empty list.
                if (selectItems == null || selectItems.size() == 0) {
                    initSelectItems();
                }
                selectAdapter = new IntegralSelectAdapter(this, selectItems);
                listView.setAdapter(selectAdapter);

                // Popup size is a third of the screen in each direction; for example, 1080x1920
                // gives 360x640.
                int width = ScreenUtils.getScreenWidth(this) / 3;
                int height = getResources().getDisplayMetrics().heightPixels / 3;

                // Focusable, outside-touchable and given a background drawable, so a tap outside
                // closes the popup and fires dismissListener.
                popupWindow = new PopupWindow(popupView, width, height, true);
                popupWindow.setOnDismissListener(dismissListener);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                popupWindow.showAsDropDown(tv_select);
                // The arrow points up while the popup is open; dismissListener turns it back down.
                iv_select_arrow.setImageResource(R.drawable.ic_arrow_up_brown_small);

                break;
        }
    }

    private void switchTab(int tabType) {
        // Switching to the tab that is already active does nothing. Otherwise the underline is
        // moved, the filter is reset to the first choice and page 1 is reloaded.
        if (this.tabType != tabType) {
            this.tabType = tabType;
            switch (tabType) {
                case 1:
                    line_incomeTab.setVisibility(View.VISIBLE);
                    line_expenditureTab.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    line_incomeTab.setVisibility(View.INVISIBLE);
                    line_expenditureTab.setVisibility(View.VISIBLE);
                    break;
            }

            // Requires selectItems to hold at least one entry; initTitleBar fills it before the
            // first call.
            selectedItem = selectItems.get(0);
            if (selectedItem != null) {
                tv_select.setText(selectedItem.getTitle());
            }
            loadIntegrals(1, 0);
        }
    }

    private void initSelectItems() {
        if (selectItems == null) {
            selectItems = new ArrayList<>();
        }
        // Clearing first lets repeat calls rebuild the list without duplicates.
        selectItems.clear();
        selectItems.add(new SelectItem("1", "最近一个月", null, false));
        selectItems.add(new SelectItem("2", "最近半年", null, false));

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int currentYear = calendar.get(Calendar.YEAR);
        if (currentYear > 0) {
            int year = currentYear;
            // Adds one entry per year, counting down; a current year of 2021 adds 2021, 2020 and
            // 2019, giving five choices in total.
            while (year >= 2019) { // 最小2019年
                selectItems.add(new SelectItem("3", String.valueOf(year), null, false));
                year--;
            }
        }
    }


    // 加载积分明细
    private void loadIntegrals(int pageNo, final int loadType) {
        // Fetches one page of records for the current tab and filter. loadType 0 (filter or tab
        // change) and 3 (pull-to-refresh) show the loading view and replace the rows; any other
        // value appends them.
        if (loadType == 0 || loadType == 3) {
            showLoading();
        }
        HttpRequest request = RequestFactory.createRequest("http://api.shop.example/v1/xsuser/home/integral/queryBillList", Method.POST);
        request.addParameter("pageNo", pageNo);
        request.addParameter("type", tabType);
        request.addParameter("timeRange", selectedItem.getId());
        request.addParameter("year", selectedItem.getTitle());

        request(request, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The response must hold a "data" array and a "morePage" object. If either is
                    // missing or fails to parse, the exception is logged and load-more is marked
                    // failed.
                    JSONObject json = new JSONObject(response);
                    JSONArray integralArray = json.getJSONArray("data");
                    JSONObject morePageObject = json.getJSONObject("morePage");
                    List<Integral> items = ObjectMapperHelper.getMapper().readValue(integralArray.toString(), new TypeReference<ArrayList<Integral>>() {
                    });
                    // An empty page shows a toast but still goes through setNewData or addData, so
                    // a replacing load empties the list.
                    if (items == null || items.size() == 0) {
                        ToastUtils.show(getApplicationContext(), "没有更多了");
                    }
                    if (loadType == 0 || loadType == 3) {
                        // 替换数据
                        integralAdapter.setNewData(items);
                    } else {
                        // 追加数据
                        integralAdapter.addData(items);
                    }
                    // morePage is updated only after this, so a failed parse of morePage keeps the
                    // previous paging info.
                    integralAdapter.loadMoreComplete();

                    morePage = ObjectMapperHelper.getMapper().readValue(morePageObject.toString(), More.class);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    integralAdapter.loadMoreFail();
                }

            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(getApplicationContext(), error.getMessage());
                // A network error marks load-more failed and leaves the rows and morePage as they
                // were.
                integralAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                // Clears both indicators, since a load may have been started by showLoading or by
                // the pull-to-refresh spinner.
                hideLoading();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, true);
    }
}
