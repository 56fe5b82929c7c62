package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSHeader;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.attrMapping_t;
import com.teamcenter.soaictstubs.iccsGraphicsInformationNodeSeq_tHolder;
import com.teamcenter.soaictstubs.iccsGraphicsInformationNode_t;
import com.teamcenter.soaictstubs.pftColumnDescriptorSeq_tHolder;
import com.teamcenter.soaictstubs.pftColumnDescriptor_t;
import com.teamcenter.soaictstubs.pftMappingId_t;
import com.teamcenter.soaictstubs.pftMappingInformation_t;
import com.teamcenter.soaictstubs.pftMappingN_t;
import com.teamcenter.soaictstubs.pftMappingN_tHolder;
import com.teamcenter.soaictstubs.pftMappingValue_u;
import com.teamcenter.soaictstubs.pftMappingW_t;
import com.teamcenter.soaictstubs.pftMapping_t;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 ** a <i>base class</i> for <CODE>ICSClassification</CODE> and ICSView.
 ** <br><br>
 **/
public abstract class ICSAdminHierarchyObject extends AbstractICSAdminObject
{
	// m_shareHierarchy constants
	public static final byte NOT_SET		= -1;
	/**
	 * NOT_SET (-1) marks m_shareHierarchy as not yet chosen.
	 */
	public static final byte SHARE			= 1;
	public static final byte DONT_SHARE		= 0;
	
	// checkUnsharedInHierarchy constants
	// returned values.
	public static final byte SHARED			= 0;
	public static final byte UNSHARED		= 1;
	public static final byte NOT_OWNED		= 2;
	public static final byte NOT_PRIVILEGED	= 3;

	protected String 		m_classId;
	protected byte 			m_shareHierarchy;
	protected Vector 		m_attributes;
	protected ICSPFTSettings m_icsPFTSettings = null;
	protected int 			m_flags;		// bit wise
	private ICCSHeader			m_stub;

	protected static TclDefaultSettings m_tclDefaultSettings = null;
		
	private ICSDisplayFiles m_addedClassImageFiles;
	private File m_iconFile = null;
	private ICSDatasetFile[] m_removeClassImageFiles = null;
	private boolean m_removeIconFile = false;
	protected TCComponentDataset m_dataset = null;
	private static final Logger logger = Logger.getLogger(ICSAdminHierarchyObject.class);

	public ICSAdminHierarchyObject(TCSession session, ICCSHeader stub)
	{
		super(session, stub);
		m_stub = stub;
		// This must come before ICSPFTSettings is created, because that object copies its TCL
		// setting from m_tclDefaultSettings.
		initializeTclDefaults(m_session);
		m_icsPFTSettings  = new ICSPFTSettings();
		m_addedClassImageFiles = new ICSDisplayFiles(session, 1);
	}
	
	/**
	 * Reset Object
	 */
	@Override
	public void cancel() throws TCException
	{
		// Pending icon and image changes are discarded before the base object is reset.
		m_iconFile = null;
		m_removeIconFile = false;
		m_addedClassImageFiles.reset();
		m_removeClassImageFiles = null;
		super.cancel();
	}
    	
	/**
	 * Save changes to the class icon and image files. The work is queued as an
	 * operation on the session and runs asynchronously.
	 */
	public void saveOrRemoveClassFiles() 
	{
		// queued to run asynchronously
		AbstractAIFOperation operation = new AbstractAIFOperation() 
		{
			
			@Override
		    public void executeOperation() throws Exception
		    {
				int changed = 0;
				TCComponent object = m_icsService.getTCComponent(m_pomUID);
				// The order is: attach new images and the icon, then remove the icon, then remove
				// images, then drop the dataset if it is empty. addClassIconFile and
				// removeClassIconFile clear each other, so one save never both adds and removes
				// the icon.
				if (m_addedClassImageFiles.getLength() > 0 || m_iconFile != null)
				{
					if (object != null)
					{
						if (m_addedClassImageFiles.getLength() > 0)
						{
							int count = m_addedClassImageFiles.getLength();
							for (int i=0; i<count; i++)
							{
								addImage2ClassNode(  object,  m_addedClassImageFiles.getDisplayFile(i).getFile(),   m_addedClassImageFiles.getDisplayFile(i).getNamedReference());
							}
							// The saved files are taken off the pending list so that a second save
							// does not attach the same files again.
							for (int i=0; i<count; i++)
								m_addedClassImageFiles.removeDisplayFile(m_addedClassImageFiles.getDisplayFile(0));	// add files only once.
						}
						if (m_iconFile != null)
						{
							addImage2ClassNode(  object,  m_iconFile, "ICS-ClassIcon");
							m_iconFile = null;
						}
					}
				}
				// remove Symbol File reference
				if (m_removeIconFile)
				{
					if (getDataset(false) != null)
					{
						removeOldClassFiles(m_dataset, "ICS-ClassIcon");
						m_iconFile = null;
						changed = 1;
					}
					m_removeIconFile = false;
				}
				// remove imageFiles
				if (m_removeClassImageFiles != null)
				{
					removeClassImageFiles(m_removeClassImageFiles);
					m_removeClassImageFiles = null;
					changed = 1;
				}
				if (m_dataset != null)
				{
					// Caches are cleared only after a removal, so that getNamedReferences below
					// sees the references that are left.
					if (changed != 0)
					{
						m_dataset.clearCache("ref_list");
						m_dataset.clearCache("ref_names");
					}
					// If the dataset has no named references left, remove it.
					String[] v_names= ICSFileHelper.getNamedReferences(m_dataset);
					// The classification link is removed before the dataset is deleted. m_dataset
					// is cleared so that the next getDataset asks the server again.
					if (v_names == null || v_names.length == 0)
					{
						m_icsService.removeNodeClassification(m_dataset, object);
						m_dataset.delete();
						m_dataset = null;
					}
				}
	    	
		    }
	
		};
		// The operation reads the fields when it runs, not when it is queued. Changes made before
		// it executes are therefore included.
		m_session.queueOperation(operation);
	}
    
