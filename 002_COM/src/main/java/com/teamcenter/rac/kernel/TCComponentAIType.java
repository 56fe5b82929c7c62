package com.teamcenter.rac.kernel;

/**
 *  Represents a Teamcenter Application Interface Type component.
 *  @see TCComponentAITypeType
 */
public class TCComponentAIType extends TCComponent
{
    public TCComponentAIType()
    {
    }

    /**
     *  Sets the name for this Application Interface Type component.
     */
    public void setName( String s) throws TCException
    {
        setProperty( "name", s);
    }

    /**
     *  Returns the name for this Application Interface Type component.
     *  @return Application Interface Type name.
     */
    public String getName() throws TCException
    {
        return getProperty("name");
    }

    /**
     *  Sets the description for this Application Interface Type component.
     *  The special value "Team$_%Center" is stored as a single blank.
     */
    public void setDescription( String s) throws TCException
    {
        // The comparison is exact and case-sensitive. A null description throws
        // NullPointerException here instead of clearing the property.
        if(s.compareTo("Team$_%Center") == 0)
        {
            setProperty("desc", " ");
            return;
        } else
        {
            setProperty("desc", s);
            return;
        }
    }

    /**
     *  Returns the description for this Application Interface Type component.
     *  @return Application Interface Type description.
     */
    public String getDescription() throws TCException
    {
        return getProperty("desc");
    }

    /**
     *  Returns the application (TCComponentTool) to use for the objects of this Application Interface Type.
     *  @return Application for objects of this Application Interface Type, or null if the property is missing.
     */
	public TCComponentTool getTool() throws TCException
    {
        // Unlike the other getters, this one re-reads the property on every call and overwrites
        // the cached handle. setTool then reuses that handle.
        tool = getTCProperty("tool");
        if(tool == null)
            return null;
        else
            return (TCComponentTool)tool.getReferenceValue();
    }

    /**
     *  Sets the application (TCComponentTool) to use for the objects of this Application Interface Type.
     */
	public void setTool(TCComponentTool tcComponentTool2) throws TCException
    {
        if(tool == null)
            tool = getTCProperty("tool");
        tool.setReferenceValue(tcComponentTool2);
    }

    /**
     *  Returns the transfer mode to use when importing this application's objects to Teamcenter.
     *  @return import transfer mode.
     */
	public TCComponent getImportTransferMode() throws TCException
    {
        // Each property handle is fetched on first use and kept in its field for the life of this
        // object. Later gets and sets go through the same handle.
        if(tm_import == null)
            tm_import = getTCProperty("tm_import");
        return tm_import.getReferenceValue();
    }

    /**
     *  Sets the transfer mode to use when importing this application's objects to Teamcenter.
     */
	public void setImportTransferMode(TCComponent tcComponent2) throws TCException
    {
        if(tm_import == null)
            tm_import = getTCProperty("tm_import");
        tm_import.setReferenceValue(tcComponent2);
    }

    /**
     *  Returns the transfer mode to use when exporting this application's objects from Teamcenter.
     *  @return export transfer mode.
     */
	public TCComponent getExportTransferMode() throws TCException
    {
        if(tm_export == null)
            tm_export = getTCProperty("tm_export");
        return tm_export.getReferenceValue();
    }

    /**
     *  Sets the transfer mode to use when exporting this application's objects from Teamcenter.
     */
	public void setExportTransferMode(TCComponent tcComponent2)
        throws TCException
    {
        if(tm_export == null)
            tm_export = getTCProperty("tm_export");
        tm_export.setReferenceValue(tcComponent2);
    }

    /**
     *  Sets the list of valid view types for this Application Interface Type. A null list is ignored.
     */
	public void setValidViewTypes(TCComponentViewType avcomponentviewtype[])
        throws TCException
    {
        // Only null is ignored. An empty array is passed on and replaces the stored list with an
        // empty one.
        if(avcomponentviewtype == null)
            return;
        if(view_types == null)
            view_types = getTCProperty("viewTypes");
        view_types.setReferenceValueArray(avcomponentviewtype);
    }

    /**
     *  Returns the list of valid view types for this Application Interface Type.
     *  @return valid view types, or null if there are none.
     */
	public TCComponentViewType[] getValidViewTypes() throws TCException
    {
        if(view_types == null)
            view_types = getTCProperty("viewTypes");
        TCComponent atccomponent[] = view_types.getReferenceValueArray();
        TCComponentViewType aview_type[] = null;
        // A null array and an empty array both give null, never a zero-length array, so callers
        // must check for null.
        if(atccomponent != null && atccomponent.length > 0)
        {
            aview_type = new TCComponentViewType[atccomponent.length];
            for(int i = 0; i < atccomponent.length; i++)
                aview_type[i] = (TCComponentViewType)atccomponent[i];

        }
        return aview_type;
    }

    /**
     *  Sets the list of valid object types for this Application Interface Type. A null list is ignored.
     */
	public void setValidObjectTypes(TCComponentType[] tcComponentType2) throws TCException
    {
        if(tcComponentType2 == null)
            return;
        if(object_types == null)
            object_types = getTCProperty("objectTypes");
        object_types.setReferenceValueArray(tcComponentType2);
    }

    /**
     *  Returns the list of valid object types for this Application Interface Type.
     *  @return valid object types, or null if there are none.
     */
	public TCComponentType[] getValidObjectTypes() throws TCException
    {
        if(object_types == null)
            object_types = getTCProperty("objectTypes");
        TCComponent atccomponent[] = object_types.getReferenceValueArray();

        // As with view types, both a missing list and an empty list return null.
        if(atccomponent != null && atccomponent.length > 0)
        {
            TCComponentType aobject_type[] = new TCComponentType[atccomponent.length];
            for(int i = 0; i < atccomponent.length; i++)
                aobject_type[i] = (TCComponentType)atccomponent[i];

            return aobject_type;
        } else
        {
            return null;
        }
    }

    /**
     *  Returns the value of the "isICrequired" flag.
     *  @return true if an IC is required.
     */
	public boolean getICFlag()throws TCException
    {
        if(ic_flag == null)
            ic_flag = getTCProperty("isICrequired");
        return ic_flag.getLogicalValue();
    }

    /**
     *  Sets the value of the "isICrequired" flag.
     */
	public void setICFlag(boolean icFlag) throws TCException
    {
        if(ic_flag == null)
            ic_flag = getTCProperty("isICrequired");
        ic_flag.setLogicalValue(icFlag);
    }

    /**
     *  Returns the value of the "isUsedForIDC" flag.
     *  @return true if this Application Interface Type is used for IDC.
     */
	public boolean getISUsedForIDCFlag()throws TCException
    {
        if(is_used_for_idc == null)
            is_used_for_idc = getTCProperty("isUsedForIDC");
        return is_used_for_idc.getLogicalValue();
    }

    /**
     *  Sets the value of the "isUsedForIDC" flag.
     */
	public void setIsUsedForIDCFlag(boolean usedForIDC) throws TCException
    {
        if(is_used_for_idc == null)
            is_used_for_idc = getTCProperty("isUsedForIDC");
        is_used_for_idc.setLogicalValue(usedForIDC);
    }

    /**
     * Cached TCProperty handles, all null until the matching getter or setter first runs.
     */
    private TCProperty tool;

    private TCProperty tm_export;

    private TCProperty tm_import;

    private TCProperty view_types;

    private TCProperty object_types;

    private TCProperty ic_flag;

    private TCProperty is_used_for_idc;
}
