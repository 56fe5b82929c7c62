package com.teamcenter.services.loose.core._2019_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Core/2019-06/DataManagement")
public interface DataManagement
{

    /**
     * This operation unattaches one or more business objects from the container business object specified and deletes them.
     * 
     * @param deleteInput List of DeleteIn objects.
     * <br>
     * @return Service data.
     */
    @InputParam(names={"deleteInput"}) public ServiceData unlinkAndDeleteObjects(DeleteIn[] deleteInput);


    /**
     * One container with the objects to unlink from it and delete. property names the container
     * property holding them and starts empty. unlinkAlways is a primitive boolean defaulting to
     * false, so the behaviour it enables stays off unless set. objectsToDelete starts as an empty
     * array.
     */
    public static class DeleteIn {
       /**
        * The container object from which the business objects are to be unattached and deleted.
        */
       public ModelObject container = null; 
       /**
        * The business objects to be unattached from the container and deleted.
        */
       public ModelObject[] objectsToDelete = new ModelObject[0]; 
       /**
        * This is the name of property of the container in which the objectsToDelete are to be unattached.
        */
       public String property = ""; 
       /**
        * This flag enables or disables delete of an object even when the object is still attached elsewhere.
        */
       public boolean unlinkAlways; 
       
    }
}
