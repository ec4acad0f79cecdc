/*
 * Contract for showing toasts and a progress dialog from a screen.
 */
package com.teldeto.xiaovo.ui;

public interface IPrompt {
    void showToast(String text);

    void showToastResId(int resId);

    void showProgressDialog(String text);

    void showAlertToast(String text);

    void dismissProgressDialog();
}
