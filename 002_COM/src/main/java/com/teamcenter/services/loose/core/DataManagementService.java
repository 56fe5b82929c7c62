/*
 * Declares the data-management operations as an abstract class and picks its concrete form from
 * the connection's binding. Callers get an instance through getService, which returns the REST
 * stub or rejects any other binding; the abstract methods then carry each call. Their request and
 * response types come from several dated packages, from _2006_03 up to _2016_05. SubTypeNames is
 * the one response holder defined here.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2008_06.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import java.util.Map;

/**
 * Implements the _2008_06 DataManagement interface, so any interface operation not declared below
 * is left to the concrete subclass.
 */
public abstract class DataManagementService implements DataManagement
{
    public static DataManagementService getService(Connection connection)
    {
        // The binding match ignores case, so REST and rest both select the stub. Every other
        // binding, including an empty one, reaches the exception, and its message names that
        // binding.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new DataManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Returns the kernel ServiceData imported at the top, as deleteRelations does. getProperties,
     * loadObjects, refreshObjects and both map-taking forms return the client-model ServiceData,
     * which is a different class.
     */
    public abstract ServiceData changeOwnership(com.teamcenter.services.loose.core._2006_03.DataManagement.ObjectOwner[] objectOwners);

    /**
     * The only operation here that declares the checked ServiceException, so callers must catch it
     * or rethrow it.
     */
    public abstract DataManagement.CreateResponse createObjects(DataManagement.CreateIn[] createIns) throws ServiceException;

    public abstract com.teamcenter.services.loose.core._2006_03.DataManagement.CreateRelationsResponse createRelations(com.teamcenter.services.loose.core._2006_03.DataManagement.Relationship[] relationships);

    public abstract ServiceData deleteRelations(com.teamcenter.services.loose.core._2006_03.DataManagement.Relationship[] relationships);

    public abstract com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsResponse2 expandGRMRelationsForSecondary(ModelObject[] modelObjects, com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsPref2 expandGRMRelationsPref2);

    public abstract com.teamcenter.services.loose.core._2013_05.DataManagement.GetChildrenResponse getChildren(com.teamcenter.services.loose.core._2013_05.DataManagement.GetChildrenInputData[] getChildrenInputDatas);

    /**
     * int1 is passed as its own argument, between the attribute infos and the item preference.
     */
    public abstract com.teamcenter.services.loose.core._2009_10.DataManagement.GetItemFromAttributeResponse getItemFromAttribute(com.teamcenter.services.loose.core._2009_10.DataManagement.GetItemFromAttributeInfo[] getItemFromAttributeInfos, int int1, com.teamcenter.services.loose.core._2007_01.DataManagement.GetItemFromIdPref getItemFromIdPref);

    public abstract com.teamcenter.services.loose.core._2010_04.DataManagement.LocalizedPropertyValuesList getLocalizedProperties(com.teamcenter.services.loose.core._2010_04.DataManagement.PropertyInfo[] propertyInfos);

    public abstract com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsResponse getPasteRelations(com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsInputData[] getPasteRelationsInputDatas);

    public abstract com.teamcenter.soa.client.model.ServiceData getProperties(ModelObject[] modelObjects, String[] strings);

    public abstract DataManagementService.SubTypeNames getSubTypeNames(com.teamcenter.services.loose.core._2013_05.DataManagement.SubTypeNamesInput[] subTypeNamesInputs);

    public abstract com.teamcenter.soa.client.model.ServiceData loadObjects(String[] strings);

    public abstract com.teamcenter.soa.client.model.ServiceData refreshObjects(ModelObject[] modelObjects);

    /**
     * Overloaded with the next method. This form takes the objects and one map from name to
     * VecStruct; the other takes PropInfo entries plus options and returns a SetPropertyResponse.
     */
    public abstract com.teamcenter.soa.client.model.ServiceData setProperties(com.teamcenter.soa.client.model.ModelObject[] objects, Map<String, com.teamcenter.services.loose.core._2007_01.DataManagement.VecStruct> attributes);

    public abstract com.teamcenter.services.loose.core._2010_09.DataManagement.SetPropertyResponse setProperties(com.teamcenter.services.loose.core._2010_09.DataManagement.PropInfo[] propInfos, String[] options);

    public abstract com.teamcenter.services.loose.core._2016_05.DataManagement.SetPropsAndDetectOverwriteResponse setPropertiesAndDetectOverwrite(com.teamcenter.services.loose.core._2016_05.DataManagement.PropData[] propDatas, Map<String, String[]> strings);

    public abstract com.teamcenter.services.loose.core._2012_02.DataManagement.WhereUsedResponse whereUsed(com.teamcenter.services.loose.core._2012_02.DataManagement.WhereUsedInputData[] whereUsedInputDatas, com.teamcenter.services.loose.core._2012_02.DataManagement.WhereUsedConfigParameters whereUsedConfigParameters);

    public static class SubTypeNames
    {
        /**
         * Starts as an empty array rather than null, so a fresh instance can be iterated at once.
         */
        public com.teamcenter.services.loose.core._2013_05.DataManagement.SubTypeNamesOut[] output = new com.teamcenter.services.loose.core._2013_05.DataManagement.SubTypeNamesOut[0];
    }
}
