/*
 * Client-side binding that turns file-management service calls into requests sent through the
 * connection's Sender, then turns the replies back into local structures. Each public service
 * method converts its local argument array into a generated wire input object using the static
 * toWire overloads. It sends that object with invoke2 under a port name and context path chosen by
 * the interface version. It then locks the model manager and builds the local response with the
 * toLocal overloads, which resolve service data and model objects through PopulateModel. Model
 * objects go out as wire objects that carry only a uid, and the map helpers flatten Java maps into
 * lists of key/value wire entries and rebuild them on the way back. Every service method pushes a
 * request id first and pops it and unlocks the model in a finally block, and it empties the client
 * data model after each reply unless the connection option OPT_CACHE_MODEL_OBJECTS is "true".
 */
package com.teamcenter.services.internal.loose.core;

import com.teamcenter.services.internal.loose.core._2008_06.FileManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the service methods of FileManagementService. Instances hold per-connection state,
 * while the factories and constants below are static and shared by every instance. The toWire and
 * toLocal overloads are picked by the compile-time type of their argument, so each wire or local
 * class has its own converter.
 */
public class FileManagementRestBindingStub extends FileManagementService {

	/**
	 * Set once in the constructor from the connection. Each service method pushes a request id on
	 * it before sending and pops it again in its finally block.
	 */
	private Sender restSender;
	/**
	 * The connection's model manager, cast to PopulateModel. It loads wire service data and model
	 * objects into client objects, and it is locked from the moment a reply arrives until the
	 * method exits.
	 */
	private PopulateModel modelManager;
	/**
	 * Kept so each service method can read the OPT_CACHE_MODEL_OBJECTS option and reach the client
	 * data model after the reply has been converted.
	 */
	private Connection localConnection;
	
	/**
	 * Reads the sender and model manager from conn once. A connection whose model manager is not a
	 * PopulateModel fails here with a ClassCastException, and a null conn fails with a
	 * NullPointerException.
	 */
	public FileManagementRestBindingStub( Connection conn )
	{
		localConnection = conn;
		restSender = localConnection.getSender();
		modelManager = (PopulateModel)localConnection.getModelManager();
	}
	
    /**
     * Shared factory for the base schema types. Every wire model object reference that this class
     * sends, whatever the interface version, is created here.
     */
    static com.teamcenter.schemas.soa._2006_03.base.ObjectFactory base_Factory = new com.teamcenter.schemas.soa._2006_03.base.ObjectFactory();
    /**
     * Factory for the 2008_06 wire types. It builds the requests for commitRegularFiles,
     * getRegularFileTicketsForUpload, getWriteTickets, updateImanFileCommits and
     * getFileTransferTickets, and the map entries used by those calls.
     */
    static com.teamcenter.schemas.internal.core._2008_06.filemanagement.ObjectFactory FileManagement_200806Factory = new com.teamcenter.schemas.internal.core._2008_06.filemanagement.ObjectFactory();
    static final String FILEMANAGEMENT_200806_PORT_NAME = "Internal-Core-2008-06-FileManagement";
    /**
     * A colon-separated list of every filemanagement schema package plus the base package. The
     * same list is defined for all five versions, and each invoke2 call passes its version's copy
     * twice.
     */
    static final String FILEMANAGEMENT_200806_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2008_06.filemanagement:com.teamcenter.schemas.internal.core._2010_09.filemanagement:com.teamcenter.schemas.internal.core._2014_10.filemanagement:com.teamcenter.schemas.internal.core._2017_05.filemanagement:com.teamcenter.schemas.internal.core._2018_11.filemanagement:com.teamcenter.schemas.core._2006_03.filemanagement:com.teamcenter.schemas.soa._2006_03.base";
    /**
     * Factory for the 2010_09 wire types. Only commitReplacedFiles and the CommitReplacedFileInfo
     * converter use it and its port name.
     */
    static com.teamcenter.schemas.internal.core._2010_09.filemanagement.ObjectFactory FileManagement_201009Factory = new com.teamcenter.schemas.internal.core._2010_09.filemanagement.ObjectFactory();
    static final String FILEMANAGEMENT_201009_PORT_NAME = "Internal-Core-2010-09-FileManagement";
    static final String FILEMANAGEMENT_201009_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2008_06.filemanagement:com.teamcenter.schemas.internal.core._2010_09.filemanagement:com.teamcenter.schemas.internal.core._2014_10.filemanagement:com.teamcenter.schemas.internal.core._2017_05.filemanagement:com.teamcenter.schemas.internal.core._2018_11.filemanagement:com.teamcenter.schemas.core._2006_03.filemanagement:com.teamcenter.schemas.soa._2006_03.base";
    /**
     * Factory for the 2014_10 wire types. It serves getPlmdFileTicketForDownload,
     * getPlmdFileTicketForUpload, postCleanUpFileCommits and the download and upload info
     * converters.
     */
    static com.teamcenter.schemas.internal.core._2014_10.filemanagement.ObjectFactory FileManagement_201410Factory = new com.teamcenter.schemas.internal.core._2014_10.filemanagement.ObjectFactory();
    static final String FILEMANAGEMENT_201410_PORT_NAME = "Internal-Core-2014-10-FileManagement";
    static final String FILEMANAGEMENT_201410_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2008_06.filemanagement:com.teamcenter.schemas.internal.core._2010_09.filemanagement:com.teamcenter.schemas.internal.core._2014_10.filemanagement:com.teamcenter.schemas.internal.core._2017_05.filemanagement:com.teamcenter.schemas.internal.core._2018_11.filemanagement:com.teamcenter.schemas.core._2006_03.filemanagement:com.teamcenter.schemas.soa._2006_03.base";
    /**
     * Factory for the 2017_05 wire types. It serves getPlmdFileTicketForReplace and the
     * DatashareManagerReplaceInfo converter.
     */
    static com.teamcenter.schemas.internal.core._2017_05.filemanagement.ObjectFactory FileManagement_201705Factory = new com.teamcenter.schemas.internal.core._2017_05.filemanagement.ObjectFactory();
    static final String FILEMANAGEMENT_201705_PORT_NAME = "Internal-Core-2017-05-FileManagement";
    static final String FILEMANAGEMENT_201705_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2008_06.filemanagement:com.teamcenter.schemas.internal.core._2010_09.filemanagement:com.teamcenter.schemas.internal.core._2014_10.filemanagement:com.teamcenter.schemas.internal.core._2017_05.filemanagement:com.teamcenter.schemas.internal.core._2018_11.filemanagement:com.teamcenter.schemas.core._2006_03.filemanagement:com.teamcenter.schemas.soa._2006_03.base";
    /**
     * Factory for the 2018_11 wire types. It serves getTransientFileTicketsForDownload and its
     * input converter.
     */
    static com.teamcenter.schemas.internal.core._2018_11.filemanagement.ObjectFactory FileManagement_201811Factory = new com.teamcenter.schemas.internal.core._2018_11.filemanagement.ObjectFactory();
    static final String FILEMANAGEMENT_201811_PORT_NAME = "Internal-Core-2018-11-FileManagement";
    static final String FILEMANAGEMENT_201811_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2008_06.filemanagement:com.teamcenter.schemas.internal.core._2010_09.filemanagement:com.teamcenter.schemas.internal.core._2014_10.filemanagement:com.teamcenter.schemas.internal.core._2017_05.filemanagement:com.teamcenter.schemas.internal.core._2018_11.filemanagement:com.teamcenter.schemas.core._2006_03.filemanagement:com.teamcenter.schemas.soa._2006_03.base";

