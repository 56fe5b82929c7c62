/*
 * Structures for attaching lists of values to properties: input objects with property names, and a
 * response mapping each object to its LOVAttachment entries.
 */
package com.teamcenter.services.loose.core._2011_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.soa.client.model.ServiceData;

public interface LOV
{
    public class LOVAttachment
    {
        public com.teamcenter.soa.client.model.ModelObject lov;
        public String propName = "";
    }

    public class LOVAttachmentsInput
    {
        public TCComponent[] objects = new TCComponent[0];
        public String[] properties = new String[0];
    }

    public class LOVAttachmentsResponse
    {
        /**
         * A HashMap keyed by ModelObject, so lookups depend on ModelObject's equals and hashCode.
         */
        public java.util.Map<com.teamcenter.soa.client.model.ModelObject, LOV.LOVAttachment[]> lovAttachments = new java.util.HashMap<>();
        public ServiceData serviceData;
    }
}
