/*
 * Loads visual report definition datasets from the server as VisualReportInfo objects for the
 * viewer, and saves the viewer's reports back as new datasets. Loading takes reports by UID, from
 * a classification search dialog or from an open-by-name dialog, and turns each chosen dataset
 * into a VisualReportInfo with its properties, local definition file path and material image
 * files. Saving builds one dataset request per report, with its attributes and file descriptions,
 * and creates them all in one service call. It then uploads each local file against the returned
 * tickets, commits the files and reloads the new datasets by UID. A map from client IDs to local
 * paths ties the upload to the file descriptions within one save; the session handles cached by
 * the constructor serve every call.
 */
package com.teamcenter.rac.psebase.visreports;

import com.teamcenter.fms.clientcache.proxy.FileCacheProxy;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.classification.common.G4MInClassDialog;
import com.teamcenter.rac.classification.common.InterfaceG4MInClassDialogListener;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core.FileManagementService;
import com.teamcenter.services.rac.core._2006_03.FileManagement;
import com.teamcenter.services.rac.core._2010_04.DataManagement;
import com.teamcenter.soa.client.model.LovValue;
import com.ugs.plmvis.components.mps.FileInfo;
import com.ugs.plmvis.components.mps.IClientModelVisReportManager;
import com.ugs.plmvis.components.mps.VisReportProperty;
import com.ugs.plmvis.components.mps.VisualReportInfo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * Implements the viewer's report manager interface on top of the active desktop session; the
 * upload map is shared instance state, cleared at the start and end of each save.
 */
@SuppressWarnings("unused")
public class BOMLineViewerVisReportManager implements IClientModelVisReportManager
{
	/**
	 * Stays null when the current application's session is not a TCSession; every lookup, load and
	 * save goes through it.
	 */
	private TCSession						m_session				= null;
	static Logger							logger					= Logger.getLogger( BOMLineViewerVisReportManager.class );
	/**
	 * Maps each client ID to the local path of a definition or material image file of the reports
	 * being saved; getFileInfo fills it and commitDatasetFiles reads it to find what to upload.
	 */
	private HashMap<String, String>			m_cliendIdToMatImgFileMap	= null;
	private TCComponentManager				m_tcCompManager			= null;
	/**
	 * UID of the VisualReportDefinition type component, passed as the type hint when report UIDs
	 * are resolved.
	 */
	private String							m_visualReportTypeUid	= null;
	/**
	 * Host path of the SOA connection, attached as a HostPath property to each loaded report and
	 * to each material image file; stays null without a connection.
	 */
	private String							m_hostPath				= null;
	private Registry						m_registry				= null;
	/**
	 * The filter flag and prefix keep these defaults unless the registry overrides them; both are
	 * passed to the two selection dialogs.
	 */
	private boolean							m_filterByApp			= true;
	private String							m_appVisPrefix			= "Teamcenter Visualization";

	public BOMLineViewerVisReportManager()
	{
		AbstractAIFSession temp = AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();

		try {
			// A registry failure is only logged, so the field defaults above stay in effect.
			m_registry = Registry.getRegistry(this);
			m_filterByApp = m_registry.getBoolean("FILTER_BY_APPLICATION", true);
			m_appVisPrefix = m_registry.getString("APP_VIS_PREFIX", "Teamcenter Visualization");
		} catch (Exception eRegistry) {
			logger.error(eRegistry.getLocalizedMessage(), eRegistry);
		}
		try
		{
			if (temp instanceof TCSession)
			{
				m_session = (TCSession) temp;
				m_tcCompManager = m_session.getComponentManager();
				// If this type lookup throws, the host path below is never read and stays null,
				// while the component manager is already set.
				m_visualReportTypeUid = m_session.getTypeComponent( "VisualReportDefinition" ).getUid();
				if (m_session.getSoaConnection() != null)
					m_hostPath = m_session.getSoaConnection().getHostPath();
			}
		}
		catch( TCException e1 )
		{
			logger.error(e1.getLocalizedMessage(), e1);
		}
		// Created last and outside both try blocks, so the map exists even when session setup
		// failed.
		m_cliendIdToMatImgFileMap = new HashMap<String, String>();
	}

