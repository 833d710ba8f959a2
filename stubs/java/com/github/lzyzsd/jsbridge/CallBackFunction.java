/* Stand-in for the JsBridge library (not served by any registry here): receives the answer of a
   bridge call. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
