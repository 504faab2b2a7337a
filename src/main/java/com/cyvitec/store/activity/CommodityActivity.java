/*
 * Shows the detail screen for one store item. It fetches the item for the current shop by id, then
 * fills the name, price, labels, optional attribute rows, promotion row and a web detail pane. It
 * also feeds a media pager whose list puts the video URL, when there is one, ahead of the images.
 * Page changes update currentUrl, the image counter and the image/video toggle buttons, and
 * tapping those buttons moves the pager. The add area posts the item to the cart and copies the
 * total the server returns into the badge, while the title bar fades in once the page scrolls past
 * 120 pixels.
 */
package com.cyvitec.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.CartApi;
import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.BindView;
import butterknife.OnClick;

import logging.ErrorLogger;

import cn.jzvd.JZVideoPlayerStandard;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ScreenUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.IndicatorViewPager;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.View.MScrollView;
import com.cyvitec.store.adapter.MediaAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.imageload.GlideImageUtils;
import com.cyvitec.store.utils.BadgeUtils;
import com.cyvitec.store.utils.FormatUtils;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommodityActivity extends BaseActivity implements OnBannerListener {

  /**
   * Created on the first add-to-cart tap and reused for later taps.
   */
  CartApi cartService;
  @BindView(R.id.iv_back)
  ImageView iv_back;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.tv_red)
  TextView tv_red;
  @BindView(R.id.rl_banner)
  RelativeLayout rl_banner;
  @BindView(R.id.viewPager)
  IndicatorViewPager viewPager;
  /**
   * Media URLs in pager order, with the video first when present and then the images; setImages
   * rebuilds it and onPageChanged reads it.
   */
  List<String> imageUrls = new ArrayList<>();
  @BindView(R.id.tv_number)
  TextView tv_number;
  @BindView(R.id.activity_commodity_bt_image)
  Button bt_image;
  @BindView(R.id.activity_commodity_bt_video)
  Button bt_video;
  @BindView(R.id.tv_name)
  TextView tv_name;
  @BindView(R.id.tv_subhead)
  TextView tv_subhead;
  @BindView(R.id.tv_price)
  TextView tv_price;
  @BindView(R.id.tv_unitName)
  TextView tv_unitName;
  @BindView(R.id.rl_titleBackgroundColor)
  RelativeLayout rl_titleBackgroundColor;
  @BindView(R.id.scrollView)
  MScrollView scrollView;
  @BindView(R.id.tv_spec)
  TextView tv_spec;
  @BindView(R.id.rl_spec)
  RelativeLayout rl_spec;
  @BindView(R.id.tv_brandName)
  TextView tv_brandName;
  @BindView(R.id.rl_brandName)
  RelativeLayout rl_brandName;
  @BindView(R.id.ll_picDescription)
  LinearLayout ll_picDescription;
  @BindView(R.id.webView)
  WebView webView;
  @BindView(R.id.iv_promotionalIcon)
  ImageView iv_promotionalIcon;
  @BindView(R.id.tv_promotionalLabel)
  TextView tv_promotionalLabel;
  @BindView(R.id.tv_activitiesThat)
  TextView tv_activitiesThat;
  @BindView(R.id.rl_promotional)
  RelativeLayout rl_promotional;
  @BindView(R.id.tv_origin)
  TextView tv_origin;
  @BindView(R.id.rl_origin)
  RelativeLayout rl_origin;
  @BindView(R.id.tv_storageCondition)
  TextView tv_storageCondition;
  @BindView(R.id.rl_storageCondition)
  RelativeLayout rl_storageCondition;
  @BindView(R.id.tv_commodityWeight)
  TextView tv_commodityWeight;
  @BindView(R.id.rl_commodityWeight)
  RelativeLayout rl_commodityWeight;
  @BindView(R.id.tv_add)
  TextView tv_add;
  @BindView(R.id.activity_commodity_rl_add)
  RelativeLayout rl_add;

  /**
   * Read from the "commodity_id" extra; when it is empty, loadData sends no request.
   */
  private String commodityId;
  GlideImageLoader imageLoader;
  MediaAdapter adapter;
  /**
   * Stays null until the detail response parses, so the click handlers check it before use.
   */
  Commodity commodity;

  @BindView(R.id.tvPromotion)
  TextView tvPromotion;

  @BindView(R.id.tvLimitName)
  TextView tvLimitName;

  @Override
  protected void initExtras(Bundle extras) {
    commodityId = extras.getString("commodity_id");
  }

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_commodity);
  }

  @Override
  protected void initData() {
    tv_title.setText("");
    tv_title.setTextColor(ResourceUtils.getColor(this, R.color.brown));
    tv_title.setVisibility(View.GONE);
    // 启动javascript支持
    WebSettings webSettings = webView.getSettings();
    // Scripts are allowed in the detail page, and the wide viewport together with overview mode
    // fit that page to the view's width.
    webSettings.setJavaScriptEnabled(true);
    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webView.setHorizontalScrollBarEnabled(false);// 水平不显示
    webView.setVerticalScrollBarEnabled(false); // 垂直不显示
    // Sets the banner height to the screen width in pixels.
    rl_banner.getLayoutParams().height = ScreenUtils.getScreenWidth(this);

    viewPager.init();
  }

  @Override
  protected void initListeners() {
    scrollView.setOnScrollListener(scrollListener);

    viewPager.setOnPageScrollListener(new IndicatorViewPager.OnPageScrollListener() {
      @Override
      public void onPageScrolled(int position) {
        // Every page move goes through onPageChanged, which keeps the counter and toggle buttons
        // in step with the page.
        onPageChanged(position);
      }
    });
  }

  @Override
  protected void initTitleBar() {
    // 购物车数量的角标
    BadgeUtils.setBadgeCount(tv_red, MainActivity.cartTotal);
    // The detail request starts here, after the badge has been set from MainActivity's shared cart
    // count.
    loadData();
  }

  /**
   * 滑动时改变标题栏透明度
   **/
  MScrollView.OnScrollListener scrollListener = new MScrollView.OnScrollListener() {
    @Override
    public void onScroll(int scrollY) {
      // Below 120 px the bar is fully clear. From there alpha is scrollY/120 - 1, so 120 gives 0,
      // 180 gives 0.5 and 240 gives 1, and the title shows from 120 onward.
      if (scrollY < 120) {
        // 滑动距离小于120，设置透明度为0，并隐藏文字
        rl_titleBackgroundColor.setAlpha(0);
        tv_title.setVisibility(View.GONE);
      } else {
        rl_titleBackgroundColor.setAlpha(scrollY / 120f - 1f);
        tv_title.setVisibility(View.VISIBLE);
      }
    }
  };

  @Override
  public void OnBannerClick(int position) {

  }

  @OnClick({
      R.id.activity_commodity_rl_add,
      R.id.activity_commodity_bt_image,
      R.id.activity_commodity_bt_video,
      R.id.iv_back,
      R.id.activity_commodity_rl_shoppingcart
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.activity_commodity_bt_image:
        // Acts only while a video is showing. With a video, page 1 maps to imageUrls[0] (the
        // video), so page 2 is the first image; without a video the pager goes to page 0.
        if (isVideoUrl(currentUrl)) {
          bt_image.setBackgroundResource(R.drawable.bg_co_50_so_green_st_green);
          bt_video.setBackgroundResource(R.drawable.bg_co_50_so_gray_st_gray);
          if (commodity == null || TextUtils.isEmpty(commodity.getVideoUrl())) {
            viewPager.getViewPager().setCurrentItem(0);
          } else {
            viewPager.getViewPager().setCurrentItem(2);
          }
        }
        break;
      case R.id.activity_commodity_bt_video:
        // Page 1 maps to index 0 under onPageChanged's (position - 1) mapping, which is the video
        // whenever one exists.
        if (!isVideoUrl(currentUrl)) {
          bt_image.setBackgroundResource(R.drawable.bg_co_50_so_gray_st_gray);
          bt_video.setBackgroundResource(R.drawable.bg_co_50_so_green_st_green);
          viewPager.getViewPager().setCurrentItem(1);
        }
        break;
      case R.id.iv_back:
        finish();
        break;
      case R.id.activity_commodity_rl_shoppingcart:
        // checkLogin gates both the cart tab and adding to the cart.
        if (App.getInstance().checkLogin(this)) {
          MainActivity.openTab(this, "shoppingcart");
        }
        break;
      case R.id.activity_commodity_rl_add:
        if (App.getInstance().checkLogin(this)) {
          // The request is sent only when soldOut is nonzero and appStatus is not 1; in any other
          // case the tap does nothing and shows no message.
          if (commodity != null && commodity.getSoldOut() != 0 && commodity.getAppStatus() != 1) {
            if (cartService == null) {
              cartService = new CartApi();
            }
            // The loading indicator opened here is closed in onFinish, after either success or
            // error.
            showLoading();
            cartService.addToCart(App.getInstance().getShopId(), commodity.getCommodityId(), new ResponseListener() {

              @Override
              public void onSuccess(String json) {
                try {
                  JSONObject object = new JSONObject(json);
                  // A missing or non-integer "total" throws and is logged below, and the badge and
                  // shared count then stay unchanged.
                  int total = object.getInt("total");
                  // 设置数据
                  BadgeUtils.setBadgeCount(tv_red, total);
                  // 修改购物车角标
                  MainActivity.updateCartTotal(CommodityActivity.this, total);
                  // 统计数据
                  MobclickAgent.onEvent(CommodityActivity.this, "X1001");
                  // 提示
                  ToastUtils.show(CommodityActivity.this, "已加入购物车");
                } catch (Exception e) {
                  ErrorLogger.log(e);
                }
              }

              @Override
              public void onError(VolleyError volleyError) {
                ToastUtils.show(CommodityActivity.this, volleyError.getMessage());
              }

              @Override
              public void onFinish() {
                hideLoading();
              }
            });
          }
        }
        break;
    }
  }

  /**
   * The media URL on the current page, set only by onPageChanged. While it is null, isVideoUrl
   * returns false, so the image button does nothing and the video button jumps to page 1.
   */
  private String currentUrl;

  /**
   * 页面滑动
   */
  private void onPageChanged(int position) {
    // The counts drive the image counter: imageCount is the denominator, and videoCount shifts
    // list indexes so images are numbered from 1.
    int videoCount = 0;
    int imageCount = 0;
    for (String url : imageUrls) {
      if (isVideoUrl(url)) {
        videoCount++;
      } else {
        imageCount++;
      }
    }
    // 没有图片和视频时不处理
    if (imageUrls.isEmpty()) {
      return;
    }
    // Pager pages are offset by one from list indexes. With [video, a, b, c], page 1 gives 0 (the
    // video) and page 3 gives 2. Page 0 gives -1 under Java's remainder and is skipped by the
    // range check.
    position = (position - 1) % imageUrls.size();
    if (position >= 0 && position < imageUrls.size()) {
      currentUrl = imageUrls.get(position);
      if (isVideoUrl(currentUrl)) {
        tv_number.setVisibility(View.GONE);
        bt_image.setBackgroundResource(R.drawable.bg_co_50_so_gray_st_gray);
        bt_video.setBackgroundResource(R.drawable.bg_co_50_so_green_st_green);
      } else {
        tv_number.setVisibility(View.VISIBLE);
        // Continuing the example, index 2 with one video and three images shows (2 - 1 + 1)/3,
        // that is "2/3".
        tv_number.setText((position - videoCount + 1) + "/" + imageCount);
        bt_image.setBackgroundResource(R.drawable.bg_co_50_so_green_st_green);
        bt_video.setBackgroundResource(R.drawable.bg_co_50_so_gray_st_gray);
        // 切换到图片时暂停视频
        JZVideoPlayerStandard.releaseAllVideos();
      }
    }
  }

  private static boolean isVideoUrl(String url) {
    boolean isVideo = false;
    // Any URL containing ".mp4" anywhere counts as video; null or empty counts as an image.
    if (!TextUtils.isEmpty(url) && url.contains(".mp4")) {
      isVideo = true;
    }
    return isVideo;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * 停止播放
   */
  @Override
  public void onPause() {
    super.onPause();
    // Leaving the screen releases every video player, so playback stops.
    JZVideoPlayerStandard.releaseAllVideos();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // When the player does not consume the back press, the activity closes. In both cases true
      // is returned, so the default back handling never also runs.
      if (!JZVideoPlayerStandard.backPress()) {
        finish();
      }
    } else {
      return super.onKeyDown(keyCode, event);
    }

    return true;
  }

  /**
   * 加载数据
   */
  private void loadData() {
    String shopId = App.getInstance().getShopId();
    String commodityId = this.commodityId;
    // Both the shop id and the item id must be non-empty; otherwise no request is sent and no
    // loading indicator is shown.
    if (!TextUtils.isEmpty(App.getInstance().getShopId()) && !TextUtils.isEmpty(this.commodityId)) {
      // 展示等待框
      showLoading();
      HttpRequest request = RequestFactory.createRequest("http://api.shop.example/v1/shop/queryCommodityDetail", Method.GET);
      request.addParameter("shopId", shopId);
      request.addParameter("commodityId", commodityId);
      request(request, new ResponseListener() {
        @Override
        public void onSuccess(String json) {
          try {
            // 解析
            commodity = ObjectMapperHelper.getMapper().readValue(json, Commodity.class);
            // 标题
            tv_title.setText(commodity.getCommodityName());
            // 图片视频
            setImages(commodity);
            // 标题
            tv_name.setText(commodity.getCommodityName());
            // 副标题
            tv_subhead.setText(commodity.getCommoditySubName());
            // 价格
            tv_price.setText(ResourceUtils.getString(CommodityActivity.this, R.string.common_rmb) +
                FormatUtils.formatMoney(commodity.getCommodityPrice()));
            // 单位
            tv_unitName.setText("/" + commodity.getUnitName());

            // 优惠标签
            if(commodity.getIsPromotion() == 0){
              tvPromotion.setVisibility(View.GONE);
            }else{
              tvPromotion.setVisibility(View.VISIBLE);
              if(TextUtils.isEmpty(commodity.getLimitInfo())){
                tvLimitName.setVisibility(View.GONE);
              }else{
                tvLimitName.setText(commodity.getLimitInfo());
                tvLimitName.setVisibility(View.VISIBLE);
              }
            }

            // The add area turns yellow with the add-to-cart text only when soldOut is 1 and
            // appStatus is 0. Otherwise it is gray, and the text reads as off the shelf when
            // appStatus is 1 and as sold out in every other case.
            if(commodity.getSoldOut() == 1 && commodity.getAppStatus() == 0){
                rl_add.setBackgroundResource(R.color.yellow);
                tv_add.setText("加入购物车");
            }else{
                rl_add.setBackgroundResource(R.color.gray_veryLight);
                if(commodity.getAppStatus() == 1){
                    tv_add.setText("已下架");
                }else{
                    tv_add.setText("已抢光");
                }
            }
            // 规格
            if (TextUtils.isEmpty(commodity.getCommoditySpec())) {
              tv_spec.setText("");
              rl_spec.setVisibility(View.GONE);
            } else {
              tv_spec.setText(commodity.getCommoditySpec());
              rl_spec.setVisibility(View.VISIBLE);
            }
            // 产地
            if (TextUtils.isEmpty(commodity.getOrigin())) {
              tv_origin.setText("");
              rl_origin.setVisibility(View.GONE);
            } else {
              tv_origin.setText(commodity.getOrigin());
              rl_origin.setVisibility(View.VISIBLE);
            }
            // 储存条件
            if (TextUtils.isEmpty(commodity.getStorageCondition())) {
              tv_storageCondition.setText("");
              rl_storageCondition.setVisibility(View.GONE);
            } else {
              tv_storageCondition.setText(commodity.getStorageCondition());
              rl_storageCondition.setVisibility(View.VISIBLE);
            }
            // 商品重
            if (TextUtils.isEmpty(commodity.getCommodityWeight()) ||
                TextUtils.isEmpty(commodity.getWeightUnitName())) {
              tv_commodityWeight.setText("");
              rl_commodityWeight.setVisibility(View.GONE);
            } else {
              tv_commodityWeight.setText(commodity.getCommodityWeight() + commodity.getWeightUnitName());
              rl_commodityWeight.setVisibility(View.VISIBLE);
            }
            // 品牌
            rl_brandName.setVisibility(View.GONE);
            // 图文详情
            if (TextUtils.isEmpty(commodity.getImgTextPicUrl())) {
              ll_picDescription.setVisibility(View.GONE);
            } else {
              ll_picDescription.setVisibility(View.VISIBLE);
              webView.loadUrl(commodity.getImgTextPicUrl());
            }
            // 处理活动
            if (commodity.getPromotionDto() != null) {
              String promotionSign = commodity.getPromotionDto().getPromotionSign();
              String promotionInfo = commodity.getPromotionDto().getPromotionInfo();
              List<Commodity> promotionList = commodity.getPromotionList();
              if (promotionSign == null) {
                rl_promotional.setVisibility(View.GONE);
              } else {
                rl_promotional.setVisibility(View.VISIBLE);
                // 促销标签
                tv_promotionalLabel.setText(promotionSign);
                // 活动内容
                tv_activitiesThat.setText(promotionInfo);
                if (promotionList == null) {
                  iv_promotionalIcon.setVisibility(View.GONE);
                } else {
                  iv_promotionalIcon.setVisibility(View.VISIBLE);
                  // Each tap builds a new bottom dialog. Tapping outside it cancels it, and its
                  // list is backed by this item's promotion list.
                  rl_promotional.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      if (promotionList != null) {
                        // 进行弹层
                        NiceDialog.init()
                            .setLayoutId(R.layout.dialog_giveaway)
                            .setConvertListener(new ViewConvertListener() {
                              @Override
                              public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(new LinearLayoutManager(CommodityActivity.this));
                                CommodityGiveawayAdapter adapter = new CommodityGiveawayAdapter(CommodityActivity.this, promotionList);
                                recyclerView.setAdapter(adapter);
                                // 监听
                                holder.setOnClickListener(R.id.iv_close_icon, new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                    dialog.dismiss();
                                  }
                                });
                              }
                            })
                            .setShowBottom(true)
                            .setOutCancel(true)
                            .show(getSupportFragmentManager());
                      }
                    }
                  });
                }
              }
            } else {
              rl_promotional.setVisibility(View.GONE);
            }
          } catch (Exception e) {
            ErrorLogger.log(e);
          }
        }

        @Override
        public void onError(VolleyError volleyError) {
          ToastUtils.show(CommodityActivity.this, volleyError.getMessage());
        }

        @Override
        public void onFinish() {
          hideLoading();
        }
      }, false);
    }
  }

  /**
   * 赠品adapter
   */
  public final class CommodityGiveawayAdapter extends BaseQuickAdapter {
    Context context;

    public CommodityGiveawayAdapter(Context context, List<Commodity> data) {
      super(R.layout.item_giveaway, data);
      this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
      Commodity commodity = (Commodity) item;
      GlideImageUtils.loadImage(context, helper.getView(R.id.iv_commodity_img), commodity.getCoverImage());
      helper.setText(R.id.tv_commodity_name, commodity.getCommodityName());
      helper.setText(R.id.tv_commodity_describe, commodity.getCommoditySubName());
      helper.setText(R.id.tv_commodity_unit, commodity.getUnitName());
      // The price is shown as returned, without the FormatUtils money formatting used on the main
      // price.
      helper.setText(R.id.tv_commodity_price, commodity.getCommodityPrice() + "/" + commodity.getUnitName());
      //赠品是称重商品
      if (commodity.getIsWeight() == 1) {
        helper.setText(R.id.tv_commodity_quantity, "x" + commodity.getQuantity() + commodity.getUnitName());
      } else {
        helper.setText(R.id.tv_commodity_quantity, "x" + commodity.getQuantityInt());
      }
    }
  }

  /**
   * 图片和视频列表加载
   *
   * @param commodity
   */
  private void setImages(Commodity commodity) {
    // Builds the pager list. For video v and images [a, b], the array grows to [v] and then to [v,
    // a, b], with the images copied into the tail.
    String[] imgList = new String[0];
    if (commodity != null) {
      String[] images = commodity.getImgList();
      if (images != null && images.length > 0) {
        // The counter shows whenever there are images, while the toggle buttons also need a video
        // URL; with no images, all three are hidden.
        tv_number.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(commodity.getVideoUrl())) {
          bt_image.setVisibility(View.INVISIBLE);
          bt_video.setVisibility(View.INVISIBLE);
        } else {
          bt_image.setVisibility(View.VISIBLE);
          bt_video.setVisibility(View.VISIBLE);
        }
      } else {
        tv_number.setVisibility(View.INVISIBLE);
        bt_image.setVisibility(View.INVISIBLE);
        bt_video.setVisibility(View.INVISIBLE);
      }

      if (!TextUtils.isEmpty(commodity.getVideoUrl())) {
        imgList = Arrays.copyOf(imgList, 1);
        imgList[0] = commodity.getVideoUrl();
      }
      if (commodity.getImgList() != null) {
        imgList = Arrays.copyOf(imgList, imgList.length + commodity.getImgList().length);
        System.arraycopy(commodity.getImgList(), 0, imgList, imgList.length - commodity.getImgList().length, commodity.getImgList().length);
      }
    }
    if (imgList != null) {
      imageUrls.clear();
      for (int i = 0; i < imgList.length; i++) {
        imageUrls.add(imgList[i]);
      }
      if (imageLoader == null) {
        imageLoader = new GlideImageLoader();
      }
      // The adapter gets its own copy, so clearing imageUrls on a later load does not change the
      // list a live adapter holds.
      List<String> mediaUrls = new ArrayList<>();
      mediaUrls.addAll(imageUrls);
      adapter = new MediaAdapter(this, mediaUrls);
      viewPager.setAdapter(adapter);
      // Page 0 maps to index -1 in onPageChanged, so this call only counts the media and leaves
      // the counter and buttons unchanged.
      onPageChanged(0);
    }
  }

  public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
      // Loads through the application context, so the request is not bound to this activity, and
      // shows a placeholder drawable until the image arrives.
      GlideImageUtils.loadImage(context.getApplicationContext(), imageView, path.toString(), R.drawable.default_model_02_left);
    }
  }
}
