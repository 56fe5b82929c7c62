/*
 * Keeps, for one classification hierarchy node, its PFT template mappings, its Tcl settings and a
 * set of staged class image and icon changes. The add and remove methods for images and the icon
 * only record changes in fields. saveOrRemoveClassFiles applies them later in a queued session
 * operation: it attaches files to the node's cached dataset and deletes that dataset once it has
 * no named references left, while cancel discards them. The inner ICSPFTSettings object calls the
 * server through the same stub to create, import, validate and refresh mappings, and keeps their
 * results for its getters. Tcl defaults are fetched into a static field shared by all instances,
 * encodeFlags and decodeFlags move the settings into and out of the packed m_flags bits, and
 * static converters translate between server stub structures and the ICS types.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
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

public abstract class ICSAdminHierarchyObject extends AbstrcatICSAdminObject
{

    /**
     * NOT_SET, SHARE and DONT_SHARE are the values held in m_shareHierarchy. SHARED through
     * NOT_PRIVILEGED are a separate set returned by checkUnsharedInHierarchy, so DONT_SHARE and
     * SHARED both being 0 does not make them interchangeable.
     */
    public static final byte NOT_SET = (byte) -1;

    public static final byte SHARE      = (byte) 1;

    public static final byte DONT_SHARE = (byte) 0;

    public static final byte SHARED     = (byte) 0;

    public static final byte UNSHARED   = (byte) 1;

    public static final byte NOT_OWNED  = (byte) 2;

    public static final byte NOT_PRIVILEGED = (byte) 3;

    
    /**
     * Passed to askDatasetForNode when addImage2ClassNode looks up or replaces the node's dataset,
     * and returned by getClassId.
     */
    protected String m_classId;
    protected byte m_shareHierarchy; //NOT_SET, SHARE, DONT_SHARE
    protected Vector m_attributes; 
    
    /**
     * Created in the constructor only after the static Tcl defaults exist, because the field
     * initializer of ICSPFTSettings reads them.
     */
    protected ICSPFTSettings m_icsPFTSettings = null;

    /**
     * A packed bit field. decodeFlags and encodeFlags translate the TCL_SET, TCL_ENABLED and
     * USE_ANCESTOR_TEMPLATES bits to and from m_icsPFTSettings and leave all other bits untouched.
     */
    protected int m_flags;

    /**
     * Kept here so that the inner ICSPFTSettings can make its server calls through the outer
     * object's stub.
     */
    private ICCSHeader m_stub;
    /**
     * Static, so once any call to initializeTclDefaults fills it, every instance in the process
     * uses the same defaults.
     */
    protected static TclDefaultSettings m_tclDefaultSettings = null;

    /**
     * These four fields hold staged changes. They are set by addClassIconFile,
     * removeClassIconFile, addClassImageFile and removeClassImageFile, applied only by
     * saveOrRemoveClassFiles and cleared by cancel.
     */
    private ICSDisplayFiles m_addedClassImageFiles = null;
    private File m_iconFile = null; 
    private ICSDatasetFile[] m_removeClassImageFiles = null;
    private boolean m_removeIconFile = false;
    
    /**
     * A lazily filled cache of the dataset holding the class files, set by getDataset or
     * addImage2ClassNode. It is dropped by initializeInstance and when saveOrRemoveClassFiles
     * deletes an emptied dataset.
     */
    protected TCComponentDataset m_dataset = null;
    
    
   /**
    * The contract that subclasses' attribute objects meet when returned from getICSAttributes,
    * covering reference details and naming.
    */
   public interface InterfaceICSAttribute 
   {
   	 public abstract boolean isReferenceAttribute();
   	 public abstract void setReference(boolean b) throws TCException ;
   	 
   	 public abstract int getAttributeId();
   	 public abstract String getName();
   	 public abstract String getShortName();
   	 public abstract String getAnnotation();
   	 public abstract String getPropagatedAnnotation();
   	 public abstract String getRefType();
   	 public abstract void setReferenceAttributeDetails(String m_refType, String refName, String annotation);
   	 public abstract String getDefaultColumnName();
   }
  
   
    /**
     * A non-static inner class, so each instance belongs to one hierarchy object and reaches the
     * server through that object's m_stub and m_session. Mappings are keyed by the PFT item or
     * revision uid. The server-call methods clear their result field before calling, so a failed
     * call leaves null rather than an earlier result.
     */
    public class ICSPFTSettings 
    {
    	/**
    	 * These are the values of m_tclSetting. The masks below are bits of the outer m_flags:
    	 * TCL_ENABLED is 64, TCL_SET is 128 and USE_ANCESTOR_TEMPLATES is 256.
    	 */
    	public static final int TCLSETTING_UNSET     = 0;
    	public static final int TCLSETTING_ENABLED   = 1;
    	public static final int TCLSETTING_DISABLED  = 2;
    	
    	public static final int USE_ANCESTOR_TEMPLATES = 1 << 8;
    	public static final int TCL_SET = 1 << 7;
	    public static final int TCL_ENABLED = 1 << 6;
	    
	    protected Map<String, ICSPFTMapping> m_pftMappings = new HashMap<String, ICSPFTMapping>();
		protected ICSPFTMappingID m_currentPFTMappingID = null;
		protected ICSPFTMappingID m_defaultTemplate = null;
		
		/**
		 * Reads the static defaults when the object is built. If initializeTclDefaults has not run
		 * yet, this throws a NullPointerException.
		 */
		protected int m_tclSetting = m_tclDefaultSettings.m_defaultSetting;
		protected boolean m_useAncestorTemplates = false;

        private String m_mappingResult = null;
        private String[] m_createIcosResult = null;
        private String m_connectIcosResult = null;
	    private ICSPFTColumnDescriptor[] m_icsPFTColumnDescriptors = null;

		
        public void setDefaultTemplate(ICSPFTMappingID defaultTemplate)
	    {
	    	m_defaultTemplate = defaultTemplate;
	    }
		      
        /**
         * Reports the shared default, not anything stored on this node.
         */
        public boolean isTclSettingChangeable() 
        {
        	return m_tclDefaultSettings.m_changeable;
        }
        
	    /**
	     * Stores the given map by reference, so later createMapping and importAndAttach calls add
	     * entries into the caller's map.
	     */
	    public void setPftMappings(Map<String, ICSPFTMapping> mappings) 
	    {
	    	m_pftMappings = mappings;
	    }

	    public ICSPFTMappingID getCurrentPFTMapping() 
	    {
	    	return m_currentPFTMappingID;
	    }
	    
	    public void setTclSetting(int tclSetting)
	    {
	    	m_tclSetting = tclSetting;
	    }
	    
	    public void setUseAncestorTemplates(boolean useAncestorTemplates) 
	    {
	    	m_useAncestorTemplates = useAncestorTemplates;
	    }
	    
	    public Map<String, ICSPFTMapping> getPftMappings() 
	    {
	    	return m_pftMappings;
	    }

	    public ICSPFTMappingID getDefaultTemplate() 
	    {
	    	return m_defaultTemplate;
	    }

	    public int getTclSetting() 
	    {
	    	return m_tclSetting;
	    }

	    /**
	     * Restores the session-wide default. initializeInstance calls this before encodeFlags so
	     * that the default reaches m_flags.
	     */
	    public void resetTclSetting()
	    {
	    	m_tclSetting = m_tclDefaultSettings.m_defaultSetting;
	    }
	    
	    public boolean getUseAncestorTemplates() 
	    {
	    	return m_useAncestorTemplates;
	    }
	    
	    public String getMappingResult() 
	    {
	    	return m_mappingResult;
	    }
	    
	    public String[] getCreateIcosResult() 
	    {
	    	return m_createIcosResult;
	    }
	    
	    public String getConnectIcosResult() 
	    {
	    	return m_connectIcosResult;
	    }
	    /**
	     * Null until refreshPFTColumns succeeds, and null again after a failed refresh.
	     */
	    public ICSPFTColumnDescriptor[] getICSPFTColumnDescriptors()
        {
            return m_icsPFTColumnDescriptors;
        }
	    
	    /**
         * Create and add a new PFT mapping to the node.
         * 
         * @param pftName
         *            The name of the PFT to create the mapping for
         * @throws TCException
         */
        public void createMapping( String pftName ) throws TCException
        {
            try
            {
                // The server fills the holder with the new mapping, including its uid and name.
                pftMappingN_tHolder pftMapping = new pftMappingN_tHolder();
                m_stub.createPFTMapping( pftName, pftMapping );

                String key = pftMapping.value.pftId.itemOrRevUid;

                // The mapping is stored under its item or revision uid, replacing any entry with
                // the same uid, and becomes the current mapping.
                ICSPFTMapping value = getICSPFTMapping( pftMapping.value );
                m_pftMappings.put( key, value );
                m_currentPFTMappingID = new ICSPFTMappingID( key, value.getName() );
            }
            catch( Exception e )
            {
                // Every failure, checked or unchecked, is rewrapped as TCException.
                throw new TCException( e );
            }        
        }
        
        /**
         * Import a PFT from disk and create a new PFT mapping to the node.
         * 
         * @param sourceFilePath
         *            The path (local) from which the file should be uploaded.
         * @param pftName
         *            The name of the template to import
         * @throws TCException
         */
        public void importAndAttach( String sourceFilePath, String pftName, boolean createRevision ) throws TCException
        {
            String serverTempDir = null;
            try
            {
                File sourceFile;
                TCClassificationService service = m_session.getClassificationService();
                sourceFile = new File( sourceFilePath );
                String serverFileName = sourceFile.getName();
               
                // Create a temporary directory on the server
                serverTempDir = m_session.getImportExportService().makeServerTempDir();

                // Upload the source file
                service.putFile( sourceFile.getParent(), serverFileName,
                                 serverTempDir, serverFileName, "BINARY" );

                // Create the complete file path
                String s1 = "";
                // The server-side path uses a separator chosen from the temp dir's first
                // character. If that character is 0x2f it joins directory and file name; otherwise
                // 0x5c is used.
                if( 0x2f == serverTempDir.charAt( 0 ) )
                    s1 = serverTempDir + (char) 0x2f + serverFileName;
                else
                    s1 = serverTempDir + (char) 0x5c + serverFileName;

                pftMappingN_tHolder pftMapping = new pftMappingN_tHolder();
               
                // createRevision is passed through unchanged. The returned mapping is stored and
                // made current exactly as in createMapping.
                m_stub.importPFTAndCreateMapping( s1, pftName, createRevision, pftMapping );
             
                String key = pftMapping.value.pftId.itemOrRevUid;
                ICSPFTMapping value = getICSPFTMapping( pftMapping.value );
                m_pftMappings.put( key, value );
                m_currentPFTMappingID = new ICSPFTMappingID( key, value.getName() );
            }
            catch( Exception e )
            {
                throw new TCException( e );
            }
            finally
            {
                // Remove the temporary directory on the server
                try
                {
                    // serverTempDir is still null if creating the temp dir failed, so there is
                    // nothing to remove. Cleanup errors are swallowed so they never replace the
                    // exception thrown from the try block.
                    if( serverTempDir != null )
                    {
                        m_session.getImportExportService().removeServerTempDir( serverTempDir );
                    }
                }
                catch( Exception e )
                {
                    // Do nothing
                }
            }
        }
     
        /**
         * Create ICOs for the specified PFT. The status from the server is
         * available through getCreateIcosResult(): the first element contains
         * the stdout output and the second element the stderr contents.
         * 
         * @param pftUid
         *            The pftUid of the PFT for which to create the ICOs.
         * @throws TCException
         */
        public void createIcosForAllMembers( String pftUid ) throws TCException
        {
        	 // Cleared first so that after a failure getCreateIcosResult returns null rather than
        	 // an earlier run's output.
        	 m_createIcosResult = null;

            StringHolder stdOut = new StringHolder();
            StringHolder stdErr = new StringHolder();
            // The create-classifies option is always sent as false from here.
            boolean bCreateClassifies = false;
            try
            {
                m_stub.createIcosForAllPFTMembers( pftUid, bCreateClassifies, stdOut, stdErr ); 
              
                // Element 0 holds the server's stdout text and element 1 its stderr text.
                m_createIcosResult = new String[] { stdOut.value, stdErr.value };
            }
            catch( Exception e )
            {
                throw new TCException( e );
            }
        }

        /**
         * Connects the existing ICOs to the members of the given PFT. The
         * returned warnings are available through getConnectIcosResult().
         * 
         * @param pftUid
         * @throws TCException 
         * 
         */
        public void connectExistingIcosToPFT(String pftUid) throws TCException
        {
        	// Cleared first so that after a failure getConnectIcosResult returns null instead of
        	// stale warnings.
        	m_connectIcosResult = null;
        	StringHolder outWarnErr = new StringHolder();
            try
            {
                m_stub.connectExistingIcosToPFT( pftUid, outWarnErr );
               
                m_connectIcosResult = outWarnErr.value;
            }
            catch( Exception e )
            {
                    throw new TCException( e );
            }
        }

        /**
         * Return a list of the graphics classifications made with PFT
         * mappings.
         * 
         * @return List Of Graphics Classifications with mappings.
         * @throws TCException
         */
        public ICSGraphicsInformationNode[] listGraphicsInformation() throws TCException
        {
            ICSGraphicsInformationNode[] result = null;
            try
            {
                iccsGraphicsInformationNodeSeq_tHolder info = new iccsGraphicsInformationNodeSeq_tHolder();               
                m_stub.listGraphicsInformation( info );
                // Each server node becomes an ICSGraphicsInformationNode that already carries its
                // converted mapping information.
                result = toICSGraphicsInformationNodes( info.value ); 
            }
            catch( Exception e )
            {
                throw new TCException( e );
            }        
            
            return result;
        }


        /**
         * Refresh the PFT columns for the specified PFT.
         * 
         * @param pftUid
         *            The pftUid of the PFT for which to refresh the columns.
         * @throws TCException 
         */
        public void refreshPFTColumns( String pftUid ) throws TCException
        {
        	// Cleared before the call, so a failed refresh leaves no descriptors rather than those
        	// of another PFT.
        	m_icsPFTColumnDescriptors = null;
       
            pftColumnDescriptorSeq_tHolder outCols = new pftColumnDescriptorSeq_tHolder();
            try
            {
        		m_stub.refreshPFTColumns( pftUid, outCols );
        		          
                // Converted one-to-one into descriptors, in the server's order.
                m_icsPFTColumnDescriptors = ICSAdminHierarchyObject.toICSPFTColumnDescriptors( outCols.value );
            }
            catch( Exception e )
            {
                throw new TCException( e );
            } 
        }

        /**
         * Validate the specified PFT mapping. The warnings returned by the
         * server are available through getMappingResult().
         * 
         * @param pftUid
         *            The pftUid of the PFT mapping to validate.
         * @throws TCException
         */
        public void validateMapping( String pftUid ) throws TCException
        {
            // Reset first so getMappingResult never reports warnings left over from an earlier
            // validation.
            m_mappingResult = null;

            try
            {
                StringHolder string = new StringHolder();
                m_stub.validatePFTMapping( pftUid, string );
                m_mappingResult = string.value;
            }
            catch( Exception e )
            {
                throw new TCException( e );
            }        
        }
    } 
    
    public ICSAdminHierarchyObject( TCSession session, ICCSHeader stub )
    {
        super( session, stub );
        m_stub = stub;
        // Must run before new ICSPFTSettings(), whose m_tclSetting initializer dereferences the
        // static defaults.
        initializeTclDefaults( m_session );
        m_icsPFTSettings = new ICSPFTSettings();
        // The list of staged images starts empty.
        m_addedClassImageFiles = new ICSDisplayFiles( session, 1 );
    }

	public void cancel() throws TCException 
	{
        // Discards every staged icon and image change before the superclass cancel. Anything
        // already written by saveOrRemoveClassFiles is not undone.
        m_iconFile = null;
        m_removeIconFile = false;
        m_addedClassImageFiles.reset();
        m_removeClassImageFiles = null;
      
		super.cancel();
	}
	
    public void saveOrRemoveClassFiles() 
    {
        // The work runs as an operation queued on the session, so it reads the staged fields when
        // it executes, not when this method is called.
        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            public void executeOperation() throws Exception
            {
                boolean removedSomething = false;
                TCComponent classNode =  m_icsService.getTCComponent(m_pomUID);
           
                if ((m_addedClassImageFiles.getLength() > 0)|| (m_iconFile != null))
                {
                    // Additions are applied only when m_pomUID resolves to a component. Otherwise
                    // the staged files and icon stay pending.
                    if( null != classNode  )
                    {
                        if (m_addedClassImageFiles.getLength() > 0) 
                        {
                        	for(int i=0; i<m_addedClassImageFiles.getLength(); i++ )
                            {
                                addImage2ClassNode( classNode,
                                                    m_addedClassImageFiles.getDisplayFile(i).getFile(),
                                                    m_addedClassImageFiles.getDisplayFile(i).getNamedReference());
                            } 
                            // Reset only after every file is attached. If one attach throws, the
                            // operation stops and the list still holds all its entries.
                            m_addedClassImageFiles.reset();
                        } 
                        if( m_iconFile != null ) 
                        {
                        	addImage2ClassNode( classNode,
                                                m_iconFile,
                                                "ICS-ClassIcon");
                        	m_iconFile = null;
                        }                      
                    }
                }           

                if( m_removeIconFile  )
                {
                    // getDataset(false) never creates a dataset, so a node without one has no icon
                    // to remove.
                    if( getDataset( false ) != null )
                    {
                        removeOldClassFiles( m_dataset, "ICS-ClassIcon" );
                        removedSomething = true;
                    }
                }

                if( m_removeClassImageFiles != null  )
                {
                    removeClassImageFiles( m_removeClassImageFiles );
                    m_removeClassImageFiles = null;
                    removedSomething = true;
                }
                if( m_dataset != null )
                {
                	// After a removal, the cached ref_list and ref_names are cleared so that the
                	// named-reference check below reads current server data.
                	if( removedSomething )
                	{
                        m_dataset.clearCache("ref_list");
                		m_dataset.clearCache("ref_names");
                	}
                	String[] refs = ICSFileHelper.getNamedReferences(m_dataset);
                	// With no named references left, the dataset is unlinked from the node and
                	// deleted. The field is nulled so the next getDataset looks it up again.
                	if( refs == null || refs.length == 0 )
                	{
                        m_icsService.removeNodeClassification(m_dataset, classNode);
                        m_dataset.delete();
                        m_dataset = null;
                	}
                }
            } 
        };
        
        m_session.queueOperation( operation );
    }

    public void addClassIconFile( File iconFile )
    {
        // Adding and removing the icon cancel each other, and the last call wins. For example,
        // addClassIconFile followed by removeClassIconFile leaves only the removal staged.
        m_iconFile = iconFile;
        m_removeIconFile = false;
    }
 
    public void removeClassIconFile() 
    {
        m_removeIconFile = true;
        m_iconFile = null;
    }

    public void addClassImageFile( ICSDatasetFile file )
    {
        m_addedClassImageFiles.addDisplayFile(file);
    }

    public boolean removeAddedClassImageFile(ICSDatasetFile file)
    {    	
    	// Only unstages a file that was added but not yet saved. The result tells whether it was
    	// in the staged list.
    	return m_addedClassImageFiles.removeDisplayFile(file);    		
    }
    
    public void removeClassImageFile( ICSDatasetFile file )
    {            
        // The array grows by one per call. For example, with two removals staged, a third call
        // copies them into a new array of length three with the new file last. Duplicates are not
        // filtered.
        if ( null == m_removeClassImageFiles )
        {                
            m_removeClassImageFiles = new ICSDatasetFile[1];
            m_removeClassImageFiles[0] = file;
        }
        else
        {
            int length = m_removeClassImageFiles.length;
            ICSDatasetFile[] array = new ICSDatasetFile[ length + 1 ];
            System.arraycopy( m_removeClassImageFiles,  0, array,  0, length );
            array[length] = file;
            m_removeClassImageFiles = array;
        }
    }
    
    public void removeClassImageFiles(ICSDatasetFile[] namedRefs) throws TCException
    {
    	// Entries whose dataset is ICSClassFiles have their single named file removed from its
    	// named reference. For any other dataset type, the link between that dataset and the
    	// entry's component is removed instead. Entries without a dataset are skipped.
    	for (int i=0;i<namedRefs.length;i++)
    	{
    		TCComponentDataset dset = namedRefs[i].getTCComponentDataset();
    		String fileName = namedRefs[i].getFileName();
    		
    		if (null != dset)
    		{
    			if(dset.getType().equalsIgnoreCase("ICSClassFiles"))
    			{
    		 		if (null != fileName)
		    		{
	 					String refs [] = new String [1];
	    				String files [] = new String [1];
	    				refs [0] =  namedRefs[i].getNamedReference();
	    				files [0] =  fileName;
	    				
		    			try 
		    			{
			    			// A failed removal is only logged, so the remaining entries are still
			    			// processed.
			    			dset.removeFiles(files,refs);	    			
		    			}
		    			catch (TCException ex)
		    			{	  		    			
		    				Debug.println( ex );
		    			}
		    		}
	    		}
    			else
    			{    				
    				TCComponent node = namedRefs[i].getTCComponent();
    				if ( null != node)
    				{
    		            m_icsService.removeNodeClassification(dset, node );        		            
    				}
    			}    		
    		}
    	}
    }    
    
    private void addImage2ClassNode( TCComponent classNode,
                                     File imageFile, String namedRef ) throws TCException
    {
        Debug.println( "G4M", "ICSAdminHierarchyObject.addImage2ClassNode( " + classNode + ", " + imageFile + ") start..." );
        boolean reRelate = true;
        // With no cached dataset, reRelate follows whether the node is already classified, and the
        // service is asked for a dataset with creation allowed.
        if( m_dataset == null )
        {
        	// Ask the service whether the node is classified already.
            reRelate = m_icsService.isNodeClassified(m_pomUID);
            m_dataset = m_icsService.askDatasetForNode(m_pomUID, m_classId, reRelate, true, classNode );
        }
        
        if( m_dataset != null )
        {
            String datasetType = m_dataset.getType();
            Debug.println( "G4M", "Dataset Type= " + datasetType );
            // A dataset of any other type is replaced. The old image is located, which downloads
            // it and removes it from that dataset. Then the node is unlinked from the old dataset
            // and a new one is requested with reRelate false.
            if( !datasetType.equalsIgnoreCase("ICSClassFiles") )
            {
            // check if there is an old Image and try to download
                File oldImage = locateImageInDataset( m_dataset );
                if( oldImage != null )
                {
                    Debug.println( "G4M", "Old Image File = " + oldImage.getAbsolutePath() );
                }
                // remove this node-dataset relation
                m_icsService.removeNodeClassification(m_dataset, classNode);

                m_dataset = m_icsService.askDatasetForNode(m_pomUID, m_classId, false, true, classNode );

                // The old image is carried over to the new dataset under the named reference being
                // added, unless the icon is what is being set.
                if( !namedRef.equalsIgnoreCase("ICS-ClassIcon") && oldImage != null )
                    attachFile2ClassNode( namedRef, oldImage, classNode );
            }
            attachFile2ClassNode( namedRef, imageFile, classNode );
        }
    }

    private void attachFile2ClassNode( String namedRef,
                                       File imageFile, TCComponent classNode ) throws TCException
    {
        String imageFileName = imageFile.getAbsolutePath();

        if( namedRef != null )
        {
            // The icon named reference holds one file, so any earlier icon files are removed
            // before the new one is set.
            if( namedRef.equals( "ICS-ClassIcon" ) )
                removeOldClassFiles( m_dataset, namedRef );

            // The file format comes from the service for this dataset and named reference, and the
            // file is set with type "Plain".
            m_dataset.setFiles( new String[] { imageFileName },
                                new String[] { m_icsService.getFileFormat( m_dataset, namedRef ) },
                                new String[] { "Plain" }, new String[] { namedRef } );
        }
        else
        {
            // Without a named reference nothing is attached, and the registry message goes only to
            // the debug log.
            String message = Registry.getRegistry( "com.teamcenter.rac.classification.common.common" )
                    .getString( "addImage.NoNamedRef.MSG" );
            Debug.println( "G4M", "attachFile2ClassNode:   " + message );
            Debug.println( "G4M", "attachFile2ClassNode:   Datset type = " +
                                    m_dataset.getType() );
            Debug.println( "G4M", "attachFile2ClassNode:   File = " + imageFileName );
        }

        Debug.println( "G4M", "AddImage.attachFile2ClassNode() done." );
    }

    private File locateImageInDataset( TCComponentDataset dataset )
    {
        File resultFile = null;

        String foundFile = null;
        String foundNamedRef = null;
        TCComponentDataset foundDataset = null;
        if( Debug.isOn( "G4M" ) )
        {
            Debug.println( "  Dataset= " + dataset.getType() );
        }

        Registry registry = Registry.getRegistry( "com.teamcenter.rac.common.tcviewer.tcviewer" );
        try
        {
            String views [] = null;
            // The search order comes from the registry key made of the dataset type plus
            // ".VIEWSEARCHORDER", split on commas. It falls back to
            // "DatasetViewer.VIEWSEARCHORDER" when that key is missing or empty.
            String dataSetViews = dataset.getType() + ".VIEWSEARCHORDER";            
            views = registry.getStringArray( dataSetViews,",","");
            if (views == null || views.length == 0)
            {              
                views = registry.getStringArray("DatasetViewer.VIEWSEARCHORDER");
            }
           
            String[] viewedNamedReferences = null;
            TCProperty property = dataset.getTCProperty( "ref_names" );
            if( property != null )
            {
                viewedNamedReferences = property.getStringValueArray();
            }

            if( viewedNamedReferences != null )
            {
                // Views are tried in registry order, so the view order, not the order of the
                // dataset's named references, decides the match. For example, views {A, B} with
                // ref_names {B, A} select A. Within one view, the last file of the last matching
                // reference that has files is kept.
                for( String viewname: views)
                {
                    for( String viewedNamedReference: viewedNamedReferences)
                    {
                    	if (viewname.equals(viewedNamedReference)) 
                    	{
                            Debug.println( "G4M", "  try to getFileNames from " +
                                                    viewedNamedReference );
                            String[] viewedFiles = dataset.getFileNames( viewedNamedReference );
                            if( viewedFiles.length > 0 )
                            {
                                foundDataset = dataset;
                                foundNamedRef = viewedNamedReference;

                                foundFile = viewedFiles[viewedFiles.length - 1];                          
                            }
                    	}
                    }
                    if( foundFile != null )
                    	break;                    	
                }
            }

            if( foundFile != null && foundNamedRef != null )
            {
                // create destination path name
                String dirPath = FileUtility.getExportDir();
                // The image is expected in the export dir under its own file name. An existing
                // local copy is reused and not downloaded again.
                String imageFileName = foundFile;
                String targetFileName = dirPath + File.separator + imageFileName;
                Debug.println( "G4M", "  check " + targetFileName );
                resultFile = new File( targetFileName );
                if( resultFile.exists() )
                {
                    Debug.println( "G4M", targetFileName + " exists" );
                }
                else
                {
                    Debug.print( "G4M", "  download " + foundNamedRef + " " + " " + dirPath + " ..." );
                    foundDataset.getFiles( foundNamedRef, dirPath );
                    Debug.println( "G4M", "  done" );
                }
            }
            // Once found, the matching entries under that named reference are removed from the
            // dataset, so callers must rely on the returned local file afterwards.
            if( resultFile != null )
                removeOldClassFiles( foundDataset, foundNamedRef );
        }
        catch( Exception ex )
        {
            // Any failure is logged, shown in a message box and turned into a null result, which
            // callers treat as "no old image".
            Debug.println( "G4M", "getFileInDataset: Exception" + ex );
            MessageBox.post( "Exception", "" + ex, "getFileInDataset",
                             1 );
            resultFile = null;
        }

        return resultFile;
    }

    public static void removeOldClassFiles( TCComponentDataset dataset,
                                      String namedRef ) throws TCException
    {

    	// ref_list and ref_names are read once as parallel arrays, so index ii of one describes
    	// index ii of the other. Each entry whose name equals namedRef, ignoring case, is passed
    	// to removeFiles. Nothing happens when ref_list is absent, and a TCException ends the scan
    	// and is only logged.
    	TCProperty refListProp = dataset.getTCProperty( "ref_list" );
        TCProperty refNamesProp = dataset.getTCProperty( "ref_names" );

        if( refListProp != null )
        {
            try
            {
                String[] oneNamedRef = new String[] { "" };
                String[] oneFileName = new String[] { "" };

                String[] refNames = refNamesProp.getStringValueArray();

                TCComponent[] tcComponents = refListProp.getReferenceValueArray();
                for( int ii = 0; ii < tcComponents.length; ii++ )
                {
                    if( refNames[ii].equalsIgnoreCase( namedRef ) )
                    {
                        Debug.println( "G4M", "AddImage: remove old Image \"" +
                                               tcComponents[ii] + "\" " +
                                               refNames[ii] );
                        oneNamedRef[0] = tcComponents[ii].toString();
                        oneFileName[0] = refNames[ii];
                        dataset.removeFiles( oneNamedRef, oneFileName );
                    }
                }
            }
            catch( TCException ex )
            {
                Debug.println( "G4M", "AddImage  TCException: " + ex );
            }
        }
    }
    
    public TCComponentDataset getDataset(boolean createIfNotFound) throws TCException
    {
    	// The same lookup with no product part passed to the service.
    	return getDataset( createIfNotFound, null);
    }
    
    public TCComponentDataset getDataset(boolean createIfNotFound, TCComponent iProductPart) throws TCException 
    {
        // Ask the service whether the node is classified already.
        boolean reRelate;
    	// The service is asked only while nothing is cached and the node has a non-empty pom uid.
    	// Otherwise the cached value, possibly null, is returned. This path passes getUid() where
    	// addImage2ClassNode passes m_classId.
    	if( null == m_dataset && !m_pomUID.isEmpty())
    	{
            reRelate = m_icsService.isNodeClassified(m_pomUID);
   		
    		m_dataset = m_icsService.askDatasetForNode(m_pomUID, getUid(), reRelate, createIfNotFound, iProductPart);
    	}
        return m_dataset;
    }

    public String[] getClassImageReferences() 
    {
    	// Returns the named references of the staged, unsaved images in staging order. With
    	// nothing staged the array is empty, not null.
    	String[] addedNamedReferences = null;
    	int aSize = m_addedClassImageFiles.getLength();
 
    	if(aSize >= 0)
    	{
    		addedNamedReferences = new String [aSize];    		
    		for (int iL=0;iL<aSize;iL++)
    		{
    			addedNamedReferences [iL] = m_addedClassImageFiles.getDisplayFile(iL).getNamedReference();
    		}
    	}

        return addedNamedReferences;
    }


	protected static void initializeTclDefaults(TCSession session)
    {
		// The server is queried only while the static field is empty. A server error is swallowed
		// and the fallback of UNSET and changeable true is stored, so later calls do not ask
		// again.
		if (null == m_tclDefaultSettings && null != session)
		{
			try
			{
				m_tclDefaultSettings = srvAskTclDefaultSettings(session);
			}catch ( TCException e)
			{
			}			
		}
		if (null == m_tclDefaultSettings)
		{
			m_tclDefaultSettings = new TclDefaultSettings(ICSPFTSettings.TCLSETTING_UNSET, true);
		}
	}
	
	public void initializeInstance()
    {
        // m_flags is cleared and the Tcl setting reset before encodeFlags writes the default back
        // into the bits. For example, a TCLSETTING_ENABLED default leaves m_flags at 192, which is
        // TCL_SET plus TCL_ENABLED.
        m_flags = 0;
        m_dataset = null;
        m_icsPFTSettings.resetTclSetting(); 
        encodeFlags();
    }
    
    public static boolean tclScriptEvaluationAllowed(TCSession session)
    {
    	// Ensures the shared defaults exist for this session, then reports whether the Tcl setting
    	// may be changed.
    	initializeTclDefaults(session);
    	return m_tclDefaultSettings.m_changeable;
    }
   
    
    public static TclDefaultSettings srvAskTclDefaultSettings(TCSession session) throws TCException
    {
        try
        {        	
            TCClassificationService classService = session.getClassificationService();
    	     
            // retVal[0] is read as an Integer of flag bits and retVal[1] as a Boolean. For
            // example, flags 128 give TCLSETTING_DISABLED, 192 give ENABLED, and any value without
            // bit 128 gives UNSET. A wrongly shaped reply or a service error surfaces as
            // TCException.
            Object[] retVal = classService.getTclDefaultSettings();
    
    		int retFlags = (Integer)retVal[0];
    		int tclDefSetting = ( 0 == (retFlags & ICSPFTSettings.TCL_SET)) ? ICSPFTSettings.TCLSETTING_UNSET : 
    			(0 == (retFlags & ICSPFTSettings.TCL_ENABLED)) ? ICSPFTSettings.TCLSETTING_DISABLED : 
    				ICSPFTSettings.TCLSETTING_ENABLED;
    		boolean changeable = (Boolean)retVal[1];
    		
    		return new TclDefaultSettings(tclDefSetting,  changeable); 
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }   
    }   
    
    
    public void setShareHierarchy(byte shareHierarchy)
    {
    	m_shareHierarchy = shareHierarchy;
    }
    
    protected void convertPftMappingId(pftMappingId_t mapping)
    {
    	// Only the default template is set from the server id; the mapping map is left as it is.
    	m_icsPFTSettings.setDefaultTemplate(new ICSPFTMappingID(mapping.itemOrRevUid, mapping.name));
    }	

	protected String getDefaultMappingUid()
	{
		// Returns an empty string when no default template has been set.
		return ( null == m_icsPFTSettings.getDefaultTemplate() ) ?  "" : m_icsPFTSettings.getDefaultTemplate().getUid();
	}

	public byte checkUnsharedInHierarchy(Vector classesToPropagate, Vector unsharedClasses) throws TCException
	{
		int iRet = 0;
		// Returns SHARED (0) when there is nothing to propagate or the server reports no unshared
		// parents.
		if(null != classesToPropagate && 0 < classesToPropagate.size())
    	{
		// All class ids to propagate are sent in one status-property query.
		ICSProperty[] unsharedRefs = getStatusProperty( "unsharedParents", new ICSProperty(0, (String[])(classesToPropagate.toArray(new String[0]) )) );
    	
		if ( null != unsharedRefs && 0 < unsharedRefs.length)
		{		    
		    for ( ICSProperty aRef: unsharedRefs)
		    {
		    	// Every reported property's values are appended to unsharedClasses, but only the
		    	// first property's id picks the result: -643 gives NOT_PRIVILEGED, -641 gives
		    	// NOT_OWNED and any other id gives UNSHARED.
		    	unsharedClasses.add( aRef.getValues() );
		    }

		    switch (unsharedRefs[0].getId())
		    {			
				case -643: //NOT_PRIVILEGED:
					iRet =  NOT_PRIVILEGED; 
					break;
				case -641: //NOT_OWNED:
					iRet =   NOT_OWNED; 
					break;
				default:
					iRet = UNSHARED;
			}
		}
    }

		return (byte)iRet;
	}
   
	
	public String getClassId()
	{
		return m_classId;	
	}
	
	abstract public int getDefinitionType(); 
	abstract public boolean isAMObject(); 
	abstract public String getId(); 
	abstract public String getAMRuleArgument(int propertyId);
	abstract public InterfaceICSAttribute [] getICSAttributes();
	
	protected String[] getSharedSitesSeq() 
	{
		// Copies the inherited m_sharedSites into a new array, in that collection's order.
		String[] sharedSiteSequence = new String[m_sharedSites.size()];
		
		m_sharedSites.toArray( sharedSiteSequence );
	
		return sharedSiteSequence;
	}
	
	protected pftMappingW_t [] getPFTMappingSeq() 
	{
		return new pftMappingW_t [0];
	}
	
    public void setICSPFTMappings(pftMappingN_t [] mappings)
    {
    	m_icsPFTSettings.setPftMappings(toICSPFTMappings(mappings));
    }
	
    protected static ICSPFTMapping getICSPFTMapping(pftMappingN_t mapping)
    {
        // The PFT name comes from the id part of the server structure. The type name, the enabled
        // and use-for-children flags and the attribute mappings come from its mapping part.
        String pftName = mapping.pftId.name;
        String typeName = mapping.pftMapping.typeName;

        ICSPFTAttributeMapping[] icsPFTAttributeMappings = toICSPFTAttributeMappings( mapping.pftMapping.attrMapping );

        return new ICSPFTMapping( pftName, typeName, mapping.pftMapping.enabled,
                                  mapping.pftMapping.useForChildren, icsPFTAttributeMappings );

    }
    
    protected static Map<String, ICSPFTMapping> toICSPFTMappings(pftMappingN_t [] t_pftMappings)
    {
    	// Keyed by each mapping's item or revision uid, so if two mappings share a uid the later
    	// one wins.
    	Map<String, ICSPFTMapping> icsPftMappings = new HashMap<String, ICSPFTMapping>();
    	for (int i = 0, isize = t_pftMappings.length; i < isize; i++)
    	{
    		ICSPFTMapping aICSPftMapping = getICSPFTMapping(t_pftMappings[i]);
    		icsPftMappings.put(t_pftMappings[i].pftId.itemOrRevUid, aICSPftMapping);
    	}
    	return icsPftMappings;
    }

	public ICSPFTSettings getICSPFTSettings() 
	{
		return m_icsPFTSettings;
	}

	public Map<String, ICSPFTMapping> getICSPFTMappings() 
	{
		return m_icsPFTSettings.getPftMappings();
	}
	
    protected static ICSPFTColumnDescriptor[] toICSPFTColumnDescriptors(pftColumnDescriptor_t [] columns)
    {
    	// Converted one-to-one, keeping the server's order.
    	ICSPFTColumnDescriptor[] icsColumns = new ICSPFTColumnDescriptor[ columns.length ];
    	for( int i = 0, isize = columns.length; i < isize; i++ )
    	{
    		icsColumns[i] = toICSPFTColumnDescriptor(columns[i]);
    	}
    	return icsColumns;
    }

    protected static void toICSMappingInformations( ICSGraphicsInformationNode parent, pftMappingInformation_t [] t_informations)
    {
        // Builds one MappingInformation per server entry, including its default flag, and sets the
        // whole array on the parent node.
        ICSGraphicsInformationNode.MappingInformation [] icsInformations =
            new ICSGraphicsInformationNode.MappingInformation[t_informations.length];
        
        for( int i = 0, isize = t_informations.length; i < isize; i++ )
        {
            String itemOrRevIdName = t_informations[i].itemOrRevIdName;
            String [] notes = t_informations[i].notes;
            String typeName = t_informations[i].typeName;
            icsInformations[i] =
                new ICSGraphicsInformationNode.MappingInformation( itemOrRevIdName, typeName, notes, t_informations[i].isDefault );
        }
        parent.setMappingInformations(icsInformations);
    }
    
    protected static ICSGraphicsInformationNode[] toICSGraphicsInformationNodes(iccsGraphicsInformationNode_t [] t_nodes)
    {
        // Each node's mapping informations are converted and attached to it before the next node
        // is built.
        ICSGraphicsInformationNode[] icsNodes = new ICSGraphicsInformationNode[ t_nodes.length ];
        
        for( int i = 0, isize = t_nodes.length; i < isize; i++ )
        {
            String classId = t_nodes[i].classId;
            String classType = t_nodes[i].classType;
            String [] notes = t_nodes[i].notes;
            
            icsNodes[i] = new ICSGraphicsInformationNode( classId, classType, notes ); 
            toICSMappingInformations(icsNodes[i], t_nodes[i].pftMappingInformations );
        }
        
        return icsNodes;
    }

    protected static ICSPFTColumnDescriptor toICSPFTColumnDescriptor(pftColumnDescriptor_t descriptor)
    {
    	return new ICSPFTColumnDescriptor(descriptor.name, descriptor.type);
    }
    
    protected static ICSPFTAttributeMapping[] toICSPFTAttributeMappings(attrMapping_t[] attributeMappings)
    {
    	ICSPFTAttributeMapping[] icsAttributeMappings = new ICSPFTAttributeMapping[ attributeMappings.length ];
    	
    	for( int i = 0, isize = attributeMappings.length; i < isize; i++ )
    	{
    		int attrId = attributeMappings[i].attrId;
    		ICSPFTColumnDescriptor columnDescriptor = toICSPFTColumnDescriptor( attributeMappings[i].columnDescriptor );
    		icsAttributeMappings[i] = new ICSPFTAttributeMapping( attrId, columnDescriptor );
    	}            	
    	return icsAttributeMappings;
    }
    
    
    protected attrMapping_t[] getAttrMappings(HashMap map)
    {
    	// Expects Integer attribute ids as keys and ICSPFTColumnDescriptor values. The output
    	// follows the map's iteration order, and the loop calls next() exactly size() times.
    	attrMapping_t [] attrMappings = new attrMapping_t[map.size()];

		Iterator aIterator = map.entrySet().iterator();
		for (int i=0;i<attrMappings.length;i++)
		{
		    Map.Entry thisEntry = (Map.Entry) aIterator.next();	    
			ICSPFTColumnDescriptor aColumnDesc = (ICSPFTColumnDescriptor)thisEntry.getValue();
		    attrMappings[i] = new attrMapping_t((Integer)thisEntry.getKey(), new pftColumnDescriptor_t( aColumnDesc.getName(), aColumnDesc.getType()) );
		}
		return attrMappings;
    }

    protected pftMapping_t getPftMapping( ICSPFTMapping aMapping )
    {
    	String typeName = aMapping.getTypeName();
    	// Packs the type name, both flags and the converted attribute map into the server
    	// structure.
    	return new pftMapping_t( typeName, aMapping.getEnabled(), aMapping.getUseForChildren(),  getAttrMappings( aMapping.getAttributeMappingMap() ));
    }

    protected pftMappingW_t [] getPftMappingWs()
    {
		// Each stored mapping is wrapped in a union value set to its pft mapping and paired with
		// its uid key. Two stored mappings, for example, give two entries in map iteration order.
		Map<String, ICSPFTMapping> rmap = m_icsPFTSettings.getPftMappings();
		pftMappingW_t [] pftMappingWs = new pftMappingW_t[ rmap.size() ];
		Iterator aIterator = rmap.entrySet().iterator();

		for (int i=0;i<pftMappingWs.length;i++)
		{
		    Map.Entry thisEntry = (Map.Entry) aIterator.next();
		    String key = (String)thisEntry.getKey();
			ICSPFTMapping vVal =(ICSPFTMapping)thisEntry.getValue();
		    
			pftMappingValue_u val = new pftMappingValue_u();
		    val.pftMapping_value(getPftMapping(vVal));
		    
			pftMappingWs[i] = new pftMappingW_t( key, val );
		}
		return pftMappingWs;    

    }
    
	protected void decodeFlags()
	{
		// TCL_ENABLED counts only when TCL_SET is present. For example, m_flags 192 gives ENABLED,
		// 128 gives DISABLED, and 64 alone gives UNSET. Bit 256 alone decides
		// useAncestorTemplates.
		m_icsPFTSettings.setTclSetting((0 == (m_flags & ICSPFTSettings.TCL_SET)) ? ICSPFTSettings.TCLSETTING_UNSET : 
				(0 == (m_flags & ICSPFTSettings.TCL_ENABLED)) ? ICSPFTSettings.TCLSETTING_DISABLED : 
					ICSPFTSettings.TCLSETTING_ENABLED);
		
		m_icsPFTSettings.setUseAncestorTemplates( 0 != (m_flags & ICSPFTSettings.USE_ANCESTOR_TEMPLATES));
	}
	
	protected void encodeFlags()
	{
		// The three bits are cleared first so no stale value survives, while all other bits are
		// kept.
		m_flags &= ~ICSPFTSettings.TCL_SET;
		m_flags &= ~ICSPFTSettings.TCL_ENABLED;
		m_flags &= ~ICSPFTSettings.USE_ANCESTOR_TEMPLATES;
		
		int tclSetting = m_icsPFTSettings.getTclSetting();
		// Any setting other than UNSET sets TCL_SET, and TCL_ENABLED is added unless the setting
		// is DISABLED. For example, ENABLED (1) yields 192, DISABLED (2) yields 128, and UNSET
		// yields neither bit.
		if (0 != tclSetting)
		{
			m_flags |= ICSPFTSettings.TCL_SET;
			if (ICSPFTSettings.TCLSETTING_DISABLED != tclSetting)
			{
				m_flags |= ICSPFTSettings.TCL_ENABLED;
			}
		}
		if ( m_icsPFTSettings.getUseAncestorTemplates())
		{
			m_flags |= ICSPFTSettings.USE_ANCESTOR_TEMPLATES;
		}
	}	
}
