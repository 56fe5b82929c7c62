/*
 * Declares this release's dataset, type and localization holders as nested classes, which are
 * implicitly static inside an interface. Strings and arrays start empty, but inputClassToTypes and
 * the component and ServiceData fields start as null.
 */
package com.teamcenter.services.rac.core._2010_04;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class AttributeInfo
    {
        public String name = "";
        public String[] values = new String[0];
    }

    public class AvailableBusinessObjectTypeInfo
    {
        public String displayType = "";
        public String[] hierarchies = new String[0];
        public String type = "";
    }

    public class BusinessObjectHierarchy
    {
        public String boDisplayName = "";
        public String boName = "";
        public String[] boParents = new String[0];
    }

    /**
     * Unlike the 2006_03 FileManagement class of the same name, this one has no dataset field,
     * only the ticket infos.
     */
    public class CommitDatasetFileInfo
    {
        public DataManagement.DatasetFileTicketInfo[] datasetFileTicketInfos = new DataManagement.DatasetFileTicketInfo[0];
    }

    public class CreateDatasetsResponse
    {
        public DataManagement.DatasetOutput[] datasetOutput = new DataManagement.DatasetOutput[0];
        public ServiceData servData;
    }

    public class DatasetFileInfo
    {
        public boolean allowReplace;
        public String clientId = "";
        public String fileName = "";
        public boolean isText;
        public String namedReferenceName = "";
    }

    public class DatasetFileTicketInfo
    {
        public DataManagement.DatasetFileInfo datasetFileInfo;
        public String ticket = "";
    }

    public class DatasetInfo
    {
        public DataManagement.AttributeInfo[] attrs = new DataManagement.AttributeInfo[0];
        public String clientId = "";
        public TCComponentFolder container;
        public DataManagement.DatasetFileInfo[] datasetFileInfos = new DataManagement.DatasetFileInfo[0];
        public String description = "";
        public String name = "";
        public String relationType = "";
        public String type = "";
    }

    public class DatasetOutput
    {
        public DataManagement.CommitDatasetFileInfo[] commitInfo = new DataManagement.CommitDatasetFileInfo[0];
        public TCComponent dataset;
    }

    public class DisplayableBusinessObjectsOut
    {
        public String boTypeName = "";
        public DataManagement.BusinessObjectHierarchy[] displayableBOTypeNames = new DataManagement.BusinessObjectHierarchy[0];
    }

    public class DisplayableSubBusinessObjectsResponse
    {
        public DataManagement.DisplayableBusinessObjectsOut[] output = new DataManagement.DisplayableBusinessObjectsOut[0];
        public ServiceData serviceData;
    }

    public class GetAvailableBusinessObjectTypesResponse
    {
        public Map<String, DataManagement.AvailableBusinessObjectTypeInfo[]> inputClassToTypes;
        public ServiceData serviceData;
    }

    public class GetDatasetCreationRelatedInfoResponse2
    {
        public String[] initValuePropertyRules = new String[0];
        public boolean nameCanBeModified;
        public String newDatasetName = "";
        public String[] toolDisplayNames = new String[0];
        public String[] toolNames = new String[0];
    }

    public class LocalizedPropertyValuesInfo
    {
        public TCComponent object;
        public DataManagement.NameValueLocaleStruct[] propertyValues = new DataManagement.NameValueLocaleStruct[0];
    }

    public class LocalizedPropertyValuesList
    {
        public DataManagement.LocalizedPropertyValuesInfo[] output = new DataManagement.LocalizedPropertyValuesInfo[0];
        public ServiceData partialErrors;
    }

    public class NameLocaleStruct
    {
        public String[] locales = new String[0];
        public Object name;
    }

    public class NameValueLocaleStruct
    {
        public String locale = "";
        public boolean master;
        public String name = "";
        public Object seqNum;
        public String[] status = new String[0];
        public String[] statusDesc = new String[0];
        public String[] values = new String[0];
    }

    public class PropertyInfo
    {
        public TCComponent object;
        public DataManagement.NameLocaleStruct[] propsToget = new DataManagement.NameLocaleStruct[0];
    }
}
