/*
 * Finds each view CommodityActivity needs in the inflated layout, stores it in the matching
 * activity field, and sends clicks from five views to the activity's onViewClicked. The
 * constructor does all of the binding in one pass. unbind reverses it: it nulls the same activity
 * fields, detaches the five listeners and drops the target. The five clickable views are also held
 * in private fields so their listeners can still be removed after the activity's own fields are
 * cleared. Binding and unbinding are each meant to happen once, in that order.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lonn.core.view.IndicatorViewPager;
import com.cyvitec.store.R;
import com.cyvitec.store.View.MScrollView;

public class CommodityActivity_ViewBinding<T extends CommodityActivity> implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener. The other four private view fields
   * below follow the same pattern.
   */
  private View viewBtImage;

  private View viewBtVideo;

  private View viewRlAdd;

  private View viewIvBack;

  private View viewRlShoppingcart;

  /**
   * Each required lookup throws when the id is absent from source or the view is not of the given
   * class, and the quoted text names the field in that error. A layout change therefore fails at
   * bind time instead of leaving a null field behind.
   */
  public CommodityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rl_banner = Utils.findRequiredViewAsType(source, R.id.activity_commodity_rl_banner, "field 'rl_banner'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_commodity_ivp_viewPager, "field 'viewPager'", IndicatorViewPager.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_number, "field 'tv_number'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_name, "field 'tv_name'", TextView.class);
    target.tv_subhead = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_subhead, "field 'tv_subhead'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_price, "field 'tv_price'", TextView.class);
    target.tv_unitName = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_unitName, "field 'tv_unitName'", TextView.class);
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tvLimitName = Utils.findRequiredViewAsType(source, R.id.tv_limit_name, "field 'tvLimitName'", TextView.class);
    target.ll_picDescription = Utils.findRequiredViewAsType(source, R.id.activity_commodity_ll_picDescription, "field 'll_picDescription'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_commodity_wv_picDescription, "field 'webView'", WebView.class);
    // A view that is both a field and a click target is found untyped first and then cast. That
    // way the same View reference serves the field, the listener and the later unbind.
    View view = Utils.findRequiredView(source, R.id.activity_commodity_rl_add, "field 'rl_add' and method 'onViewClicked'");
    target.rl_add = Utils.castView(view, R.id.activity_commodity_rl_add, "field 'rl_add'", RelativeLayout.class);
    viewRlAdd = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks and then passes the view on,
    // so onViewClicked can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_add, "field 'tv_add'", TextView.class);
    target.tv_red = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_red, "field 'tv_red'", TextView.class);
    target.rl_spec = Utils.findRequiredViewAsType(source, R.id.activity_commodity_rl_spec, "field 'rl_spec'", RelativeLayout.class);
    target.tv_spec = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_spec, "field 'tv_spec'", TextView.class);
    target.rl_origin = Utils.findRequiredViewAsType(source, R.id.activity_commodity_rl_origin, "field 'rl_origin'", RelativeLayout.class);
    target.tv_origin = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_origin, "field 'tv_origin'", TextView.class);
    target.rl_storageCondition = Utils.findRequiredViewAsType(source, R.id.activity_commodity_rl_storageCondition, "field 'rl_storageCondition'", RelativeLayout.class);
    target.tv_storageCondition = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_storageCondition, "field 'tv_storageCondition'", TextView.class);
    target.rl_commodityWeight = Utils.findRequiredViewAsType(source, R.id.activity_commodity_rl_commodityWeight, "field 'rl_commodityWeight'", RelativeLayout.class);
    target.tv_commodityWeight = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_commodityWeight, "field 'tv_commodityWeight'", TextView.class);
    target.rl_brandName = Utils.findRequiredViewAsType(source, R.id.activity_commodity_rl_brandName, "field 'rl_brandName'", RelativeLayout.class);
    target.tv_brandName = Utils.findRequiredViewAsType(source, R.id.activity_commodity_tv_brandName, "field 'tv_brandName'", TextView.class);
    target.rl_promotional = Utils.findRequiredViewAsType(source, R.id.rl_promotional, "field 'rl_promotional'", RelativeLayout.class);
    target.tv_promotionalLabel = Utils.findRequiredViewAsType(source, R.id.tv_promotional_label, "field 'tv_promotionalLabel'", TextView.class);
    target.tv_activitiesThat = Utils.findRequiredViewAsType(source, R.id.tv_activities_that, "field 'tv_activitiesThat'", TextView.class);
    target.iv_promotionalIcon = Utils.findRequiredViewAsType(source, R.id.iv_promotional_icon, "field 'iv_promotionalIcon'", ImageView.class);
    target.rl_titleBackgroundColor = Utils.findRequiredViewAsType(source, R.id.rl_title_background_color, "field 'rl_titleBackgroundColor'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The local view variable is reused for each clickable view, so its value is saved to a
    // private field before it is reassigned.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MScrollView.class);
    view = Utils.findRequiredView(source, R.id.activity_commodity_bt_video, "field 'bt_video' and method 'onViewClicked'");
    target.bt_video = Utils.castView(view, R.id.activity_commodity_bt_video, "field 'bt_video'", Button.class);
    viewBtVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_commodity_bt_image, "field 'bt_image' and method 'onViewClicked'");
    target.bt_image = Utils.castView(view, R.id.activity_commodity_bt_image, "field 'bt_image'", Button.class);
    viewBtImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The shopping-cart view is bound only for its click and no activity field receives it. For
    // this view, unbind only has to remove the listener.
    view = Utils.findRequiredView(source, R.id.activity_commodity_rl_shoppingcart, "method 'onViewClicked'");
    viewRlShoppingcart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must run at most once after construction, because a second call finds target null and throws.
   */
  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every activity field set in the constructor is nulled, so the activity no longer holds any
    // of these views after unbinding.
    target.rl_banner = null;
    target.viewPager = null;
    target.tv_number = null;
    target.tv_name = null;
    target.tv_subhead = null;
    target.tv_price = null;
    target.tv_unitName = null;
    target.tvPromotion = null;
    target.tvLimitName = null;
    target.ll_picDescription = null;
    target.webView = null;
    target.rl_add = null;
    target.tv_add = null;
    target.tv_red = null;
    target.rl_spec = null;
    target.tv_spec = null;
    target.rl_origin = null;
    target.tv_origin = null;
    target.rl_storageCondition = null;
    target.tv_storageCondition = null;
    target.rl_commodityWeight = null;
    target.tv_commodityWeight = null;
    target.rl_brandName = null;
    target.tv_brandName = null;
    target.rl_promotional = null;
    target.tv_promotionalLabel = null;
    target.tv_activitiesThat = null;
    target.iv_promotionalIcon = null;
    target.rl_titleBackgroundColor = null;
    target.tv_title = null;
    target.iv_back = null;
    target.scrollView = null;
    target.bt_video = null;
    target.bt_image = null;

    // Listeners are removed through the privately kept views, because the activity fields were
    // just nulled. Otherwise the views would keep anonymous listeners that still refer to the
    // activity.
    viewRlAdd.setOnClickListener(null);
    viewRlAdd = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtVideo.setOnClickListener(null);
    viewBtVideo = null;
    viewBtImage.setOnClickListener(null);
    viewBtImage = null;
    viewRlShoppingcart.setOnClickListener(null);
    viewRlShoppingcart = null;

    // Cleared last, so the guard at the top of unbind trips on any later call.
    this.target = null;
  }
}