	/**
	 * Set the file containing the new class icon.
	 * 
	 * @param file the file containing the new class icon.
	 */
	public void addClassIconFile(final File file)
	{
		m_iconFile = file;
		m_removeIconFile = false;
	}
	
	/**
	 * Set the flag indicating that the class icon file is to be removed.
	 */
	public void removeClassIconFile()
	{
		m_removeIconFile = true;
		m_iconFile = null;
	}
	
	/**
	 * Does the class already have an icon file?
	 * 
	 * @return <TT>true</TT> if so, <TT>false</TT> if not.
	 */
	public boolean hasClassIconFile()
	{
		// This reflects only m_iconFile. An icon already stored on the server counts only after
		// getDataset has loaded it, and a pending removal makes this false.
		if(m_iconFile != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Add a <I>reference image file</I> for this class.
	 * 
	 * @param displayFile the <I>reference file</I> to be added.
	 */
	public void addClassImageFile(final ICSDatasetFile displayFile)
	{
			m_addedClassImageFiles.addDisplayFile(displayFile);
	}
	
	/**
	 * Remove an added <I>reference image</I> for this class.
	 * 
	 * @param displayFile the <I>reference file</I> to be removed.
	 */
	public boolean removeAddedClassImageFile(final ICSDatasetFile displayFile)
	{
		return m_addedClassImageFiles.removeDisplayFile(displayFile);
	}

	/**
	 * Mark a <I>reference image</I> for this class to be removed.
	 * It is done when the class files are saved.
	 * 
	 * @param displayFile the <I>reference file</I> to be removed.
	 */
	public void removeClassImageFile(final ICSDatasetFile displayFile)
	{
		// The array grows by one per call. Duplicates are not filtered, and the files are only
		// removed when saveOrRemoveClassFiles runs.
		if(m_removeClassImageFiles == null)
		{
			m_removeClassImageFiles = new ICSDatasetFile[1];
			m_removeClassImageFiles[0] = displayFile;
		}
		else
		{
			int l = m_removeClassImageFiles.length;
			ICSDatasetFile[] t = new ICSDatasetFile[l + 1];
			System.arraycopy(m_removeClassImageFiles, 0, t, 0, l);
			t[l] = displayFile;
			m_removeClassImageFiles = t;
		}
	}

	/**
	 * Remove <I>reference image files</I> for this class.
	 * 
	 * @param displayFiles the <I>reference files</I> to be removed.
	 */
	public void removeClassImageFiles(final ICSDatasetFile[] displayFiles)
			throws TCException
	{
		for(ICSDatasetFile displayFile : displayFiles)
		{
			TCComponentDataset dataset = displayFile.getTCComponentDataset();
			String filename = displayFile.getFileName();
			
			if(dataset != null)
			{
				// For datasets of other types, only the classification link is removed and the
				// files are kept. In ICSClassFiles datasets, the single named file is removed, and
				// nothing happens when the file name is null.
				if(!dataset.getType().equalsIgnoreCase("ICSClassFiles"))
				{
					m_icsService.removeNodeClassification(dataset, displayFile
							.getTCComponent());
				}
				else if(filename != null)
				{
					String[] fileNames = new String[1];
					String[] namedReferences = new String[1];
					
					namedReferences[0] = displayFile.getNamedReference();
					fileNames[0] = filename;
					try {
						dataset.removeFiles(fileNames, namedReferences);
					} catch (TCException e) {
						Debug.println(e);
						throw e;
					}
				}
			}
		}
	}
		
	/**
	 *  Attach the image file as named reference namedRef to the class dataset.
	 * 
	 *  Datasets not of type ICSClassFiles are replaced by a new one and an existing image is re-attached.
	 * 
	 * @param  object    The ImanItem or ImanItemRevision or ICStemmedTree-Classification 
	 * @param  transientFile The file, that will be attach as Image file reference
	 */
	private void addImage2ClassNode(final TCComponent object, final File transientFile, String namedRef ) throws TCException
	{
		File oldFile = null;
		boolean classified;
		
		Debug.println("G4M", "ICSAdminHierarchyObject.addImage2ClassNode( "+object+", "+transientFile+") start...");
		
		// get or create new dataset:
		if(m_dataset == null)
		{
			// The dataset is created on demand, because create is true here.
			classified = m_icsService.isNodeClassified(m_pomUID);
			m_dataset = m_icsService.askDatasetForNode(m_pomUID, m_classId,
			        classified, true, object);  // create dataset if necessary
		}
		
		if(m_dataset != null)
		{
			String type = m_dataset.getType();
			Debug.println("G4M", "Dataset Type= "+type);
		
			// if the datset is not of type ICSClassFiles
			// then
			//   -    rescue an existing image-reference: save, remove it, create new dataset.
			//   -    classify node and attach existing image if there was one (later the new image
			//        will be attached)
			if(!type.equalsIgnoreCase("ICSClassFiles") )
			{
				oldFile = locateImageInDataset(m_dataset);
				if (oldFile != null)
				{
					Debug.println("G4M", "Old Image File = "+oldFile.getAbsolutePath());
				}
		    	
				m_icsService.removeNodeClassification(m_dataset, object);
				// ask for a new ICSClassFiles dataset:
				m_dataset = m_icsService.askDatasetForNode(m_pomUID, m_classId,
				        false, true, object);
		    	
				if (oldFile != null)
				{
					// NamedReference for reference image ?
					if(!namedRef.equalsIgnoreCase("ICS-ClassIcon"))
					{
						// re-add Image
						attachFile2ClassNode(namedRef, oldFile, object);
					}
				}
			}	
			// add the new file
			attachFile2ClassNode(namedRef, transientFile, object);
		}
	}
	
	/**
	 * Attach <CODE>file</CODE> as named reference. If <CODE>namedRef is</CODE> 
	 * <CODE>ICS-ClassIcon</CODE>, remove the old reference first.
	 * 
	 * @param namedRef the named reference.
	 * @param file the file to attach.
	 * @param object the target object to attach to. 
	 */
	private void attachFile2ClassNode(String namedRef, File file, TCComponent  object) throws TCException
	{		
		String filePath = file.getAbsolutePath();
		String[] namedReferences;
		
		// With a null named reference nothing is attached; the registry message is only written to
		// the debug log.
		if(namedRef != null)		// add the image to the dataset
		{
			namedReferences = new String[1];
			namedReferences[0] = namedRef;	
			
			// A class has at most one icon, so any existing ICS-ClassIcon reference is removed
			// before the new file is set.
			if (namedRef.equals("ICS-ClassIcon"))	// automatically delete the old one
			{
				ICSAdminHierarchyObject.removeOldClassFiles(m_dataset, namedRef);
			}
			
			String[] originalFiles = new String[1];
			originalFiles[0] = filePath;
			String[] fileFormats = new String[1];
			fileFormats[0] = m_icsService.getFileFormat(m_dataset, namedRef);
			String[] fileSystems = new String[1];
			fileSystems[0] = "Plain";
        
			m_dataset.setFiles(originalFiles, fileFormats, fileSystems,
			        namedReferences);
		}
		else
		{
			String msg= Registry.getRegistry("com.teamcenter.rac.classification.common.common").getString("addImage.NoNamedRef.MSG");

			Debug.println("G4M", "attachFile2ClassNode:   "+msg);
			Debug.println("G4M", "attachFile2ClassNode:   Datset type = "+m_dataset.getType());
			Debug.println("G4M", "attachFile2ClassNode:   File = "+filePath);
		}
	
		Debug.println("G4M", "AddImage.attachFile2ClassNode() done.");
	}
	
	/**
	 * locate the first image file in Dataset. Search the reference ViewSequence (if available) or take
	 * an image file in any reference of Type DISPLAYREF.
	 *
	 */
	private File locateImageInDataset(TCComponentDataset dataset )
	{
		File f = null;
		String[] namedRefArray = null;
		String found = null;
		String foundName = null;
		TCComponentDataset drv = null;
		if (Debug.isOn("G4M")) Debug.println("  Dataset= "+dataset.getType() );
		
		// determine a reference order:
		Registry r = Registry.getRegistry("com.teamcenter.rac.common.tcviewer.tcviewer");
		String s[] = null;
		try 
		{
			// The search order comes from a registry entry keyed by dataset type, for example
			// "X.VIEWSEARCHORDER". If that entry is empty, the generic DatasetViewer order is
			// used.
			s = r.getStringArray(dataset.getType()+".VIEWSEARCHORDER", ",", "");
			if(s == null || s.length == 0)
			{
				// fall back to the generic dataset viewer order
				s = r.getStringArray("DatasetViewer.VIEWSEARCHORDER");
			}
			{
				TCProperty ap = dataset.getTCProperty("ref_names");
				if(ap != null)
				{
					namedRefArray = ap.getStringValueArray();
				}
				if(namedRefArray != null)
				{
					// check all available views. 
					for(String viewTag : s)
					{
						for(String namedReference : namedRefArray)
						{	
							if (viewTag.equals(namedReference))
							{		
								Debug.println("G4M","  try to getFileNames from "+namedReference);
								String[] files= dataset.getFileNames(namedReference);
								if (files.length > 0 )
								{
									drv = dataset;
									foundName = namedReference;
									found = files[files.length-1];
								}
								
								
							}
						}
						if (found != null) {break;}
					}
				}
				// check if the best match is already exported, else export it
				if (found != null && foundName != null)		
				{
					String uglib = FileUtility.getExportDir();	//  IOExport/
					String expFile = uglib+File.separator+found;		//  IOExport/testxxx.prt
					Debug.println("G4M","  check "+expFile);
					if( !FileUtility.isValidPathString( expFile ) )
					{
						logger.error("Invalid Path specified - " + expFile );
					}
					else
					{
						f = new File(expFile);
						// An already exported copy is reused; otherwise the whole named reference
						// is downloaded into the export directory.
						if (f.exists())
						{		
							Debug.println("G4M",expFile+ " exists");
						}
						else
						{
							Debug.print("G4M","  download "+foundName+" "+" "+uglib+" ...");
							
							drv.getFiles(foundName, uglib);
							Debug.println("G4M", "  done");
						}
				    
						// remove the old image reference from its dataset
						if (f != null)
						{
							// The reference is removed from the source dataset once the file
							// exists locally, so the caller owns the only copy.
							removeOldClassFiles(drv,foundName);
						}
					}
				}
			}
		}catch (Exception e)
		{
			Debug.println("G4M","getFileInDataset: Exception"+e);
			MessageBox.post("Exception", "" + e, "getFileInDataset", 1);
			f = null;
		}
		return f;
	}

	
	/**
	 * Find and remove any reference stored with the given named reference.
	 * 
	 * @param dataset the dataset to check
	 * @param namedRef the named reference to remove
	 */
	public static void removeOldClassFiles(TCComponentDataset dataset, String namedRef) throws TCException
	{
	
		// ref_list and ref_names are parallel arrays: entry i of one belongs to entry i of the
		// other. When ref_list is present, ref_names is expected to be present too.
		TCProperty objectList = dataset.getTCProperty("ref_list");
		TCProperty namedRefList = dataset.getTCProperty("ref_names");

		if (objectList != null)
		{
			try
			{
				String[] fileNames = null;
				String[] strArr = new String[1];
			
				fileNames = namedRefList.getStringValueArray();
				TCComponent[] TCComponentArr = objectList.getReferenceValueArray();
				for(int i=0; i<TCComponentArr.length; i++)
				{
					// Matching ignores case, and every matching reference is removed, not only the
					// first.
					if (fileNames[i].equalsIgnoreCase(namedRef))
					{
						Debug.println("G4M","AddImage: remove old Image \""+TCComponentArr[i]+"\" "+fileNames[i]);
						
						
						strArr[0]= TCComponentArr[i].toString();
						String[] namedStrArr= new String[1];
						namedStrArr[0]= fileNames[i];
						dataset.removeFiles(strArr, namedStrArr);
					}
				}
			}
			catch (TCException e)
			{
				Debug.println("G4M","AddImage  TCException: "+e);
				throw e;
		    	
			}
		}
	}

	/**
	 * Get the associated <I>application Dataset</I>. If there is not dataset
	 * associated and create is true, a new dataset is created.
	 * @param create true to create dataset, if there is none, false otherwise.
	 * @return the new or associated dataset, null if there is no dataset
	 * and create is false.
	 */
	public TCComponentDataset getDataset(boolean create) throws TCException
	{
		return getDataset(create, null);
	}

	/**
	 * Get the associated <I>application Dataset</I>. If there is not dataset
	 * associated and create is true, a new dataset is created.
	 * @param create true to create dataset, if there is none, false otherwise.
	 * @return the new or associated dataset, null if there is no dataset
	 * and create is false.
	 */
	public TCComponentDataset getDataset(boolean create, TCComponent  object) throws TCException
	{
		if(m_dataset == null)
		{
			// An object without a POM UID gets no dataset lookup, and m_iconFile keeps its value.
			if(!m_pomUID.isEmpty())
			{
				// The pending icon is discarded and then refilled from the dataset's ICS-ClassIcon
				// reference, if there is one.
				m_iconFile = null;
				boolean classified = m_icsService.isNodeClassified(m_pomUID);
			
				m_dataset = m_icsService.askDatasetForNode(m_pomUID, getUid(), classified, create, object);
			}
		}
		if(m_dataset != null)
		{
			// find the class icon file in the dataset
			TCComponent[] file = m_dataset.getNamedRefComponents("ICS-ClassIcon");
			// Only the first icon reference is used, and only when it is a TcFile.
			if(file.length > 0)
			{
				if(file[0] instanceof TCComponentTcFile)
					m_iconFile = ((TCComponentTcFile) file[0]).getFile(null);
			}
		}
		return m_dataset;				
	}
	
    
	/**
	 * Get all named references associated with image files.
	 * @return array of named references associated
	 * with image files.
	 */
	public String[] getClassImageReferences()
	{
		String[] namedReferences = null;
		
		int l = m_addedClassImageFiles.getLength();

		// This is never null. It lists only pending additions, not references already in the
		// dataset; with nothing pending the array is empty.
		if (l >=0)
		{
			namedReferences = new String[l];
			for(int n=0; n < l; n++)
			{
				namedReferences[n] = m_addedClassImageFiles.getDisplayFile(n).getNamedReference();
			}
		}
		return namedReferences;
    }
	
	/**
	 * Initialize TCL defaults for this user. If the defaults are already
	 * initialized, do nothing. If they cannot be read from the server,
	 * fallback defaults are used.
	 * @param session the session to the server.
	 */
	protected static void initializeTclDefaults(TCSession session)
	{
		// The static cache is shared by all instances. The first successful read is kept for good,
		// and a server failure is ignored.
		if((m_tclDefaultSettings == null) && (session != null))
		{
			try
			{
				m_tclDefaultSettings = srvAskTclDefaultSettings(session);
			}
			catch(TCException e)
			{
			}
		}
		// The fallback is TCLSETTING_UNSET (0), changeable. Once set, it is never replaced by
		// server values.
		if(m_tclDefaultSettings == null)			// need defaults
			m_tclDefaultSettings = new TclDefaultSettings(0, true);
	}

	@Override
	public void initializeInstance()
	{
		super.initializeInstance();
		m_flags = 0;
		m_dataset = null;
		m_iconFile = null;
		m_icsPFTSettings.resetTclSetting();
		// The flags are rebuilt from the reset settings, so m_flags matches the default TCL
		// setting with ancestor templates off.
		encodeFlags();
	}
	
    /**
     * Determine if the TCL setting is changeable for this user.
     * @param session the session to the server.
     * @return <CODE>true</CODE> if the TCL setting is changeable,
     * <CODE>false</CODE> otherwise.
     */
    public static boolean tclScriptEvaluationAllowed(TCSession session)
	{
		initializeTclDefaults(session);
		return m_tclDefaultSettings.m_changeable;
	}
    
	/**
	 * Ask the server for the TCL default settings of this user.
	 * @param session the session to the server.
	 * @return TCL default settings for this user.
	 */
	public static TclDefaultSettings srvAskTclDefaultSettings(TCSession session) throws TCException
	{
		try
		{
			TclDefaultSettings retVal	= null;
			Object[] result	= session.getClassificationService().getTclDefaultSettings();
			// result[0] must be an Integer and result[1] a Boolean. A ClassCastException or
			// missing entry is rethrown as TCException.
			int defaultSetting	= (Integer) result[0];
			// TCL_ENABLED only counts when TCL_SET is present. For example, 0xC0 gives ENABLED,
			// 0x80 gives DISABLED, and 0x40 alone gives UNSET.
			int tclSetting	=
				((defaultSetting & ICSPFTSettings.TCL_SET) == 0) ?
					ICSPFTSettings.TCLSETTING_UNSET :
					((defaultSetting & ICSPFTSettings.TCL_ENABLED) == 0) ?
					ICSPFTSettings.TCLSETTING_DISABLED :
					ICSPFTSettings.TCLSETTING_ENABLED;

			retVal	= new TclDefaultSettings(tclSetting, (Boolean) result[1]);
			return retVal;
			
		}
		catch(Exception ex)
		{
			throw new TCException(ex);
		}
	}

	
	public void setShareHierarchy(byte value)
	{
		m_shareHierarchy = value;
	}
	
	protected void convertPftMappingId( pftMappingId_t mapp)
	{
		
		m_icsPFTSettings.setDefaultTemplate(new ICSTemplatePartID(mapp.itemOrRevUid, mapp.name));
	}
	
	protected String getDefaultMappingUid()
	{
		// An empty string stands for no default template.
		return (m_icsPFTSettings.getDefaultTemplate() == null) ?
		"" : m_icsPFTSettings.getDefaultTemplate().getUid();
	}
	
	/**
	 * Check whether the status property for unshared item isn't set in an object
	 * owned by the current user that is above the current one in the hierarchy.
	 * The hierarchy is specified as vector of UIDs.
	 * @param hierarchy vector of the hierarchy UIDs.
	 * @param ownerships on output contains names of owners of  unshared items.
	 * @return one of the following integer values:
	 * <UL>
	 * <LI> SHARED - no unshared items.
	 * <LI> UNSHARED - unshared item exist.
	 * <LI> NOT_OWNED - not specified.
	 * <LI> NOT_PRIVILEGED - current user cannot change unshared statuses for
	 * one or more objects (list of such objects is in array).
	 */
	public byte checkUnsharedInHierarchy(Vector hierarchy, Vector ownerships)
			throws TCException
	{
		// 0 equals SHARED. This is what is returned for a null or empty hierarchy, or when no
		// records come back.
		byte result = 0;
		
		if(hierarchy != null && hierarchy.size() > 0)
		{
			// check status property from root
			ICSProperty[] records = getStatusProperty(
			        "unsharedParents", new ICSProperty(0,
			                (String[]) hierarchy.toArray(new String[0]))
			);
			if(records != null && records.length > 0)
			{
				// ownerships must not be null whenever records are returned.
				for(ICSProperty rec : records)
					ownerships.add(rec.getValues());
				// Only the first record's id decides the result; every record still contributes
				// its owner values. Any id other than -641 or -643 means UNSHARED.
				switch(records[0].getId())
				{
				case -641:
					result = NOT_OWNED;
					break;
				case -643:
					result = NOT_PRIVILEGED;
					break;
				default:
					result = UNSHARED;
					break;
				}
			}
		}
		return result;
	}
	
	public String getClassId()
	{
		return m_classId;
	}
	
	public abstract int getDefinitionType();
	public abstract boolean isAMObject();

	public abstract String getId();
	
	public abstract String getAMRuleArgument(int i);
	
	protected String[] getSharedSitesSeq()
	{
		String[] seq = new String[m_sharedSites.size()];
		m_sharedSites.toArray(seq);
		return seq;
	}
	
	public abstract InterfaceICSAttribute[] getICSAttributes();
	
	protected pftMappingW_t[] getPFTMappingSeq()
	{
		// This always returns an empty sequence here.
		return new pftMappingW_t[0];
	}
	
	public void setICSPFTMappings(pftMappingN_t[] mappings)
	{
		m_icsPFTSettings.setPftMappings(ICSTemplateMapping.toICSPFTMappings(mappings));
	}
	
	public ICSPFTSettings getICSPFTSettings()
	{
		return m_icsPFTSettings;
	}
	
	protected static ICSPFTColumnDescriptor[] toICSPFTColumnDescriptors(pftColumnDescriptor_t[] descriptors)
	{				
		Vector v = new Vector();
		int index = 0;
		int l = descriptors.length;
		
		for(int n = 0; n < l; n++)
		{
			// skip the unit system column
			if(descriptors[n].name.equals("-630") == false)
			{
				// index always equals v.size(), so each add appends and the original order is
				// kept.
				v.add(index, toICSPFTColumnDescriptor(descriptors[n]));
				index++;
			}
		}
		return (ICSPFTColumnDescriptor[]) v.toArray(new ICSPFTColumnDescriptor[v.size()]);
	}

	protected static int toICSUnitSystem(pftColumnDescriptor_t[] descriptors)
	{
		int index = -1;
		int l = descriptors.length;
		
		for(int n = 0; n < l; n++)
		{			
			// the unit system column carries the unit system in its type
			if(descriptors[n].name.equals("-630") == true)
			{
				// The column's type must be a decimal integer, or NumberFormatException is thrown.
				// When no such column exists, the result stays -1.
				index = Integer.parseInt(descriptors[n].type);
				break;
			}
		}
		return index;
	}

	protected static void toICSMappingInformations(ICSGraphicsInformationNode owner, pftMappingInformation_t[] infos)
	{
		int l = infos.length;
		ICSGraphicsInformationNode.MappingInformation[] retVal= new ICSGraphicsInformationNode.MappingInformation[l];
		
		for(int n = 0; n < l; n++)
		{		
			String objectWithGraphics	= infos[n].itemOrRevIdName ;
			String[]	attributeValues	= infos[n].notes ;
			String mappingName	= infos[n].typeName ;
			retVal[n] = new ICSGraphicsInformationNode.MappingInformation(objectWithGraphics, mappingName, attributeValues, infos[n].isDefault);
		}
		owner.setMappingInformations(retVal);
	}
	
	protected static ICSGraphicsInformationNode[] toICSGraphicsInformationNodes(iccsGraphicsInformationNode_t[] nodeInfos)
	{
		int l = nodeInfos.length;
		ICSGraphicsInformationNode[] retVal= new ICSGraphicsInformationNode[l];
		
		for(int n = 0; n < l; n++)
		{			
			String classId	= nodeInfos[n].classId;
			String objectType	= nodeInfos[n].classType;
			String[]	attributeValues	= nodeInfos[n].notes;
			retVal[n] = new ICSGraphicsInformationNode(classId, objectType, attributeValues);
			toICSMappingInformations(retVal[n], nodeInfos[n].pftMappingInformations);
		}
		return retVal;
	}

	protected static ICSPFTColumnDescriptor toICSPFTColumnDescriptor(pftColumnDescriptor_t descriptor)
    {
        return new ICSPFTColumnDescriptor(descriptor.name, descriptor.type);
    }
	
	protected attrMapping_t[] getAttrMappings(HashMap mappingAttributes, int unitSystem)
	{
		int l = mappingAttributes.size();
		// There is one slot more than there are mappings, and the last slot carries the unit
		// system. For example, 3 attribute mappings give 4 entries, with index 3 keyed -630.
		attrMapping_t[] retVal = new attrMapping_t[l+1];
		Iterator it = mappingAttributes.entrySet().iterator();

		for(int n=0; n<l; n++)
		{
		    // HashMap iteration order is unspecified, so the server receives the mappings in no
		    // set order. Keys must be Integer and values ICSPFTColumnDescriptor, or a
		    // ClassCastException is thrown.
		    Map.Entry entry = (Map.Entry) it.next();
		    ICSPFTColumnDescriptor descr = (ICSPFTColumnDescriptor) entry.getValue();
			retVal[n] = new attrMapping_t(((Integer)entry.getKey()).intValue(), new pftColumnDescriptor_t(descr.getName(), descr.getType()));
		}
		// the last entry carries the unit system
		retVal[l] = new attrMapping_t(-630,
		        new pftColumnDescriptor_t(Integer.toString(unitSystem), ""));
		
		return retVal;
	}
	
	protected pftMapping_t getPftMapping(ICSTemplateMapping mapping)
	{
	    String attributeClassId = mapping.getTypeName();
	    String templateType = mapping.getTemplateType();
	    return new pftMapping_t(attributeClassId, templateType, mapping.getEnabled(),
	            mapping.getUseForChildren(), getAttrMappings(mapping.getAttributeMappingMap(),
	                    mapping.getUnitSystem()));
	}
	
	protected pftMappingW_t[] getPftMappingWs()
	{
		Map mappings = m_icsPFTSettings.getAllMappings();
		int l = mappings.size();
		pftMappingW_t[] retVal = new pftMappingW_t[l];
		Iterator i = mappings.entrySet().iterator();

		// All mapping types are included, not only part family templates.
		for(int n=0; n<l; n++)
		{
		    Map.Entry entry = (Map.Entry) i.next();
		    String mappingUid = (String) entry.getKey();
		    ICSTemplateMapping mapping = (ICSTemplateMapping) entry.getValue();
		    pftMappingValue_u mappingValue= new pftMappingValue_u();
		    mappingValue.pftMapping_value(getPftMapping(mapping));
			retVal[n] = new pftMappingW_t(mappingUid, mappingValue);
		}
		return retVal;
	}

	protected void decodeFlags()
	{
		// This decodes the same way as srvAskTclDefaultSettings, so encodeFlags followed by
		// decodeFlags gives back the same TCL setting and ancestor flag.
		m_icsPFTSettings.setTclSetting((m_flags & ICSPFTSettings.TCL_SET) == 0 ?
			ICSPFTSettings.TCLSETTING_UNSET :
			((m_flags & ICSPFTSettings.TCL_ENABLED) == 0 ?
				ICSPFTSettings.TCLSETTING_DISABLED :
				ICSPFTSettings.TCLSETTING_ENABLED));
		m_icsPFTSettings.setUseAncestorTemplates(((m_flags & ICSPFTSettings.USE_ANCESTOR_TEMPLATES) != 0) ? true : false );
	}
	
	protected void encodeFlags()
	{
		// Only these three bits are cleared and rebuilt; all other bits of m_flags are kept. For
		// example, 0x1 with ENABLED and ancestor templates on becomes 0x1C1.
		m_flags &= ~ICSPFTSettings.TCL_SET ;
		m_flags &= ~ICSPFTSettings.TCL_ENABLED ;
		m_flags &= ~ICSPFTSettings.USE_ANCESTOR_TEMPLATES;
		int tclSetting	= m_icsPFTSettings.getTclSetting();
		if(tclSetting != ICSPFTSettings.TCLSETTING_UNSET)
		{
			m_flags |= ICSPFTSettings.TCL_SET;
			// ENABLED and any other value apart from UNSET or DISABLED set TCL_ENABLED.
			if(ICSPFTSettings.TCLSETTING_DISABLED != tclSetting)
				m_flags |= ICSPFTSettings.TCL_ENABLED;
		}
		if( m_icsPFTSettings.getUseAncestorTemplates())
		{
			m_flags |= ICSPFTSettings.USE_ANCESTOR_TEMPLATES;
		}
	}


    /**
	 ** Holds various settings regarding PFT-Mappings for an ICSClassification object.
	 ** <br><br>
	 **/
	public class ICSPFTSettings
	{
		// tcl SetSettings
		public static final int USE_ANCESTOR_TEMPLATES		= 0x00000100;
		/**
		 * These are bit masks in m_flags: 0x80 marks the TCL setting as set, 0x40 as enabled, and
		 * 0x100 above selects ancestor templates.
		 */
		public static final int TCL_SET						= 0x00000080;
		public static final int TCL_ENABLED					= 0x00000040;
		/**
		 * These are setting values, not bits; encodeFlags and decodeFlags translate between the
		 * two.
		 */
		public static final int TCLSETTING_UNSET			= 0;
		public static final int TCLSETTING_ENABLED			= 1;
		public static final int TCLSETTING_DISABLED			= 2;
		
		protected Map<String, ICSTemplateMapping> m_pftMappings = new HashMap<String, ICSTemplateMapping>();		// keyed by the item or revision uid of the template
		protected ICSTemplatePartID m_currentPFTMappingID	= null;
	
		protected ICSTemplatePartID m_defaultTemplate 	= null;
		/**
		 * This reads the static defaults when the instance is built, so initializeTclDefaults must
		 * already have run. The outer constructor calls it before creating this object; if it had
		 * not run, this line would throw a NullPointerException.
		 */
		protected int 	m_tclSetting		= m_tclDefaultSettings.m_defaultSetting;
		protected boolean 	m_useAncestorTemplates	= false;

		private String m_mappingResult			= null;
		private String [] m_createIcosResult		= null;
		private String m_connectIcosResult		= null;
		private ICSPFTColumnDescriptor[] m_icsPFTColumnDescriptors		= null;
		private int m_unitSystem				= -1;
		
		/**
		 * Set the m_defaultTemplate.
		 *
		 * @param defaultTemplate the new default template.
		 */
		public void setDefaultTemplate(ICSTemplatePartID defaultTemplate)
		{
		    this.m_defaultTemplate = defaultTemplate;
		}

	
		
		/**
		 * Is the TCL setting changeable?
		 * @return <CODE>true</CODE> if so, <CODE>false</CODE> otherwise.
		 */
		public boolean isTclSettingChangeable()
		{
			return m_tclDefaultSettings.m_changeable;
		}
		
		public void setPftMappings(Map<String, ICSTemplateMapping> pftMappings)
		{
		    // The given map is kept as is, not copied; createMapping and importAndAttach add to it
		    // later.
		    this.m_pftMappings = pftMappings;
		}
		
		
		public ICSTemplatePartID getCurrentPFTMapping()
		{
		    return m_currentPFTMappingID;
		}
		
		public void setTclSetting(int tclSetting)
		{
			m_tclSetting = tclSetting;
		}

		public int getUnitSystem()
		{
			return m_unitSystem;
		}

		public void setUseAncestorTemplates(boolean useAncestorTemplates)
		{
		    this.m_useAncestorTemplates = useAncestorTemplates;
		}
		
		/**
		 * Get the part mappings.
		 * 
		 * @return the part mappings.
		 */
		public Map<String, ICSTemplateMapping> getPftMappings()
		{
			// Only mappings of type "ICS_part_family_template" are returned. The map is a new
			// copy, so edits to it do not reach m_pftMappings.
			return getPftMappings("ICS_part_family_template");
		}
		
		public Map<String, ICSTemplateMapping> getAllMappings() {
			// This returns the live map; changes to it alter the stored mappings.
			return m_pftMappings;
		}
		
		public Map<String, ICSTemplateMapping> getPftMappings(String type) {
			Map<String, ICSTemplateMapping> l_output = new HashMap<String, ICSTemplateMapping>();
			for(Map.Entry<String, ICSTemplateMapping> pfte: m_pftMappings.entrySet()) {
				if (pfte.getValue().getTemplateType().equals(type))
					l_output.put(pfte.getKey(), pfte.getValue());
			}
			return l_output;
		}
		
		/**
		 * Get m_defaultTemplate.
		 * 
		 * @return The m_defaultTemplate.
		 */
		public ICSTemplatePartID getDefaultTemplate()
		{
		    return m_defaultTemplate;
		}
		
		public int getTclSetting()
		{
			return m_tclSetting;
		}
		
		/**
		 * Set m_tclSetting to default as defined in m_tclDefaultSettings
		 */
		public void resetTclSetting()
		{
			m_tclSetting = m_tclDefaultSettings.m_defaultSetting;
		}
		
	
		
		public boolean getUseAncestorTemplates()
		{
		    return m_useAncestorTemplates;
		}
		
		
		/**
		 * Get mapping result.
		 *
		 * @return the m_mappingResult.
		 */
		public String getMappingResult()
		{
			return m_mappingResult;
		}
		
		/**
		 * Get m_createIcosResult.
		 *
		 * @return the m_createIcosResult.
		 */
		public String[] getCreateIcosResult()
		{
			return m_createIcosResult;
		}
		/**
		 * Get m_connectIcosResult.
		 *
		 * @return the m_connectIcosResult.
		 */
		public String getConnectIcosResult()
		{
			return m_connectIcosResult;
		}
		
		/**
		 * Getter for pftColumnDescriptors.
		 * 
		 * @return Returns the pftColumnDescriptors.
		 */
		public ICSPFTColumnDescriptor[] getICSPFTColumnDescriptors()
	    {
	        return m_icsPFTColumnDescriptors;
	    }
	
		public void createMapping(String type) throws TCException
		{
		    try
		    {
		        pftMappingN_tHolder mapping = new pftMappingN_tHolder();
		        m_stub.createPFTMapping(type, mapping);
		        String uid = mapping.value.pftId.itemOrRevUid;
	            ICSTemplateMapping tmplMapping = ICSTemplateMapping.toTemplateMapping(mapping.value);
	            // A mapping with the same item or revision uid replaces the earlier one and
	            // becomes the current mapping.
	            m_pftMappings.put(uid, tmplMapping);
	            m_currentPFTMappingID = new ICSTemplatePartID(uid, tmplMapping.getName());
	        }
	        catch(Exception ex)
	        {
	            throw new TCException(ex);
	        }
	    }
	
		public void importAndAttach(String fileName, String type, boolean overwriteExisting) throws TCException
		{
		    String serverDir = null;
		    
            try
            {
                
                TCClassificationService service = m_session.getClassificationService();
                
                File importfileF = new File(fileName);
                String importfileName = importfileF.getName();
                serverDir = m_session.getImportExportService().makeServerTempDir();
    
            	// upload the file under its original name
                service.putFile(importfileF.getParent(), importfileName, serverDir, importfileName , "BINARY");
                
                // The separator follows the server's path style: a temp dir starting with '/' gets
                // '/', anything else gets '\'. For example, "/tmp/x1" and "part.prt" give
                // "/tmp/x1/part.prt".
                char fileSeparator = (serverDir.charAt(0) == '/') ? '/' : '\\';
                String filePath = serverDir + fileSeparator + importfileName;
                
                pftMappingN_tHolder mapping = new pftMappingN_tHolder();
                m_stub.importPFTAndCreateMapping(filePath, type, overwriteExisting, mapping);
                String uid = mapping.value.pftId.itemOrRevUid;
                ICSTemplateMapping tmplMapping = ICSTemplateMapping.toTemplateMapping(mapping.value);
                m_pftMappings.put(uid, tmplMapping);
                m_currentPFTMappingID = new ICSTemplatePartID(uid, tmplMapping.getName());
            }
            catch(Exception ex)
            {
                throw new TCException(ex);
            }
            finally
            {
                // The server temp dir is removed whether or not the import succeeded. Errors while
                // removing it are ignored.
                if(serverDir != null)
                {
                    try
                    {
                        m_session.getImportExportService().removeServerTempDir(serverDir);
                    }
                    catch(Exception ex)
                    {
                    }
                }
            }
	    }

        public void createIcosForAllMembers(String mappingUid) throws TCException
        {
            // The result is cleared first, so a failed call leaves null rather than an old result.
            m_createIcosResult = null;
            StringHolder iCdef = new StringHolder();
	        StringHolder icontrol = new StringHolder();
		    try
		    {
		        m_stub.createIcosForAllPFTMembers(mappingUid, false, iCdef, icontrol);
		        // Element 0 holds the iCdef output and element 1 the icontrol output.
		        m_createIcosResult = new String[] { iCdef.value, icontrol.value } ;
		    }
		    catch(Exception ex)
		    {
                throw new TCException(ex);
	    }
	    }
	    
        public void connectExistingIcosToPFT(String mappingUid) throws TCException
        {
            m_connectIcosResult = null;
            StringHolder result = new StringHolder();
            try
            {
                m_stub.connectExistingIcosToPFT(mappingUid, result);
                m_connectIcosResult = result.value;
            }
            catch(Exception ex)
            {
                throw new TCException(ex);
            }
        }
        
        public ICSGraphicsInformationNode[] listGraphicsInformation() throws TCException
        {
		    try
		    {
                iccsGraphicsInformationNodeSeq_tHolder t= new iccsGraphicsInformationNodeSeq_tHolder();
		        m_stub.listGraphicsInformation(t);
		        return toICSGraphicsInformationNodes(t.value);
		    }
		    catch(Exception ex)
		    {
                throw new TCException(ex);
            }
        }
	
        public void refreshPFTColumns(String templateuid) throws TCException
	    {
	        // On failure the descriptors are null, but m_unitSystem keeps its previous value.
	        m_icsPFTColumnDescriptors = null;
            try
            {
                pftColumnDescriptorSeq_tHolder retVal = new pftColumnDescriptorSeq_tHolder();

                m_stub.refreshPFTColumns(templateuid, retVal);

                m_icsPFTColumnDescriptors = toICSPFTColumnDescriptors(retVal.value);
                m_unitSystem = toICSUnitSystem(retVal.value);
            }
            catch(Exception ex)
            {
                throw new TCException(ex);
            }
        }

	    public void refreshUnitSystem(String templateuid) throws TCException
	    {
	        // On failure the unit system is -1, but the previous column descriptors are kept.
	        m_unitSystem = -1;
            try
            {
                pftColumnDescriptorSeq_tHolder retVal = new pftColumnDescriptorSeq_tHolder();

                m_stub.refreshPFTColumns(templateuid, retVal);
                m_icsPFTColumnDescriptors = toICSPFTColumnDescriptors(retVal.value);

                m_unitSystem = toICSUnitSystem(retVal.value);
            }
            catch(Exception ex)
            {
                throw new TCException(ex);
            }
        }

		public void validateMapping(String mappingUid) throws TCException
		{
		    // The result is cleared first, so a failed validation leaves null rather than a stale
		    // message.
		    m_mappingResult = null;
		    try
		    {
			    StringHolder strHolder = new StringHolder();
			    m_stub.validatePFTMapping(mappingUid, strHolder);
			    m_mappingResult  = strHolder.value;
			}
			catch(Exception ex)
			{
                throw new TCException(ex);
            }
        }
	}
	
    /**
     * These are the attribute accessors that getICSAttributes returns for a class or view.
     */
    public interface InterfaceICSAttribute
    {
        public abstract String getDefaultColumnName();
        public abstract String getPropagatedAnnotation();        
        public abstract int getAttributeId();
        public abstract String getName();
        public abstract String getShortName();
        public abstract String getAnnotation();
        public abstract boolean isReferenceAttribute();        
        public abstract void setReference(boolean ref) throws TCException;
        public abstract String getRefType();
        public abstract void setReferenceAttributeDetails(String type, String namedReference, String adapterId);
    }
}
