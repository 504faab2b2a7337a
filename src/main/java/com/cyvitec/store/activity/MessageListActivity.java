/*
 * Shows the user's messages as a paged list loaded from the server. loadMessages is the single
 * loader: it requests page 1 at startup and on pull-down refresh, and the next page when the last
 * row shows or the footer asks for more. Its loadType decides whether the list is replaced or
 * extended. The pageInfo returned with each page decides whether a next page exists and whether
 * the footer is attached. Tapping a row opens MessageActivity and, for an unread message, asks the
 * server to mark it read and updates its status locally.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.FooterView;
import com.lonn.core.view.ResultView;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.MessageAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Message;
import com.cyvitec.store.bean.More;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.activity_message_list_plv_listView)
    PullToRefreshListView pullListView;
    /**
     * Backing list shared with the adapter; loadMessages changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<Message> messages = new ArrayList<>();
    MessageAdapter adapter;
    private FooterView footerView;
    /**
     * Paging state from the last successful load. While it is null, neither load-more path
     * requests anything.
     */
    private More pageInfo;

    ResultView resultView;
    // 判断当前界面是否处于加载数据的状态
    private boolean loading = false;

    @Override
    protected final void initExtras(Bundle bundle) {

    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_message_list);
    }

    @Override
    protected final void initData() {
        titleView.setTitle("消息");
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
        footerView = new FooterView(this);
        resultView = new ResultView(this);
    }

    @Override
    protected final void initListeners() {
        pullListView.setOnRefreshListener(refreshListener);
        pullListView.setOnLastItemVisibleListener(lastItemVisibleListener);
        pullListView.setOnItemClickListener(this);
        footerView.setOnLoadMoreListener(footerLoadMoreListener);
    }

    @Override
    protected final void initTitleBar() {
        // The adapter wraps messages directly, so arriving pages need no copying.
        adapter = new MessageAdapter(this, messages);
        pullListView.getRefreshableView().setAdapter(adapter);
        //初始化第一页数据
        showLoading();
        // loadType 0 marks the first load. Like a refresh (3), it clears the list before adding.
        // Unlike a next-page load (2), a network error on it leaves the footer alone.
        loadMessages(1, 0);
    }

    private FooterView.OnLoadMoreListener footerLoadMoreListener = new FooterView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Trace: with currentPage 2 and hasNextPage true, this requests page 3 with loadType
            // 2, which appends. With hasNextPage false, it requests nothing.
            if (pageInfo != null && pageInfo.isHasNextPage()) {
                loadMessages(pageInfo.getCurrentPage() + 1, 2);
            }
        }
    };


    /***
     * 下拉刷新的监听
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            //刷新
            loadMessages(1, 3);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };

    /**
     * 到最底部滑动时的监听
     */
    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            footerView.showLoading();
            if (pageInfo != null && pageInfo.isHasNextPage()) {
                loadMessages(pageInfo.getCurrentPage() + 1, 2);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //更新消息状态
        final Message message = (Message) parent.getAdapter().getItem(position);

        // The item comes from the list view's adapter, so positions count any header or footer
        // rows. A footer row yields null, and both checks skip it.
        if (message != null) {
            Intent intent = new Intent(this, MessageActivity.class);
            intent.putExtra("Bean_Message", message);
            launchIntent(intent, false);
        }

        // Status 1 is what onSuccess below writes, so only messages with another status send the
        // read request.
        if (message != null && message.getStatus() != 1) {
            HttpRequest httpRequest = RequestFactory.createRequest("http://api.shop.example/v1/xsuser/appMsg/read", Method.GET);
            httpRequest.addParameter("appMsgId", message.getAppMsgId());
            request(httpRequest, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        if (message != null && messages != null) {
                            for (int i = 0; i < messages.size(); i++) {
                                // Matches by appMsgId, not by position, because the list may have
                                // been reloaded while the request was running. Only the first
                                // match is updated.
                                if (messages.get(i).getAppMsgId().equals(message.getAppMsgId())) {
                                    messages.get(i).setStatus(1);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }

                @Override
                public void onFinish() {

                }
            }, false);
        }
    }


    /**
     * 加载消息
     */
    private void loadMessages(final int pageIndex, final int loadType) {
        // Only one load runs at a time: a call made while another is running is dropped, not
        // queued, until onFinish clears the flag.
        if (loading) {
            return;
        }
        loading = true;
        HttpRequest httpRequest = RequestFactory.createRequest("http://api.shop.example/v1/xsuser/appMsg/list", Method.GET);
        httpRequest.addParameter("pageNo", pageIndex);
        request(httpRequest, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray dataArray = json.getJSONArray("data");
                    JSONObject morePageObject = json.getJSONObject("morePage");

                    // The response must hold a "data" array of messages and a "morePage" paging
                    // object; a missing key raises JSONException.
                    List<Message> msgs = ObjectMapperHelper.getMapper().readValue(dataArray.toString(), new TypeReference<ArrayList<Message>>() {
                    });
                    if (msgs == null || msgs.size() == 0) {
                        ToastUtils.show(MessageListActivity.this, "没有更多了");
                    }
                    // 0 (first load) and 3 (refresh) replace the list; 2 (next page) appends to
                    // it.
                    if (loadType == 0 || loadType == 3) {
                        messages.clear();
                    }
                    messages.addAll(msgs);

                    pageInfo = ObjectMapperHelper.getMapper().readValue(morePageObject.toString(), More.class);
                    // The footer is removed first and re-added only when hasNextPage holds. This
                    // keeps at most one footer and leaves it off after the last page.
                    pullListView.getRefreshableView().removeFooterView(footerView);
                    if (pageInfo.isHasNextPage()) {
                        pullListView.getRefreshableView().addFooterView(footerView);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // An empty list puts the placeholder over the list's parent; otherwise the
                    // placeholder is removed.
                    if (messages != null && messages.size() != 0) {
                        resultView.hide((ViewGroup) pullListView.getParent());
                    } else {
                        resultView.show((ViewGroup) pullListView.getParent(), R.drawable.empty_icon, "暂无消息");
                    }
                } catch (JsonParseException e) {
                    // Each parse failure is logged and the footer is marked failed.
                    ErrorLogger.log(e);
                    footerView.showLoadFailed();
                } catch (JsonMappingException e) {
                    ErrorLogger.log(e);
                    footerView.showLoadFailed();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                    footerView.showLoadFailed();
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                    footerView.showLoadFailed();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The error text is always shown as a toast. The footer shows the failure only for
                // next-page loads.
                ToastUtils.show(MessageListActivity.this, error.getMessage());
                if (loadType != 0 && loadType != 3) {
                    footerView.showLoadFailed();
                }
            }

            @Override
            public void onFinish() {
                // Resets the spinner, the pull-to-refresh header and the loading flag. Without
                // clearing the flag, every later loadMessages call would return at once.
                hideLoading();
                pullListView.onRefreshComplete();
                loading = false;
            }
        }, true);
    }
}
