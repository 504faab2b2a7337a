/*
 * Builds the settings screen, which offers logout, a password change and an about page. The base
 * activity's init hooks set the layout, the title, the theme colour and the version label. Every
 * click on the three rows goes through onViewClicked, which chooses an action by the view id.
 * Logout asks for confirmation first and then sends a GET request. Only a successful response
 * clears the session and sends the user to the login screen.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import dialog.ConfirmDialog;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ConfirmCallback;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.activity_setting_rl_logout)
    RelativeLayout rl_logout;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.activity_setting_rl_pwd)
    RelativeLayout rl_pwd;
    @BindView(R.id.activity_address_select_tv_version)
    TextView tv_version;
    @BindView(R.id.activity_setting_rl_about)
    RelativeLayout rl_about;

    @Override
    protected final void initExtras(Bundle extras) {

    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_setting);
    }

    /**
     * These views are used here and in initTitleBar, so the view fields have to be bound before
     * either hook runs.
     */
    @Override
    protected final void initData() {
        titleView.setTitle("设置");
        titleView.setThemeColor(ResourceUtils.getColor(this,R.color.brown));
    }

    @Override
    protected final void initListeners() {

    }

    @Override
    protected final void initTitleBar() {
        // Shows the version name reported by ResourceUtils for this package in the version row.
        tv_version.setText(ResourceUtils.getVersionName(this));
    }

    @OnClick({R.id.activity_setting_rl_logout, R.id.activity_setting_rl_pwd,R.id.activity_setting_rl_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_setting_rl_logout:
                // The logout request is sent only when the dialog returns true. Any other answer
                // leaves the screen as it is.
                ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmCallback() {
                    @Override
                    public void onResult(Object result) {
                        // The result is unboxed as a boolean here, so the dialog must always pass
                        // a Boolean.
                        if ((boolean) result) {
                            showLoading();
                            HttpRequest request = RequestFactory.createRequest("http://api.shop.example/v1/xsuser/logout",Method.GET);
                            request(request, new ResponseListener() {
                                @Override
                                public void onSuccess(String response) {
                                    // On success, the app logs out locally and the cart badge
                                    // count is reset to 0. Then the login screen opens and this
                                    // activity finishes, so Back cannot return to the settings of
                                    // a logged-out user.
                                    App.getInstance().logout();
                                    MainActivity.updateCartTotal(SettingActivity.this, 0);
                                    Intent intent = new Intent();
                                    intent.setClass(SettingActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    // On failure only the error message is shown, and the local
                                    // session stays as it was.
                                    ToastUtils.show(SettingActivity.this,error.getMessage());
                                }

                                @Override
                                public void onFinish() {
                                    // Runs for both outcomes and balances the showLoading() call
                                    // made before the request.
                                    hideLoading();
                                }
                            },true);
                        }
                    }
                });
                // The content and theme colour are applied after show(), once the dialog is
                // already on screen.
                dialog.show();
                dialog.setContent("","确定要退出登录吗？");
                dialog.setThemeColor(ResourceUtils.getColor(this,R.color.brown));
                break;
            case R.id.activity_setting_rl_pwd:
                // The second argument is false here. Its meaning is defined in the base activity's
                // openActivity.
                openActivity(PwdActivity.class,false);
                break;
            case R.id.activity_setting_rl_about:
                // The about row opens a fixed static page in the in-app HTML viewer.
                HtmlActivity.start(this,"http://static.shop.example/xs/about.html");
                break;
        }
    }
}
