package com.lannoria.guide;

/**
 * Answer of GuideDialog.guideDialog: show() once a dialog is up, failed(reason) when none is shown.
 */
public interface ShowGuideCallback {
    void show();

    void failed(String msg);
}
