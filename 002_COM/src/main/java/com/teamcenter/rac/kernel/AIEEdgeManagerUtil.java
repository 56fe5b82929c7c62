/*
 * Collects the active Teamcenter session, its server connection, the chosen item, item revision
 * and datasets into key=value lines, writes them to a parameter file in the export directory, and
 * hands that file to the rich client shell. The public launchEdgeManager overloads check for a
 * session and dispatch on the component's type (null or home folder, dataset, item, item revision)
 * to private overloads that gather the item, revision and related datasets. Each path then calls
 * writeParFile followed by launchSolidEdge, so nothing is launched if writing fails. Every launch
 * overwrites the same teamcenter.par under the TcRichClientSEEC folder. isSupportedType and
 * getAIEPrimaryFile are standalone helpers that share only the dataset type names.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.loose.core.SessionService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Stateless static utility: all shared data is the constant key prefixes and the logger, so calls
 * from different threads still write to one file path.
 */
public class AIEEdgeManagerUtil {
	
	/**
	 * Filter passed to isTypeOf when picking related datasets of a revision; narrower than the
	 * dataset names accepted by isSupportedType, which also allows SE Component, SE Connection and
	 * UGMASTER.
	 */
	private static final String[] supportedDatasetTypes = {"SE Assembly", "SE Part", "SE Draft", "SE SheetMetal", "SE Weldment", "DirectModel"};
	/**
	 * Sub-folder of the export directory that holds the parameter file; TcParFileName below is
	 * fixed, so each launch replaces the previous file.
	 */
	public static final String TcRichClientSEEC = "TcRichClientSEEC";
	public static final String TcParFileName = "teamcenter.par";
	/**
	 * MIME type used for item, revision and session launches, and substituted for DirectModel and
	 * UGMASTER datasets.
	 */
	private static final String MIMEType_EM_SE = "application/iman-em_se";
	
	/**
	 * Key prefixes; each one is written as prefix, value and a newline, and a missing value leaves
	 * only the prefix on its line.
	 */
	private static final String IIOPHOST         = "IIOPHOST=";
	private static final String LOCALHOST        = "localhost";
	private static final String ItemType         = "ItemType=";
	private static final String ItemID           = "ItemID=";
	private static final String RevID            = "RevID=";
	private static final String ItemUid          = "ItemUid=";
	private static final String RevUid           = "RevUid=";
	private static final String RevHasBVR        = "RevHasBVR=";
	private static final String DSName           = "DSName=";
	private static final String DSType           = "DSType=";
	private static final String DSDesc           = "DSDesc=";
	private static final String DSUid            = "DSUid=";
	private static final String ZeroDSUid        = "ZeroDSUid=";
	private static final String ISLatestDSVer    = "isLatestDSVer=";
	private static final String TwoTierURI       = "2TierURI=";
	private static final String FourTierURI    = "4TierURI=";
	private static final String IIOPURI            = "IIOPURI=";
	private static final String TCCS_ENV_NAME    = "TCCS_Environment_Name=";
	/**
	 * Matched as a suffix of the web service protocol to decide whether a TCCS environment name is
	 * written.
	 */
	private static final String TCCS_TRANSPORT   = "tccs";
	private static final String User             = "User=";
	private static final String Group            = "Group=";
	private static final String Role             = "Role=";
	private static final String VolumeUID        = "VolumeUID=";
	private static final String ProjectUID        = "ProjectUID=";
	private static final String Discriminator     = "Discriminator=";
	private static final String Token             = "Token=";
	private static final String readFileTicketForStructureData             = "readFileTicketForStructureData=";
	
