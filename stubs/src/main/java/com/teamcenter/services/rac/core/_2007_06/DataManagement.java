/*
 * Declares this release's request and response holders as nested classes, which are implicitly
 * static inside an interface. Strings and arrays start empty, while inputClassToTypes and every
 * component or ServiceData field start as null until they are filled.
 */
package com.teamcenter.services.rac.core._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class AvailableTypeInfo
    {
        public String type = "";
    }

    public class BaseClassInput
    {
        public String baseClass = "";
        public String[] exclusionTypes = new String[0];
    }

    public class DatasetTypeInfo
    {
        public DataManagement.ReferenceInfo[] refInfos = new DataManagement.ReferenceInfo[0];
        public TCComponentDatasetDefinition tag;
    }

    public class DatasetTypeInfoResponse
    {
        public DataManagement.DatasetTypeInfo[] infos = new DataManagement.DatasetTypeInfo[0];
        public ServiceData serviceData;
    }

    public class ExpandGRMRelationsData
    {
        public TCComponent[] otherSideObjects = new TCComponent[0];
    }

    public class ExpandGRMRelationsPref
    {
        public DataManagement.RelationAndTypesFilter2[] info = new DataManagement.RelationAndTypesFilter2[0];
    }

    /** The objects related to one input object, grouped by relation. */
    public class ExpandGRMRelationsOutput
    {
        public TCComponent inputObject;
        public DataManagement.ExpandGRMRelationsData[] otherSideObjData = new DataManagement.ExpandGRMRelationsData[0];
    }

    public class ExpandGRMRelationsResponse
    {
        public DataManagement.ExpandGRMRelationsOutput[] output = new DataManagement.ExpandGRMRelationsOutput[0];
        public ServiceData serviceData;
    }

    public class GetAvailableTypesResponse
    {
        public Map<String, DataManagement.AvailableTypeInfo[]> inputClassToTypes;
        public ServiceData serviceData;
    }

    public class PurgeSequencesInfo
    {
        public TCComponent inputObject;
        public boolean validateLatestFlag;
    }

    public class ReferenceInfo
    {
        public String fileExtension = "";
    }

    public class RelationAndTypesFilter
    {
        public Object relationTypeName;
    }

    public class RelationAndTypesFilter2
    {
        public String relationName = "";
    }

    public class SetOrRemoveImmunityInfo
    {
        public TCComponent inputObject;
        public boolean setOrRemoveFlag;
    }

    public class ValidateIdsInfo
    {
        public Object itemId;
        public Object itemType;
        public String revId = "";
    }

    public class ValidateIdsOutput
    {
        public Object itemIdStatus;
    }

    public class ValidateItemIdsAndRevIdsResponse
    {
        public DataManagement.ValidateIdsOutput[] output = new DataManagement.ValidateIdsOutput[0];
    }
}
