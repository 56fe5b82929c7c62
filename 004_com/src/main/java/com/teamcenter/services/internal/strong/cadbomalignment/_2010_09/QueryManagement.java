/*
 * Declares one deprecated remote operation, bound to an XML namespace, that takes TcUsageProxy
 * objects under the parameter name proxyObjectInput and returns a boolean.
 */
package com.teamcenter.services.internal.strong.cadbomalignment._2010_09;

import com.teamcenter.soa.client.model.strong.TcUsageProxy;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/CadBomAlignment/2010-09/QueryManagement")
public interface QueryManagement
{

    @Deprecated
    @InputParam(names =
    { "proxyObjectInput" })
    public boolean refreshProxies(TcUsageProxy proxyData[]);

}
