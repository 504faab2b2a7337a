/*
 * Lets the user pick a place from an AMap map and a paged POI list, then looks up the shop for
 * that place. A one-shot location fix centres the map. Each finished camera move starts a nearby
 * search within 5000 m of the map centre, and a keyword from the search box starts a search in the
 * located province instead. Results arrive in onPoiSearched, 10 per page, and are appended to
 * poiItems; pageNum and hasMore drive the load-more footer. Tapping an item asks AddressShopApi
 * for the matching Store and returns both as the activity result.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.AddressShopApi;
import app.http.ResponseListener;
import logging.ErrorLogger;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.FooterView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.PoiAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Store;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends BaseActivity implements
	AdapterView.OnItemClickListener, AMapLocationListener, AMap.OnCameraChangeListener, LocationSource,
	PoiSearch.OnPoiSearchListener {

	@BindView(R.id.activity_poi_search_iv_back)
	ImageView iv_back;
	@BindView(R.id.activity_poi_search_et_search)
	EditText et_search;
	@BindView(R.id.activity_poi_search_mapView)
	MapView mapView;
	@BindView(R.id.activity_poi_search_mPullToRefreshListView)
	PullToRefreshListView mPullToRefreshListView;

	/**
	 * Load-more row, attached to the list only while another page may exist.
	 */
	private FooterView footerView;
	private PoiAdapter poiAdapter;

	private AMap aMap;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private LocationSource.OnLocationChangedListener locationChangedListener;
	/**
	 * List shown by poiAdapter; it is cleared on page 1 and appended to on later pages.
	 */
	private List<PoiItem> poiItems = new ArrayList<PoiItem>();// poi数据
	/**
	 * Centre for searches, set from the location fix and from every camera move. searchPoi does
	 * nothing while it is null.
	 */
	private LatLng currentLatLng;

	private String keyword;

	/**
	 * Next page to request; it is reset to 1 for each new search and increases only when a page
	 * returns items.
	 */
	private int pageNum = 1;
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Search area for keyword searches, taken from the located province.
	 */
	private String city;
	private boolean hasMore;
	/**
	 * Latest query sent; onPoiSearched accepts only answers that match it.
	 */
	private PoiSearch.Query searchQuery;// 查询条件
	private PoiSearch poiSearch;// POI搜索

	@Override
	protected final void initExtras(Bundle arguments) {

	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_poi_search);
	}

	@Override
	protected final void initData() {

		footerView = new FooterView(PoiSearchActivity.this);
	}

	@Override
	protected final void initListeners() {
		et_search.setOnEditorActionListener(editorActionListener);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnLastItemVisibleListener(lastItemVisibleListener);
		footerView.setOnLoadMoreListener(loadMoreListener);
	}

	@Override
	protected final void initTitleBar() {

		poiAdapter = new PoiAdapter(this, poiItems);
		mPullToRefreshListView.setAdapter(poiAdapter);

		// The map view needs the lifecycle calls below (resume, pause, save, destroy) from here
		// on.
		mapView.onCreate(getIntent().getExtras());

		// Map, location client and my-location style are set up only once, while aMap is still
		// unset.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnCameraChangeListener(this);

			if (locationClient == null)
				locationClient = new AMapLocationClient(App.getInstance().getApplicationContext());

			if (locationOption == null) {
				locationOption = new AMapLocationClientOption();
			}
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// Asks for a single fix; onLocationChanged then handles just that one result.
			locationOption.setOnceLocation(true);
			locationClient.setLocationOption(locationOption);
			locationClient.setLocationListener(this);
			// 启动定位
			locationClient.startLocation();
			// 设置定位蓝点
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_brown));
			myLocationStyle.strokeColor(Color.BLACK);
			myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
			myLocationStyle.strokeWidth(1.0f);
			aMap.setMyLocationStyle(myLocationStyle);
			// The activity is the map's location source; activate hands over the listener that
			// draws the location dot.
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// A pause before the first fix destroyed the client: locate again.
		if (locationClient == null && currentLatLng == null) {
			locationClient = new AMapLocationClient(App.getInstance().getApplicationContext());
			locationClient.setLocationOption(locationOption);
			locationClient.setLocationListener(this);
			locationClient.startLocation();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stopLocating destroys and clears the client; onResume creates it again while no position
		// is known yet.
		stopLocating();
		mapView.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLocating();
		mapView.onDestroy();
	}

	/**
	 * Stops and destroys the client and clears the field, so repeated calls, such as onPause
	 * followed by onDestroy, are harmless.
	 */
	private void stopLocating() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
	}

	@OnClick(R.id.activity_poi_search_iv_back)
	public void onViewClicked() {

		finish();
	}

	/**
	 * 加载更多
	 */
	private FooterView.OnLoadMoreListener loadMoreListener = new FooterView.OnLoadMoreListener() {
		@Override
		public final void onLoadMore() {

			if (hasMore)
				searchPoi();
		}
	};

	/**
	 * The loading state is shown even when hasMore is false, but a search starts only if more
	 * pages exist.
	 */
	private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public final void onLastItemVisible() {
			footerView.showLoading();
			if (hasMore)
				searchPoi();
		}
	};

	/**
	 * Sends an asynchronous search for pageNum around currentLatLng; the answer arrives in
	 * onPoiSearched.
	 */
	protected final void searchPoi() {

		if (currentLatLng == null)
			return;

		// Page 1 starts a fresh list, with no footer until its answer says more pages exist. Later
		// pages are appended in onPoiSearched.
		if (pageNum == 1) {
			poiItems.clear();
			poiAdapter.notifyDataSetChanged();
			hasMore = false;
			mPullToRefreshListView.getRefreshableView().removeFooterView(footerView);
		}

		aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
		// Several POI types joined by '|', sent as one query.
		String categories = "商务住宅|餐饮服务|生活服务|公司企业|购物服务";
		searchQuery = new PoiSearch.Query(keyword, categories, city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		searchQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
		searchQuery.setPageNum(pageNum);// 设置查询页码

		LatLonPoint lp = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
		poiSearch = new PoiSearch(this, searchQuery);
		poiSearch.setOnPoiSearchListener(this);
		// With no keyword the search is limited to a 5000 m circle around the centre; with a
		// keyword it covers the city field.
		if (TextUtils.isEmpty(keyword)) {
			// 设置搜索区域为以lp点为圆心，其周围5000米范围
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));
		}

		poiSearch.searchPOIAsyn();// 异步搜索
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		locationChangedListener = onLocationChangedListener;

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (locationChangedListener != null && aMapLocation != null) {

			if (aMapLocation.getErrorCode() == 0) {
				locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
				// A successful fix sets the centre, zooms to level 14 over 1000 ms and records the
				// province for keyword searches.
				currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14f), 1000, null);

				city = aMapLocation.getProvince();
				// Clearing the keyword makes the next search a nearby one.
				clearSearchText();
			} else {
				String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
				ToastUtils.show(this, errText);
			}
		}

	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

		// While the map moves, the map is cleared and a single marker follows the centre.
		currentLatLng = cameraPosition.target;
		aMap.clear();
		aMap.addMarker(new MarkerOptions().position(currentLatLng));
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		currentLatLng = cameraPosition.target;
		aMap.clear();
		aMap.addMarker(new MarkerOptions().position(currentLatLng));

		// A finished move drops any keyword and restarts from page 1 around the new centre.
		clearSearchText();

		pageNum = 1;
		searchPoi();
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		// The loading state is hidden first, so every outcome below stops it.
		hideLoading();

		if (rCode != AMapException.CODE_AMAP_SUCCESS) {
			ToastUtils.show(this, "search error," + "code:" + rCode);

			footerView.showLoadFailed();

			return;
		}

		if (poiResult == null || poiResult.getQuery() == null) {
			ToastUtils.show(this, "没有查到相关信息");

			return;
		}

		// A keyword search removes markers already on the map.
		if (!TextUtils.isEmpty(keyword)) {

			aMap.clear();// 清理之前的图标
		}
		// Query.equals compares the answered query with the latest one; an answer to an older
		// query is not added and shows the no-result toast.
		if (poiResult.getQuery().equals(searchQuery)) {// 是否是同一条
			this.poiResult = poiResult;
			List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
			if (poiItems != null && poiItems.size() > 0) {

				// The page advances only when items came back. A full page of 10 (the page size
				// set in searchPoi) means more may follow; 7 items means none. An empty page
				// leaves the page as it was, and no more pages and no footer.
				pageNum++;

				hasMore = poiItems.size() >= 10;
			}

			// For a non-empty page, the footer is removed before appending and added back only
			// when hasMore is true, so it always ends up as the last row.
			if (poiItems != null && poiItems.size() != 0) {
				mPullToRefreshListView.getRefreshableView().removeFooterView(footerView);
				this.poiItems.addAll(poiItems);
				poiAdapter.notifyDataSetChanged();

				if (hasMore) {
					mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
				}
			} else {
				hasMore = false;
				mPullToRefreshListView.getRefreshableView().removeFooterView(footerView);
			}

		} else {

			ToastUtils.show(this, "没有查到相关信息");
		}

	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {
	}

	/**
	 * Only the search action of the keyboard is handled. An empty keyword shows a toast and
	 * searches nothing. The method returns false in every case, so the editor's own handling still
	 * runs.
	 */
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				hideKeyboard();

				keyword = et_search.getText().toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					ToastUtils.show(PoiSearchActivity.this, "请输入关键字");

					return false;
				}

				pageNum = 1;
				searchPoi();

			}
			return false;
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The item comes from the list's own adapter; a null item shows a toast and makes no
		// request.
		final PoiItem item = (PoiItem) parent.getAdapter().getItem(position);
		if (item == null) {
			ToastUtils.show(this, "此地址无法配送，请重新选择一个地址");

			return;
		}

		// The shop is looked up by the item's coordinates, passed longitude first.
		final AddressShopApi addressShopApi = new AddressShopApi();

		ResponseListener listener = new ResponseListener() {

			@Override
			public final void onSuccess(String json) {

				try {
					// A parsed Store sets result code 1 with the "poi" and "Bean_Store" extras and
					// closes the screen. A parse error is logged and the screen stays open.
					Store userShop = ObjectMapperHelper.getMapper().readValue(json, Store.class);

					if (userShop != null) {
						Intent intent = new Intent();
						intent.putExtra("poi", item);
						intent.putExtra("Bean_Store", userShop);
						setResult(1, intent);

						finish();
					}
				} catch (Exception e) {

					ErrorLogger.log(e);
				}
			}

			@Override
			public final void onError(VolleyError error) {

				ToastUtils.show(PoiSearchActivity.this, error.getMessage());
			}

			@Override
			public final void onFinish() {

			}
		};

		addressShopApi.findShopByLocation(item.getLatLonPoint().getLongitude(),
			item.getLatLonPoint().getLatitude(), listener);
	}

	/**
	 * The keyword becomes empty, which makes searchPoi use the nearby bound.
	 */
	private void clearSearchText() {
		et_search.setText("");
		keyword = "";
	}

}
