/*
 * Entry point the app factory calls for this IM component. Only page requests that return a result
 * are handled: each goes to the first registered page whose name matches. Plain page opens do
 * nothing here, and page lookups return null.
 */
package com.nd.module_im;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Base;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContacts;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * IM组件：把需要返回结果的页面请求交给同名的组件页面
 */
public class IMComponent extends ComponentBase {
    /**
     * Pages are searched in array order. Only the contacts chooser is registered.
     */
    private final CompPage_Base[] mCompPages = {new CompPage_ChoseContacts()};

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        // If no entry matches the page name, the method returns without calling the listener.
        for (CompPage_Base compPage : mCompPages) {
            if (compPage.getPageName().equals(pageUri.getPageName())) {
                compPage.goPageForResult(pageUri, callBackListener);
                return;
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }
}
