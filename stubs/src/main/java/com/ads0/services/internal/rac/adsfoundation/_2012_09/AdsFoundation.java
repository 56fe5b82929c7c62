package com.ads0.services.internal.rac.adsfoundation._2012_09;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentItem;

/**
 * Stand-in for AdsFoundation of the ADS foundation template's client library, outside code: the
 * structures of this service release, filled by the caller and by the server.
 */
public interface AdsFoundation
{
    public class ResolveSourceDocumentResponse
    {
        public TCComponentItem[] matchingObjects = new TCComponentItem[0];
        public ServiceData serviceData;
    }
}
