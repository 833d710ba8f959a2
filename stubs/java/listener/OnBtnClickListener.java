/* Stand-in for the UpdateAppUtils library (not served by any registry here): a dialog button's
   click; returning true keeps the dialog's own action (closing it) from running. */
package listener;

public interface OnBtnClickListener {
    boolean onClick();
}
