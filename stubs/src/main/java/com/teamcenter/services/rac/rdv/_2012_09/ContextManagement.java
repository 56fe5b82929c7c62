/*
 * Declares the input and response holders for this release's search criteria operations; the input
 * fields are untyped Object, and each response array starts empty.
 */
package com.teamcenter.services.rac.rdv._2012_09;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ApprSchCriteriaFormAttr;
import com.teamcenter.rac.kernel.TCComponentFnd0ApprSchCriteriaScpAttr;

/**
 * Stand-in for ContextManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ContextManagement
{
    public class CreateFormAttrSearchCriteriaInputInfo
    {
        public Object formType;
        public Object logicalOpr;
        public Object mathOpr;
        public Object parentType;
        public Object propertyName;
        public Object propertyType;
        public Object relationtype;
        public Object values;
    }

    public class CreateFormAttrSearchCriteriaResponse
    {
        public TCComponentFnd0ApprSchCriteriaFormAttr[] formAttrSchCriteria = new TCComponentFnd0ApprSchCriteriaFormAttr[0];
        public ServiceData serviceData;
    }

    public class CreateSearchCriteriaScopeInfo
    {
        public TCComponent[] collections = new TCComponent[0];
        public TCComponent[] nodes = new TCComponent[0];
    }

    public class CreateSearchCriteriaScpResponse
    {
        public TCComponentFnd0ApprSchCriteriaScpAttr[] searchCriteriaScpObjects = new TCComponentFnd0ApprSchCriteriaScpAttr[0];
        public ServiceData serviceData;
    }

    public class GetICSClassNamesResponse
    {
        public String[] icsClassNames = new String[0];
        public ServiceData serviceData;
    }
}
