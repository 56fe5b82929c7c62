/*
 * Declares three operations under the 2016-03 internal namespace, each taking a service-provider
 * UID string and each able to throw ServiceException. One returns a string for the provider alone,
 * one takes a URL string as well and returns a string, and one returns a boolean.
 */
package com.elbevan.services.internal.strong.ldf._2016_03;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://elbevan.com/Schemas/Internal/Ldf/2016-03/LinkedDataRequest")
public interface LinkedDataRequest
{
    @InputParam(names = {"uidServiceProvider"})
    public String getOAuthRequestToken(String uidServiceProvider) throws ServiceException;

    @InputParam(names = {"urlString", "uidServiceProvider"})
    public String signURLForOAuth(String urlString, String uidServiceProvider) throws ServiceException;

    @InputParam(names = {"uidServiceProvider"})
    public boolean requestServerToFetchAccessToken(String uidServiceProvider) throws ServiceException;
}
