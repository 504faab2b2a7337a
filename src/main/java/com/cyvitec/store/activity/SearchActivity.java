/*
 * Search screen: saved keywords load into a grid, and a keyword comes either from the keyboard's
 * search action or from tapping a grid entry. Both paths go through search, which rejects an empty
 * keyword, records it in the history and opens CommodityListActivity with the keyword as both
 * search term and title. The back icon finishes the screen, and the dustbin icon clears both the
 * stored and the displayed history.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.SearchHistoryAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.cache.SearchHistoryManager;

import java.util.List;

// 搜索
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@BindView(R.id.activity_search_iv_back)
	ImageView iv_back;
	@BindView(R.id.et_search)
	EditText et_search;
	@BindView(R.id.activity_search_iv_dustbin)
	ImageView iv_dustbin;
	@BindView(R.id.activity_search_gv_gridView)
	GridView gv_gridView;

	private List<String> history;
	private SearchHistoryAdapter historyAdapter;

	@Override
	protected void initExtras(Bundle extras) {

	}

	@Override
	protected void initViews() {
         setContentView(R.layout.activity_search);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleBar() {
		// When no history is returned, no adapter is set and the grid stays empty; the clear
		// handler guards both fields for this case.
		history = SearchHistoryManager.getHistory(this);
		if (history != null) {
			historyAdapter = new SearchHistoryAdapter(this, history);
			gv_gridView.setAdapter(historyAdapter);
		}
	}

	@Override
	protected void initListeners() {
		et_search.setOnEditorActionListener(editorActionListener);
		gv_gridView.setOnItemClickListener(this);
	}

	@OnClick({R.id.activity_search_iv_back, R.id.activity_search_iv_dustbin})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.activity_search_iv_back:
				finish();
				break;
			case R.id.activity_search_iv_dustbin:
				SearchHistoryManager.clear(this);
				if (history != null) {
					// Besides the stored history, the list loaded at startup is emptied and the
					// grid is asked to redraw.
					history.clear();
				}
				if (historyAdapter != null) {
					historyAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			String keyword;
			// Only the search action is handled; other editor actions pass through.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 搜索键
				hideKeyboard();
				// Trimming turns an all-space entry into "", which search rejects with a toast.
				keyword = et_search.getText().toString().trim();
				search(keyword);
			}
			// Returning false lets the editor run its default handling for the action as well.
			return false;
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid holds plain strings.
		String keyword = (String) parent.getAdapter().getItem(position);
		search(keyword);
	}

	/**
	 * 保存搜索记录并启动搜索结果Activity
	 */
	private void search(String key) {
		// isEmpty covers both null and "".
		if (TextUtils.isEmpty(key)) {
			ToastUtils.show(this, "请输入搜索关键字");
			return;
		}
		// The keyword is saved before the results screen opens.
		SearchHistoryManager.addHistory(this, key);
		Intent intent = new Intent(this, CommodityListActivity.class);
		intent.putExtra("commoditySearchName", key);
		intent.putExtra("title", key);
		launchIntent(intent, true);
	}
}
