/*
 * Abstract base for the app's activities. onCreate runs a fixed setup order: intent extras, then
 * layout, view binding, the title bar listener, data, listeners and the title. It also adds
 * lifecycle logging, analytics session calls, ActivityStack bookkeeping, a lazily created loading
 * dialog, keyboard hiding and a network-checked request helper. Subclasses supply the five init
 * hooks, and the layout must be in place by the end of initViews, because binding and the
 * titleView lookup run right after it. The back key and the title back button both go through
 * finish, which drops the activity from ActivityStack before closing it.
 */
package com.cyvitec.store.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import manager.ActivityStack;

import dialog.LoadingDialog;

import butterknife.ButterKnife;

import app.http.HttpTask;
import app.http.HttpRequest;
import app.http.ResponseListener;

import com.android.volley.VolleyError;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ClassNameUtils;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements TitleView.OnTitleClickListener{

    /** 标题栏 */
    public TitleView titleView;
    /** LoadingDialog */
    private LoadingDialog loadingDialog;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // 初始化Intent传值
        if(getIntent() != null && getIntent().getExtras() != null) {
            // initExtras runs only when the launching intent carries a bundle, so subclasses
            // should give their fields defaults rather than rely on this call.
            initExtras(getIntent().getExtras());
        }

    	// 初始化布局
    	initViews();
    	// Binding follows initViews because it looks up views in the content view that initViews
    	// sets up; run earlier, the bound fields would have nothing to resolve against.
    	ButterKnife.bind(this);
    	// 初始化标题栏
    	titleView = findViewById(R.id.titleView);
    	// A layout with no view of id titleView is allowed, and the click listener is only
    	// attached when the lookup finds one.
    	if(titleView != null) {
    		titleView.setOnTitleClickListener(this);
    	}
    	// 初始化数据
    	initData();
    	// 初始化事件
    	initListeners();
    	// 初始化标题栏
		initTitleBar();

		logLifecycle("onCreate()");

    }

    /** 初始化intent传值 */
    protected abstract void initExtras(Bundle extras);
    /** 初始化布局视图 */
    protected abstract void initViews();
    /** 初始化数据 */
    protected abstract void initData();
    /** 初始化事件 */
    protected abstract void initListeners();
    /** 初始化title */
    protected abstract void initTitleBar();

	@Override
	protected void onStart() {
		logLifecycle("onStart()");
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause, so each visible stretch of this screen is
		// reported as a session.
		MobclickAgent.onResume(this);
		logLifecycle("onResume()");
		// Each resume pushes this activity and marks it as top. Removal happens in both finish and
		// onDestroy, so an activity that closes either way is taken off the stack.
		ActivityStack.push(this);
		ActivityStack.setTop(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		logLifecycle("onPause()");
	}
	
	@Override
	protected void onStop() {
		logLifecycle("onStop()");
		super.onStop();
	}
	
	
	@Override
	protected void onRestart() {
		logLifecycle("onRestart()");
		super.onRestart();
	}
	
	@Override
	public void finish() {
		logLifecycle("finish()");
		ActivityStack.remove(this);
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		logLifecycle("onDestroy()");
		// Dismisses a dialog that is still showing so it does not outlive the activity's window.
		hideLoading();
		ActivityStack.remove(this);
		super.onDestroy();
	}

	/** 打开新Activity */
    protected final void openActivity(Class<?> clzz, boolean toFinish) {
    	Intent intent = new Intent(this, clzz);
    	launchIntent(intent, toFinish);
    }
    
    /** 打开新Activity */
    public final void launchIntent(Intent intent, boolean toFinish) {
    	// The new activity starts before this one finishes, so with toFinish true the caller is
    	// replaced instead of staying behind it.
    	startActivity(intent);
    	if(toFinish) {
    		finish();
    	}
    }

    private void logLifecycle(String msg) {
    	System.out.println(ClassNameUtils.getName(this) + "---------->: " + msg);
    }

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and turned into finish, the same path as the title back button,
		// including stack removal; other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 显示LoadingDialog */
	public final void showLoading() {
		// Creates one dialog on first use and reuses it for every later show, including
		// showLoadingMessage.
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}
	
	/** 显示LoadingDialog */
	public final void showLoadingMessage(String message) {
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		// Sets the message after show, on the shared dialog instance.
		loadingDialog.setMessage(message);
	}
	
	/** 隐藏LoadingDialog */
	public final void hideLoading() {
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/** 隐藏键盘 */
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so the keyboard is left as it is.
        if(getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
	}
	
	/** 发起请求 */
	public final void request(HttpRequest request, ResponseListener responseListener, boolean needAll) {
		// Offline, the request is never sent. The listener gets onError carrying the network-break
		// string and then onFinish, so the caller's cleanup still runs.
		if(ResourceUtils.isNetworkAvailable(this)) {
			new HttpTask(this).sendRequest(request, responseListener, needAll);
		} else {
			responseListener.onError(new VolleyError(ResourceUtils.getString(this, R.string.common_network_break)));
			responseListener.onFinish();
		}
	}
}
