/*
 * Abstract base for the app's fragments. It stores the host activity in onAttach, then inflates
 * and binds the layout in onCreateView before initViews. Once the host activity is created, it
 * runs initData and then initListeners. The loading dialog and the request helper both use the
 * host activity as their context.
 */
package com.cyvitec.store.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dialog.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.http.HttpTask;
import app.http.HttpRequest;
import app.http.ResponseListener;

import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {

	public Activity activity;
	Unbinder unbinder;
	private LoadingDialog loadingDialog;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast assumes the host context is an Activity; any other context throws
		// ClassCastException here.
		this.activity = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflatedView = inflateLayout(inflater);
		// The Unbinder is kept so onDestroyView can release the bindings, and binding happens
		// before initViews so subclasses find their views already set.
		unbinder = ButterKnife.bind(this, inflatedView);
		initViews();
		return inflatedView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Data and listeners are set up only after the host activity is created, which is later
		// than initViews in onCreateView.
		super.onActivityCreated(savedInstanceState);
		// 初始化数据
		initData();
		// 初始化事件
		initListeners();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After unbinding, the bound view fields are cleared, so callbacks that arrive after the
		// view is gone must not touch them.
		unbinder.unbind();
		// a request still loading when the view goes would leave its dialog showing
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/** 初始化Fragment布局 */
	protected abstract View inflateLayout(LayoutInflater inflater);

	/** 初始化布局视图 */
	protected abstract void initViews();

	/** 初始化数据 */
	protected abstract void initData();

	/** 初始化事件 */
	protected abstract void initListeners();

	/** 显示LoadingDialog */
	public final void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.show();
	}

	/** 隐藏LoadingDialog */
	public final void hideLoading() {
		// Dismisses only while the fragment is added; a callback arriving after detach leaves the
		// dialog untouched.
		if (isAdded() && loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/** 发起请求 */
	public final void request(HttpRequest request, ResponseListener responseListener, boolean needAll) {
		if (ResourceUtils.isNetworkAvailable(getActivity())) {
			new HttpTask(getActivity()).sendRequest(request, responseListener, needAll);
		} else {
			// Unlike the activity helper, offline requests show a toast and call only onFinish, so
			// the listener's onError never runs here.
			ToastUtils.showNetworkBreak(getActivity().getApplicationContext());
			responseListener.onFinish();
		}
	}

}
