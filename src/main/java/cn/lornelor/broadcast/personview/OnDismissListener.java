/*
 * Declares one dismiss callback that receives the SVProgressHUD instance.
 */
package cn.lornelor.broadcast.personview;

public interface OnDismissListener {
    void onDismiss(SVProgressHUD v);
}
