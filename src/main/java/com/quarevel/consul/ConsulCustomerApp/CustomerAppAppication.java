/*
 * Application-wide setup. onCreate resets the validation response, keeps the application context,
 * and initializes ActiveAndroid and AccountUtils before any screen runs. initRetrofit builds the
 * shared Retrofit service; getApiWebService creates it lazily, and BaseActivity rebuilds it on
 * each resume. The endpoint depends on AUTHURL, which SplashActivity sets after a successful
 * validation.
 */
package com.quarevel.consul.ConsulCustomerApp;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarevel.consul.ConsulCustomerApp.utils.AccountUtils;
import com.quarevel.consul.ConsulCustomerApp.webservice.MyApiWebService;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class CustomerAppAppication extends Application {
    private static MyApiWebService service;
    public static final String KEY = "YOUR_API_KEY";
    public static SecureValidationResponse secureValidationResponse;
    /**
     * Empty until SplashActivity stores the validated URL; while it is empty, initRetrofit targets
     * the fixed authentication endpoint.
     */
    public static String AUTHURL = "";
    public static Context getcontext;
    public static StringBuilder builder;







    @Override
    public void onCreate() {
        super.onCreate();
        secureValidationResponse = new SecureValidationResponse();
        getcontext = getApplicationContext();
        ActiveAndroid.initialize(this);

        AccountUtils.initWithApplicationContext(getApplicationContext());
    }

    public static void initRetrofit() {
        // Reloaded from AccountUtils on every rebuild, so the field holds whatever SplashActivity
        // last saved there.
        secureValidationResponse = AccountUtils.getSECUREVALIDATIONRESPONSE();
        // Only @Expose fields are read or written, such as KEY, MSG, URL and EXPIRYDATE, and null
        // fields are still sent as JSON nulls.
        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Read and connect limits of 300 seconds each.
        okHttpClient.setReadTimeout(300, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(300, TimeUnit.SECONDS);
        // Bodies carry the validation key, so only request lines are logged
        if (AUTHURL != null && !AUTHURL.isEmpty()) {
            // Once AUTHURL is set, the endpoint comes from AccountUtils.getBASEURL, which
            // SplashActivity sets to the same URL.
            service = new RestAdapter.Builder().setEndpoint(AccountUtils.getBASEURL()).setConverter(new GsonConverter(gson)).setLogLevel(RestAdapter.LogLevel.BASIC).setClient(new OkClient(okHttpClient)).setLog(new AndroidLog("Customer App")).build().create(MyApiWebService.class);
        } else {
            service = new RestAdapter.Builder().setEndpoint("http://api.example/AUTHENTICATION/AWS_CONSUL_CUSTOMERAPP").setConverter(new GsonConverter(gson)).setLogLevel(RestAdapter.LogLevel.BASIC).setClient(new OkClient(okHttpClient)).setLog(new AndroidLog("Customer App")).build().create(MyApiWebService.class);
        }
    }

    /**
     * Builds the service on first use; afterwards it returns the instance from the latest
     * initRetrofit call.
     */
    public static MyApiWebService getApiWebService() {
        if (service == null) {
            initRetrofit();
        }

        return service;

    }
}
