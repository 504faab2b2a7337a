/*
 * Shows a three-column grid of top-level categories for the current shop, under a title bar whose
 * right button opens search. The category list is a static field shared by every instance, so
 * loaded data outlives the fragment. onResume fetches only while that list is empty,
 * pull-to-refresh always fetches, and clearCache empties it to force the next fetch. Tapping a
 * grid cell opens the category screen for that cell's id.
 */
package com.cyvitec.store.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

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
import com.lonn.core.view.ResultView;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.activity.CategoryActivity;
import com.cyvitec.store.activity.SearchActivity;
import com.cyvitec.store.adapter.CategoryImageAdapter;
import com.cyvitec.store.base.BaseFragment;
import com.cyvitec.store.bean.Category;
import com.cyvitec.store.utils.GridSpacingItemDecoration;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class CategoryFragment extends BaseFragment {

    @BindView(R.id.titleView)
    TitleView titleView;


    @BindView(R.id.fragment_category_srl_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.fragment_category_rv_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Static, so an instance created later starts with what an earlier one loaded; loadCategories
     * replaces the reference rather than filling the list in place.
     */
    private static List<Category> categories = new ArrayList<>();
    private CategoryImageAdapter categoryAdapter;
    private ResultView resultView;

    public static void clearCache() {
        // The next onResume sees an empty list and fetches again.
        categories.clear();
    }

    private TitleView.OnTitleClickListener titleListener = new TitleView.OnTitleClickListener() {

        @Override
        public void onBackClick() {

        }

        @Override
        public void onRightClick() {
            Intent intent = new Intent(activity, SearchActivity.class);
            // The right title button opens the search screen.
            startActivity(intent);
        }
    };

    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, int position) {

            Category category = (Category) adapter.getItem(position);
            if (category != null) {
                Intent intent = new Intent(activity, CategoryActivity.class);
                // The category screen receives the tapped cell's id as categoryId.
                intent.putExtra("categoryId", category.getId());
                startActivity(intent);
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Fetches regardless of what is cached.
            loadCategories();
        }
    };

    @Override
    protected final View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_category, null);
    }

    @Override
    protected final void initViews() {
        titleView.setTitle("分类");
        titleView.setThemeColor(ResourceUtils.getColor(activity, R.color.brown));

        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(activity, R.color.brown));

        // Three cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(10));

        resultView = new ResultView(activity);
        // The adapter starts on the shared list, so cached categories show at once without waiting
        // for a request.
        categoryAdapter = new CategoryImageAdapter(activity, categories);
        mRecyclerView.setAdapter(categoryAdapter);
    }

    @Override
    protected final void initData() {
        titleView.setOnTitleClickListener(titleListener);
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mRecyclerView.addOnItemTouchListener(itemClickListener);
    }

    /**
     * Loading is started from onResume and pull-to-refresh instead of here.
     */
    @Override
    protected final void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check covers a response body that parsed to null, which also leads to a new
        // fetch on the next resume.
        if (categories == null || categories.size() == 0) {
            loadCategories();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    private void loadCategories() {
        // The spinner is shown here because this method also runs from onResume, where no pull has
        // started it.
        mSwipeRefreshLayout.setRefreshing(true);
        HttpRequest request = RequestFactory.createRequest("https://api.shop.example/v1/search/xsCategory/findFirstXSCategory", Method.GET);
        request.addParameter("shopId", App.getInstance().getShopId());
        request(request, new ResponseListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    categories = ObjectMapperHelper.getMapper()
                            .readValue(json, new TypeReference<ArrayList<Category>>() {
                            });
                    // Keeps at most 15 categories: 20 parsed entries become the first 15, while 15
                    // or fewer stay as they are.
                    if (categories != null && categories.size() > 15) {
                        // subList returns a view over the parsed list, not a copy.
                        categories = categories.subList(0, 15);
                    }
                    categoryAdapter.setNewData(categories);
                } catch (Exception e) {
                    // On a parse failure the previous categories stay in the shared field and on
                    // screen.
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Shows the request error as a toast; the grid keeps its current contents.
                ToastUtils.show(activity, error.getMessage());
            }

            @Override
            public void onFinish() {
                // Stops the spinner after both success and error.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, false);
    }
}
