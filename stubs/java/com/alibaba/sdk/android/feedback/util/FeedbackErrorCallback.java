/* Stand-in for the Aliyun feedback SDK (not served here; a feedback service): told of a feedback error. */
package com.alibaba.sdk.android.feedback.util;

import android.content.Context;

public interface FeedbackErrorCallback {
    void onError(Context context, String errorMessage, ErrorCode type);
}
