/*
 * Collects a return request for one ordered item. The order id, the order code and a JSON item
 * description arrive in the extras, and the item and its first gift are shown. The return reasons
 * are fetched into a single-column picker. The user picks a reason, writes a description in which
 * emoji-range input is rejected, and selects one to three images. On submit, each image is
 * uploaded on a three-thread pool through the shared ImageUploader, and every successful upload
 * adds its relative URL to uploadedImageNames. When that list holds as many names as there are
 * selected images, one request sends the reason, the text, the image names, the gift and the ids.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lonn.core.utils.HashUtils;
import com.lonn.core.utils.JsonUtils;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.TitleView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.AddPicAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.ReturnDetailsBean;
import com.cyvitec.store.bean.ReturnReason;
import com.cyvitec.store.imageload.GlideImageUtils;
import com.cyvitec.store.manager.FullyGridLayoutManager;
import com.cyvitec.store.utils.FormatUtils;
import com.cyvitec.store.utils.ImageUploader;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.type.TypeReference;

/**
 * 申请退货原因
 */
public class ReasonsForReturnActivity extends BaseActivity {


    /**
     * Missing keys default to empty strings. If the item JSON does not parse, the error is logged
     * and returnDetails stays null. initData then skips the item section, and a tap on the item
     * row does nothing.
     */
    @Override
    protected void initExtras(Bundle extras) {
        orderCode = extras.getString("orderCode", "");
        orderId = extras.getString("orderId", "");
        String returnDetailsJson = extras.getString("commodity", "");
        try {
            returnDetails = ObjectMapperHelper.getMapper().readValue(returnDetailsJson, ReturnDetailsBean.class);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.reasons_for_return_activity);
    }

    /**
     * Starts fetching the reasons during title bar setup, so they are usually ready before the
     * reason row is tapped.
     */
    @Override
    protected void initTitleBar() {
        loadReturnReasons();
    }

    @BindView(R.id.titleView)
    TitleView titleView;

    @Override
    protected void initData() {
        titleView.setTitle("填写退货原因");
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
        // The image grid has four columns. The adapter is handed the current selectedMedia list,
        // which onActivityResult later replaces.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        imageAdapter = new AddPicAdapter(this, addPicClickListener);
        imageAdapter.setMedias(selectedMedia);
        imageAdapter.limitMaxCount();
        recyclerView.setAdapter(imageAdapter);

        tvOrderCode.setText("订单：" + orderCode);

        if (returnDetails != null) {
            GlideImageUtils.loadImage(this, ivCommodityImg, returnDetails.getCoverImage());
            tvCommodityName.setText(returnDetails.getCommodityName());
            tvCommodityExplain.setText("规格:" + returnDetails.getCommoditySpec());
            // Quantity is followed directly by the unit name: a real quantity of 2 with unit box
            // shows x2box.
            tvCommodityUnit.setText("x" + returnDetails.getRealQuantity() + returnDetails.getUnitName());
            tv_amount.setText("实际金额¥" + FormatUtils.formatMoney(returnDetails.getRealAmount()));
            // Only the first gift is shown. With a null or empty gift list, the gift row rl2 is
            // hidden.
            if (returnDetails.getGiftList() != null && returnDetails.getGiftList().size() != 0) {
                GlideImageUtils.loadImage(this, ivCommodityImg2, returnDetails.getGiftList().get(0).getCoverImage());
                tvCommodityName2.setText(returnDetails.getGiftList().get(0).getCommodityName());
                tvCommodityUnit2.setText(returnDetails.getGiftList().get(0).getCommoditySpec());
                tvZpQuantity.setText("数量："+ returnDetails.getGiftList().get(0).getRealQuantity() + returnDetails.getGiftList().get(0).getUnitName());
            }else {
                rl2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListeners() {
        // The filter runs on each edit's inserted text. If any character falls in the pattern's
        // ranges, the whole insertion becomes an empty string and a toast is shown. Returning null
        // keeps the input as typed.
        if(etDetailed != null)
            etDetailed.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Pattern p = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                    Matcher match = p.matcher(source);
                    if (match.find()) {
                        ToastUtils.show(ReasonsForReturnActivity.this,"不能输入表情！");
                        return "";
                    }
                    return null;
                }
            }});

