/*
 * Static store over one private preferences file. initWithApplicationContext must run before any
 * getter or setter, because the file handle lives in a static field that starts as null. The URL
 * is kept as plain text; the response is kept as JSON.
 */
package com.quarevel.consul.ConsulCustomerApp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarevel.consul.ConsulCustomerApp.SecureValidationResponse;

/**
 * Keeps what the key check handed out, the complaint URL and the whole answer, in the app's
 * shared preferences, so that they last across launches.
 */
public class AccountUtils {
    private static final String PREFERENCES = "account";
    private static final String BASEURL = "BASEURL";
    private static final String SECUREVALIDATIONRESPONSE = "SECUREVALIDATIONRESPONSE";
    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private static SharedPreferences preferences;

    /**
     * If any other method is called before this one, it dereferences a null field and throws
     * NullPointerException.
     */
    public static void initWithApplicationContext(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getBASEURL() {
        // Returns an empty string, not null, when no URL has been stored.
        return preferences.getString(BASEURL, "");
    }

    public static void setBASEURL(String url) {
        // commit writes synchronously, so a read straight after it sees the new value.
        preferences.edit().putString(BASEURL, url).commit();
    }

    public static SecureValidationResponse getSECUREVALIDATIONRESPONSE() {
        // With nothing stored, the JSON string is null and Gson returns null rather than an empty
        // object.
        return gson.fromJson(preferences.getString(SECUREVALIDATIONRESPONSE, null), SecureValidationResponse.class);
    }

    public static void setSECUREVALIDATIONRESPONSE(SecureValidationResponse response) {
        preferences.edit().putString(SECUREVALIDATIONRESPONSE, gson.toJson(response)).commit();
    }
}
