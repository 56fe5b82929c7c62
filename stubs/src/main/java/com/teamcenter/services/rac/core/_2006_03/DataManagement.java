/*
 * Stand-in for DataManagement of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.core._2006_03;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import java.math.BigInteger;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    /**
     * This stub declares only this one operation, while the library's DataManagement interface for
     * this release also declares the operations that use the structures below, such as
     * createItems, createFolders, createRelations and createDatasets.
     */
    public ServiceData getProperties(TCComponent[] tCComponents, String[] strings);

    public class CreateDatasetsOutput
    {
        public TCComponentChangeItemRevision changeRev;
        public String clientId = "";
        public boolean contextOutputData;
        public TCComponentDataset dataset;
        public Object[] info = new Object[0];
        public Object item;
        public Object itemRev;
        public Object objects;
        public Object relations;
        public Object relationshipData;
        public boolean supercedure;
        public Object[] vBomEditCount = new Object[0];
        public Object vendorPart;
        public TCComponentItemRevision vendorPartRev;
    }

    public class CreateDatasetsResponse
    {
        public DataManagement.CreateDatasetsOutput[] output = new DataManagement.CreateDatasetsOutput[0];
        public ServiceData serviceData;
    }

    public class CreateFolderInput
    {
        public String clientId = "";
        public String desc = "";
        public String name = "";
    }

    public class CreateFoldersOutput
    {
        public String clientId = "";
        public TCComponentFolder folder;
    }

    public class CreateFoldersResponse
    {
        public DataManagement.CreateFoldersOutput[] output = new DataManagement.CreateFoldersOutput[0];
        public ServiceData serviceData;
    }

    public class CreateItemsOutput
    {
        public TCComponentItem item;
        public TCComponentItemRevision itemRev;
    }

    public class CreateItemsResponse
    {
        public DataManagement.CreateItemsOutput[] output = new DataManagement.CreateItemsOutput[0];
        public ServiceData serviceData;
    }

    public class CreateRelationsResponse
    {
        public ServiceData serviceData;
    }

    public class GenerateItemIdsAndInitialRevisionIdsProperties
    {
        public int count;
        public Object item;
        public String itemType = "";
    }

    public class GenerateItemIdsAndInitialRevisionIdsResponse
    {
        public Map<BigInteger, DataManagement.ItemIdsAndInitialRevisionIds[]> outputItemIdsAndInitialRevisionIds;
        public ServiceData serviceData;
    }

    public class GenerateRevisionIdsProperties
    {
        public Object item;
        public Object itemType;
    }

    public class GenerateRevisionIdsResponse
    {
        public java.util.Map<Integer, DataManagement.RevisionIds> outputRevisionIds = new java.util.HashMap<Integer, DataManagement.RevisionIds>();
        public ServiceData serviceData;
    }

    public class ItemIdsAndInitialRevisionIds
    {
        public boolean isItemModify;
        public boolean isRevModify;
        public String newItemId = "";
        public String newRevId = "";
    }

    public class ItemProperties
    {
        public String clientId = "";
        public String description = "";
        public String itemId = "";
        /**
         * This field and revId are typed Object in this stub, while the library's ItemProperties
         * holds Strings here, so the stub accepts any value with no type check.
         */
        public Object name;
        public Object revId;
        public String type = "";
    }

    public class Relationship
    {
        public TCComponent primaryObject;
        public String relationType = "";
        public TCComponent secondaryObject;
        public TCComponent userData;
    }

    public class RevisionIds
    {
        public String newRevId = "";
    }
}
