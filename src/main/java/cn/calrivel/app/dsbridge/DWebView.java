/*
 * Routes calls between page script and native objects. Page calls enter through
 * BridgeInterface.call, and dispatch resolves them by namespace and method name through
 * reflection, answering at once or later through ScriptCompletionHandler. Native calls go out
 * through callHandler, which numbers each call and keeps its OnReturnValue in handlerMap until the
 * page answers through returnValue. Scripts wait in callQueue until dsinit, and script runs and
 * handler callbacks are posted to the main looper because JavaScript interface methods run off the
 * UI thread.
 */
package cn.calrivel.app.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 JS 桥的 WebView。
 * 页面调原生：window._dsbridge.call("命名空间.方法名", '{"data":参数,"_dscbstub":"回调函数名"}')，
 * 调到 addJavascriptObject 加入的对象上带 @JavascriptInterface 的同名方法：
 * method(Object) 为同步，返回 {"code":0,"data":返回值}；method(Object, CompletionHandler) 为异步，
 * 结果通过 window[回调函数名]({"code":0,"data":值}) 送回页面。
 * 原生调页面：callHandler 执行 window._handleMessageFromNative({"method","callbackId","data"})，
 * 页面用 _dsb.returnValue({"id","data","complete"}) 回传结果；页面调 _dsb.dsinit 之前的调用先排队。
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    /**
     * Maps namespace to object. The empty-string key holds an object added with a null namespace,
     * and a second add under the same namespace replaces the first.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    /**
     * Pending page replies keyed by callback id. An entry stays until a reply marked complete
     * removes it.
     */
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    /**
     * 页面桥接就绪前的 callHandler 调用；就绪后为 null
     */
    private List<String> callQueue = new ArrayList<>();
    /**
     * Incremented before use, so the first id is 1.
     */
    private int callID = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Only this object is registered with the WebView itself. The _dsb object is just an entry
        // in the namespace map, so the page reaches it as _dsbridge.call("_dsb.dsinit", ...).
        super.addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
        addJavascriptObject(new InnerJavascriptInterface(), "_dsb");
    }

    /**
     * 加入供页面调用的对象，namespace 为 null 时方法名不带前缀
     */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /**
     * 调用页面里注册的 handler，页面返回的值交给 handler（主线程）
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        // Arguments go into a JSON array that is sent as its string form. For example, args {1,
        // "a"} becomes data "[1,\"a\"]", which the page has to parse.
        JSONArray data = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                data.put(arg);
            }
        }
        int id = ++callID;
        // Without a handler the id is still used up, but nothing is stored, so any reply the page
        // sends for it is ignored.
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", data.toString());
        } catch (JSONException e) {
            Log.e(TAG, "callHandler", e);
        }
        String script = "window._handleMessageFromNative(" + info + ")";
        // Before dsinit the script is only queued. Once dsinit sets callQueue to null, every later
        // call runs at once.
        if (callQueue != null) {
            callQueue.add(script);
        } else {
            runScript(script);
        }
    }

    private void runScript(String script) {
        // evaluateJavascript must run on the UI thread, so the call is always posted; its result
        // is discarded.
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    /**
     * 页面调原生的总入口
     */
    private String dispatch(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            // Starts as a failure, so any early return or exception before a successful invoke
            // reports code -1.
            ret.put("code", -1);
            String name = methodName.trim();
            // Splits at the last dot: "a.b.c" gives namespace "a.b" and method "c". Both "foo" and
            // ".foo" (dot at index 0) give namespace "" with the whole name as the method.
            int dot = name.lastIndexOf('.');
            String namespace = dot > 0 ? name.substring(0, dot) : "";
            String method = dot > 0 ? name.substring(dot + 1) : name;
            Object jsb = javaScriptNamespaceInterfaces.get(namespace);
            if (jsb == null) {
                Log.e(TAG, "no object for namespace: " + namespace);
                return ret.toString();
            }
            // A null or empty argument string parses as "{}", which leaves both data and the
            // callback name absent.
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            Object arg = args.opt("data");
            if (arg == JSONObject.NULL) {
                arg = null;
            }
            // Stays null when the page sends no callback name, and ScriptCompletionHandler then
            // sends nothing back.
            String callback = args.optString("_dscbstub", null);

            Method target;
            boolean async;
            try {
                // The two-argument form is tried first, so when both overloads exist the async one
                // wins.
                target = jsb.getClass().getMethod(method, Object.class, CompletionHandler.class);
                async = true;
            } catch (NoSuchMethodException e) {
                // If neither form exists this throws NoSuchMethodException, which the outer catch
                // logs, leaving code -1.
                target = jsb.getClass().getMethod(method, Object.class);
                async = false;
            }
            // getMethod finds any public method, so this check is what limits page access to
            // annotated methods.
            if (target.getAnnotation(JavascriptInterface.class) == null) {
                Log.e(TAG, "method is not a @JavascriptInterface: " + name);
                return ret.toString();
            }
            target.setAccessible(true);
            if (async) {
                // Returns code 0 right away with no data; the real result reaches the page later
                // through the callback.
                target.invoke(jsb, arg, new ScriptCompletionHandler(callback));
                ret.put("code", 0);
            } else {
                Object result = target.invoke(jsb, arg);
                ret.put("code", 0);
                // A null result leaves the key out, because JSONObject.put with a null value
                // removes the mapping.
                ret.put("data", result);
            }
        } catch (Exception e) {
            // An exception thrown inside the target method also lands here, wrapped by reflection.
            Log.e(TAG, "call " + methodName + " failed", e);
        }
        return ret.toString();
    }

    /**
     * 异步方法的结果送回页面的回调函数；完成后删除这个回调
     */
    private class ScriptCompletionHandler implements CompletionHandler<Object> {
        private final String callback;

        ScriptCompletionHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        /**
         * A final result builds, for example, cb({"code":0,"data":5});delete window.cb. Progress
         * updates leave out the delete, so the callback survives for more calls.
         */
        private void send(Object value, boolean complete) {
            if (callback == null) {
                return;
            }
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("data", value);
            } catch (JSONException e) {
                Log.e(TAG, "complete", e);
            }
            String script = callback + "(" + ret + ");";
            if (complete) {
                script += "delete window." + callback;
            }
            runScript(script);
        }
    }

    /**
     * The page sees only its call method, as window._dsbridge.call.
     */
    public class BridgeInterface {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return dispatch(methodName, argStr);
        }
    }

    /**
     * 桥接自己用的方法，命名空间 _dsb
     */
    public class InnerJavascriptInterface {

        /**
         * 页面桥接就绪，执行排队的 callHandler
         */
        @JavascriptInterface
        public Object dsinit(Object args) {
            // Queued scripts run in the order they were added. The swap to null happens on the
            // main thread, after which callHandler stops queueing.
            mainHandler.post(() -> {
                List<String> queue = callQueue;
                callQueue = null;
                if (queue != null) {
                    for (String script : queue) {
                        evaluateJavascript(script, null);
                    }
                }
            });
            return null;
        }

        /**
         * 页面回传 callHandler 的结果：{"id":callbackId,"data":值,"complete":true}
         */
        @JavascriptInterface
        @SuppressWarnings("unchecked")
        public Object returnValue(Object args) {
            // dispatch passes the parsed data here. If the page sends anything other than an
            // object, the cast throws, and dispatch reports code -1.
            JSONObject obj = (JSONObject) args;
            // A missing id reads as 0, which no call uses, since ids start at 1.
            int id = obj.optInt("id");
            Object data = obj.opt("data");
            boolean complete = obj.optBoolean("complete", true);
            mainHandler.post(() -> {
                // A final reply removes the handler, so later replies with this id are dropped; a
                // progress reply leaves it registered.
                OnReturnValue handler = complete ? handlerMap.remove(id) : handlerMap.get(id);
                if (handler != null) {
                    handler.onValue(data == JSONObject.NULL ? null : data);
                }
            });
            return null;
        }
    }
}
