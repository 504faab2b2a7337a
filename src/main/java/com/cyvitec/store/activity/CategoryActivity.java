/*
 * Shows a shop's commodities under one first-level category: second-level categories in a side
 * list, third-level categories as horizontal tabs and as a drop-down grid popup, and commodities
 * in a pull-to-refresh list grouped under third-level header rows. initTitleBar fetches the
 * category tree and the first batch of commodities in one request. After that, each selection
 * stores ids through setCategoryIds and calls loadCommodities, which posts those ids with an
 * optional anchor commodity and passes the reply to showCommodities. showCommodities either
 * rebuilds the list or splices a page onto its end or start, with buildSections inserting a header
 * wherever the third-level id changes. Scrolling keeps the selected tab matched to the commodity
 * near the top, asks for an earlier page near the top, and the footer asks for a later page after
 * a batch of 20 or more.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import listener.ItemClickListener;

import app.api.CartApi;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lonn.core.bean.SelectItem;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.FooterView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.View.HorizontalTabView;
import com.cyvitec.store.adapter.CategoryTabAdapter;
import com.cyvitec.store.adapter.CategoryTextAdapter;
import com.cyvitec.store.adapter.CommodityCategoryAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Category;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.bean.CommoditySection;
import com.cyvitec.store.utils.AnimationUtils;
import com.cyvitec.store.utils.BadgeUtils;
import com.cyvitec.store.utils.GridSpacingItemDecoration;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All selection state lives in the id fields below and is changed only through setCategoryIds. The
 * commodity list is the section list of commodityAdapter, which callers edit directly through
 * getSections() and then refresh with notifyDataSetChanged.
 */
