/*
 * Holders for child lookup, paste-relation lookup and subtype names. A child-lookup response maps
 * each parent model object to outputs grouping children by property name, and a paste-relation
 * response maps model objects to outputs holding relation infos with an int indexOfPreferred
 * beside them.
 */
package com.teamcenter.services.loose.core._2013_05;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import java.util.Map;

public interface DataManagement
{
    public class GetChildrenInputData
    {
        public TCComponent obj;
        /**
         * Declared as Object, so the compiler checks nothing about what is stored here; the three
         * fields of GetPasteRelationsInputData are declared the same way.
         */
        public Object propertyNames;
    }

    public class GetChildrenOutput
    {
        public ModelObject[] children = new ModelObject[0];
        public String propertyName = "";
    }

    public class GetChildrenResponse
    {
        public java.util.Map<com.teamcenter.soa.client.model.ModelObject, DataManagement.GetChildrenOutput[]> objectWithChildren = new java.util.HashMap<>();
        public ServiceData serviceData;
    }

    public class GetPasteRelationsInputData
    {
        public Object childTypeName;
        public Object clientId;
        public Object obj;
    }

    public class GetPasteRelationsOutput
    {
        public int indexOfPreferred;
        public DataManagement.PasteRelationsInfo[] pasteRelationsInfo = new DataManagement.PasteRelationsInfo[0];
    }

    public class GetPasteRelationsResponse
    {
        /**
         * Unlike objectWithChildren, outputMap has no default map and stays null until assigned.
         */
        public Map<ModelObject, DataManagement.GetPasteRelationsOutput> outputMap;
        public ServiceData serviceData;
    }

    public class PasteRelationsInfo
    {
        public boolean isExpandable;
        public String pasteRelationName = "";
    }

    public class SubTypeNamesInput
    {
        public String contextName = "";
        public String typeName = "";
    }

    public class SubTypeNamesOut
    {
        public String[] subTypeNames = new String[0];
    }
}
