package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;

import org.apache.log4j.Logger;

/**
 * An InterfaceComponentLine that represents an off-window change.
 *
 *
 */
public class TCComponentBOMLineMarkup extends TCComponentBOMLine implements InterfaceComponentLine
{
    private static final Logger logger = Logger.getLogger(TCComponentBOMLineMarkup.class);
    /**
     * These fields are set only by the setters in this class. There is no constructor here, so
     * each reads null until it is set.
     */
    private TCSession m_session;
    private TCComponentBOMWindow m_window;
    private TCComponent m_markupChange;
    private TCComponentItemRevision m_itemRevision;

    /**
     * Each of these holds the string read from the markup change or passed to a setter.
     * getProperty returns it unchanged, even when it is null.
     */
    private String m_findNumber;
    private String m_quantity;
    private String m_packCount;


    /**
     * InterfaceComponentLine implementation
     * @return the associated TCComponentWindow
     */
    public TCComponentBOMWindow window() { return m_window; }

    /**
     * Set the associated TCComponentBOMWindow.
     *
     * @param window the associated TCComponentBOMWindow
     */
    public void setWindow(TCComponentBOMWindow window) { m_window = window; }

    /**
     * This BOMLineMarkup is from an off window change and therefore will
     * not have a perent.
     *
     * @return true since this component does not have a parent.
     */
    public boolean isOrphan() { return true; }

    /**
     * Returns null.  Off window change instances of TCPRoperty are not
     * supported for a TCComponentBOMLineMarkup.
     *
     * @param soaPropNames the names of requested TCProperties.
     * @return null
     */
    public TCProperty[] getTCProperties(String[] soaPropNames) { return null; }

    /**
     * Returns null.  Off window change instances of TCPRoperty are not
     * supported for a TCComponentBOMLineMarkup.
     *
     * @param soaPropName the names of requested TCProperty.
     * @return null
     */
    public TCProperty getTCProperty(String soaPropName) { return null; }

    /**
     * This method returns the underlying TCComponentItemRevision because there
     * is no TCComponentBOMLine for the off window change.
     *
     * @return the underlying TCComponentItemRevision.
     */
    public TCComponent getUnderlyingComponent()
    {
        // Returns null until setItemRevision has been called.
        return m_itemRevision;
    }

    /**
     * Retrieve properties from either the underlying tc component or the blmarkup change.
     * The valid properties are:
     *   <UL>
     *     <LI>bl_pack_count</LI>
     *     <LI>bl_indented_title</LI>
     *     <LI>bl_formatted_title</LI>
     *     <LI>bl_quantity</LI>
     *     <LI>bl_sequence_no</LI>
     *     <LI>{@link BOMMarkupHelper#BOMLINE_REV_OBJECT_TYPE_PROP}</LI>
     *   </UL>
     *
     * @param propName The property to get
     * @return The property string value.
     * @exception TCException
     */
    public String getProperty(String propName) throws TCException
    {
        // Without an item revision, every property, including the titles, reads as the empty
        // string.
        if (m_itemRevision == null) return "";
        // Both title properties map to the change's bl_line_name. With no markup change, or when
        // that read fails, the title is the empty string.
        if (propName.equals("bl_indented_title") || propName.equals("bl_formatted_title"))
        {
            try
            {
                String blTitle = "";
                if (m_markupChange != null) blTitle = m_markupChange.getProperty("bl_line_name");
                return blTitle;
            }
            catch(TCException te)
            {
            	logger.error(te.getClass().getName(), te);
                return "";
            }
        }
        else if (propName.equals("bl_quantity"))
        {
            // Returns null if neither setMarkupChange nor setQuantityPerOccurrence has set a
            // value, whereas unlisted names give the empty string.
            return m_quantity;
        }
        else if (propName.equals("bl_pack_count"))
        {
            return m_packCount;
        }
        else if (propName.equals("bl_sequence_no"))
        {
            return m_findNumber;
        }
        else if(propName.equals(BOMMarkupHelper.BOMLINE_REV_OBJECT_TYPE_PROP))
        {
            // This is a fixed type name and is not read from m_itemRevision.
            return "ItemRevision";
        }
        // Unlisted names give the empty string rather than an exception.
        return "";
    }

    /**
     * Retrieve properties from either the underlying tc component or the blmarkup change.
     * The valid properties are:
     *   <UL>
     *     <LI>bl_pack_count</LI>
     *     <LI>bl_indented_title</LI>
     *     <LI>bl_formatted_title</LI>
     *     <LI>bl_quantity</LI>
     *     <LI>bl_sequence_no</LI>
     *     <LI>{@link BOMMarkupHelper#BOMLINE_REV_OBJECT_TYPE_PROP}</LI>
     *   </UL>
     *
     * @param propNames The array of property names
     * @return The array of property string values.
     * @exception TCException
     */
    public String[] getProperties(String[] propNames) throws TCException
    {
        if (propNames == null) throw new IllegalArgumentException();

        // The results are index-aligned with propNames.
        String[] propValues = new String[propNames.length];

        for (int i=0; i<propNames.length; i++)
        {
            propValues[i] = getProperty(propNames[i]);
        }

        return propValues;
    }

    /**
     * Get the session associated with this object.
     *
     * @return the session associated with this object.
     */
    public TCSession getSession() { return m_session; }

    /**
     * Set the session associated with this object.
     *
     * @param session the session associated with this object.
     */
    public void setSession(TCSession session) { m_session = session; }

