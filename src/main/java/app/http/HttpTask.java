/*
 * Sends HTTP requests through one Volley queue that every instance shares, and turns the replies
 * into calls on a ResponseListener. sendRequest checks the URL and builds one of three requests: a
 * GET with a query string, a POST with a JSON body, or a POST with form fields. It gives the
 * request a 30-second timeout with no retry and queues it. Replies pass through handleResponse,
 * which reads the result envelope, may send the user to LoginActivity on certain error codes, and
 * hands either the whole JSON or its data field to onSuccess. Each queued request ends with one
 * onFinish call, after onSuccess or onError.
 */
package app.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import manager.ActivityStack;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lonn.core.utils.LogUtils;
import com.lonn.core.utils.ResourceUtils;
import com.cyvitec.store.App;
import com.cyvitec.store.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于Volley的网络请求任务
 */
public class HttpTask {

	/**
	 * Static, so every HttpTask shares one queue; it is created lazily from the context of
	 * whichever instance sends first.
	 */
	private static RequestQueue requestQueue = null;
    /**
     * Used to create the queue, to start LoginActivity and to tag error reports.
     */
    private Context context;

    
    public HttpTask(Context context) {
        this.context = context;
    }
    
    /**
     * 发送请求，只返回data字段数据
     */
    public final void send(HttpRequest request, ResponseListener listener){
    	// Passes needAll as false, so onSuccess receives only the data field's text, or null when
    	// the field is absent.
    	sendRequest(request, listener, false);
    }
    
    /**
     * 发送请求
     * @param needAll 是否返回全部json数据
     */
    public final void sendRequest(final HttpRequest request, final ResponseListener listener, final boolean needAll){
        
        // Returns without queuing anything and without calling the listener, so a null listener
        // never sees onFinish.
        if(request == null || listener == null){
            System.out.println("HttpTask----------request或者listener为null");
            return;
        }
        
        // Only GET and POST have cases; any other method leaves the switch without a request or a
        // listener callback.
        switch(request.getMethod()){
            case Request.Method.GET:
                // An invalid URL fails at once with onError then onFinish, and nothing is queued.
                if(!isValidUrl(request.getUrl())){
                    listener.onError(new VolleyError("请求地址不合法！"));
                    listener.onFinish();
                    return;
                }

                // Each branch repeats this lazy creation so that the queue exists before add is
                // called.
                if(requestQueue==null){
                    requestQueue = Volley.newRequestQueue(context);
                }
                
                //Get
                JsonObjectRequest getRequest = new JsonObjectRequest(request.getMethod(), buildGetUrl(request.getUrl(), request.getParameters()),"",
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // handleResponse decides between onSuccess and onError and always
                                // ends with onFinish.
                                handleResponse(response, listener, needAll);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //上报异常
                        if(volleyError!=null)
                        	ErrorLogger.log(volleyError);
                        
                        // The listener always gets the same generic connection message here,
                        // whatever the status code; the detail goes only to reportError.
                        if(listener!=null){
                            listener.onError(new VolleyError("无法连接服务器，请稍后再试"));
                            listener.onFinish();
                        }
                        
                        // Only 500, 404, 403 and 307 produce a reason. For any other code
                        // errorReason stays null, and reportError then sends nothing.
                        if(volleyError!=null && volleyError.networkResponse!=null){
                            String errorReason = null;
                            int errorCode = volleyError.networkResponse.statusCode;
                            if(errorCode==500){
                                errorReason = "服务器发生错误";
                            }else if(errorCode==404){
                                errorReason = "请求地址不存在";
                            }else if(errorCode==403){
                                errorReason = "请求被服务器拒绝";
                            }else if(errorCode==307){
                                errorReason = "请求被重定向到其它页面";
                            }
                            reportError(errorReason);
                        }
                    }
                }){
                    @Override
                    public Map<String,String> getHeaders() throws AuthFailureError {
                        // Forwards the caller's headers unchanged for the GET request.
                        return request.getHeaders();
                    }
                };

                requestQueue.add(applyRetryPolicy(getRequest));
                
