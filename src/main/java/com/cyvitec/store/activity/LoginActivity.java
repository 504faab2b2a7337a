/*
 * Logs a user in with phone number and password, and stores the user returned by the server. Every
 * action is gated by LoginUtils.ensureLogin, which passes a Boolean to its callback. On entry it
 * is called with false and an empty callback; before register, forgot-password and login it is
 * called with true, and the action runs only on true. Login checks both fields, posts them, parses
 * the response into a User, attaches the entered password, stores the user in App base data and
 * UserManager, then finishes. Registration is started with request code 1, and its returned phone
 * number is filled in by onActivityResult.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ConfirmCallback;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.User;
import com.cyvitec.store.cache.UserManager;
import com.cyvitec.store.utils.LoginUtils;
import com.cyvitec.store.utils.ObjectMapperHelper;

public class LoginActivity extends BaseActivity {

	@BindView(R.id.activity_login_et_user)
	EditText et_user;
	/**
	 * Kept in a field because the success listener reads it after the request returns, to set it
	 * on the User.
	 */
	String password;
	@BindView(R.id.activity_login_et_pwd)
	EditText et_pwd;
	@BindView(R.id.activity_login_tv_forget)
	TextView tv_forget;
	@BindView(R.id.activity_login_bt_login)
	Button bt_login;

	private String phone;

	@Override
	protected final void initExtras(Bundle extras) {

	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected final void initData() {

		// The right-hand title text acts as the register entry; tapping it calls onRightClick.
		titleView.setTitle("登录");
		titleView.setRightText("注册");
		titleView.setThemeColor(ResourceUtils.getColor(LoginActivity.this, R.color.brown));
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initTitleBar() {
		// The callback result is ignored here; only the ensureLogin call itself matters on entry.
		LoginUtils.ensureLogin(this, false, new ConfirmCallback() {
			@Override
			public void onResult(Object result) {
			}
		});
	}

	@Override
	public final void onRightClick() {

		LoginUtils.ensureLogin(this, true, new ConfirmCallback() {
			@Override
			public void onResult(Object result) {
				// The result is unboxed to boolean, so ensureLogin must pass a Boolean.
				if ((boolean) result) {
					Intent intent = new Intent(LoginActivity.this,
							RegisterActivity.class);
					// Request code 1 matches the check in onActivityResult.
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	@OnClick({ R.id.activity_login_tv_forget, R.id.activity_login_bt_login })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.activity_login_tv_forget:
			LoginUtils.ensureLogin(this, true, new ConfirmCallback() {
				@Override
				public void onResult(Object result) {
					if ((boolean) result) {
						openActivity(PwdActivity.class, false);
					}
				}
			});
			break;
		case R.id.activity_login_bt_login:
			LoginUtils.ensureLogin(this, true, new ConfirmCallback() {
				@Override
				public void onResult(Object result) {
					if ((boolean) result) {
						// Both inputs are trimmed. The phone is checked first, so at most one
						// toast appears.
						phone = et_user.getText().toString().trim();

						password = et_pwd.getText().toString().trim();
						boolean canRequest = true;

						if (TextUtils.isEmpty(phone)) {
							// 手机号为空
							canRequest = false;
							Toast.makeText(LoginActivity.this, "请输入手机号",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(password)) {
							// 密码为空
							canRequest = false;
							Toast.makeText(LoginActivity.this, "请输入密码",
									Toast.LENGTH_SHORT).show();
						}

						// 判断是否可以请求
						if (canRequest) {
							// 访问登录接口
							showLoading();
							HttpRequest request = RequestFactory
									.createRequest(
											"https://api.shop.example/v1/xsuser/login",
											Method.POST);
							request.addParameter("userName", phone);
							request.addParameter("password", password);

							request(request, new ResponseListener() {
								@Override
								public void onSuccess(String response) {
									try {
										// A parse failure shows a generic error toast and keeps
										// the screen open; a null user also leaves it open,
										// without a toast.
										User user = ObjectMapperHelper.getMapper()
												.readValue(response, User.class);
										if (user != null) {
											// The password comes from the input, not the response,
											// and is set before the user is stored in memory and
											// through UserManager.
											user.setPwd(password);
											// 保存密码
											App.getInstance().getBaseData().setUser(user);
											UserManager.saveUser(
													LoginActivity.this, user);
											finish();
										}
									} catch (Exception e) {
										ErrorLogger.log(e);
										ToastUtils.show(LoginActivity.this, "访问出错，请稍后再试");
									}
								}

								@Override
								public void onError(VolleyError error) {
									ToastUtils.show(LoginActivity.this,
											error.getMessage());
								}

								@Override
								public void onFinish() {
									hideLoading();
								}
							} , false);
						}
					}
				}
			});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with data present is handled. The returned phone fills the user
		// field, and the password is cleared and focused for entry.
		if (requestCode == 1 && data != null) {
			et_user.setText(data.getStringExtra("phone"));
			et_pwd.setText("");
			et_pwd.requestFocus();
		}
	}

}
