package com.teldeto.xiaovo.ui;

/**
 * Shows notices, prompts and warnings to the user, and hides the current prompt.
 */
public interface IPrompt {
    void showNotice(String text);

    void showPrompt(int resId);

    void showPrompt(String text);

    void showWarning(String text);

    void hidePrompt();
}