	private static final Logger logger = Logger.getLogger(AIEEdgeManagerUtil.class);	
	
	
	/**
	 * This is the main routine for editing SE datasets in EdgeManager mode.
	 * 
	 * @param dataset
	 * @param tool
	 * @throws TCException
	 */
	public static void launchEdgeManager(TCComponentDataset dataset, TCComponentTool tool) throws TCException {
		logger.debug("AIEEdgeManagerUtil::launchEdgeManager(dataset, tool)");
			
				
		// MIME type of the dataset's primary named reference for this tool and model format 3; it
		// is the type used to open the file unless the dataset is DirectModel or UGMASTER.
		String mimeType = ((TCComponentDatasetType)dataset.getTypeComponent()).getPrimaryNamedRefInfo(dataset, tool, 3).getMimeType();
		
		String parFilePath = "";
		TCComponentItem item = null;
		TCComponentItemRevision itemRev = null;
		
		ArrayList relatedDS = null;
		
		try
		{
			// The first entry of getAllVersions is used to find where the dataset is referenced;
			// the first referencing object that adapts to an item revision supplies both itemRev
			// and item.
			TCComponentDataset[] allVersions = dataset.getAllVersions();
			TCComponentDataset latestDataset = null;
			
			if (allVersions.length > 0)
				latestDataset = allVersions[0];
			
			AIFComponentContext[] where = null;
			
			if (latestDataset != null)
				 where = latestDataset.whereReferenced();
			
			// With no referencing revision, item and itemRev stay null and the item fields of the
			// parameter file are written empty.
			if (where != null && where.length > 0)
			{
				for(AIFComponentContext wherebom : where)
				{
					itemRev = (TCComponentItemRevision) AdapterUtil.getAdapter(wherebom, TCComponentItemRevision.class);
					
					if (itemRev != null)
					{
						item = itemRev.getItem();
						break;
					}
				}
			}
			
			String dsType = dataset.getType();
			logger.debug("launchEdgeManager(dataset, tool)  : Dataset Type = " + dsType);
			
			// Only DirectModel and UGMASTER selections carry sibling datasets; for every other
			// type relatedDS stays null and only the selected dataset block is written.
			if (dsType.equals("DirectModel") || dsType.equals("UGMASTER"))
			{
				relatedDS = new ArrayList(0);
				if (itemRev != null)
					AIEEdgeManagerUtil.getRelatedSEDatasets(itemRev, relatedDS);
				// A DirectModel selection also matches supportedDatasetTypes, so it is removed
				// here to keep it from being written twice, once as selected and once as related.
				relatedDS.remove(dataset);
				mimeType = MIMEType_EM_SE;
			}
			
			TCSession tcSession = dataset.getSession();
			
			TCComponentDataset[] seRelatedDatasets = null;
			
			// An empty list becomes a null array, which makes writeParFile skip the related
			// dataset loop.
			if ((relatedDS != null) && (!relatedDS.isEmpty()))
			{
				logger.debug("launchEdgeManager : relatedDS is not empty");
				seRelatedDatasets = (TCComponentDataset[]) relatedDS.toArray(new TCComponentDataset[relatedDS.size()]);
			}
			
			parFilePath = writeParFile(tcSession, item, itemRev, true, dataset	, seRelatedDatasets, null);
		}
		catch (TCException e)
		{
			throw e;
		}
		
		// Reached only after writeParFile has returned a path; a TCException from any earlier step
		// leaves without launching.
		launchSolidEdge(parFilePath, mimeType);
	}
	
	/**
	 * Revision launch: every related component whose type is in supportedDatasetTypes is listed,
	 * with IsDatasetSelection=false and an empty SelectedDatasetUid.
	 */
	private static void launchEdgeManager(TCComponentItemRevision itemRev) throws TCException {
		logger.debug("AIEEdgeManagerUtil::launchEdgeManager( itemRev )");

		TCComponent[] relatedComps = itemRev.getRelatedComponents();
		
		ArrayList relatedDS = new ArrayList(0);
	
		for (int i = 0; i < relatedComps.length; i++)
		{
			if (relatedComps[i].getTypeComponent().isTypeOf(supportedDatasetTypes))
				relatedDS.add(relatedComps[i]);
		}
		
		TCComponentDataset[] seRelatedDatasets = null;
		
		if ((relatedDS != null) && (!relatedDS.isEmpty()))
		{
			seRelatedDatasets = (TCComponentDataset[]) relatedDS.toArray(new TCComponentDataset[relatedDS.size()]);
		}
		
		String parFilePath = writeParFile(itemRev.getSession(), itemRev.getItem(), itemRev, false, null, seRelatedDatasets, null);
		
		launchSolidEdge(parFilePath, MIMEType_EM_SE);
	}

