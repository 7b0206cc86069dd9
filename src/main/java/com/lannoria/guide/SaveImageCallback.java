/*
 * Result of a save: success gets the file name, error the failure text.
 */
package com.lannoria.guide;

/**
 * Answer of GuideUtils.saveQUp/saveQNext.
 */
public interface SaveImageCallback {
    void success(String fileName);

    void error(String errMsg);
}
