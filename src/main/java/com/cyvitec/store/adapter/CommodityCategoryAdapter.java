/*
 * Lists commodities grouped under section headers for a category screen, using two row layouts
 * chosen by each CommoditySection's isHeader flag. Header rows show header text. Item rows show
 * the wrapped Commodity's image, name, spec, price, unit, sub-name and promotion labels, and
 * either a sold-out label or a cart button. All cart buttons share one listener. Each button
 * carries its section in a keyed tag, and a tap hands that section's commodity and the tapped view
 * to the AddToCartCallback given at construction.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lonn.core.utils.ResourceUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.bean.CommoditySection;
import com.cyvitec.store.imageload.GlideImageUtils;

import java.util.List;

/**
 * 分类商品列表
 */
public final class CommodityCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<CommoditySection> sections;
    /**
     * Receives every cart tap. It is not checked for null, so a null callback fails on the first
     * tap.
     */
    private AddToCartCallback<Commodity> callback;

    public CommodityCategoryAdapter(Context context, List<CommoditySection> sections,
                                    AddToCartCallback<Commodity> callback) {
        this.context = context;
        this.sections = sections;
        this.callback = callback;
    }

    /**
     * Returns the same list the adapter reads, so changes made through it show after
     * notifyDataSetChanged.
     */
    public List<CommoditySection> getSections() {
        return sections;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Header sections map to type 0 and all others to type 1. getView switches on these two
        // values.
        return sections.get(position).isHeader ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // With two types declared, the list hands getView only a convertView of the same type, so
        // the holder cast from getTag always matches.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        switch (getItemViewType(position)) {
            case 0: {
                TitleViewHolder titleViewHolder;
                if (convertView == null) {
                    // context must be an Activity for this cast. Any other Context throws
                    // ClassCastException when the first row is inflated.
                    convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.adapter_commodity_category_head,
                            parent,
                            false);
                    titleViewHolder = new TitleViewHolder(convertView);
                    convertView.setTag(titleViewHolder);
                } else {
                    titleViewHolder = (TitleViewHolder) convertView.getTag();
                }

                CommoditySection item = sections.get(position);
                if (item != null) {
                    titleViewHolder.tv_head.setText(item.header);
                }
            }
            break;
            case 1: {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.adapter_commodity_category,
                            parent,
                            false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                CommoditySection item = sections.get(position);
                if (item != null) {
                    // Image loading goes through GlideImageUtils with the commodity's cover image
                    // reference.
                    GlideImageUtils.loadImage(context, holder.iv_image, item.t.getCoverImage());
                    holder.tv_name.setText(item.t.getCommodityName());
                    holder.tv_spec.setText("规格:" + item.t.getCommoditySpec());
                    // Price text is the common_rmb string followed by the price. Unit text follows
                    // as "/" plus the unit name, e.g. "box" gives "/box".
                    holder.tv_price.setText(ResourceUtils.getString(context,
                            R.string.common_rmb) + item.t.getCommodityPrice());
                    holder.tv_unitName.setText("/" + item.t.getUnitName());

                    // Each optional label is set in both branches, emptied and hidden or filled
                    // and shown, so a recycled row never keeps text from the item it showed
                    // before.
                    if (TextUtils.isEmpty(item.t.getCommoditySubName())) {
                        holder.tv_subName.setText("");
                        holder.tv_subName.setVisibility(View.GONE);
                    } else {
                        holder.tv_subName.setText(item.t.getCommoditySubName());
                        holder.tv_subName.setVisibility(View.VISIBLE);
                    }
                    // A getSoldOut value of 1 shows the cart button and hides tv_soldOut. Every
                    // other value, e.g. 0, shows tv_soldOut and hides the button.
                    if (item.t.getSoldOut() == 1) {
                        holder.tv_soldOut.setVisibility(View.GONE);
                        holder.iv_addShoppingCart.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_soldOut.setVisibility(View.VISIBLE);
                        holder.iv_addShoppingCart.setVisibility(View.GONE);
                    }

                    // Only the value 1 shows the promotion label. Its text is fixed by the layout.
                    if (item.t.getIsPromotion() == 1) {//是否特价
                        holder.tv_promotion_special_01.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_promotion_special_01.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(item.t.getLimitInfo())) {//限购
                        holder.tv_promotion_special_02.setText("");
                        holder.tv_promotion_special_02.setVisibility(View.GONE);
                    } else {
                        holder.tv_promotion_special_02.setText(item.t.getLimitInfo());
                        holder.tv_promotion_special_02.setVisibility(View.VISIBLE);
                    }
                    // The null check comes first, so a commodity without a promotion object hides
                    // the label instead of failing on getPromotionInfo.
                    if (item.t.getPromotionDto() == null
                            || TextUtils.isEmpty(item.t.getPromotionDto().getPromotionInfo())) {//满减
                        holder.tv_promotion_reduction.setText("");
                        holder.tv_promotion_reduction.setVisibility(View.GONE);
                    } else {
                        holder.tv_promotion_reduction.setText(item.t.getPromotionDto().getPromotionInfo());
                        holder.tv_promotion_reduction.setVisibility(View.VISIBLE);
                    }

                    // One listener instance serves every row. The tag set next tells it which item
                    // was tapped.
                    holder.iv_addShoppingCart.setOnClickListener(addToCartListener);
                    // A keyed tag is used because the plain tag of the row views holds the
                    // ViewHolder. The button's tag is overwritten on each bind, so a recycled
                    // button always points at its current item.
                    holder.iv_addShoppingCart.setTag(R.id.commodity_hot_tag, item);
                }
            }
            break;
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.adapter_commodity_category_iv_image)
        ImageView iv_image;
        @BindView(R.id.adapter_commodity_category_tv_name)
        TextView tv_name;
        @BindView(R.id.adapter_commodity_category_ll_promotion)
        LinearLayout ll_promotion;
        @BindView(R.id.adapter_commodity_category_tv_promotion_reduction)
        TextView tv_promotion_reduction;
        @BindView(R.id.adapter_commodity_category_tv_promotion_special_01)
        TextView tv_promotion_special_01;
        @BindView(R.id.adapter_commodity_category_tv_promotion_special_02)
        TextView tv_promotion_special_02;
        @BindView(R.id.adapter_commodity_category_tv_subName)
        TextView tv_subName;
        @BindView(R.id.adapter_commodity_category_tv_spec)
        TextView tv_spec;
        @BindView(R.id.adapter_commodity_category_tv_price)
        TextView tv_price;
        @BindView(R.id.adapter_commodity_category_tv_unitName)
        TextView tv_unitName;
        @BindView(R.id.adapter_commodity_category_iv_addShoppingCart)
        ImageView iv_addShoppingCart;
        @BindView(R.id.adapter_commodity_category_tv_soldOut)
        TextView tv_soldOut;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class TitleViewHolder {
        @BindView(R.id.adapter_commodity_category_head_tv_head)
        TextView tv_head;

        TitleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private View.OnClickListener addToCartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the section stored by getView under the same key and passes its commodity on
            // together with the tapped view.
            CommoditySection item = (CommoditySection) v.getTag(R.id.commodity_hot_tag);
            callback.onAddToCart(item.t, v);
        }
    };

    /**
     * Implemented by the screen that owns the list. T is Commodity for this adapter.
     */
    public interface AddToCartCallback<T> {
        void onAddToCart(T t, View v);
    }
}