	/**
	 * Same as the revision launch above, plus the structure ticket, which writeParFile appends as
	 * the last line.
	 */
	private static void launchEdgeManager(TCComponentItemRevision itemRev, String structureTicket) throws TCException {
		logger.debug("AIEEdgeManagerUtil::launchEdgeManager( itemRev )");

		TCComponent[] relatedComps = itemRev.getRelatedComponents();
		
		ArrayList relatedDS = new ArrayList(0);
	
		for (int i = 0; i < relatedComps.length; i++)
		{
			if (relatedComps[i].getTypeComponent().isTypeOf(supportedDatasetTypes))
				relatedDS.add(relatedComps[i]);
		}
		
		TCComponentDataset[] seRelatedDatasets = null;
		
		if ((relatedDS != null) && (!relatedDS.isEmpty()))
		{
			seRelatedDatasets = (TCComponentDataset[]) relatedDS.toArray(new TCComponentDataset[relatedDS.size()]);
		}
		
		String parFilePath = writeParFile(itemRev.getSession(), itemRev.getItem(), itemRev, false, null, seRelatedDatasets, structureTicket);
		
		launchSolidEdge(parFilePath, MIMEType_EM_SE);
	}

	
	private static void launchEdgeManager(TCComponentItem item) throws TCException {
		logger.debug("AIEEdgeManagerUtil::launchEdgeManager( item )");
		// The item is resolved to the revision that the session's default revision rule
		// configures, and that revision goes through the revision launch.
		TCComponentRevisionRuleType ruleType = (TCComponentRevisionRuleType)item.getSession().getTypeComponent("RevisionRule");
		AIEEdgeManagerUtil.launchEdgeManager(item.getConfiguredItemRevision(ruleType.getDefaultRule()));
	}
	
	public static void launchEdgeManager(TCComponent comp, TCComponentTool tool) throws TCException {
		logger.debug("AIEEdgeManagerUtil::launchEdgeManager( comp, tool, session )");
		
		// A missing active session aborts with a localized message before any component is
		// inspected.
		ISessionService sessionService = (ISessionService)OSGIUtil.getService(KernelPlugin.getDefault(), ISessionService.class);
		TCSession session = (TCSession)sessionService.getActivePerspectiveSession();
		
		if (session == null)
		{
			logger.info("AIEEdgeManagerUtil::launchEdgeManager(dataset, tool) - unable to get the TCSession object");
			String msg = Messages.getString("AIE.SESSION_OBJECT_IS_NULL");
			throw new TCException(msg);
		}
		
		// A null comp launches with session data only; the instanceof tests below are all false
		// for null, so no second launch follows.
		if (comp == null)
		{
			AIEEdgeManagerUtil.launchEdgeManager(session);
		}
		
		// A folder other than the user's home folder, or a component of any other type, returns
		// without launching; tool is passed on only for datasets.
		if (comp instanceof TCComponentFolder)
		{
			if (AIEEdgeManagerUtil.isHOMEFolder(comp))
			{
				logger.debug("AIEEdgeManagerUtil::launchEdgeManager : comp is a Home Folder ");
				AIEEdgeManagerUtil.launchEdgeManager(session);
			}
		}
		else if (comp instanceof TCComponentDataset)
		{
			logger.debug("AIEEdgeManagerUtil::launchEdgeManager : comp is a Dataset");
			AIEEdgeManagerUtil.launchEdgeManager((TCComponentDataset) comp, tool);
		}
		else if (comp instanceof TCComponentItem)
		{
			logger.debug("AIEEdgeManagerUtil::launchEdgeManager comp is an Item");
			AIEEdgeManagerUtil.launchEdgeManager((TCComponentItem) comp);
		}	
		else if (comp instanceof TCComponentItemRevision)
		{
			logger.debug("AIEEdgeManagerUtil::launchEdgeManager is an ItemRevision");
			AIEEdgeManagerUtil.launchEdgeManager((TCComponentItemRevision) comp);
		}
	}
	

	public static void launchEdgeManager(TCComponent comp, TCComponentTool tool, String structureTicket) throws TCException {
		logger.debug("AIEEdgeManagerUtil::launchEdgeManager( comp, tool, session )");
		
		ISessionService sessionService = (ISessionService)OSGIUtil.getService(KernelPlugin.getDefault(), ISessionService.class);
		TCSession session = (TCSession)sessionService.getActivePerspectiveSession();
		
		if (session == null)
		{
			logger.info("AIEEdgeManagerUtil::launchEdgeManager(dataset, tool) - unable to get the TCSession object");
			String msg = Messages.getString("AIE.SESSION_OBJECT_IS_NULL");
			throw new TCException(msg);
		}
		
		if (comp == null)
		{
			AIEEdgeManagerUtil.launchEdgeManager(session);
		}
		
		// Only item revisions are launched with the ticket; any other non-null component returns
		// without launching.
		if (comp instanceof TCComponentItemRevision)
		{
			AIEEdgeManagerUtil.launchEdgeManager((TCComponentItemRevision) comp, structureTicket);
			logger.debug("AIEEdgeManagerUtil::launchEdgeManager is an ItemRevision");
		}
	}
	
