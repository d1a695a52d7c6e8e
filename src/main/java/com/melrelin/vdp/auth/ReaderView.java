package com.melrelin.vdp.auth;

import java.util.HashMap;

/**
 * Host of the account screens: logs in, registers, sends password reminders and updates the user,
 * each from a string map of request parameters.
 */
public interface ReaderView extends WebViewClientProvider {
    void showProfile(String password);
    void updateUser(String userId, HashMap<String, String> params);
    void login(HashMap<String,String> params);
    void register(HashMap<String,String> params);
    void loginWithFacebook();
    void sendPasswordReminder(HashMap<String,String> params);


}
