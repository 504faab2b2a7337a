/*
 * Wires the views of AddressAddActivity for Butterknife, carrying out the bindings that its
 * @BindView and @OnClick annotations declare. The constructor looks up each view in source by id,
 * casts it to the field's type and stores it on the target. The position row and the four tag
 * buttons also get a DebouncingOnClickListener that forwards to onViewClicked. Those five views
 * are kept in private fields so unbind can detach their listeners. unbind nulls every field on the
 * activity and then the target, after which a second call throws.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class AddressAddActivity_ViewBinding<T extends AddressAddActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listeners; each is the same View object assigned to
   * the matching target field.
   */
  private View rlPoiView;

  private View companyView;

  private View houseView;

  private View schoolView;

  private View otherView;

  public AddressAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type. A layout edit that drops or retypes a view therefore fails at
    // bind time.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.tv_poi = Utils.findRequiredViewAsType(source, R.id.activity_address_add_tv_poi, "field 'tv_poi'", TextView.class);
    // Takes two steps because this view serves both a field and a click method; the description
    // text appears in the error message.
    view = Utils.findRequiredView(source, R.id.activity_address_add_rl_poi, "field 'rl_poi' and method 'onViewClicked'");
    target.rl_poi = Utils.castView(view, R.id.activity_address_add_rl_poi, "field 'rl_poi'", RelativeLayout.class);
    rlPoiView = view;
    // Debouncing drops taps that arrive in quick succession, so a fast double tap does not launch
    // the search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.et_address = Utils.findRequiredViewAsType(source, R.id.activity_address_add_et_address, "field 'et_address'", EditText.class);
    target.et_consignee = Utils.findRequiredViewAsType(source, R.id.activity_address_add_et_consignee, "field 'et_consignee'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.activity_address_add_et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_address_add_bt_company, "field 'bt_company' and method 'onViewClicked'");
    target.bt_company = Utils.castView(view, R.id.activity_address_add_bt_company, "field 'bt_company'", Button.class);
    companyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_address_add_bt_house, "field 'bt_house' and method 'onViewClicked'");
    target.bt_house = Utils.castView(view, R.id.activity_address_add_bt_house, "field 'bt_house'", Button.class);
    houseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_address_add_bt_school, "field 'bt_school' and method 'onViewClicked'");
    target.bt_school = Utils.castView(view, R.id.activity_address_add_bt_school, "field 'bt_school'", Button.class);
    schoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_address_add_bt_other, "field 'bt_other' and method 'onViewClicked'");
    target.bt_other = Utils.castView(view, R.id.activity_address_add_bt_other, "field 'bt_other'", Button.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings as already cleared, so a second unbind throws instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tv_poi = null;
    target.rl_poi = null;
    target.et_address = null;
    target.et_consignee = null;
    target.et_phone = null;
    target.bt_company = null;
    target.bt_house = null;
    target.bt_school = null;
    target.bt_other = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity through the captured target.
    rlPoiView.setOnClickListener(null);
    rlPoiView = null;
    companyView.setOnClickListener(null);
    companyView = null;
    houseView.setOnClickListener(null);
    houseView = null;
    schoolView.setOnClickListener(null);
    schoolView = null;
    otherView.setOnClickListener(null);
    otherView = null;

    this.target = null;
  }
}
