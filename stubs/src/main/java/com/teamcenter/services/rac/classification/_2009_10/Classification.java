package com.teamcenter.services.rac.classification._2009_10;

import com.teamcenter.rac.kernel.ServiceData;
import java.util.Map;

/**
 * Stand-in for Classification of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Classification
{
    public class AutoComputeAttribute
    {
        public int attributeProperties;
        public Object isModified;
        public String unitName = "";
        public com.teamcenter.services.rac.classification._2007_01.Classification.ClassificationPropertyValue[] values = new com.teamcenter.services.rac.classification._2007_01.Classification.ClassificationPropertyValue[0];
    }

    public class AutoComputeAttributesResponse
    {
        public Map autoComputedAttrs;
        public ServiceData serviceData;
    }
}
