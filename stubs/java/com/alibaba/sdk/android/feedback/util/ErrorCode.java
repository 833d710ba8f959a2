/* Stand-in for the Aliyun feedback SDK (not served here; a feedback service): the kind of a feedback error; the stand-in raises none. */
package com.alibaba.sdk.android.feedback.util;

public enum ErrorCode {
}
