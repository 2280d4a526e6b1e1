/*
 * Base for the pages IMComponent routes to. getPageName is the key compared with the request's
 * page name, and goPageForResult handles the matched request.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * IM组件页面：按页面名接收宿主的页面请求
 */
public abstract class CompPage_Base {

    public abstract String getPageName();

    public abstract void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener);
}
