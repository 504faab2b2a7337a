/*
 * Shows the user's delivery addresses and handles edit, delete and set-default actions on each
 * row. onResume reloads the whole list from AddressApi each time the screen becomes visible, so
 * changes made in AddressAddActivity appear on return. Row buttons go through
 * itemChildClickListener. Edit opens the editor, while delete and set-default ask for confirmation
 * in a ConfirmDialog before calling the API. Successful responses update addressList, the adapter
 * and the app-wide default address, and updateEmptyView shows or hides the empty placeholder.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.api.AddressApi;
import app.http.ResponseListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import listener.ItemClickListener;
import logging.ErrorLogger;
import dialog.ConfirmDialog;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.lonn.core.utils.ConfirmCallback;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.ResultView;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.AddressAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Address;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class AddressListActivity extends BaseActivity {
    // 控件
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.activity_address_list_rv_recyclerView)
    RecyclerView mRecyclerView;

    // 数据
    ResultView resultView;
    AddressAdapter adapter;
    /**
     * Replaced by each successful fetch, so the new list must be handed to the adapter again, as
     * onSuccess does with setNewData.
     */
    List<Address> addressList = new ArrayList<>();

    @Override
    protected final void initExtras(Bundle savedInstanceState) {

    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_address_list);
    }

    @Override
    protected final void initData() {
        titleView.setTitle("我的收货地址");
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
        resultView = new ResultView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty list; rows arrive from the fetch in onResume.
        adapter = new AddressAdapter(this, addressList);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners() {
        // Item taps do nothing; only the child views handled by itemChildClickListener react.
        mRecyclerView.addOnItemTouchListener(emptyItemListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
    }

    @Override
    protected final void initTitleBar() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first after initData, so returning from the editor
        // refreshes the rows.
        showLoading();
        new AddressApi().fetchAddressList(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // TypeReference keeps Address as the element type despite generic erasure. A
                    // parse failure is logged and leaves the old list and adapter untouched.
                    addressList = ObjectMapperHelper.getMapper().readValue(response, new TypeReference<ArrayList<Address>>() {
                    });
                    adapter.setNewData(addressList);
                    updateEmptyView();
                    // 记录服务端的默认地址
                    if (addressList != null && addressList.size() > 0) {
                        // Only the first address with defaultStatus 1 is recorded. If none has it,
                        // the app default is left as it was.
                        for (Address address : addressList) {
                            if (address.getDefaultStatus() == 1) {
                                App.getInstance().setDefaultAddress(address);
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
                ToastUtils.show(AddressListActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    @Override
    public final void onRightClick() {
        // 调用Activity创建并编辑新地址
        openEditor(null);
    }

    ItemClickListener emptyItemListener = new ItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, int position) {
            // 这里为空
        }
    };

    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // A null item ends handling before any dialog is built.
            final Address address = (Address) adapter.getItem(position);
            if (address == null) return;
            switch (view.getId()) {
                case R.id.adapter_address_tv_edit:
                    openEditor(address);
                    break;
                case R.id.adapter_address_tv_delete:
                    // 提示
                    if (address != null) {
                        ConfirmDialog dialog = new ConfirmDialog(AddressListActivity.this, new ConfirmCallback() {
                            @Override
                            public void onResult(Object result) {
                                // The dialog result is cast to Boolean; only true, meaning
                                // confirmed, sends the delete request.
                                if ((Boolean) result) {
                                    showLoading();
                                    new AddressApi().deleteAddress(address, new ResponseListener() {
                                        @Override
                                        public void onSuccess(String response) {
                                            // Removes the row locally instead of refetching, then
                                            // redraws, and shows the empty placeholder if it was
                                            // the last address.
                                            if (address != null && addressList != null) {
                                                addressList.remove(address);
                                                AddressListActivity.this.adapter.notifyDataSetChanged();
                                                updateEmptyView();
                                            }
                                            // 删除的是默认地址时清除默认地址
                                            Address defaultAddress = App.getInstance().getBaseData().getUser().getDefaultAddress();
                                            if (defaultAddress != null && address.getId().equals(defaultAddress.getId())) {
                                                App.getInstance().setDefaultAddress(null);
                                            }
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            ToastUtils.show(AddressListActivity.this, error.getMessage());
                                        }

                                        @Override
                                        public void onFinish() {
                                            hideLoading();
                                        }
                                    });
                                }
                            }
                        });
                        dialog.show();
                        dialog.setContent("提示", "您确定要删除此地址吗？");
                        dialog.setThemeColor(ResourceUtils.getColor(AddressListActivity.this, R.color.brown));
                    }
                    break;
                case R.id.adapter_address_rl_default:
                    // 提示
                    if (address != null && address.getDefaultStatus() != 1) {
                        ConfirmDialog dialog = new ConfirmDialog(AddressListActivity.this, new ConfirmCallback() {
                            @Override
                            public void onResult(Object result) {
                                if ((Boolean) result) {
                                    showLoading();
                                    new AddressApi().setDefaultAddress(address, new ResponseListener() {
                                        @Override
                                        public void onSuccess(String response) {
                                            if (address != null && addressList != null) {
                                                // Marks only the row whose id matches as 1 and sets
                                                // every other row to 0, so the local list ends with
                                                // a single default. For example, rows A, B and C
                                                // with B chosen become 0, 1, 0.
                                                for (int i = 0; i < addressList.size(); i++) {
                                                    if (address.getId().equals(addressList.get(i).getId())) {
                                                        addressList.get(i).setDefaultStatus(1);
                                                    } else {
                                                        addressList.get(i).setDefaultStatus(0);
                                                    }
                                                }
                                                AddressListActivity.this.adapter.notifyDataSetChanged();
                                                updateEmptyView();
                                            }
                                            // Recorded even when addressList is null, so the app
                                            // default follows the server after a successful call.
                                            App.getInstance().setDefaultAddress(address);
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            ToastUtils.show(AddressListActivity.this, error.getMessage());
                                        }

                                        @Override
                                        public void onFinish() {
                                            hideLoading();
                                        }
                                    });
                                }
                            }
                        });
                        dialog.show();
                        dialog.setContent("提示", "您确定要将此地址设为默认地址吗？");
                        dialog.setThemeColor(ResourceUtils.getColor(AddressListActivity.this, R.color.brown));
                    }
                    break;
            }
        }
    };

    /**
     * A null list counts as empty. The placeholder is attached to or removed from the
     * RecyclerView's parent view group.
     */
    void updateEmptyView() {
        if (addressList == null || addressList.size() == 0) {
            resultView.show((ViewGroup) mRecyclerView.getParent(), R.drawable.ic_empty_address, ResourceUtils.getString(this, R.string.activity_address_list_empty));
        } else {
            resultView.hide((ViewGroup) mRecyclerView.getParent());
        }
    }

    /**
     * Passing null opens the editor for a new address. Otherwise the address goes under
     * "Bean_Address", the key AddressAddActivity reads in initExtras. The list is refreshed by the
     * reload in onResume when the editor closes.
     */
    private void openEditor(Address address) {
        Intent intent = new Intent(this, AddressAddActivity.class);
        if (address != null) {
            intent.putExtra("Bean_Address", address);
        }
        startActivityForResult(intent, 1);
    }
}