    /**
     * Copies fileName, fileTicket and clientId onto a new wire object. The fields of local are
     * read without a null check, so a null local throws NullPointerException.
     */
    public static com.teamcenter.schemas.internal.core._2008_06.filemanagement.CommitUploadedRegularFilesInput toWire(com.teamcenter.services.internal.loose.core._2008_06.FileManagement.CommitUploadedRegularFilesInput local)
    {
        com.teamcenter.schemas.internal.core._2008_06.filemanagement.CommitUploadedRegularFilesInput wire = null;
        wire = FileManagement_200806Factory.createCommitUploadedRegularFilesInput();
        wire.setFileName(local.fileName);
        wire.setFileTicket(local.fileTicket);
        wire.setClientId(local.clientId);
        return wire;
    }

    /**
     * Reverse of the toWire above. modelManager is accepted so the signature matches the other
     * toLocal overloads, but this conversion reads only plain fields.
     */
    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.CommitUploadedRegularFilesInput toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.CommitUploadedRegularFilesInput wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.CommitUploadedRegularFilesInput local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.CommitUploadedRegularFilesInput();
        local.fileName = wire.getFileName();
        local.fileTicket = wire.getFileTicket();
        local.clientId = wire.getClientId();
        return local;
    }

    /**
     * serviceData goes through loadServiceData. The wire files list becomes a map from string key
     * to client model object, built by toLocalImanFilesMap.
     */
    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.CommitUploadedRegularFilesResponse toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.CommitUploadedRegularFilesResponse wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.CommitUploadedRegularFilesResponse local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.CommitUploadedRegularFilesResponse();
        local.serviceData = modelManager.loadServiceData(wire.getServiceData());
        local.files = toLocalImanFilesMap(wire.getFiles(), modelManager);
        return local;
    }

    /**
     * Copies the fields one for one. The wire getter for isText is isIsText, which the matching
     * toLocal uses.
     */
    public static com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileInfo toWire(com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfo local)
    {
        com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileInfo wire = null;
        wire = FileManagement_200806Factory.createFileInfo();
        wire.setClientFileId(local.clientFileId);
        wire.setRefName(local.refName);
        wire.setIsText(local.isText);
        wire.setFileName(local.fileName);
        return wire;
    }

    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfo toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileInfo wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfo local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfo();
        local.clientFileId = wire.getClientFileId();
        local.refName = wire.getRefName();
        local.isText = wire.isIsText();
        local.fileName = wire.getFileName();
        return local;
    }

    /**
     * Pairs a client file id with its ticket. toWireTicketMap calls it for each element of a map
     * value.
     */
    public static com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileInfoTicket toWire(com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfoTicket local)
    {
        com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileInfoTicket wire = null;
        wire = FileManagement_200806Factory.createFileInfoTicket();
        wire.setClientFileId(local.clientFileId);
        wire.setTicket(local.ticket);
        return wire;
    }

    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfoTicket toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileInfoTicket wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfoTicket local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfoTicket();
        local.clientFileId = wire.getClientFileId();
        local.ticket = wire.getTicket();
        return local;
    }

    /**
     * serviceData is loaded first. The tickets list then becomes a map from string key to
     * FileInfoTicket array via toLocalTicketMap.
     */
    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileTicketsResponse toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileTicketsResponse wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileTicketsResponse local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileTicketsResponse();
        local.serviceData = modelManager.loadServiceData(wire.getServiceData());
        local.tickets = toLocalTicketMap(wire.getTickets(), modelManager);
        return local;
    }

    /**
     * The read and write ticket lists are converted separately by the same helper, so each becomes
     * its own map from model object to ticket string. An empty wire list gives an empty map, not
     * null.
     */
    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.GetFileTransferTicketsResponse toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetFileTransferTicketsResponse wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.GetFileTransferTicketsResponse local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.GetFileTransferTicketsResponse();
        local.serviceData = modelManager.loadServiceData(wire.getServiceData());
        local.readTickets = toLocalTransferTicketMap(wire.getReadTickets(), modelManager);
        local.writeTickets = toLocalTransferTicketMap(wire.getWriteTickets(), modelManager);
        return local;
    }

    /**
     * Appends one wire RegularFileInfo per local entry, keeping their order. A null
     * regularFileInfos array throws NullPointerException at .length, before clientId is set.
     */
    public static com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetRegularFileWriteTicketsInput toWire(com.teamcenter.services.internal.loose.core._2008_06.FileManagement.GetRegularFileWriteTicketsInput local)
    {
        com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetRegularFileWriteTicketsInput wire = null;
        wire = FileManagement_200806Factory.createGetRegularFileWriteTicketsInput();
        // The code adds to the list returned by the getter and never sets it back, so it relies on
        // that getter handing out the wire object's own list.
        List wList = wire.getRegularFileInfos();
        for ( int ii = 0; ii < local.regularFileInfos.length; ++ii )
        {
            wList.add(toWire(local.regularFileInfos[ii]));
        }
        wire.setClientId(local.clientId);
        return wire;
    }

    /**
     * Sizes the local array from the wire list, so an empty list yields a zero-length array rather
     * than null. Each element is cast to the wire RegularFileInfo before it is converted.
     */
    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.GetRegularFileWriteTicketsInput toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetRegularFileWriteTicketsInput wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.GetRegularFileWriteTicketsInput local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.GetRegularFileWriteTicketsInput();
        List wList = wire.getRegularFileInfos();
        local.regularFileInfos = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.RegularFileInfo[wList.size()];
        for ( int ii = 0; ii < wList.size(); ++ii )
        {
            local.regularFileInfos[ii] = toLocal((com.teamcenter.schemas.internal.core._2008_06.filemanagement.RegularFileInfo)wList.get(ii), modelManager);
        }
        local.clientId = wire.getClientId();
        return local;
    }

    /**
     * writeTickets becomes a String-to-String map via toLocalWriteTicketsMap.
     */
    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.GetRegularFileWriteTicketsResponse toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetRegularFileWriteTicketsResponse wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.GetRegularFileWriteTicketsResponse local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.GetRegularFileWriteTicketsResponse();
        local.serviceData = modelManager.loadServiceData(wire.getServiceData());
        local.writeTickets = toLocalWriteTicketsMap(wire.getWriteTickets(), modelManager);
        return local;
    }

    /**
     * Copies fileName and isText. GetRegularFileWriteTicketsInput's toWire calls it once per array
     * element.
     */
    public static com.teamcenter.schemas.internal.core._2008_06.filemanagement.RegularFileInfo toWire(com.teamcenter.services.internal.loose.core._2008_06.FileManagement.RegularFileInfo local)
    {
        com.teamcenter.schemas.internal.core._2008_06.filemanagement.RegularFileInfo wire = null;
        wire = FileManagement_200806Factory.createRegularFileInfo();
        wire.setFileName(local.fileName);
        wire.setIsText(local.isText);
        return wire;
    }

    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.RegularFileInfo toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.RegularFileInfo wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.RegularFileInfo local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.RegularFileInfo();
        local.fileName = wire.getFileName();
        local.isText = wire.isIsText();
        return local;
    }

    /**
     * delays maps model objects to BigInteger values, and writeTickets maps model objects to
     * ticket strings. The keys of both maps are resolved through loadObjectData.
     */
    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.UpdateImanFileCommitsResponse toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.UpdateImanFileCommitsResponse wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.UpdateImanFileCommitsResponse local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.UpdateImanFileCommitsResponse();
        local.serviceData = modelManager.loadServiceData(wire.getServiceData());
        local.delays = toLocalDelayMap(wire.getDelays(), modelManager);
        local.writeTickets = toLocalTransferTicketMap(wire.getWriteTickets(), modelManager);
        return local;
    }

    /**
     * Sets the scalar fields first, then fills the fileInfos list through the FileInfo overload of
     * toWire.
     */
    public static com.teamcenter.schemas.internal.core._2008_06.filemanagement.WriteTicketsInput toWire(com.teamcenter.services.internal.loose.core._2008_06.FileManagement.WriteTicketsInput local)
    {
        com.teamcenter.schemas.internal.core._2008_06.filemanagement.WriteTicketsInput wire = null;
        wire = FileManagement_200806Factory.createWriteTicketsInput();
        wire.setClientId(local.clientId);
        wire.setDatasetTypeName(local.datasetTypeName);
        // Widens the int version to BigInteger through its decimal text. For example, 3 becomes
        // "3" and then BigInteger 3, and -1 becomes "-1" and keeps its sign.
        wire.setVersion(new BigInteger(Integer.toString(local.version)));
        List wList = wire.getFileInfos();
        for ( int ii = 0; ii < local.fileInfos.length; ++ii )
        {
            wList.add(toWire(local.fileInfos[ii]));
        }
        return wire;
    }

    public static com.teamcenter.services.internal.loose.core._2008_06.FileManagement.WriteTicketsInput toLocal(com.teamcenter.schemas.internal.core._2008_06.filemanagement.WriteTicketsInput wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2008_06.FileManagement.WriteTicketsInput local = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.WriteTicketsInput();
        local.clientId = wire.getClientId();
        local.datasetTypeName = wire.getDatasetTypeName();
        // intValue keeps only the low-order 32 bits, so a version that came from an int through
        // the toWire above returns unchanged. A null wire version throws NullPointerException.
        local.version = wire.getVersion().intValue();
        List wList = wire.getFileInfos();
        local.fileInfos = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfo[wList.size()];
        for ( int ii = 0; ii < wList.size(); ++ii )
        {
            local.fileInfos[ii] = toLocal((com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileInfo)wList.get(ii), modelManager);
        }
        return local;
    }

    /**
     * Flattens a map from key to FileInfoTicket array into TicketMap entries, appending one entry
     * per map entry to wList and converting each ticket with toWire. Entries already in wList are
     * kept.
     */
    public static void toWireTicketMap(Map hMap, List wList)
    {
        // Keys and values are copied into two arrays and paired by index ii. The pairing relies on
        // keySet() and values() of the same unchanged map iterating its entries in the same order.
        Object [] keys = hMap.keySet().toArray();
        Object [] values = hMap.values().toArray();
        for ( int ii = 0; ii < hMap.size(); ++ii )
        {
            com.teamcenter.schemas.internal.core._2008_06.filemanagement.TicketMap tMap = null;
            tMap = FileManagement_200806Factory.createTicketMap();
            // Each key is sent as its toString text, so a key that is not a String goes out in its
            // string form, and a null key throws NullPointerException.
            tMap.setKey(new String(keys[ii].toString()).toString());
            List wList1 = tMap.getValue();
            // Each value must be a FileInfoTicket array or the cast throws ClassCastException. An
            // empty array produces an entry with no tickets.
            com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfoTicket[] wArray = (com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfoTicket[])values[ii];
            for ( int jj = 0; jj < wArray.length; ++jj )
            {
                wList1.add(toWire(wArray[jj]));
            }
            wList.add(tMap);
        }
    }

    /**
     * Rebuilds a HashMap from TicketMap entries. When two entries share a key, the later one
     * replaces the earlier: entries (k,[t1]) then (k,[t2]) leave only k mapped to [t2].
     */
    public static Map toLocalTicketMap(List wList, PopulateModel modelManager)
    {
        Map hMap = new HashMap();
        for ( int ii = 0; ii < wList.size(); ++ii )
        {
            com.teamcenter.schemas.internal.core._2008_06.filemanagement.TicketMap wKey = (com.teamcenter.schemas.internal.core._2008_06.filemanagement.TicketMap)wList.get(ii);
            String local_key = wKey.getKey();
            List wList1 = wKey.getValue();
            com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfoTicket[] local_value = new com.teamcenter.services.internal.loose.core._2008_06.FileManagement.FileInfoTicket[wList1.size()];
            for ( int jj = 0; jj < wList1.size(); ++jj )
            {
                local_value[jj] = toLocal((com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileInfoTicket)wList1.get(jj), modelManager);
            }
            hMap.put(local_key, local_value);
        }
        return hMap;
    }

    /**
     * Sends both key and value as toString text, so any object types are accepted, but a null key
     * or value throws NullPointerException.
     */
    public static void toWireWriteTicketsMap(Map hMap, List wList)
    {
        Object [] keys = hMap.keySet().toArray();
        Object [] values = hMap.values().toArray();
        for ( int ii = 0; ii < hMap.size(); ++ii )
        {
            com.teamcenter.schemas.internal.core._2008_06.filemanagement.WriteTicketsMap tMap = null;
            tMap = FileManagement_200806Factory.createWriteTicketsMap();
            tMap.setKey(new String(keys[ii].toString()).toString());
            tMap.setValue(new String(values[ii].toString()).toString());
            wList.add(tMap);
        }
    }

    /**
     * Both sides are plain strings, so modelManager is not consulted. Duplicate keys keep the
     * value of the last entry.
     */
    public static Map toLocalWriteTicketsMap(List wList, PopulateModel modelManager)
    {
        Map hMap = new HashMap();
        for ( int ii = 0; ii < wList.size(); ++ii )
        {
            com.teamcenter.schemas.internal.core._2008_06.filemanagement.WriteTicketsMap wKey = (com.teamcenter.schemas.internal.core._2008_06.filemanagement.WriteTicketsMap)wList.get(ii);
            String local_key = wKey.getKey();
            String local_value = wKey.getValue();
            hMap.put(local_key, local_value);
        }
        return hMap;
    }

    /**
     * Keys must be client ModelObjects and values must be BigInteger, or the casts throw
     * ClassCastException. Each key goes out as a new wire object that carries only its uid.
     */
    public static void toWireDelayMap(Map hMap, List wList)
    {
        Object [] keys = hMap.keySet().toArray();
        Object [] values = hMap.values().toArray();
        for ( int ii = 0; ii < hMap.size(); ++ii )
        {
            com.teamcenter.schemas.internal.core._2008_06.filemanagement.DelayMap tMap = null;
            tMap = FileManagement_200806Factory.createDelayMap();
            com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal = null;
            wVal = base_Factory.createModelObject();
            // A null key, which HashMap accepts, is still sent, carrying the fixed uid string set
            // below instead of throwing.
            if (((com.teamcenter.soa.client.model.ModelObject)keys[ii]) == null)
            {
                wVal.setUid("AAAAAAAAAAAAAA");
            }
            else
            {
                wVal.setUid(((com.teamcenter.soa.client.model.ModelObject)keys[ii]).getUid());
            }
            tMap.setKey(wVal);
            tMap.setValue((BigInteger)values[ii]);
            wList.add(tMap);
        }
    }

    /**
     * Keys come back as client objects from loadObjectData, and values pass through unchanged as
     * BigInteger. The result fills the delays field of UpdateImanFileCommitsResponse.
     */
    public static Map toLocalDelayMap(List wList, PopulateModel modelManager)
    {
        Map hMap = new HashMap();
        for ( int ii = 0; ii < wList.size(); ++ii )
        {
            com.teamcenter.schemas.internal.core._2008_06.filemanagement.DelayMap wKey = (com.teamcenter.schemas.internal.core._2008_06.filemanagement.DelayMap)wList.get(ii);
            com.teamcenter.soa.client.model.ModelObject local_key = modelManager.loadObjectData(wKey.getKey());
            BigInteger local_value = wKey.getValue();
            hMap.put(local_key, local_value);
        }
        return hMap;
    }

    /**
     * The mirror of toWireDelayMap with the roles swapped: the key is sent as text and the value
     * as a uid-only model object. A null value is given the fixed uid string.
     */
    public static void toWireImanFilesMap(Map hMap, List wList)
    {
        Object [] keys = hMap.keySet().toArray();
        Object [] values = hMap.values().toArray();
        for ( int ii = 0; ii < hMap.size(); ++ii )
        {
            com.teamcenter.schemas.internal.core._2008_06.filemanagement.ImanFilesMap tMap = null;
            tMap = FileManagement_200806Factory.createImanFilesMap();
            tMap.setKey(new String(keys[ii].toString()).toString());
            com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal1 = null;
            wVal1 = base_Factory.createModelObject();
            if (((com.teamcenter.soa.client.model.ModelObject)values[ii]) == null)
            {
                wVal1.setUid("AAAAAAAAAAAAAA");
            }
            else
            {
                wVal1.setUid(((com.teamcenter.soa.client.model.ModelObject)values[ii]).getUid());
            }
            tMap.setValue(wVal1);
            wList.add(tMap);
        }
    }

    /**
     * Keys stay strings and values are resolved through loadObjectData. The result becomes the
     * files map of CommitUploadedRegularFilesResponse.
     */
    public static Map toLocalImanFilesMap(List wList, PopulateModel modelManager)
    {
        Map hMap = new HashMap();
        for ( int ii = 0; ii < wList.size(); ++ii )
        {
            com.teamcenter.schemas.internal.core._2008_06.filemanagement.ImanFilesMap wKey = (com.teamcenter.schemas.internal.core._2008_06.filemanagement.ImanFilesMap)wList.get(ii);
            String local_key = wKey.getKey();
            com.teamcenter.soa.client.model.ModelObject local_value = modelManager.loadObjectData(wKey.getValue());
            hMap.put(local_key, local_value);
        }
        return hMap;
    }

    /**
     * Keys are model objects sent by uid, with null keys given the fixed uid string, and values
     * are sent as their toString text, so a null value throws NullPointerException.
     */
    public static void toWireTransferTicketMap(Map hMap, List wList)
    {
        Object [] keys = hMap.keySet().toArray();
        Object [] values = hMap.values().toArray();
        for ( int ii = 0; ii < hMap.size(); ++ii )
        {
            com.teamcenter.schemas.internal.core._2008_06.filemanagement.TransferTicketMap tMap = null;
            tMap = FileManagement_200806Factory.createTransferTicketMap();
            com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal = null;
            wVal = base_Factory.createModelObject();
            if (((com.teamcenter.soa.client.model.ModelObject)keys[ii]) == null)
            {
                wVal.setUid("AAAAAAAAAAAAAA");
            }
            else
            {
                wVal.setUid(((com.teamcenter.soa.client.model.ModelObject)keys[ii]).getUid());
            }
            tMap.setKey(wVal);
            tMap.setValue(new String(values[ii].toString()).toString());
            wList.add(tMap);
        }
    }

    /**
     * Builds readTickets and writeTickets for GetFileTransferTicketsResponse and writeTickets for
     * UpdateImanFileCommitsResponse. Each entry's key object is resolved through loadObjectData.
     */
    public static Map toLocalTransferTicketMap(List wList, PopulateModel modelManager)
    {
        Map hMap = new HashMap();
        for ( int ii = 0; ii < wList.size(); ++ii )
        {
            com.teamcenter.schemas.internal.core._2008_06.filemanagement.TransferTicketMap wKey = (com.teamcenter.schemas.internal.core._2008_06.filemanagement.TransferTicketMap)wList.get(ii);
            com.teamcenter.soa.client.model.ModelObject local_key = modelManager.loadObjectData(wKey.getKey());
            String local_value = wKey.getValue();
            hMap.put(local_key, local_value);
        }
        return hMap;
    }

    /**
     * Each input is converted with toWire and wrapped in a CommitRegularFilesInput, then sent as
     * the 2008_06 commitRegularFiles operation. The reply is read as
     * CommitUploadedRegularFilesResponse.
     */
    @Override
    public FileManagement.CommitUploadedRegularFilesResponse commitRegularFiles(FileManagement.CommitUploadedRegularFilesInput[] inputs)
    {
        try
        {
            // The request id is pushed first, inside the try, so the pop in finally has a matching
            // push even when converting the inputs throws.
            restSender.pushRequestId();
	        // The Monitor marks nest. The outer pair spans the whole call, and the inner
	        // localToWire and wireToLocal pairs are each closed before the next phase starts.
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitRegularFiles");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitRegularFiles.localToWire");
	        com.teamcenter.schemas.internal.core._2008_06.filemanagement.CommitRegularFilesInput wireInputs = null;
	        wireInputs = FileManagement_200806Factory.createCommitRegularFilesInput();
	        List wList = wireInputs.getInputs();
	        // A null inputs array throws NullPointerException here, before anything is sent. An
	        // empty array sends a request with an empty inputs list.
	        for ( int ii = 0; ii < inputs.length; ++ii )
	        {
	            wList.add(toWire(inputs[ii]));
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitRegularFiles.localToWire");
	        // invoke2 returns a plain Object, which is cast below to the expected response class.
	        // A reply of any other class fails with ClassCastException.
	        java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_200806_PORT_NAME, "commitRegularFiles", wireInputs, FILEMANAGEMENT_200806_CONTEXT_PATH, FILEMANAGEMENT_200806_CONTEXT_PATH);
	        // The model is locked only after the remote call returns. It stays unlocked while
	        // waiting on the server and locked while the reply populates it, and finally unlocks
	        // it.
	        modelManager.lockModel();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitRegularFiles.wireToLocal");
	        com.teamcenter.schemas.internal.core._2008_06.filemanagement.CommitUploadedRegularFilesResponse wireObjResp1 = (com.teamcenter.schemas.internal.core._2008_06.filemanagement.CommitUploadedRegularFilesResponse)oResp;
	        FileManagement.CommitUploadedRegularFilesResponse ret1 = toLocal(wireObjResp1, modelManager);
	        // The option is compared with equals("true"), so only that exact lowercase text keeps
	        // objects cached. A value of "TRUE" or "false" empties the client data model.
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                // Runs after the response has been converted and while the model is still
	                // locked, so the returned structure is complete before the model is emptied.
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitRegularFiles.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitRegularFiles");
	        return ret1;
        }
		finally
		{
			// Pop and unlock run on every exit, normal or exceptional, and together close the
			// request scope opened at the top of the try.
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }

    /**
     * Follows the same flow as commitRegularFiles. GetRegularFileWriteTicketsInput items are
     * wrapped in GetRegularFileTicketsForUploadInput, and the reply maps to
     * GetRegularFileWriteTicketsResponse.
     */
    @Override
    public FileManagement.GetRegularFileWriteTicketsResponse getRegularFileTicketsForUpload(FileManagement.GetRegularFileWriteTicketsInput[] inputs)
    {
        try
        {
            restSender.pushRequestId();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getRegularFileTicketsForUpload");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getRegularFileTicketsForUpload.localToWire");
	        com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetRegularFileTicketsForUploadInput wireInputs = null;
	        wireInputs = FileManagement_200806Factory.createGetRegularFileTicketsForUploadInput();
	        List wList = wireInputs.getInputs();
	        // Each element goes through the GetRegularFileWriteTicketsInput overload of toWire,
	        // which in turn expands its nested RegularFileInfo array.
	        for ( int ii = 0; ii < inputs.length; ++ii )
	        {
	            wList.add(toWire(inputs[ii]));
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getRegularFileTicketsForUpload.localToWire");
	        // The operation name string is sent as given and matches the Java method name. The
	        // 2008_06 port and context path are used.
	        java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_200806_PORT_NAME, "getRegularFileTicketsForUpload", wireInputs, FILEMANAGEMENT_200806_CONTEXT_PATH, FILEMANAGEMENT_200806_CONTEXT_PATH);
	        modelManager.lockModel();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getRegularFileTicketsForUpload.wireToLocal");
	        com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetRegularFileWriteTicketsResponse wireObjResp1 = (com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetRegularFileWriteTicketsResponse)oResp;
	        // The writeTickets field of the result is a String-to-String map built by
	        // toLocalWriteTicketsMap.
	        FileManagement.GetRegularFileWriteTicketsResponse ret1 = toLocal(wireObjResp1, modelManager);
	        // The same cache check as in every service method here: the client data model keeps
	        // its objects only when the option reads exactly "true".
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getRegularFileTicketsForUpload.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getRegularFileTicketsForUpload");
	        return ret1;
        }
		finally
		{
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }

    /**
     * Requests write tickets for WriteTicketsInput entries. The FileTicketsResponse reply carries
     * a map from key to FileInfoTicket array.
     */
    @Override
    public FileManagement.FileTicketsResponse getWriteTickets(FileManagement.WriteTicketsInput[] inputs)
    {
        try
        {
            restSender.pushRequestId();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getWriteTickets");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getWriteTickets.localToWire");
	        com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetWriteTicketsInput wireInputs = null;
	        wireInputs = FileManagement_200806Factory.createGetWriteTicketsInput();
	        List wList = wireInputs.getInputs();
	        for ( int ii = 0; ii < inputs.length; ++ii )
	        {
	            // Each WriteTicketsInput is converted with its version turned into BigInteger and
	            // its FileInfo array expanded into the wire list.
	            wList.add(toWire(inputs[ii]));
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getWriteTickets.localToWire");
	        java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_200806_PORT_NAME, "getWriteTickets", wireInputs, FILEMANAGEMENT_200806_CONTEXT_PATH, FILEMANAGEMENT_200806_CONTEXT_PATH);
	        modelManager.lockModel();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getWriteTickets.wireToLocal");
	        // Unlike the other calls, the wire response class name does not echo the operation
	        // name: getWriteTickets answers with FileTicketsResponse.
	        com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileTicketsResponse wireObjResp1 = (com.teamcenter.schemas.internal.core._2008_06.filemanagement.FileTicketsResponse)oResp;
	        // toLocalTicketMap builds the tickets map while the model is locked. Duplicate keys in
	        // the reply keep only the last entry's tickets.
	        FileManagement.FileTicketsResponse ret1 = toLocal(wireObjResp1, modelManager);
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getWriteTickets.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getWriteTickets");
	        return ret1;
        }
		finally
		{
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }

    /**
     * Sends an array of strings as the cleanupInfo list. The reply gives a delay map and a
     * write-ticket map, both keyed by model objects.
     */
    @Override
    public FileManagement.UpdateImanFileCommitsResponse updateImanFileCommits(String[] cleanupInfo)
    {
        try
        {
            restSender.pushRequestId();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.updateImanFileCommits");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.updateImanFileCommits.localToWire");
	        com.teamcenter.schemas.internal.core._2008_06.filemanagement.UpdateImanFileCommitsInput wireCleanupInfo = null;
	        wireCleanupInfo = FileManagement_200806Factory.createUpdateImanFileCommitsInput();
	        List wList = wireCleanupInfo.getCleanupInfo();
	        for ( int ii = 0; ii < cleanupInfo.length; ++ii )
	        {
	            // Each string is copied into a new String. A null element throws
	            // NullPointerException from the String constructor, so the request is never sent.
	            wList.add(new String(cleanupInfo[ii]));
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.updateImanFileCommits.localToWire");
			// The port is still 2008_06 and the wire input is UpdateImanFileCommitsInput, filled
			// only with the copied strings.
			java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_200806_PORT_NAME, "updateImanFileCommits", wireCleanupInfo, FILEMANAGEMENT_200806_CONTEXT_PATH, FILEMANAGEMENT_200806_CONTEXT_PATH);
	        modelManager.lockModel();
			Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.updateImanFileCommits.wireToLocal");
	        com.teamcenter.schemas.internal.core._2008_06.filemanagement.UpdateImanFileCommitsResponse wireObjResp1 = (com.teamcenter.schemas.internal.core._2008_06.filemanagement.UpdateImanFileCommitsResponse)oResp;
	        // toLocal resolves the keys of both maps through loadObjectData while the model is
	        // locked.
	        FileManagement.UpdateImanFileCommitsResponse ret1 = toLocal(wireObjResp1, modelManager);
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.updateImanFileCommits.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.updateImanFileCommits");
	        return ret1;
        }
		finally
		{
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }

    /**
     * Takes model objects directly, sends each as a uid-only wire object in the same order, and
     * returns read and write ticket maps.
     */
    @Override
    public FileManagement.GetFileTransferTicketsResponse getFileTransferTickets(com.teamcenter.soa.client.model.ModelObject[] imanFiles)
    {
        try
        {
            restSender.pushRequestId();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getFileTransferTickets");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getFileTransferTickets.localToWire");
	        com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetFileTransferTicketsInput wireImanFiles = null;
	        wireImanFiles = FileManagement_200806Factory.createGetFileTransferTicketsInput();
	        List wList = wireImanFiles.getImanFiles();
	        for ( int ii = 0; ii < imanFiles.length; ++ii )
	        {
	            com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal = null;
	            wVal = base_Factory.createModelObject();
	            // A null array element does not fail. It is sent with the fixed uid string,
	            // keeping positions aligned with the input array.
	            if (imanFiles[ii] == null)
	            {
	                wVal.setUid("AAAAAAAAAAAAAA");
	            }
	            else
	            {
	                wVal.setUid(imanFiles[ii].getUid());
	            }
	            wList.add(wVal);
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getFileTransferTickets.localToWire");
			// The wire request contains only uids, so any client-side property values on the
			// objects are not sent.
			java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_200806_PORT_NAME, "getFileTransferTickets", wireImanFiles, FILEMANAGEMENT_200806_CONTEXT_PATH, FILEMANAGEMENT_200806_CONTEXT_PATH);
	        modelManager.lockModel();
			Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getFileTransferTickets.wireToLocal");
	        com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetFileTransferTicketsResponse wireObjResp1 = (com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetFileTransferTicketsResponse)oResp;
	        // readTickets and writeTickets are both built by toLocalTransferTicketMap, each keyed
	        // by client model objects from loadObjectData.
	        FileManagement.GetFileTransferTicketsResponse ret1 = toLocal(wireObjResp1, modelManager);
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getFileTransferTickets.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getFileTransferTickets");
	        return ret1;
        }
		finally
		{
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }

    /**
     * Copies the replace ticket and the new original file name, and sends imanFile by uid only,
     * using the fixed uid string when it is null.
     */
    public static com.teamcenter.schemas.internal.core._2010_09.filemanagement.CommitReplacedFileInfo toWire(com.teamcenter.services.internal.loose.core._2010_09.FileManagement.CommitReplacedFileInfo local)
    {
        com.teamcenter.schemas.internal.core._2010_09.filemanagement.CommitReplacedFileInfo wire = null;
        wire = FileManagement_201009Factory.createCommitReplacedFileInfo();
        wire.setReplaceFileTicket(local.replaceFileTicket);
        wire.setNewOriginalFileName(local.newOriginalFileName);
        com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal = null;
        wVal = base_Factory.createModelObject();
        if (local.imanFile == null)
        {
            wVal.setUid("AAAAAAAAAAAAAA");
        }
        else
        {
            wVal.setUid(local.imanFile.getUid());
        }
        wire.setImanFile(wVal);
        return wire;
    }

    /**
     * imanFile is resolved back into a client object with loadObjectData. The two string fields
     * are copied as they are.
     */
    public static com.teamcenter.services.internal.loose.core._2010_09.FileManagement.CommitReplacedFileInfo toLocal(com.teamcenter.schemas.internal.core._2010_09.filemanagement.CommitReplacedFileInfo wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2010_09.FileManagement.CommitReplacedFileInfo local = new com.teamcenter.services.internal.loose.core._2010_09.FileManagement.CommitReplacedFileInfo();
        local.replaceFileTicket = wire.getReplaceFileTicket();
        local.newOriginalFileName = wire.getNewOriginalFileName();
        local.imanFile = modelManager.loadObjectData(wire.getImanFile());
        return local;
    }

    /**
     * Uses the 2010_09 port. The reply is plain ServiceData rather than a response wrapper.
     */
    @Override
    public ServiceData commitReplacedFiles(com.teamcenter.services.internal.loose.core._2010_09.FileManagement.CommitReplacedFileInfo[] commitInfo, boolean[] flags)
    {
        try
        {
            restSender.pushRequestId();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitReplacedFiles");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitReplacedFiles.localToWire");
	        com.teamcenter.schemas.internal.core._2010_09.filemanagement.CommitReplacedFilesInput wireCommitInfo = null;
	        wireCommitInfo = FileManagement_201009Factory.createCommitReplacedFilesInput();
	        List wList = wireCommitInfo.getCommitInfos();
	        for ( int ii = 0; ii < commitInfo.length; ++ii )
	        {
	            wList.add(toWire(commitInfo[ii]));
	        }
	        // flags are copied into their own list of the same input object, independently of
	        // commitInfo, each boolean boxed as a Boolean. For example, {true, false} becomes
	        // [TRUE, FALSE].
	        List wList1 = wireCommitInfo.getFlags();
	        for ( int ii = 0; ii < flags.length; ++ii )
	        {
	            wList1.add(new Boolean(flags[ii]));
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitReplacedFiles.localToWire");
			// The operation goes to the 2010_09 port name with the 2010_09 context path, which
			// lists the same packages as the other versions.
			java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_201009_PORT_NAME, "commitReplacedFiles", wireCommitInfo, FILEMANAGEMENT_201009_CONTEXT_PATH, FILEMANAGEMENT_201009_CONTEXT_PATH);
	        modelManager.lockModel();
			Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitReplacedFiles.wireToLocal");
	        com.teamcenter.schemas.soa._2006_03.base.ServiceData wireObjResp1 = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)oResp;
	        // loadServiceData alone builds the result, so this call has no separate toLocal step
	        // and no response wrapper.
	        ServiceData ret1 = modelManager.loadServiceData(wireObjResp1);
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitReplacedFiles.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.commitReplacedFiles");
	        return ret1;
        }
		finally
		{
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }

    /**
     * Two model references, dataset and imanFile, are each sent by uid, with the fixed uid string
     * used for a null one. The absolute file path follows as plain text.
     */
    public static com.teamcenter.schemas.internal.core._2014_10.filemanagement.DatashareManagerDownloadInfo toWire(com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerDownloadInfo local)
    {
        com.teamcenter.schemas.internal.core._2014_10.filemanagement.DatashareManagerDownloadInfo wire = null;
        wire = FileManagement_201410Factory.createDatashareManagerDownloadInfo();
        com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal = null;
        wVal = base_Factory.createModelObject();
        if (local.dataset == null)
        {
            wVal.setUid("AAAAAAAAAAAAAA");
        }
        else
        {
            wVal.setUid(local.dataset.getUid());
        }
        wire.setDataset(wVal);
        com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal1 = null;
        wVal1 = base_Factory.createModelObject();
        if (local.imanFile == null)
        {
            wVal1.setUid("AAAAAAAAAAAAAA");
        }
        else
        {
            wVal1.setUid(local.imanFile.getUid());
        }
        wire.setImanFile(wVal1);
        wire.setAbsoluteFilePath(local.absoluteFilePath);
        return wire;
    }

    /**
     * Both references come back through loadObjectData, and absoluteFilePath is copied as it is.
     */
    public static com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerDownloadInfo toLocal(com.teamcenter.schemas.internal.core._2014_10.filemanagement.DatashareManagerDownloadInfo wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerDownloadInfo local = new com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerDownloadInfo();
        local.dataset = modelManager.loadObjectData(wire.getDataset());
        local.imanFile = modelManager.loadObjectData(wire.getImanFile());
        local.absoluteFilePath = wire.getAbsoluteFilePath();
        return local;
    }

    /**
     * Only the dataset is a model reference here. The named reference name and the file path are
     * copied unchanged.
     */
    public static com.teamcenter.schemas.internal.core._2014_10.filemanagement.DatashareManagerUploadInfo toWire(com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerUploadInfo local)
    {
        com.teamcenter.schemas.internal.core._2014_10.filemanagement.DatashareManagerUploadInfo wire = null;
        wire = FileManagement_201410Factory.createDatashareManagerUploadInfo();
        com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal = null;
        wVal = base_Factory.createModelObject();
        if (local.dataset == null)
        {
            wVal.setUid("AAAAAAAAAAAAAA");
        }
        else
        {
            wVal.setUid(local.dataset.getUid());
        }
        wire.setDataset(wVal);
        wire.setNamedReferenceName(local.namedReferenceName);
        wire.setAbsoluteFilePath(local.absoluteFilePath);
        return wire;
    }

    /**
     * dataset is resolved through loadObjectData, and the two string fields are copied straight
     * from the wire object.
     */
    public static com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerUploadInfo toLocal(com.teamcenter.schemas.internal.core._2014_10.filemanagement.DatashareManagerUploadInfo wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerUploadInfo local = new com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerUploadInfo();
        local.dataset = modelManager.loadObjectData(wire.getDataset());
        local.namedReferenceName = wire.getNamedReferenceName();
        local.absoluteFilePath = wire.getAbsoluteFilePath();
        return local;
    }

    /**
     * Holds service data and a single ticket. The download, upload and replace ticket calls all
     * return this type.
     */
    public static com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse toLocal(com.teamcenter.schemas.internal.core._2014_10.filemanagement.GetPlmdFileTicketResponse wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse local = new com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse();
        local.serviceData = modelManager.loadServiceData(wire.getServiceData());
        local.ticket = wire.getTicket();
        return local;
    }

    /**
     * Sends the download infos on the 2014_10 port and returns one GetPlmdFileTicketResponse for
     * the whole array, holding a single ticket.
     */
    @Override
    public com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse getPlmdFileTicketForDownload(com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerDownloadInfo[] datInfo)
    {
        try
        {
            restSender.pushRequestId();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForDownload");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForDownload.localToWire");
	        com.teamcenter.schemas.internal.core._2014_10.filemanagement.GetPlmdFileTicketForDownloadInput wireDatInfo = null;
	        wireDatInfo = FileManagement_201410Factory.createGetPlmdFileTicketForDownloadInput();
	        List wList = wireDatInfo.getInfos();
	        for ( int ii = 0; ii < datInfo.length; ++ii )
	        {
	            // Resolved to the DatashareManagerDownloadInfo overload of toWire, which sends
	            // both dataset and imanFile by uid.
	            wList.add(toWire(datInfo[ii]));
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForDownload.localToWire");
			java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_201410_PORT_NAME, "getPlmdFileTicketForDownload", wireDatInfo, FILEMANAGEMENT_201410_CONTEXT_PATH, FILEMANAGEMENT_201410_CONTEXT_PATH);
	        modelManager.lockModel();
			Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForDownload.wireToLocal");
	        com.teamcenter.schemas.internal.core._2014_10.filemanagement.GetPlmdFileTicketResponse wireObjResp1 = (com.teamcenter.schemas.internal.core._2014_10.filemanagement.GetPlmdFileTicketResponse)oResp;
	        com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse ret1 = toLocal(wireObjResp1, modelManager);
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForDownload.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForDownload");
	        return ret1;
        }
		finally
		{
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }

    /**
     * Same as the download call, but with upload infos and the getPlmdFileTicketForUpload
     * operation. The reply type and its conversion are shared.
     */
    @Override
    public com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse getPlmdFileTicketForUpload(com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerUploadInfo[] datInfo)
    {
        try
        {
            restSender.pushRequestId();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForUpload");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForUpload.localToWire");
	        com.teamcenter.schemas.internal.core._2014_10.filemanagement.GetPlmdFileTicketForUploadInput wireDatInfo = null;
	        wireDatInfo = FileManagement_201410Factory.createGetPlmdFileTicketForUploadInput();
	        List wList = wireDatInfo.getInfos();
	        for ( int ii = 0; ii < datInfo.length; ++ii )
	        {
	            // Resolved to the DatashareManagerUploadInfo overload of toWire, so only the
	            // dataset reference is sent by uid.
	            wList.add(toWire(datInfo[ii]));
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForUpload.localToWire");
			java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_201410_PORT_NAME, "getPlmdFileTicketForUpload", wireDatInfo, FILEMANAGEMENT_201410_CONTEXT_PATH, FILEMANAGEMENT_201410_CONTEXT_PATH);
	        modelManager.lockModel();
			Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForUpload.wireToLocal");
	        com.teamcenter.schemas.internal.core._2014_10.filemanagement.GetPlmdFileTicketResponse wireObjResp1 = (com.teamcenter.schemas.internal.core._2014_10.filemanagement.GetPlmdFileTicketResponse)oResp;
	        com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse ret1 = toLocal(wireObjResp1, modelManager);
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForUpload.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForUpload");
	        return ret1;
        }
		finally
		{
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }

    /**
     * Sends the model objects by uid in the files list of the 2014_10 input and returns the reply
     * as ServiceData.
     */
    @Override
    public ServiceData postCleanUpFileCommits(com.teamcenter.soa.client.model.ModelObject[] imanFiles)
    {
        try
        {
            restSender.pushRequestId();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.postCleanUpFileCommits");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.postCleanUpFileCommits.localToWire");
	        com.teamcenter.schemas.internal.core._2014_10.filemanagement.PostCleanUpFileCommitsInput wireImanFiles = null;
	        wireImanFiles = FileManagement_201410Factory.createPostCleanUpFileCommitsInput();
	        List wList = wireImanFiles.getFiles();
	        for ( int ii = 0; ii < imanFiles.length; ++ii )
	        {
	            com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal = null;
	            wVal = base_Factory.createModelObject();
	            // A null element is sent with the fixed uid string instead of throwing, so the
	            // wire list always has imanFiles.length entries.
	            if (imanFiles[ii] == null)
	            {
	                wVal.setUid("AAAAAAAAAAAAAA");
	            }
	            else
	            {
	                wVal.setUid(imanFiles[ii].getUid());
	            }
	            wList.add(wVal);
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.postCleanUpFileCommits.localToWire");
			java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_201410_PORT_NAME, "postCleanUpFileCommits", wireImanFiles, FILEMANAGEMENT_201410_CONTEXT_PATH, FILEMANAGEMENT_201410_CONTEXT_PATH);
	        modelManager.lockModel();
			Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.postCleanUpFileCommits.wireToLocal");
	        com.teamcenter.schemas.soa._2006_03.base.ServiceData wireObjResp1 = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)oResp;
	        // As in commitReplacedFiles, the reply is loaded directly with loadServiceData and has
	        // no response wrapper.
	        ServiceData ret1 = modelManager.loadServiceData(wireObjResp1);
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.postCleanUpFileCommits.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.postCleanUpFileCommits");
	        return ret1;
        }
		finally
		{
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }

    /**
     * Carries both references plus the named reference name and the path, combining the fields of
     * the download and upload infos.
     */
    public static com.teamcenter.schemas.internal.core._2017_05.filemanagement.DatashareManagerReplaceInfo toWire(com.teamcenter.services.internal.loose.core._2017_05.FileManagement.DatashareManagerReplaceInfo local)
    {
        com.teamcenter.schemas.internal.core._2017_05.filemanagement.DatashareManagerReplaceInfo wire = null;
        wire = FileManagement_201705Factory.createDatashareManagerReplaceInfo();
        com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal = null;
        wVal = base_Factory.createModelObject();
        if (local.dataset == null)
        {
            wVal.setUid("AAAAAAAAAAAAAA");
        }
        else
        {
            wVal.setUid(local.dataset.getUid());
        }
        wire.setDataset(wVal);
        com.teamcenter.schemas.soa._2006_03.base.ModelObject wVal1 = null;
        wVal1 = base_Factory.createModelObject();
        if (local.imanFile == null)
        {
            wVal1.setUid("AAAAAAAAAAAAAA");
        }
        else
        {
            wVal1.setUid(local.imanFile.getUid());
        }
        wire.setImanFile(wVal1);
        wire.setNamedReferenceName(local.namedReferenceName);
        wire.setAbsoluteFilePath(local.absoluteFilePath);
        return wire;
    }

    /**
     * dataset and imanFile are each resolved through loadObjectData, and the two strings are
     * copied as they are.
     */
    public static com.teamcenter.services.internal.loose.core._2017_05.FileManagement.DatashareManagerReplaceInfo toLocal(com.teamcenter.schemas.internal.core._2017_05.filemanagement.DatashareManagerReplaceInfo wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2017_05.FileManagement.DatashareManagerReplaceInfo local = new com.teamcenter.services.internal.loose.core._2017_05.FileManagement.DatashareManagerReplaceInfo();
        local.dataset = modelManager.loadObjectData(wire.getDataset());
        local.imanFile = modelManager.loadObjectData(wire.getImanFile());
        local.namedReferenceName = wire.getNamedReferenceName();
        local.absoluteFilePath = wire.getAbsoluteFilePath();
        return local;
    }

    /**
     * Takes its input types from the 2017_05 port, but the reply is converted by the same 2014_10
     * toLocal as the download and upload calls.
     */
    @Override
    public com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse getPlmdFileTicketForReplace(com.teamcenter.services.internal.loose.core._2017_05.FileManagement.DatashareManagerReplaceInfo[] datInfo)
    {
        try
        {
            restSender.pushRequestId();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForReplace");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForReplace.localToWire");
	        com.teamcenter.schemas.internal.core._2017_05.filemanagement.GetPlmdFileTicketForReplaceInput wireDatInfo = null;
	        wireDatInfo = FileManagement_201705Factory.createGetPlmdFileTicketForReplaceInput();
	        List wList = wireDatInfo.getInfos();
	        for ( int ii = 0; ii < datInfo.length; ++ii )
	        {
	            wList.add(toWire(datInfo[ii]));
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForReplace.localToWire");
			java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_201705_PORT_NAME, "getPlmdFileTicketForReplace", wireDatInfo, FILEMANAGEMENT_201705_CONTEXT_PATH, FILEMANAGEMENT_201705_CONTEXT_PATH);
	        modelManager.lockModel();
			Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForReplace.wireToLocal");
	        // The cast names the 2014_10 wire class even though the call went to the 2017_05 port.
	        // The reply must arrive as that class, and the shared context path includes both
	        // packages.
	        com.teamcenter.schemas.internal.core._2014_10.filemanagement.GetPlmdFileTicketResponse wireObjResp1 = (com.teamcenter.schemas.internal.core._2014_10.filemanagement.GetPlmdFileTicketResponse)oResp;
	        com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse ret1 = toLocal(wireObjResp1, modelManager);
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForReplace.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getPlmdFileTicketForReplace");
	        return ret1;
        }
		finally
		{
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }

    /**
     * Copies the transient write ticket and the delete flag. getTransientFileTicketsForDownload
     * calls it once per input.
     */
    public static com.teamcenter.schemas.internal.core._2018_11.filemanagement.GetTransientTicketsDownloadInput toWire(com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadInput local)
    {
        com.teamcenter.schemas.internal.core._2018_11.filemanagement.GetTransientTicketsDownloadInput wire = null;
        wire = FileManagement_201811Factory.createGetTransientTicketsDownloadInput();
        wire.setTransientFileWriteTicket(local.transientFileWriteTicket);
        wire.setDeleteFlag(local.deleteFlag);
        return wire;
    }

    public static com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadInput toLocal(com.teamcenter.schemas.internal.core._2018_11.filemanagement.GetTransientTicketsDownloadInput wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadInput local = new com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadInput();
        local.transientFileWriteTicket = wire.getTransientFileWriteTicket();
        local.deleteFlag = wire.isDeleteFlag();
        return local;
    }

    /**
     * transientFileReadTickets is filled by index from the wire list, calling toString on each
     * element, so the array keeps the list's length and order. A null element throws
     * NullPointerException.
     */
    public static com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadResponse toLocal(com.teamcenter.schemas.internal.core._2018_11.filemanagement.GetTransientTicketsDownloadResponse wire, PopulateModel modelManager)
    {
        com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadResponse local = new com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadResponse();
        local.serviceData = modelManager.loadServiceData(wire.getServiceData());
        List wList = wire.getTransientFileReadTickets();
        local.transientFileReadTickets = new String[wList.size()];
        for ( int ii = 0; ii < wList.size(); ++ii )
        {
            String tVal = new String(wList.get(ii).toString()).toString();
            local.transientFileReadTickets[ii] = tVal;
        }
        return local;
    }

    /**
     * Sends one entry per input in the tickets list of the 2018_11 request and returns the read
     * tickets as a String array together with the service data.
     */
    @Override
    public com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadResponse getTransientFileTicketsForDownload(com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadInput[] getTicketInputs)
    {
        try
        {
            restSender.pushRequestId();
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForDownload");
	        Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForDownload.localToWire");
	        com.teamcenter.schemas.internal.core._2018_11.filemanagement.GetTransientFileTicketsForDownloadInput wireGetTicketInputs = null;
	        wireGetTicketInputs = FileManagement_201811Factory.createGetTransientFileTicketsForDownloadInput();
	        List wList = wireGetTicketInputs.getTickets();
	        for ( int ii = 0; ii < getTicketInputs.length; ++ii )
	        {
	            wList.add(toWire(getTicketInputs[ii]));
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForDownload.localToWire");
			// Uses the 2018_11 port and context path. The input is wrapped in
			// GetTransientFileTicketsForDownloadInput, while each item is a
			// GetTransientTicketsDownloadInput.
			java.lang.Object oResp = restSender.invoke2(FILEMANAGEMENT_201811_PORT_NAME, "getTransientFileTicketsForDownload", wireGetTicketInputs, FILEMANAGEMENT_201811_CONTEXT_PATH, FILEMANAGEMENT_201811_CONTEXT_PATH);
	        modelManager.lockModel();
			Monitor.markStart("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForDownload.wireToLocal");
	        com.teamcenter.schemas.internal.core._2018_11.filemanagement.GetTransientTicketsDownloadResponse wireObjResp1 = (com.teamcenter.schemas.internal.core._2018_11.filemanagement.GetTransientTicketsDownloadResponse)oResp;
	        com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadResponse ret1 = toLocal(wireObjResp1, modelManager);
	        if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
	        {
	                localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForDownload.wireToLocal");
	        Monitor.markEnd("com.teamcenter.services.internal.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForDownload");
	        return ret1;
        }
		finally
		{
			restSender.popRequestId();
			modelManager.unlockModel();
		}
    }


}
