/*
 * Lets the user pick either a saved address or the current location, and then either returns the
 * choice to the caller or switches the app's active shop. Each time the screen resumes, it asks
 * for a location fix to fill the current-location row. It also reloads the saved address list from
 * the server and records the first address flagged as default in App. The "from" extra chooses the
 * mode, which decides both whether the location row appears and what a tap on a list item does.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.RequestFactory;
import app.http.ResponseListener;
import app.api.ShopSearchApi;
import location.LocationHelper;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ConfirmCallback;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.AddressSelectAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Address;
import com.cyvitec.store.bean.Location;
import com.cyvitec.store.bean.Store;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class AddressSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.activity_address_select_lv_listView)
    ListView listView;
    @BindView(R.id.activity_address_select_rl_location)
    RelativeLayout rl_location;
    @BindView(R.id.activity_address_select_tv_location)
    TextView tv_location;

    List<Address> addresses = new ArrayList<>();
    AddressSelectAdapter adapter;

    /**
     * Mode read from the "from" extra, 0 when absent. With 1 a tapped address goes back to the
     * caller through setResult, and any other value switches the app's shop instead. Only 0 shows
     * the current-location row.
     */
    private int from;

    @Override
    protected void initExtras(Bundle bundle) {
        from = bundle.getInt("from", 0);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address_select);
    }

    @Override
    protected void initData() {
        titleView.setTitle("选择地址");
        titleView.setBackgroundColor(ResourceUtils.getColor(this, R.color.brown));
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The row stays visible only when a fix arrives and from is 0. Its label falls back from
        // the POI name to the district to the city, so a location with an empty POI name but a
        // district shows the district.
        LocationHelper.requestLocation(new ConfirmCallback() {
            @Override
            public void onResult(Object result) {
                Location location = (Location) result;
                if (location != null && from == 0) {
                    rl_location.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(location.getPoiName())) {
                        tv_location.setText(location.getPoiName());
                    } else if (!TextUtils.isEmpty(location.getDistrict())) {
                        tv_location.setText(location.getDistrict());
                    } else {
                        tv_location.setText(location.getCity());
                    }
                } else
                    rl_location.setVisibility(View.GONE);
            }
        });

        showLoading();
        // Runs on every resume rather than once, so the list picks up changes made while another
        // screen, such as the add-address screen opened from onRightClick, was on top.
        request(RequestFactory.createRequest("http://api.shop.example/v1/xsuser/receiveAddress/list", Method.GET), new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Both the list and the adapter are replaced on each load. If parsing throws,
                    // the exception is only logged and the adapter from the previous load stays on
                    // screen.
                    addresses = ObjectMapperHelper.getMapper().readValue(response, new TypeReference<ArrayList<Address>>() {
                    });
                    adapter = new AddressSelectAdapter(AddressSelectActivity.this, addresses);
                    listView.setAdapter(adapter);

                    // Only the first address with defaultStatus 1 is stored. If none is flagged,
                    // the default address already held by App is left unchanged.
                    if (addresses != null && addresses.size() > 0) {
                        for (Address addr : addresses) {
                            if (addr.getDefaultStatus() == 1) {
                                App.getInstance().setDefaultAddress(addr);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(AddressSelectActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        }, false);
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent(AddressSelectActivity.this, AddressAddActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.activity_address_select_rl_location)
    public void onViewClicked() {
        // Does nothing when App reports no location. The coordinates come from App's base data,
        // not from the fix delivered to the callback in onResume.
        if (App.getInstance().hasLocation()) {
            showLoading();
            double longitude = App.getInstance().getBaseData().getLocation().getLongitude();
            double latitude = App.getInstance().getBaseData().getLocation().getLatitude();
            new ShopSearchApi().queryShopByLocation(longitude, latitude, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        Store shop = ObjectMapperHelper.getMapper().readValue(response, Store.class);
                        // A response whose shop has an empty id is treated like no shop at all and
                        // shows the same no_location_shop toast as an address without a shop id.
                        if (shop != null && !TextUtils.isEmpty(shop.getId())) {
                            App.getInstance().setShop(shop.getId(), App.getInstance().getBaseData().getLocation().getPoiName());
                            finish();
                        } else {
                            ToastUtils.show(AddressSelectActivity.this, ResourceUtils.getString(AddressSelectActivity.this, R.string.no_location_shop));
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    ToastUtils.show(AddressSelectActivity.this, error.getMessage());
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter at the tapped position, so it always matches what the
        // list currently shows even after a reload swapped the adapter.
        Address address = (Address) parent.getAdapter().getItem(position);
        if (address == null || TextUtils.isEmpty(address.getShopId())) {
            ToastUtils.show(this, ResourceUtils.getString(this, R.string.no_location_shop));
            return;
        }
        // With from == 1 the Address is returned under the "Bean_Address" key with RESULT_OK.
        // Otherwise the shop id and POI title become the active shop. Both paths close the screen.
        if (from == 1) {
            Intent intent = new Intent();
            intent.putExtra("Bean_Address", address);
            setResult(RESULT_OK, intent);
        } else {
            App.getInstance().setShop(address.getShopId(), address.getPoiTitle());
        }
        finish();
    }
}
