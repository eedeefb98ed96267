/*
 * Reports the outcome of a photo pick or capture: success with images, failure with a message, or
 * cancellation.
 */
package com.bi.mobile.plugins.phone;

import org.devio.takephoto.model.TResult;

/** 选照相插件的回调 **/
public interface MPhotoCallback {
    void takeSuccess(TResult result);
    void takeFail(TResult result, String msg);
    void takeCancel();
}
