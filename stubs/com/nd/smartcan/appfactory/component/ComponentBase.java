package com.nd.smartcan.appfactory.component;

import android.content.Context;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Stand-in for the AppFactory host's component base. The host (AppFactory) attaches the id,
 * environment and config read from the app's component config, then runs the life cycle.
 */
public abstract class ComponentBase {

    private Context mContext;
    private String mId;
    private ProtocolConstant.ENV_TYPE mEnv = ProtocolConstant.ENV_TYPE.FORMAL;
    private IConfigBean mConfigBean;

    /** Called by the host before onInit. */
    public final void attach(Context context, String id, ProtocolConstant.ENV_TYPE env, IConfigBean configBean) {
        mContext = context;
        mId = id;
        mEnv = env;
        mConfigBean = configBean;
    }

    public abstract void onInit();

    public void afterInit() {
    }

    public abstract void onDestroy();

    public abstract void goPage(Context context, PageUri pageUri);

    public abstract void goPageForResult(PageUri pageUri, ICallBackListener callBackListener);

    public abstract PageWrapper getPage(Context context, PageUri pageUri);

    public void loginEvent(MapScriptable param) {
    }

    public void loginInEvent(MapScriptable param) {
    }

    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        return null;
    }

    /** Called by the host to hand an event to this component. */
    public final MapScriptable dispatchEvent(Context context, String methodName, MapScriptable param) {
        return receiveEvent(context, methodName, param);
    }

    public Context getContext() {
        return mContext;
    }

    public String getId() {
        return mId;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnv;
    }

    public IConfigBean getComponentConfigBean() {
        return mConfigBean;
    }

    public String getProperty(String key) {
        return mConfigBean == null ? null : mConfigBean.getProperty(key, null);
    }

    public int getPropertyInt(String key, int defaultValue) {
        return mConfigBean == null ? defaultValue : mConfigBean.getPropertyInt(key, defaultValue);
    }
}
