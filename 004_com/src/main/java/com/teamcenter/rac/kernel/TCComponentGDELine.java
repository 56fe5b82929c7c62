/*
 * Represents a BOM line whose object is a GDE rather than an item, reached through the
 * bl_line_object property. Item-based operations are refused: most log a message and return null,
 * false, an empty array or nothing, while replace throws. Lines can be added beneath it only when
 * they are themselves GDE lines. Replacing the GDE goes through the BOM line type and is followed
 * by a change event on the window.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

/**
 * Represents a BOM line for a GDE business object
 * 
 */
public class TCComponentGDELine extends TCComponentBOMLine
{
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentGDELine.class);

    @Override
	public TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision revision, TCComponent bvr, boolean lock)
    throws TCException {
		// Item lines are never accepted under a GDE line. The caller gets null instead of an
		// exception, so it must check the result.
		m_tcLogger.info("Adding a new Item line under a GDELine is not allowed");
		return null;
	}
	
    @Override
	public TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision revision, TCComponent bvr, boolean lock, String sequenceNo)
    throws TCException {
		m_tcLogger.info("Adding a new Item line under a GDELine is not allowed");
		return null;
	}
	
    /**
     * Only GDE lines go to the normal BOM line add; any other line is refused here, as an item line.
     */
    @Override
	public TCComponentBOMLine add(TCComponentBOMLine line, boolean lock)
    throws TCException
    {
        // only a GDELine is added under a GDELine
        if (!(line instanceof TCComponentGDELine))
        {
        	m_tcLogger.info("Adding a new Item line under a GDELine is not allowed");
        	return null;
        }
        
        return super.add(line, lock);
    }

    @Override
	public void addPredecessor(TCComponentBOMLine line) throws TCException
{
        // Predecessor edits are ignored apart from the log entry.
        m_tcLogger.info("This functionality is not supported for a GDELine");
		return;
	}
	
    @Override
	public void removePredecessor(TCComponentBOMLine line) throws TCException
{
        m_tcLogger.info("This functionality is not supported for a GDELine");
		return;
	}
	
    @Override
	public void replace(TCComponentItem item, TCComponentItemRevision revision, TCComponent bvr)
	throws TCException {
        m_tcLogger.warn("This functionality is not supported for a GDELine");
		// Unlike the other refused operations, replace fails with the exception built by
		// handleException.
		throw handleException("This functionality is not supported for a GDELine");
	}
	
    public void replaceGDE(TCComponentGDE gde) throws TCException
{
        TCComponentBOMLineType bomLineType = (TCComponentBOMLineType)getTypeComponent();
        
        // The BOM line type performs the replacement, and the window change event is fired
        // afterwards so the window's listeners learn of it.
        bomLineType.replaceGDE(this, gde);
        
        window().fireComponentChangeEvent();
    }
	
    @Override
	public void pack() throws TCException {
        // pack and unpack log at warn level and return without changing the line.
        m_tcLogger.warn("This functionality is not supported for a GDELine");
		return;
	}
	
    @Override
	public void unpack() throws TCException {
        m_tcLogger.warn("This functionality is not supported for a GDELine");
		return;
	}
	 
    @Override
	public TCComponentBOMLine[] listSubstitutes() throws TCException {
        m_tcLogger.debug("This functionality is not supported for a GDELine");
		// Returns an empty array rather than null, so callers can iterate without a null check.
		return new TCComponentBOMLine[] {};
	}

    @Override
	public TCComponentItem getItem() throws TCException {
        m_tcLogger.debug("This functionality is not supported for a GDELine");
		return null;
	}

    @Override
	public TCComponentItemRevision getItemRevision() throws TCException {
        m_tcLogger.debug("This functionality is not supported for a GDELine");
		return null;
	}

    @Override
	public TCComponentBOMLine getPackMaster() throws TCException {
        m_tcLogger.debug("This functionality is not supported for a GDELine");
		return null;
	}
	
    @Override
	public boolean hasSubstitutes() {
        m_tcLogger.debug("This functionality is not supported for a GDELine");
		return false;
	}

    @Override
	public  boolean isVariant() {
        m_tcLogger.debug("This functionality is not supported for a GDELine");
		return false;
	}

    public TCComponentGDE getGDE() throws TCException
{
        // The line's object comes from bl_line_object, and the cast requires it to be a
        // TCComponentGDE.
        return (TCComponentGDE)getReferenceProperty("bl_line_object");
    }

	/**
	 * Return the underlying TCComponent for a bom line
	 * 
	 * @return  TCComponent -- base component of this bom line
	 * @exception TCException
	 */
    @Override
	public TCComponent getUnderlyingComponent() throws TCException
	{
		// A GDE line's underlying component is its GDE, not an item revision.
		return getGDE();
	}

    @Override
	public String getWebURL() throws Exception
	{
		// The URL is built for the GDE itself.
		return getSession().createComponentURL(getGDE());
	}

    @Override
	public boolean isGDELine()
	{
		return true;
	}
	
    /*
     * @see com.teamcenter.rac.aif.kernel.InterfaceAIFComponent#getPersistentTarget(com.teamcenter.rac.aif.kernel.InterfaceAIFComponent)
     */
    @Override
	public InterfaceAIFComponent getPersistentTarget (InterfaceAIFComponent targetObject)
		throws TCException
    {
        // Reads the same bl_line_object relation as getGDE. A missing object is reported with the
        // registry message noGDEError.MESSAGE instead of returning null.
        TCComponent gde = this.getRelatedComponent("bl_line_object");
        if(gde == null)
            throw new TCException(Registry.getRegistry(TCComponent.class).getString("noGDEError.MESSAGE"));
        else
        	return gde;
    }

    /**
     * Determine if the item object type of this line is Mci0PMI
     * @return 
     *    true = this line is a PMI line
     *    false = otherwise, or if the type could not be read
     */
	public boolean isLinePMI()
    {
    	boolean isPackedOrPackedMaster = false;
    	try
        {
            // Makes an exact, case-sensitive match on the item object type. A TCException while
            // reading it is logged and yields false.
            if(getTCProperty("bl_item_object_type").getStringValue().compareTo("Mci0PMI") == 0)
            {
                isPackedOrPackedMaster = true;
            }
        }
        catch(TCException tcexception)
        {
        	m_tcLogger.error(tcexception.getLocalizedMessage(), tcexception);
        }
        return isPackedOrPackedMaster;
    }

}
