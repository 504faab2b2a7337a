/*
 * Collects a delivery position, street detail, consignee, phone and a tag, then posts them to
 * either the add or the update endpoint. When a serialized Address arrives under "Bean_Address",
 * the screen edits it: initTitleBar copies its fields into the form and highlights its tag, and
 * the save request carries its id. Tapping the position row opens PoiSearchActivity with request
 * code 1000, and onActivityResult stores the returned position and store. onRightClick reads and
 * checks the form in order, sends one request, and closes the screen after a successful save.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import butterknife.BindView;
import butterknife.OnClick;

import logging.ErrorLogger;

import com.amap.api.services.core.PoiItem;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Address;
import com.cyvitec.store.bean.Store;

import java.util.regex.Pattern;

public class AddressAddActivity extends BaseActivity {
    // 控件
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.activity_address_add_tv_poi)
    TextView tv_poi;
    @BindView(R.id.activity_address_add_rl_poi)
    RelativeLayout rl_poi;
    @BindView(R.id.activity_address_add_et_address)
    EditText et_address;
    @BindView(R.id.activity_address_add_et_consignee)
    EditText et_consignee;
    @BindView(R.id.activity_address_add_et_phone)
    EditText et_phone;
    @BindView(R.id.activity_address_add_bt_company)
    Button bt_company;
    @BindView(R.id.activity_address_add_bt_house)
    Button bt_house;
    @BindView(R.id.activity_address_add_bt_school)
    Button bt_school;
    @BindView(R.id.activity_address_add_bt_other)
    Button bt_other;

    // 数据
    private Address editingAddress = null;  // 正在编辑的地址
    private PoiItem selectedPoi = null;     // 选择的位置
    private Store selectedStore = null;     // 位置对应的门店
    // 编辑状态
    private String addressDetail;
    private String consigneeName;
    private String phoneNumber;
    /**
     * Form values read again on each save attempt. selectTag sets addressTag to 1 for company, 2
     * house, 3 school and 4 other; it stays 0 if no tag is ever chosen, and 0 is then sent.
     */
    private int addressTag;

    @Override
    protected final void initExtras(Bundle savedInstanceState) {
        // 获取传来的地址信息
        editingAddress = (Address) savedInstanceState.getSerializable("Bean_Address");
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_address_add);
    }

    @Override
    protected final void initData() {
        titleView.setTitle("新增地址");
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
        titleView.setRightText("保存");
    }

    @Override
    protected final void initListeners() {

    }

    @Override
    protected final void initTitleBar() {
        // Prefills the form only in edit mode. A tag value outside 1 to 4 matches no case, so no
        // button is highlighted and addressTag stays 0.
        if (editingAddress != null) {
            tv_poi.setText(editingAddress.getPoiTitle());
            et_address.setText(editingAddress.getAddress());
            et_consignee.setText(editingAddress.getReceiveMan());
            et_phone.setText(editingAddress.getMobile());
            switch (editingAddress.getAddressTag()) {
                case 1:
                    selectTag(R.id.activity_address_add_bt_company);
                    break;
                case 2:
                    selectTag(R.id.activity_address_add_bt_house);
                    break;
                case 3:
                    selectTag(R.id.activity_address_add_bt_school);
                    break;
                case 4:
                    selectTag(R.id.activity_address_add_bt_other);
                    break;
            }
        }
    }

    @Override
    public final void onRightClick() {
        // 获取表单数据，并验证数据
        boolean isOK = true;
        addressDetail = et_address.getText().toString().trim();
        consigneeName = et_consignee.getText().toString().trim();
        phoneNumber = et_phone.getText().toString().trim();
        // 判断地址
        if (editingAddress == null && selectedPoi == null) {
            isOK = false;
            Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
        } else if ((editingAddress == null || selectedPoi != null) && selectedStore == null) {
            isOK = false;
            Toast.makeText(this, "该收货地址没有对应的门店，请重新选择", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressDetail)) {
            isOK = false;
            Toast.makeText(this, "请填写门牌号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(consigneeName)) {
            isOK = false;
            Toast.makeText(this, "请填写收件人", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneNumber)) {
            isOK = false;
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!Pattern.matches("^1\\d{10}$", phoneNumber)) {
            isOK = false;
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }

        if (isOK) {
            showLoading();
            HttpRequest request;
            // Add or update is decided by editingAddress alone, not by whether a new position was
            // picked.
            if (editingAddress != null) {
                request = RequestFactory.createPostRequest("https://api.shop.example/v1/xsuser/receiveAddress/update", Method.POST);
                // 如果是更新地址，必须带上地址id
                request.addParameter("id", editingAddress.getId());
            } else
                request = RequestFactory.createPostRequest("https://api.shop.example/v1/xsuser/receiveAddress/add", Method.POST);
            // 选择地址信息
            if (selectedPoi == null) {  // 没有选择位置，这表示是编辑已有的地址
                // editingAddress is non-null here, because a new address without a picked position
                // was rejected during validation.
                request.addParameter("poiTitle", editingAddress.getPoiTitle());
                request.addParameter("cityName", editingAddress.getCityName());
                request.addParameter("districtName", editingAddress.getDistrictName());
                request.addParameter("latitude", Double.valueOf(editingAddress.getLatitude()));
                request.addParameter("longitude", Double.valueOf(editingAddress.getLongitude()));
                request.addParameter("provinceName", editingAddress.getProvinceName());
            } else {    // 已经选择位置
                request.addParameter("poiTitle", selectedPoi.getTitle());
                request.addParameter("cityName", selectedPoi.getCityName());
                // The district parameter takes the POI's ad name.
                request.addParameter("districtName", selectedPoi.getAdName());
                request.addParameter("latitude", Double.valueOf(selectedPoi.getLatLonPoint().getLatitude()));
                request.addParameter("longitude", Double.valueOf(selectedPoi.getLatLonPoint().getLongitude()));
                request.addParameter("provinceName", selectedPoi.getProvinceName());
            }
            // 门店
            if (selectedStore == null)
                request.addParameter("shopId", editingAddress.getShopId());
            else
                request.addParameter("shopId", selectedStore.getId());
            // 门牌号和标签
            request.addParameter("address", addressDetail);
            request.addParameter("addressTag", Integer.valueOf(addressTag));
            // 用户信息
            request.addParameter("mobile", phoneNumber);
            request.addParameter("receiveMan", consigneeName);

            // hideLoading in onFinish ends the spinner that showLoading started above.
            request(request, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // The screen closes only after a successful save; an exception from the toast
                    // or from finish is only logged.
                    try {
                        ToastUtils.show(AddressAddActivity.this, "地址保存成功");
                        finish();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // The screen stays open with the form intact, so the user can save again.
                    ToastUtils.show(AddressAddActivity.this, error.getMessage());
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }
            }, false);
        }
    }

    @OnClick({R.id.activity_address_add_rl_poi, R.id.activity_address_add_bt_company,
            R.id.activity_address_add_bt_house, R.id.activity_address_add_bt_school,
            R.id.activity_address_add_bt_other})
    public void onViewClicked(View view) {
        // The position row starts the search with request code 1000, which onActivityResult
        // checks. The four tag buttons all go through selectTag.
        switch (view.getId()) {
            case R.id.activity_address_add_rl_poi:
                Intent intent = new Intent(this, PoiSearchActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.activity_address_add_bt_company:
            case R.id.activity_address_add_bt_house:
            case R.id.activity_address_add_bt_school:
            case R.id.activity_address_add_bt_other:
                selectTag(view.getId());
                break;
        }
    }


    /**
     * Resets all four buttons to the white, grey-text style first, then turns the chosen one green
     * and records its tag value, so at most one tag looks selected. An id that matches none leaves
     * all four reset and addressTag unchanged.
     */
    private void selectTag(int viewId) {
        bt_company.setBackgroundResource(R.drawable.button_white_circle);
        bt_company.setTextColor(ResourceUtils.getColor(this, R.color.gray_dark));
        bt_house.setBackgroundResource(R.drawable.button_white_circle);
        bt_house.setTextColor(ResourceUtils.getColor(this, R.color.gray_dark));
        bt_school.setBackgroundResource(R.drawable.button_white_circle);
        bt_school.setTextColor(ResourceUtils.getColor(this, R.color.gray_dark));
        bt_other.setBackgroundResource(R.drawable.button_white_circle);
        bt_other.setTextColor(ResourceUtils.getColor(this, R.color.gray_dark));
        switch (viewId) {
            case R.id.activity_address_add_bt_company:
                addressTag = 1;
                bt_company.setBackgroundResource(R.drawable.button_green_circle);
                bt_company.setTextColor(ResourceUtils.getColor(this, R.color.white));
                break;
            case R.id.activity_address_add_bt_house:
                addressTag = 2;
                bt_house.setBackgroundResource(R.drawable.button_green_circle);
                bt_house.setTextColor(ResourceUtils.getColor(this, R.color.white));
                break;
            case R.id.activity_address_add_bt_school:
                addressTag = 3;
                bt_school.setBackgroundResource(R.drawable.button_green_circle);
                bt_school.setTextColor(ResourceUtils.getColor(this, R.color.white));
                break;
            case R.id.activity_address_add_bt_other:
                addressTag = 4;
                bt_other.setBackgroundResource(R.drawable.button_green_circle);
                bt_other.setTextColor(ResourceUtils.getColor(this, R.color.white));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and non-null data are checked. Any such result replaces both the
        // position and the store. A result without "Bean_Store" therefore leaves selectedStore
        // null, and saving the address is then refused.
        if (requestCode == 1000 && data != null) {
            selectedPoi = data.getParcelableExtra("poi");
            selectedStore = (Store) data.getSerializableExtra("Bean_Store");
            // If no position came back, the label keeps its previous title even though selectedPoi
            // is now null.
            if (selectedPoi != null) {
                tv_poi.setText(selectedPoi.getTitle());
            }
        }
    }
}
