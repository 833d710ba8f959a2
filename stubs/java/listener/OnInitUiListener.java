/* Stand-in for the UpdateAppUtils library (not served by any registry here): lets the app fill in a
   custom update dialog's view. */
package listener;

import android.view.View;

import model.UiConfig;
import model.UpdateConfig;

public interface OnInitUiListener {
    void onInitUpdateUi(View view, UpdateConfig updateConfig, UiConfig uiConfig);
}