	/**
	 * Session-only launch: item, revision and dataset values are all empty and
	 * IsDatasetSelection=false.
	 */
	public static void launchEdgeManager(TCSession session) throws TCException {
		logger.debug("AIEEdgeManagerUtil::launchEdgeManager( session )");
	
		String parFile = writeParFile(session, null, null, false, null, null, null);
		launchSolidEdge(parFile, MIMEType_EM_SE);
	}
		
	
	/**
	 * The par file path is the only command argument; the shell is asked to act with "O" and to
	 * find the handler by MIME type.
	 */
	public static void launchSolidEdge(String parFilePath, String mimeType) throws TCException {
		logger.debug("AIEEdgeManagerUtil::launchSolidEdge( parFile, mimeType)");
		
        AIFShell sysCmd = new AIFShell("");
        String[] commandLineArg = new String[1];
        
        commandLineArg[0] = parFilePath;
        sysCmd.setCommand(commandLineArg);
        
        // A null or empty MIME type is not set, leaving the shell with whatever MIME type it
        // already has.
        if ((mimeType != null) && (!mimeType.isEmpty()))
        	sysCmd.setMimeType(mimeType);

        sysCmd.setAction("O");
        sysCmd.setSearchBy("MIME");
        sysCmd.start();
	}	
	
	/**
	 * Finds the named-reference file whose original_file_name equals reference_name or, when that
	 * is null, the first primary file name for this tool and format.
	 */
	public static TCComponentTcFile getAIEPrimaryFile(TCComponentDataset dataset, TCComponentTool tool, 
			int model_format, String reference_name) throws TCException
	{
		logger.debug("AIEEdgeManagerUtil::getAIEPrimaryFile");
		String primaryFileName = reference_name;
		
		// Example: reference_name null and primary names {"a.par", "b.par"}: the loop looks for
		// "a.par"; an empty or null name list throws noPrimaryNamedRef.
		if (primaryFileName == null)
		{
			String[] fileNames = dataset.getPrimaryFileNames(tool,model_format);
			if (fileNames == null || fileNames.length == 0 )
			{
				Registry reg = Registry.getRegistry(dataset);
				throw new TCException(reg.getString("noPrimaryNamedRef"));
			}
			
			primaryFileName = fileNames[0];
		}
		
		TCComponentTcFile[] tcFiles = dataset.getTcFiles();
		TCComponentTcFile primaryFile;
		// The first exact, case-sensitive match is returned; if nothing matches, the same
		// noPrimaryNamedRef error is thrown below.
		for(TCComponentTcFile file : tcFiles)
		{
			if (file.getStringProperty("original_file_name").equals(primaryFileName))
			{
				primaryFile = file;
				return primaryFile;
			}
		}
		
		Registry reg = Registry.getRegistry(dataset);
		throw new TCException(reg.getString("noPrimaryNamedRef"));
	}
	
