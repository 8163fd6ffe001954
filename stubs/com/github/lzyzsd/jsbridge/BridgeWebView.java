// Stand-in for com.github.lzyzsd:jsbridge (JitPack only, not served here): a WebView with a two-way
// bridge between its page and Java. The page gets window.WebViewJavascriptBridge with
// callHandler(name, data, callback) and registerHandler(name, fn); Java registers handlers with
// registerHandler and calls the page's with callHandler. Page-to-Java messages go through a
// JavaScript interface (send / response), Java-to-page messages through javascript: URLs.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String INTERFACE = "WebViewJavascriptBridgeNative";
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},n=0;window.WebViewJavascriptBridge={"
            + "registerHandler:function(a,f){h[a]=f;},"
            + "callHandler:function(a,d,f){var id='';if(f){id='cb_'+(++n);c[id]=f;}" + INTERFACE + ".send(a,d==null?'':String(d),id);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var f=c[m.responseId];delete c[m.responseId];if(f)f(m.responseData);return;}"
            + "var f=h[m.handlerName];var r=function(d){if(m.callbackId)" + INTERFACE + ".response(m.callbackId,d==null?'':String(d));};"
            + "if(f)f(m.data,r);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), INTERFACE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadUrl("javascript:" + BRIDGE_JS);
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler; its answer, if any, goes to responseCallback. */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        try {
            JSONObject m = new JSONObject();
            m.put("handlerName", handlerName);
            m.put("data", data);
            if (responseCallback != null) {
                String id = "java_cb_" + (++nextCallbackId);
                callbacks.put(id, responseCallback);
                m.put("callbackId", id);
            }
            toPage(m);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void toPage(JSONObject message) {
        final String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        main.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(js);
            }
        });
    }

    /** What the page calls through the JavaScript interface. */
    public class NativeSide {
        /** The page calls a Java handler; callbackId is empty when the page wants no answer. */
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            if (callbackId == null || callbackId.isEmpty()) {
                                return;
                            }
                            try {
                                JSONObject m = new JSONObject();
                                m.put("responseId", callbackId);
                                m.put("responseData", answer);
                                toPage(m);
                            } catch (org.json.JSONException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                }
            });
        }

        /** The page answers a call that Java made with callHandler. */
        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction f = callbacks.remove(callbackId);
                    if (f != null) {
                        f.onCallBack(data);
                    }
                }
            });
        }
    }
}
