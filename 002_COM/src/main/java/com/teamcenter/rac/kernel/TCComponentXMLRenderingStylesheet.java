/*
 * Specializes a dataset that holds XML rendering stylesheets so repeated getFiles calls can reuse
 * the last download. getReferredFiles asks the server for the secured file UIDs. readSecuredFiles
 * turns them into FMS read tickets and local target paths, and downloadFiles registers the tickets
 * with the file client cache and copies each cached file to its target. The tickets, target names
 * and file type of that download are kept in fields, and each override that changes the dataset's
 * references clears the tickets, so the next getFiles goes back to the server.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringHelper;
import com.teamcenter.soaictstubs.ICCTDataset;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

public class TCComponentXMLRenderingStylesheet extends TCComponentDataset
{
    private static final Logger logger = Logger.getLogger(TCComponentXMLRenderingStylesheet.class);
	/**
	 * Read tickets of the last successful download; null means nothing is cached and getFiles must
	 * fetch again.
	 */
	private String[] m_fmsReadTickets;
	/**
	 * Local target paths, in the same order as the tickets.
	 */
	private String[] m_remoteFileNames;
	/**
	 * File type the cached tickets belong to; a request for any other type bypasses the cache.
	 */
	private String m_fileType;
    
    @Override
    public File[] getFiles(String fileType, String filePath) throws TCException
    {
    	File[] files = null;
    	boolean getRefFile = true;
    	// The cache is used only when tickets exist and the requested type equals the cached one.
    	// On this path filePath is not used: files land at the names kept from the earlier
    	// download.
    	if( m_fmsReadTickets != null && m_fmsReadTickets.length > 0 && m_fileType != null 
    			&& m_fileType.equals(fileType))
    	{
    		try 
    		{
    			files = downloadFiles( m_fmsReadTickets, m_remoteFileNames );
    			getRefFile = false;
    		} 
    		catch (FileNotFoundException foe) 
    		{
                // A missing file or an I/O error is only logged; getRefFile stays true, so the
                // files are fetched again from the server below.
                logger.info("Stylesheet for FileType - "+fileType+" is not found in FCC. File will be redownloaded", foe);
    		} 
    		catch (IOException ioe) 
    		{
                logger.info("Stylesheet for FileType - "+fileType+" could not be accessed. File will be redownloaded", ioe);
    		}
    		
    	}
    	if( getRefFile == true)
    		files =  getReferredFiles( fileType, filePath);
    	
    	return files;
    }

    
    @Override
    public File[] getFiles(String fileType) throws TCException
    {    	    	    	
        return getFiles(fileType, null);
    }

    @Override
    public void replaceFiles(File files[], String refNames[], String fileTypes[], String fileNames[]) throws TCException
    {
    	// Changing the files makes the cached tickets stale, so they are dropped before
    	// delegating; the same reset comes first in each of the other reference-changing
    	// overrides.
    	m_fmsReadTickets = null;
    	super.replaceFiles(files, refNames, fileTypes, fileNames);
    }

   
    @Override
    public void removeNamedReference(String refName) throws TCException
    {
    	m_fmsReadTickets = null;
    	super.removeNamedReference(refName);
    }

  

    @Override
    public void removeFiles(String refNames[], String fileNames[]) throws TCException
    {
    	m_fmsReadTickets = null;
    	super.removeFiles(refNames, fileNames);
    }

 
    @Override
    public void removeFiles(String refName) throws TCException
    {
    	m_fmsReadTickets = null;
    	super.removeFiles(refName);
    }

   
    @Override
    public void addNamedReference(TCComponent tccomponent, String refName) throws TCException
    {
    	m_fmsReadTickets = null;
    	super.addNamedReference(tccomponent, refName);
    }

    
    @Override
    public boolean equals(Object obj)
    {
        boolean flag2;
        
        // Only another instance of this class can be equal, and then the parent's equality
        // decides.
        if (obj instanceof TCComponentXMLRenderingStylesheet){
        	flag2 = super.equals(obj);
        }
        else{
	    	
	    	flag2 = false;
	        
        }

        return flag2;
    }

    
    @Override
    public int hashCode()
    {
        // Delegates to the parent so that objects equal under equals keep equal hash codes.
        return super.hashCode();
    }
    private File[] getReferredFiles(String fileType, String filePath) throws TCException
    {
        File files[] = null;
        String full = null;
        String fileNames[] = null, fileUids[] = null;
        ICCTDataset iface = (ICCTDataset)getTypeComponent().getStub();
        String[] aStringFileType = new String[1];
        aStringFileType[0] = StringHelper.swap(fileType, null, "");
        
        if(filePath != null)
	    {
	        // A given path that is not an existing directory raises an error naming the path; a
	        // null path leaves full null, so readSecuredFiles falls back to the export directory.
	        if(!(new File(filePath)).isDirectory())
	        {
	        	String message = getSession().getRegistry().getString("invalidDirectory");
	            full = message + ": "  + filePath;
	            throw handleException(full);
	        }
	        full = filePath;
	    }
        
        stringSeqValue_uHolder stringholder1 = new stringSeqValue_uHolder();
        stringSeqValue_uHolder stringholder2 = new stringSeqValue_uHolder();
        stringSeqValue_uHolder stringholder3 = new stringSeqValue_uHolder();
        stringSeqValue_uHolder stringholder4 = new stringSeqValue_uHolder();
        uidSeqValue_uHolder uidholder = new uidSeqValue_uHolder();
        
        try
        {
            // Only the file names and file UIDs returned here are used afterwards.
            iface.getSecuredFiles(getUid(), aStringFileType, stringholder2, stringholder3, uidholder, stringholder4, stringholder1);
            fileNames = stringholder2.value.seqValue();
            if(uidholder.value.is_seqValue())
                fileUids = uidholder.value.seqValue();
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // Downloads go through the file client cache, so without it the method fails even after
        // the server call succeeded.
        if(!FmsFileCacheProxy.isFccEnabled())
        {
        	String message = Registry.getRegistry(this).getString("noFCC");
        	full = message;
            throw handleException(full);
        }
		// No UIDs, or an empty first UID, count as no files: the method returns null and clears
		// the cached tickets.
		if(fileUids != null && fileUids.length > 0 && !fileUids[0].isEmpty())
	    {
			files = readSecuredFiles(fileUids, fileNames, full);
	        // m_fileType is set only after a download, so the cache is keyed to the type that was
	        // actually read.
	        m_fileType = aStringFileType[0];
	    }
		else
			m_fmsReadTickets = null;
        
        return files;
    }
    
    private File[] readSecuredFiles(String fileUids[], String fileNames[], String dir) throws TCException {
        String targetDir;
        String targetNames[];
        int i, length;
        String sessionUser, clientName=null;
        
		length = fileUids.length;
		targetNames = new String[length];
		
		// A null or empty dir sends the files to FileUtility's export directory.
		if(dir != null && !dir.isEmpty())
		{
		    targetDir = dir;
		} else
		{
		    targetDir = FileUtility.getExportDir();
		}
		 
		String readTickets[] = null;
		File files[] = null;
		try
		{
		    for(i = 0; i < length; i++)
		    {
		        String fileName = fileNames[i];
	            // files without a name get a generated client file name
	            if(fileName == null || fileName.isEmpty()){
	                Date dat = new Date();
	                sessionUser = getSession().getUserName();
	                clientName = "client_"+sessionUser+"_"+dat.getTime();
	                fileName = clientName;
	            }
		        // Target paths keep the order of fileUids, which downloadFiles relies on to pair
		        // each cached file with its target.
		        targetNames[i] = targetDir.concat(File.separator).concat(fileName);
		        
		    }
		
		    readTickets = TCComponentTcFileType.getReadFileTickets(getSession(), fileUids);
		    files = downloadFiles(readTickets, targetNames);
		    if(readTickets == null)
		        m_fmsReadTickets = null;
		    else
		        m_fmsReadTickets = (String[])readTickets.clone();
		    if(targetNames == null)
		        m_remoteFileNames = null;
		    else
		    	m_remoteFileNames = (String[])targetNames.clone();
		}
		catch(Exception e)
		{
		      throw handleException(e);
		}
		     
		return files;
    }
    
    private File[] downloadFiles(String[] atickets, String targetNames[]) throws TCException, FileNotFoundException, IOException{
    	int i;
    	File files[] = null ;
    	// Tickets are registered with the file client cache before DownLoadFilesFromPLM fetches
    	// them; the returned cache paths are then copied under the target names.
    	String[] asregtickets = FmsFileCacheProxy.RegisterTickets(atickets);
    	
    	String[] filenames = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, asregtickets); //  $NON-NLS-1$
	     
        if (filenames != null){
        	 files = new File[filenames.length];
        	 // targetNames is indexed by the position in filenames, so both arrays must line up; a
        	 // null download result gives an empty array rather than null.
        	 for(i=0;i<filenames.length;i++){
    				 
        		 copyFile(filenames[i],targetNames[i]);
        		 files[i] =  new File(targetNames[i]);
        	}
        }
        else
        	files = new File[0];
        return files;
    }
    
    private void copyFile( String isource, String itarget) throws FileNotFoundException, IOException{
    	// Copies in 4096-byte blocks until read returns -1.
    	byte[] buffer = new byte[4096];
    	 int readed;
    	 FileInputStream  in = null;
    	 FileOutputStream out = null ;
    	
	     try{
	    	 in = new FileInputStream(isource);
	    	 out = new FileOutputStream(itarget);
		
	    	 while((readed = in.read(buffer)) != -1)
	    		 out.write(buffer, 0, readed);
	     }
	     finally
	     {
	    	 // Both streams are closed even when copying fails; a close failure is only logged, so
	    	 // the copy's own exception is the one that reaches the caller.
	    	 if(in != null){
	    		 try{
	    			 in.close();
	    		 }catch(IOException ioe){
	                  logger.info("FileStream for "+ isource+" could not be closed",ioe);                   
	    		 }
	    	 }
	    	 if(out != null){
	    		 try{
	    			 out.close();
	    		 }
	    		 catch(IOException ioe){
                  logger.info("FileStream for "+ itarget +" could not be closed",ioe);                    
	    		 }
	    	 }
	     }
	    	 
	    	 
    }
}
