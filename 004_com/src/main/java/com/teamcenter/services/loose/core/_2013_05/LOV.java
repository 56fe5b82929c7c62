/*
 * Holders for an initial LOV request: the request combines a property name, an LOVInput naming the
 * business object, operation and owning object, and filter limits given as two ints, while LOVData
 * returns model objects.
 */
package com.teamcenter.services.loose.core._2013_05;

import com.teamcenter.soa.client.model.ModelObject;

public interface LOV
{
    public class InitialLovData
    {
        public LOV.LovFilterData filterData;
        public LOV.LOVInput lovInput;
        public String propertyName = "";
    }

    public class LOVInput
    {
        public String boName = "";
        public String operationName = "";
        public ModelObject owningObject;
    }

    public class LovFilterData
    {
        public int maxResults;
        public int numberToReturn;
    }

    public class LOVData
    {
        public ModelObject[] lovs = new ModelObject[0];
    }
}
