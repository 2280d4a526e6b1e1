package com.nd.smartcan.appfactory.component;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * Stand-in for the AppFactory host's badge state of one page.
 */
public class BadgetStatus {

    private boolean mbVisible;
    private String mstrMessage;
    private ProtocolConstant.TYPE_BADGET mType;
    private boolean mbOpenAnimation;

    public void setIsVisible(boolean bVisible) {
        mbVisible = bVisible;
    }

    public boolean isVisible() {
        return mbVisible;
    }

    public void setMessage(String strMessage) {
        mstrMessage = strMessage;
    }

    public String getMessage() {
        return mstrMessage;
    }

    public void setType(ProtocolConstant.TYPE_BADGET type) {
        mType = type;
    }

    public void setOpenAnimation(boolean bOpenAnimation) {
        mbOpenAnimation = bOpenAnimation;
    }
}
