package com.teamcenter.services.loose.core;

import com.teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFilesInput;
import com.teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsInput;
import com.teamcenter.schemas.core._2006_03.filemanagement.GetFileReadTicketsInput;
import com.teamcenter.schemas.core._2007_01.filemanagement.GetTransientFileTicketsForUploadInput;
import com.teamcenter.schemas.core._2015_10.filemanagement.GetDigestInfoForDatasetsInput;
import com.teamcenter.schemas.core._2015_10.filemanagement.GetDigestInfoForFilesInput;
import com.teamcenter.schemas.core._2017_05.filemanagement.CommitDatasetFilesInBulkInput;
import com.teamcenter.schemas.core._2017_05.filemanagement.ReplaceFilesInput;
import com.teamcenter.services.loose.core._2006_03.FileManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * Client stub for the FileManagement operations of the 2006-03, 2007-01, 2015-10 and 2017-05
 * interfaces, all sent through one connection's sender. Each operation converts local structures
 * into generated wire objects, sends one request, then loads the reply into local structures
 * through the model manager.
 */
public class FileManagementRestBindingStub extends FileManagementService {      
    // Reference to the rest sender which sends the Soa requests.
    private Sender restSender;
    
    // reference to the model manager that builds and caches the client business object model.
    private PopulateModel modelManager;
    
    // reference to the session we are connected to.
    private Connection localConnection;

    // Soa base schemas Object Factory
    static com.teamcenter.schemas.soa._2006_03.base.ObjectFactory base_Factory = new com.teamcenter.schemas.soa._2006_03.base.ObjectFactory();
    
    // Service Core-2006-03-FileManagement schema Object Factory
    static com.teamcenter.schemas.core._2006_03.filemanagement.ObjectFactory FileManagement_200603Factory = new com.teamcenter.schemas.core._2006_03.filemanagement.ObjectFactory();
    
    // Webservice port name
    static final String FILEMANAGEMENT_200603_PORT_NAME = "Core-2006-03-FileManagement";
    
    // Webservice context path
    static final String FILEMANAGEMENT_200603_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.filemanagement:com.teamcenter.schemas.core._2007_01.filemanagement:com.teamcenter.schemas.core._2015_10.filemanagement:com.teamcenter.schemas.core._2017_05.filemanagement:com.teamcenter.schemas.soa._2006_03.base";
    
    // Service Core-2007-01-FileManagement schema Object Factory
    static com.teamcenter.schemas.core._2007_01.filemanagement.ObjectFactory FileManagement_200701Factory = new com.teamcenter.schemas.core._2007_01.filemanagement.ObjectFactory();
    
    // Webservice port name
    static final String FILEMANAGEMENT_200701_PORT_NAME = "Core-2007-01-FileManagement";
    
    // Webservice context path
    static final String FILEMANAGEMENT_200701_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.filemanagement:com.teamcenter.schemas.core._2007_01.filemanagement:com.teamcenter.schemas.core._2015_10.filemanagement:com.teamcenter.schemas.core._2017_05.filemanagement:com.teamcenter.schemas.soa._2006_03.base";
    
    // Service Core-2015-10-FileManagement schema Object Factory
    static com.teamcenter.schemas.core._2015_10.filemanagement.ObjectFactory FileManagement_201510Factory = new com.teamcenter.schemas.core._2015_10.filemanagement.ObjectFactory();
    
    // Webservice port name
    static final String FILEMANAGEMENT_201510_PORT_NAME = "Core-2015-10-FileManagement";
    
    // Webservice context path
    static final String FILEMANAGEMENT_201510_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.filemanagement:com.teamcenter.schemas.core._2007_01.filemanagement:com.teamcenter.schemas.core._2015_10.filemanagement:com.teamcenter.schemas.core._2017_05.filemanagement:com.teamcenter.schemas.soa._2006_03.base";
    
    // Service Core-2017-05-FileManagement schema Object Factory
    static com.teamcenter.schemas.core._2017_05.filemanagement.ObjectFactory FileManagement_201705Factory = new com.teamcenter.schemas.core._2017_05.filemanagement.ObjectFactory();
    
    // Webservice port name
    static final String FILEMANAGEMENT_201705_PORT_NAME = "Core-2017-05-FileManagement";
    
    // Webservice context path
    static final String FILEMANAGEMENT_201705_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.filemanagement:com.teamcenter.schemas.core._2007_01.filemanagement:com.teamcenter.schemas.core._2015_10.filemanagement:com.teamcenter.schemas.core._2017_05.filemanagement:com.teamcenter.schemas.soa._2006_03.base";
    
    /**
     * Creates the stub for the given connection.
     * @param localConnection connection to a Teamcenter server.
     */
    public FileManagementRestBindingStub(Connection localConnection)
    {
        // The sender and model manager are read once here, so a stub stays bound to this
        // connection for its whole life.
        this.localConnection = localConnection;
        this.restSender = this.localConnection.getSender();
        // The connection's model manager must be a PopulateModel, or this cast throws
        // ClassCastException.
        this.modelManager = (PopulateModel)this.localConnection.getModelManager();
    }
    
    /**
     * Converts a local FileManagement.CommitDatasetFileInfo to its matching Wire form.
     * @param local local instance of FileManagement.CommitDatasetFileInfo 
     * @return Teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFileInfo wire Impl instance
     */
    public static com.teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFileInfo toWire(FileManagement.CommitDatasetFileInfo _local)
    {
		// Every wire object is built by its version's static factory. All conversions are static
		// and keep no state between calls.
		com.teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFileInfo _wire = null;
		_wire = FileManagement_200603Factory.createCommitDatasetFileInfo();
		com.teamcenter.schemas.soa._2006_03.base.ModelObject temp18 = null;
		temp18 = base_Factory.createModelObject();
		// A null dataset is not skipped. It is sent with a fixed placeholder UID, so the wire
		// entry always carries a dataset element.
		if(_local.dataset == null) 
			temp18.setUid("AAAAAAAAAAAAAA");
		else
			temp18.setUid(_local.dataset.getUid());
		_wire.setDataset(temp18);
		_wire.setCreateNewVersion(_local.createNewVersion);
		// Entries are added to the list the getter returns, and nothing is set afterwards, so this
		// relies on the getter handing back the wire object's own list. datasetFileTicketInfos
		// must not be null or the loop throws NullPointerException. An empty array gives an empty
		// list.
		java.util.List temp20 = (java.util.List) _wire.getDatasetFileTicketInfos();
		for(int i = 0; i < _local.datasetFileTicketInfos.length; i++)
			temp20.add(toWire(_local.datasetFileTicketInfos[i]));
        /*
         *  Return the created object.
         */
        return _wire;
    }

