// Stand-in for the Facebook SDK (com.facebook.Profile): the profile of the account set with
// com.facebook.login.LoginManager.setTestAccount, current after a successful sign-in.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile current;

    private final String id;
    private final String firstName;
    private final String middleName;
    private final String lastName;
    private final String name;

    public Profile(String id, String firstName, String middleName, String lastName, String name) {
        this.id = id;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    /** The Graph API picture address of this user, as the real SDK builds it. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture").buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }

    @Override
    public String toString() {
        return "{Profile id:" + id + " name:" + name + "}";
    }
}
