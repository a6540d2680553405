package com.raltetor.autopetsandroid.horizontal.base;

import com.google.gson.JsonObject;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;

import io.realm.RealmModel;

/**
 * The MVP parts every screen is built from. BaseActivity and BaseFragment implement View,
 * BasePresenter implements Presenter and BaseRepository implements Repository.
 */
public interface BaseContract {

    /**
     * Presenters call these from any thread, including network callbacks.
     */
    interface View {
        /**
         * Dismissing the alert is reported to the presenter through onUserHideGenericAlert.
         */
        void showGenericAlert(APViewAlert alert);
        void showProgressAlert();
        void hideProgressAlert();
    }

    interface Repository {
        /**
         * Shown for a response error with code 1, when the server could not be reached.
         */
        default APViewAlert getNetworkViewAlert() {
            return getErrorViewAlert(R.string.ap_error_message_network_connection);
        }

        /**
         * Shown for any other response error.
         */
        default APViewAlert getUnknownViewAlert() {
            return getErrorViewAlert(R.string.ap_error_message_unknown);
        }

        /**
         * Without an application instance the alert has empty texts, so this never returns null.
         */
        default APViewAlert getErrorViewAlert(int messageResId) {
            APApp app = APApp.getApp();
            if (app == null) { return new APViewAlert(""); }

            return new APViewAlert(app.getString(R.string.ap_error_title), app.getString(messageResId));
        }
    }

    /**
     * The view and repository are null until attached, and the view again after it is detached.
     */
    interface Presenter<V extends View, R extends Repository> {
        V getView();
        R getRepo();

        void attachView(V view, R repo);
        void detachView();

        /**
         * Runs once, the first time a view and repository are attached.
         */
        void onPresenterCreated();

        /**
         * Runs once, after the view has bound its widgets.
         */
        void onBindView();

        void onUserHideGenericAlert();
    }

    interface Alert {
        void show();
        void hide();
        boolean isShowing();
    }

    /**
     * A model stored locally and filled from a server JSON object. The raw values the server sends
     * as strings are read through the helpers below.
     */
    interface Model extends RealmModel {
        Object getId();
        void mapResponse(JsonObject response);
        Model mappingResponse(JsonObject response);

        /**
         * A raw value is enabled when it starts with 1, e.g. "1" or the sleep mode value
         * "108:00:00"; null, "0" and anything else are disabled.
         */
        default boolean isEnabled(String rawValue) {
            return rawValue != null && rawValue.trim().startsWith("1");
        }

        /**
         * Null or a value that is not a decimal number gives 0.
         */
        default int getInt(String rawValue) {
            return (int) getLong(rawValue);
        }

        default long getLong(String rawValue) {
            try {
                return Long.parseLong(rawValue.trim());
            } catch (NullPointerException | NumberFormatException e) {
                return 0;
            }
        }
    }
}
