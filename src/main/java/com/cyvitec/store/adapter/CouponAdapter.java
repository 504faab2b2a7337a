/*
 * Binds each coupon record to a row of the coupon list, setting text colours, label padding, the
 * amount digits, the validity dates, an expired stamp and a shop list that can be expanded. The
 * two flags given to the constructor apply to every row in the list. The usable flag picks the
 * highlighted colours and allows the first-order label, and the pastDue flag shows the expired
 * stamp. A tap on the row goes to the listener set through setClickListener. If no listener is
 * set, the tap does nothing.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.MyCouponBean;
import com.cyvitec.store.utils.DimenUtils;
import com.cyvitec.store.utils.FormatUtils;

import java.util.List;

public final class CouponAdapter extends BaseQuickAdapter<MyCouponBean, BaseViewHolder> {
    /**
     * Resolves colours and converts dp to pixels during binding, so it must be non-null before the
     * first row is bound.
     */
    Context context;
    boolean pastDue;//是否已过期
    boolean usable;//是否可使用
    /**
     * Stays null until setClickListener is called; the row handler reads this field at tap time,
     * so a listener set after binding still receives later taps.
     */
    CouponClickListener clickListener;


    /**
     * Fills one row in a fixed order: colours and label padding first, then amount and threshold
     * for rule type 1, then name, dates, expired stamp, shop list and the row click.
     */
    @Override
    protected final void convert(final BaseViewHolder helper, final MyCouponBean item) {


        // Only usable coupons get the brown amount colours and dark text; for other coupons no
        // text colour is set here.
        if (usable) {
            helper.setTextColor(R.id.tv_money_image, context.getResources().getColor(R.color.brown));
            helper.setTextColor(R.id.tv_amount_1, context.getResources().getColor(R.color.brown));
            helper.setTextColor(R.id.tv_amount_2, context.getResources().getColor(R.color.brown));
            helper.setTextColor(R.id.tv_full_amount, context.getResources().getColor(R.color.gray_333333));
            helper.setTextColor(R.id.tv_limit_the_store, context.getResources().getColor(R.color.gray_333333));
            helper.setTextColor(R.id.tv_time, context.getResources().getColor(R.color.gray_333333));
            // First-order status 1 shows the label and moves the name 45 dp right to clear it; any
            // other status hides the label and sets left padding to 0.
            if (item.getFirstOrderStatus() == 1) {
                helper.setVisible(R.id.tv_label, true);
                helper.getView(R.id.tv_limit_the_store).setPadding(DimenUtils.dpToPx(context, 45), DimenUtils.dpToPx(context, 16), DimenUtils.dpToPx(context, 10), DimenUtils.dpToPx(context, 0));
                helper.getView(R.id.tv_limit_the_store);
            } else {
                helper.setVisible(R.id.tv_label, false);
                helper.getView(R.id.tv_limit_the_store).setPadding(0, DimenUtils.dpToPx(context, 16), DimenUtils.dpToPx(context, 10), DimenUtils.dpToPx(context, 0));
            }
        } else {
            // Coupons that are not usable never show the label, whatever their first-order status.
            helper.setVisible(R.id.tv_label, false);
            helper.getView(R.id.tv_limit_the_store).setPadding(0, DimenUtils.dpToPx(context, 16), DimenUtils.dpToPx(context, 10), DimenUtils.dpToPx(context, 0));
        }

        //满减券
        if (item.getCouponRuleType() == 1) {
            // Only rule type 1 fills the amount and threshold views; other rule types leave these
            // views as they are.
            double reduceAmount = item.getReduceAmount();
            // The tens and above go to the first view and the units to the second, so 25 shows "2"
            // and "5" and 120 shows "12" and "0". Fractions are dropped by the int cast.
            if (reduceAmount >= 10) {
                int units = (int) reduceAmount % 10;
                int tens = (int) reduceAmount / 10;
                helper.setText(R.id.tv_amount_1, String.valueOf(tens));
                helper.setText(R.id.tv_amount_2, String.valueOf(units));
                helper.getView(R.id.tv_amount_2).setVisibility(View.VISIBLE);
            } else {
                // Below 10 the single digit goes in the first view, e.g. 8.9 shows 8; the second
                // view is made INVISIBLE rather than GONE, so it keeps its space.
                helper.setText(R.id.tv_amount_1, (int) reduceAmount + "");
                helper.getView(R.id.tv_amount_2).setVisibility(View.INVISIBLE);
            }
            // The threshold value is placed in the fixed text as getAmountFull returns it, with no
            // money formatting.
            helper.setText(R.id.tv_full_amount, "满" + item.getAmountFull() + "元可用");
        }

        helper.setText(R.id.tv_limit_the_store, item.getCouponName());
        // Both timestamps use the same yyyy.MM.dd pattern and are joined by a hyphen.
        helper.setText(R.id.tv_time, FormatUtils.formatTimestamp(item.getBeginTime(), "yyyy.MM.dd") + "-" + FormatUtils.formatTimestamp(item.getEndTime(), "yyyy.MM.dd"));


        // The stamp follows the adapter-wide flag, not a field of the item, so either every row in
        // one list shows it or none does.
        helper.getView(R.id.iv_past_due).setVisibility(pastDue ? View.VISIBLE : View.INVISIBLE);


        // A null scope list hides the arrow and details and removes the header click; an empty
        // list still shows the arrow, with empty details text.
        if (item.getScopeList() != null) {
            final TextView view = helper.getView(R.id.tv_qualified_conditions);
            helper.getView(R.id.tv_qualified_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the details view between VISIBLE and GONE.
                    view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            helper.getView(R.id.iv_open).setVisibility(View.VISIBLE);
            String storeStr = "";
            // Shop names are joined with commas and the last one ends with a full stop, e.g. A, B,
            // C gives A,B,C. as the text.
            for (int i = 0, length = item.getScopeList().size(); i < length; i++) {
                if (item.getScopeList().size() == i + 1) {
                    storeStr = storeStr + item.getScopeList().get(i).getShopName() + ".";
                } else {
                    storeStr = storeStr + item.getScopeList().get(i).getShopName() + ",";
                }
            }

            view.setText(storeStr);
            // Details start collapsed on every bind, so a row that was expanded collapses when it
            // is bound again.
            view.setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_qualified_top).setOnClickListener(null);
            helper.getView(R.id.iv_open).setVisibility(View.GONE);
            helper.getView(R.id.tv_qualified_conditions).setVisibility(View.GONE);
        }


        // The handler passes the item captured for this bind, so the callback receives the coupon
        // the row currently shows.
        helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCouponClick(item);
                }
            }
        });


    }


    /**
     * Keeps the context and both flags for every row and hands the data and the single item layout
     * to the base adapter.
     */
    public CouponAdapter(Context context, List<MyCouponBean> data, boolean pastDue, boolean usable) {
        super(R.layout.my_coupon_fragment_item, data);
        this.context = context;
        this.pastDue = pastDue;
        this.usable = usable;

    }

    public void setClickListener(CouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the coupon whose row was tapped.
     */
    public interface CouponClickListener {

        void onCouponClick(MyCouponBean couponBean);
    }
}
