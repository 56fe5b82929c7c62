/*
 * Stand-in for DataManagement of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.internal.rac.visualization._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class BaseObjInfo
    {
        public TCComponent baseObj;
    }

    public class DatasetInfo
    {
        public String datasetDesc = "";
        public String datasetName = "";
        public String datasetType = "";
        public String tool = "";
    }

    public class IdInfo
    {
        public TCComponent id;
        public Map idAdditionalInfo = new HashMap();
        public TCComponentItem item;
        public TCComponentItemRevision itemRev;
        public String operation = "";
    }

    public class MarkupInput
    {
        public TCComponent attachToLocation;
        public DataManagement.BaseObjInfo baseObjInfo;
        public String clientId = "";
        public DataManagement.DatasetInfo createDatasetInfo;
        public DataManagement.NamedRefUploadOrUpdateInfo[] uploadData = new DataManagement.NamedRefUploadOrUpdateInfo[0];
    }

    public class MarkupResponse
    {
        public ServiceData serviceData;
    }

    public class MarkupUpdateInput
    {
        public DataManagement.BaseObjInfo baseObjInfo;
        public String clientId = "";
        public TCComponentDataset markupDataset;
        public DataManagement.NamedRefUploadOrUpdateInfo[] uploadData = new DataManagement.NamedRefUploadOrUpdateInfo[0];
    }

    public class MarkupUpdateResponse
    {
        public ServiceData serviceData;
    }

    public class NamedRefUploadOrUpdateInfo
    {
        public String clientFileId = "";
        public TCComponent existingObject;
        public String fileName = "";
        public String fileState = "";
        public String fileTicket = "";
        public String refName = "";
    }

    public class NamedRefsInDataset
    {
        public TCComponentTcFile uploadedFile;
        public String uploadedFileRefNames = "";
    }

    public class ServerInfo
    {
        public String hostpath = "";
        public String protocol = "";
        public int servermode;
    }

    public class SessionInfo
    {
        public Map<String, String> sessionAdditionalInfo = new HashMap<String, String>();
        public String sessionDescriminator = "";
    }

    public class UserAgentDataInfo
    {
        public Map<String, String> userAdditionalInfo = new HashMap<String, String>();
        public String userAppVersion = "";
        public String userApplication = "";
    }

    public class VVITicketsResponse
    {
        public ServiceData serviceData;
        public String ticket = "";
    }
}
