/* Stand-in for the Acp permission library (not served by any registry here): the answer to a
   permission request. */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
