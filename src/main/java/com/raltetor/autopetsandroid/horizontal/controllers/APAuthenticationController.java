/*
 * Keeps the signed-in user's id, password and Cognito identity id and token in preferences, and
 * signs outgoing OkHttp requests with AWS Signature Version 4 using Cognito
 * developer-authenticated credentials. A sign-in response is stored by
 * didSignInAuthenticatedUserWithEncryptedCredentials, which also clears the cached AWS credentials
 * and clears a static flag. That flag lets the identity provider's next refresh reuse the stored
 * token instead of signing in again. RequestSigner copies each OkHttp request into an AWS
 * DefaultRequest, signs it and copies the resulting headers back. An authorization failure during
 * signing signs the user out, which notifies a single listener and posts a logout to the server.
 */
package com.raltetor.autopetsandroid.horizontal.controllers;

import android.content.Context;

import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APAuthenticatedUserResponse;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValue;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class APAuthenticationController {

    //Is Authenticated
    public static boolean isUserAuthenticated() {
        // A user counts as authenticated only when all four stored values are present. This check
        // passes false to the password getter, whereas refresh passes true.
        if (APPreferenceController.getAuthenticatedUserId() == null) {
            return false;
        }

        if (APPreferenceController.getAuthenticatedUserPassword(false) == null) {
            return false;
        }

        if (APPreferenceController.getAuthenticatedCognitoIdentityId() == null) {
            return false;
        }

        return APPreferenceController.getAuthenticatedCognitoAccessToken() != null;
    }

    //Sign In
    private static boolean isCognitoIdentityRefreshAllowed = true;

    public static boolean didSignInAuthenticatedUserWithEncryptedCredentials(APAuthenticatedUserResponse authenticatedUserResponse) {
        if (authenticatedUserResponse == null) {
            return false;
        }

        // Every field is checked before anything is written, so an incomplete response leaves the
        // stored sign-in state untouched.
        APUser user = getUser(authenticatedUserResponse);
        Integer id = (user == null ? null : user.getId());
        String password = authenticatedUserResponse.getPassword();
        if (user == null || id == null || password == null) {
            return false;
        }

        String identityId = authenticatedUserResponse.getCognitoIdentityId();
        String accessToken = authenticatedUserResponse.getCognitoAccessToken();
        if( identityId == null || accessToken == null )  {
            return false;
        }

        // The cached AWS credentials are dropped before the new identity is stored, so the next
        // signing call fetches credentials for this user and does not reuse a previous one's.
        RequestSigner.credentialProvider.clear();

        APDatabaseController.save(user);
        APPreferenceController.setAuthenticatedUserId(id);
        APPreferenceController.setAuthenticatedUserPasswordWithEncryption(password);
        APPreferenceController.setAuthenticatedCognitoIdentityId(identityId);
        APPreferenceController.setAuthenticatedCognitoAccessToken(accessToken);

        APAnalyticsController.setUserInfo(user);

        // A cleared flag makes the next refresh hand back the identity id and token stored above
        // instead of calling the server again; refresh sets it back to true.
        isCognitoIdentityRefreshAllowed = false;

        return true;
    }

    private static APUser getUser(APAuthenticatedUserResponse authenticatedUserResponse) {
        if (authenticatedUserResponse == null) {
            return null;
        }

        APResponseValue<APUser> responseValue = authenticatedUserResponse.getResponseValue();
        return responseValue == null ? null : responseValue.getValue();
    }

    //Sign Out
    public static void setUserSignOutListener( UserSignOutListening listener ) {
        // Only one listener is held. A new call replaces the old one, and null removes it.
        userSignOutListener = listener;
    }

    private static UserSignOutListening userSignOutListener;

    public static Integer getAuthenticatedUserId() {
        return APPreferenceController.getAuthenticatedUserId();
    }

    public static void signOutAuthenticatedUser() {
        // The id is read before the stored values are cleared, because the logout request below
        // needs it.
        Integer userId = APPreferenceController.getAuthenticatedUserId();
        APPreferenceController.setAuthenticatedUserId(null);
        APPreferenceController.setAuthenticatedUserPasswordWithEncryption(null);
        APPreferenceController.setAuthenticatedCognitoIdentityId(null);
        APPreferenceController.setAuthenticatedCognitoAccessToken(null);
        // When nobody was signed in, the listener is not called and no logout is posted, but the
        // stored values are still cleared.
        if( userId == null ) {
            return;
        }

        if (userSignOutListener != null) {
            userSignOutListener.onUserSignOut();
        }

        // The device id arrives through a callback, and success and failure of the logout both end
        // in onSignOutResponse.
        APDeviceController.getDeviceIdentifier(deviceID ->
                APServerController.postLogout(userId, deviceID, new APResponseSuccessErrorHandling<APResponseError>() {
                    @Override
                    public void onSuccess() {
                        onSignOutResponse();
                    }

                    @Override
                    public void onFailure(APResponseError errorResponse) {
                        onSignOutResponse();
                    }
                }));
    }

    private static void onSignOutResponse() {
        // If another user signed in while the logout was in flight, that user's credentials are
        // kept instead of cleared.
        if (isUserAuthenticated()) {
            return;
        }

        RequestSigner.credentialProvider.clear();
    }

    public interface UserSignOutListening {
        void onUserSignOut();
    }

    abstract static class RequestSigner {
        /**
         * Built once with the configured region and the "execute-api" service name.
         */
        private static final AWS4Signer requestSigner = new AWS4Signer() {
            {
                setRegionName(AWSConstant.getRegionFromBuildConfig().getName());
                setServiceName(AWSConstant.COGNITO_NAME_SERVICE);
            }
        };
        private static AWSCredentialProvider credentialProvider = new AWSCredentialProvider(APApp.getApp());

        static Request getSignedRequest(Request request) throws IOException {
            try {
                // The canonical URL is used both for signing and for the request that is sent, so
                // the signed path matches the one actually sent.
                HttpUrl canonicalURL = getCanonicalURL(request.url());
                final Request.Builder signedRequestBuilder = request.newBuilder().url(canonicalURL);

                DefaultRequest<Map<String, String>> awsRequest = getMockedAWSRequest(
                        HttpMethodName.valueOf(request.method()),
                        canonicalURL,
                        request.body());

                // getCredentials can call AWSIdentityProvider.refresh, which may sign in over the
                // network on this thread.
                requestSigner.sign(awsRequest, credentialProvider.getCredentials());
                // Headers added by the signer, such as the authorization and date headers, are
                // copied onto the OkHttp request. header() replaces any existing header of the
                // same name.
                for (Map.Entry<String, String> formElement : awsRequest.getHeaders().entrySet())
                    signedRequestBuilder.header(formElement.getKey(), formElement.getValue());

                return signedRequestBuilder.build();
            } catch (Exception e) {
                // Any failure is reported to Crashlytics. A Cognito NotAuthorizedException also
                // signs the user out, and in every failure case the original request is sent
                // unsigned.
                APAnalyticsController.trackException(e);
                if ( e instanceof NotAuthorizedException ) {
                    APAuthenticationController.signOutAuthenticatedUser();
                } else {
                    e.printStackTrace();
                }
            }

            return request;
        }

        private static DefaultRequest<Map<String, String>> getMockedAWSRequest(HttpMethodName httpMethodName, HttpUrl canonicalURL, RequestBody requestBody) throws IOException {
            final DefaultRequest<Map<String, String>> awsRequest = new DefaultRequest<>(AWSConstant.COGNITO_NAME_PROVIDER);
            awsRequest.setEndpoint(canonicalURL.uri());

            // Query parameters are copied across so the signature covers them.
            for (String parameterName : canonicalURL.queryParameterNames())
                awsRequest.addParameter(parameterName, canonicalURL.queryParameter(parameterName));

            awsRequest.setHttpMethod(httpMethodName);

            if (requestBody != null) {
                final Buffer buffer = new Buffer();
                // The body is read fully into memory for signing. For example, a 128-byte body
                // gives a Content-Length header of "128".
                requestBody.writeTo(buffer);
                awsRequest.setContent(new ByteArrayInputStream(buffer.readByteArray()));
                awsRequest.addHeader(Constant.HEADER_CONTENT_LENGTH, String.valueOf(requestBody.contentLength()));

                buffer.close();
            }

            return awsRequest;
        }

        private static HttpUrl getCanonicalURL(HttpUrl url) {
            if (url == null) {
                return new HttpUrl.Builder().build();
            }

            List<String> pathSegments = url.pathSegments();
            if ( pathSegments == null || pathSegments.isEmpty() ) {
                return url;
            }

            // A last path segment that is empty means the path ends in "/". For example,
            // /v1/robots has segments [v1, robots] and becomes /v1/robots/, while /v1/robots/ is
            // returned unchanged.
            boolean isPathFormattedCorrectly = pathSegments.get((url.pathSize() - 1)).isEmpty();
            return isPathFormattedCorrectly ? url : url.newBuilder().addPathSegment("").build();
        }
    }

    private static class AWSCredentialProvider extends CognitoCachingCredentialsProvider {
        AWSCredentialProvider(Context context) {
            super(context, new AWSIdentityProvider(), AWSConstant.getRegionFromBuildConfig());
        }

        private static class AWSIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {
            AWSIdentityProvider() {
                super(AWSConstant.ACCOUNT_ID, AWSConstant.IDENTITY_POOL_ID, AWSConstant.getRegionFromBuildConfig());
            }

            @Override
            public String getProviderName() {
                return AWSConstant.COGNITO_NAME_PROVIDER;
            }

            @Override
            public String refresh() {
                // The token is cleared first, so every path that returns null leaves no token
                // behind.
                setToken(null);

                // This is a one-shot skip set after a sign-in: it re-enables server sign-in for
                // later refreshes and returns the token that was just stored.
                if (!isCognitoIdentityRefreshAllowed) {
                    isCognitoIdentityRefreshAllowed = true;
                    return getAccessTokenAfterUpdatingValueSet();
                }

                try {
                    // The email comes from the stored user record looked up by the saved id.
                    String email = getAuthenticatedUserEmail();
                    String password = getAuthenticatedUserPassword();
                    if (email == null || password == null) {
                        return null;
                    }

                    // This is a synchronous server sign-in. On success the new tokens are written
                    // to preferences, and they are then pushed into this provider.
                    APAuthenticatedUserResponse authenticatedUserResponse = APServerController.postSignIn(email, password);
                    if (didSignInAuthenticatedUserWithEncryptedCredentials(authenticatedUserResponse)) {
                        return getAccessTokenAfterUpdatingValueSet();
                    }
                } catch (IOException e) {
                    // A network error is only printed, so refresh returns null.
                    e.printStackTrace();
                }

                return null;
            }

            private String getAccessTokenAfterUpdatingValueSet() {
                String identityId = APPreferenceController.getAuthenticatedCognitoIdentityId();
                String accessToken = APPreferenceController.getAuthenticatedCognitoAccessToken();
                // update hands the stored identity id and token to the Cognito provider so it can
                // fetch AWS credentials with them.
                update(identityId, accessToken);
                return accessToken;
            }

            private static String getAuthenticatedUserEmail() {
                Integer userId = APPreferenceController.getAuthenticatedUserId();
                if (userId == null) {
                    return null;
                }

                APUser user = APDatabaseController.loadModel(APUser.class, userId);
                return user == null ? null : user.getEmail();
            }

            private static String getAuthenticatedUserPassword() {
                return APPreferenceController.getAuthenticatedUserPassword(true);
            }
        }
    }

    private abstract static class AWSConstant {
        static final String COGNITO_NAME_SERVICE = "execute-api";

        static final String COGNITO_NAME_PROVIDER = "login.autopets.litter-robot";

        static final String REGION_NAME = "us-east-1";

        static final String ACCOUNT_ID = "YOUR_AWS_ACCOUNT_ID";

        static final String IDENTITY_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";

        static Regions getRegionFromBuildConfig() {
            // "us-east-1" maps to US_EAST_1, and any other name falls through to US_WEST_2.
            switch (REGION_NAME) {
                case "us-east-1":
                    return Regions.US_EAST_1;
                case "us-west-2":
                    return Regions.US_WEST_2;
            }

            return Regions.US_WEST_2;
        }
    }

    private abstract static class Constant {
        static final String HEADER_CONTENT_LENGTH = "Content-Length";
    }
}
