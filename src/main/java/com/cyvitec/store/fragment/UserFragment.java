/*
 * Shows the user's profile tab: the user's name and points, badges for unread messages and for
 * orders awaiting payment, shipment or delivery, and rows that open the order, coupon, address,
 * store and settings screens. On every onResume it restarts a bobbing animation on the VIP icon.
 * When logged in, it also requests the unread count and the order counts, then redraws the name
 * and points from the cached user through refreshUserInfo. Scrolling fades in a coloured header
 * and swaps the title colour and message icon, and every tap is routed by the binding class into
 * onViewClicked.
 */
package com.cyvitec.store.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.MessageApi;
import app.api.OrderCountApi;
import app.http.ResponseListener;
import logging.ErrorLogger;

import com.android.volley.VolleyError;
import com.lonn.core.utils.LogUtils;
import com.lonn.core.utils.ResourceUtils;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.View.MScrollView;
import com.cyvitec.store.activity.AddressListActivity;
import com.cyvitec.store.activity.HtmlActivity;
import com.cyvitec.store.activity.IntegralActivity;
import com.cyvitec.store.activity.LoginActivity;
import com.cyvitec.store.activity.MessageListActivity;
import com.cyvitec.store.activity.MyCouponActivity;
import com.cyvitec.store.activity.OrderListActivity;
import com.cyvitec.store.activity.ReturnAfterSaleActivity;
import com.cyvitec.store.activity.SettingActivity;
import com.cyvitec.store.activity.StoreListActivity;
import com.cyvitec.store.activity.VipCardActivity;
import com.cyvitec.store.base.BaseFragment;
import com.cyvitec.store.cache.UserManager;
import com.cyvitec.store.utils.BadgeUtils;

/**
 * 我 Fragment
 */
public class UserFragment extends BaseFragment {

    /**
     * Its scroll offset drives scrollListener, which is attached in initData and restyles
     * rl_color, tv_title and iv_message.
     */
    @BindView(R.id.fragment_user_sv_scrollView)
    MScrollView sv_scrollView;

    @BindView(R.id.fragment_user_rl_color)
    RelativeLayout rl_color;

    @BindView(R.id.fragment_user_tv_title)
    TextView tv_title;

    @BindView(R.id.fragment_user_iv_message)
    ImageView iv_message;

    @BindView(R.id.fragment_user_tv_user)
    TextView tv_user;//用户名

    @BindView(R.id.fragment_user_tv_integral)
    TextView tv_integral;//用户积分

    /**
     * The three order badges are zeroed when logged out or without a token, and otherwise all set
     * from one order-count response.
     */
    @BindView(R.id.fragment_user_tv_red_pay)
    TextView tv_redPay;//待付款
    @BindView(R.id.fragment_user_tv_red_transit)
    TextView tv_redTransit;//待发货
    @BindView(R.id.fragment_user_tv_red_transiting)
    TextView tv_redTransiting;//运输中

    @BindView(R.id.fragment_user_tv_red_msg)
    TextView tv_redMsg;//未读消息

    @BindView(R.id.fragment_user_iv_vip)
    ImageView iv_vip;

    /**
     * Recreated on every onResume, so each return to the tab replays the bob from the start.
     */
    private ObjectAnimator vipAnimator;
    /**
     * Resting translationY of iv_vip, read once in initListeners. Each animator starts and ends
     * here, so it must be captured before any animation moves the icon, or later bobs would centre
     * on a shifted baseline.
     */
    private float vipTranslationY;

