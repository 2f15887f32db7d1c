/*
 * Empty class with only a no-argument constructor and no fields.
 */
package com.synezo.one_click_login_plugin;

public class LoginState {

    public LoginState() {

    }
}
