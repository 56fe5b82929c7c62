/*
 * Declares a service interface under the 2015-03 internal namespace with one operation, which
 * takes an object UID string, a service-provider UID string and an array of link-object strings.
 * It returns the LinkedResourceResponse type defined by the public 2015-03 interface.
 */
package com.elbevan.services.internal.strong.ldf._2015_03;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://elbevan.com/Schemas/Internal/Ldf/2015-03/LinkedDataRequest")
public interface LinkedDataRequest
{
    /**
     * The annotation names are listed in the same order as the Java parameters.
     */
    @InputParam(names = {"objectStringAsUid", "serviceProviderStringAsUid", "ldfLinkObjects"})
    public com.elbevan.services.strong.ldf._2015_03.LinkedDataRequest.LinkedResourceResponse generateJsonForRequest(String objectStringAsUid, String serviceProviderStringAsUid, String[] ldfLinkObjects);
}
