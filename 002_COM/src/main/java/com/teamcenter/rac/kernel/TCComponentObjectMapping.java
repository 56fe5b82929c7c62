/*
 * Object mapping component whose properties and relations are read and written by name. The public
 * constants hold those names, though the methods use the same strings as literals. Single-target
 * relations are set with add and read with getRelatedComponent. The mapped key and mapped property
 * lists are added to and removed from one at a time, read back as typed arrays, and cleared by
 * setting an empty relation. The three flags are logical TCProperty values. The query statement,
 * the form type relation and the key info are handled by TCComponentObjectMappingType. toString
 * builds a "source.table" label from the data source and the first mapped key, and caches it once
 * both reads succeed.
 */
package com.teamcenter.rac.kernel;

public class TCComponentObjectMapping extends TCComponent
{

	/**
	 * Set by toString only after the data source name and the first key's table name were both
	 * read. Nothing here clears it, so later changes to the source or the keys do not show in
	 * toString.
	 */
	private String cachedCompositeName;
	
	public static final String PROP_ITEMTYPE = "itemtype";

	public static final String PROP_DATA_SOURCE = "data_source";

	public static final String PROP_PERSISTENT = "persistent";

	public static final String PROP_RELATED_TO_ITEM = "related_to_item";

	public static final String PROP_UPDATE_ON_SAVE = "update_on_save";

	public static final String PROP_STORE_PROCEDURE = "store_procedure";

	public static final String PROP_MAPPED_PROPS = "mapped_props";

	public static final String PROP_MAPPED_KEYS = "mapped_keys";

	public static final String PROP_EXATT_ITEM = "exatt_item";

	public static final String PROP_EXATT_ITEM_REV = "exatt_item_rev";

	public static final String PROP_EXATT_ITEM_DESC = "exatt_item_desc";

	public static final String PROP_EXATT_ITEM_NAME = "exatt_item_name";

	public void setDataSource(TCComponentExternalDataSource dataSource) throws TCException
	{
		add("data_source", dataSource);
	}

	public TCComponentExternalDataSource getDataSource() throws TCException
	{
		return (TCComponentExternalDataSource)getRelatedComponent("data_source");
	}

	/**
	 * Static helper that returns the given component's UID; a null component throws
	 * NullPointerException from the call.
	 */
	public static String getObjectUid(TCComponent component)
	{
		return component.getUid();
	}

	/**
	 * When the component has no "persistent" property the value is dropped with no error; the same
	 * holds for the other two flag setters.
	 */
	public void setPersistentFlag(boolean persistantFlag) throws TCException
	{
		TCProperty property = getTCProperty("persistent");
		if(property != null)
			property.setLogicalValue(persistantFlag);
	}
	
	public boolean getPersistentFlag() throws TCException
	{
		return getTCProperty("persistent").getLogicalValue();
	}
	
	public void setRelatedToItemFlag(boolean relatedToItemFlag) throws TCException
	{
		TCProperty property = getTCProperty("related_to_item");
		if(property != null)
			property.setLogicalValue(relatedToItemFlag);
	}

	public boolean getRelatedToItemFlag() throws TCException
	{
		return getTCProperty("related_to_item").getLogicalValue();
	}
	
	public void setUpdateOnSaveFlag(boolean updateOnSaveFlag) throws TCException
	{
		TCProperty property = getTCProperty("update_on_save");
		if(property != null)
			property.setLogicalValue(updateOnSaveFlag);
	}

	public boolean getUpdataOnSaveFlag() throws TCException
	{
		return getTCProperty("update_on_save").getLogicalValue();
	}
	
	/**
	 * Set through add on the named relation and read back through getRelatedComponent; the other
	 * ExtAttr setters and getters work the same way with their own names.
	 */
	public void setExtAttrItem(TCComponentExternalAttribute catf) throws TCException
	{
		add("exatt_item", catf);
	}
	public TCComponentExternalAttribute getExtAttrItem() throws TCException
	{
		return (TCComponentExternalAttribute)getRelatedComponent("exatt_item");
	}
	
	public void setExtAttrItemRev(TCComponentExternalAttribute catf) throws TCException
	{
		add("exatt_item_rev", catf);
	}
	
	public TCComponentExternalAttribute getExtAttrItemRev() throws TCException
	{
		return (TCComponentExternalAttribute)getRelatedComponent("exatt_item_rev");
	}

	public void setExtAttrItemName(TCComponentExternalAttribute ExcAttItemName) throws TCException
	{
		add("exatt_item_name", ExcAttItemName);
	}
	
	public TCComponentExternalAttribute getExtAttrItemName() throws TCException
	{
		return (TCComponentExternalAttribute)getRelatedComponent("exatt_item_name");
	}

	/**
	 * Unlike the other ExtAttr setters this relation holds an item type and not an external
	 * attribute, and getExtAttrItemType casts it back to that type.
	 */
	public void setExtAttrItemType(TCComponentItemType ExcAttItemType) throws TCException
	{
		add("itemtype", ExcAttItemType);
	}
	
