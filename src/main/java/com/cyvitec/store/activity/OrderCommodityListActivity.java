/*
 * Shows the commodities of an order passed in as a JSON list and opens a commodity's detail screen
 * on tap. The list is parsed in initExtras, the empty adapter is attached in initData, and
 * initTitleBar fills it. Tapping a row passes that row's commodity id to CommodityActivity.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import listener.ItemClickListener;

import butterknife.BindView;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.GiftCommodityAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.OrderDetailsCommodityBean;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.lonn.core.utils.ResourceUtils;

import logging.ErrorLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class OrderCommodityListActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Stays null unless the extra was present and parsed without error.
     */
    private List<OrderDetailsCommodityBean> commodities = null;

    @Override
    protected void initExtras(Bundle extras) {
        // A missing extra or a parse error leaves commodities null, and initTitleBar then leaves the
        // list empty.
        String listJson = extras.getString("commodityList");
        if (listJson != null) {
            try {
                commodities = ObjectMapperHelper.getMapper().readValue(listJson, new TypeReference<ArrayList<OrderDetailsCommodityBean>>() {
                });
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order_commodity_list);
    }

    @Override
    protected void initData() {
        titleView.setTitle("商品清单");
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here and filled in initTitleBar, so this relies on initData running
        // before initTitleBar.
        commodityAdapter = new GiftCommodityAdapter(this);
        recyclerView.setAdapter(commodityAdapter);
    }

    GiftCommodityAdapter commodityAdapter;

    @Override
    protected void initListeners() {
        // The touch listener is attached to the RecyclerView rather than the adapter. Its cast
        // holds because the adapter is only ever given OrderDetailsCommodityBean items.
        recyclerView.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, int position) {
                OrderDetailsCommodityBean bean = (OrderDetailsCommodityBean) adapter.getItem(position);
                // A null item starts nothing.
                if (bean != null) {
                    Intent intent = new Intent(OrderCommodityListActivity.this, CommodityActivity.class);
                    intent.putExtra("commodity_id", bean.getCommodityId());
                    launchIntent(intent, false);
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        //数据
        if (commodities != null) {
            commodityAdapter.setNewData(commodities);
        }
    }
}