	/**
	 * Tells whether a selection can be launched; the result agrees with the dispatcher above,
	 * where null means a session-only launch.
	 */
	public static boolean isSupportedType(TCComponent comp)
	{
		// Null counts as supported because launchEdgeManager(comp, tool) treats a null component
		// as a session-only launch.
		if (comp == null)
			return true;
		
		logger.debug("AIEEdgeManagerUtil::isSupportedType; comp: " + comp.getDisplayType());
		
		boolean retVal = false;
		String dsType;
				
		if (comp instanceof TCComponentItem || comp instanceof TCComponentItemRevision)
		{
			retVal = true;
			logger.debug("AIEEdgeManagerUtil::isSupportedType; TCComponentItem/TCComponentItemRevision");
		}
		else if (comp instanceof TCComponentDataset)
		{
			dsType = comp.getType();
			logger.debug("AIEEdgeManagerUtil::isSupportedType; TCComponentDataset dsType : " + dsType);
			// Datasets are matched by exact type name; any type not listed, including subtypes,
			// returns false.
			if (dsType.equals("SE Assembly") || dsType.equals("SE Draft") || dsType.equals("SE Part") ||
				dsType.equals("SE SheetMetal") || dsType.equals("SE Weldment") || dsType.equals("SE Component") ||
				dsType.equals("SE Connection") || dsType.equals("UGMASTER") || dsType.equals("DirectModel") )
			{
				retVal = true;
			}
		}
		else if (AIEEdgeManagerUtil.isHOMEFolder(comp))
		{
			logger.debug("AIEEdgeManagerUtil::isSupportedType; comp is Home Folder");
			retVal = true;
		}
		
		return retVal;
	}
	
	
	/**
	 * Writes, in order: session keys, server keys, item and revision keys, selection flag,
	 * selected dataset UID and block, related dataset blocks, discriminator, token and optional
	 * structure ticket; returns the file path.
	 */
	private static String writeParFile(TCSession tcSession, TCComponentItem item,
			TCComponentItemRevision itemRev, boolean datasetSelection, TCComponentDataset dataset, 
			TCComponentDataset[] seRelatedDatasets, String structureTicket) throws TCException {
		logger.debug("AIEEdgeManagerUtil::getParString(session, item, itemRev...)");
		
		BufferedWriter writer = null;
		File parFile;
		String fileName = "";
		StringBuilder sb = new StringBuilder();
				
		try 
		{	 
			// Add session information
			AIEEdgeManagerUtil.getParString(tcSession, sb);

			// Add Server information
			AIEEdgeManagerUtil.getServerString(tcSession, sb);
			
			// Add ItemRevision information
			String itemRevID = "";
			String itemRevUid = "";
			// Becomes "true" if any structure_revisions relation adapts to a BOM view revision;
			// stays "false" with no revision or no such relation.
			String revHasBVR = "false";
			
			if (itemRev != null)
			{
				itemRevID = itemRev.getTCProperty("item_revision_id").getUIFValue();
				itemRevUid = itemRev.getUid();
				TCComponentBOMViewRevision bvr = null;
				
				AIFComponentContext[] bvrs = itemRev.getRelated("structure_revisions");
		        for(AIFComponentContext comp_bvr : bvrs )
		        {
		        	bvr =  (TCComponentBOMViewRevision)AdapterUtil.getAdapter(comp_bvr, TCComponentBOMViewRevision.class);
		        	if (bvr != null)
		        	{
		        		revHasBVR = "true";
		        	}
		        }
			}
			
			// Add Item information
			String itemId = "";
			String itemUid = "";
			String itemType = "";
			
			if (item != null)
			{
				itemId = item.getStringProperty("item_id");
				itemUid = item.getUid();
				itemType = item.getType();
			}
			
	        // Populate the par buffer with the information
			sb.append(ItemID);
			sb.append(itemId);
			sb.append("\n");
			
			sb.append(RevID);	        
			sb.append(itemRevID);
			sb.append("\n");
			
			sb.append(ItemUid);
			sb.append(itemUid);
			sb.append("\n");
			
			sb.append(RevUid);	        
			sb.append(itemRevUid);
			sb.append("\n");

			sb.append(RevHasBVR);
			sb.append(revHasBVR);
			sb.append("\n");
			
			sb.append(ItemType);
			sb.append(itemType);
			sb.append("\n");
			
			// The flag is true only on the dataset path, so it shows whether a dataset block
			// follows the SelectedDatasetUid line.
			if (datasetSelection == true) 
			{
				sb.append("IsDatasetSelection=true");
			} 
			else 
			{
				sb.append("IsDatasetSelection=false");
			}
			sb.append("\n");

			// The SelectedDatasetUid key is always written; with no dataset it has an empty value
			// and no dataset block follows.
			if (dataset == null) 
			{
				sb.append("SelectedDatasetUid=");
				sb.append("\n");
			} 
			else 
			{
				String dsUid = dataset.getUid();
				sb.append("SelectedDatasetUid=");
				sb.append(dsUid);
				sb.append("\n");
			
				// Add Selected dataset information
				AIEEdgeManagerUtil.getParString(dataset, sb);
			}

			// Add Related Dataset information
			if (seRelatedDatasets != null)
			{
				// Each related dataset adds its own DSName to isLatestDSVer block, after the
				// selected dataset's block.
				for (TCComponentDataset relatedDataset : seRelatedDatasets)
				{
					AIEEdgeManagerUtil.getParString(relatedDataset, sb);
				}
			}
	       					        
	        //Create the par file and write info to it

			//Create the directory for the par file
			String tempFileDir = FileUtility.getExportDir();
			
	        /* Make sure that the string path does not contain illegal characters. */
	        String fsTempDir = tempFileDir + File.separator + TcRichClientSEEC;
	        // Both the directory path and the file path are validated before anything is created;
	        // each failure throws a localized message that names the path.
	        Registry registry;
	        
	        if (!FileUtility.isValidPathString(fsTempDir))
	        {
	            registry = Registry.getRegistry(tcSession);
	            
	            String errorMsg = registry.getString("createDirVCFailure");
	            throw new TCException(errorMsg + " " + fsTempDir + "\n\n");
	        }
	        
	        File tempDir = new File(fsTempDir);
	        // The directory is created only when missing; a failed mkdirs throws CreateDirFailed.
	        if(!tempDir.exists()) 
	        {
	        	if (!tempDir.mkdirs())
	        	{
	        		registry = Registry.getRegistry(tcSession);
	        		throw new TCException(registry.getString("CreateDirFailed") + " " + fsTempDir + "\n\n");
	        	}
	        }
	        
	        fileName = fsTempDir + File.separator + TcParFileName;
	        
	        /* Make sure that the string path does not contain illegal characters. */
	        if (!FileUtility.isValidPathString(fileName))
	        {
	            registry = Registry.getRegistry(tcSession);
	            
	            String errorMsg = registry.getString("createFileVCFailure");
	            throw new TCException(errorMsg + " " + fileName + "\n\n");
	        }

			// Add Discriminator information
			String outStr = null;
			// Discriminator and token are appended only after the path checks, so a bad path fails
			// before a token is requested.
			outStr = tcSession.getSoaConnection().getDiscriminator();
			sb.append(Discriminator);
			sb.append(outStr);
			sb.append("\n");
			
			SessionService sessionService = SessionService.getService(tcSession.getSoaConnection());
	        String token = null; 
	        // The token comes from the session service with argument 900 and is written to the
	        // file in plain text.
	        token = sessionService.getSecurityToken(900);
			sb.append(Token);
			sb.append(token);
			sb.append("\n");
			
			// The ticket line is written only for the ticketed revision launch; every other path
			// passes null.
			if (structureTicket != null)
			{
				sb.append(readFileTicketForStructureData);
				sb.append(structureTicket);
				sb.append("\n");				
			}
			
			parFile = new File(fileName);
			// FileWriter without the append flag truncates any earlier file and uses the platform
			// default charset.
			writer = new BufferedWriter(new FileWriter(parFile));
			writer.write(sb.toString());
		} 
		catch (Exception e) 
		{
			// Any failure, including I/O errors, is rethrown as a TCException that keeps only the
			// original message.
			throw new TCException(e.getMessage());
		}
		finally 
		{
			// Closing is done in finally; a close failure is only logged, so the path is still
			// returned.
			if (writer != null) 
			{
				try 
				{
					writer.close();
				} 
				catch (IOException e) 
				{
		        	logger.error(e.getLocalizedMessage(),e);
				}
			}
		}
		return fileName;		
	}

