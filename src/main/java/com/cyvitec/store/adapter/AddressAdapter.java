/*
 * Binds each Address to one row of the address layout: receiver name, phone, full address, and an
 * icon and label showing whether the entry is the default. Click listeners go on the default
 * toggle, edit and delete views, so the screen's child-click handler can tell which action was
 * tapped.
 */
package com.cyvitec.store.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.Address;

import java.util.List;

public final class AddressAdapter extends BaseQuickAdapter {

    private Context context;

    @Override
    protected final void convert(BaseViewHolder helper, Object data) {
        Address address = (Address) data;
        helper.setText(R.id.adapter_address_tv_name, address.getReceiveMan());
        helper.setText(R.id.adapter_address_tv_phone, address.getMobile());
        helper.setText(R.id.adapter_address_tv_address, address.getWholeAddress());
        // Only a default status of exactly 1 counts as default. Any other value, such as 0 or 2,
        // shows the unchecked icon and the "set as default" label.
        helper.setImageResource(R.id.adapter_address_iv_default, address.getDefaultStatus() == 1 ? R.drawable.cb_green_on : R.drawable.cb_green);
        helper.setText(R.id.adapter_address_tv_default, address.getDefaultStatus() == 1 ? "默认地址" : "设为默认地址");
        helper.addOnClickListener(R.id.adapter_address_rl_default);
        helper.addOnClickListener(R.id.adapter_address_tv_edit);
        helper.addOnClickListener(R.id.adapter_address_tv_delete);
    }

    public AddressAdapter(Context context, List<Address> addresses) {
        super(R.layout.adapter_address, addresses);
        this.context = context;
    }

}