    /**
     * Set the TCComponent markup change.
     *  @param comp markup change
     */
    public void setMarkupChange(TCComponent comp)
    {
        // The change is stored before its properties are read, so getMarkupChange returns it even
        // when a read fails.
        m_markupChange = comp;
        try
        {
            // The reads run in order. If one throws, fields read before it keep their new values
            // and the rest keep their old ones.
            m_quantity = comp.getProperty("bl_quantity");
            m_findNumber = comp.getProperty("bl_sequence_no");
            m_packCount = comp.getProperty("bl_pack_count");
        }
        catch(TCException te)
        {
        	logger.error(te.getClass().getName(), te);
        }
    }

    /**
     * Get the related TCComponents.
     *
     * @param relationName the name of the relation whose secondary objects
     * are returned.
     */
    @SuppressWarnings("deprecation")
	public TCComponent[] getRelatedComponents(String relationName) throws TCException { return null; }

    /**
     * Get the related TCComponent or null.
     *
     * @param relationName the name of the relation whose secondary object
     * is returned.
     * @return the related TCComponent or null.
     */
    public TCComponent getRelatedComponent(String relationName) throws TCException { return null; }

    /**
     * Get the markup change.
     * @return The off window change
     */
    public TCComponent getMarkupChange()
    {
        return m_markupChange;
    }

    /**
     * Always return false because this object will never have children.
     *
     * @return False since this object will never have children.
     */
    public boolean hasChildren()
    {
        return false;
    }

    /**
     * Get the property as an int.
     *
     * @param propName the name of the property.
     */
    public int getIntProperty(String propName) throws TCException { return 0; }

    /**
     * Always returns false.
     *
     * @return False because there are no substitutes for a markup change.
     */
    public boolean hasSubstitutes() { return false; }

    /**
     * Always returns true.  No real datda is cached so we return true.
     *
     * @param soaPropNames the array of property names whose values have been cached.
     * @return True
     */
    public boolean hasTCPropertiesCached(String[] soaPropNames) { return true; }

    /**
     * Doesn't do anything.
     */
    public void refresh() throws TCException { }

    /**
     * Doesn't do anything.  Off window changes can't be packed nor unpacked.
     */
    public void pack() throws TCException { }

    /**
     * Doesn't do anything.  Off window changes can't be packed nor unpacked.
     */
    public void unpack() throws TCException { }

    /**
     * We always return false because off window changes cannot be packed nor unpacked.
     */
    public boolean isPacked()
    {
        return false;
    }

    /**
     * Get the parent.
     *
     * @return the parent line.
     */
    public TCComponentBOMLine parent()
    {
        // m_parent is the inherited field, and this class never assigns it. isOrphan returns true
        // whatever it holds.
        return m_parent;
    }

    /**
     * Get the TCComponentItemRevision associated with this BOMLineMarkup
     * or null if one does not exist.
     */
    public TCComponentItemRevision getItemRevision() throws TCException
    {
        return m_itemRevision;
    }

    /**
     * Set the TCComponentItemRevision associated with this BOMLineMarkup.
     */
    public void setItemRevision(TCComponentItemRevision itemRevision)
    {
        m_itemRevision = itemRevision;
    }

    /**
     * Set find number.
     * @param findNumber the new find number.
     */
    public void setFindNumber( String findNumber ) { m_findNumber = findNumber; }

    /**
     * Get find number.
     *
     * @return find number.
     */
    public String getFindNumber() { return m_findNumber; }

    /**
     * Set quantity per.
     * @param qty the new quantity.
     */
    public void setQuantityPerOccurrence( String qty ) { m_quantity = qty; }

    /**
     * Get quantity per occurrence.
     *
     * @return the new quantity per occurrence
     */
    public String getQuantityPerOccurrence() { return m_quantity; }

    /**
     * Set the pack count.
     * @param packCount the new pack count.
     */
    public void setPackCount( String packCount ) { m_packCount = packCount; }

    /**
     * Get the pack count.
     *
     * @return the new pack count
     */
    public String getPackCount() { return m_packCount; }

    /**
     * We always return true because there is no data cached in the BOMLine.
     */
    public boolean hasPropertiesCached(String[] soaToTcPropNames)
    {
        return true;
    }

    /**
     * We always return false because there is no data cached in the BOMLine.
     */
    public boolean hasGlobalAlternates() { return false; }

    /**
     * We always return false because a markup change cannot be for a VI.
     */
    public boolean isVariant() { return false; }

    /**
     * We always return false because a markup change cannot be for a VI.
     */
    public boolean isItemVi() { return false; }

    /**
     * We always return false because a markup change cannot be for a VI.
     */
    public boolean hasModule() { return false; }

    /**
     * We always return false because an off window change cone cannot have invalid
     * modules since there is no line in the BOM.
     */
    public boolean isPasteAllowed(TCComponent modulDesignItemLine) throws TCException { return false; }

    /**
     * Gets the load state of this line.  Will always be LOADED since it will always
     * refer to on TCComponentItemRevision.
     *
     * @return LOADED since this line has no underlying BOMLine.
     */
    public LoadState loadState()
    {
        return LoadState.LOADED;
    }

    /**
     * Returns the item of the underlying TCComponentItemRevision.
     */
    public TCComponentItem getItem() throws TCException
    {
        // Delegates to the revision given to setItemRevision, so that must have been called first.
        return m_itemRevision.getItem();
    }

    /**
     * Always returns null because this object will never have a pack master.
     *
     * @return null.  Markup changes will never have a pack master.
     */
    public TCComponentBOMLine getPackMaster() throws TCException
    {
        return null;
    }

    /**
     * Since there are no underlying BOMLines, a TCComponentBOMLineMarkup will
     * always return false.
     *
     * @return false
     */
    public boolean isAllHistoryLine() { return false; }

	@Override
	public TCComponentAppearance getProductAppearance() throws TCException {
		// A markup line has no product appearance, so this always returns null.
		return null;
	}
}