	/**
	 * Appends one dataset block; isLatestDSVer compares this version's revision number with the
	 * highest one.
	 */
	private static void getParString(TCComponentDataset dataset, StringBuilder sb) throws TCException {
		logger.debug("AIEEdgeManagerUtil::getParString(Dataset)");
	
		String name;
		String desc;
		String dsType;
		String dsUid;
		String zeroVersionDsUid = null;
		int dsRevNum;
		int maxRevNum;
		boolean isLatest = true;
		
		try
		{
			name = dataset.getStringProperty("object_name");
			desc = dataset.getStringProperty("object_desc");
			dsType = dataset.getType();
			dsUid = dataset.getUid();
			dsRevNum = dataset.getIntProperty("revision_number");
			
			// maxRevNum is the highest revision reported by the latest version, not by this one.
			TCComponentDataset latestDataset = dataset.latest();
			maxRevNum = latestDataset.getHighestRevision();
			
			TCComponentDataset[] allVersions = dataset.getAllVersions();
			TCComponentDataset version0Dataset = null;
			
			// With no versions, zeroVersionDsUid stays null and StringBuilder writes it as the
			// text "null".
			if (allVersions.length > 0)
			{
				version0Dataset = allVersions[0];
				zeroVersionDsUid = version0Dataset.getUid();
			}
			
			
			// Example: dsRevNum 2, maxRevNum 3, and a UID that differs from the first version's
			// UID gives false; a matching UID keeps true whatever the numbers are.
			if ((maxRevNum > dsRevNum) && (!dsUid.equals(zeroVersionDsUid)))
				isLatest = false;
			
			
			// Populate the par buffer with the information
			sb.append(DSName);
			sb.append(name);
			sb.append("\n");
			
			sb.append(DSType);	        
			sb.append(dsType);
			sb.append("\n");
			
			sb.append(DSDesc);
			sb.append(desc);
			sb.append("\n");
			
			sb.append(DSUid);	        
			sb.append(dsUid);
			sb.append("\n");

			sb.append(ZeroDSUid);
			sb.append(zeroVersionDsUid);
			sb.append("\n");
			
			sb.append(ISLatestDSVer);
			sb.append(isLatest);
			sb.append("\n");
		}
		catch (Exception e)
		{
			throw new TCException(e.getMessage());
		}
	}
	
