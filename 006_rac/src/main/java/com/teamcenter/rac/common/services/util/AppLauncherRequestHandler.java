/*
 * Handles callback requests from the app launcher. handleRequest parses the callback XML into a
 * MarkupDigitalSignComponent and dispatches on its callback action to either markupSave or
 * digitalSignSave. Both save paths read the active session into the shared m_session field and
 * look up components by UID. They then upload the local file through a FileCacheProxy, using write
 * tickets from the file management service, and pass the resulting named-reference entries to the
 * visualization or digital signature service. Each save path returns null on success or an error
 * string, which handleRequest turns into an error code and message on the response.
 */
package com.teamcenter.rac.common.services.util;

import com.teamcenter.applauncher.util.CallbackHandlerResponse;
import com.teamcenter.applauncher.util.RequestHandler;
import com.teamcenter.fms.clientcache.proxy.FileCacheProxy;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.Messages;
import com.teamcenter.rac.common.markup.MarkupDigitalSignComponent;
import com.teamcenter.rac.common.markup.MyMarkupComponent;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.internal.rac.core.FileManagementService;
import com.teamcenter.services.internal.rac.core._2008_06.FileManagement;
import com.teamcenter.services.internal.rac.documentmanagement.DigitalSignatureService;
import com.teamcenter.services.internal.rac.visualization.DataManagementService;
import com.teamcenter.services.internal.rac.visualization._2008_06.DataManagement;
import com.teamcenter.services.rac.documentmanagement._2010_04.DigitalSignature;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class AppLauncherRequestHandler implements RequestHandler
{
  private static final Logger logger = Logger.getLogger(AppLauncherRequestHandler.class);
  /**
   * Shared session used by the upload helpers. markupSave and digitalSignSave assign it from the
   * active perspective session before any upload, so the private upload helpers depend on one of
   * them having run first.
   */
  private TCSession m_session = null;
  private static final String MARKUP = "Markup";
  private static final String PDF = "PDF";
  private static final String PDF_REFERENCE = "PDF_Reference";
  private static final String FILE_UPDATE = "Update";
  private static final String FILE_NEW = "New";
  private static final String RAC_CLIENT = "RAC";
  private static final String MARKUP_SAVE_ACTION = "MarkupSave";
  private static final String DIGITAL_SIGN_SAVE_ACTION = "DigitalSignSave";

  /**
   * Placeholder name given to every newly created markup dataset in prepareMarkupInfo.
   */
  private static final String CHANGE_ME = "change_me";
  
  /**
   * Control object name that makes markupSave drop the control object, so the created markup gets
   * a null attach location.
   */
  private static final String ORIGINATED_ID_STR = "DMAPP_ORIGINATED_ID";
  
  private static AppLauncherRequestHandler instance = null;

   /**
    * Lazily creates the shared instance on the first call and returns that same instance on later
    * calls.
    */
   public static AppLauncherRequestHandler getInstance()
  {
    if (instance == null)
          instance = new AppLauncherRequestHandler();
      
    return instance;
  }
  
  // return the Set of MyMarkupComponent objects from the callback XML
  
  public static Set<MyMarkupComponent> getMyMarkupComponents(String callbackRequestXML)
  { 
     // Uses AppLauncherXMLParser, not the callback parser used by getMarkupDigitalSignComponent;
     // the parser's set is logged by size and returned as is.
     AppLauncherXMLParser xmlParser = new AppLauncherXMLParser();
     xmlParser.parseXML(callbackRequestXML);
     Set<MyMarkupComponent> markupCompSet = xmlParser.getMyMarkupComponent();
     logger.debug("MyMarkupComponent Set size: " + markupCompSet.size());
     return markupCompSet;
  }
  
  /**
   * Parses the callback XML with AppLauncherCallbackXMLParser; the component may come back null,
   * which handleRequest reports as AL_CALLBACK_XML_ERROR.
   */
  public MarkupDigitalSignComponent getMarkupDigitalSignComponent(String callbackRequestXML)
  {
    MarkupDigitalSignComponent mComp = null;
    logger.debug("getMarkupDigitalSignComponent from callbackRequestXML: "+callbackRequestXML);
    AppLauncherCallbackXMLParser xmlParser = new AppLauncherCallbackXMLParser();
    xmlParser.parseXML(callbackRequestXML);
    mComp = xmlParser.getMarkupDigitalSignComponent();
    return mComp;
  }
  /**
   * Builds a write-ticket request for exactly one file. Only the base name is sent, so
   * "/tmp/a/m.xml" becomes "m.xml", together with the caller's dataset type and named reference,
   * marked as binary, version 1.
   */
  private FileManagement.WriteTicketsInput getGetWriteTicketsInputData(String filePath, String fileType, String refName)
  {
    File file = new File(filePath);
    String fileName = file.getName();
   
    FileManagement.FileInfo[] fileInfos = new FileManagement.FileInfo[1];
    FileManagement.FileInfo fileInfo = new FileManagement.FileInfo();
    fileInfo.clientFileId = "RAC";
    fileInfo.fileName = fileName;
    fileInfo.refName = refName;
    fileInfo.isText = false;
    fileInfos[0] = fileInfo;

    FileManagement.WriteTicketsInput writeTicketsData = new FileManagement.WriteTicketsInput();
    writeTicketsData.clientId = RAC_CLIENT;
    writeTicketsData.datasetTypeName = fileType;
    writeTicketsData.version = 1;
    writeTicketsData.fileInfos = fileInfos;
    return writeTicketsData;
  }
  
  /* Uploads without a file state, so no existing named reference is set on the uploaded file. */
  private DataManagement.NamedRefUploadOrUpdateInfo[] uploadFileToVolume(TCComponent baseObj, String filePath, String fileType, String refName) throws Exception
  {
    // Passes a null file state, so the update branch in the overload below is skipped and no
    // existingObject is set.
    return uploadFileToVolume(baseObj, filePath,fileType, refName, null);
  }
  
  /**
   * Gets write tickets for the file and uploads the file once for each ticket and file-info pair.
   * Each successful upload yields one named-reference entry whose file state is fileUpdate. A
   * failed register or upload is logged and its exception is passed on to the caller.
   */
  private DataManagement.NamedRefUploadOrUpdateInfo[] uploadFileToVolume(TCComponent baseObj, String filePath, String fileType, String refName, String fileUpdate) throws Exception
  {
    DataManagement.NamedRefUploadOrUpdateInfo[] namedRefUploadOrUpdateInfoArray = null;
    FileCacheProxy proxy = new FileCacheProxy();
    
    String error = null;
    // The proxy is initialised before any ticket is registered or any file is uploaded on it.
    proxy.Init();
      FileManagement.WriteTicketsInput[] ticketsDataArray = new FileManagement.WriteTicketsInput[1];
      ticketsDataArray[0] = getGetWriteTicketsInputData(filePath, fileType, refName);
      FileManagement.FileInfo[] fileInfoArray = ticketsDataArray[0].fileInfos;

      
      // Sends a one-element request; the tickets returned are read from the response map below.
      FileManagement.FileTicketsResponse out = FileManagementService.getService(m_session).getWriteTickets(ticketsDataArray);
      
      // Partial errors from the ticket request are only logged; processing continues with whatever
      // tickets came back.
      if (out.serviceData.sizeOfPartialErrors() > 0)
      {
        for (int i=0; i<out.serviceData.sizeOfPartialErrors(); i++)
        {
          String[] messages = out.serviceData.getPartialError(i).getMessages();
          for (int m=0; m<messages.length; m++)
          {
            error = out.serviceData.getPartialError(i).getClientId() + " " + messages[m];
            logger.error(error);
          }
        }
      }
      // Reads the ticket array of the first map entry only, so the response must hold at least one
      // entry.
      FileManagement.FileInfoTicket[] fileInfoTicketsArr1 = (FileManagement.FileInfoTicket[])((Map.Entry)out.tickets.entrySet().iterator().next()).getValue();
      String[] clientFileIdArr = new String[fileInfoTicketsArr1.length];
      String[] ticketsArr = new String[fileInfoTicketsArr1.length];
      String[] uploadedDataArr = new String[fileInfoTicketsArr1.length];
      // Sized by ticket count, while the nested loop writes tickets × file infos entries.
      // getGetWriteTicketsInputData always builds exactly one file info, so the counts match, e.g.
      // 1 ticket × 1 info = 1 entry.
      namedRefUploadOrUpdateInfoArray = new DataManagement.NamedRefUploadOrUpdateInfo[fileInfoTicketsArr1.length];
      int namedrefInfoIndex = 0;
      for (int ii=0; ii<fileInfoTicketsArr1.length; ii++)
      {
        for (int j=0; j<fileInfoArray.length; j++) 
        {
          String registeredTicket = null;
          String uploadedData = null;
          // A failed register or upload is logged and rethrown, so no incomplete entry is returned.
          try{
            
            // Each pass registers the ticket with the proxy and uploads the whole local file
            // again. The registered ticket drives the upload, while the entry below stores the
            // ticket as returned by the service.
            registeredTicket = proxy.RegisterTicket(fileInfoTicketsArr1[ii].ticket);
            uploadedData = proxy.UploadFileToPLM(registeredTicket, null, null, filePath);
          }catch (Exception e) {
            logger.error(e.getMessage());
            throw e;
          }
          
          ticketsArr[namedrefInfoIndex] = registeredTicket;
          uploadedDataArr[namedrefInfoIndex] = uploadedData;
          DataManagement.NamedRefUploadOrUpdateInfo namedRefinfo = new DataManagement.NamedRefUploadOrUpdateInfo();
          // Client ids are numbered in write order: NamedRef_0, NamedRef_1, and so on.
          namedRefinfo.clientFileId = "NamedRef_"+namedrefInfoIndex;
          clientFileIdArr[namedrefInfoIndex] = namedRefinfo.clientFileId;
          namedRefinfo.fileState = fileUpdate;
          namedRefinfo.fileName = fileInfoArray[j].fileName;
          namedRefinfo.refName = fileInfoArray[j].refName;
          namedRefinfo.fileTicket = fileInfoTicketsArr1[ii].ticket;
          namedRefUploadOrUpdateInfoArray[namedrefInfoIndex] = namedRefinfo;
          // An existing object is attached only when the file state is "Update", compared ignoring
          // case, and the base object is a dataset. The entry is then linked to that dataset's
          // current component for the same refName.
          if(fileUpdate != null)
          {
            if(namedRefinfo.fileState.equalsIgnoreCase(FILE_UPDATE))
            {
              if(baseObj instanceof TCComponentDataset){
                TCComponentDataset baseDataSet = (TCComponentDataset) baseObj;
                namedRefinfo.existingObject = baseDataSet.getNamedRefComponent(namedRefinfo.refName);
              }
             }
           
          }
          
          namedrefInfoIndex++;
        }
      }
    
    return namedRefUploadOrUpdateInfoArray;
  }
  
  /**
   * Uploads the file with the Markup reference and the New state, then wraps it in a single
   * MarkupInput. That input asks for a dataset of the given type and tool, with the placeholder
   * name and an empty description, based on baseObj. The attach location is controlObject, which
   * may be null.
   */
  private DataManagement.MarkupInput[] prepareMarkupInfo(TCComponent baseObj, TCComponent controlObject,String filePath, String fileType, String createTool) throws Exception
  {

    DataManagement.NamedRefUploadOrUpdateInfo[] namedRefUploadOrUpdateInfoArray = uploadFileToVolume(baseObj, filePath,fileType , MARKUP, FILE_NEW);
  
    DataManagement.BaseObjInfo baseObjInfo = new DataManagement.BaseObjInfo();
    baseObjInfo.baseObj = baseObj;
  
    DataManagement.DatasetInfo createDataSetInfo = new DataManagement.DatasetInfo();
    createDataSetInfo.tool = createTool;
    createDataSetInfo.datasetType = fileType;
    createDataSetInfo.datasetName = CHANGE_ME;
    createDataSetInfo.datasetDesc = "";
    DataManagement.MarkupInput[] uploadMarkupData = new DataManagement.MarkupInput[1];
  
    DataManagement.MarkupInput markupInfo = new DataManagement.MarkupInput();
    markupInfo.clientId = RAC_CLIENT;
    markupInfo.attachToLocation = controlObject;
    markupInfo.createDatasetInfo = createDataSetInfo;
    markupInfo.baseObjInfo = baseObjInfo;
  
    markupInfo.uploadData = namedRefUploadOrUpdateInfoArray;
    uploadMarkupData[0] = markupInfo;
    return uploadMarkupData;
  }
  
  /**
   * Uploads with the Update state, so each entry points at the markup dataset's existing Markup
   * reference. The request names the dataset directly and carries a null base object.
   */
  private DataManagement.MarkupUpdateInput[] prepareMarkupInfoForUpdate(TCComponentDataset markupDataSet,String filePath, String fileType, String createTool) throws Exception
  {
    
    DataManagement.NamedRefUploadOrUpdateInfo[] namedRefUploadOrUpdateInfoArray = uploadFileToVolume(markupDataSet, filePath,fileType , MARKUP, FILE_UPDATE);
  
    DataManagement.MarkupUpdateInput[] markupUpdateInputArray = new DataManagement.MarkupUpdateInput[1];
  
    DataManagement.MarkupUpdateInput markupUpdateInput = new DataManagement.MarkupUpdateInput();
    markupUpdateInput.clientId = RAC_CLIENT;
    markupUpdateInput.markupDataset = markupDataSet;
    DataManagement.BaseObjInfo baseObjInfo = new DataManagement.BaseObjInfo();
    baseObjInfo.baseObj = null;
    markupUpdateInput.baseObjInfo = baseObjInfo;
    
    markupUpdateInput.uploadData = namedRefUploadOrUpdateInfoArray;
  
    markupUpdateInputArray[0] = markupUpdateInput;
    return markupUpdateInputArray;
  }
  
  /**
   * Returns null on success, or a message that handleRequest reports as AL_MARKUP_SAVE_FAILED. The
   * file path and markup dataset UID it uses are read from the component.
   */
  private String markupSave(MarkupDigitalSignComponent markupDigitalSignComponent, String markupPath, String datasetUid, String markupDatasetUid, CallbackHandlerResponse response)
  {
    TCComponent baseComponent = null;
    TCComponent controlObjectComponent = null;
    TCComponentDataset markupDataset = null;
    String errorMsg = null;
    logger.debug(" markupSave" + " filePath = " + markupPath);
    
    try 
    {
      // Must run before the upload helpers, which read m_session.
      m_session = (TCSession) Activator.getDefault().getSessionService().getActivePerspectiveSession();
      
      TCComponentManager compManager  = m_session.getComponentManager();

      if (compManager == null)
      {
        errorMsg = Messages.getString("AppLauncherRequestHandler.CompManagerError");
        logger.error(errorMsg);
        return errorMsg;
      }
      baseComponent = compManager.getTCComponentGivenUid(datasetUid, TCComponent.NULLUID);
      TCComponent markupDataSet = compManager.getTCComponentGivenUid(markupDigitalSignComponent.getMarkupDatasetUid(), TCComponent.NULLUID);
      // A markup UID that does not resolve to a dataset leaves markupDataset null, which selects
      // the create path below.
      if(markupDataSet instanceof TCComponentDataset){
        markupDataset = (TCComponentDataset)markupDataSet;
      }
      String tool = markupDigitalSignComponent.getTool();
      
      DataManagementService dmService = DataManagementService.getService(m_session);
      if (dmService == null)
      {
       
        errorMsg = Messages.getString("AppLauncherRequestHandler.DataManagementServiceError");
        logger.error(errorMsg);
        return errorMsg;
      }
      String markupFilePath = markupDigitalSignComponent.getMarkupFilePath();
      controlObjectComponent = compManager.getTCComponentGivenUid(markupDigitalSignComponent.getControlObjUID(), TCComponent.NULLUID);
      // a control object named by the originated id is not used as attach location
      String controlObjName = markupDigitalSignComponent.getControlObjName();
      if (controlObjName != null && controlObjName.equals(ORIGINATED_ID_STR))
        controlObjectComponent = null;
   
      // A null markupDataset selects creating a new markup; otherwise the existing markup dataset
      // is updated.
      if (markupDataset == null) //for creating new markup
      {
        try 
        {
          DataManagement.MarkupInput[] markupInputData = prepareMarkupInfo(baseComponent, controlObjectComponent, markupFilePath, MARKUP, tool);  
  
          
          DataManagement.MarkupResponse markupResponse = dmService.createMarkup(markupInputData);
          
          // Partial errors go through SoaUtil.checkPartialErrors before the created object is
          // read.
          SoaUtil.checkPartialErrors(markupResponse.serviceData);
          
          // report the UID of the newly created markup dataset
          TCComponent newComp = markupResponse.serviceData.getCreatedObject(0);
          // Only a created dataset is reported, as "<NewCreatedMarkupDSUID>" + uid +
          // "</NewCreatedMarkupDSUID>"; otherwise responseMessage is left unchanged.
          if( (newComp instanceof TCComponentDataset) && (newComp != null) )
          {
            response.responseMessage = "<NewCreatedMarkupDSUID>" + newComp.getUid() + "</NewCreatedMarkupDSUID>";
          }
          
        }
        catch(TCException e)
        {
          // Errors from creation are returned as the bare exception message.
          errorMsg = e.getMessage(); 
          logger.error(Messages.getString("AppLauncherRequestHandler.MarkupSaveError") + errorMsg);
          return errorMsg;
        }
      }else                       //for updating the same old markup
      {
       
        try 
        {
          DataManagement.MarkupUpdateInput[] markupUpdateInputArray = prepareMarkupInfoForUpdate(markupDataset, markupFilePath, MARKUP, tool);
         
          DataManagement.MarkupUpdateResponse out = dmService.updateMarkup(markupUpdateInputArray);
          
          // set the return value to a special string which indicates that we updated, 
          // not created
          
          response.responseMessage = "<NewCreatedMarkupDSUID></NewCreatedMarkupDSUID>";

          // The empty tag is already in responseMessage when partial errors are checked, so on
          // failure the response carries it alongside the error fields that handleRequest sets.
          SoaUtil.checkPartialErrors(out.serviceData);
          
        }
        catch(TCException e)
        {
          errorMsg = e.getMessage(); 
          logger.error(Messages.getString("AppLauncherRequestHandler.MarkupSaveError") + errorMsg);
          return errorMsg; 
        }
          
      }
    }
    catch(Exception e)
    {

      // Any other exception, including a failed register or upload rethrown by uploadFileToVolume,
      // is returned as "Exception " plus the exception's string form.
      errorMsg = "Exception " + e;  
      logger.error("Exception error: " + e.getMessage());
      return errorMsg;
    }
    
    return errorMsg;
  }
  
  /**
   * Uploads the signed file as a PDF with the PDF_Reference named reference and no file state,
   * then records the signature through the digital signature service. Returns null on success or
   * an error string.
   */
  private String digitalSignSave(MarkupDigitalSignComponent markupDigitalSignComponent, String filePath, String datasetUid)
  {
    logger.debug("digitalSignSave  ");
    String errorMsg = null;
    try 
    {
      m_session = (TCSession) Activator.getDefault().getSessionService().getActivePerspectiveSession();
 
      TCComponentManager compManager  = m_session.getComponentManager();
      if (compManager == null)
      {
        errorMsg = Messages.getString("AppLauncherRequestHandler.CompManagerError");
        logger.error(errorMsg);
        return errorMsg;
      }
      
      // baseComponent goes to the upload as is, but baseCompDataSet, which is null unless the UID
      // resolves to a dataset, becomes the signature's base object.
      TCComponent baseComponent = compManager.getTCComponentGivenUid(datasetUid, TCComponent.NULLUID);
      TCComponentDataset baseCompDataSet = null;
      if(baseComponent instanceof TCComponentDataset){
        baseCompDataSet = (TCComponentDataset)baseComponent;
      }
      DataManagement.NamedRefUploadOrUpdateInfo[] uploadResponse = null;
      String fileTicket = null;
      // Only the first entry's ticket is used; with one file info per request, one entry per
      // ticket is produced.
      uploadResponse = uploadFileToVolume(baseComponent, filePath, PDF, PDF_REFERENCE);
      // A failed upload throws, and the exception is reported through the catch below.
      fileTicket = uploadResponse[0].fileTicket;
      
      String tool = markupDigitalSignComponent.getTool();
      String signedTime = markupDigitalSignComponent.getSignedTime();
   
      DigitalSignature.DigitalSignSaveInput signSaveInput = new DigitalSignature.DigitalSignSaveInput();
      signSaveInput.baseObj = baseCompDataSet;
      signSaveInput.createToolName = tool;
      signSaveInput.signedFileTicket = fileTicket;
      signSaveInput.signTime = signedTime;
      // The signature is always recorded as valid, and the signer is the current session user.
      signSaveInput.validSignature = true;
      signSaveInput.userNameWhoSign = m_session.getUserName();
    
      DigitalSignatureService dsService = DigitalSignatureService.getService(m_session);
      if (dsService == null)
      {
        errorMsg = Messages.getString("AppLauncherRequestHandler.DigitalSignServiceError");
        logger.error(errorMsg);
        return errorMsg;
      }
      SoaUtil.checkPartialErrors(dsService.digitalSigningSaveTool(signSaveInput).serviceData); 
    }
    catch(Exception e)
    {
      // toString() keeps the exception class name in the message reported as AL_SIGN_SAVE_FAILED.
      errorMsg = e.toString();
      logger.error("Exception error: " + e.getMessage());
      return errorMsg;
    } 
      
    return errorMsg;
  }
  
  /**
   * Always marks the request as handled, even when it fails. requestSucceeded is true only when
   * the chosen save path returns null or an empty string.
   */
  public void handleRequest(String callbackRequestXML, CallbackHandlerResponse response) 
  {
    response.requestHandled = true;
    MarkupDigitalSignComponent mdsComponent = getMarkupDigitalSignComponent(callbackRequestXML);

    if(mdsComponent == null)
    {
      response.errorCode = "AL_CALLBACK_XML_ERROR";
      response.errorMessage = Messages.getString("AppLauncherRequestHandler.ParseError") + callbackRequestXML;
      logger.error(response.errorCode + response.errorMessage);
      response.requestSucceeded = false;
      return;
    }
  
      
    String datasetUid = mdsComponent.getDatasetUid();
    String markupDatasetUid = mdsComponent.getMarkupDatasetUid();
    String callbackAction = mdsComponent.getCallbackAction();
    // Actions are matched ignoring case, so "markupsave" also selects markupSave.
    if(callbackAction.equalsIgnoreCase(MARKUP_SAVE_ACTION))
    {
      String markupPath = mdsComponent.getMarkupFilePath();
      String status = markupSave(mdsComponent, markupPath, datasetUid, markupDatasetUid, response);
      // A null or empty status means success; any other text is appended to the localized error
      // message.
      if(status == null || status.length() == 0)
      {
        response.requestSucceeded=true;
      }
      else
      {
        response.errorCode = "AL_MARKUP_SAVE_FAILED";
        response.errorMessage = Messages.getString("AppLauncherRequestHandler.MarkupSaveError") + status;
        logger.error(response.errorCode + response.errorMessage);
        response.requestSucceeded = false;
      }
    } 
    else if(callbackAction.equalsIgnoreCase(DIGITAL_SIGN_SAVE_ACTION))
    {
      String filePath = mdsComponent.getFilePath();
      String status = digitalSignSave(mdsComponent, filePath, datasetUid);
      if(status == null || status.length() == 0)
      {
        response.requestSucceeded=true;
      }
      else
      {
        response.errorCode = "AL_SIGN_SAVE_FAILED";
        response.errorMessage = Messages.getString("AppLauncherRequestHandler.DigitalSignSaveError") + status;
        logger.error(response.errorCode + response.errorMessage);
        response.requestSucceeded=false;
      }
    } 
    else 
    {
      // Any action other than the two saves is reported as AL_HANDLE_REQUEST_ERROR, with the
      // action text appended.
      response.errorCode = "AL_HANDLE_REQUEST_ERROR";
      response.errorMessage = Messages.getString("AppLauncherRequestHandler.CallBackAtionError") + callbackAction;
      logger.error(response.errorCode + response.errorMessage);
      response.requestSucceeded=false;
    }
  }
 
  }
