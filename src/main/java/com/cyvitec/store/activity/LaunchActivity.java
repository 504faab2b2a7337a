/*
 * Splash screen: initTitleBar posts next on a main-thread Handler after 1500 ms, and next opens
 * the store list when App has no shop id, otherwise MainActivity. onDestroy removes the pending
 * runnable so a splash closed early navigates nowhere.
 */
package com.cyvitec.store.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;

/**
 * 启动页：显示启动图，1.5 秒后进入首页；还没有选门店时先去选门店（选完再进首页）。
 */
public class LaunchActivity extends BaseActivity {

    ImageView iv_image;

    private final Handler handler = new Handler();

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A null or empty shop id means no shop has been chosen yet.
            if (TextUtils.isEmpty(App.getInstance().getShopId())) {
                StoreListActivity.start(LaunchActivity.this, true, true);
            } else {
                openActivity(MainActivity.class, true);
            }
        }
    };

    @Override
    protected void initExtras(Bundle extras) {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_launch);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initTitleBar() {
        // The handler was created with the activity on the main thread, so next runs there after
        // 1500 ms.
        handler.postDelayed(next, 1500);
    }

    @Override
    protected void onDestroy() {
        // 返回键退出时不再跳转
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
