/*
 * Declares revise and save-as-new-item operations together with the structures they exchange.
 * Inputs carry a clientId, deep-copy instructions and optional master-form property values;
 * responses hold a String-keyed map of outputs plus ServiceData. Arrays and maps start empty and
 * strings start as empty strings, while object references, including ServiceData, stay null until
 * set.
 */
package com.teamcenter.services.loose.core._2008_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.HashMap;
import java.util.Map;

public interface DataManagement
{
    /**
     * Each ReviseInfo describes one revision to make. The result holds a ReviseOutput per String
     * key in reviseOutputMap.
     */
    public DataManagement.ReviseResponse2 reviseObject(DataManagement.ReviseInfo[] reviseInfos, boolean boolean1);

    public DataManagement.SaveAsNewItemResponse2 saveAsNewItemObject(DataManagement.SaveAsNewItemInfo[] saveAsNewItemInfos, boolean boolean1);

    public class CreateIn
    {
        /**
         * data has no initializer, so a new CreateIn carries a null CreateInput until one is
         * assigned.
         */
        public DataManagement.CreateInput data;
    }

    public class CreateInput
    {
        public String boName = "";
        /**
         * The property maps are keyed by property name and start empty, so callers can put entries
         * without creating maps first.
         */
        public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
        public Map<String, String> stringProps = new HashMap<String, String>();
        public Map<String, TCComponent[]> tagArrayProps = new HashMap<String, TCComponent[]>();
    }

    /**
     * The objects created for one CreateIn.
     */
    public class CreateOut
    {
        public String clientId = "";
        /**
         * Starts as a zero-length array, so a CreateOut with no created objects is empty rather
         * than null.
         */
        public TCComponent[] objects = new TCComponent[0];
    }

    public class CreateResponse
    {
        public CreateOut[] output = new CreateOut[0];
        public ServiceData serviceData;
    }

    /**
     * Every field is typed Object and starts null, so the compiler checks none of the values put
     * here.
     */
    public class DeepCopyData
    {
        public Object action;
        public Object copyRelations;
        public Object isRequired;
        public Object isTargetPrimary;
        public Object newName;
        public Object otherSideObjectTag;
        public Object relationTypeName;
    }

    public class MasterFormPropertiesInfo
    {
        public TCComponentForm form;
        /**
         * Starts empty, while form stays null until set.
         */
        public DataManagement.PropertyNameValueInfo[] propertyValueInfo = new DataManagement.PropertyNameValueInfo[0];
    }

    public class PropertyNameValueInfo
    {
        public Object propertyName;
        public String[] propertyValues = new String[0];
    }

    public class ReviseInfo
    {
        public Object baseItemRevision;
        public String clientId = "";
        public DataManagement.DeepCopyData[] deepCopyInfo = new DataManagement.DeepCopyData[0];
        public String description = "";
        public String name = "";
        /**
         * Unlike the arrays and strings above, this stays null unless the caller supplies
         * master-form values.
         */
        public DataManagement.MasterFormPropertiesInfo newItemRevisionMasterProperties;
        public String newRevId = "";
    }

    public class ReviseOutput
    {
        public Object newItemRev;
    }

    public class ReviseResponse2
    {
        public Map<String, ReviseOutput> reviseOutputMap = new HashMap<String, ReviseOutput>();
        public ServiceData serviceData;
    }

    /**
     * Carries the same fields as ReviseInfo plus newItemId and a separate newItemMasterProperties
     * for the new item itself.
     */
    public class SaveAsNewItemInfo
    {
        public Object baseItemRevision;
        public String clientId = "";
        public DataManagement.DeepCopyData[] deepCopyInfo = new DataManagement.DeepCopyData[0];
        public String description = "";
        public String name = "";
        public String newItemId = "";
        public DataManagement.MasterFormPropertiesInfo newItemMasterProperties;
        public DataManagement.MasterFormPropertiesInfo newItemRevisionMasterProperties;
        public String newRevId = "";
    }

    public class SaveAsNewItemOutput2
    {
        public Object newItem;
    }

    public class SaveAsNewItemResponse2
    {
        /**
         * Starts as an empty HashMap, so a response with no outputs has an empty map rather than
         * null. serviceData stays null until filled.
         */
        public Map<String, SaveAsNewItemOutput2> saveAsOutputMap = new HashMap<String, SaveAsNewItemOutput2>();
        public ServiceData serviceData;
    }
}
