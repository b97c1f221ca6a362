/*
 * Sends HTTP requests through Volley and turns each reply into a call on an ICallback. Every
 * request goes onto one shared RequestQueue, which is created on first use. HttpPost sends its map
 * as form fields. HttpGet first folds its map into the query string with mapToUrlString, and
 * HttpGetData sends the URL unchanged. All three allow a single attempt that times out after 10
 * seconds. Failures reach the callback's onFailure as a VmrException with a fixed message chosen
 * by the Volley error class.
 */
package com.wellatix.conference.vm.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wellatix.conference.vm.common.ICallback;
import com.wellatix.conference.vm.common.VmrException;

import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    /**
     * One queue is shared by every request method; it is built from whichever Context reaches
     * getQueue first.
     */
    private static RequestQueue queue;

    /**
     * Checks for null again inside the class lock, so two threads that race on the first call
     * still end up with one queue.
     */
    private static RequestQueue getQueue(Context context) {
        if (queue == null) {
            synchronized (HttpUtils.class) {
                if (queue == null) {
                    queue = Volley.newRequestQueue(context);
                }
            }
        }
        return queue;
    }

    /**
     * Posts the params map as the request body and reports the outcome to callback asynchronously;
     * the method returns as soon as the request is queued.
     */
    public static void HttpPost(Context context, final String url, final Map<String, String> params, final ICallback<String> callback) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The callback runs before the log line, and with a null callback a
                        // successful response is not logged at all.
                        if (callback != null) {
                            callback.onSuccess(response);
                            Logging.d(url + "--->" + response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With no callback there is nobody to notify, so the error is only written
                        // to the log and then dropped.
                        if (callback == null) {
                            Logging.e(url, error);
                            return;
                        }

                        // The instanceof tests run top to bottom and the first matching class
                        // picks the message. Any error type not listed falls through to the last
                        // branch, which wraps the VolleyError itself.
                        if (error instanceof NetworkError) {
                            callback.onFailure(new VmrException("网络连接错误，请检查后重试。"));

                        } else if (error instanceof ServerError) {
                            callback.onFailure(new VmrException("服务器访问失败，请稍后重试。"));
                        } else if (error instanceof AuthFailureError) {
                            callback.onFailure(new VmrException("授权失败"));
                        } else if (error instanceof ParseError) {
                            callback.onFailure(new VmrException("数据解析错误"));
                        } else if (error instanceof NoConnectionError) {
                            callback.onFailure(new VmrException("网络连接错误，请检查后重试。"));
                        } else if (error instanceof TimeoutError) {
                            callback.onFailure(new VmrException("请求服务器超时，请稍后重试"));
                        } else {
                            callback.onFailure(new VmrException(error));
                        }

                    }
                }
        ) {
            // Volley calls this to build the POST body and form-encodes the returned map into it.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // A 10000 ms timeout with 0 retries means each request gets one attempt; with no retries
        // the backoff multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getQueue(context).add(stringRequest);
    }


    /**
     * Like HttpPost, except the params travel in the query string. The URL built here is used both
     * for the request and in every log line.
     */
    public static void HttpGet(final Context context, final String url, final Map<String, String> params, final ICallback<String> callback) {

        final String urlWhitParams = mapToUrlString(url, params);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlWhitParams,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                            Logging.d(urlWhitParams + "--->" + response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every failure logs the URL at debug level, whether or not a callback is
                        // present.
                        Logging.d(urlWhitParams + "--->");
                        if (callback == null) {
                            Logging.e(urlWhitParams, error);
                            return;
                        }

                        if (error instanceof NetworkError) {
                            callback.onFailure(new VmrException("网络连接错误，请检查后重试。"));

                        } else if (error instanceof ServerError) {
                            callback.onFailure(new VmrException("服务器访问失败，请稍后重试。"));
                        } else if (error instanceof AuthFailureError) {
                            callback.onFailure(new VmrException("授权失败"));
                        } else if (error instanceof ParseError) {
                            callback.onFailure(new VmrException("数据解析错误"));
                        } else if (error instanceof NoConnectionError) {
                            callback.onFailure(new VmrException("网络连接错误，请检查后重试。"));
                        } else if (error instanceof TimeoutError) {
                            callback.onFailure(new VmrException("请求服务器超时，请稍后重试"));
                        } else {
                            callback.onFailure(new VmrException(error));
                        }

                    }
                }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getQueue(context).add(stringRequest);
    }

    /**
     * Appends params to inurl as URL-encoded key=value pairs. Keys that are null or blank are
     * skipped, and null values become empty. For example, "h/p" with {a:"1 2"} gives "h/p?a=1+2",
     * and "h/p?x=1" with {b:"c"} gives "h/p?x=1&b=c".
     */
    public static String mapToUrlString(String inurl, Map<String, String> params) {
        // if params is null, return inurl
        if (params == null) {
            return inurl;
        }

        StringBuilder sb = new StringBuilder(inurl);

        // If the URL already has a query, the new pairs join it with '&' instead of starting a
        // second '?'.
        if (inurl.indexOf("?") != -1) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                String key = entry.getKey();
                if (key == null || key.trim().length() == 0) {
                    continue;
                }

                String xkey = URLEncoder.encode(key, "UTF-8");
                String value = entry.getValue() != null ? entry.getValue() : "";
                value = URLEncoder.encode(value, "UTF-8");
                sb.append(xkey).append("=").append(value).append("&");
            } catch (Exception ex) {
                Logging.e(ex.getMessage(), ex);
            }
        }

        // Removes the final character, which is the trailing '&' after the last pair. If no pair
        // was appended it removes the separator added above, so an empty map returns inurl
        // unchanged.
        return sb.toString().substring(0, sb.toString().length() - 1);
    }


    /**
     * Sends a GET to url exactly as given. Unlike the other two methods, a failure with a null
     * callback is dropped without logging.
     */
    public static void HttpGetData(Context context, final String url, final ICallback<String> callback) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                            Logging.d(url + "--->" + response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback == null) {
                            return;
                        }

                        if (error instanceof NetworkError) {
                            callback.onFailure(new VmrException("网络连接错误，请检查后重试。"));

                        } else if (error instanceof ServerError) {
                            callback.onFailure(new VmrException("服务器访问失败，请稍后重试。"));
                        } else if (error instanceof AuthFailureError) {
                            callback.onFailure(new VmrException("授权失败"));
                        } else if (error instanceof ParseError) {
                            callback.onFailure(new VmrException("数据解析错误"));
                        } else if (error instanceof NoConnectionError) {
                            callback.onFailure(new VmrException("网络连接错误，请检查后重试。"));
                        } else if (error instanceof TimeoutError) {
                            callback.onFailure(new VmrException("请求服务器超时，请稍后重试"));
                        } else {
                            callback.onFailure(new VmrException(error));
                        }

                    }
                }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getQueue(context).add(stringRequest);
    }
}
