/*
 * Plain data holders nested in an interface: a response carrying ServiceData, an object's owner
 * and group, and a typed relationship between a primary and a secondary object. They have no
 * behaviour and no validation.
 */
package com.teamcenter.services.loose.core._2006_03;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.soa.client.model.ServiceData;

public interface DataManagement
{
    public class CreateRelationsResponse
    {
        public ServiceData serviceData;
    }

    public class ObjectOwner
    {
        public TCComponentGroup group;
        public Object object;
        public TCComponentUser owner;
    }

    public class Relationship
    {
        public com.teamcenter.soa.client.model.ModelObject primaryObject;
        /**
         * relationType starts as an empty string, while both object references stay null until
         * set.
         */
        public String relationType = "";
        public com.teamcenter.soa.client.model.ModelObject secondaryObject;
    }
}