	/**
	 * Appends User, Group, Role, VolumeUID and ProjectUID in that order; a missing group, role,
	 * volume or project writes an empty value.
	 */
	private static void getParString(TCSession tcSession, StringBuilder sb) throws TCException {
		
		logger.debug("AIEEdgeManagerUtil::getParString(session)");
		
		String userName;
		String group;
		String role;
		String volume;
		String project;
		
		try
		{
			userName = tcSession.getUserName();
			// Populate the par buffer with the information
			sb.append(User);
			sb.append(userName);
			sb.append("\n");
			
			// Add group information
			group = "";
			// Group uses its localized full name, whereas role uses the role_name property and
			// volume and project use UIDs.
			TCComponentGroup tcGroup = tcSession.getGroup();
			if (tcGroup != null) 
			{	
				group = tcGroup.getLocalizedFullName();
			}
			sb.append(Group);
			sb.append(group);
			sb.append("\n");
			
			// Add role information
			role = "";
			TCComponentRole tcRole = tcSession.getRole();
			if (tcRole != null) 
			{	
				role = tcRole.getProperty("role_name");
			}
			sb.append(Role);
			sb.append(role);
			sb.append("\n");
			
			// Add volume information
			volume = "";
			TCComponentVolume tcVolume = tcSession.getVolume();
			if (tcVolume != null) 
			{	
				volume = tcVolume.getUid();
			}
			sb.append(VolumeUID);
			sb.append(volume);
			sb.append("\n");
			
			// Add project information
			project = "";
			TCComponentProject tcProject = tcSession.getCurrentProject();
			if (tcProject != null)
			{
				project = tcProject.getUid();
			}
			sb.append(ProjectUID);
			sb.append(project);
			sb.append("\n");
			
		}
		catch (Exception e)
		{
			throw new TCException(e.getMessage());
		}
	}

