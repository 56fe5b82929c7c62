/*
 * Request and response types for the structure add call: each AddParam names a parent and lists
 * AddInformation entries in toBeAdded, and AddResponse wraps the returned ServiceData.
 */
package com.teamcenter.services.loose.structuremanagement._2012_09;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.soa.client.model.ServiceData;
import java.util.HashMap;

public interface Structure
{
    public class AddInformation
    {
        public com.teamcenter.soa.client.model.ModelObject bomView;
        public com.teamcenter.soa.client.model.ModelObject element;
        public HashMap initialValues;
        public com.teamcenter.soa.client.model.ModelObject item;
        public com.teamcenter.soa.client.model.ModelObject itemRev;
        public com.teamcenter.soa.client.model.ModelObject line;
    }

    public class AddParam
    {
        public int flags;
        public com.teamcenter.soa.client.model.ModelObject parent;
        /**
         * Starts as an empty array, not null, so code iterating an unfilled AddParam sees zero
         * entries; parent starts null and flags starts at 0.
         */
        public Structure.AddInformation[] toBeAdded = new Structure.AddInformation[0];
    }

    public class AddResponse
    {
        public ServiceData serviceData;
    }
}
