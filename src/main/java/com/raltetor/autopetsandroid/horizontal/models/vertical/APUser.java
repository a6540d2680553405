/*
 * Stores a user's id, email and names in Realm. mapResponse fills all four fields from a JSON
 * object, and mappingResponse calls it and returns this for chaining. Each getter passes its field
 * to APMethod.get together with a fallback of 0 or an empty string. toString builds its text from
 * those getters rather than from the raw fields.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

import com.google.gson.JsonObject;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

import java.util.Locale;

@RealmClass
public class APUser extends RealmObject implements BaseContract.Model {
    private Integer id;
    private String email;
    private String firstName;
    private String lastName;

    public APUser(Integer id, String email, String firstName, String lastName) {
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public Integer getId() {
        // id is a boxed Integer and stays null until set by a constructor or mapResponse, hence
        // the fallback argument.
        return APMethod.get(id, 0);
    }

    public String getEmail() {
        return APMethod.get(email, "");
    }

    public String getFirstName() {
        return APMethod.get(firstName, "");
    }

    public String getLastName() {
        return APMethod.get(lastName, "");
    }

    @Override
    public String toString() {
        // Locale.US fixes how the %d id is written, regardless of the device locale.
        return String.format(Locale.US, "%s: %d %s - %s %s",
                getClass().getName(),
                getId(),
                getEmail(),
                getFirstName(),
                getLastName());
    }

    // BaseContract.Model
    @Override
    public void mapResponse(JsonObject response) {
        // Each key must be present with a non-null value. A missing key makes get return null, and
        // a JSON null cannot be read as a number or string, so either case throws. Fields assigned
        // before the failing line keep their new values.
        this.id = response.get(Key.USER_ID).getAsInt();
        this.email = response.get(Key.USER_EMAIL).getAsString();
        this.firstName = response.get(Key.FIRST_NAME).getAsString();
        this.lastName = response.get(Key.LAST_NAME).getAsString();
    }

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public APUser() {
    }

    @Override
    public APUser mappingResponse(JsonObject response) {
        mapResponse(response);
        return this;
    }
    // End BaseContract.Model

    private abstract class Key {
        static final String USER_ID = "userId";
        static final String USER_EMAIL = "userEmail";
        static final String FIRST_NAME = "firstName";
        static final String LAST_NAME = "lastName";

    }
}
