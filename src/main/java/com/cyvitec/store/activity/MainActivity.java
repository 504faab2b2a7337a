/*
 * Runs the main screen: a bottom menu of four tabs whose fragments share one content frame, plus a
 * QR-code entry that opens VipCardActivity. switchTab is the single path for changing tabs. It is
 * reached from menu clicks, from startup in initTitleBar, and from a local broadcast that other
 * activities send through openTab. A second broadcast, sent through updateCartTotal, updates the
 * cart badge and the static cartTotal. Both broadcasts take effect only between the registration
 * in initTitleBar and the unregistration in onDestroy.
 */
package com.cyvitec.store.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import manager.ActivityStack;

import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.fragment.CategoryFragment;
import com.cyvitec.store.fragment.HomeFragment;
import com.cyvitec.store.fragment.ShoppingCartFragment;
import com.cyvitec.store.fragment.UserFragment;
import com.cyvitec.store.update.UpdateService;
import com.cyvitec.store.utils.BadgeUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    /**
     * Last cart count received through the TOTAL broadcast. It is static so other classes can read
     * it without a reference to this activity, and it stays 0 until the first broadcast.
     */
    public static int cartTotal;
    @BindView(R.id.include_menu_iv_home)
    ImageView iv_home;
    @BindView(R.id.include_menu_rl_home)
    RelativeLayout rl_home;
    @BindView(R.id.include_menu_iv_category)
    ImageView iv_category;
    @BindView(R.id.include_menu_rl_category)
    RelativeLayout rl_category;
    @BindView(R.id.include_menu_iv_shoppingcart)
    ImageView iv_shoppingcart;
    @BindView(R.id.include_menu_tv_total)
    TextView tv_total;
    @BindView(R.id.include_menu_rl_shoppingcart)
    RelativeLayout rl_shoppingcart;
    @BindView(R.id.include_menu_iv_my)
    ImageView iv_my;
    @BindView(R.id.include_menu_rl_my)
    RelativeLayout rl_my;
    @BindView(R.id.activity_main_ll_menu)
    LinearLayout ll_menu;
    @BindView(R.id.activity_main_fl_content)
    FrameLayout fl_content;
    @BindView(R.id.include_menu_tv_home)
    TextView tv_home;
    @BindView(R.id.include_menu_tv_category)
    TextView tv_category;
    @BindView(R.id.include_menu_tv_shoppingcart)
    TextView tv_shoppingcart;
    @BindView(R.id.include_menu_tv_my)
    TextView tv_my;

    /**
     * Key of the tab now shown; null until the first switchTab, which lets that call past the
     * equality guard.
     */
    private String currentKey;
    private Fragment currentFragment;
    /**
     * Each tab fragment's tag is this class's canonical name followed by the key, for example the
     * name plus "home". switchTab uses the tag to find a fragment again instead of adding a second
     * copy.
     */
    private final String fragmentTagPrefix = getClass().getCanonicalName();

    // methods of BaseActivity start
    @Override
    protected final void initExtras(Bundle savedInstanceState) {
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected final void initData() {
    }

    @Override
    protected final void initListeners() {
    }

    /**
     * Starts UpdateService, opens the home tab and registers tabReceiver. The views must already
     * be bound here, because switchTab writes to the menu icons and labels.
     */
    @Override
    protected final void initTitleBar() {
        startService(new Intent(this, UpdateService.class));
        switchTab("home");
        IntentFilter filter = new IntentFilter();
        filter.addAction("MainActivity.ACTION.TAB");
        filter.addAction("MainActivity.ACTION.TOTAL");
        LocalBroadcastManager.getInstance(this).registerReceiver(tabReceiver, filter);
    }
    // methods of BaseActivity end

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initTitleBar, so the local broadcast manager stops
        // holding this activity through the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tabReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * The QR-code entry and the cart tab first go through App.checkLogin and do nothing here when
     * it returns false; home, category and user open without that check. The QR-code entry opens
     * an activity, so currentKey is unchanged.
     */
    @OnClick({R.id.include_menu_rl_home, R.id.include_menu_rl_category, R.id.include_menu_rl_qrcode, R.id.include_menu_rl_shoppingcart, R.id.include_menu_rl_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.include_menu_rl_home:
                switchTab("home");
                break;
            case R.id.include_menu_rl_category:
                switchTab("category");
                break;
            case R.id.include_menu_rl_qrcode:
                if (App.getInstance().checkLogin(this)) {
                    openActivity(VipCardActivity.class, false);
                }
                break;
            case R.id.include_menu_rl_shoppingcart:
                if (App.getInstance().checkLogin(this)) {
                    switchTab("shoppingcart");
                }
                break;
            case R.id.include_menu_rl_my:
                switchTab("user");
                break;
        }
    }

    //fragment生命周期
    private void switchTab(String key) {
        // A key equal to the current one does nothing, so repeated clicks or broadcasts never
        // rebuild the tab. key must be non-null, since equals is called on it.
        if (!key.equals(currentKey)) {
            setTitle(key);
            currentKey = key;
            // All four items are reset to the plain icon and gray label, and then only the
            // selected one gets its highlighted icon and green label, so exactly one item looks
            // active.
            iv_home.setImageResource(R.drawable.ic_menu_home);
            tv_home.setTextColor(ResourceUtils.getColor(this, R.color.gray_light));
            iv_shoppingcart.setImageResource(R.drawable.ic_menu_shoppingcart);
            tv_shoppingcart.setTextColor(ResourceUtils.getColor(this, R.color.gray_light));
            iv_category.setImageResource(R.drawable.ic_menu_category);
            tv_category.setTextColor(ResourceUtils.getColor(this, R.color.gray_light));
            iv_my.setImageResource(R.drawable.ic_menu_my);
            tv_my.setTextColor(ResourceUtils.getColor(this, R.color.gray_light));
            if ("home".equals(key)) {
                iv_home.setImageResource(R.drawable.ic_menu_home_c);
                tv_home.setTextColor(ResourceUtils.getColor(this, R.color.green));
            } else if ("shoppingcart".equals(key)) {
                iv_shoppingcart.setImageResource(R.drawable.ic_menu_shoppingcart_c);
                tv_shoppingcart.setTextColor(ResourceUtils.getColor(this, R.color.green));
            } else if ("category".equals(key)) {
                iv_category.setImageResource(R.drawable.ic_menu_category_c);
                tv_category.setTextColor(ResourceUtils.getColor(this, R.color.green));
            } else if ("user".equals(key)) {
                iv_my.setImageResource(R.drawable.ic_menu_my_c);
                tv_my.setTextColor(ResourceUtils.getColor(this, R.color.green));
            }


            // Every fragment is hidden, each in its own transaction, so only the target is visible
            // afterwards. commitAllowingStateLoss lets this run even after state is saved, as when
            // the call comes from a broadcast.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        FragmentTransaction hideTransaction = getSupportFragmentManager() .beginTransaction();  //Fragement管理
                        hideTransaction.hide(fragment);
                        hideTransaction.commitAllowingStateLoss();
                    }
                }
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();  //Fragement管理
            // Trace: the first switchTab("home") finds no tag, adds a HomeFragment and has nothing
            // to pause. switchTab("category") then hides it, adds a CategoryFragment and pauses
            // the home fragment. Returning to "home" finds it by tag, shows it and resumes it.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTagPrefix + key);
            if (fragment == null) {
                if (key.equals("home")) fragment = new HomeFragment();
                else if (key.equals("shoppingcart"))
                    fragment = new ShoppingCartFragment();
                else if (key.equals("category"))
                    fragment = new CategoryFragment();
                else if (key.equals("user"))
                    fragment = new UserFragment();
                else
                    fragment = null;
                ft.add(R.id.activity_main_fl_content, fragment, fragmentTagPrefix + key);
                ft.commitAllowingStateLoss();

            } else {

                // Show and hide run no fragment lifecycle callbacks, so onResume here and onPause
                // below tell tabs by hand when they appear or leave.
                ft.show(fragment);
                ft.commitAllowingStateLoss();
                fragment.onResume();
            }

            if (currentFragment != null) {
                currentFragment.onPause();
            }
            currentFragment = fragment;
        }
    }

    //切换tab及更新购物车数量的消息接收
    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        // TAB switches to the tab named by the "key" extra, unless the activity is finishing.
        // TOTAL writes the "total" extra to the badge and to cartTotal, using 0 when that extra is
        // absent.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("MainActivity.ACTION.TAB")) {
                if (!isFinishing()) {
                    String key = intent.getStringExtra("key");
                    switchTab(key);
                }
            } else if (action.equals("MainActivity.ACTION.TOTAL")) {
                int total = intent.getIntExtra("total", 0);
                BadgeUtils.setBadgeCount(tv_total, total);
                cartTotal = total;
            }
        }
    };

    /**
     * 发送广播打开Tab页面
     */
    public static void openTab(Activity activity, String key) {
        // Broadcasts the key, finishes the calling activity, then calls ActivityStack.popTo for
        // MainActivity.
        Intent intent = new Intent("MainActivity.ACTION.TAB");
        intent.putExtra("key", key);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.finish();
        ActivityStack.popTo(MainActivity.class);
    }

    /**
     * 更新购物车数量
     */
    public static void updateCartTotal(Activity activity, int total) {
        Intent intent = new Intent("MainActivity.ACTION.TOTAL");
        intent.putExtra("total", total);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * True for two seconds after a first back press; a back press in that window finishes the
     * activity.
     */
    private boolean exitPending = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Trace: a press at 0 s sets the flag and shows the toast, and a press at 1.5 s finishes.
        // If the second press comes at 2.5 s instead, the timer thread has already cleared the
        // flag, so the toast shows again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                finish();
            } else {
                exitPending = true;
                ToastUtils.show(getApplicationContext(), "再按一次退出" + ResourceUtils.getString(MainActivity.this, R.string.app_name));
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                        timer.cancel();
                    }
                }, 2 * 1000);
            }
        }
        return false;
    }
}
