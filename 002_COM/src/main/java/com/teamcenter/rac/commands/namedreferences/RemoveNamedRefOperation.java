package com.teamcenter.rac.commands.namedreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Operation class for removing named Reference.
 * 
 */
public class RemoveNamedRefOperation extends AbstractAIFOperation {
	/**
	 * The file constructor sets fileName and fileType. The other two constructors set only
	 * namedRefName.
	 */
	protected TCComponentDataset component      = null;
    protected String[]        namedRefName     = null;
    protected String[]        fileType          = null;
    protected String[]        fileName          = null;
    
    
    private Frame parent = null;    
    /**
     * Operation class with deleting the file
     * @param component
     * @param fileType
     * @param fileName
     */
    public RemoveNamedRefOperation(TCComponentDataset component, String[] fileType, String[] fileName, Frame parent) {
        this.component = component;
        this.fileType  = fileType;
        this.fileName  = fileName;
        this.parent    = parent;
    }

    /**
     * Remove operation class as a object to delete a single reference.
     * @param component Dataset object
     * @param namedRefName Reference Name
     */
    public RemoveNamedRefOperation(TCComponentDataset component, String namedRefName, Frame parent) {       
        this.component      = component;        
        this.namedRefName   = new String[] { namedRefName };
        this.parent         = parent;
    }
    
    /**
     * Remove multiple references
     * @param component Dataset object reference
     * @param namedRefList Array of reference names
     * @param parent       Parent frame for Message box
     */
    public RemoveNamedRefOperation(TCComponentDataset component, String[] namedRefList, Frame parent) {
        this.component      = component;
        this.namedRefName   = namedRefList;
        this.parent         = parent;
    }
        
    /**
     * Triggers the deleting of the Named Reference
     */
    public void executeOperation() throws TCException {
        AbstractAIFSession session = component.getSession();
		session.setStatus(Registry.getRegistry(this).getString("removingNamedRef"));
	try
	{
	    // File arrays win when both are set. If neither is set, nothing is removed but the status
	    // is still set and then reset.
	    if ( ( fileName != null ) && ( fileType != null ) )
	    {
		component.removeFiles( fileName, fileType );
		component.fireChildCountChange( "ref_list" );
	    }
	    else if ( namedRefName != null )
	    {
		// Names are removed one at a time. A failure stops the later names and skips the ref_list
		// change. The error is shown here, not rethrown.
		for ( int ii = 0; ii < namedRefName.length; ii++ )
		    component.removeNamedReference( namedRefName[ii] );
		component.fireChildCountChange( "ref_list" );
	    }
	}
    catch (TCException e)
	{
        MessageBox box = new MessageBox(parent, e);
        box.setModal(true);
        box.setVisible(true);
	}

	// Runs after success or after a caught TCException.
	session.setReadyStatus();
	}
}