    @Override
    protected final View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_user, null);
    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final void initData() {
        sv_scrollView.setOnScrollListener(scrollListener);
    }

    @Override
    protected final void initListeners() {
        vipTranslationY = iv_vip.getTranslationY();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyframes go baseline, 20 pixels up, then baseline. With 2000 ms and a repeat count of
        // 1, the bob plays twice, about 4 seconds, and ends at rest.
        vipAnimator = ObjectAnimator.ofFloat(iv_vip, "translationY", vipTranslationY, vipTranslationY - 20, vipTranslationY);
        vipAnimator.setDuration(2000);
        vipAnimator.setRepeatCount(1);
        vipAnimator.start();

        // Logged-out users get a zero badge with no request; otherwise the badge keeps its old
        // value until the count arrives.
        if (!App.getInstance().isLogin()) {
            BadgeUtils.setBadgeCount(tv_redMsg, 0);
        } else {
            new MessageApi().getUnreadCount(new ResponseListener() {

                @Override
                public void onSuccess(String response) {
                    try {
                        // A response without an integer unReadCount throws here, so the badge
                        // stays unchanged and the error is only logged.
                        int unReadCount = new JSONObject(response).getInt("unReadCount");
                        BadgeUtils.setBadgeCount(tv_redMsg, unReadCount);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }

                @Override
                public void onFinish() {
                }
            });
        }

        // The token is sent with the request, so both a login and a non-empty token are required;
        // missing either drops all three order badges to zero.
        if (!App.getInstance().isLogin() || TextUtils.isEmpty(App.getInstance().getToken())) {
            BadgeUtils.setBadgeCount(tv_redPay, 0);
            BadgeUtils.setBadgeCount(tv_redTransit, 0);
            BadgeUtils.setBadgeCount(tv_redTransiting, 0);
        } else {
            new OrderCountApi().getOrderCount(App.getInstance().getToken(), new ResponseListener() {

                @Override
                public void onSuccess(String response) {
                    try {
                        // All five keys are read before anything is applied, so one missing or
                        // non-integer field skips the user update and every badge.
                        JSONObject jso = new JSONObject(response);
                        int availableIntegral = jso.getInt("availableIntegral");
                        int integralToMoneyRatio = jso.getInt("integralToMoneyRatio");
                        int pendingPaymentCount = jso.getInt("pendingPaymentCount");
                        int pendingDeliveryCount = jso.getInt("pendingDeliveryCount");
                        int inDeliveryCount = jso.getInt("inDeliveryCount");

                        // Login is checked again when the response arrives, so a user who logged
                        // out during the request is not written back into the cache.
                        if(App.getInstance().isLogin()) {
                            App.getInstance().getBaseData().getUser().setAvailableIntegral(availableIntegral);//积分
                            App.getInstance().getBaseData().getUser().setIntegralToMoneyRatio(integralToMoneyRatio);//积分比
                            UserManager.saveUser(App.getInstance(), App.getInstance().getBaseData().getUser());
                        }

                        // Runs after the cache update so the points label shows the value just
                        // received, replacing the one drawn at the end of onResume.
                        refreshUserInfo();

                        BadgeUtils.setBadgeCount(tv_redPay, pendingPaymentCount);
                        BadgeUtils.setBadgeCount(tv_redTransit, pendingDeliveryCount);
                        BadgeUtils.setBadgeCount(tv_redTransiting, inDeliveryCount);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }

                @Override
                public void onFinish() {
                }
            });
        }

        // Draws from the cached user right away; the order-count callback redraws once fresher
        // points arrive.
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * All these ids share this one handler, which dispatches on the view id.
     */
    @OnClick({R.id.fragment_user_iv_head, R.id.fragment_user_tv_user, R.id.fragment_user_tv_integral, R.id.fragment_user_iv_vip,
            R.id.fragment_user_rl_order_all, R.id.fragment_user_rl_order_pay, R.id.fragment_user_rl_order_transit, R.id.fragment_user_rl_order_transiting, R.id.fragment_user_rl_order_aftersale,
            R.id.fragment_user_rl_coupon, R.id.fragment_user_rl_store, R.id.fragment_user_rl_address, R.id.fragment_user_rl_aboutAfter, R.id.fragment_user_rl_setting, R.id.fragment_user_rl_message})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Avatar and name only call checkLogin and ignore its result, since no screen follows.
            case R.id.fragment_user_iv_head://头像
            case R.id.fragment_user_tv_user://用户名
                App.getInstance().checkLogin(activity);
                break;
            case R.id.fragment_user_tv_integral://用户积分
                startActivity(new Intent(activity, IntegralActivity.class));
                break;
            case R.id.fragment_user_iv_vip://VIP
                if (App.getInstance().checkLogin(activity)) {
                    startActivity(new Intent(activity, VipCardActivity.class));
                }
                break;
            // The four order rows open the same list screen and differ only in the tab extra: 0
            // for all, 1 for awaiting payment, 2 for awaiting shipment and 3 for in delivery.
            case R.id.fragment_user_rl_order_all://我的订单 - 全部
                if (App.getInstance().checkLogin(activity)) {
                    intent = new Intent(activity, OrderListActivity.class);
                    intent.putExtra("tab", 0);
                    startActivity(intent);
                }

                break;
            case R.id.fragment_user_rl_order_pay://我的订单 - 代付款
                if (App.getInstance().checkLogin(activity)) {
                    intent = new Intent(activity, OrderListActivity.class);
                    intent.putExtra("tab", 1);
                    startActivity(intent);
                }

                break;
            case R.id.fragment_user_rl_order_transit://我的订单 - 待发货
                if (App.getInstance().checkLogin(activity)) {
                    intent = new Intent(activity, OrderListActivity.class);
                    intent.putExtra("tab", 2);
                    startActivity(intent);
                }

                break;
            case R.id.fragment_user_rl_order_transiting://我的订单 - 运输中
                if (App.getInstance().checkLogin(activity)) {
                    intent = new Intent(activity, OrderListActivity.class);
                    intent.putExtra("tab", 3);
                    startActivity(intent);
                }

                break;
            case R.id.fragment_user_rl_order_aftersale://售后
                if (App.getInstance().checkLogin(activity)) {
                    intent = new Intent(activity, ReturnAfterSaleActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.fragment_user_rl_coupon://优惠券
                if (App.getInstance().checkLogin(activity)) {
                    intent = new Intent(activity, MyCouponActivity.class);
                    intent.putExtra("MyCouponType", true);
                    startActivity(intent);
                }

                break;
            case R.id.fragment_user_rl_store://门店
                StoreListActivity.start(activity, false,false);
                break;
            case R.id.fragment_user_rl_address://收货地址
                if (App.getInstance().checkLogin(activity)) {
                    startActivity(new Intent(activity, AddressListActivity.class));
                }

                break;
            case R.id.fragment_user_rl_aboutAfter://关于售后
                HtmlActivity.start(activity, "http://static.store.example/return-rules.html");
                break;
            case R.id.fragment_user_rl_setting://设置
                if (App.getInstance().checkLogin(activity)) {
                    startActivity(new Intent(activity, SettingActivity.class));
                }

                break;
            case R.id.fragment_user_rl_message://消息
                // checkLogin has already returned true here, and isLogin picks between the login
                // screen and the message list.
                if (App.getInstance().checkLogin(activity)) {
                    if (!App.getInstance().isLogin())
                        startActivity(new Intent(activity, LoginActivity.class));
                    else
                        startActivity(new Intent(activity, MessageListActivity.class));
                }

                break;
        }
    }

    /**
     * Reads only the cached user and makes no network call, so both onResume and the order-count
     * callback can use it. When logged out, it shows a tap-to-login prompt and hides the points
     * label entirely.
     */
    final void refreshUserInfo() {
        if (App.getInstance().isLogin()) {
            tv_user.setText(App.getInstance().getBaseData().getUser().getUserName());
            tv_integral.setText("会员积分：" + App.getInstance().getBaseData().getUser().getAvailableIntegral());
            tv_integral.setVisibility(View.VISIBLE);
        } else {
            tv_user.setText("点击登录");
            tv_integral.setText("");
            tv_integral.setVisibility(View.GONE);
        }
    }

    /**
     * Below a scroll of 120 the header bar is clear, the title is hidden and the icon is white.
     * From 120 on, the title shows in brown, the brown icon is used and the bar's alpha rises
     * linearly: 180 gives 0.5 and 240 gives 1.0.
     */
    MScrollView.OnScrollListener scrollListener = new MScrollView.OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {
            if (scrollY < 120) {
                rl_color.setAlpha(0);
                tv_title.setTextColor(ResourceUtils.getColor(activity, R.color.white));
                iv_message.setImageResource(R.drawable.ic_message_white);
                tv_title.setVisibility(View.GONE);
            } else {
                // A scroll of 150 gives 150 / 120 - 1 = 0.25; the float divisor keeps the fraction
                // from truncating to a whole number.
                float alpha = scrollY / 120.0f - 1;

                LogUtils.log("scrollY", "scrollY:" + scrollY);
                LogUtils.log("alpha", "alpha:" + alpha);

                rl_color.setAlpha(alpha);
                tv_title.setTextColor(ResourceUtils.getColor(activity, R.color.brown));
                iv_message.setImageResource(R.drawable.ic_message_brown);
                // Visibility is set only when it changes, since this runs on every scroll event.
                if (tv_title.getVisibility() != View.VISIBLE)
                    tv_title.setVisibility(View.VISIBLE);
            }
        }
    };

}
