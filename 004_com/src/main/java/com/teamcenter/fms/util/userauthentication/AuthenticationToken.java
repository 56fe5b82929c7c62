/*
 * Base of the authentication tokens. setToRequest stores an HTTP request in a protected field that
 * subclasses can read.
 */
package com.teamcenter.fms.util.userauthentication;

import org.apache.http.HttpRequest;

public class AuthenticationToken
{
    protected HttpRequest toRequest;

    public void setToRequest(HttpRequest httpRequest)
    {
        this.toRequest = httpRequest;
    }
}
