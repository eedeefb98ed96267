/*
 * Callback contract through which a picker reports the chosen file paths or a cancellation.
 */
package com.bi.mobile.plugins.imageVideoPicker;

import java.util.List;

public interface ImagePickerCallback {
    //选择成功
    void takeSuccess(List<String> paths);
    void takeCancel();
}
