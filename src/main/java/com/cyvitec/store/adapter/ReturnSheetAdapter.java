/*
 * Lists return sheets using one of two row layouts: type 2 for a plain record and type 3 for a
 * record whose first item carries gifts. Both types go through bindDetails for the code, status,
 * refund amount, first item and date; type 3 also fills a second block. Every row reads element 0
 * of its item list, so each sheet needs at least one item.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.ReturnSheetDetailsBean;
import com.cyvitec.store.imageload.GlideImageUtils;
import com.cyvitec.store.utils.FormatUtils;

public final class ReturnSheetAdapter extends BaseQuickAdapter {

    /**
     * Used for image loading and for looking up status colours.
     */
    private Context context;

    @Override
    protected final void convert(BaseViewHolder helper, Object data) {
        ReturnSheetDetailsBean returnSheet = (ReturnSheetDetailsBean) data;
        // Any other view type binds nothing; the type lookup only ever returns 2 or 3.
        switch (helper.getItemViewType()) {
            case 2:
                bindDetails(helper, returnSheet);
                break;
            case 3:
                bindDetails(helper, returnSheet);
                // The extra row is filled from the first item's first gift.
                GlideImageUtils.loadImage(context, helper.getView(R.id.iv_commodity_img2), returnSheet.getItemList().get(0).getGiftList().get(0).getCoverImage());
                helper.setText(R.id.tv_commodity_name2, returnSheet.getItemList().get(0).getGiftList().get(0).getCommodityName());
                helper.setText(R.id.tv_commodity_unit2, returnSheet.getItemList().get(0).getGiftList().get(0).getCommoditySpec());
                // Quantity and unit name are joined with no separator, so quantity 2 and unit
                // "box" give the label text followed by "2box".
                helper.setText(R.id.tv_zp_quantity, "数量：" + returnSheet.getItemList().get(0).getGiftList().get(0).getRealQuantity() + returnSheet.getItemList().get(0).getGiftList().get(0).getUnitName());
                break;
        }
    }

    private void bindDetails(BaseViewHolder helper, ReturnSheetDetailsBean returnSheet) {
        helper.setText(R.id.tv_order_code, "订单：" + returnSheet.getReturnCode());
        TextView tvStatus = helper.getView(R.id.tv_status);
        // The amount text is set before the status switch, which then decides whether it and its
        // label are visible.
        helper.setText(R.id.tv_amount_pay, "¥" + FormatUtils.formatMoney(returnSheet.getRefundAmount()));
        // Status 0 (pending review) is red and hides the amount and its label. Statuses 1 and 2
        // are green and 3 and 4 are gray, all showing the amount. Any other status leaves the
        // text, colour and visibility from the view's previous bind.
        switch (returnSheet.getStatus()) {
            case 0:
                tvStatus.setText("待审核");
                helper.setVisible(R.id.tv_amount_pay, false);
                helper.setVisible(R.id.textView, false);
                tvStatus.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 1:
                tvStatus.setText("待退货");
                helper.setVisible(R.id.tv_amount_pay, true);
                helper.setVisible(R.id.textView, true);
                tvStatus.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case 2:
                tvStatus.setText("退款中");
                helper.setVisible(R.id.tv_amount_pay, true);
                helper.setVisible(R.id.textView, true);
                tvStatus.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case 3:
                tvStatus.setText("已退款");
                helper.setVisible(R.id.tv_amount_pay, true);
                helper.setVisible(R.id.textView, true);
                tvStatus.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            case 4:
                tvStatus.setText("已关闭");
                helper.setVisible(R.id.tv_amount_pay, true);
                helper.setVisible(R.id.textView, true);
                tvStatus.setTextColor(context.getResources().getColor(R.color.gray));
                break;
        }
        // Only the sheet's first item is shown, however many items it has.
        GlideImageUtils.loadImage(context, helper.getView(R.id.iv_commodity_img), returnSheet.getItemList().get(0).getCoverImage());
        helper.setText(R.id.tv_commodity_name, returnSheet.getItemList().get(0).getCommodityName());
        helper.setText(R.id.tv_commodity_unit, "规格:" + returnSheet.getItemList().get(0).getCommoditySpec());
        // For example, a quantity of 3 with unit "kg" shows "x3kg".
        helper.setText(R.id.tv_number_units, "x" + returnSheet.getItemList().get(0).getRealQuantity() + returnSheet.getItemList().get(0).getUnitName());
        helper.setText(R.id.tv_time, FormatUtils.formatTimestamp(returnSheet.getReturnDate(), "yyyy-MM-dd HH:mm"));
    }

    public ReturnSheetAdapter(Context context) {
        // Passing null starts the adapter with no rows; data is supplied later through the base
        // adapter.
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate() {
            // Type 3 whenever the first item's gift list holds a gift; otherwise type 2.
            @Override
            protected final int getItemType(Object data) {
                // 含赠品时使用带赠品的布局
                if (((ReturnSheetDetailsBean) data).getItemList().get(0).getGiftList() != null && ((ReturnSheetDetailsBean) data).getItemList().get(0).getGiftList().size() != 0)
                    return 3;
                // Reached when the gift list is null or empty; the null test runs first, so size()
                // is never called on null.
                return 2;
            }
        });
        // The numbers 2 and 3 here must match the values returned by the type lookup and the cases
        // in convert.
        getMultiTypeDelegate().registerItemType(2, R.layout.after_sales_record_fragment_adapter_item).registerItemType(3, R.layout.after_sales_record_fragment_adapter_item_giveaway);
        // Assigning context after the delegate setup is fine, because it is read only in convert
        // and bindDetails, which run later during binding.
        this.context = context;
    }

}
