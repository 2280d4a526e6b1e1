/*
 * Transfer states a chat file moves through, plus an unknown state.
 */
package com.nd.module_im.chatfilelist.bean;

/**
 * 聊天文件的传输状态
 */
public enum FileState {
    TRANSMIT_UNSTART, TRANSMITTING, TRANSMIT_PAUSE, TRANSMIT_SUCCESS, TRANSMIT_FAIL, UNKOWN
}
