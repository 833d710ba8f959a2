/* Stand-in for the JsBridge library (not served by any registry here): a WebView whose page and
   native code call each other's handlers by name. The page side is a small script installed after
   each load (window.WebViewJavascriptBridge with callHandler / registerHandler); it reaches the
   native side through a JavaScript interface, and handleMessageFromPage is that entry point. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String NATIVE = "WebViewJavascriptBridgeNative";
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=window." + NATIVE + ",cbs={},hs={},id=0;"
            + "window.WebViewJavascriptBridge={init:function(){},"
            + "registerHandler:function(h,f){hs[h]=f;},"
            + "callHandler:function(h,d,cb){var c='js_'+(id++);if(cb)cbs[c]=cb;"
            + "n.send(h,typeof d==='string'?d:JSON.stringify(d),c);},"
            + "_fromNative:function(c,h,d){var f=hs[h];if(f)f(d,function(r){n.response(c,String(r));});},"
            + "_response:function(c,d){var f=cbs[c];delete cbs[c];if(f)f(d);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private long callbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageSide(), NATIVE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    void injectBridge() {
        runScript(BRIDGE_JS);
    }

    /** Scripts run on the main thread; answers may come from any thread. */
    private void runScript(final String script) {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler handlerName; its answer reaches callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "native_" + (++callbackId);
        if (callBack != null) {
            responseCallbacks.put(id, callBack);
        }
        runScript("WebViewJavascriptBridge._fromNative(" + JSONObject.quote(id) + ","
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data == null ? "" : data) + ")");
    }

    /**
     * A call from the page: runs the handler registered under handlerName with data, and hands its
     * answer to function. Returns false when no handler has that name.
     */
    public boolean handleMessageFromPage(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return false;
        }
        handler.handler(data, function);
        return true;
    }

    /** The object the page script calls; its calls arrive off the main thread. */
    private class PageSide {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String jsCallbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(handlerName, data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            runScript("WebViewJavascriptBridge._response(" + JSONObject.quote(jsCallbackId)
                                    + "," + JSONObject.quote(answer == null ? "" : answer) + ")");
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String id, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = responseCallbacks.remove(id);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
