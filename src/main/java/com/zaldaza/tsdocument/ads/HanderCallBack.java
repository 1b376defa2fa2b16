package com.zaldaza.tsdocument.ads;

/**
 * AdsTask passes 0 when an ad flow is finished, and 1 when both banner units failed.
 */
public interface HanderCallBack {
    void result(int code);
}
