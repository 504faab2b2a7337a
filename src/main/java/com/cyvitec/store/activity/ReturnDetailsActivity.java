/*
 * Shows the items of one order for return. The order id comes from the launching intent, and every
 * resume fetches the order's detail from the queryOrderDetailForReturn endpoint for the current
 * shop. The response fills the order code and time headers and the item list. Parse or network
 * failures put a tappable error view in the list, and tapping it retries the load. Each row shows
 * its first gift and a return status. Items with status -1 offer an apply button that, once camera
 * permission is granted, opens ReasonsForReturnActivity with the order code, the order id and that
 * item serialized as JSON.
 */
package com.cyvitec.store.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.BindView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.TitleView;
import com.tbruyelle.rxpermissions2.Permission;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.ReturnDetailsBean;
import com.cyvitec.store.imageload.GlideImageUtils;
import com.cyvitec.store.utils.FormatUtils;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.cyvitec.store.utils.PermissionUtils;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnDetailsActivity extends BaseActivity {

	@BindView(R.id.titleView)
	TitleView titleView;
	@BindView(R.id.tv_order_code)
	TextView tvOrderCode;
	@BindView(R.id.tv_order_time)
	TextView tvOrderTime;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	private ReturnDetailsAdapter adapter;
	/**
	 * Inflated once in initData and reused as the adapter's empty view after each failed load;
	 * tapping it calls loadDetails again.
	 */
	private View errorView;
	/**
	 * Read from the launch extras; while it stays null, onResume never loads.
	 */
	private String orderId;
	/**
	 * Taken from the last successful response, so it is null until a load succeeds, and the apply
	 * button passes whatever was last received.
	 */
	private String orderCode;

	@Override
	protected void initExtras(Bundle extras) {
		// The value under the "orderCode" extra is kept as orderId; a missing extra leaves orderId
		// null, which turns off loading in onResume.
		String orderid = extras.getString("orderCode");
		if (!TextUtils.equals(orderid, null)) {
			this.orderId = orderid;
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.return_details_activity);
	}

	@Override
	protected void initData() {
		titleView.setTitle("退货详情");
		// Inflating against the list's parent with attachToRoot false gives the view that parent's
		// layout params without adding it to the hierarchy; the adapter adds it once it is set as
		// the empty view.
		errorView = getLayoutInflater().inflate(R.layout.error_view,(ViewGroup) recyclerView.getParent(), false);
		recyclerView.setHasFixedSize(true);//设置固定大小
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Starts empty; loadDetails replaces the data with setNewData.
		adapter = new ReturnDetailsAdapter(this, new ArrayList<>());
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void initTitleBar() {

	}

	@Override
	protected void initListeners() {
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDetails();
			}
		});

        // Fires for child views registered with addOnClickListener in convert, which only happens
        // for status -1, so only the apply button reaches here.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The return reasons screen opens only after the camera permission is granted.
                PermissionUtils.requestPermissions(ReturnDetailsActivity.this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onAllPermissionsGranted() {
                        Intent intent = new Intent(ReturnDetailsActivity.this, ReasonsForReturnActivity.class);
                        intent.putExtra("orderCode",orderCode);
                        intent.putExtra("orderId",orderId);
                        try {
                            // The tapped item is written as a JSON string with the shared Jackson
                            // mapper; if writing fails the error is logged and the screen still
                            // opens, without the "commodity" extra.
                            intent.putExtra("commodity", ObjectMapperHelper.getMapper().writeValueAsString(ReturnDetailsActivity.this.adapter.getData().get(position)));
                        } catch (IOException e) {
                            ErrorLogger.log(e);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionsDenied(List<Permission> deniedPermission) {
                        // A null or empty list leaves nothing to report, so the request ends
                        // quietly; otherwise a dialog is shown for the first denied permission
                        // only.
                        if (deniedPermission == null || deniedPermission.size() == 0) {
                            return;
                        }
                        PermissionUtils.showPermissionDeniedDialog(ReturnDetailsActivity.this, deniedPermission.get(0), false);
                    }
                }, Manifest.permission.CAMERA);
            }
        });
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading on every resume also refreshes the statuses after coming back from the return
		// reasons screen.
		if (!TextUtils.equals(ReturnDetailsActivity.this.orderId, null)) {
			loadDetails();
		}
	}

	private void loadDetails() {
		// showLoading here is matched by hideLoading in onFinish.
		showLoading();
		HttpRequest request = RequestFactory.createRequest("https://api.shop.example/v1/xsShop/xsReturnOrder/queryOrderDetailForReturn", Method.GET);
		request.addParameter("shopId", App.getInstance().getShopId());
		request.addParameter("orderId", orderId);
		request(request, new ResponseListener() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// getJSONArray and getString throw JSONException when a key is missing or has
					// the wrong type; header text set before that point stays set.
					JSONArray jsonArray = json.getJSONArray("itemList");
					ReturnDetailsActivity.this.orderCode = json.getString("orderCode");
					tvOrderCode.setText("订单：" + orderCode);
					tvOrderTime.setText(FormatUtils.formatTimestamp(json.getString("createTime"), "yyyy-MM-dd HH:mm"));
					// The item array is serialized again and read by Jackson into
					// ReturnDetailsBean objects, which replace the adapter's data.
					List<ReturnDetailsBean> returnDetailsBeanList = ObjectMapperHelper.getMapper().readValue(jsonArray.toString(),
							new TypeReference<ArrayList<ReturnDetailsBean>>() {
							});
					adapter.setNewData(returnDetailsBeanList);
				} catch (IOException e) {
					ErrorLogger.log(e);
					// The adapter shows the empty view only while it has no items, so a failed
					// reload after an earlier success keeps the old rows.
					adapter.setEmptyView(errorView);
				} catch (JSONException e) {
					ErrorLogger.log(e);
					adapter.setEmptyView(errorView);
				}
			}

			@Override
			public void onError(VolleyError error) {
				// The toast shows the Volley error's message, and the list falls back to the error
				// view.
				ToastUtils.show(ReturnDetailsActivity.this, error.getMessage());
				adapter.setEmptyView(errorView);
			}

			@Override
			public void onFinish() {
				hideLoading();
			}
		}, false);

	}

	private final class ReturnDetailsAdapter extends BaseQuickAdapter<ReturnDetailsBean, BaseViewHolder> {
		Context context;

		public ReturnDetailsAdapter(Context context, List<ReturnDetailsBean> data) {
			super(R.layout.return_details_activity_item, data);
			this.context = context;
		}

		@Override
		protected void convert(BaseViewHolder holder, ReturnDetailsBean item) {
			GlideImageUtils.loadImage(context,holder.getView(R.id.iv_commodity_img), item.getCoverImage());
			holder.setText(R.id.tv_commodity_name, item.getCommodityName());
			// Quantity and unit are joined with a slash; for example, quantity 2 and unit "box"
			// give "x2/box".
			holder.setText(R.id.tv_amount_pay,"x"+item.getRealQuantity()+"/"+item.getUnitName());
			holder.setText(R.id.tv_quantity,"规格:"+item.getCommoditySpec());
			holder.setText(R.id.tv_amount, "实际金额¥" + FormatUtils.formatMoney(item.getRealAmount()));
			// Defaults for every row: the status label is shown and the apply button hidden; case
			// -1 below swaps them.
			holder.setVisible(R.id.tv_status,true);
			holder.setVisible(R.id.tv_apply_for_after_sales,false);

			// The gift row shows the item's first gift.
			if (item.getGiftList()!=null && item.getGiftList().size() != 0){
				// recycled rows may have hidden the gift row earlier
				holder.getView(R.id.rl2).setVisibility(View.VISIBLE);
				GlideImageUtils.loadImage(context,holder.getView(R.id.iv_commodity_img2), item.getGiftList().get(0).getCoverImage());
				holder.setText(R.id.tv_commodity_name2, item.getGiftList().get(0).getCommodityName());
				holder.setText(R.id.tv_commodity_unit2,item.getGiftList().get(0).getCommoditySpec());
				holder.setText(R.id.tv_zp_quantity, "数量：" +item.getGiftList().get(0).getRealQuantity()+item.getGiftList().get(0).getUnitName());
			}else {
				holder.getView(R.id.rl2).setVisibility(View.GONE);
			}
			// Codes 0 to 4 only set the status text; any other code leaves tv_status visible with
			// whatever text the recycled view last held.
			switch (item.getStatus()) {
				case -1:      //未申请
					holder.setVisible(R.id.tv_status, false);
					holder.setVisible(R.id.tv_apply_for_after_sales, true);
					// Registering the child click here routes taps on the button to the activity's
					// OnItemChildClickListener with this row's position.
					holder.addOnClickListener(R.id.tv_apply_for_after_sales);
					break;
				case   0:   //待审核
					holder.setText(R.id.tv_status, "待审核");
					break;
				case   1:   //待退货
					holder.setText(R.id.tv_status, "待退货");
					break;
				case   2:   //退款中
					holder.setText(R.id.tv_status, "退款中");
					break;
				case   3:   //已退款
					holder.setText(R.id.tv_status, "已退款");
					break;
				case   4:   //已关闭
					holder.setText(R.id.tv_status, "已关闭");
					break;
			}
		}
	}
}
