/*
 * Carries the key that SplashActivity sends to SecureValidation; KEY is its only field and is
 * marked @Expose, so Gson serializes it.
 */
package com.quarevel.consul.ConsulCustomerApp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SecureValidationRequest implements Serializable {
    @Expose
    private String KEY;

    public String getKEY() {
        return KEY;
    }

    public void setKEY(String KEY) {
        this.KEY = KEY;
    }
}
