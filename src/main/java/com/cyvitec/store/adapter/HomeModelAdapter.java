/*
 * Renders a list of Model sections, each bound by its view type: 101 banner carousel, 201 icon
 * grid, 401 recommended products, 501 column image plus products (both product sections are
 * horizontal nested lists), 301 one image and 302 three images. Banner and icon taps go through
 * onModelItemClick, which opens a category, a web page or a product depending on the item's target
 * type. Product taps in either nested list share itemClickListener. Cart-icon taps check login,
 * show loading, call CartApi.addToCart, pass the returned total to MainActivity.updateCartTotal
 * and play an animation using cartLayout and cartLocation. Taps on the 301, 302 and 501 images are
 * only registered as child clicks here.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.CartApi;
import listener.ItemClickListener;
import logging.ErrorLogger;
import app.http.ResponseListener;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lonn.core.utils.DisplayUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.widget.MyGridView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.activity.CategoryActivity;
import com.cyvitec.store.activity.CommodityActivity;
import com.cyvitec.store.activity.HtmlActivity;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.bean.Model;
import com.cyvitec.store.bean.ModelItem;
import com.cyvitec.store.imageload.GlideImageLoader;
import com.cyvitec.store.imageload.GlideImageUtils;
import com.cyvitec.store.utils.AnimationUtils;
import com.cyvitec.store.utils.UniformSpacingItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class HomeModelAdapter extends BaseMultiItemQuickAdapter {

    private List<Model> models;
    /**
     * Created on the first banner bind and reused for every later one.
     */
    private GlideImageLoader imageLoader;
    BaseActivity activity;
    /**
     * Holds the banner view from the most recent type-101 bind; it stays null until such a bind
     * happens.
     */
    private Banner banner;

    FrameLayout cartLayout;
    /**
     * Passed unchanged, together with cartLayout, to the add-to-cart animation.
     */
    int[] cartLocation;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each case matches a type registered with addItemType in the constructor and casts the
        // item to Model.
        switch (helper.getItemViewType()) {

            case 101:
                final Model model = (Model) item;
                this.banner = helper.getView(R.id.model_home_banner_banner);
                // Height follows a 1.79:1 width-to-height ratio of the screen width; for example,
                // a 1080 px screen gives (int)(1080 / 1.79) = 603 px.
                int bannerHeight = (int) (DisplayUtils.getScreenWidth(activity) * 1 / 1.79);
                this.banner.getLayoutParams().height = bannerHeight;
                this.banner.getLayoutParams().width = DisplayUtils.getScreenWidth(activity);
                List<String> bannerItems = new ArrayList<>();
                // URLs are collected in item order, so a banner click position indexes
                // model.getItems() directly.
                for (ModelItem modelItem : model.getItems()) {
                    bannerItems.add(modelItem.getPicUrl());
                }
                if (imageLoader == null) {
                    imageLoader = new GlideImageLoader();
                }
                // The click listener captures this bind's model, so taps map to the items of the
                // section most recently bound into this banner.
                this.banner.setImageLoader(imageLoader).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        //首页banner
                        MobclickAgent.onEvent(activity, "S1001");
                        onModelItemClick(model.getItems().get(position));
                    }
                });
                this.banner.update(bannerItems);
                break;
            case 201:
                final Model icons = (Model) item;
                MyGridView gridView = helper.getView(R.id.model_home_icons_gridView);

                // A new grid adapter is built from the section's items on every bind.
                HomeMenuAdapter adapter = new HomeMenuAdapter(activity, icons.getItems());
                gridView.setAdapter(adapter);
                //点击事件
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped item is read back from the grid's adapter, and null items are
                        // ignored.
                        ModelItem modelItem = (ModelItem) parent.getAdapter().getItem(position);
                        if (modelItem != null) {
                            //首页栏目
                            MobclickAgent.onEvent(activity, "S1002");
                            onModelItemClick(modelItem);
                        }
                    }
                });


                break;
            case 401:
                final Model recommendModel = (Model) item;
                ImageView iconView = helper.getView(R.id.model_home_recommend_icon);
                TextView titleTextView = helper.getView(R.id.model_home_recommend_title);
                // Header icon and title come from the section itself; the products come from
                // getList.
                GlideImageUtils.loadImage(activity, iconView, recommendModel.getPicUrl());
                titleTextView.setText(recommendModel.getLabel());
                RecyclerView recommendRecyclerView = helper.getView(R.id.model_home_recommend_mRecyclerView);
                LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(activity);
                recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recommendRecyclerView.setLayoutManager(recommendLayoutManager);
                recommendRecyclerView.addItemDecoration(new UniformSpacingItemDecoration(0));
                CommodityRecommendAdapter recommendAdapter = new CommodityRecommendAdapter(activity, recommendModel.getList());
                // Whole-card taps reach the shared itemClickListener through a touch listener on
                // the RecyclerView, while cart-icon taps come through the child-click listener set
                // below.
                recommendRecyclerView.addOnItemTouchListener(itemClickListener);

                recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        final Commodity commodity = (Commodity) adapter.getItem(position);
                        // checkLogin gates the whole add: when it returns false, nothing is
                        // requested and no animation runs.
                        if (App.getInstance().checkLogin(activity)) {
                            if (commodity != null) {
                                //加入购物车
                                MobclickAgent.onEvent(activity, "S1004");
                                CartApi cartApi = new CartApi();
                                // Loading is shown before the request and hidden only in onFinish.
                                activity.showLoading();
                                cartApi.addToCart(App.getInstance().getShopId(), commodity.getCommodityId(), new ResponseListener() {
                                    @Override
                                    public void onSuccess(String responseBody) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(responseBody);
                                            // The response must carry an integer "total"; a
                                            // missing field or bad JSON is logged, and
                                            // updateCartTotal is not called.
                                            int total = jsonObject.getInt("total");
                                            MainActivity.updateCartTotal(activity, total);
                                        } catch (Exception e) {
                                            ErrorLogger.log(e);
                                        }
                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                        // Volley errors are shown as a toast with their message.
                                        ToastUtils.show(activity, error.getMessage());
                                    }

                                    @Override
                                    public void onFinish() {
                                        activity.hideLoading();
                                    }
                                });
                            }
                            //加入购物车动效
                            AnimationUtils.startAddToCartAnimation(view, cartLocation, activity, cartLayout);
                        }
                    }
                });
                recommendRecyclerView.setAdapter(recommendAdapter);
                break;
            case 501:
                final Model columnModel = (Model) item;
                helper.getView(R.id.model_home_column_ll_root);


                ImageView bigImageView = helper.getView(R.id.model_home_column_image);
                //设置高宽
                ViewGroup.LayoutParams columnParams = bigImageView.getLayoutParams();
                int columnWidth = DisplayUtils.getScreenWidth(activity);
                columnParams.width = columnWidth;
                // Uses a 625:200 ratio, which is width / 3.125; a 1080 px screen gives (int)345.6
                // = 345 px.
                columnParams.height = (int) (columnWidth / (625F / 200F));
                bigImageView.setLayoutParams(columnParams);
                // Reads the first item without a size check, so a column section needs at least
                // one item.
                GlideImageUtils.loadImage(activity, bigImageView, columnModel.getItems().get(0).getPicUrl(), R.drawable.default_column);
                RecyclerView columnRecyclerView = helper.getView(R.id.model_home_column_mRecyclerView);
                LinearLayoutManager columnLayoutManager = new LinearLayoutManager(activity);
                columnLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                columnRecyclerView.setLayoutManager(columnLayoutManager);
                columnRecyclerView.addItemDecoration(new UniformSpacingItemDecoration(0));
                // Only registers the big image for child clicks on this adapter; no handler is
                // attached here.
                helper.addOnClickListener(R.id.model_home_column_image);
                CommodityColumnAdapter columnAdapter = new CommodityColumnAdapter(activity, columnModel.getList());
                columnRecyclerView.addOnItemTouchListener(itemClickListener);

                // Same add-to-cart flow as the recommend section, applied to the column list.
                columnAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        final Commodity commodity = (Commodity) adapter.getItem(position);
                        if (App.getInstance().checkLogin(activity)) {
                            if (commodity != null) {
                                //加入购物车
                                MobclickAgent.onEvent(activity, "S1004");
                                CartApi cartApi = new CartApi();
                                activity.showLoading();
                                cartApi.addToCart(App.getInstance().getShopId(), commodity.getCommodityId(), new ResponseListener() {
                                    @Override
                                    public void onSuccess(String responseBody) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(responseBody);
                                            int total = jsonObject.getInt("total");
                                            MainActivity.updateCartTotal(activity, total);
                                        } catch (Exception e) {
                                            ErrorLogger.log(e);
                                        }
                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                        ToastUtils.show(activity, error.getMessage());
                                    }

                                    @Override
                                    public void onFinish() {
                                        activity.hideLoading();
                                    }
                                });
                            }
                            //加入购物车动效
                            AnimationUtils.startAddToCartAnimation(view, cartLocation, activity, cartLayout);
                        }
                    }
                });
                columnRecyclerView.setAdapter(columnAdapter);
                break;
            case 301:
                final Model singleImageModel = (Model) item;
                ImageView imageView = helper.getView(R.id.model_home_01_image);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                int width = DisplayUtils.getScreenWidth(activity);
                layoutParams.width = width;
                // Same 3.125 ratio as the column image: 1080 px wide gives 345 px high.
                layoutParams.height = (int) (width / 3.125F);
                imageView.setLayoutParams(layoutParams);
                helper.addOnClickListener(R.id.model_home_01_image);
                // Also reads item 0 without a check, so a single-image section needs at least one
                // item.
                GlideImageUtils.loadImage(mContext, imageView, singleImageModel.getItems().get(0).getPicUrl(), R.drawable.default_column);
                break;
            case 302:
                final Model threeImageModel = (Model) item;
                // Only this type checks its items: indexes 0, 1 and 2 are read below, so at least
                // three items are needed.
                if (threeImageModel != null && threeImageModel.getItems() != null && threeImageModel.getItems().size() >= 3) {
                    LinearLayout rootLayout = helper.getView(R.id.model_home_02_ll_root);
                    //设置高宽
                    ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                    int rootWidth = DisplayUtils.getScreenWidth(activity);
                    params.width = rootWidth;
                    // Uses a 15:8 ratio, which is width × 8 / 15; 1080 px gives 576 px.
                    params.height = (int) (rootWidth / (15F / 8F));
                    rootLayout.setLayoutParams(params);
                    helper.addOnClickListener(R.id.model_home_02_image01);
                    helper.addOnClickListener(R.id.model_home_02_image02);
                    helper.addOnClickListener(R.id.model_home_02_image03);


                    GlideImageUtils.loadImage(mContext, helper.getView(R.id.model_home_02_image01), threeImageModel.getItems().get(0).getPicUrl(), R.drawable.default_model_02_left);
                    GlideImageUtils.loadImage(mContext, helper.getView(R.id.model_home_02_image02), threeImageModel.getItems().get(1).getPicUrl(), R.drawable.default_model_02_right);
                    GlideImageUtils.loadImage(mContext, helper.getView(R.id.model_home_02_image03), threeImageModel.getItems().get(2).getPicUrl(), R.drawable.default_model_02_right);
                }
                break;

            // Types not registered in the constructor bind nothing.
            default:
                break;
        }
    }

    /**
     * Shared by both nested product lists: it reads the tapped Commodity from whichever adapter
     * was touched and opens CommodityActivity with the commodity_id extra, ignoring null items.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, int position) {
            Log.e("CommodityActivity", "CommodityActivity11111");
            Commodity commodity = (Commodity) adapter.getItem(position);
            if (commodity != null) {
                //商品点击跳转
                MobclickAgent.onEvent(activity, "S1003");
                Intent intent = new Intent(activity, CommodityActivity.class);
                intent.putExtra("commodity_id", commodity.getCommodityId());
                activity.startActivity(intent);
            }
        }
    };

    public HomeModelAdapter(Activity activity, List<Model> data, FrameLayout cartLayout, int[] cartLocation) {
        super(data);
        // The activity must be a BaseActivity because showLoading and hideLoading are called on
        // it; any other Activity fails this cast.
        this.activity = (BaseActivity) activity;
        this.models = data;
        //购物车
        this.cartLayout = cartLayout;
        this.cartLocation = cartLocation;

        // Each number is the view type of a section and selects both its layout and its case in
        // convert.
        addItemType(101, R.layout.model_home_banner);
        addItemType(201, R.layout.model_home_icons);
        addItemType(401, R.layout.model_home_recommend);
        addItemType(501, R.layout.model_home_column);
        addItemType(301, R.layout.model_home_01);
        addItemType(302, R.layout.model_home_02);
    }

    protected void onModelItemClick(ModelItem model) {
        if (model != null) {
            // targetType 1 opens a category by getTargetTypeId, 2 opens getTargetUrl in
            // HtmlActivity, and 4 opens a product by getTargetTypeId; any other value, or a null
            // item, does nothing.
            switch (model.getTargetType()) {
                //类别
                case 1:
                    Intent categoryIntent = new Intent(activity, CategoryActivity.class);
                    categoryIntent.putExtra("categoryId", model.getTargetTypeId());
                    activity.startActivity(categoryIntent);
                    break;
                //网址
                case 2:
                    HtmlActivity.start(activity, model.getTargetUrl());
                    break;

                //商品详情
                case 4:
                    Intent commodityIntent = new Intent(activity, CommodityActivity.class);
                    commodityIntent.putExtra("commodity_id", model.getTargetTypeId());
                    activity.startActivity(commodityIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the banner from the latest type-101 bind, for callers that need to control it
     * directly.
     */
    public Banner getBanner(){
        return banner;
    }
}
