/*
 * Bundles the result of a user authentication: a response value wrapping an APUser, plus the
 * Cognito identity id, the Cognito access token and the password. All four are set only in the
 * constructor and have no setters. The getters return them as stored, with no defaulting, so any
 * of them comes back null if null was passed in.
 */
package com.raltetor.autopetsandroid.horizontal.models.horizontal;

import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;

public class APAuthenticatedUserResponse {
    // Properties
    // =================================================================================================================
    private APResponseValue<APUser> responseValue;
    private String cognitoIdentityId;
    private String cognitoAccessToken;
    private String password;

    // Constructor
    // =================================================================================================================
    public APAuthenticatedUserResponse(APResponseValue<APUser> responseValue, String cognitoIdentityId, String cognitoAccessToken, String password) {
        this.responseValue = responseValue;
        this.cognitoIdentityId = cognitoIdentityId;
        this.cognitoAccessToken = cognitoAccessToken;
        this.password = password;
    }

    // Getters
    // =================================================================================================================
    public APResponseValue<APUser> getResponseValue() {
        return this.responseValue;
    }

    public String getCognitoIdentityId() {
        return this.cognitoIdentityId;
    }

    public String getCognitoAccessToken() {
        return this.cognitoAccessToken;
    }

    public String getPassword() {
        return this.password;
    }
}