                break;
            case Request.Method.POST:
            	// When isSigned() returns 1, the parameters are sent as a JSON body. Otherwise the
            	// else branch sends them as URL-encoded form fields.
            	if(request.isSigned()==1){
        			//以JSON提交Post数据
            		if(!isValidUrl(request.getUrl())){
        				listener.onFinish();
        				listener.onError(new VolleyError("请求地址不合法！"));
        				return;
        			}

        			System.out.println("HttpTask----------Post JSON地址："+request.getUrl());
        			
        			if(requestQueue==null){
	                    requestQueue = Volley.newRequestQueue(context);
	               }
        			// The request body is the parameter map converted to a JSON object, so nested
        			// values keep their JSON types instead of becoming strings.
        			JSONObject jsonObject = new JSONObject(request.getParameters());
        			
        			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(request.getMethod(), 
        					request.getUrl(), jsonObject, 
        					new Response.Listener<JSONObject>() {
        		                @Override
        		                public void onResponse(JSONObject response) {

        		                	handleResponse(response, listener, needAll);
        		                }
        		            }, new Response.ErrorListener() {
        		                @Override
        		                public void onErrorResponse(VolleyError volleyError) {
        		                    //上报异常
        		                	if(volleyError!=null)
        		                		ErrorLogger.log(volleyError);
        		                    
        		                    if(listener!=null){
        		                    	listener.onError(new VolleyError("无法连接服务器，请稍后再试"));
        		                        listener.onFinish();
        		                    }
        		                    
        		                    if(volleyError!=null && volleyError.networkResponse!=null){
        		                        String errorReason = null;
        		                        int errorCode = volleyError.networkResponse.statusCode;
        		                        if(errorCode==500){
        		                            errorReason = "服务器发生错误";
        		                        }else if(errorCode==404){
        		                            errorReason = "请求地址不存在";
        		                        }else if(errorCode==403){
        		                            errorReason = "请求被服务器拒绝";
        		                        }else if(errorCode==307){
        		                            errorReason = "请求被重定向到其它页面";
        		                        }
        		                        reportError(errorReason);
        		                    }
        		                }
        		            }){
        						@Override
        						public Map<String, String> getHeaders()
        								throws AuthFailureError {
        							// The JSON POST uses the caller's headers as they are, without
        							// the form Content-Type added in the form branch.
        							return request.getHeaders();
        						}
        			};
        			
                    requestQueue.add(applyRetryPolicy(jsonObjectRequest));
            	}else{
            		
            		if(!isValidUrl(request.getUrl())){
        				listener.onFinish();
        				listener.onError(new VolleyError("请求地址不合法！"));
        				return;
        			}

        			System.out.println("HttpTask----------Post地址："+request.getUrl());
        			
        			if(requestQueue==null){
	                    requestQueue = Volley.newRequestQueue(context);
	               }
        			
        			StringRequest dataStringRequest = new StringRequest(request.getMethod(),request.getUrl(),
        			     new Response.Listener<String>() {
        			        @Override
        			        public void onResponse(String response) {
        			             // The form POST receives raw text, so it must be parsed here
        			             // before it goes to the same handleResponse as the JSON requests.
        			             JSONObject jso = null;
        			             try {
        			                jso = new JSONObject(response);
        			            } catch (Exception e) {
        			            	// A body that is not a JSON object ends the request here with
        			            	// onError and onFinish. handleResponse is not reached, so no
        			            	// onFinish is called twice.
        			            	listener.onError(new VolleyError("访问出错，请稍后再试"));
        			            	listener.onFinish();
        			            	//上报异常
        			                ErrorLogger.log(e);
        			                return;
        			            }
        			            handleResponse(jso, listener, needAll);
        			        }
        			    }, new Response.ErrorListener() {
        			        @Override
        			        public void onErrorResponse(VolleyError volleyError) {
        			            //上报异常
        			            if(volleyError!=null)
        			                ErrorLogger.log(volleyError);
        			            
        			            if(listener!=null){
        			            	listener.onError(new VolleyError("无法连接服务器，请稍后再试"));
        			                listener.onFinish();
        			            }
        			            
        			            if(volleyError!=null && volleyError.networkResponse!=null){
        			                String errorReason = null;
        			                int errorCode = volleyError.networkResponse.statusCode;
        			                if(errorCode==500){
        			                    errorReason = "服务器发生错误";
        			                }else if(errorCode==404){
        			                    errorReason = "请求地址不存在";
        			                }else if(errorCode==403){
        			                    errorReason = "请求被服务器拒绝";
        			                }else if(errorCode==307){
        			                    errorReason = "请求被重定向到其它页面";
        			                }
        			                reportError(errorReason);
        			            }
        				        }
        				    }){
        					@Override
        					protected Map<String, String> getParams() {
        						// Volley form-encodes the map this method returns as the request
        						// body. Each value is turned into text with string concatenation,
        						// so a null value is sent as "null" and 5 is sent as "5".
        						Map<String,String> paramsMap = new HashMap<String, String>();

        						Map<String, Object> params = request.getParameters();
        			            if(params!=null){
        			            	
        			            	Iterator<Map.Entry<String,Object>> entries = params.entrySet().iterator();
        							while (entries.hasNext()) {
        								Map.Entry<String, Object> entry = entries.next();
        								LogUtils.log(HttpTask.class, "Post参数：" + entry.getKey() + ">>" + entry.getValue());
        								paramsMap.put(entry.getKey(), ""+entry.getValue());

        							}
        			            }
        						return paramsMap;
        					}
        			        
        					@Override
        					public Map<String, String> getHeaders() throws AuthFailureError {
        						Map<String,String> headers = new HashMap<String, String>();
        						
        						Map<String,String> headerMap = request.getHeaders();
        						if(headerMap!=null){
        							Iterator<Map.Entry<String,String>> headerEntries = headerMap.entrySet().iterator();
        							while (headerEntries.hasNext()) {
        								Map.Entry<String, String> entry = headerEntries.next();
        								headers.put(entry.getKey(), entry.getValue());
        								System.out.println("HttpTask----------headers："+entry.getKey()+": "+entry.getValue());
        							}
        							
        						}
        						// This is put after the caller's headers are copied, so it
        						// replaces any caller value stored under the same key.
        						headers.put("Content-Type", "application/x-www-form-urlencoded");
        						
        						return headers;
        					}
        			    };
        			    requestQueue.add(applyRetryPolicy(dataStringRequest));
            	}
            	
