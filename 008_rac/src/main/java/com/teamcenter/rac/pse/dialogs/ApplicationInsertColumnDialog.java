/*
 * Column-chooser dialog that narrows the properties offered for BOM line types to a list read from
 * a preference and loads the initial displayed columns from a chain of preferences. For BOM line
 * types, getDescriptorsOfDisplayableProps uses that list. An empty list posts a message and yields
 * null, and a missing preference falls back to every descriptor of the type; other types use the
 * superclass. loadConfiguration resolves the column preference by falling back through several
 * names, then adds each listed property's description to displayedListModel and refreshes the
 * buttons.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.common.table.InsertColumnDialog;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.model.PropertyDescription;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class ApplicationInsertColumnDialog extends InsertColumnDialog
{
	private static final String BOM_PROPERTIES_FOR_COLUMN_SELECTION_PREFERENCE = "BOM_Properties_For_Column_Selection";
	/**
	 * Static, so it is shared by every instance; once filled it is returned on every later call
	 * and never reread.
	 */
	private static List cachedBomPropertiesSet;

	public ApplicationInsertColumnDialog(Frame parent, TCSession session)
	{
		super(parent, session);

	}

	public ApplicationInsertColumnDialog(Frame parent, TCSession session, final String typeName, String configPrefName, Boolean allowModal, boolean isWSO,
			final List tableComponentList)
	{
		super(parent, session, typeName, configPrefName, allowModal, isWSO, tableComponentList);

	}
	

	/**
	 * Returns null when the preference is missing or empty; that case is not cached, so the
	 * preference is read again on the next call.
	 */
	private List getFilteredPropertyList()
	{
		if(cachedBomPropertiesSet != null) {
			return cachedBomPropertiesSet;
		}
		TCPreferenceService tcPrefService = getSession().getPreferenceService();
		String[] bomPropertiesSetPrefString = tcPrefService.getStringValues(BOM_PROPERTIES_FOR_COLUMN_SELECTION_PREFERENCE);
		if(bomPropertiesSetPrefString != null && bomPropertiesSetPrefString.length > 0) {
			List list1 = Arrays.asList(bomPropertiesSetPrefString);
			List list2 = Arrays.asList(tcPrefService.getStringValues(BOM_PROPERTIES_FOR_COLUMN_SELECTION_PREFERENCE));
			List list3 = Arrays.asList(tcPrefService.getStringValues(BOM_PROPERTIES_FOR_COLUMN_SELECTION_PREFERENCE));
			List list4 = Arrays.asList(tcPrefService.getStringValues(BOM_PROPERTIES_FOR_COLUMN_SELECTION_PREFERENCE));
			
			// The TreeSet sorts the names and drops duplicates, e.g. ["b","a","b"] becomes
			// ["a","b"], before the result is cached.
			Set set = new TreeSet(list3);
			set.retainAll(list2);
			set.retainAll(list4);
			set.retainAll(list1);
			
			Object arr[] = set.toArray();
			List commonPropList = Arrays.asList(arr);
			cachedBomPropertiesSet = commonPropList;
			return commonPropList;
		}
		else {
			return null;
		}
		
	}
	
	@Override
	protected TCPropertyDescriptor[] getDescriptorsOfDisplayableProps(final TCComponentType type)
	{
		
		if(!(type instanceof TCComponentBOMLineType)) {
			return super.getDescriptorsOfDisplayableProps(type);
		}
		List commonList = getFilteredPropertyList();
		if(commonList != null) {
			// An empty list informs the user, restores the default cursor and returns null so no
			// descriptors are offered.
			if(commonList.size() == 0) {
				Registry registry = Registry.getRegistry(this);
				MessageBox.post(parentFrame, registry.getString("emptyColumnSetInfo.MSG"), registry.getString("emptyColumnSetInfo.TITLE"), 2);
				setCursor(Cursor.getDefaultCursor());
				return null;
			}
			// Only descriptors for the listed property names are requested.
			return type.getPropertyDescriptors((String[])(commonList.toArray(new String[commonList.size()])));
		}
		else {
		return type.getPropertyDescriptors();
		}
	}
	

	protected void loadConfiguration(String configName)
	{
		final TCPreferenceService prefService = this.getSession().getPreferenceService();
		String[] columnPrefPschemes = null;
		String prefName;

		if (configName != null)
		{
			// Example: configName "Foo" gives "Foo_ColumnPreferences"; a null configName uses the
			// inherited prefName.
			prefName = new StringBuilder(configName).append("_").append("ColumnPreferences").toString();
		}
		else
		{
			prefName = this.prefName;
		}
		columnPrefPschemes = prefService.getStringValues(prefName);
		if(columnPrefPschemes==null)
		{
			// Fallback chain: typeName_ColumnPreferences, skipped when it equals the name just
			// tried, then TYPENAME_object_columns_shown in upper case; e.g. "Item" tries
			// "Item_ColumnPreferences" then "ITEM_object_columns_shown", with "Folder" used when
			// typeName is empty.
			String prefTypeName = (typeName != null && typeName.length() > 0) ? typeName : "Folder";
			String prefNameCT= new StringBuilder(prefTypeName).append("_").append("ColumnPreferences").toString();
			if(!prefNameCT.equals(prefName)){
			columnPrefPschemes = prefService.getStringValues(prefNameCT);

			}
			if(columnPrefPschemes==null)
			{
				String prefNameShown = new StringBuilder(prefTypeName.toUpperCase()).append("_").append("object_columns_shown").toString();
				columnPrefPschemes = prefService.getStringValues(prefNameShown);
			

				if (columnPrefPschemes == null)
				{
					// With every preference missing the list is empty, so no columns are added and
					// the error names only the first preference tried.
					columnPrefPschemes = new String[0];
					Registry registry = Registry.getRegistry(ApplicationInsertColumnDialog.class);
					Logger.getLogger(ApplicationInsertColumnDialog.class).error(registry.getString("noValueForPreference") + prefName);
				}
			}
		}
		String[] columnPrefNoDots = new String[columnPrefPschemes.length];
		for (int i = 0; i < columnPrefPschemes.length; i++)
		{
			columnPrefNoDots[i] = removeConfigurationName(columnPrefPschemes[i]);
		}

		try
		{
			TCComponentType type;
			if (typeName != null && typeName.length() > 0)
			{
				type = this.getSession().getTypeComponent(typeName);
			}
			else
			{
				type = this.getSession().getTypeComponent("Folder");
			}

			if (columnPrefNoDots != null && columnPrefNoDots.length > 0)
			{
				String longName = "";
				String type_string = "";
				TCComponentType[] subtypes = getSubTypes(type);
				for (int i = 0; i < columnPrefPschemes.length; i++)
				{
					longName = columnPrefPschemes[i];
					String shortname = columnPrefNoDots[i];

					// An entry left unchanged by removeConfigurationName is looked up on the
					// dialog's type; otherwise the text before its first dot names the type to
					// use.
					if (longName.equals(shortname))
					{
						if(!type.isValidPropertyName(shortname)) {
							// Searches subtypes in order and adds the first displayable match
							// only; non-displayable matches are skipped and the search continues.
							for(TCComponentType tempType : subtypes) {
								if(tempType.isValidPropertyName(shortname)) {
									PropertyDescription prop = tempType.getPropDesc(shortname);
									if (prop.isDisplayable())
									{
										displayedListModel.addElement(prop);
										break;
									}
								}
							}
							
						}
						else {
							// Properties valid on the base type are added without the displayable
							// check applied elsewhere.
							displayedListModel.addElement(type.getPropDesc(shortname));
						}
					}
					else
					{
						type_string = longName.substring(0, longName.indexOf("."));
						final TCComponentType otherType = this.getSession().getTypeComponent(type_string);
						if(otherType != null &&  otherType.isValidPropertyName(shortname))
						{
							PropertyDescription prop =otherType.getPropDesc(shortname);
							if (prop.isDisplayable())
							{
								displayedListModel.addElement(prop);
							}
						}
					}
				}
				// Refreshes button state once the displayed list has been filled.
				validateButtons();
			}
		}
		catch (final Exception e)
		{
			// Any failure is logged, and columns added before it stay in displayedListModel.
			final Logger logger = Logger.getLogger(ApplicationInsertColumnDialog.class);
			logger.error(e.getLocalizedMessage(), e);
		}

	}



}
