/* Stand-in for the UpdateAppUtils library (not served by any registry here): the update dialog's
   look: a custom layout (uiType "CUSTOM") and the update button's text. */
package model;

public class UiConfig {
    private String uiType;
    private Integer customLayoutId;
    private String updateBtnText;

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public Integer getCustomLayoutId() {
        return customLayoutId;
    }

    public void setCustomLayoutId(Integer customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    public String getUpdateBtnText() {
        return updateBtnText;
    }

    /** Shown on the update button; set during a download, it shows from the next progress step. */
    public void setUpdateBtnText(String updateBtnText) {
        this.updateBtnText = updateBtnText;
    }
}
