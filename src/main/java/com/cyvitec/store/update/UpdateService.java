/*
 * Started service that asks the server for the current app version when it is created, and starts
 * TransparentActivity if that version is newer than the installed one. It is never bound, and it
 * stops itself in onFinish, which runs after the request or straight away when there is no
 * network.
 */
package com.cyvitec.store.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.http.HttpRequest;
import app.http.HttpTask;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.bean.Version;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.utils.ObjectMapperHelper;

public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // POST request carrying the app type, app code and the installed version code.
        HttpRequest request= RequestFactory.createRequest("http://api.shop.example/v1/m/appVersion/info", Method.POST);
        request.addParameter("appType", "1");
        request.addParameter("appCode", "10005");
        request.addParameter("clientVersionNo", ResourceUtils.getVersionCode(getApplicationContext())+"");

        ResponseListener listener=new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A response that fails to parse is logged and no dialog is shown.
                    Version version= ObjectMapperHelper.getMapper().readValue(response, Version.class);
                    showUpdateIfNewer(version);
                }catch (Exception e){
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(getApplicationContext(),error.getMessage());
            }


            @Override
            public void onFinish() {
                stopSelf();
            }
        };
        // When offline, onFinish is called by hand so that the service still stops.
        if(ResourceUtils.isNetworkAvailable(this)){
            new HttpTask(UpdateService.this).sendRequest(request,listener,false);
        }else {
            ToastUtils.showNetworkError(this);
            listener.onFinish();
        }
    }

    /**
     * 检查版本，
     * 如无新版本则不提示
     */
    private void showUpdateIfNewer(final Version version){
        // A server version code equal to or lower than the installed one ends here; e.g. server 20
        // and installed 20 shows nothing. A null version skips both branches.
        if (version != null && version.getVersionCode()<=ResourceUtils.getVersionCode(getApplicationContext())) {
            // no update
            return;
        }
        if (version != null ) {
            Intent intent=new Intent();
            // NEW_TASK is needed because the activity is started from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getApplicationContext(),TransparentActivity.class);
            // Passed as Serializable under the key that TransparentActivity.initExtras reads.
            intent.putExtra("bean_version",version);
            getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