            		break;
        }
        
    }
    
    /**
     * 处理HTTP请求返回的数据
     * @param jso json数据
     * @param listener 回调
     * @param needAll 是否返回全部json数据
     */
    private void handleResponse(JSONObject jso, ResponseListener listener, boolean needAll){
    	try{
    		// An empty reply fails with a retry message. The finally block still calls onFinish on
    		// this path and on every other return below.
    		if (jso == null
    				|| TextUtils.isEmpty(jso.toString())) {
    			listener.onError(new VolleyError("网络不稳定，请稍后再试"));
    			reportError("数据异常，返回JSON数据为空");
    			return;
    		}

    		if(!jso.has("result")){
    			listener.onError(new VolleyError("数据异常，请稍后再试"));
    			reportError("数据异常，返回JSON数据没有包含结果模块result");
    			return;
    		}

    		// getJSONObject throws JSONException when result is not an object. The catch at the
    		// end turns that into a generic onError.
    		JSONObject result = jso.getJSONObject("result");
    		if(result==null || !result.has("success")){
    			listener.onError(new VolleyError("数据异常，请稍后再试"));
    			reportError("数据异常，返回JSON数据没有包含请求结果标记success");
    			return;
    		}

    		// getBoolean throws JSONException if success is not a boolean or a boolean-like
    		// string. That is caught below in the same way.
    		boolean isSuccess = result.getBoolean("success");

    		if(!isSuccess){
    			// optString returns an empty string when msg is missing, so the fallback text
    			// below is used and the gap is reported.
    			String msg = result.optString("msg");
    			if(TextUtils.isEmpty(msg)){
    				msg = "未知错误";
    				reportError("数据异常，返回JSON数据没有包含消息模块msg");
    			}

    			//-----根据错误码判断是否需要重新登录-------
				boolean needLogin = false;
				if(result.has("code")){
					String errorCode = result.getString("code");
					if(!TextUtils.isEmpty(errorCode)){
						if(!TextUtils.isEmpty(errorCode)){
							// The codes W0001, W0004 and W0005 all log the user out. W0005 also
							// clears stored user data in the next check.
							if("W0001".equals(errorCode) || "W0005".equals(errorCode) || "W0004".equals(errorCode)){
								needLogin = true;
								App.getInstance().logout();
							}
							if("W0005".equals(errorCode)){
								App.getInstance().clearUserData();
							}
						}
						if(needLogin){
							// Skips opening the login screen when it is already on top, so no
							// second copy is stacked.
							if (!ActivityStack.currentActivity().getClass()
									.equals(LoginActivity.class)) {
								Intent intent = new Intent();
								// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an
								// Activity, and Android requires this flag when it starts an
								// activity from a context that is not one.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setClass(context, LoginActivity.class);
								context.startActivity(intent);
							}
						}
						
					}
				}
    			
    			// A failed result always reaches onError with the server's msg, including when a
    			// login redirect has been started.
    			listener.onError(new VolleyError(msg));
    			return;
    		}

    		// With needAll the listener gets the whole reply text, envelope included. Without it,
    		// getString yields the data value as a string. An object value, for example, arrives
    		// as its JSON text.
    		if(needAll){
    			listener.onSuccess(jso.toString());
    		}else{
    			if(jso.has("data")){
    				listener.onSuccess(jso.getString("data"));
    			}else{
    				listener.onSuccess(null);//当返回数据字段data数据没有时，默认返回null
    			}
    		}
    	}catch (JSONException e) {
    		listener.onError(new VolleyError("访问出错，请稍后再试"));
    		//上报异常
    		ErrorLogger.log(e);
    	}finally{
    		// Runs after the success, failure and exception paths above, so the listener can rely
    		// on onFinish coming last.
    		listener.onFinish();
    	}
    }
    
    private static Request applyRetryPolicy(Request request) {
        /**超时30秒，不重试*/
    	request.setRetryPolicy(new DefaultRetryPolicy(30000,0,1f));
        return request;
    }
    
    /**
     *验证url地址是否合法
     * @return 是否以http://或https://开头
     */
    private static boolean isValidUrl(String requestURL) {
    	return TextUtils.isEmpty(requestURL) || (!requestURL.startsWith("http://") && !requestURL.startsWith("https://"))?false:true;
    }
    
    /**
     * 构建Get地址
     * @param url 请求地址
     * @param params 请求参数
     * @return 拼接参数后的地址
     */
    private static String buildGetUrl(String url, HashMap<String,Object> params){
    	if(params!=null && params.size()>0){
    		url = url+"?";
    		Iterator<Map.Entry<String,Object>> entries = params.entrySet().iterator();
    		while(entries.hasNext()){
    			Map.Entry<String,Object> entry = entries.next();
    			// The '&' is added only when another entry follows, so the URL never ends with a
    			// separator.
    			if(entries.hasNext())
    				url += entry.getKey()+"="+Uri.encode(""+entry.getValue())+"&";
    			else
    				url += entry.getKey()+"="+Uri.encode(""+entry.getValue());
    		}
    	}
    	LogUtils.log(HttpTask.class, "Get地址："+url);  
    	return url;
    }
    
    /**
     * 上报异常
     * @param errorMsg 异常信息
     */
    final void reportError(String errorMsg){
    	// A null or empty message is dropped. This lets callers pass a reason that may be unset,
    	// as the status-code handlers do.
    	if(!TextUtils.isEmpty(errorMsg)){
    		// Each report is sent to MobclickAgent prefixed with the app tag in brackets, as
    		// "[tag]message", and the same line is printed to standard output.
    		MobclickAgent.reportError(context, "["+ResourceUtils.getAppTag(context)+"]"+errorMsg);
    		System.out.println("***********************************上报异常：["+ResourceUtils.getAppTag(context)+"]"+errorMsg);
    	}
    }
    
}
