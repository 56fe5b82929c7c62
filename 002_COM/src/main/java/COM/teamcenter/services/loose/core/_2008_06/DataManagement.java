package com.teamcenter.services.loose.core._2008_06;

public interface DataManagement
{
    public DataManagement.ReviseResponse2 reviseObject(DataManagement.ReviseInfo[] reviseInfos, boolean boolean1);

    public DataManagement.SaveAsNewItemResponse2 saveAsNewItemObject(DataManagement.SaveAsNewItemInfo[] saveAsNewItemInfos, boolean boolean1);

    public class CreateIn
    {
        public DataManagement.CreateInput data;
    }

    public class CreateInput
    {
        public String boName = "";
        public Object stringArrayProps;
        public Object stringProps;
        public Object tagArrayProps;
    }

    public class CreateResponse
    {
        public Object output;
    }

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
    }

    public class PropertyNameValueInfo
    {
        public Object propertyName;
        public String[] propertyValues = new String[0];
    }

    public class ReviseInfo
    {
        public Object baseItemRevision;
        public Object clientId;
        public DataManagement.DeepCopyData[] deepCopyInfo = new DataManagement.DeepCopyData[0];
        public String description = "";
        public String name = "";
        public DataManagement.MasterFormPropertiesInfo newItemRevisionMasterProperties;
        public String newRevId = "";
    }

    public class ReviseOutput
    {
        public Object newItemRev;
    }

    public class ReviseResponse2
    {
        public Object reviseOutputMap;
        public Object serviceData;
    }

    public class SaveAsNewItemInfo
    {
        public Object baseItemRevision;
        public Object clientId;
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
        public Object saveAsOutputMap;
        public Object serviceData;
    }
}