        etDetailed.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * 添加图片
     */
    private final int maxPicCount = 3;
    /**
     * onActivityResult replaces this list rather than updating it, so anything holding the old
     * list must be handed the new one.
     */
    List<LocalMedia> selectedMedia = new ArrayList<>();
    private AddPicAdapter imageAdapter;
    private AddPicAdapter.OnAddPicClickListener addPicClickListener = new AddPicAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens a multi-select image gallery with camera capture, capped at maxPicCount (3).
            // It pre-selects selectedMedia so earlier choices stay ticked. Picked images are
            // compressed toward 800 KB and 1024x768, and the result comes back under request code
            // 188.
            PictureSelector.create(ReasonsForReturnActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(maxPicCount)
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .compressGrade(4)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .compressMode(1)
                    .glideOverride(160, 160)
                    .isGif(false)
                    .openClickSound(true)
                    .selectionMedia(selectedMedia)
                    .compressMaxKB(800)
                    .compressWH(1024, 768)
                    .forResult(188);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without touching the list, so the previous selection remains.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // The adapter must get the new list object because selectedMedia now points to
                    // it; it is then told to redraw.
                    imageAdapter.setMedias(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // view
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.iv_commodity_img)
    ImageView ivCommodityImg;
    @BindView(R.id.tv_commodity_name)
    TextView tvCommodityName;
    @BindView(R.id.tv_commodity_explain)
    TextView tvCommodityExplain;
    @BindView(R.id.tv_commodity_unit)
    TextView tvCommodityUnit;
    @BindView(R.id.tv_the_return_reason)
    TextView tvTheReturnReason;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv_commodityImg2)
    ImageView ivCommodityImg2;
    @BindView(R.id.tv_commodityName2)
    TextView tvCommodityName2;
    @BindView(R.id.tv_commodityUnit2)
    TextView tvCommodityUnit2;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.et_detailed)
    EditText etDetailed;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_zpQuantity)
    TextView tvZpQuantity;


    ///////////////////////////////////////////////////////////////////////////
    // value
    ///////////////////////////////////////////////////////////////////////////
    private ExecutorService uploadExecutor = Executors.newFixedThreadPool(3);
    String orderId;
    private String orderCode;
    /**
     * Null until a choice is made in the picker; submit refuses to go on while it is null.
     */
    ReturnReason selectedReason;
    /**
     * Filled by the upload callbacks. When its size reaches the number of selected images, the
     * return request is sent.
     */
    List<String> uploadedImageNames = new ArrayList<>();
    List<ReturnReason> reasonList = new ArrayList<>();
    /**
     * Null until the reason list loads and parses. The reason row then either shows the picker or
     * retries the load.
     */
    private OptionsPickerView optionsPicker;
    ReturnDetailsBean returnDetails;

    ///////////////////////////////////////////////////////////////////////////
    // feature
    ///////////////////////////////////////////////////////////////////////////
    @OnClick({R.id.rl_delivery_time, R.id.rl, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Checks run in order: reason, then a non-empty description, then at least one
                // image. Only the first failure is shown.
                if (selectedReason == null) {
                    ToastUtils.show(ReasonsForReturnActivity.this, "请选择退货原因！");
                }else if (TextUtils.isEmpty(etDetailed.getText())){
                    ToastUtils.show(ReasonsForReturnActivity.this, "请填写详细信息！");
                }else if(selectedMedia.size()==0) {
                    ToastUtils.show(ReasonsForReturnActivity.this, "请上传退货商品图片！");
                }else {
                    // Cleared so that names from an earlier submit do not count toward this one's
                    // total.
                    uploadedImageNames.clear();//清空之前的数据
                    showLoading();
                    // The uploader is a shared singleton, so its state is reset and prepared
                    // before this batch's uploads are queued.
                    ImageUploader.getInstance().reset();
                    ImageUploader.getInstance().prepare();
                    // One task per image, with at most three running at once. The loop index
                    // becomes the upload's name argument, so the second image goes as 1.
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        // an image whose compression did not happen goes as it is
                        final String compressPath = selectedMedia.get(i).isCompressed() ? selectedMedia.get(i).getCompressPath() : selectedMedia.get(i).getPath();
                        final int index = i;
                        uploadExecutor.submit(new Runnable() {
                            @Override
                            public void run() {
                                // Each task takes its own millisecond timestamp. The signature is
                                // the hash of a fixed prefix followed by that timestamp, and both
                                // go in the upload query string.
                                String timestamp = "" + System.currentTimeMillis();
                                String signature = HashUtils.hash("YOUR_UPLOAD_SECRET" + timestamp);
                                String url = "http://upload.store.example/restUpload?modelType=XS_RETURN_PROD&timestamp=" + timestamp + "&signature=" + signature;
                                ImageUploader.getInstance().upload(compressPath, index + "", url);
                            }
                        });
                    }
                    // Called once per upload with the raw JSON response. On success, the
                    // relativeUrl inside the data object is appended.
                    ImageUploader.getInstance().setCallback(new ImageUploader.UploadCallback() {
                        @Override
                        public void onResult(String result) {
                            if (JsonUtils.getBoolean(result, "success")) {
                                String data = JsonUtils.getString(result, "data");
                                String relativeUrl = JsonUtils.getString(data, "relativeUrl");
                                uploadedImageNames.add(relativeUrl);
                                // Only the upload that brings the count up to the number of
                                // selected images sends the request. With 3 images, the third
                                // success sends it and the first two only append.
                                if (uploadedImageNames.size() == selectedMedia.size()) {
                                    HttpRequest request = RequestFactory.createRequest("http://api.store.example/v1/xsShop/xsReturnOrder/applyReturn", Method.POST);
                                    request.addParameter("detailDesc", etDetailed.getText().toString());
                                    if (uploadedImageNames.size() > 0) {
                                        request.addParameter("imgNameList", uploadedImageNames);
                                    }
                                    // Only the first gift's item id is sent, wrapped in a
                                    // one-element list.
                                    if(returnDetails.getGiftList() != null && returnDetails.getGiftList().size() != 0) {
                                        List<String> giftList = new ArrayList<>();
                                        giftList.add(returnDetails.getGiftList().get(0).getItemId());
                                        request.addParameter("giftList", giftList);
                                    }
                                    request.addParameter("orderId", orderId);
                                    request.addParameter("returnReasonId", selectedReason.getId());
                                    // The shop id comes from the App singleton, not from the
                                    // extras.
                                    request.addParameter("shopId", App.getInstance().getShopId());
                                    request.addParameter("itemId", returnDetails.getItemId());
                                    request(request, new ResponseListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // Closes the screen on success; the loading indicator
                                            // is hidden in onFinish.
                                            finish();
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            ToastUtils.show(ReasonsForReturnActivity.this, error.getMessage());
                                        }

                                        @Override
                                        public void onFinish() {
                                            hideLoading();
                                        }
                                    }, false);
                                }
                            } else {
                                // A failed upload shows a toast and hides the loading indicator on
                                // the main thread. Names from other images stay in the list until
                                // the next submit clears it.
                                final ReasonsForReturnActivity activity = ReasonsForReturnActivity.this;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(activity, "图片上传失败！");
                                        activity.hideLoading();
                                    }
                                });
                            }
                        }
                    });

                }
                break;
            case R.id.rl_delivery_time://原因
                // If the reasons have not loaded, a tap only starts another load, and the picker
                // opens on a later tap.
                if(optionsPicker != null){
                    optionsPicker.show();
                }else {
                    loadReturnReasons();
                }
                break;
            case R.id.rl:
                // Opens the product page for the returned item; nothing happens if the item JSON
                // failed to parse.
                if (returnDetails != null){
                    Intent intent = new Intent(this, CommodityActivity.class);
                    intent.putExtra("commodity_id", returnDetails.getCommodityId());
                    launchIntent(intent, false);
                }

                break;
        }
    }

    /**
     * Fetches the reasons with a GET and keeps the loading indicator up until onFinish. On success
     * it replaces reasonList and builds a new picker. A parse error is logged and leaves
     * optionsPicker as it was.
     */
    private void loadReturnReasons() {
        showLoading();
        HttpRequest request = RequestFactory.createRequest("http://api.store.example/v1/xsShop/xsReturnOrder/queryReturnReason", Method.GET);
        request(request, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    reasonList = ObjectMapperHelper.getMapper().readValue(result, new TypeReference<ArrayList<ReturnReason>>() {
                    });
                    //条件选择器
                    optionsPicker = new OptionsPickerView.Builder(ReasonsForReturnActivity.this,
                            new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // options1 is a row index into options1Items, which is built
                                    // in reasonList's order, so it picks the matching reason.
                                    selectedReason = reasonList.get(options1);
                                    tvTheReturnReason.setText(selectedReason.getOptionName());
                                }
                            }).build();

                    //一级联动效果
                    List<String> options1Items = new ArrayList<>();
                    if (reasonList != null) {
                        for (int i = 0; i < reasonList.size(); i++) {
                            options1Items.add(reasonList.get(i).getOptionName());
                        }
                    }

                    // Passing null for the second level makes this a single-column picker.
                    optionsPicker.setPicker(options1Items,null);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(ReasonsForReturnActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        }, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown refuses new tasks but lets uploads already queued run to the end.
        uploadExecutor.shutdown();
    }
}
