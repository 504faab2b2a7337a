/*
 * Lets JavaScript in the page hosted by HtmlActivity open native screens, read login state and
 * user data, change the activity's title and back handling, and add items to the cart. Navigation
 * methods start activities through the stored activity. getUser and isLogin read the app-wide
 * BaseData held by App. The title, back and finish methods pass straight through to the activity.
 * addShoppingCart pulls an id out of the page's JSON, calls CartApi asynchronously, and updates
 * the cart badge from the response.
 */
package com.cyvitec.store.html;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.api.CartApi;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.VolleyError;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.App;
import com.cyvitec.store.activity.CommodityActivity;
import com.cyvitec.store.activity.HtmlActivity;
import com.cyvitec.store.activity.LoginActivity;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.RegisterActivity;
import com.cyvitec.store.bean.ToHtml;
import com.cyvitec.store.cache.BaseData;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterface {
    /**
     * The hosting activity, used as the Context for intents, toasts and analytics, and as the
     * target of the title, back, loading and finish calls.
     */
    private HtmlActivity context;

    public JsInterface(HtmlActivity context){
        this.context=context;
    }

    @JavascriptInterface
    public void toCommodityPage(String commodityId){
        // A null or empty id is ignored, with no event logged and no screen opened.
        if(!TextUtils.isEmpty(commodityId)){
            MobclickAgent.onEvent(context, "H1002");
            Intent it=new Intent(context, CommodityActivity.class);
            it.putExtra("commodity_id",commodityId);
            context.startActivity(it);
        }
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public String getUser(){
        // Stays empty when nobody is logged in or serialization fails, so the page must treat an
        // empty string as "no user".
        String userJson="";
        BaseData data=App.getInstance().getBaseData();
        if (data!=null&&data.getUser()!=null) {
            ToHtml toHtml=null;
            // Without a location, latitude and longitude go to the page as null; otherwise the
            // doubles become strings by concatenation, e.g. 31.25 becomes "31.25".
            if (data.getLocation()==null){
                toHtml=new ToHtml(data.getToken(),data.getShopId(),data.getHomeAddress(),data.getUser().getUserName(),null,null);
            }else {
                toHtml=new ToHtml(data.getToken(),data.getShopId(),data.getHomeAddress(),data.getUser().getUserName(),data.getLocation().getLatitude()+"",data.getLocation().getLongitude()+"");
            }
            try {
                userJson= ObjectMapperHelper.getMapper().writeValueAsString(toHtml);
            }catch (Exception e){
                ErrorLogger.log(e);
            }

        }
        return userJson;
    }

    @JavascriptInterface
    public String isLogin(){
        // Returns the string "1" or "0" rather than a boolean, using the same logged-in test as
        // getUser: BaseData and its user are both non-null.
        String is_login="0";
        BaseData data=App.getInstance().getBaseData();
        if (data!=null&&data.getUser()!=null) {
            is_login = "1";
        }
        return is_login;
    }


    @JavascriptInterface
    public void toLogin(){
        Intent intent=new Intent();
        // The register screen is opened the same way in toRegister.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void toRegister(){
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void finish(){
        context.finish();
    }

    @JavascriptInterface
    public void setNavigationTitle(String title){
        context.setNavigationTitle(title);
    }

    @JavascriptInterface
    public void setControlBack(String controlBack){
        // Only the exact string "1" turns back control on; any other value, including null, turns
        // it off.
        context.setControlBack("1".equals(controlBack));
    }

    @JavascriptInterface
    public void addShoppingCart(String commodityJson){
        // The page must send a JSON object with an "id" field; malformed JSON or a missing id is
        // logged and the method returns before the loading indicator appears.
        if(!TextUtils.isEmpty(commodityJson)){
            String id=null;
            try {
                JSONObject json=new JSONObject(commodityJson);
                id=json.getString("id");
            }catch (JSONException e){
                ErrorLogger.log(e);
                return;
            }
            // Shown only once the id has parsed; onFinish hides it again.
            context.showLoading();
            new CartApi().addToCart(App.getInstance().getShopId(), id, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json=new JSONObject(response);
                        // The response must carry an integer "total", which becomes the cart badge
                        // count; if parsing fails, the error is logged and no toast or analytics
                        // event follows.
                        int total=json.getInt("total");
                        MainActivity.updateCartTotal(context,total);
                        MobclickAgent.onEvent(context, "H1001");
                        ToastUtils.show(context,"已加入购物车");
                    }catch (Exception e){
                        ErrorLogger.log(e);
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    // The error's message is shown to the user as it is.
                    ToastUtils.show(context,error.getMessage());
                }

                @Override
                public void onFinish() {
                    context.hideLoading();
                }
            });
        }
    }


}
