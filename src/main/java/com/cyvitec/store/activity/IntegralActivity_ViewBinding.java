/*
 * Binds IntegralActivity's annotated view fields to views found by id in the given source
 * hierarchy, and routes five clickable views to onViewClicked. The constructor looks up each
 * required view, casting it where the field has a narrower type. It keeps each clickable view in a
 * field so that unbind can detach its listener. unbind nulls the activity's view fields and
 * listeners; a second call throws IllegalStateException because target is already null.
 */
package com.cyvitec.store.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class IntegralActivity_ViewBinding<T extends IntegralActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are held only so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewRule;

  private View viewIncome;

  private View viewExpenditure;

  private View viewSelect;

  public IntegralActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need the view, for the failure
    // message when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.activity_integral_iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.activity_integral_iv_back, "field 'iv_back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_integral = Utils.findRequiredViewAsType(source, R.id.activity_integral_tv_integral, "field 'tv_integral'", TextView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.activity_integral_tv_prompt, "field 'tv_prompt'", TextView.class);
    target.line_incomeTab = Utils.findRequiredView(source, R.id.activity_integral_line_incomeTab, "field 'line_incomeTab'");
    target.line_expenditureTab = Utils.findRequiredView(source, R.id.activity_integral_line_expenditureTab, "field 'line_expenditureTab'");
    view = Utils.findRequiredView(source, R.id.activity_integral_tv_select, "field 'tv_select' and method 'onViewClicked'");
    target.tv_select = Utils.castView(view, R.id.activity_integral_tv_select, "field 'tv_select'", TextView.class);
    viewSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_select_arrow = Utils.findRequiredViewAsType(source, R.id.activity_integral_iv_select_arrow, "field 'iv_select_arrow'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_integral_srl_swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_integral_rv_list, "field 'mRecyclerView'", RecyclerView.class);
    // Income, expenditure and rule have no activity fields, only click handling, so they are kept
    // solely in this binding.
    view = Utils.findRequiredView(source, R.id.activity_integral_rl_income, "method 'onViewClicked'");
    viewIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_integral_rl_expenditure, "method 'onViewClicked'");
    viewExpenditure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_integral_tv_rule, "method 'onViewClicked'");
    viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public final void unbind() {
    // Reading target into a local and checking it makes a repeat unbind fail instead of silently
    // running twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_integral = null;
    target.tv_prompt = null;
    target.line_incomeTab = null;
    target.line_expenditureTab = null;
    target.tv_select = null;
    target.iv_select_arrow = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // Listeners are cleared before the references are dropped, so the views no longer call into
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewIncome.setOnClickListener(null);
    viewIncome = null;
    viewExpenditure.setOnClickListener(null);
    viewExpenditure = null;
    viewRule.setOnClickListener(null);
    viewRule = null;

    this.target = null;
  }
}
