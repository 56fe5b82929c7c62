/*
 * Declares one operation under the 2017-11 internal namespace that takes a service-provider UID, a
 * context-object UID and an int selector. Its result reuses the LDFResponseInfoVec type from the
 * public 2016-03 interface.
 */
package com.elbevan.services.internal.strong.ldf._2017_11;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://elbevan.com/Schemas/Internal/Ldf/2017-11/LinkedDataRequest")
public interface LinkedDataRequest
{
    @InputParam(names = {"uidServiceProvider", "uidContextObject", "factoryOrUIService"})
    public com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.LDFResponseInfoVec getLDFServicesForObject(String uidServiceProvider, String uidContextObject, int factoryOrUIService);
}
