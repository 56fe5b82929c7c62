package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the dataset files that are presented for a class or an instance.
 * Which named references are presented, and in which order they are searched
 * by default, is read from preferences with built-in defaults.
 */
public class ICSDisplayFiles {


    /**  TCSession is the context session.
     */
    private TCSession m_session;

    /**  An array of ICSDatasetFile objects.
     */
    private ICSDatasetFile[] m_displayFiles;

    /**  An array of string of named references.  These are the names
     *   of the named references under which files will be presented.
     */
    private String[] m_listedDocuments;

    /**  An array of string that gives a listed order for marching through the list of named
     *   references looking for a reference to show by default.
     */
    private String[] m_searchOrder;

    /**  Index of the file currently shown.
     */
    private int m_indexOfShownFile;


    /**
     *
     *
     * @param session
     * @param type 1 for class documents, otherwise instance documents
     */
    public ICSDisplayFiles( TCSession session, int type)
    {
        // Type 1 means class documents, anything else means instance documents. Both lists are
        // read from preferences once here and never refreshed.
        m_session = session;
        m_displayFiles = new ICSDatasetFile[ 0];
        m_listedDocuments = getListedDocuments( type);
        m_searchOrder = getInitialSearchOrder( type);
    }


    /**
     *   Creates an ICSDisplayFiles object using the given array of
     *   ICSDatasetFile objects.
     *
     *   @param files the array of ICSDatasetFile objects.
     */
    public ICSDisplayFiles( ICSDatasetFile[] files)
    {
        // The array is copied but the elements are shared. This constructor leaves the session,
        // listed documents and search order null, and adding or sorting needs the listed
        // documents.
        m_displayFiles = new ICSDatasetFile[ files.length];
        System.arraycopy( files, 0, m_displayFiles, 0, files.length);
    }


    /**
     *  Resets the list of files so that a new object can be processed.
     */
    public void reset()
    {
        // Only the files are cleared. The shown index and the preference lists are kept.
        m_displayFiles = new ICSDatasetFile[ 0];
    }


    /**
     *   Returns the search order of named references.
     *
     *   @return m_searchOrder the search order.
     */
    public String[] getSearchOrder()
    {
        return( m_searchOrder);
    }


    /**
     *   Returns the number of files contained in the list.
     *
     *   @return the number of files.
     */
    public int getNumberofFiles()
    {
        return( m_displayFiles.length);
    }


    /**
     *   Get an ICSDatasetFile object.
     *
     *   @param index the index into the array of files.
     *   @return ICSDatasetFile or null if index does not refer to
     *           a valid file.
     */
    public ICSDatasetFile getDisplayFile( int index)
    {
        ICSDatasetFile displayFile = null;
        // Only an index at or past the end gives null. A negative index throws.
        if( index < m_displayFiles.length)
           displayFile = m_displayFiles[ index];
        return( displayFile);
    }

    /**
     *   Get an ICSDatasetFile object.
     *
     *   @param namedReference the namedReference associated with a particular file type.
     *   @return ICSDatasetFile or null if namedReference does not refer to
     *           a valid file.
     */
    public ICSDatasetFile getDisplayFile( String namedReference)
    {
        ICSDatasetFile displayFile = null;
        // The last file with a matching named reference wins. Every file must have a non-null
        // named reference.
        for (ICSDatasetFile tempFile : m_displayFiles) {
            if (tempFile.getNamedReference().equals( namedReference))
                displayFile = tempFile;
        }
        return( displayFile);
    }
   
    /*
     *    Sets the index of the shown file.
     */
    public void setIndexOfShownFile(int indexOfShownFile)
	{
		m_indexOfShownFile = indexOfShownFile;
	}
    /*
     *   gets the index of the shown file.
     */
    public int getIndexOfShownFile()
	{
		return m_indexOfShownFile;
	}


    /*
     *   gets the number of files.
     */
    public int getLength()
	{
		return(m_displayFiles.length);
	}