	/**
	 * Picks one of three paths: by UID when any UIDs are given; otherwise through a classification
	 * search dialog if the VisualReport_Use_Classification preference is true; otherwise through
	 * an open-by-name dialog. The dialog paths may return an empty array.
	 */
	@Override
	public VisualReportInfo[] loadVisualReport( final String[] pszVisualReportUIDS )
	{
		final ArrayList<VisualReportInfo> visRepInfoList = new ArrayList<VisualReportInfo>();
		TCPreferenceService prefServ = m_session.getPreferenceService();
		// Boxed because getLogicalValue returns a Boolean that may be null; the classification
		// branch is taken only for a non-null true.
		Boolean isClassificationEnabled = false;
		if (prefServ != null) {
			isClassificationEnabled = prefServ.getLogicalValue("VisualReport_Use_Classification");
		}
		if (pszVisualReportUIDS != null && pszVisualReportUIDS.length > 0)
		{
			for (String pszVisualReportUID : pszVisualReportUIDS)
			{
				// A null or empty UID still takes a slot, so the result has one entry per input
				// and index i answers UID i.
				if (pszVisualReportUID != null && !pszVisualReportUID.equals("")) {
					// A UID that does not resolve to a dataset, or whose properties fail to load,
					// gives null here, because both helpers return null in those cases.
					VisualReportInfo visReportInfo = getVisualReportInfo(getVisualReportDataset(pszVisualReportUID));
					visRepInfoList.add(visReportInfo);
				} else {
					visRepInfoList.add(null);
				}
			}
		}
		else if (isClassificationEnabled != null && isClassificationEnabled )
		{
			final ClassificationSearchDialog dialog = new ClassificationSearchDialog(m_filterByApp, m_appVisPrefix);
			final ClassificationDialogListener listener = new ClassificationDialogListener(visRepInfoList);
			dialog.setModal(true);
			dialog.setClassName("VisualReportDefinition");
			dialog.addG4MInClassDialogListener(listener);
			dialog.setTitle();
			// Let's remove the listener to avoid leak
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					super.windowClosed(e);
					dialog.removeG4MInClassDialogListener(listener);
				}
			});

			try {
				// invokeAndWait makes this thread wait until dialog.run() returns on the Swing
				// event thread; the listener appends each selected dataset to visRepInfoList,
				// which is the list returned below.
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						dialog.run();
					}
				});
			} catch (InvocationTargetException e) {
				logger.error( e.getLocalizedMessage(), e );
			} catch (InterruptedException e) {
				logger.error( e.getLocalizedMessage(), e );
			}
		}
		else
		{
			// The open-by-name dialog runs on the SWT UI thread, and syncExec blocks this thread
			// until run() has finished adding the selected reports.
			Display.getDefault().syncExec( new Runnable()
			{
				@Override
				public void run()
				{
					VisOpenByNameDialog dialog = new VisOpenByNameDialog(m_session,m_filterByApp,m_appVisPrefix);
					dialog.open();
					Object result[] = dialog.getResult();
					// A null result leaves the list empty and the method returns an empty array.
					if( result == null )
						return;
					Object obj;
					for (Object anResult : result) {
						obj = anResult;
						// Results that are not datasets are skipped; a dataset that fails to
						// convert still adds a null entry.
						if (obj instanceof TCComponentDataset)
							visRepInfoList.add(getVisualReportInfo((TCComponentDataset) obj));
					}
				}
			} );
		}
		return visRepInfoList.toArray( new VisualReportInfo[visRepInfoList.size()] );
	}

	/**
	 * Verify whether provided Report exists in Teamcenter
	 *
	 * @param pszVisualReportUID
	 */
	public Boolean VerifyVisReportExists( String pszVisualReportUID )
	{
		Boolean blExists = false;
		// Any UID that does not resolve to a dataset gives false, including when the lookup
		// throws, since getVisualReportDataset then returns null.
		if (pszVisualReportUID != null && !pszVisualReportUID.equals(""))
			blExists = getVisualReportDataset( pszVisualReportUID ) != null;
		return blExists;
	}

	/**
	 * Get Visual Report dataset for the given uid
	 *
	 * @param pszVisualReportUID
	 *            : Input UID
	 */
	private TCComponentDataset getVisualReportDataset( String pszVisualReportUID )
	{
		TCComponentDataset visualReportDataset = null;
		try
		{
			// Resolves the UID with the report type as a hint; a component of another class and a
			// TCException both yield null.
			TCComponent visReportDef = m_tcCompManager.getTCComponentGivenUid(  pszVisualReportUID, m_visualReportTypeUid );
			if( visReportDef instanceof TCComponentDataset )
			{
				visualReportDataset = (TCComponentDataset) visReportDef;
			}
		}
		catch( TCException e )
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		return visualReportDataset;
	}

	public String[] getCategoryLOVValues(){
		// Stays null when the category property has no LOV, the LOV has no values, or a
		// TCException occurs, so callers get null rather than an empty array.
		String[] categoryValues = null;
		try {
			TCComponentListOfValues categoryLOV = m_session.getTypeComponent("VisualReportDefinition").getPropDesc("category").getLOV();
			if(categoryLOV != null && categoryLOV.getListOfValues() != null){
				List<LovValue> values = categoryLOV.getListOfValues().getValues();
				if(values != null && values.size() > 0){
					categoryValues = new String[values.size()];
					for (int i = 0; i < values.size(); i++) {
						categoryValues[i] = values.get(i).getStringValue();
					}
				}
			}
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return categoryValues;
	}

	/**This method create Dataset content for given Visual Report Dataset while loading it.
	 *
	 */
	private VisualReportInfo getVisualReportInfo( TCComponentDataset visualReportDataset )
	{
		// Null in, null out; loadVisualReport relies on this to record unresolved UIDs as null
		// entries.
		if( visualReportDataset == null )
			return null;
		VisualReportInfo vri = null;
		try
		{
			ArrayList<TCComponentDataset> datasetList = new ArrayList<TCComponentDataset>( 1 );
			datasetList.add( visualReportDataset );
			// Loads the PROPS_ARRAY properties for the dataset as a batch before the individual
			// getters below read them.
			TCComponentType.getTCPropertiesSet( datasetList, VisualReportConstants.PROPS_ARRAY );

			TCComponent refList[] = visualReportDataset.getReferenceListProperty("ref_list");
			if(refList != null){
				ArrayList<TCComponentTcFile>  fileList = new ArrayList<TCComponentTcFile>();
				for (TCComponent ref : refList) {
					if(ref instanceof TCComponentTcFile)
					fileList.add((TCComponentTcFile) ref);
				}
				// Both names are loaded as a batch here because getMatImgFileInfos later reads
				// them for every material image file.
				String[] props1 = new String[]{"original_file_name", "file_name" };
				TCComponentType.getTCPropertiesSet(fileList, props1);
			}

			// Every report built here gets identifier 1; the dataset UID set below is what tells
			// reports apart.
			int iVRIIdentifier = 1;
			//Set Vis Inputs applicable for this cycle for the outputs
			VisReportProperty vrpSet[] = null;

			// These defaults are all replaced below; a failing read jumps to the catch and the
			// whole report becomes null.
			String szVRDName = "";
			String szVRDDescription = "";
			String szVRDApplication = "";
			String szVRDSchVer = "";
			Vector<String> vecKwdList = null;
			Vector<String> vecRPropList = null;
			String szVRDDefFile = null;
			Vector<FileInfo> vecMatImgFiles = null;
			String category = "";
			String language = "";

			szVRDName = visualReportDataset.getStringProperty( "full_name" );

			szVRDDescription = visualReportDataset.getStringProperty( "full_description" );
			szVRDApplication = visualReportDataset.getStringProperty( "application" );
			szVRDSchVer = visualReportDataset.getStringProperty( "xml_schema_version" );


			// Both vectors are always non-null, and empty when the property is missing or has no
			// values.
			vecRPropList = new Vector<String>();
			if (visualReportDataset.getTCProperty("reporting_property_list") != null)
			{
				String szArrayString[] = visualReportDataset.getTCProperty( "reporting_property_list" ).getStringValueArray();
				if( szArrayString != null )
					for( String szRPropString : szArrayString )
						vecRPropList.add( szRPropString );
			}

			vecKwdList = new Vector<String>();
			if (visualReportDataset.getTCProperty("keyword_list") != null)
			{
				String szArrayString[] = visualReportDataset.getTCProperty( "keyword_list" ).getStringValueArray();
				if( szArrayString != null )
					for( String szKeywordString : szArrayString )
						vecKwdList.add( szKeywordString );
			}
			category = visualReportDataset.getStringProperty("category");
			language = visualReportDataset.getStringProperty("language");
			// getFiles returns local files for the DefinitionFile named reference; only the first
			// is used, and a report without one keeps a null definition path.
			File[] vrdDefFiles = visualReportDataset.getFiles( "DefinitionFile" );

			if( vrdDefFiles != null && vrdDefFiles.length > 0 && vrdDefFiles[0] != null )
			{
				szVRDDefFile = vrdDefFiles[0].getAbsolutePath();
				// Marked for deletion only at JVM exit, so the path handed to the viewer stays
				// valid for the rest of the session.
				vrdDefFiles[0].deleteOnExit();
			}

			try
			{
				// A failure while reading material images is only logged; the report is still
				// built, with a null image vector.
				vecMatImgFiles = getMatImgFileInfos( visualReportDataset );
			}
			catch( TCException e )
			{
				logger.error(e.getLocalizedMessage(), e);
			}
			vri = new VisualReportInfo(
					iVRIIdentifier,
					szVRDDefFile,
					vecMatImgFiles,
					szVRDName,
					szVRDDescription,
					szVRDApplication,
					szVRDSchVer,
					vecRPropList,
					vecKwdList,
					category, language
					);
			// The dataset UID and a single HostPath property are attached after construction.
			vri.set_datasetUID(visualReportDataset.getUid());
			vrpSet = new VisReportProperty[1];
			vrpSet[0] = new VisReportProperty( "HostPath", m_hostPath );
			vri.set_properties( vrpSet );
		}
		catch( TCException ex )
		{
			logger.error(ex.getLocalizedMessage(), ex);
			return null;
		}
		return vri;
	}

	/**
	 * Get Material Image Files info
	 *
	 * @param visRepDset
	 *            : Input dataset
	 *
	 *@throws TCException
	 */
	private Vector<FileInfo> getMatImgFileInfos( TCComponentDataset visRepDset ) throws TCException
	{
		// The result is never null; it is empty when either property is missing or the two arrays
		// differ.
		Vector<FileInfo> vecFiles = new Vector<FileInfo>();
		TCProperty tcpRefNames = visRepDset.getTCProperty( "ref_names" );
		TCProperty tcpRefList = visRepDset.getTCProperty( "ref_list" );

		if( tcpRefNames != null && tcpRefList != null )
		{
			String szNamedRefNames[] = tcpRefNames.getStringArrayValue();
			TCComponent refList[] = tcpRefList.getReferenceValueArray();

			// ref_names and ref_list are parallel arrays, name i belonging to file i; when their
			// lengths differ the pairing is ambiguous, so nothing is returned.
			if( szNamedRefNames == null || refList == null || szNamedRefNames.length != refList.length )
			{
				return vecFiles;
			}

			for( int i = 0; i < szNamedRefNames.length; i++ )
			{
				// Example: for ref_names [DefinitionFile, MaterialImage] and ref_list [f0, f1],
				// only f1 passes, giving one FileInfo.
				if( "MaterialImage".equals( szNamedRefNames[i] ) && refList[i] instanceof TCComponentTcFile )
				{
					// getFmsFile gives a local copy whose absolute path becomes the FileInfo's
					// local copy path; the properties carry the names, file UID, reference name
					// and host path.
					File fileRefs = ( ( TCComponentTcFile )refList[i] ).getFmsFile();
					Vector<VisReportProperty> properties = new Vector<VisReportProperty>();
					properties.add( new VisReportProperty( "original_file_name", refList[i].getStringProperty( "original_file_name" ) ) );
					properties.add( new VisReportProperty( "file_name", refList[i].getStringProperty( "file_name" ) ) );
					properties.add( new VisReportProperty( "IMANFile_UID", refList[i].getUid() ) );
					properties.add( new VisReportProperty( "ref_name", "MaterialImage" ) );
					properties.add( new VisReportProperty( "HostPath", m_hostPath ) );
					FileInfo fInfo = new FileInfo( 1, properties );
					String fullPathFileName = fileRefs.getAbsolutePath();

					fInfo.SetLocalCopyPath( fullPathFileName );
					vecFiles.add( fInfo );
				}
			}
		}
		return vecFiles;
	}

	/** Save VisualReports to Teamcenter
	 * @param pszVisualReportIDS: VisualReportInfo array to be saved in Teamcenter
	 * @returns VisualReportInfo array: back with updated information of the saved VisualReports
	 */

	@Override
	public VisualReportInfo[] saveVisualReport( VisualReportInfo[] pszVisualReportIDS ) {
		// Cleared first so client IDs from an earlier save cannot match tickets in this one, and
		// so getFileInfo's ID base starts at 0.
		m_cliendIdToMatImgFileMap.clear();
		// Null or empty input returns null, not an empty array.
		if (pszVisualReportIDS == null || pszVisualReportIDS.length == 0)  return null;
		TCComponentFolder newStuffFolder = null;
		try
		{
			// If the new stuff folder cannot be read, the datasets are still created, just without
			// a container relation.
			newStuffFolder = m_session.getUser().getNewStuffFolder();
		}
		catch( TCException e1 )
		{
			logger.error(e1.getLocalizedMessage(), e1);
		}
		VisualReportInfo vriResponses[] = null;
		DataManagement.DatasetInfo dsinfos[] = null;
		DataManagementService dmService = DataManagementService.getService( m_session );
		dsinfos = new DataManagement.DatasetInfo[pszVisualReportIDS.length];
		for( int i = 0; i < pszVisualReportIDS.length; i++ )
		{
			dsinfos[i] = new DataManagement.DatasetInfo();
			dsinfos[i].type = "VisualReportDefinition";
			//UNIQUE CLIENTID REQUIRED
			dsinfos[i].clientId = Integer.toString( i+1 );
			dsinfos[i].name = pszVisualReportIDS[i].get_full_name();
			dsinfos[i].description = pszVisualReportIDS[i].get_full_description();
			// Example: a 300-character description keeps its first 237 characters plus "...", 240
			// in all; 240 characters or fewer pass unchanged.
			if (dsinfos[i].description != null && dsinfos[i].description.length() > 240)
				dsinfos[i].description = dsinfos[i].description.substring(0, 237) + "...";

			if( newStuffFolder != null )
			{
				dsinfos[i].container = newStuffFolder;
				dsinfos[i].relationType = "contents";
			}
			// getFileInfo also adds this report's local paths to the upload map, which must be
			// complete before the tickets come back from createDatasets.
			dsinfos[i].attrs = getAttributeInfo( pszVisualReportIDS[i] );
			dsinfos[i].datasetFileInfos = getFileInfo( pszVisualReportIDS[i] );
		}

		DataManagement.CreateDatasetsResponse resp;
		String visReportUIDs[] = null;

		try
		{
			// Creates all datasets in one call; the datasetOutput entries carry the commit info
			// and file tickets read below.
			resp = dmService.createDatasets( dsinfos );

			SoaUtil.handlePartialErrors( resp.servData, null );

			if( resp.datasetOutput != null && resp.datasetOutput.length > 0 )
			{
				// One FMS cache proxy is initialised before any ticket is registered and is shared
				// by every dataset's uploads in this loop.
				FileCacheProxy fcproxy = new FileCacheProxy();

				fcproxy.Init();

				FileManagementService fmservice = FileManagementService.getService( m_session );

				// Indexed like datasetOutput, so a skipped output leaves a null UID, which
				// loadVisualReport turns into a null report in the same position.
				visReportUIDs = new String[resp.datasetOutput.length];

				for( int i = 0; i < resp.datasetOutput.length; i++ )
				{
					DataManagement.DatasetOutput datasetOutput = resp.datasetOutput[i];
					if( datasetOutput == null || datasetOutput.dataset == null || datasetOutput.commitInfo == null || datasetOutput.commitInfo.length == 0 ) continue;
					visReportUIDs[i] = datasetOutput.dataset.getUid();
					ServiceData serviceData = commitDatasetFiles( fmservice, resp.datasetOutput[i], fcproxy );
					SoaUtil.handlePartialErrors( serviceData, null );
				}
			}
		}
		catch( Exception e )
		{
			// Any failure is logged; UIDs collected before it are still reloaded below, and if
			// none were, null is returned.
			logger.error(e.getLocalizedMessage(), e);
		}
		// Cleared again so no local paths are kept after the save.
		m_cliendIdToMatImgFileMap.clear();
		if (visReportUIDs != null && visReportUIDs.length > 0) {
			// The saved reports are re-read from the server, so the caller gets dataset UIDs,
			// local copies of the stored files and the host path, not its own input.
			vriResponses = this.loadVisualReport(visReportUIDs);
		}
		return vriResponses;
	}

	/**
	 * Method to commit uploaded dataset files
	 */
	private ServiceData commitDatasetFiles( FileManagementService dmService, DataManagement.DatasetOutput datasetOutput, FileCacheProxy fcproxy ) throws FMSException
	{
		// Make new commit request
		FileManagement.CommitDatasetFileInfo[] fInfos = new FileManagement.CommitDatasetFileInfo[1];
		// One commit entry for this dataset holds all of its tickets, so its files are committed
		// in a single request.
		fInfos[0] = new FileManagement.CommitDatasetFileInfo();

		// Extract ticket info
		ArrayList<FileManagement.DatasetFileTicketInfo> dsFileTickects = new ArrayList<FileManagement.DatasetFileTicketInfo>();
		// Copies each DataManagement ticket into the FileManagement structure the commit service
		// takes, skipping null entries at both levels.
		for( int k = 0; k < datasetOutput.commitInfo.length; k++ )
		{
			DataManagement.CommitDatasetFileInfo resInfo = datasetOutput.commitInfo[k];
			if( ( resInfo == null ) || ( resInfo.datasetFileTicketInfos == null ) || ( resInfo.datasetFileTicketInfos.length == 0 )) continue;
			for( DataManagement.DatasetFileTicketInfo si : resInfo.datasetFileTicketInfos ){

				if ( (si == null) || ( si.datasetFileInfo == null)) continue;
				FileManagement.DatasetFileTicketInfo fi = new FileManagement.DatasetFileTicketInfo();
				fi.datasetFileInfo = new FileManagement.DatasetFileInfo();

				fi.datasetFileInfo.allowReplace = si.datasetFileInfo.allowReplace;
				fi.datasetFileInfo.fileName = si.datasetFileInfo.fileName;
				fi.datasetFileInfo.isText = si.datasetFileInfo.isText;
				fi.datasetFileInfo.namedReferencedName = si.datasetFileInfo.namedReferenceName;
				fi.ticket = si.ticket;
				fi.datasetFileInfo.clientId = si.datasetFileInfo.clientId;
				dsFileTickects.add( fi );

				// Registering the ticket gives the FMS file name to upload to; every ticket is
				// registered and committed, but a file is uploaded only when its client ID has a
				// local path in the map.
				String fmsFileName = fcproxy.RegisterTicket( fi.ticket );

				if (m_cliendIdToMatImgFileMap.get(fi.datasetFileInfo.clientId) != null) {
					fcproxy.UploadFileToPLM( fmsFileName, null, null, m_cliendIdToMatImgFileMap.get(fi.datasetFileInfo.clientId) );
				}
			}
		}
		int size = dsFileTickects.size();
		// Without any tickets there is nothing to commit, and null is returned.
		if( size > 0)
		{
			fInfos[0].datasetFileTicketInfos = dsFileTickects.toArray( new FileManagement.DatasetFileTicketInfo[0] );
			fInfos[0].dataset = datasetOutput.dataset;
			// Commit the content
			return dmService.commitDatasetFiles( fInfos );
		}
		return null;
	}

	/**Method DataManagement.AttributeInfo[]
	 * 			*@param vri objectVisualReportInfo object to be saved in Teamcenter
	 * 			*
	 * 			*/
	private DataManagement.AttributeInfo[] getAttributeInfo( VisualReportInfo vri )
	{
		if( vri == null ) return null;
		ArrayList<DataManagement.AttributeInfo> attrList = new ArrayList<DataManagement.AttributeInfo>();
		// Eight slots are preallocated and filled in a fixed order; a null keyword or reporting
		// list removes its slot without advancing index, so the next attribute reuses that
		// position.
		for( int i = 0; i < 8; i++ )
			attrList.add(  new DataManagement.AttributeInfo() );
		int index = 0;
		attrList.get(index).name = "full_name";
		attrList.get(index++).values = new String[]{vri.get_full_name()};
		attrList.get(index).name = "full_description";
		attrList.get(index++).values = new String[]{vri.get_full_description()};
		attrList.get(index).name = "application";
		attrList.get(index++).values = new String[]{vri.get_application()};
		attrList.get(index).name = "category";
		attrList.get(index++).values = new String[]{vri.get_category()};

		attrList.get(index).name = "language";
		attrList.get(index++).values = new String[]{vri.get_language()};

		attrList.get(index).name = "xml_schema_version";
		attrList.get(index++).values = new String[]{vri.get_xml_schema_version()};
		// Example: keyword list null, reporting list set: after six attributes index is 6, the
		// keyword slot at 6 is removed, the reporting attribute lands in the slot now at 6, and
		// seven attributes are returned; with both null, six.
		attrList.get(index).name = "keyword_list";
		if (vri.get_keyword_list() != null)
			attrList.get(index++).values = vri.get_keyword_list().toArray(new String[0]);
		else
			attrList.remove(index);
		attrList.get(index).name = "reporting_property_list";
		if (vri.get_reporting_property_list() != null)
			(attrList.get(index++)).values = vri.get_reporting_property_list().toArray(new String[0]);
		else
			attrList.remove(index);
		return attrList.toArray( new DataManagement.AttributeInfo[0] );
	}

	/**Method FileInfo[]
	 * 			*@param vri objectVisualReportInfo object to be saved in Teamcenter
	 * 			*
	 * 			*/
	private DataManagement.DatasetFileInfo[] getFileInfo( VisualReportInfo vri )
	{
		// Null input gives null; a report with no files gives an empty array.
		if( vri == null ) return null;
		// The map grows with each report that has files, so its size keeps the IDs of one report
		// apart from those of the others in the same save.
		String szIdBase = Integer.toString( m_cliendIdToMatImgFileMap.size() );
		ArrayList<DataManagement.DatasetFileInfo> datasetFileinfos = new ArrayList<DataManagement.DatasetFileInfo>();
		// The definition file is sent as text and replaceable, material images below as binary and
		// not replaceable; only the last path component goes out as the file name.
		if( vri.get_strDefinitionFile() != null && vri.get_strDefinitionFile().length() > 0 )
		{
			DataManagement.DatasetFileInfo dsfInfo = new DataManagement.DatasetFileInfo();
			String szFile = vri.get_strDefinitionFile();

			// The clientIds "DEFFILE_b" and "MATIMG_b_n" are the keys that link each server ticket
			// back to its local path in the upload map.
			dsfInfo.clientId = "DEFFILE_" + szIdBase;
			// Stored under the client ID so commitDatasetFiles can upload the file once the server
			// returns a ticket carrying the same ID.
			m_cliendIdToMatImgFileMap.put(dsfInfo.clientId,szFile);
			dsfInfo.namedReferenceName = "DefinitionFile";
			dsfInfo.allowReplace = true;
			dsfInfo.fileName = new File( szFile ).getName();
			dsfInfo.isText = true;

			datasetFileinfos.add( dsfInfo );
		}
		Vector<String> matImgList = vri.get_vecMatImagesFiles();

		if( matImgList != null && matImgList.size() > 0 )
		{
			int matImgCount=1;
			for( String szFile : matImgList )
			{
				if( szFile != null && szFile.length() > 0 )
				{
					DataManagement.DatasetFileInfo dsfInfo = new DataManagement.DatasetFileInfo();
					// The counter advances only for non-empty paths, so the IDs run MATIMG_b_1,
					// MATIMG_b_2 and so on without gaps.
					dsfInfo.clientId = "MATIMG_" + szIdBase + "_" + Integer.toString(matImgCount++);
					m_cliendIdToMatImgFileMap.put(dsfInfo.clientId, szFile);
					dsfInfo.namedReferenceName = "MaterialImage";
					dsfInfo.allowReplace = false;
					dsfInfo.fileName = new File( szFile ).getName();
					dsfInfo.isText = false;
					datasetFileinfos.add( dsfInfo );
				}
			}
		}
		return datasetFileinfos.toArray( new DataManagement.DatasetFileInfo[0] );
	}
	/*
	 *  This class is to set the datasets from the ClassificationSearchDialog box
	 */

	class ClassificationDialogListener implements InterfaceG4MInClassDialogListener{

		/**
		 * The same list object loadVisualReport returns, so entries added here become its result.
		 */
		ArrayList<VisualReportInfo> m_visRepInfoList = null;

		public ClassificationDialogListener(ArrayList<VisualReportInfo> visRepInfoList) {
			super();
			m_visRepInfoList = visRepInfoList;
		}

		/**
		 * Called by the dialog with the user's selection; each dataset is converted and appended,
		 * a failed conversion appends null, and other components are skipped.
		 */
		public void inClassDialogInstanceSelected(AIFComponentContext[] aifcomponentcontext, G4MInClassDialog g4minclassdialog){
			if(aifcomponentcontext != null){
				for ( AIFComponentContext comp : aifcomponentcontext) {
					if (comp != null && comp.getComponent() instanceof TCComponentDataset)
						m_visRepInfoList.add(getVisualReportInfo((TCComponentDataset) comp.getComponent()));
				}
			}
		}
	}
}
