package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentRemoteBOMLine extends TCComponentBOMLine
{
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentRemoteBOMLine.class);
	static public String PROP_RBL_OBJECT_STRING;
	static public String PROP_RBL_OBJECT_CLASS;
	static public String PROP_RBL_OBJECT_PARENT;
	static public String PROP_RBL_SYNC_STATE;

	
	static 
	{
		// Turns on debug logging for this class when the "bomline,remotebomline" debug flag is
		// set. A logger already at debug level is left as it is.
		if(!m_tcLogger.isDebugEnabled() && Debug.isOn("bomline,remotebomline")){
			m_tcLogger.setDebugLevel();
		}
		
		PROP_RBL_OBJECT_STRING = "rbl_object_string";
		PROP_RBL_OBJECT_CLASS = "rbl_object_class";
		PROP_RBL_OBJECT_PARENT = "rbl_parent_object_tag";
		PROP_RBL_SYNC_STATE = "rbl_replica_status";
	}
	
	/**
	 * This is not supported for remoteBOMLine
	 */
	public TCComponentBOMLine add(TCComponentItem paramTCComponentItem, TCComponentItemRevision paramTCComponentItemRevision, TCComponent paramTCComponent, boolean paramBoolean)
		throws TCException
	{
	    // Unsupported operations such as add only log and return null; they do not throw. replace
	    // is the exception and throws.
	    m_tcLogger.debug("Adding a new Item line under a RemoteBOMLine is not allowed");

		return null;
	}
	
	public TCProperty getPropertyInContext()
	throws TCException
{
return null;
}	
	/**
	 * This is not supported for remoteBOMLine
	 */
	public TCComponentBOMLine add(TCComponentItem paramTCComponentItem, TCComponentItemRevision paramTCComponentItemRevision, TCComponent paramTCComponent, boolean paramBoolean, String seq)
		throws TCException
	{
	    m_tcLogger.debug("Adding a new Item line under a RemoteBOMLine is not allowed");
		return null;
	}
	
	/**
	 * This is not supported for remoteBOMLine
	 */
	public TCComponentBOMLine add(TCComponentBOMLine paramTCComponentBOMLine, boolean paramBoolean)
		throws TCException
	{
	    m_tcLogger.debug("Adding a new Item line under a RemoteBOMLine is not allowed");
		return null;
	}

	/**
	 * This is not supported for remoteBOMLine
	 */
	public void addPredecessor(TCComponentBOMLine paramTCComponentBOMLine)
		throws TCException
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
	}

	/**
	 * This is not supported for remoteBOMLine
	 */
	public void removePredecessor(TCComponentBOMLine paramTCComponentBOMLine)
		throws TCException
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
	}
	
	/**
	 * This is not supported for remoteBOMLine
	 */
	public boolean isReplaceable()
		throws TCException
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
		return false;
	}

	/**
	 * This is not supported for remoteBOMLine
	 */
	public void replace(TCComponentItem paramTCComponentItem, TCComponentItemRevision paramTCComponentItemRevision, TCComponent paramTCComponent)
		throws TCException
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
		throw TCComponent.handleException("This functionality is not supported for a RemoteBOMLine");
	}

	/**
	 * This is not supported for remoteBOMLine
	 */
	public void pack()
		throws TCException
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
	}


	/**
	 * This is not supported for remoteBOMLine
	 */
	public void unpack()
		throws TCException
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
	}

	/**
	 * This is not supported for remoteBOMLine
	 */
	public TCComponentBOMLine[] listSubstitutes()
		throws TCException
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
		TCComponentBOMLine[] substitutes = new TCComponentBOMLine[0];
		return substitutes;
	}

	/**
	 * This is not supported for remoteBOMLine
	 */
	public TCComponentItem getItem()
		throws TCException
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
		return null;
	}

	/**
	 * This is not supported for remoteBOMLine
	 */
	public TCComponentItemRevision getItemRevision()
		throws TCException
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");

		return null;
	}
	
	/**
	 * This is not supported for remoteBOMLine
	 */
	public TCComponentBOMLine getPackMaster()
		throws TCException
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
		return null;
	}
	
	/**
	 * This is not supported for remoteBOMLine
	 */
	public boolean hasSubstitutes()
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
		return false;
	}	
	
	/**
	 * This is not supported for remoteBOMLine
	 */
	public boolean isVariant()
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
		return false;
	}	

	/**
	 * This is not supported for remoteBOMLine
	 */
	public boolean hasGlobalAlternates()
	{
	    m_tcLogger.debug("This functionality is not supported for a RemoteBOMLine");
		return false;
	}
	
    /**
    * A remote BOM line has no BOM window.
    *
    * @return always <code>null</code>.
    * @exception TCException
    *   TCException
    */
	public TCComponentBOMWindow window() throws TCException 
	{
		return null;
	}
	
    /**
     * Returns a value indicating if this BOM line has any children.
     *
     * @return  <code>true</code> if this BOM line has children, <code>false</code> 
     * otherwise.
     * 
     */
    public boolean hasChildren()
    {
        int rblChildrenCount = 0;
        try
        {
            // A failed count is logged and treated as zero, so errors show up as "no children".
            rblChildrenCount = getChildrenCount();
        }
        catch(Exception exp)
        {
        	m_tcLogger.error("hasChildren()", exp);
        }
        
        if(rblChildrenCount > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
	
    /**
     * Gets the children of this BOM line.
     *
     * @return  an array of children of this BOM line.
     * 
     */
	public AIFComponentContext[] getChildren() throws TCException
	{
		AIFComponentContext[] rBOMLineChildObjects = null;
		// The first fetch supplies the children whose display properties are loaded below.
		rBOMLineChildObjects = getRelated("rbl_child_objects");
		InterfaceAIFComponent rBOMLineChildObject = null;
		try
		{
			// Load the display properties of remote child lines up front
			for(AIFComponentContext rBOMLineChildContext:rBOMLineChildObjects)
            {
            	rBOMLineChildObject = rBOMLineChildContext.getComponent();
            	if(rBOMLineChildObject instanceof TCComponentRemoteBOMLine)
            	{
            		((TCComponentRemoteBOMLine)rBOMLineChildObject).getProperty(PROP_RBL_OBJECT_STRING);
            		((TCComponentRemoteBOMLine)rBOMLineChildObject).getProperty("rbl_owning_site");
            		((TCComponentRemoteBOMLine)rBOMLineChildObject).getProperty("rbl_replica_status");
            		((TCComponentRemoteBOMLine)rBOMLineChildObject).getProperty("rbl_master_lmd");
            		((TCComponentRemoteBOMLine)rBOMLineChildObject).getProperty("rbl_replica_lmd");
            	}
            }
		}
		catch(Exception exp)
		{
        	m_tcLogger.error("getChildren()", exp);
        }

		// The relation is read again after loading, so the returned contexts come from a fresh
		// read.
		rBOMLineChildObjects = getRelated("rbl_child_objects");
        return rBOMLineChildObjects;
    }
	
    /**
     * Returns the number of children of this item.
     *
     * @return The number of children of this item.
     * 
     */
    public int getChildrenCount() throws TCException
    {
    	// Fetches the whole child relation just to count it.
    	return getRelated("rbl_child_objects").length;
    }

	/*
	 * this method indicates whether the RBL line is orphan or already added to an hierarchy
	 */
	public boolean isOrphan()
	{
		// Always true for a remote line.
		return true;
	}	
	
    /**
     * Returns the property only if it is already cached for this line,
     * otherwise <code>null</code>.
     */
    @Override
	public TCProperty getTCProperty(String propName) throws TCException
    {
        // Never triggers a load. An uncached property gives null, so callers must handle null for
        // properties that exist but were not fetched yet.
        if (hasTCPropertyCached(propName))
        {
            return super.getTCProperty(propName);
        }
        else
        {
            return null;
        }
    }	
} // end class TCComponentRemoteBOMLine