    /**   Adds the ICSDatasetFile object to the list of display files as long as it
     *   is a file type listed in the listed documents.
     *
     *   @param displayFile the file to be added
     */
    public void addDisplayFile( ICSDatasetFile displayFile)
    {
        String mapKey = displayFile.getNamedReference();
        // References not in the listed documents are dropped silently. A reference listed twice
        // adds the file twice.
        for ( String string : m_listedDocuments)
        {
            if ( string.equals( mapKey) )
            {
                ICSDatasetFile dispFiles[] = new ICSDatasetFile[ m_displayFiles.length + 1];
                System.arraycopy( m_displayFiles, 0, dispFiles, 0, m_displayFiles.length);
                dispFiles[ m_displayFiles.length] = displayFile;
                m_displayFiles = dispFiles;
            }
        }
    }

    /**   removes the first entry with the same named reference from the list of display files.
    *
    *   @param displayFile the file to be removed
    *   @return true if removed
    */

    public boolean removeDisplayFile( ICSDatasetFile displayFile)
    {
       // Matches on named reference, not identity, and leaves m_indexOfShownFile unchanged.
       for(int i=0;i<m_displayFiles.length;i++)
       {
    	   if(m_displayFiles[i].getNamedReference().equals( displayFile.getNamedReference()))
    	   {
    		 ICSDatasetFile dispFiles[] = new ICSDatasetFile[ m_displayFiles.length-1];
             System.arraycopy( m_displayFiles, 0, dispFiles, 0, i);
 			// Copies the tail after i. With length 4 and i=1, old entries 2..3 go to slots 1..2.
 			System.arraycopy( m_displayFiles, (i+1), dispFiles, i, dispFiles.length-i);
             m_displayFiles = dispFiles;
    		 return true;
    	   }
       }
        return false;
    }

    /**
     * first it loops through all the namedreferences in the dataset,
     * Then it loops through all the list of documents
     * as long as the namedreferences is equal to the ones listed in the listed documents
     * it adds ICSDatasetFile objects that match
     *   @param dataset
     */
    public void addDisplayFiles( TCComponentDataset dataset) {
        try {
            // A TCException is logged and swallowed, and files added before it stay in the list. A
            // null result adds nothing.
            String namedReferences[] = ICSFileHelper.getNamedReferences( dataset);
            if ( namedReferences != null) {
                for ( int i = 0; i < namedReferences.length; i++) {
                    for ( int j = 0; j < m_listedDocuments.length; j++) {
                        String aNamedRef = m_listedDocuments[ j];
                        if ( aNamedRef.equals( namedReferences[ i])) {
                            // Only the last file name of each reference is used. The cached files
                            // must line up with fileNames by index.
                            String fileNames[] = dataset.getFileNames( namedReferences[ i]);
                            File[] cachedfiles = ICSFileHelper
                                                    .getCachedFiles( dataset, fileNames, namedReferences[ i]);
                            // A last file named "TopOfAssembly.jt" is never presented.
                            if ( ! fileNames[ fileNames.length - 1].equals( "TopOfAssembly.jt")) {
                                ICSDatasetFile displayFile = new ICSDatasetFile( cachedfiles[ fileNames.length - 1],
                                                                                 dataset, null, namedReferences[ i],
                                                                                 fileNames[ fileNames.length - 1]);
                                // Files with an identical path are added only once.
                                if ( ! containsFile( displayFile)) { addDisplayFile( displayFile); }
                            }
                        }
                    }
                }
            }
        }
        catch ( TCException e) { Debug.println( "ICSDisplayFiles.addDisplayFiles() throws " + e); }
    }

    /**
    *   Compares the file paths to see of the displayFile is in the list already
    *   @param displayFile the file to check for
    */
    private boolean containsFile( ICSDatasetFile displayFile)
    {
        boolean found = false;
        for (ICSDatasetFile dispFile : this.m_displayFiles) {
            // displayFile must have a file. Existing entries without one never match.
            if ((dispFile.getFile() != null) &&
                (dispFile.getFile().getPath().compareTo( displayFile.getFile().getPath()) == 0))
                found = true;
        }
        return( found);
    }
   

