/*
 * Carries an error code and message, both strings, as public fields.
 */
package com.synezo.one_click_login_plugin;

public class ErrorInfo {
    public String errorCode;
    public String errorMessage;
}
