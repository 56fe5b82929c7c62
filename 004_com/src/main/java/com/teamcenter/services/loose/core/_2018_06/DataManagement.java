package com.teamcenter.services.loose.core._2018_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Core/2018-06/DataManagement")
public interface DataManagement
{

    /**
     * This operation creates objects in bulk and relates them to the given target objects.
     * 
     * @param createInputs The request information.
     * @return The response.
     */
    @InputParam(names={"createInputs"}) @Deprecated public com.teamcenter.services.loose.core._2008_06.DataManagement.CreateResponse createObjectsInBulkAndRelate(CreateIn3[] createInputs) throws ServiceException;


    /**
     * One create-and-relate request. createData starts as an empty CreateInput2, and targetObject
     * starts null. pasteProp starts empty; it names the property on targetObject through which the
     * created objects are related, so it only has meaning together with a target.
     */
    public static class CreateIn3 {
       /**
        *  A client reference ID.
        */
       public String clientId = ""; 
       /**
        * Input data for create operation of all object types. 
        */
       public com.teamcenter.services.loose.core._2015_07.DataManagement.CreateInput2 createData = new com.teamcenter.services.loose.core._2015_07.DataManagement.CreateInput2(); 
       /**
        * The business object into which the newly created business objects are to be pasted.
        */
       public ModelObject targetObject = null; 
       /**
        * The name of the property on the target object used to relate the created objects.
        */
       public String pasteProp = ""; 
       
    }
}