public class CategoryActivity extends BaseActivity {
    @BindView(R.id.activity_category_lv_category)
    ListView mListView;
    @BindView(R.id.activity_category_tabview)
    HorizontalTabView mTabView;
    @BindView(R.id.activity_category_listview)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.activity_category_iv_back)
    ImageView iv_back;
    @BindView(R.id.activity_category_iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.activity_category_iv_open)
    ImageView iv_open;
    @BindView(R.id.rl_third)
    RelativeLayout rl_third;//三级分类弹窗的锚点
    /**
     * Shows the cart count badge; its size also shifts the target point of the add-to-cart
     * animation.
     */
    @BindView(R.id.tv_red)
    TextView tv_red;
    @BindView(R.id.activity_category_iv_shoppingCart)
    ImageView iv_shoppingCart;
    /**
     * Container that the add-to-cart animation runs in.
     */
    @BindView(R.id.rl_zhu)
    RelativeLayout rlZhu;

    /**
     * Created on the first add-to-cart tap and reused after that.
     */
    CartApi cartService;

    /**
     * Used only as the key of the initial request; the ids used later come from that response.
     */
    private String categoryId;//传入的一级分类id

    /**
     * Compared with the tapped side-list row so that tapping the current second-level category
     * again does not reload.
     */
    String secondCategoryId; //二级分类id
    private String thirdCategoryId;//三级分类id

    private PopupWindow popupWindow;
    private CommodityCategoryAdapter commodityAdapter;
    private CategoryTabAdapter thirdCategoryAdapter;//三级分类弹窗RecyclerView的Adapter
    private FooterView footerView;
    /**
     * Lets the scroll listener ask for an earlier page; loadCommodities clears it while a request
     * is in flight.
     */
    private boolean hasPreviousPage;//是否可以加载上一页
    /**
     * Size of the last full or next-page batch; 20 or more is treated as meaning more may follow,
     * which attaches the footer and enables load-more.
     */
    private int loadedCount;//记录请求得到的商品数量
    private String firstCategoryId;//一级分类id
    String firstCategoryName;//一级分类Name
    /**
     * Cleared and refilled in place by buildThirdCategories rather than replaced; the popup
     * adapter is built on this same list, so selection flags set on its items are what the popup
     * shows after notifyDataSetChanged.
     */
    private List<SelectItem> thirdCategories = new ArrayList<>();//三级分类数据集合
    /**
     * Replaced by the initial response and used as the side list's data, so a row position is also
     * an index into this list.
     */
    List<Category> categories = new ArrayList<>();//二级分类集合（含各自的三级分类）
    CategoryTextAdapter categoryTextAdapter;
    /**
     * First batch from the initial response; later batches go straight into the adapter's
     * sections.
     */
    List<Commodity> commodities = new ArrayList<>();

    @Override
    protected void initExtras(Bundle bundle) {
        // May be null; initTitleBar then skips loading.
        categoryId = bundle.getString("categoryId");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_category);
    }

    @Override
    protected void initData() {
        // Must exist before initListeners runs, because that method sets the footer's load-more
        // listener.
        footerView = new FooterView(this);
        // Starts with an empty section list that showCommodities fills later.
        commodityAdapter = new CommodityCategoryAdapter(this, new ArrayList<CommoditySection>(), new CommodityCategoryAdapter.AddToCartCallback() {
            @Override
            public void onAddToCart(Object data, View view) {
                Commodity commodity = (Commodity) data;
                // The request and the animation run only when checkLogin passes. The request also
                // needs isLogin and a non-null commodity, but the animation runs without them.
                if (App.getInstance().checkLogin(CategoryActivity.this)) {
                    if (App.getInstance().isLogin()) {
                        if (commodity != null) {
                            if (cartService == null) {
                                cartService = new CartApi();
                            }
                            showLoading();
                            // The reply's "total" is the new cart count; it updates this screen's
                            // badge and MainActivity's count.
                            cartService.addToCart(App.getInstance().getShopId(), commodity.getCommodityId(), new ResponseListener() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        int cartTotal = json.getInt("total");
                                        updateCartBadge(cartTotal);
                                        MainActivity.updateCartTotal(CategoryActivity.this, cartTotal);
                                    } catch (Exception e) {
                                        ErrorLogger.log(e);
                                    }
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    ToastUtils.show(CategoryActivity.this, error.getMessage());
                                }

                                @Override
                                public void onFinish() {
                                    hideLoading();
                                }
                            });
                        }
                    }
                    //商品图片加入购物车动画
                    int[] cartLocation = new int[2];
                    // The animation target is the cart icon shifted right by half the badge width
                    // and up by half its height, plus the offset. Example: icon at (900, 60),
                    // badge 40 by 30, offset 10 gives (900+20+10, 60-15+10) = (930, 55).
                    iv_shoppingCart.getLocationInWindow(cartLocation);
                    cartLocation[0] = cartLocation[0] + tv_red.getWidth() / 2 + AnimationUtils.getAnimationOffset(CategoryActivity.this);
                    cartLocation[1] = cartLocation[1] - tv_red.getHeight() / 2 + AnimationUtils.getAnimationOffset(CategoryActivity.this);
                    //商品图片加入购物车动画
                    AnimationUtils.startAddToCartAnimation(view, cartLocation, CategoryActivity.this, rlZhu);
                }
            }
        });
        // Set here once and set again by showCommodities after every rebuild or upward page.
        mPullToRefreshListView.setAdapter(commodityAdapter);
    }

    @Override
    protected void initListeners() {
        mListView.setOnItemClickListener(categoryClickListener);//点击二级分类的item
        mTabView.setOnTabSelectListener(tabSelectListener);//三级分类标签的选中事件
        mPullToRefreshListView.setOnLastItemVisibleListener(lastItemListener);//ListView最后可见的Item被触发的事件监听
        mPullToRefreshListView.setOnItemClickListener(commodityClickListener);//商品详情Listview的条目点击监听
        mPullToRefreshListView.setOnScrollListener(scrollListener);//列表滚动的监听
        footerView.setOnLoadMoreListener(footerLoadMoreListener);//底部加载更多的监听
    }

    @Override
    protected void initTitleBar() {
        // Shows MainActivity's stored count before any network reply.
        updateCartBadge(MainActivity.cartTotal);
        //根据一级分类id获取二级、三级分类和商品数据
        final String shopId = App.getInstance().getShopId();
        final String categoryId = this.categoryId;
        // With no shop id or category id nothing is requested, and the lists stay empty.
        if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(categoryId)) {
            showLoading();
            // One request returns the second- and third-level tree, the first commodity batch and
            // the first-level category itself.
            HttpRequest request = RequestFactory.createRequest("http://xsapi.shop.example/v1/search/xsCategory/findMultiXSCategory", Method.POST);
            request.addParameter("cateFirstId", categoryId);
            request.addParameter("shopId", shopId);
            request(request, new ResponseListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONArray cateJson = json.getJSONArray("multiCateList");//二级加三级数据
                        JSONArray comJson = json.getJSONArray("commodityList");//商品列表数据
                        JSONObject categoryJson = json.getJSONObject("xsCategory");//一级分类数据

                        categories = ObjectMapperHelper.getMapper().readValue(cateJson.toString(), new TypeReference<ArrayList<Category>>() {
                        });//获取二级分类数据
                        commodities = ObjectMapperHelper.getMapper().readValue(comJson.toString(), new TypeReference<ArrayList<Commodity>>() {
                        });//获取商品数据
                        Category firstCategory = ObjectMapperHelper.getMapper().readValue(categoryJson.toString(), Category.class);//获取一级分类数据
                        String firstLevelId = firstCategory.getId();
                        // The defaults are the first child of the first-level category and that
                        // child's first child. Both lists must be non-empty; otherwise the
                        // exception is caught below and nothing is shown.
                        String secondLevelId = firstCategory.getSubCateList().get(0).getId();//获取第一个二级分类id
                        String thirdLevelId = firstCategory.getSubCateList().get(0).getSubCateList().get(0).getId();//获取三级分类id
                        String firstCategoryName = firstCategory.getCateName();//获取一级分类名称
                        //保存分类id和一级分类名称
                        setCategoryIds(firstLevelId, secondLevelId, thirdLevelId, firstCategoryName);
                        //默认选中二级分类的itemid
                        int selected = 0;
                        //设置二级分类的适配器
                        categoryTextAdapter = new CategoryTextAdapter(CategoryActivity.this, categories);
                        //把分类数据传入
                        mListView.setAdapter(categoryTextAdapter);
                        //查找当前二级分类id是否存在
                        int index = -1;
                        // Checks whether the default second-level id from the first-level object
                        // appears in the separately returned tree.
                        for (int i = 0; i < categories.size(); i++) {
                            Category category = categories.get(i);
                            if (category.getId().equals(secondCategoryId)) {
                                index = i;
                                break;
                            }
                        }
                        //不存在时默认选中第一个二级分类，存在时选中它所在的位置
                        if (index == -1) {
                            // Only the second-level id changes here. The third-level id from the
                            // first-level object is kept, and buildThirdCategories switches to the
                            // first tab if it is not a child of this category.
                            setCategoryIds(null, categories.get(0).getId(), null, null);
                        } else {
                            selected = index;
                        }
                        categoryTextAdapter.setSelectedPosition(selected);
                        // Reads the field, which setCategoryIds filled above, rather than the
                        // local variable.
                        tv_title.setText(CategoryActivity.this.firstCategoryName);
                        // Must run before showCommodities, because buildThirdCategories can reset
                        // thirdCategoryId and showCommodities scrolls to that id.
                        mTabView.setTabs(buildThirdCategories());//获取三级分类数据
                        //显示商品列表
                        showCommodities(commodities, -1, true);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    ToastUtils.show(CategoryActivity.this, error.getMessage());
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }
            }, false);
        }
    }

    @OnClick({R.id.activity_category_iv_back, R.id.activity_category_iv_search,
            R.id.activity_category_iv_shoppingCart, R.id.activity_category_iv_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_category_iv_back://返回
                finish();
                break;
            case R.id.activity_category_iv_search://搜索框
                openActivity(SearchActivity.class, false);
                break;
            case R.id.activity_category_iv_shoppingCart://购物车
                // Opens the cart tab in MainActivity instead of a separate screen.
                MainActivity.openTab(this, "shoppingcart");
                break;
            case R.id.activity_category_iv_open:
                // With no third-level categories there is nothing to show, so no popup opens.
                if (thirdCategories == null || thirdCategories.size() == 0) {
                    return;
                }
                // Each opening builds a new popup and a new adapter over the shared
                // thirdCategories list.
                View popView = LayoutInflater.from(CategoryActivity.this).inflate(R.layout.pop_category, null);
                RecyclerView popRecyclerView = popView.findViewById(R.id.pop_category_rv_category);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);//设置展开后的三列布局
                popRecyclerView.setLayoutManager(gridLayoutManager);
                popRecyclerView.addItemDecoration(new GridSpacingItemDecoration(30));//设置item的间距
                popRecyclerView.addOnItemTouchListener(popupItemClickListener);
                thirdCategoryAdapter = new CategoryTabAdapter(CategoryActivity.this, thirdCategories);//三级分类弹窗的Adapter
                popRecyclerView.setAdapter(thirdCategoryAdapter);
                // The popup matches the anchor's width and takes focus, so together with outside
                // touches and the background below, a tap outside it dismisses it.
                popupWindow = new PopupWindow(popView, rl_third.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // 参数依次为内容视图、宽度、高度和是否可获取焦点
                popupWindow.setOnDismissListener(popupDismissListener);//PopupWindow的监听事件
                popupWindow.setTouchable(true); // 设置PopupWindow可触摸
                popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
                // On older Android versions a PopupWindow closes on an outside touch only when it
                // has a background drawable.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(rl_third);
                // Shows the close icon while the popup is open; popupDismissListener puts the open
                // icon back.
                iv_open.setImageResource(R.drawable.ic_close_brown);
                break;
        }
    }

    //PopupWindow的监听事件
    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            iv_open.setImageResource(R.drawable.ic_open_brown);
        }
    };
    //三级分类条目的item点击事件
    ItemClickListener popupItemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, int position) {
            // The popup closes on any tap, even one that changes nothing.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            SelectItem category = (SelectItem) adapter.getItem(position);
            if (category != null) {
                String categoryId = category.getId();
                // Items with no id, or an empty category list, change nothing.
                if (TextUtils.isEmpty(categoryId) || thirdCategories == null || thirdCategories.size() == 0) {
                    return;
                }
                // Tapping the current third-level category does nothing. Otherwise the flags are
                // set so that only items with the tapped id are selected, the tab strip and popup
                // are synced, the id is stored, and the list is reloaded.
                if (!categoryId.equals(thirdCategoryId)) {
                    for (int i = 0; i < thirdCategories.size(); i++) {
                        if (categoryId.equals(thirdCategories.get(i).getId())) {
                            thirdCategories.get(i).setSelected(true);
                        } else {
                            thirdCategories.get(i).setSelected(false);
                        }
                    }
                    mTabView.setSelectedTab(categoryId);
                    if (thirdCategoryAdapter != null) {
                        thirdCategoryAdapter.notifyDataSetChanged();
                    }
                    setCategoryIds(null, null, categoryId, null);
                    // With no anchor, loadCommodities clears the list and requests it from the
                    // start of the selected third-level category.
                    loadCommodities(true, null);
                }
            }
        }
    };

    //二级分类点击事件
    private AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Category category = categories.get(position);
            if (category != null) {
                if (!category.getId().equals(secondCategoryId)) {
                    // The new second-level id and its first child's id are stored before loading,
                    // because loadCommodities reads both when it builds the request.
                    setCategoryIds(null, category.getId(), category.getSubCateList().get(0).getId(), null);
                    loadCommodities(true, null);
                    categoryTextAdapter.setSelectedPosition(position);
                    // Rebuilding after setCategoryIds keeps the child chosen above selected,
                    // because it belongs to the new second-level category.
                    mTabView.setTabs(buildThirdCategories());//更新三级分类数据
                }
            }
        }
    };
    //商品条目点击事件
    private AdapterView.OnItemClickListener commodityClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Headers also carry a commodity in t, so the isHeader check below is what keeps a
            // header tap from opening a detail screen.
            Adapter adapter = parent.getAdapter();
            Object object = adapter.getItem(position);
            if (object != null) {
                CommoditySection section = (CommoditySection) object;
                if (section.t != null) {
                    if (!section.isHeader) {
                        Intent intent = new Intent(CategoryActivity.this, CommodityActivity.class);
                        intent.putExtra("commodity_id", section.t.getCommodityId());
                        launchIntent(intent, false);
                    }
                }
            }
        }
    };

    //列表滚动的监听
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Shifted back by one, the same offset showCommodities adds in setSelection, so index
            // points at a section in the adapter. Example: firstVisibleItem 5 reads section 4, and
            // 0 is clamped to section 0.
            int index = firstVisibleItem - 1;
            if (index < 0) {
                index = 0;
            }
            if (index >= 0 && index < commodityAdapter.getSections().size()) {
                CommoditySection section = commodityAdapter.getSections().get(index);
                // Works for headers too, since a header holds the first commodity of its group.
                String contentId = section.t.getXsThirdCategoryId();//获取三级分类的cateid
                if (!TextUtils.isEmpty(contentId) && thirdCategories != null && thirdCategories.size() != 0) {
                    // Scrolling into another third-level group changes only the selected tab and
                    // the stored id; no reload starts.
                    if (!contentId.equals(thirdCategoryId)) {
                        for (int i = 0; i < thirdCategories.size(); i++) {
                            if (contentId.equals(thirdCategories.get(i).getId())) {
                                thirdCategories.get(i).setSelected(true);
                            } else {
                                thirdCategories.get(i).setSelected(false);
                            }
                        }
                        mTabView.setSelectedTab(contentId);
                        if (thirdCategoryAdapter != null) {
                            thirdCategoryAdapter.notifyDataSetChanged();
                        }
                        setCategoryIds(null, null, contentId, null);
                    }
                }
            }
            //加载上一页
            if (firstVisibleItem == 2 && hasPreviousPage) {
                CommoditySection section = commodityAdapter.getSections().get(0);
                if (section != null) {
                    // The first section's commodity is the anchor, and false asks for the page
                    // before it.
                    loadCommodities(false, section.t);
                }
            }
        }
    };
    //三级分类标签的选中事件
    HorizontalTabView.OnTabSelectListener tabSelectListener = new HorizontalTabView.OnTabSelectListener() {
        @Override
        public void onTabSelect(HorizontalTabView.TabItem tabView) {
            // Follows the same steps as popupItemClickListener, except that there is no popup to
            // dismiss.
            SelectItem category = tabView.getSelectItem();
            if (category != null) {
                String categoryId = category.getId();
                if (TextUtils.isEmpty(categoryId) || thirdCategories == null || thirdCategories.size() == 0) {
                    return;
                }
                if (!categoryId.equals(thirdCategoryId)) {
                    for (int i = 0; i < thirdCategories.size(); i++) {
                        if (categoryId.equals(thirdCategories.get(i).getId())) {
                            thirdCategories.get(i).setSelected(true);
                        } else {
                            thirdCategories.get(i).setSelected(false);
                        }
                    }
                    mTabView.setSelectedTab(categoryId);
                    if (thirdCategoryAdapter != null) {
                        thirdCategoryAdapter.notifyDataSetChanged();
                    }
                    setCategoryIds(null, null, categoryId, null);
                    loadCommodities(true, null);
                }
            }
        }
    };
    //加载更多
    private FooterView.OnLoadMoreListener footerLoadMoreListener = new FooterView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The next page is requested only after a batch of 20 or more, anchored on the
            // commodity of the last section.
            if (loadedCount >= 20) {
                CommoditySection section = commodityAdapter.getSections().get(commodityAdapter.getSections().size() - 1);
                if (section != null) {
                    loadCommodities(true, section.t);
                }
            }
        }
    };
    //ListView最后可见的Item被触发的事件监听
    private PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // The loading state is set before the check; the footer is attached to the list only
            // while loadedCount is 20 or more.
            footerView.showLoading();
            // The size check guards the get(size - 1) call below.
            if (loadedCount >= 20 && commodityAdapter.getSections().size() > 0) {
                CommoditySection section = commodityAdapter.getSections().get(commodityAdapter.getSections().size() - 1);
                if (section != null) {
                    loadCommodities(true, section.t);
                }
            }
        }
    };

    /**
     * 设置分类ID集合
     *
     * @param firstCategoryId   一级分类ID
     * @param secondCategoryId  二级分类ID
     * @param thirdCategoryId   三级分类ID
     * @param firstCategoryName 一级分类name
     */
    final void setCategoryIds(String firstCategoryId, String secondCategoryId, String thirdCategoryId, String firstCategoryName) {
        // A null or empty argument leaves its field unchanged, so callers pass null for the ids
        // they keep. This method cannot clear a field.
        if (!TextUtils.isEmpty(firstCategoryId)) {
            this.firstCategoryId = firstCategoryId;
        }
        if (!TextUtils.isEmpty(secondCategoryId)) {
            this.secondCategoryId = secondCategoryId;
        }
        if (!TextUtils.isEmpty(thirdCategoryId)) {
            this.thirdCategoryId = thirdCategoryId;
        }
        if (!TextUtils.isEmpty(firstCategoryName)) {
            this.firstCategoryName = firstCategoryName;
        }
    }

    //当前二级分类下的三级分类数据
    final List<SelectItem> buildThirdCategories() {
        // Cleared in place so that holders of this list see the rebuilt contents.
        thirdCategories.clear();
        List<Category> subCategories = null;
        // The loop does not stop at a match, so if ids repeat the last matching category wins.
        for (Category category : categories) {
            if (category.getId().equals(secondCategoryId)) {
                subCategories = category.getSubCateList();
            }
        }
        // If the second-level id is unknown, the list stays empty and thirdCategoryId is
        // unchanged.
        if (subCategories == null) {
            return this.thirdCategories;
        }
        boolean hasSelected = false;
        for (Category subCategory : subCategories) {
            if (subCategory.getId().equals(thirdCategoryId)) {
                thirdCategories.add(new SelectItem(subCategory.getId(), subCategory.getCateName(), subCategory, true));
                hasSelected = true;
            } else {
                thirdCategories.add(new SelectItem(subCategory.getId(), subCategory.getCateName(), subCategory, false));
            }
        }
        // If the stored third-level id is not a child here, the first child is selected and
        // stored. Example: switching to a category with children B1 and B2 while holding another
        // category's id selects and stores B1.
        if (!hasSelected) {
            thirdCategories.get(0).setSelected(true);
            setCategoryIds(null, null, thirdCategories.get(0).getId(), null);
        }
        return this.thirdCategories;
    }

    /**
     * 显示数据
     *
     * @param commodityList 商品数据集合
     * @param index         触发加载的商品序号，小于0时重新显示整个列表
     * @param downOrUp      加载下一页true，上一页false
     */
    private void showCommodities(List<Commodity> commodityList, int index, boolean downOrUp) {
        // Removing the footer first and adding it back at the end keeps one call from attaching it
        // twice.
        mPullToRefreshListView.getRefreshableView().removeFooterView(footerView);
        if (index < 0) {
            commodityAdapter.getSections().clear();
            List<CommoditySection> sectionList = buildSections(null, commodityList, downOrUp);
            commodityAdapter.getSections().addAll(sectionList);
            commodityAdapter.notifyDataSetChanged();
            //滚动到当前三级分类所在位置
            List<CommoditySection> newSections = commodityAdapter.getSections();
            int commodityIndex = 0;
            // Finds the first section of the selected third-level category, which is its header
            // because headers come before items. Example: [H(c1), c1, c2, H(c3), c3] with c3's
            // category selected gives 3, and setSelection(4).
            for (int i = 0; i < newSections.size(); i++) {
                CommoditySection section = newSections.get(i);
                if (section.t.getXsThirdCategoryId().equals(thirdCategoryId)) {
                    commodityIndex = i;
                    break;
                }
            }
            // Sections above the target mean earlier commodities are loaded, so the scroll
            // listener may page upward. This branch only sets the flag and never clears it.
            if (commodityIndex > 0) {
                hasPreviousPage = true;
            }
            mPullToRefreshListView.setAdapter(commodityAdapter);
            mPullToRefreshListView.getRefreshableView().setSelection(commodityIndex + 1);
            loadedCount = commodityList.size();
        } else {
            if (downOrUp) {
                // The sections are compared with the last existing section, so commodities that
                // continue its group are added without a new header.
                List<CommoditySection> newSections = buildSections(commodityAdapter.getSections(), commodityList, true);
                commodityAdapter.getSections().addAll(newSections);
                commodityAdapter.notifyDataSetChanged();
                loadedCount = commodityList.size();
            } else {
                // The sections are compared with the first existing section and come back in
                // display order.
                List<CommoditySection> newSections = buildSections(commodityAdapter.getSections(), commodityList, false);
                CommoditySection section = commodityAdapter.getSections().get(0);
                // When the list starts with a header, the new sections go after it and the old
                // header is relabelled for its new first commodity. Example: [H(x), x1] with new
                // [a1, a2, x0] builds [a1, a2, H(x), x0], so the list becomes [H(a), a1, a2, H(x),
                // x0, x1].
                if (section.isHeader) {
                    commodityAdapter.getSections().addAll(1, newSections);
                    if (commodityAdapter.getSections() != null && commodityAdapter.getSections().size() > 1) {
                        CommoditySection firstSection = commodityAdapter.getSections().get(0);
                        firstSection.header = findThirdCategoryName(commodityAdapter.getSections().get(1).t.getXsThirdCategoryId());
                        firstSection.t = commodityAdapter.getSections().get(1).t;
                    }
                } else {
                    commodityAdapter.getSections().addAll(0, newSections);
                }
                commodityAdapter.notifyDataSetChanged();
                mPullToRefreshListView.setAdapter(commodityAdapter);
                // The upward load starts when position 2 is first visible, so after n new sections
                // that row sits at n + 2. Selecting it keeps the view in place; with 4 new
                // sections it selects 6.
                mPullToRefreshListView.getRefreshableView().setSelection(newSections.size() + 2);
                // loadedCount keeps the count of the last next page, which decides the footer below.
                if (commodityList.size() >= 20) {
                    hasPreviousPage = true;
                }
            }
        }
        if (loadedCount >= 20) {
            mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
        }
    }

    /**
     * 通过三级分类id查找三级分类名称
     *
     * @param contentId 三级分类id
     * @return 三级分类名称，找不到时为null
     */
    private String findThirdCategoryName(String contentId) {
        // Searches the children of every second-level category and returns the first name whose id
        // matches, or null. contentId must not be null.
        String categoryName = null;
        if (categories != null) {
            for (Category category : categories) {
                List<Category> thirdCategories = category.getSubCateList();
                if (thirdCategories != null) {
                    for (Category thirdCategory : thirdCategories) {
                        if (contentId.equals(thirdCategory.getId())) {
                            categoryName = thirdCategory.getCateName();
                            return categoryName;
                        }
                    }
                }
            }
        }
        return categoryName;
    }

    /**
     * Turns a batch of commodities into item sections and adds a header wherever the third-level
     * id changes. The comparison starts from the last existing section when paging down, or the
     * first when paging up, so a batch that continues that group gets no extra header. Example
     * down: existing list ends in group x, and new [x3, y1, y2] gives [x3, H(y), y1, y2].
     */
    private List<CommoditySection> buildSections(List<CommoditySection> sections, List<Commodity> newCommodities, boolean downOrUp) {
        List<CommoditySection> newSections = new ArrayList<>();
        CommoditySection compareSection = null;
        if (sections != null && sections.size() > 0) {
            if (downOrUp) {
                compareSection = sections.get(sections.size() - 1);
            } else {
                compareSection = sections.get(0);
            }
        }
        // With no existing sections, a header for the first commodity opens the result. If the
        // batch is empty too, the result is empty.
        if (compareSection == null && newCommodities != null && newCommodities.size() > 0) {
            // A header keeps its group's first commodity in t, so id checks and scroll syncing
            // work on headers as well as items.
            compareSection = new CommoditySection(true, findThirdCategoryName(newCommodities.get(0).getXsThirdCategoryId()));
            compareSection.t = newCommodities.get(0);
            newSections.add(compareSection);
        }
        if (newCommodities != null && compareSection != null) {
            if (downOrUp) { //下一页
                for (int i = 0; i < newCommodities.size(); i++) {
                    Commodity commodity = newCommodities.get(i);
                    if (commodity.getXsThirdCategoryId().equals(compareSection.t.getXsThirdCategoryId())) {
                        CommoditySection itemSection = new CommoditySection(commodity);
                        newSections.add(itemSection);
                    } else {
                        compareSection = new CommoditySection(true, findThirdCategoryName(commodity.getXsThirdCategoryId()));
                        compareSection.t = commodity;
                        CommoditySection itemSection = new CommoditySection(commodity);
                        newSections.add(compareSection);
                        newSections.add(itemSection);
                    }
                }
            } else { //上一页
                // The batch is read backwards from the end next to the existing list, so each
                // group is closed when its first commodity has been passed.
                for (int i = newCommodities.size() - 1; i >= 0; i--) {
                    Commodity commodity = newCommodities.get(i);
                    if (commodity.getXsThirdCategoryId().equals(compareSection.t.getXsThirdCategoryId())) {
                        CommoditySection itemSection = new CommoditySection(commodity);
                        newSections.add(itemSection);
                    } else {
                        // On a change of group, a copy of the current header is added so that,
                        // after the reversal, it sits above the group just walked. The topmost new
                        // group gets no header here; showCommodities relabels the existing one.
                        CommoditySection tempSection = new CommoditySection(compareSection.isHeader, compareSection.header);
                        tempSection.t = compareSection.t;
                        newSections.add(tempSection);
                        compareSection = new CommoditySection(true, findThirdCategoryName(commodity.getXsThirdCategoryId()));
                        compareSection.t = commodity;
                        CommoditySection itemSection = new CommoditySection(commodity);
                        newSections.add(itemSection);
                    }
                }
                // The reversal restores server order with each header ahead of its items.
                Collections.reverse(newSections);
            }
        }
        return newSections;
    }

    //购物车里的总数量徽章
    private void updateCartBadge(final int cartTotal) {
        // Displays the count on the badge text view.
        BadgeUtils.setBadgeCount(tv_red, cartTotal);
    }

    //按分类加载商品列表，downOrUp为true加载下一页，false加载上一页
    private void loadCommodities(boolean downOrUp, final Commodity commodity) {
        // With no anchor, from is -1, which showCommodities treats as a full rebuild.
        int from = -1;
        if (commodity != null) {
            from = commodity.getIndex();
        }
        // At 0 or below, the list and footer are cleared before the request so that old items do
        // not stay on screen.
        if (from <= 0) {
            mPullToRefreshListView.getRefreshableView().removeFooterView(footerView);
            commodityAdapter.getSections().clear();
            commodityAdapter.notifyDataSetChanged();
        }
        // Cleared so the scroll listener cannot request the previous page while this request is in
        // flight; a next-page load or a failed paged load gives it back.
        final boolean hadPreviousPage = hasPreviousPage;
        hasPreviousPage = false;
        final int finalIndex = from;
        showLoading();
        HttpRequest request = RequestFactory.createRequest("http://xsapi.shop.example/v1/search/xsCategory/findXSCategoryCommodity", Method.POST);
        request.addParameter("cateFirstId", firstCategoryId);
        request.addParameter("cateSecondId", secondCategoryId);
        // With an anchor, the request carries that commodity's third-level id, index and sold-out
        // flag; without one, it carries the selected third-level id and -1 for both.
        if (commodity != null) {
            request.addParameter("cateThirdId", commodity.getXsThirdCategoryId());
            request.addParameter("index", commodity.getIndex());
            request.addParameter("soldOut", commodity.getSoldOut());//售罄商品标志
        } else {
            request.addParameter("cateThirdId", thirdCategoryId);
            request.addParameter("index", -1);
            request.addParameter("soldOut", -1);//售罄商品标志
        }
        request.addParameter("downOrUp", downOrUp);
        //查找当前二级分类下最后一个三级分类id
        List<Category> subCategories = null;
        // secondCategoryId must already be set, since equals is called on it; the initial load
        // sets it.
        if (categories != null && categories.size() > 0) {
            for (Category category : categories) {
                if (secondCategoryId.equals(category.getId())) {
                    subCategories = category.getSubCateList();
                    break;
                }
            }
        }
        // Stays empty when the second-level category is not found or has no children.
        String lastThirdLevelId = "";
        if (subCategories != null && subCategories.size() > 0) {
            lastThirdLevelId = subCategories.get(subCategories.size() - 1).getId();
        }
        request.addParameter("lastCateThirdId", lastThirdLevelId);
        request.addParameter("shopId", App.getInstance().getShopId());
        request(request, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<Commodity> commodityList = ObjectMapperHelper.getMapper()
                            .readValue(result, new TypeReference<ArrayList<Commodity>>() {
                            });
                    // A successful next page from a real anchor restores the flag. Upward pages
                    // and full reloads leave it for showCommodities to set.
                    if (finalIndex > 0 && downOrUp) {
                        hasPreviousPage = hadPreviousPage;
                    }
                    showCommodities(commodityList, finalIndex, downOrUp);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    // On an unreadable reply, any paged load restores the flag so that upward
                    // paging can be retried.
                    if (finalIndex > 0) {
                        hasPreviousPage = hadPreviousPage;
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(CategoryActivity.this, error.getMessage());
                if (finalIndex > 0 && downOrUp) {
                    // Only next-page failures mark the footer, since only that path uses it.
                    footerView.showLoadFailed();
                }
                if (finalIndex > 0) {
                    hasPreviousPage = hadPreviousPage;
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        }, false);
    }
}