    /**
    *   Returns the listed documents for classes or for instances
    *   depending on the type of object.
    *
    *   @param type  1 for class, otherwise instance
    */
    private String[] getListedDocuments( int type) {
        String listedOrder[] = null;
        String preferenceName = null;

        // Class documents are the ten ICS-ClassImage references.
        if ( type == 1) {

            listedOrder = new String[] { "ICS-ClassImage", "ICS-ClassImage1", "ICS-ClassImage2", "ICS-ClassImage3",
                                         "ICS-ClassImage4", "ICS-ClassImage5", "ICS-ClassImage6", "ICS-ClassImage7",
                                         "ICS-ClassImage8", "ICS-ClassImage9" };

            preferenceName = "ICS_presented_class_documents";
        }
        else
        {
            listedOrder = new String[] { "BOMAssembly",
                                         "JTAssembly",
                                         "JTPART",
                                         "Image",
                                         "Markup",
                                         "3DModel",
                                         "3DMarkup",
                                         "JPEG",
                                         "Graphics-Interface",
                                         "Shaded-Image",
                                         "Common-Graphics-Meta",
                                         "Direct-Model-Data",
                                         "UGPART",
                                         "HTML",
                                         "word",
                                         "excel",
                                         "PDF" };

            preferenceName = "ICS_presented_instance_documents";
        }

        // if the preference does not exist, the defaults are returned
        String[] prefOrder = m_session.getPreferenceService().getStringArray(
                0, preferenceName, listedOrder);
        return prefOrder;
    }


    /**
     *  Returns the initial search order for classes or for instances.
     *
     * @param type 1 for class, otherwise instance
     * @return
     */
    private String[] getInitialSearchOrder( int type) {
        String searchOrder[] = null;
        String preferenceName = null;

        if ( type == 1) {

            searchOrder = new String[] { "ICS-ClassImage", "ICS-ClassImage1",
                                         "ICS-ClassImage2", "ICS-ClassImage3",
                                         "ICS-ClassImage4", "ICS-ClassImage5",
                                         "ICS-ClassImage6", "ICS-ClassImage7",
                                         "ICS-ClassImage8", "ICS-ClassImage9" };
            // For instances, the default search order starts at JTPART and leaves out BOMAssembly,
            // JTAssembly, HTML, excel and PDF.
            preferenceName = "ICS_default_class_document";
        }
        else
        {
            searchOrder = new String[] { "JTPART",
                                         "Image",
                                         "Markup",
                                         "3DModel",
                                         "3DMarkup",
                                         "JPEG",
                                         "Graphics-Interface",
                                         "Shaded-Image",
                                         "Common-Graphics-Meta",
                                         "Direct-Model-Data",
                                         "UGPART",
                                         "word"};

            preferenceName = "ICS_default_instance_document";
        }

        String[] prefOrder = m_session.getPreferenceService().getStringArray(
                0, preferenceName, searchOrder);
        return prefOrder;
    }

    /**
     * Returns the named references of the display files.
     *  @return String[]  array of document types, one per display file
     */
    public String[] getDisplayFileTypes() {
        String types[] = new String[ m_displayFiles.length];
        for ( int i = 0; i < m_displayFiles.length; i++) {
            // A null slot stays null, so the result always has one entry per display file.
            if ( m_displayFiles[ i] != null) { types[ i] = m_displayFiles[ i].getNamedReference(); }
        }
        return types;
    }


    /**
     * Sort the list of display files in the order of the listed documents,
     * keeping the index of the shown file pointing at the same file.
     */
    public void sortFilesAsListed()
    {
        // Files follow the order of the listed documents. Files whose reference is not listed are
        // dropped, and a reference listed twice duplicates them. For example, files [Image,
        // JTPART] with listed [JTPART, Image] and shown index 0 become [JTPART, Image] with shown
        // index 1. If the shown file is dropped, the index is left unchanged.
        String tempListedDocuments = null;
        int newIndexOfShownFile = 0;
        boolean indexFound = false;
        List<ICSDatasetFile> sortedVector = new ArrayList<ICSDatasetFile>();

        for ( int i = 0; i < m_listedDocuments.length; i++) {
            tempListedDocuments = m_listedDocuments[ i];
            for ( int j = 0; j < m_displayFiles.length; j++) {
                if ( m_displayFiles[ j].getNamedReference().compareTo( tempListedDocuments) == 0) {
                    sortedVector.add( m_displayFiles[ j]);
                    if ( ( m_indexOfShownFile == j) && ( indexFound == false)) {
                        m_indexOfShownFile = newIndexOfShownFile;
                        indexFound = true;
                    }
                    newIndexOfShownFile++;
                }
            }
        }
        m_displayFiles = new ICSDatasetFile[ sortedVector.size()];
        sortedVector.toArray( m_displayFiles);
    }
}