	public TCComponentItemType getExtAttrItemType() throws TCException
	{
		return (TCComponentItemType)getRelatedComponent("itemtype");
	}

	public void setExtAttrItemDesc(TCComponentExternalAttribute ExcAttItemDesc) throws TCException
	{
		add("exatt_item_desc", ExcAttItemDesc);
	}
	
	public TCComponentExternalAttribute getExtAttrItemDesc() throws TCException
	{
		return (TCComponentExternalAttribute)getRelatedComponent("exatt_item_desc");
	}
	
	/**
	 * The statement is built by the type component for this mapping; nothing is cached here.
	 */
	public String getQueryStmt() throws TCException
	{
		TCComponentObjectMappingType mappingType =
			(TCComponentObjectMappingType)getTypeComponent();
		return mappingType.getQueryStmt(this);
	}
	
	public void addMappedKey(TCComponentExternalAttribute keys) throws TCException
	{
		add("mapped_keys", keys);
	}

	public void removeMappedKey(TCComponentExternalAttribute keys) throws TCException
	{
		remove("mapped_keys", keys);
	}

	/**
	 * Copies the relation into a typed array. An empty relation gives an empty array, and a
	 * related component of another class makes the cast throw ClassCastException.
	 */
	public TCComponentExternalAttribute[] getMappedKeys()throws TCException
	{
		TCComponent related[] = getRelatedComponents("mapped_keys");
		TCComponentExternalAttribute mappedKeys[] = new TCComponentExternalAttribute[related.length];
		for(int i = 0; i < related.length; i++)
			mappedKeys[i] = (TCComponentExternalAttribute)related[i];

		return mappedKeys;
	}
	
	/**
	 * Setting an empty array replaces the whole relation, which removes every key at once without
	 * a remove call for each.
	 */
	public void clearMappedKeys() throws TCException
	{
		setRelated("mapped_keys", new TCComponent[0]);
	}
	
	public void addMappedProp(TCComponentMappedProperty mappedprops) throws TCException
	{
		add("mapped_props", mappedprops);
	}
	
	public void removeMappedProp(TCComponentMappedProperty mappedprops) throws TCException
	{
		remove("mapped_props", mappedprops);
	}
	
	/**
	 * Same typed copy as getMappedKeys, applied to the mapped property relation.
	 */
	public TCComponentMappedProperty[] getMappedProps() throws TCException{
		TCComponentMappedProperty propertys = null;
		TCComponent related[] = getRelatedComponents("mapped_props");
		TCComponentMappedProperty mappedProps[] = new TCComponentMappedProperty[related.length];
		for(int i = 0; i < related.length; i++)
			mappedProps[i] = (TCComponentMappedProperty)related[i];

		return mappedProps;
	}	

	public void clearMappedProps() throws TCException
	{
		setRelated("mapped_props", new TCComponent[0]);
	}
	
	/**
	 * The type component sets up the relation between this mapping and the given form type.
	 */
	public void relateToFormType(TCComponentType formType) throws TCException
	{
		TCComponentObjectMappingType mappingType =
			(TCComponentObjectMappingType)getTypeComponent();
		mappingType.relateToFormType(this,formType);
	}

	/**
	 * The form, the key attributes and the criteria strings are passed together to the type
	 * component, which applies them to this mapping.
	 */
	public void setKeysInfo( TCComponentForm form_in, TCComponentExternalAttribute[] keys_in,String[] criteria_in ) throws TCException{
		TCComponentObjectMappingType mappingType =
			(TCComponentObjectMappingType)getTypeComponent();
		
		mappingType.setKeysInfo(this, form_in, keys_in, criteria_in );
	}

	/**
	 * Produces "<data source name>.<table name of first mapped key>". For example, source "ERP"
	 * with a first key on table "PARTS" gives "ERP.PARTS", and every later call returns that
	 * cached string.
	 */
	public String toString() {
		if( cachedCompositeName != null ) {
			return cachedCompositeName;
		}
		else {
			String tableAndDb = "";
			// A TCException returns what was built so far without caching it. That is "" when the
			// data source lookup failed, or the source name alone when the key lookup failed. A null
			// data source raises a runtime exception that is not caught here, and nothing is cached.
			// An empty key list returns the source name alone, and nothing is cached.
			try {
				TCComponentExternalDataSource dataSource = getDataSource();
				tableAndDb = dataSource.getName();
				TCComponentExternalAttribute[] keys = getMappedKeys();
				if( keys.length == 0 ) {
					return tableAndDb;
				}
				// Only the first key's table name is used; the tables of any other keys do not
				// appear in the label.
				tableAndDb = tableAndDb + "." + keys[0].getTableName();

			} catch (TCException e) {
				return tableAndDb;
			}
			// The label is cached only here, once the source name and the first key's table were
			// both read without an exception.
			cachedCompositeName = tableAndDb;
			return tableAndDb;
		}
	}

}