	/**
	 * CORBA connections write IIOPHOST and 2TierURI; web service connections write those two empty
	 * plus IIOPURI, 4TierURI and the TCCS environment; any other connection type writes nothing.
	 */
	private static void getServerString(TCSession tcSession, StringBuilder sb) throws TCException {
		logger.debug("AIEEdgeManagerUtil::getServerString");

		TcServiceGatewayCorbaConnection corbaConn;
		TcServiceGatewayWebServiceConnection webSrvConn;
		InterfaceServerConnection serverConn;
		String serverIOR;
		String webUriSrvr;
		
		try
		{
			// Add server information
			serverConn = tcSession.getServerConnection();
			if(serverConn instanceof TcServiceGatewayCorbaConnection)
			{
				corbaConn = (TcServiceGatewayCorbaConnection) serverConn;
				// Add Host  information
				sb.append(IIOPHOST);
		        String hostName = corbaConn.getHost();
		        
		        // An exact "localhost" host is replaced by the local machine's host name; if that
		        // lookup fails, "localhost" is kept.
		        if (hostName.contentEquals(LOCALHOST))
		        {
		        	InetAddress inetAddr;
					try {
						inetAddr = InetAddress.getLocalHost();
			        	hostName = inetAddr.getHostName();
					} catch (UnknownHostException e) {
						hostName = corbaConn.getHost();
					}
		        }
				
				sb.append(hostName);
				sb.append("\n");
				
				// Add 2-tier information

				serverIOR = tcSession.getTcServerIOR();
				// A non-empty server IOR is written as is; otherwise a URI is built from the
				// connection host, not the resolved name.
				if((serverIOR != null) && (serverIOR.isEmpty() == false))
				{
					sb.append(TwoTierURI);
					sb.append(serverIOR);
				}
				else
				{
					// Example: host "srv", port 1572, marker server "M" gives
					// "2TierURI=iiop:srv:1572/M".
					sb.append(TwoTierURI);
					sb.append("iiop:");
					sb.append(corbaConn.getHost());
					sb.append(":");
					sb.append(corbaConn.getPort());
					sb.append("/");
					sb.append(tcSession.getMarkerServerName());
				}
				sb.append("\n");
			}
			else if(serverConn instanceof TcServiceGatewayWebServiceConnection)
			{
				webSrvConn = (TcServiceGatewayWebServiceConnection) serverConn;
				// Add Host  information
				String connProtocal = webSrvConn.getProtocol();
				String serverEnv = "";
				// The connection name counts as the TCCS environment only when the protocol ends
				// with "tccs"; otherwise the value stays empty.
				if ((connProtocal != null) && connProtocal.endsWith(TCCS_TRANSPORT))
				{
					// Get TCCS environment name
					serverEnv = webSrvConn.getName();
				}
				// Stuff Web Service host information
				webUriSrvr = webSrvConn.getHost();
				if ((webUriSrvr != null) && webUriSrvr.endsWith("/"))
				{
					webUriSrvr = webUriSrvr.substring(0, webUriSrvr.lastIndexOf('/'));
				}
				
				// The CORBA keys are still written with empty values so the file has the same key
				// set for both connection types.
				sb.append(IIOPHOST);
				sb.append("\n");
				sb.append(TwoTierURI);
				sb.append("\n");
				sb.append(IIOPURI);
				sb.append("\n");
				sb.append(FourTierURI);
				if(webUriSrvr != null)
					sb.append(webUriSrvr);
				sb.append("\n");
				// Stuff TCCS environment name
				sb.append(TCCS_ENV_NAME);
				if (serverEnv != null)
					sb.append(serverEnv);
				sb.append("\n");
			}
		}
		catch (TCException e)
		{
			throw e;
		}
	}

	/**
	 * Appends matching related components to the caller's list, which may already hold entries;
	 * any failure is wrapped in a TCException.
	 */
	private static void getRelatedSEDatasets(TCComponentItemRevision itemRev,
			ArrayList relatedDS) throws TCException {
		
		logger.debug("AIEEdgeManagerUtil::getRelatedSEDatasets");
		
		try {
			
			TCComponent[] relatedComps = itemRev.getRelatedComponents();
			
			for (int i = 0; i < relatedComps.length; i++)
			{
				// The list is filled in getRelatedComponents order, and that is the order of the
				// dataset blocks in the file.
				if (relatedComps[i].getTypeComponent().isTypeOf(supportedDatasetTypes))
					relatedDS.add(relatedComps[i]);
			}
		}
		catch (Exception e)
		{
			throw new TCException(e);
		}
	}

	/**
	 * True only for a folder equal to the session user's home folder.
	 */
	private static boolean isHOMEFolder(TCComponent comp)
	{
		logger.debug("AIEEdgeManagerUtil::isHOMEFolder");
		
		boolean isHOMEFolder = false;
		try {
			if (comp instanceof TCComponentFolder)
			{
				if (comp.equals(comp.getSession().getUser().getHomeFolder()))
					isHOMEFolder = true;
			}
		}
		catch (Exception e)
		{
			// Lookup errors are logged and the method returns false, so such a folder is treated
			// as not supported and is not launched.
			logger.error("AIEEdgeManagerUtil::isHOMEFolder - exception : " + e.getMessage());
		}
		
		return isHOMEFolder;
	}
	
}
