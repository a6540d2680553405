/*
 * Stores the signed-in user's id and password and the Cognito identity id and access token in one
 * private SharedPreferences file. Only the password goes through APSecurityController, with its
 * preference key used as the key-store alias. Each write commits synchronously, and writing null
 * removes the key instead. Reads turn absent values into null: a missing or empty string, or an id
 * of zero or less. The preferences object is fetched when the class loads, so APApp.getApp() must
 * already return the app by then.
 */
package com.raltetor.autopetsandroid.horizontal.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

public class APPreferenceController {

    private abstract static class Constant {
        static final String DEFAULT_NAME = "ap_shared_preferences";
    }

    private abstract static class Key {
        static final String AUTHENTICATED_USER_PASSWORD = "encrypted_user_password";
        static final String AUTHENTICATED_COGNITO_IDENTITY_ID = "authenticated_cognito_identity_id";
        static final String AUTHENTICATED_COGNITO_ACCESS_TOKEN = "authenticated_cognito_access_token";
        static final String AUTHENTICATED_USER_ID = "authenticated_user_id";
    }

    private static SharedPreferences sharedPreferences =
            APApp.getApp().getSharedPreferences(Constant.DEFAULT_NAME, Context.MODE_PRIVATE);

    static void setAuthenticatedUserId(Integer userId) {
        setInt(Key.AUTHENTICATED_USER_ID, userId);
    }

    static void setAuthenticatedUserPasswordWithEncryption(String password) {
        setString(Key.AUTHENTICATED_USER_PASSWORD, password, true);
    }

    static void setAuthenticatedCognitoIdentityId(String identityId) {
        setString(Key.AUTHENTICATED_COGNITO_IDENTITY_ID, identityId, false);
    }

    static void setAuthenticatedCognitoAccessToken(String tokenString) {
        setString(Key.AUTHENTICATED_COGNITO_ACCESS_TOKEN, tokenString, false);
    }

    @Nullable
    static Integer getAuthenticatedUserId() {
        // getInt falls back to 0 for a missing key, so an absent id and a stored 0 or -5 all come
        // back as null; a stored 42 comes back as 42.
        int idInt = getInt(Key.AUTHENTICATED_USER_ID);
        return idInt <= 0 ? null : idInt;
    }

    @Nullable
    static String getAuthenticatedUserPassword(boolean decrypt) {
        return getString(Key.AUTHENTICATED_USER_PASSWORD, decrypt);
    }

    @Nullable
    static String getAuthenticatedCognitoIdentityId() {
        return getString(Key.AUTHENTICATED_COGNITO_IDENTITY_ID);
    }

    @Nullable
    static String getAuthenticatedCognitoAccessToken() {
        return getString(Key.AUTHENTICATED_COGNITO_ACCESS_TOKEN);
    }

    @SuppressLint("ApplySharedPref")
    private static void setInt(String key, Integer value) {
        if (value == null) {
            remove(key);
            return;
        }
        // commit writes to disk before returning, which is why the ApplySharedPref lint warning is
        // suppressed; apply would defer the write.
        sharedPreferences.edit().putInt(key, value).commit();
    }

    private static int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    @SuppressLint("ApplySharedPref")
    private static void setString(String key, String value, boolean encrypt) {
        if (value == null) {
            remove(key);
            return;
        }
        // When encrypt is true, the value is passed through APSecurityController.encrypt before
        // storing, so the Base64 cipher text is what lands under the key.
        String storedValue = encrypt ? APSecurityController.encrypt(key, APMethod.get(value, "")) : APMethod.get(value, "");
        sharedPreferences.edit().putString(key, storedValue).commit();
    }

    @Nullable
    private static String getString(String key) {
        return getString(key, false);
    }

    @Nullable
    private static String getString(String key, boolean decrypt) {
        // Missing keys default to "", so a stored empty string reads back as null just like an
        // absent one; decryption runs only on non-empty values.
        String storedValue = sharedPreferences.getString(key, "");
        if (storedValue.isEmpty()) {
            return null;
        } else {
            return decrypt ? APSecurityController.decrypt(key, storedValue) : storedValue;
        }
    }

    @SuppressLint("ApplySharedPref")
    private static void remove(String key) {
        sharedPreferences.edit().remove(key).commit();
    }
}
