package com.nd.smartcan.appfactory;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AppFactory host shell. It reads the component config (assets/components.json),
 * creates each component by class name, runs onInit then afterInit, and routes
 * {@code cmp://<component id>/<page>?<query>} links, events and login to the components.
 */
public class AppFactory {

    private static final String TAG = "AppFactory";
    public static final String CONFIG_FILE = "components.json";

    private static AppFactory sInstance = new AppFactory();

    private final Map<String, ComponentBase> mComponents = new LinkedHashMap<>();

    public static AppFactory instance() {
        return sInstance;
    }

    /** Reads the component config and starts every component it names. */
    public void init(Context context) {
        mComponents.clear();
        AppContextUtils.init(context);
        try {
            JSONArray list = new JSONObject(readAsset(context, CONFIG_FILE)).getJSONArray("components");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                String id = item.getString("id");
                ComponentBase component = (ComponentBase) Class.forName(item.getString("class")).newInstance();
                ProtocolConstant.ENV_TYPE env = ProtocolConstant.ENV_TYPE.valueOf(item.optString("environment", "FORMAL"));
                component.attach(context, id, env, new JsonConfigBean(item.optJSONObject("properties")));
                addComponent(id, component);
            }
        } catch (Exception e) {
            throw new IllegalStateException("component config: " + e.getMessage(), e);
        }
        for (ComponentBase component : mComponents.values()) {
            component.onInit();
        }
        for (ComponentBase component : mComponents.values()) {
            component.afterInit();
        }
    }

    /** Registers a started component under its id, replacing any earlier one. */
    public void addComponent(String id, ComponentBase component) {
        mComponents.put(id, component);
    }

    public ComponentBase getComponent(String id) {
        return mComponents.get(id);
    }

    public void goPage(Context context, String pageUrl) {
        PageUri pageUri = new PageUri(pageUrl);
        ComponentBase component = mComponents.get(pageUri.getComponentId());
        if (component == null) {
            Log.w(TAG, "no component for " + pageUrl);
            return;
        }
        component.goPage(context, pageUri);
    }

    /** Opens a page whose result goes back to the listener's activity. */
    public void goPageForResult(String pageUrl, ICallBackListener callBackListener) {
        PageUri pageUri = new PageUri(pageUrl);
        ComponentBase component = mComponents.get(pageUri.getComponentId());
        if (component == null) {
            Log.w(TAG, "no component for " + pageUrl);
            return;
        }
        component.goPageForResult(pageUri, callBackListener);
    }

    /**
     * Hands the event to every component; a cmp link as the event name goes to the component it
     * names only. Returns the last non-null answer.
     */
    public MapScriptable triggerEvent(Context context, String eventName, MapScriptable param) {
        MapScriptable result = null;
        PageUri pageUri = new PageUri(eventName);
        ComponentBase target = mComponents.get(pageUri.getComponentId());
        for (ComponentBase component : mComponents.values()) {
            if (target != null && component != target) {
                continue;
            }
            MapScriptable answer = component.dispatchEvent(context, eventName, param);
            if (answer != null) {
                result = answer;
            }
        }
        return result;
    }

    /** A user signed in: each component's login hooks run. */
    public void login(MapScriptable param) {
        for (ComponentBase component : mComponents.values()) {
            component.loginEvent(param);
            component.loginInEvent(param);
        }
    }

    public void destroy() {
        for (ComponentBase component : mComponents.values()) {
            component.onDestroy();
        }
        mComponents.clear();
    }

    private static String readAsset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static class JsonConfigBean implements IConfigBean {
        private final JSONObject mProperties;

        JsonConfigBean(JSONObject properties) {
            mProperties = properties == null ? new JSONObject() : properties;
        }

        /** A value "${name}" is the system property of that name, so a run can point it somewhere. */
        @Override
        public String getProperty(String key, String defaultValue) {
            String value = mProperties.has(key) ? mProperties.optString(key) : defaultValue;
            if (value != null && value.startsWith("${") && value.endsWith("}")) {
                value = System.getProperty(value.substring(2, value.length() - 1), "");
            }
            return value;
        }

        @Override
        public int getPropertyInt(String key, int defaultValue) {
            return mProperties.optInt(key, defaultValue);
        }

        @Override
        public boolean getPropertyBool(String key, boolean defaultValue) {
            return mProperties.optBoolean(key, defaultValue);
        }
    }
}
