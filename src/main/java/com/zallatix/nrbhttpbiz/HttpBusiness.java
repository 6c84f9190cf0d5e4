/*
 * Sends each HTTP request on a new thread and reports the result on the main thread through a
 * RequestCallBack. The four public entry points differ only in method and in where the parameters
 * go (JSON body, form body or query string), and all of them funnel into request. request applies
 * the headers from HttpParams, writes the body, reads the response text and posts it back. A 2xx
 * status goes to onSuccess, any other status goes to onFailure with that status, and an exception
 * goes to onFailure with -1.
 */
package com.zallatix.nrbhttpbiz;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.kjframe.http.HttpParams;

/**
 * 网络请求：后台线程访问服务器，结果回到主线程。
 * 系统属性 nrb.server（如 http://127.0.0.1:8765）设置时，替换请求地址的协议、主机和端口。
 */
public class HttpBusiness {

    public interface RequestCallBack {
        void onSuccess(int requstCode, String decryptString);

        void onFailure(int requstCode, int errorNo, String strMsg);
    }

    /**
     * Bound to the main looper, so both callbacks run on the UI thread whichever worker finished.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** JSON 请求体 */
    public static void postHttp(int code, String url, HttpParams params, RequestCallBack callBack) {
        request("POST", code, url, "application/json; charset=utf-8", params.getJsonParams(), params, callBack);
    }

    /** 表单请求体 */
    public static void postHttp2(int code, String url, HttpParams params, RequestCallBack callBack) {
        request("POST", code, url, "application/x-www-form-urlencoded; charset=utf-8",
                encode(params.getUrlParams()), params, callBack);
    }

    /** 参数放在地址中 */
    public static void postHttp3(int code, String url, HttpParams params, RequestCallBack callBack) {
        String query = encode(params.getUrlParams());
        // Joins with & when the url already has a query, e.g. a url ending in ?x=1 with k=v gets
        // &k=v appended; with no params, a bare ? or & is left at the end. No Content-Type is set
        // and no body is written.
        request("POST", code, url + (url.contains("?") ? "&" : "?") + query, null, null, params, callBack);
    }

    /** JSON 请求体，PUT */
    public static void putHttp(int code, String url, HttpParams params, RequestCallBack callBack) {
        request("PUT", code, url, "application/json; charset=utf-8", params.getJsonParams(), params, callBack);
    }

    /**
     * getFile keeps only the path and query, so with nrb.server set to S, a url whose path and
     * query are /a/b?x=1 becomes S/a/b?x=1. If the property is unset or empty, or the url cannot
     * be parsed, the url is returned unchanged.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("nrb.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        try {
            return server + new URL(url).getFile();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Joins the entries as key=value pairs separated by &, each part URL-encoded as UTF-8, in the
     * map's iteration order; a null value becomes empty, e.g. q="a b" and r=null give q=a+b&r=.
     */
    private static String encode(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void request(final String method, final int code, final String url, final String contentType,
                                final String body, final HttpParams params, final RequestCallBack callBack) {
        // One new thread per call, so requests run in parallel with no queue or limit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String text;
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
                    con.setRequestMethod(method);
                    // 10 s to connect and 20 s to read; hitting either throws, and the caller gets
                    // -1 through onFailure.
                    con.setConnectTimeout(10 * 1000);
                    con.setReadTimeout(20 * 1000);
                    // Headers from params are set first, so when contentType is not null it
                    // overwrites any Content-Type header among them.
                    for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                        con.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (contentType != null) {
                        con.setRequestProperty("Content-Type", contentType);
                    }
                    // Output is opened for every call; with a null body nothing is written, as for
                    // postHttp3.
                    con.setDoOutput(true);
                    OutputStream out = con.getOutputStream();
                    if (body != null) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    out.close();
                    status = con.getResponseCode();
                    // getInputStream throws for statuses of 400 and above, so the error stream is
                    // read instead; when that is null, the status line's message becomes the text.
                    InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
                    text = in == null ? con.getResponseMessage() : read(in);
                } catch (final Exception e) {
                    // Any exception, including one thrown while reading the body after a status
                    // arrived, reaches the callback as errorNo -1 with the exception message, or
                    // with the word null when it has none.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(code, -1, String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                }
                final int resultStatus = status;
                final String resultText = text;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. 204 goes to onSuccess with the response text, while 304 or 404 goes
                        // to onFailure with that status as errorNo and the body or message as
                        // text.
                        if (resultStatus >= 200 && resultStatus < 300) {
                            callBack.onSuccess(code, resultText);
                        } else {
                            callBack.onFailure(code, resultStatus, resultText);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads to the end in 4096-byte chunks and decodes the whole buffer as UTF-8 at once, so a
     * multibyte character split across chunks still decodes intact.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            bytes.write(buf, 0, len);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
