/*
 * Retrofit interface: SecureValidation POSTs the request, serialized as the body, to
 * /SecureValidation under the adapter's base URL. It returns at once and later hands the parsed
 * response or the failure to the callback.
 */
package com.quarevel.consul.ConsulCustomerApp.webservice;

import com.quarevel.consul.ConsulCustomerApp.SecureValidationRequest;
import com.quarevel.consul.ConsulCustomerApp.SecureValidationResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface MyApiWebService {
    @POST("/SecureValidation")
    void SecureValidation(@Body SecureValidationRequest request, Callback<SecureValidationResponse> callback);
}
