/*
 * Binds each points record to a row showing its type name, bill code, trade time, source name and
 * signed points value.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.Integral;

import java.util.List;

/**
 * 积分列表的适配器
 */
public final class IntegralAdapter extends BaseQuickAdapter<Integral, BaseViewHolder> {

    private Activity activity;

    @Override
    protected final void convert(final BaseViewHolder helper, final Integral item) {
        TextView tv_integralType = helper.getView(R.id.adapter_integral_tv_integralType);
        TextView tv_code = helper.getView(R.id.adapter_integral_tv_code);
        TextView tv_time = helper.getView(R.id.adapter_integral_tv_time);
        TextView tv_sourceType = helper.getView(R.id.adapter_integral_tv_sourceType);
        TextView tv_integral = helper.getView(R.id.adapter_integral_tv_integral);

        tv_integralType.setText(item.getIntegralTypeName());
        tv_code.setText(item.getBillCode());
        // The trade time is shown as returned, with no formatting.
        tv_time.setText(item.getTradeTime());
        tv_sourceType.setText(item.getSourceTypeName());

        // Positive values get an explicit plus sign while negatives keep their own minus, e.g. 20
        // shows +20, -5 shows -5 and 0 shows 0.
        if (item.getIntegral() > 0) {
            tv_integral.setText("+" + item.getIntegral());
        } else {
            tv_integral.setText("" + item.getIntegral());
        }
    }

    /**
     * Keeps the host activity and gives the list and the single row layout to the base adapter.
     */
    public IntegralAdapter(Activity activity, List<Integral> data) {
        super(R.layout.adapter_integral, data);
        this.activity = activity;
    }

}