    /*
     *  Converts a Wire FileManagement.CommitDatasetFileInfo to its matching Local form.
     *  @param Wire local instance of Teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFileInfo 
     *  @return local instance of FileManagement.CommitDatasetFileInfo
     */
    public static FileManagement.CommitDatasetFileInfo toLocal(com.teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFileInfo _wire, PopulateModel _modelManager)
    {
		FileManagement.CommitDatasetFileInfo _local = new FileManagement.CommitDatasetFileInfo();
		// The reference is resolved through the model manager, so the local entry holds a client
		// model object rather than a bare UID.
		_local.dataset = _modelManager.<com.teamcenter.soa.client.model.ModelObject>loadObjectData(_wire.getDataset());
		_local.createNewVersion = _wire.isCreateNewVersion();
		java.util.List temp20 = (java.util.List) _wire.getDatasetFileTicketInfos();
		// The array is sized from the wire list, so an empty list gives a zero-length array, never
		// null. Element order follows the wire list.
		_local.datasetFileTicketInfos = new FileManagement.DatasetFileTicketInfo[temp20.size()];
		for(int i = 0; i < temp20.size(); i++)
			_local.datasetFileTicketInfos[i] = toLocal((com.teamcenter.schemas.core._2006_03.filemanagement.DatasetFileTicketInfo) temp20.get(i), _modelManager);
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a local FileManagement.DatasetFileInfo to its matching Wire form.
     * @param local local instance of FileManagement.DatasetFileInfo 
     * @return Teamcenter.schemas.core._2006_03.filemanagement.DatasetFileInfo wire Impl instance
     */
    public static com.teamcenter.schemas.core._2006_03.filemanagement.DatasetFileInfo toWire(FileManagement.DatasetFileInfo _local)
    {
		com.teamcenter.schemas.core._2006_03.filemanagement.DatasetFileInfo _wire = null;
		_wire = FileManagement_200603Factory.createDatasetFileInfo();
		// Fields are copied one to one. Strings are passed by reference and booleans by value.
		_wire.setClientId(_local.clientId);
		_wire.setFileName(_local.fileName);
		_wire.setNamedReferencedName(_local.namedReferencedName);
		_wire.setIsText(_local.isText);
		_wire.setAllowReplace(_local.allowReplace);
        /*
         *  Return the created object.
         */
        return _wire;
    }

    /*
     *  Converts a Wire FileManagement.DatasetFileInfo to its matching Local form.
     *  @param Wire local instance of Teamcenter.schemas.core._2006_03.filemanagement.DatasetFileInfo 
     *  @return local instance of FileManagement.DatasetFileInfo
     */
    public static FileManagement.DatasetFileInfo toLocal(com.teamcenter.schemas.core._2006_03.filemanagement.DatasetFileInfo _wire, PopulateModel _modelManager)
    {
		// _modelManager is not used here. It is accepted so every toLocal overload has the same
		// shape.
		FileManagement.DatasetFileInfo _local = new FileManagement.DatasetFileInfo();
		_local.clientId = _wire.getClientId();
		_local.fileName = _wire.getFileName();
		_local.namedReferencedName = _wire.getNamedReferencedName();
		_local.isText = _wire.isIsText();
		_local.allowReplace = _wire.isAllowReplace();
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a local FileManagement.DatasetFileTicketInfo to its matching Wire form.
     * @param local local instance of FileManagement.DatasetFileTicketInfo 
     * @return Teamcenter.schemas.core._2006_03.filemanagement.DatasetFileTicketInfo wire Impl instance
     */
    public static com.teamcenter.schemas.core._2006_03.filemanagement.DatasetFileTicketInfo toWire(FileManagement.DatasetFileTicketInfo _local)
    {
		com.teamcenter.schemas.core._2006_03.filemanagement.DatasetFileTicketInfo _wire = null;
		_wire = FileManagement_200603Factory.createDatasetFileTicketInfo();
		// datasetFileInfo must not be null, because the nested conversion reads its fields
		// directly.
		_wire.setDatasetFileInfo(toWire(_local.datasetFileInfo));
		_wire.setTicket(_local.ticket);
        /*
         *  Return the created object.
         */
        return _wire;
    }

    /*
     *  Converts a Wire FileManagement.DatasetFileTicketInfo to its matching Local form.
     *  @param Wire local instance of Teamcenter.schemas.core._2006_03.filemanagement.DatasetFileTicketInfo 
     *  @return local instance of FileManagement.DatasetFileTicketInfo
     */
    public static FileManagement.DatasetFileTicketInfo toLocal(com.teamcenter.schemas.core._2006_03.filemanagement.DatasetFileTicketInfo _wire, PopulateModel _modelManager)
    {
		FileManagement.DatasetFileTicketInfo _local = new FileManagement.DatasetFileTicketInfo();
		// The nested file info is converted first, so the ticket is only attached to a fully built
		// local entry.
		_local.datasetFileInfo = toLocal(_wire.getDatasetFileInfo(), _modelManager);
		_local.ticket = _wire.getTicket();
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a Wire FileManagement.FileTicketsResponse to its matching Local form.
     * @param wire wire instance of Teamcenter.schemas.core._2006_03.filemanagement.FileTicketsResponse 
     * @return local instance of FileManagement.FileTicketsResponse
     */
    public static FileManagement.FileTicketsResponse toLocal(com.teamcenter.schemas.core._2006_03.filemanagement.FileTicketsResponse _wire, PopulateModel _modelManager)
    {
		FileManagement.FileTicketsResponse _local = new FileManagement.FileTicketsResponse();
		// Service data and tickets are loaded through the same model manager, so objects named in
		// both resolve through one client model.
		_local.serviceData = _modelManager.loadServiceData(_wire.getServiceData());
		// Tickets arrive as a list of key/value pairs and are rebuilt into a Map keyed by model
		// object.
		_local.tickets = toLocalTicketMap(_wire.getTickets(), _modelManager);
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a local FileManagement.GetDatasetWriteTicketsInputData to its matching Wire form.
     * @param local local instance of FileManagement.GetDatasetWriteTicketsInputData 
     * @return Teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsInputData wire Impl instance
     */
    public static com.teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsInputData toWire(FileManagement.GetDatasetWriteTicketsInputData _local)
    {
		com.teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsInputData _wire = null;
		_wire = FileManagement_200603Factory.createGetDatasetWriteTicketsInputData();
		com.teamcenter.schemas.soa._2006_03.base.ModelObject temp18 = null;
		temp18 = base_Factory.createModelObject();
		// Same placeholder rule as the commit entry: a null dataset is still sent, under the fixed
		// placeholder UID.
		if(_local.dataset == null) 
			temp18.setUid("AAAAAAAAAAAAAA");
		else
			temp18.setUid(_local.dataset.getUid());
		_wire.setDataset(temp18);
		_wire.setCreateNewVersion(_local.createNewVersion);
		java.util.List temp20 = (java.util.List) _wire.getDatasetFileInfos();
		// datasetFileInfos must not be null. Wire order matches the local array order.
		for(int i = 0; i < _local.datasetFileInfos.length; i++)
			temp20.add(toWire(_local.datasetFileInfos[i]));
        /*
         *  Return the created object.
         */
        return _wire;
    }

    /*
     *  Converts a Wire FileManagement.GetDatasetWriteTicketsInputData to its matching Local form.
     *  @param Wire local instance of Teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsInputData 
     *  @return local instance of FileManagement.GetDatasetWriteTicketsInputData
     */
    public static FileManagement.GetDatasetWriteTicketsInputData toLocal(com.teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsInputData _wire, PopulateModel _modelManager)
    {
		FileManagement.GetDatasetWriteTicketsInputData _local = new FileManagement.GetDatasetWriteTicketsInputData();
		_local.dataset = _modelManager.<com.teamcenter.soa.client.model.ModelObject>loadObjectData(_wire.getDataset());
		_local.createNewVersion = _wire.isCreateNewVersion();
		java.util.List temp20 = (java.util.List) _wire.getDatasetFileInfos();
		// The array length always equals the wire list size, including zero.
		_local.datasetFileInfos = new FileManagement.DatasetFileInfo[temp20.size()];
		for(int i = 0; i < temp20.size(); i++)
			_local.datasetFileInfos[i] = toLocal((com.teamcenter.schemas.core._2006_03.filemanagement.DatasetFileInfo) temp20.get(i), _modelManager);
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a Wire FileManagement.GetDatasetWriteTicketsResponse to its matching Local form.
     * @param wire wire instance of Teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsResponse 
     * @return local instance of FileManagement.GetDatasetWriteTicketsResponse
     */
    public static FileManagement.GetDatasetWriteTicketsResponse toLocal(com.teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsResponse _wire, PopulateModel _modelManager)
    {
		FileManagement.GetDatasetWriteTicketsResponse _local = new FileManagement.GetDatasetWriteTicketsResponse();
		_local.serviceData = _modelManager.loadServiceData(_wire.getServiceData());
		java.util.List temp20 = (java.util.List) _wire.getCommitInfo();
		// The commit entries keep the server's order. An empty list gives an empty array.
		_local.commitInfo = new FileManagement.CommitDatasetFileInfo[temp20.size()];
		for(int i = 0; i < temp20.size(); i++)
			_local.commitInfo[i] = toLocal((com.teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFileInfo) temp20.get(i), _modelManager);
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a local Java Map form of Map to its matching Wire form.
     * @param local Java Map form instance of Map 
     * @param wire wire Java List form to fill
     */
    public static void toWireTicketMap(Map _local, java.util.List _wire)
    {
		// Keys and values are taken as two separate arrays and paired by index. This relies on
		// keySet() and values() of one unchanged map yielding entries in the same order. The map
		// must not change during the call.
		Object[] keys = _local.keySet().toArray();
		Object[] values = _local.values().toArray();
		// An empty map adds nothing. Entries are appended, so anything already in the wire list is
		// kept.
		for(int temp21 = 0; temp21 < _local.size(); temp21++)
        {
			com.teamcenter.schemas.core._2006_03.filemanagement.TicketMap temp18 = null;
			temp18 = FileManagement_200603Factory.createTicketMap();
			com.teamcenter.schemas.soa._2006_03.base.ModelObject temp17 = null;
			temp17 = base_Factory.createModelObject();
			// A null key is sent under the placeholder UID instead of being dropped, so each map
			// entry yields exactly one wire pair.
			if((com.teamcenter.soa.client.model.ModelObject)keys[temp21] == null) 
				temp17.setUid("AAAAAAAAAAAAAA");
			else
				temp17.setUid(((com.teamcenter.soa.client.model.ModelObject)keys[temp21]).getUid());
			temp18.setKey(temp17);
			// Each value is sent as its toString() text, so a null value throws
			// NullPointerException. A String ticket passes through with the same characters.
			java.lang.String temp16 = new String(values[temp21].toString());
			temp18.setValue(temp16.toString());
			_wire.add(temp18);
        }
    }

    /**
     * Converts a Wire form of Map to its matching local Java Map form.
     * @param Wire wire Java List form
     * @return local Java Map form
     */
    public static Map toLocalTicketMap(java.util.List _wire, PopulateModel _modelManager)
    {
		// The result is a HashMap, so the wire order is not kept. If two pairs load to equal keys,
		// the later pair's value replaces the earlier one.
		Map _local = new HashMap();
		for(int temp12 = 0; temp12 < _wire.size(); temp12++)
        {
	     	com.teamcenter.schemas.core._2006_03.filemanagement.TicketMap wireObj = (com.teamcenter.schemas.core._2006_03.filemanagement.TicketMap) _wire.get(temp12);
            _local.put(_modelManager.<com.teamcenter.soa.client.model.ModelObject>loadObjectData(wireObj.getKey()),wireObj.getValue());
        }
        return _local;
    }

    /**
     * Sends all commit entries in a single request to the 2006-03 port and returns the loaded
     * ServiceData. commitInput must not be null. An empty array still sends a request, with an
     * empty list.
     */
    @Override
    public ServiceData commitDatasetFiles(FileManagement.CommitDatasetFileInfo commitInput[])
    {
        try
        {
            // The request ID pushed here is popped in the finally block, so it is restored on
            // normal return and on exception alike.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFiles");
                
            // The timing marks nest: the outer mark spans the whole call, and the inner marks
            // split it into conversion before and after sending.
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFiles.localToWire");
    		CommitDatasetFilesInput tempCommitInput_200603 = null;
    		tempCommitInput_200603 = FileManagement_200603Factory.createCommitDatasetFilesInput();
    		java.util.List temp19 = (java.util.List) tempCommitInput_200603.getCommitInput();
    		// Each entry is converted in input order, so reply data can be matched to inputs by
    		// position.
    		for(int i = 0; i < commitInput.length; i++)
    		{
				temp19.add(toWire(commitInput[i]));
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFiles.localToWire");
		    // The request is sent before the model lock is taken, so the lock is not held during
		    // the round trip. The same context path serves for writing the request and reading the
		    // reply.
		    java.lang.Object wireReturnDataObject = restSender.invoke2(
		            FILEMANAGEMENT_200603_PORT_NAME, 
		            "commitDatasetFiles", 
		            tempCommitInput_200603, 
		            FILEMANAGEMENT_200603_CONTEXT_PATH, 
		            FILEMANAGEMENT_200603_CONTEXT_PATH );
                
            // The lock covers loading the reply into the client model and the optional clearing
            // below. It is released in the finally block.
            modelManager.lockModel();
 		    Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFiles.wireToLocal");
		   
		    // The reply of this operation is a bare ServiceData, so the cast is to the base schema
		    // type, not a file management response.
		    com.teamcenter.schemas.soa._2006_03.base.ServiceData _wireReturnData = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)wireReturnDataObject;
			ServiceData localTempVar4 = modelManager.loadServiceData(_wireReturnData);
            
            // Discard the client data model objects unless model object caching is enabled.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Clearing happens only after the reply has been converted, so the returned result
                // keeps Java references to the objects it loaded.
                localConnection.getClientDataModel().removeAllObjects();
            }
             
			Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFiles.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFiles");
            
            // Return the created object.
            return localTempVar4;
        }
        finally
        {
            // Restore the previous request ID to indicate that this service call is finished.
            restSender.popRequestId();
            
            modelManager.unlockModel();
        }
    }
    /**
     * Requests write tickets for the given datasets from the 2006-03 port. inputs must not be
     * null. Each element becomes one wire entry, in order.
     */
    @Override
    public FileManagement.GetDatasetWriteTicketsResponse getDatasetWriteTickets(FileManagement.GetDatasetWriteTicketsInputData inputs[])
    {
        try
        {
            // Same request ID pairing as the other operations: pushed here, popped in finally.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDatasetWriteTickets");
                
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDatasetWriteTickets.localToWire");
    		GetDatasetWriteTicketsInput tempInputs_200603 = null;
    		tempInputs_200603 = FileManagement_200603Factory.createGetDatasetWriteTicketsInput();
    		java.util.List temp19 = (java.util.List) tempInputs_200603.getInputs();
    		for(int i = 0; i < inputs.length; i++)
    		{
				temp19.add(toWire(inputs[i]));
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDatasetWriteTickets.localToWire");
		    // Sent without the model lock held. The lock is taken only once the reply is back.
		    java.lang.Object wireReturnDataObject = restSender.invoke2(
		            FILEMANAGEMENT_200603_PORT_NAME, 
		            "getDatasetWriteTickets", 
		            tempInputs_200603, 
		            FILEMANAGEMENT_200603_CONTEXT_PATH, 
		            FILEMANAGEMENT_200603_CONTEXT_PATH );
                
            // The reply's commit entries and service data are loaded under this lock.
            modelManager.lockModel();
 		    Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDatasetWriteTickets.wireToLocal");
		   
		    com.teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsResponse _wireReturnData = (com.teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsResponse)wireReturnDataObject;
			// The commit entries returned here are what a later commitDatasetFiles call sends
			// back, after the files are transferred.
			FileManagement.GetDatasetWriteTicketsResponse localTempVar5 = toLocal(_wireReturnData, modelManager);
            
            // Discard the client data model objects unless model object caching is enabled.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Runs after the response is fully converted, so the response arrays stay usable.
                localConnection.getClientDataModel().removeAllObjects();
            }
             
			Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDatasetWriteTickets.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDatasetWriteTickets");
            
            // Return the created object.
            return localTempVar5;
        }
        finally
        {
            // Restore the previous request ID to indicate that this service call is finished.
            restSender.popRequestId();
            
            modelManager.unlockModel();
        }
    }
    /**
     * Requests read tickets for file objects from the 2006-03 port. files must not be null. An
     * empty array sends an empty request.
     */
    @Override
    public FileManagement.FileTicketsResponse getFileReadTickets(com.teamcenter.soa.client.model.ModelObject files[])
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getFileReadTickets");
                
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getFileReadTickets.localToWire");
    		GetFileReadTicketsInput tempFiles_200603 = null;
    		tempFiles_200603 = FileManagement_200603Factory.createGetFileReadTicketsInput();
    		java.util.List temp19 = (java.util.List) tempFiles_200603.getFiles();
    		for(int i = 0; i < files.length; i++)
    		{
				com.teamcenter.schemas.soa._2006_03.base.ModelObject temp18 = null;
				temp18 = base_Factory.createModelObject();
				// A null file is sent under the placeholder UID, so the wire list always has the
				// same length and order as files.
				if(files[i] == null) 
					temp18.setUid("AAAAAAAAAAAAAA");
				else
					temp18.setUid(files[i].getUid());
				temp19.add(temp18);
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getFileReadTickets.localToWire");
		    // Sent without holding the model lock.
		    java.lang.Object wireReturnDataObject = restSender.invoke2(
		            FILEMANAGEMENT_200603_PORT_NAME, 
		            "getFileReadTickets", 
		            tempFiles_200603, 
		            FILEMANAGEMENT_200603_CONTEXT_PATH, 
		            FILEMANAGEMENT_200603_CONTEXT_PATH );
                
            // The ticket map is loaded under this lock, keyed by the resolved file objects.
            modelManager.lockModel();
 		    Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getFileReadTickets.wireToLocal");
		   
		    com.teamcenter.schemas.core._2006_03.filemanagement.FileTicketsResponse _wireReturnData = (com.teamcenter.schemas.core._2006_03.filemanagement.FileTicketsResponse)wireReturnDataObject;
			// Keys are built through the HashMap in toLocalTicketMap, so callers look tickets up
			// by file object, not by position.
			FileManagement.FileTicketsResponse localTempVar6 = toLocal(_wireReturnData, modelManager);
            
            // Discard the client data model objects unless model object caching is enabled.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
             
			Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getFileReadTickets.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getFileReadTickets");
            
            // Return the created object.
            return localTempVar6;
        }
        finally
        {
            // Restore the previous request ID to indicate that this service call is finished.
            restSender.popRequestId();
            
            modelManager.unlockModel();
        }
    }
    /**
     * Converts a Wire FileManagement.GetTransientFileTicketsResponse to its matching Local form.
     * @param wire wire instance of Teamcenter.schemas.core._2007_01.filemanagement.GetTransientFileTicketsResponse 
     * @return local instance of FileManagement.GetTransientFileTicketsResponse
     */
    public static com.teamcenter.services.loose.core._2007_01.FileManagement.GetTransientFileTicketsResponse toLocal(com.teamcenter.schemas.core._2007_01.filemanagement.GetTransientFileTicketsResponse _wire, PopulateModel _modelManager)
    {
		// The transient ticket array keeps the wire order and is never null.
		com.teamcenter.services.loose.core._2007_01.FileManagement.GetTransientFileTicketsResponse _local = new com.teamcenter.services.loose.core._2007_01.FileManagement.GetTransientFileTicketsResponse();
		_local.serviceData = _modelManager.loadServiceData(_wire.getServiceData());
		java.util.List temp20 = (java.util.List) _wire.getTransientFileTicketInfos();
		_local.transientFileTicketInfos = new com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileTicketInfo[temp20.size()];
		for(int i = 0; i < temp20.size(); i++)
			_local.transientFileTicketInfos[i] = toLocal((com.teamcenter.schemas.core._2007_01.filemanagement.TransientFileTicketInfo) temp20.get(i), _modelManager);
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a local FileManagement.TransientFileInfo to its matching Wire form.
     * @param local local instance of FileManagement.TransientFileInfo 
     * @return Teamcenter.schemas.core._2007_01.filemanagement.TransientFileInfo wire Impl instance
     */
    public static com.teamcenter.schemas.core._2007_01.filemanagement.TransientFileInfo toWire(com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileInfo _local)
    {
		// Fields are copied as they are. This converter uses the 2007-01 factory because the type
		// belongs to that schema.
		com.teamcenter.schemas.core._2007_01.filemanagement.TransientFileInfo _wire = null;
		_wire = FileManagement_200701Factory.createTransientFileInfo();
		_wire.setFileName(_local.fileName);
		_wire.setIsBinary(_local.isBinary);
		_wire.setDeleteFlag(_local.deleteFlag);
        /*
         *  Return the created object.
         */
        return _wire;
    }

    /*
     *  Converts a Wire FileManagement.TransientFileInfo to its matching Local form.
     *  @param Wire local instance of Teamcenter.schemas.core._2007_01.filemanagement.TransientFileInfo 
     *  @return local instance of FileManagement.TransientFileInfo
     */
    public static com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileInfo toLocal(com.teamcenter.schemas.core._2007_01.filemanagement.TransientFileInfo _wire, PopulateModel _modelManager)
    {
		// _modelManager is not used. It keeps the overload signature uniform.
		com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileInfo _local = new com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileInfo();
		_local.fileName = _wire.getFileName();
		_local.isBinary = _wire.isIsBinary();
		_local.deleteFlag = _wire.isDeleteFlag();
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a local FileManagement.TransientFileTicketInfo to its matching Wire form.
     * @param local local instance of FileManagement.TransientFileTicketInfo 
     * @return Teamcenter.schemas.core._2007_01.filemanagement.TransientFileTicketInfo wire Impl instance
     */
    public static com.teamcenter.schemas.core._2007_01.filemanagement.TransientFileTicketInfo toWire(com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileTicketInfo _local)
    {
		com.teamcenter.schemas.core._2007_01.filemanagement.TransientFileTicketInfo _wire = null;
		_wire = FileManagement_200701Factory.createTransientFileTicketInfo();
		// transientFileInfo must not be null.
		_wire.setTransientFileInfo(toWire(_local.transientFileInfo));
		_wire.setTicket(_local.ticket);
        /*
         *  Return the created object.
         */
        return _wire;
    }

    /*
     *  Converts a Wire FileManagement.TransientFileTicketInfo to its matching Local form.
     *  @param Wire local instance of Teamcenter.schemas.core._2007_01.filemanagement.TransientFileTicketInfo 
     *  @return local instance of FileManagement.TransientFileTicketInfo
     */
    public static com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileTicketInfo toLocal(com.teamcenter.schemas.core._2007_01.filemanagement.TransientFileTicketInfo _wire, PopulateModel _modelManager)
    {
		com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileTicketInfo _local = new com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileTicketInfo();
		// The nested file info is converted before the ticket is attached.
		_local.transientFileInfo = toLocal(_wire.getTransientFileInfo(), _modelManager);
		_local.ticket = _wire.getTicket();
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Requests upload tickets for transient files from the 2007-01 port. The parameter must not be
     * null. Each element becomes one wire entry, in order.
     */
    @Override
    public com.teamcenter.services.loose.core._2007_01.FileManagement.GetTransientFileTicketsResponse getTransientFileTicketsForUpload(com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileInfo _transientFileInfo[])
    {
        try
        {
            // Pushed here and popped in finally, as in every operation of this stub.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForUpload");
                
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForUpload.localToWire");
    		GetTransientFileTicketsForUploadInput temp19 = null;
    		temp19 = FileManagement_200701Factory.createGetTransientFileTicketsForUploadInput();
    		java.util.List temp18 = (java.util.List) temp19.getTransientFileInfos();
    		for(int i = 0; i < _transientFileInfo.length; i++)
    		{
				temp18.add(toWire(_transientFileInfo[i]));
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForUpload.localToWire");
		    // Goes to the 2007-01 port with its own context path constant. Sent without the model
		    // lock held.
		    java.lang.Object wireReturnDataObject = restSender.invoke2(
		            FILEMANAGEMENT_200701_PORT_NAME, 
		            "getTransientFileTicketsForUpload", 
		            temp19, 
		            FILEMANAGEMENT_200701_CONTEXT_PATH, 
		            FILEMANAGEMENT_200701_CONTEXT_PATH );
                
            // The lock covers conversion of the transient ticket reply and the optional clearing.
            modelManager.lockModel();
 		    Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForUpload.wireToLocal");
		   
		    com.teamcenter.schemas.core._2007_01.filemanagement.GetTransientFileTicketsResponse _wireReturnData = (com.teamcenter.schemas.core._2007_01.filemanagement.GetTransientFileTicketsResponse)wireReturnDataObject;
			com.teamcenter.services.loose.core._2007_01.FileManagement.GetTransientFileTicketsResponse localTempVar7 = toLocal(_wireReturnData, modelManager);
            
            // Discard the client data model objects unless model object caching is enabled.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Clearing happens after conversion, so the returned ticket infos are already
                // built.
                localConnection.getClientDataModel().removeAllObjects();
            }
             
			Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForUpload.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getTransientFileTicketsForUpload");
            
            // Return the created object.
            return localTempVar7;
        }
        finally
        {
            // Restore the previous request ID to indicate that this service call is finished.
            restSender.popRequestId();
            
            modelManager.unlockModel();
        }
    }
    /**
     * Converts a Wire FileManagement.DatasetDigestInfoResponse to its matching Local form.
     * @param wire wire instance of Teamcenter.schemas.core._2015_10.filemanagement.DatasetDigestInfoResponse 
     * @return local instance of FileManagement.DatasetDigestInfoResponse
     */
    public static com.teamcenter.services.loose.core._2015_10.FileManagement.DatasetDigestInfoResponse toLocal(com.teamcenter.schemas.core._2015_10.filemanagement.DatasetDigestInfoResponse _wire, PopulateModel _modelManager)
    {
		// The digest map is keyed by dataset objects loaded through the model manager.
		com.teamcenter.services.loose.core._2015_10.FileManagement.DatasetDigestInfoResponse _local = new com.teamcenter.services.loose.core._2015_10.FileManagement.DatasetDigestInfoResponse();
		_local.serviceData = _modelManager.loadServiceData(_wire.getServiceData());
		_local.datasetDigestInfo = toLocalDatasetDigestInfoMap(_wire.getDatasetDigestInfo(), _modelManager);
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a local FileManagement.DigestInfo to its matching Wire form.
     * @param local local instance of FileManagement.DigestInfo 
     * @return Teamcenter.schemas.core._2015_10.filemanagement.DigestInfo wire Impl instance
     */
    public static com.teamcenter.schemas.core._2015_10.filemanagement.DigestInfo toWire(com.teamcenter.services.loose.core._2015_10.FileManagement.DigestInfo _local)
    {
		com.teamcenter.schemas.core._2015_10.filemanagement.DigestInfo _wire = null;
		// Uses the 2015-10 factory because DigestInfo belongs to that schema.
		_wire = FileManagement_201510Factory.createDigestInfo();
		_wire.setDigestAlgorithm(_local.digestAlgorithm);
		_wire.setDigest(_local.digest);
		// Certainty goes out as a BigInteger built from the int's decimal text. For example, 75
		// becomes "75" and then BigInteger 75. Negative values convert the same way.
		_wire.setCertainty(new BigInteger(Integer.toString(_local.certainty)));
        /*
         *  Return the created object.
         */
        return _wire;
    }

    /*
     *  Converts a Wire FileManagement.DigestInfo to its matching Local form.
     *  @param Wire local instance of Teamcenter.schemas.core._2015_10.filemanagement.DigestInfo 
     *  @return local instance of FileManagement.DigestInfo
     */
    public static com.teamcenter.services.loose.core._2015_10.FileManagement.DigestInfo toLocal(com.teamcenter.schemas.core._2015_10.filemanagement.DigestInfo _wire, PopulateModel _modelManager)
    {
		com.teamcenter.services.loose.core._2015_10.FileManagement.DigestInfo _local = new com.teamcenter.services.loose.core._2015_10.FileManagement.DigestInfo();
		_local.digestAlgorithm = _wire.getDigestAlgorithm();
		_local.digest = _wire.getDigest();
		// intValue() keeps only the low 32 bits, so a wire value outside the int range wraps
		// instead of failing. getCertainty() must not return null here.
		_local.certainty = _wire.getCertainty().intValue();
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a Wire FileManagement.FileDigestInfoResponse to its matching Local form.
     * @param wire wire instance of Teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoResponse 
     * @return local instance of FileManagement.FileDigestInfoResponse
     */
    public static com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoResponse toLocal(com.teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoResponse _wire, PopulateModel _modelManager)
    {
		com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoResponse _local = new com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoResponse();
		_local.serviceData = _modelManager.loadServiceData(_wire.getServiceData());
		// The file digest map is keyed by file objects, each mapped to an array of DigestInfo.
		_local.fileDigestInfo = toLocalFileDigestInfoMap(_wire.getFileDigestInfo(), _modelManager);
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a local FileManagement.FileDigestInfoSet to its matching Wire form.
     * @param local local instance of FileManagement.FileDigestInfoSet 
     * @return Teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoSet wire Impl instance
     */
    public static com.teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoSet toWire(com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoSet _local)
    {
		com.teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoSet _wire = null;
		_wire = FileManagement_201510Factory.createFileDigestInfoSet();
		// The wire set's own map list is filled in place. The local map must not be null.
		toWireFileDigestInfoMap(_local.map, _wire.getMap());
        /*
         *  Return the created object.
         */
        return _wire;
    }

    /*
     *  Converts a Wire FileManagement.FileDigestInfoSet to its matching Local form.
     *  @param Wire local instance of Teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoSet 
     *  @return local instance of FileManagement.FileDigestInfoSet
     */
    public static com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoSet toLocal(com.teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoSet _wire, PopulateModel _modelManager)
    {
		com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoSet _local = new com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoSet();
		// The set's map is rebuilt through the same file digest map conversion used for responses.
		_local.map = toLocalFileDigestInfoMap(_wire.getMap(), _modelManager);
        /*
         *  Return the created object.
         */
        return _local;
    }

    /**
     * Converts a local Java Map form of Map to its matching Wire form.
     * @param local Java Map form instance of Map 
     * @param wire wire Java List form to fill
     */
    public static void toWireDatasetDigestInfoMap(Map _local, java.util.List _wire)
    {
		// Same index pairing of keys and values as toWireTicketMap. The map must not change during
		// the call.
		Object[] keys = _local.keySet().toArray();
		Object[] values = _local.values().toArray();
		for(int temp8 = 0; temp8 < _local.size(); temp8++)
        {
			com.teamcenter.schemas.core._2015_10.filemanagement.DatasetDigestInfoMap temp4 = null;
			temp4 = FileManagement_201510Factory.createDatasetDigestInfoMap();
			com.teamcenter.schemas.soa._2006_03.base.ModelObject temp3 = null;
			temp3 = base_Factory.createModelObject();
			// A null dataset key is sent under the placeholder UID, so every local entry produces
			// one wire pair.
			if((com.teamcenter.soa.client.model.ModelObject)keys[temp8] == null) 
				temp3.setUid("AAAAAAAAAAAAAA");
			else
				temp3.setUid(((com.teamcenter.soa.client.model.ModelObject)keys[temp8]).getUid());
			temp4.setKey(temp3);
			// Every value must be a FileDigestInfoSet, otherwise this cast throws
			// ClassCastException.
			temp4.setValue(toWire((com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoSet)values[temp8]));
			_wire.add(temp4);
        }
    }

    /**
     * Converts a Wire form of Map to its matching local Java Map form.
     * @param Wire wire Java List form
     * @return local Java Map form
     */
    public static Map toLocalDatasetDigestInfoMap(java.util.List _wire, PopulateModel _modelManager)
    {
		// HashMap result: wire order is lost, and pairs whose keys load to equal objects collapse
		// into the last one.
		Map _local = new HashMap();
		for(int temp9 = 0; temp9 < _wire.size(); temp9++)
        {
	     	com.teamcenter.schemas.core._2015_10.filemanagement.DatasetDigestInfoMap wireObj = (com.teamcenter.schemas.core._2015_10.filemanagement.DatasetDigestInfoMap) _wire.get(temp9);
            // Each value set is converted recursively, including its inner file digest map.
            _local.put(_modelManager.<com.teamcenter.soa.client.model.ModelObject>loadObjectData(wireObj.getKey()),toLocal(wireObj.getValue(), _modelManager));
        }
        return _local;
    }

    /**
     * Converts a local Java Map form of Map to its matching Wire form.
     * @param local Java Map form instance of Map 
     * @param wire wire Java List form to fill
     */
    public static void toWireFileDigestInfoMap(Map _local, java.util.List _wire)
    {
		// Same index pairing of keys and values. The map must not change during the call.
		Object[] keys = _local.keySet().toArray();
		Object[] values = _local.values().toArray();
		for(int temp8 = 0; temp8 < _local.size(); temp8++)
        {
			com.teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoMap temp3 = null;
			temp3 = FileManagement_201510Factory.createFileDigestInfoMap();
			com.teamcenter.schemas.soa._2006_03.base.ModelObject temp2 = null;
			temp2 = base_Factory.createModelObject();
			// A null file key is sent under the placeholder UID rather than dropped.
			if((com.teamcenter.soa.client.model.ModelObject)keys[temp8] == null) 
				temp2.setUid("AAAAAAAAAAAAAA");
			else
				temp2.setUid(((com.teamcenter.soa.client.model.ModelObject)keys[temp8]).getUid());
			temp3.setKey(temp2);
			// The value list is filled in place from the getter, as with the other wire lists.
			java.util.List temp4 = (java.util.List) temp3.getValue();
            // Every value must be a DigestInfo array. A null array throws NullPointerException,
            // and an empty array gives a pair with an empty value list.
            com.teamcenter.services.loose.core._2015_10.FileManagement.DigestInfo[] temp5 = (com.teamcenter.services.loose.core._2015_10.FileManagement.DigestInfo[])values[temp8];
			for(int i = 0; i < temp5.length; i++)
			{
				temp4.add(toWire(temp5[i]));
            }
			_wire.add(temp3);
        }
    }

    /**
     * Converts a Wire form of Map to its matching local Java Map form.
     * @param Wire wire Java List form
     * @return local Java Map form
     */
    public static Map toLocalFileDigestInfoMap(java.util.List _wire, PopulateModel _modelManager)
    {
		Map _local = new HashMap();
		for(int temp8 = 0; temp8 < _wire.size(); temp8++)
        {
			com.teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoMap wireObj = (com.teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoMap) _wire.get(temp8);
			com.teamcenter.soa.client.model.ModelObject temp7 = _modelManager.<com.teamcenter.soa.client.model.ModelObject>loadObjectData(wireObj.getKey());
			java.util.List temp6 = (java.util.List) wireObj.getValue();
			// The local array length equals the wire value list size, so an empty list gives a
			// zero-length array.
			com.teamcenter.services.loose.core._2015_10.FileManagement.DigestInfo[] temp5 = new com.teamcenter.services.loose.core._2015_10.FileManagement.DigestInfo[temp6.size()];
			for(int i = 0; i < temp6.size(); i++)
			{
				temp5[i] = toLocal((com.teamcenter.schemas.core._2015_10.filemanagement.DigestInfo) temp6.get(i), _modelManager);
            }
			// A later pair with an equal key replaces the earlier array.
			_local.put(temp7,temp5);
        }
        return _local;
    }

    
    /**
     * Requests digest info for datasets from the 2015-10 port. datasets must not be null.
     */
    @Override
    public com.teamcenter.services.loose.core._2015_10.FileManagement.DatasetDigestInfoResponse getDigestInfoForDatasets(com.teamcenter.soa.client.model.ModelObject datasets[])
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForDatasets");
                
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForDatasets.localToWire");
    		GetDigestInfoForDatasetsInput tempDatasets_201510 = null;
    		tempDatasets_201510 = FileManagement_201510Factory.createGetDigestInfoForDatasetsInput();
    		java.util.List temp19 = (java.util.List) tempDatasets_201510.getDatasets();
    		for(int i = 0; i < datasets.length; i++)
    		{
				com.teamcenter.schemas.soa._2006_03.base.ModelObject temp18 = null;
				temp18 = base_Factory.createModelObject();
				// A null dataset is sent under the placeholder UID, so positions match the
				// datasets array.
				if(datasets[i] == null) 
					temp18.setUid("AAAAAAAAAAAAAA");
				else
					temp18.setUid(datasets[i].getUid());
				temp19.add(temp18);
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForDatasets.localToWire");
		    // Sent to the 2015-10 port without holding the model lock.
		    java.lang.Object wireReturnDataObject = restSender.invoke2(
		            FILEMANAGEMENT_201510_PORT_NAME, 
		            "getDigestInfoForDatasets", 
		            tempDatasets_201510, 
		            FILEMANAGEMENT_201510_CONTEXT_PATH, 
		            FILEMANAGEMENT_201510_CONTEXT_PATH );
                
            // The nested digest maps are loaded under this lock.
            modelManager.lockModel();
 		    Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForDatasets.wireToLocal");
		   
		    com.teamcenter.schemas.core._2015_10.filemanagement.DatasetDigestInfoResponse _wireReturnData = (com.teamcenter.schemas.core._2015_10.filemanagement.DatasetDigestInfoResponse)wireReturnDataObject;
			com.teamcenter.services.loose.core._2015_10.FileManagement.DatasetDigestInfoResponse localTempVar8 = toLocal(_wireReturnData, modelManager);
            
            // Discard the client data model objects unless model object caching is enabled.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Clearing happens after the nested maps are built, so the returned keys stay
                // referenced by the result.
                localConnection.getClientDataModel().removeAllObjects();
            }
             
			Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForDatasets.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForDatasets");
            
            // Return the created object.
            return localTempVar8;
        }
        finally
        {
            // Restore the previous request ID to indicate that this service call is finished.
            restSender.popRequestId();
            
            modelManager.unlockModel();
        }
    }
    /**
     * Requests digest info for file objects from the 2015-10 port. files must not be null.
     */
    @Override
    public com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoResponse getDigestInfoForFiles(com.teamcenter.soa.client.model.ModelObject files[])
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForFiles");
                
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForFiles.localToWire");
    		GetDigestInfoForFilesInput tempFiles_201510 = null;
    		tempFiles_201510 = FileManagement_201510Factory.createGetDigestInfoForFilesInput();
    		java.util.List temp19 = (java.util.List) tempFiles_201510.getFiles();
    		for(int i = 0; i < files.length; i++)
    		{
				com.teamcenter.schemas.soa._2006_03.base.ModelObject temp18 = null;
				temp18 = base_Factory.createModelObject();
				// A null file is sent under the placeholder UID, so positions match the files
				// array.
				if(files[i] == null) 
					temp18.setUid("AAAAAAAAAAAAAA");
				else
					temp18.setUid(files[i].getUid());
				temp19.add(temp18);
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForFiles.localToWire");
		    // Sent without holding the model lock.
		    java.lang.Object wireReturnDataObject = restSender.invoke2(
		            FILEMANAGEMENT_201510_PORT_NAME, 
		            "getDigestInfoForFiles", 
		            tempFiles_201510, 
		            FILEMANAGEMENT_201510_CONTEXT_PATH, 
		            FILEMANAGEMENT_201510_CONTEXT_PATH );
                
            // The file digest map is loaded under this lock.
            modelManager.lockModel();
 		    Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForFiles.wireToLocal");
		   
		    com.teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoResponse _wireReturnData = (com.teamcenter.schemas.core._2015_10.filemanagement.FileDigestInfoResponse)wireReturnDataObject;
			com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoResponse localTempVar9 = toLocal(_wireReturnData, modelManager);
            
            // Discard the client data model objects unless model object caching is enabled.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Runs after conversion, so the returned map is already complete.
                localConnection.getClientDataModel().removeAllObjects();
            }
             
			Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForFiles.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.getDigestInfoForFiles");
            
            // Return the created object.
            return localTempVar9;
        }
        finally
        {
            // Restore the previous request ID to indicate that this service call is finished.
            restSender.popRequestId();
            
            modelManager.unlockModel();
        }
    }
    /**
     * Converts a local FileManagement.ReplaceFileInput to its matching Wire form.
     * @param local local instance of FileManagement.ReplaceFileInput 
     * @return Teamcenter.schemas.core._2017_05.filemanagement.ReplaceFileInput wire Impl instance
     */
    public static com.teamcenter.schemas.core._2017_05.filemanagement.ReplaceFileInput toWire(com.teamcenter.services.loose.core._2017_05.FileManagement.ReplaceFileInput _local)
    {
		com.teamcenter.schemas.core._2017_05.filemanagement.ReplaceFileInput _wire = null;
		// Uses the 2017-05 factory because ReplaceFileInput belongs to that schema.
		_wire = FileManagement_201705Factory.createReplaceFileInput();
		com.teamcenter.schemas.soa._2006_03.base.ModelObject temp21 = null;
		temp21 = base_Factory.createModelObject();
		// A null imanFile is sent under the placeholder UID, so the wire entry always has a file
		// element.
		if(_local.imanFile == null) 
			temp21.setUid("AAAAAAAAAAAAAA");
		else
			temp21.setUid(_local.imanFile.getUid());
		_wire.setImanFile(temp21);
		// The new file ticket is copied as given. This converter does not check it.
		_wire.setNewFileTicket(_local.newFileTicket);
		_wire.setRetainOriginalFileName(_local.retainOriginalFileName);
        /*
         *  Return the created object.
         */
        return _wire;
    }

    /*
     *  Converts a Wire FileManagement.ReplaceFileInput to its matching Local form.
     *  @param Wire local instance of Teamcenter.schemas.core._2017_05.filemanagement.ReplaceFileInput 
     *  @return local instance of FileManagement.ReplaceFileInput
     */
    public static com.teamcenter.services.loose.core._2017_05.FileManagement.ReplaceFileInput toLocal(com.teamcenter.schemas.core._2017_05.filemanagement.ReplaceFileInput _wire, PopulateModel _modelManager)
    {
		com.teamcenter.services.loose.core._2017_05.FileManagement.ReplaceFileInput _local = new com.teamcenter.services.loose.core._2017_05.FileManagement.ReplaceFileInput();
		// The file reference is resolved through the model manager into a client model object.
		_local.imanFile = _modelManager.<com.teamcenter.soa.client.model.ModelObject>loadObjectData(_wire.getImanFile());
		_local.newFileTicket = _wire.getNewFileTicket();
		_local.retainOriginalFileName = _wire.isRetainOriginalFileName();
        /*
         *  Return the created object.
         */
        return _local;
    }

    
    /**
     * Sends all commit entries in one request to the 2017-05 port. The entries are the 2006-03
     * CommitDatasetFileInfo, placed inside a 2017-05 input. This works because the context path
     * names every schema package. commitInput must not be null.
     */
    @Override
    public ServiceData commitDatasetFilesInBulk(FileManagement.CommitDatasetFileInfo commitInput[])
    {
        try
        {
            // Pushed here and popped in finally, as in every operation.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFilesInBulk");
                
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFilesInBulk.localToWire");
    		CommitDatasetFilesInBulkInput tempCommitInput_201705 = null;
    		tempCommitInput_201705 = FileManagement_201705Factory.createCommitDatasetFilesInBulkInput();
    		java.util.List temp19 = (java.util.List) tempCommitInput_201705.getCommitInput();
    		for(int i = 0; i < commitInput.length; i++)
    		{
				// Reuses the 2006-03 commit entry converter, so null datasets get the placeholder
				// UID here too.
				temp19.add(toWire(commitInput[i]));
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFilesInBulk.localToWire");
		    // The 2017-05 port and context path are used even though the entries are 2006-03
		    // types. Sent without holding the model lock.
		    java.lang.Object wireReturnDataObject = restSender.invoke2(
		            FILEMANAGEMENT_201705_PORT_NAME, 
		            "commitDatasetFilesInBulk", 
		            tempCommitInput_201705, 
		            FILEMANAGEMENT_201705_CONTEXT_PATH, 
		            FILEMANAGEMENT_201705_CONTEXT_PATH );
                
            // Only the reply's ServiceData is loaded under this lock.
            modelManager.lockModel();
 		    Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFilesInBulk.wireToLocal");
		   
		    com.teamcenter.schemas.soa._2006_03.base.ServiceData _wireReturnData = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)wireReturnDataObject;
			ServiceData localTempVar10 = modelManager.loadServiceData(_wireReturnData);
            
            // Discard the client data model objects unless model object caching is enabled.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Clearing happens after the ServiceData is loaded, so the returned object keeps
                // its references.
                localConnection.getClientDataModel().removeAllObjects();
            }
             
			Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFilesInBulk.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.commitDatasetFilesInBulk");
            
            // Return the created object.
            return localTempVar10;
        }
        finally
        {
            // Restore the previous request ID to indicate that this service call is finished.
            restSender.popRequestId();
            
            modelManager.unlockModel();
        }
    }
    /**
     * Replaces file contents through the 2017-05 port, one wire entry per input and in order.
     * inputs must not be null.
     */
    @Override
    public ServiceData replaceFiles(com.teamcenter.services.loose.core._2017_05.FileManagement.ReplaceFileInput inputs[])
    {
        try
        {
            // Pushed here and popped in finally, as in every operation.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.replaceFiles");
                
            Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.replaceFiles.localToWire");
    		ReplaceFilesInput tempInputs_201705 = null;
    		tempInputs_201705 = FileManagement_201705Factory.createReplaceFilesInput();
    		java.util.List temp19 = (java.util.List) tempInputs_201705.getInputs();
    		for(int i = 0; i < inputs.length; i++)
    		{
				// Each entry carries its file reference, which is the placeholder UID when null,
				// along with the new ticket and the name flag.
				temp19.add(toWire(inputs[i]));
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.replaceFiles.localToWire");
		    // Sent without holding the model lock.
		    java.lang.Object wireReturnDataObject = restSender.invoke2(
		            FILEMANAGEMENT_201705_PORT_NAME, 
		            "replaceFiles", 
		            tempInputs_201705, 
		            FILEMANAGEMENT_201705_CONTEXT_PATH, 
		            FILEMANAGEMENT_201705_CONTEXT_PATH );
                
            // The lock covers loading the reply's ServiceData and the optional clearing.
            modelManager.lockModel();
 		    Monitor.markStart("com.teamcenter.services.loose.core.FileManagementRestBindingStub.replaceFiles.wireToLocal");
		   
		    com.teamcenter.schemas.soa._2006_03.base.ServiceData _wireReturnData = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)wireReturnDataObject;
			ServiceData localTempVar11 = modelManager.loadServiceData(_wireReturnData);
            
            // Discard the client data model objects unless model object caching is enabled.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Runs after the ServiceData is loaded, so the returned result stays intact.
                localConnection.getClientDataModel().removeAllObjects();
            }
             
			Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.replaceFiles.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.FileManagementRestBindingStub.replaceFiles");
            
            // Return the created object.
            return localTempVar11;
        }
        finally
        {
            // Restore the previous request ID to indicate that this service call is finished.
            restSender.popRequestId();
            
            modelManager.unlockModel();
        }
    }
}
