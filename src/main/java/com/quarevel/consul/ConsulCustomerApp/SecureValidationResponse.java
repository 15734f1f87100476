/*
 * Holds the validation reply: a status MSG, a base URL and an EXPIRYDATE. SplashActivity accepts
 * MSG "SUCCESS" with a non-empty URL and stores the whole object through AccountUtils.
 */
package com.quarevel.consul.ConsulCustomerApp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SecureValidationResponse implements Serializable {
    @Expose
    private String MSG;
    @Expose
    private String URL;
    @Expose
    private String EXPIRYDATE;



    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getEXPIRYDATE() {
        return EXPIRYDATE;
    }

    public void setEXPIRYDATE(String EXPIRYDATE) {
        this.EXPIRYDATE = EXPIRYDATE;
    }

    public String getMSG() {
        return MSG;
    }
    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

}
