/*
 * Caches business object type information and favorite type display names for a session, and
 * forwards related preference changes to registered listeners. getInstance creates one shared
 * instance on the first call and registers it with that session's preference service; later calls
 * return the same instance whatever session they pass. loadDisplayableTypes builds the type list
 * once, from subtypes of the base types plus WorkspaceObject and Dataset entries. The name lookups
 * scan that list. Favorite display names are cached until the favorites preference changes, which
 * also notifies listeners.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class BusObjTypesLoader implements PropertyChangeListener
{

	/**
	 * Codes passed to each listener's stateChanged to say which preference changed.
	 */
	public final static int							FAVORITE_BUSOBJ_TYPES	= 0;

	public final static int							DEFAULT_BUSOBJ_TYPE		= 1;

	public final static int							BUSOBJ_SCOPE			= 2;

	protected final Registry						r						= Registry.getRegistry(AbstractPreferencesPanel.class);

	public static final String						FAVORITE_BO_SEARCH_PFEF	= "Favorite_Business_Objects_To_Search";

	/**
	 * Used as the fallback when the favorites preference yields no value.
	 */
	public static final String[]					DEFAULT_FAVORITE_BO_SEARCH =
																				   {
			"Item",
			"ItemRevision",
			"Dataset",
			"WorkspaceObject" };

	public static final String						DEFAULT_BO_TYPE_PREF	= "Default_Business_Object_To_Search";

	public static final String						BUS_OBJ_FILTER			= "Searchable_Business_Objects";

	public static final String						DEFAULT_BO_SEARCH_VALUE	= "Item";

	public static final String						BASE_TYPE				= "WorkspaceObject";

	public static String							FAVORITE_BO_TYPES		= "Favorite_BO_TYPES";

	private final TCSession							m_session;

	private String[]								m_baseTypes;

	private static BusObjTypesLoader				m_instance;

	private List<DisplayTypeInfo>					m_types;

	private List<BusObjTypeLoaderStateChangeListener>			m_listeners;

	private List<String>							m_favoriteTypeDisplayNames;

	private static final Logger						logger					= Logger.getLogger(BusObjTypesLoader.class);

	private BusObjTypesLoader(final TCSession session)
	{
		m_session = session;
		// Registering here is what lets propertyChange see preference updates for this session.
		m_session.getPreferenceService().addPropertyChangeListener(this);

		// m_baseTypes is still null at this point, so this stores {"WorkspaceObject"}.
		m_baseTypes = getBaseTypes();
	}

	public static BusObjTypesLoader getInstance(final TCSession session)
	{
		// The session argument is used only when the instance is first created.
		if (m_instance == null)
		{
			m_instance = new BusObjTypesLoader(session);
		}

		return m_instance;
	}

	public String getTypeName(final String displayName)
	{
		// Returns the internal name of the first entry whose display name matches, or null if none
		// does.
		final List<DisplayTypeInfo> types = loadDisplayableTypes();
		for (DisplayTypeInfo typeInfo : types)
		{
			if (typeInfo.getDisplayTypeName().equals(displayName))
				return typeInfo.getTypeName();
		}

		return null;
	}

	public List<DisplayTypeInfo> getFilteredDisplayableTypes()
	{
		final SearchPreferenceService appDefaults = SearchPreferenceService.getInstance();

		final String[] scopes = appDefaults.getBusinessObjectSearchScope();
		final List<DisplayTypeInfo> tmpTypes = loadDisplayableTypes();
		// With no scope, or only WorkspaceObject, the cached list itself is returned, so changes a
		// caller makes to it alter the cache.
		if (scopes == null || scopes.length == 0 || (scopes.length == 1 && scopes[0].equals("WorkspaceObject")))
		{
			return tmpTypes;
		}

		final List<DisplayTypeInfo> types = new ArrayList<DisplayTypeInfo>();
		for (DisplayTypeInfo type : tmpTypes)
		{
			// Example: with scopes {"Item"}, a type whose hierarchy contains "Item" is kept and a
			// Dataset entry is dropped.
			if (isChildOf(type, scopes))
			{
				types.add(type);
			}
		}

		return types;
	}

	private boolean isChildOf(final DisplayTypeInfo type, final String[] scopes)
	{
		// Entries without a hierarchy never pass a scope filter. This includes the WorkspaceObject
		// entry added below, whose hierarchy is null.
		final String[] hierarchyNames = type.getHierarchy();
		if (hierarchyNames == null)
		{
			return false;
		}

		int hierarchyLen = hierarchyNames.length;
		// Any hierarchy entry matching any scope returns true, so the scan order does not change
		// the result.
		for (int i = hierarchyLen - 1; i >= 0; i--)
		{
			for (int j = 0; j < scopes.length; j++)
			{
				if (hierarchyNames[i].equals(scopes[j]))
				{
					return true;
				}
			}
		}

		return false;
	}

	public List<DisplayTypeInfo> loadDisplayableTypes()
	{

		// Built once and never cleared by this class, so propertyChange does not refresh the type
		// list. If the try block fails, the entries loaded so far are kept.
		if (m_types == null)
		{
			m_types = new ArrayList<DisplayTypeInfo>(0);
			m_types = TCUtilities.getSubTypeNamesWithDisplayInfo(getBaseTypes());

			try
			{
				final String[] baseType = new String[]
				{ "WorkspaceObject", "Dataset" };
				final TCComponentType[] tcTypes = m_session.getTypeService().getTypeComponents(baseType);
				if (tcTypes != null && tcTypes.length > 0)
				{
					for (final TCComponentType type : tcTypes)
					{
						String[] hiariceArray = null;
						// Only Dataset gets a hierarchy, which lets it pass a Dataset or
						// WorkspaceObject scope in isChildOf.
						if (type.getTypeName().equals("Dataset"))
							hiariceArray = new String[]
							{ "WorkspaceObject", "Dataset" };
						final DisplayTypeInfo typeItem = new DisplayTypeInfo(type.getTypeName(), type.getDisplayTypeName(), hiariceArray);

						m_types.add(typeItem);
					}
				}
			}
			catch (final Exception ex)
			{
				logger.error(ex.getLocalizedMessage(), ex);
			}
		}
		return m_types;
	}

	/**
	 * (non-Javadoc) returns an array of base types. Defaults to
	 * WorkspaceObject
	 * @return
	 */
	public String[] getBaseTypes()
	{
		if (m_baseTypes == null || m_baseTypes.length == 0)
		{
			m_baseTypes = new String[]
			{ "WorkspaceObject" };
		}

		return m_baseTypes;
	}

	public String[] getFavoriteTypeDisplayNames()
	{
		// Rebuilt only after propertyChange resets the cache to null.
		if (m_favoriteTypeDisplayNames == null)
		{
			m_favoriteTypeDisplayNames = new ArrayList<String>();
			final String[] favIntTypes = m_session.getPreferenceService().getStringArray(1, FAVORITE_BO_SEARCH_PFEF,
					DEFAULT_FAVORITE_BO_SEARCH);

			if (favIntTypes != null && favIntTypes.length > 0)
			{
				for (int i = 0; i < favIntTypes.length; i++)
				{
					final DisplayTypeInfo typeInfo = getDisplayTypeInfo(favIntTypes[i]);
					// Names that do not resolve are logged and skipped, so the result can be
					// shorter than the preference list.
					if (typeInfo != null)
					{
						m_favoriteTypeDisplayNames.add(typeInfo.getDisplayTypeName());
					}
					else
					{
						logger.warn(r.getStringWithSubstitution("invalidBO.MSG", favIntTypes[i]));
					}
				}
			}
		}

		// Each call returns a new array, so callers cannot alter the cache through it.
		final String[] favTypes = new String[m_favoriteTypeDisplayNames.size()];
		m_favoriteTypeDisplayNames.toArray(favTypes);

		return favTypes;
	}

	public String getTypeDisplayName(final String internalTypeName)
	{
		final DisplayTypeInfo typeInfo = getDisplayTypeInfo(internalTypeName);
		if (typeInfo == null)
		{
			logger.warn(r.getStringWithSubstitution("invalidBO.MSG", internalTypeName));
		}
		// Unknown internal names are logged and yield null.
		return (typeInfo != null) ? typeInfo.getDisplayTypeName() : null;
	}

	private DisplayTypeInfo getDisplayTypeInfo(final String intName)
	{
		final List<DisplayTypeInfo> types = loadDisplayableTypes();
		for (DisplayTypeInfo typeInfo : types)
		{
			if (typeInfo.getTypeName().equals(intName))
				return typeInfo;
		}
		return null;
	}

	public String getDefaultBOsearch()
	{
		final TCPreferenceService preferenceService = m_session.getPreferenceService();
		String boSearch = preferenceService.getString(1, DEFAULT_BO_TYPE_PREF);
		// A missing or empty preference falls back to "Item".
		if (boSearch == null || boSearch.length() == 0)
			boSearch = DEFAULT_BO_SEARCH_VALUE;

		return boSearch;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt)
	{
		final String propName = evt.getPropertyName();
		if (FAVORITE_BO_SEARCH_PFEF.equals(propName))
		{
			// The cache is cleared before notifying, so listeners that ask for favorites get names
			// rebuilt from the new value.
			m_favoriteTypeDisplayNames = null;
			notifyStateChange(FAVORITE_BUSOBJ_TYPES);
		}
		else if (BUS_OBJ_FILTER.equals(propName))
		{
			notifyStateChange(BUSOBJ_SCOPE);
		}
	}

	private void notifyStateChange(final int prefChanged)
	{
		// No listener has registered yet, so there is nothing to notify.
		if (m_listeners == null)
			return;

		for (Iterator<BusObjTypeLoaderStateChangeListener> i = m_listeners.iterator(); i.hasNext();)
		{
			final BusObjTypeLoaderStateChangeListener listener = i.next();
			listener.stateChanged(prefChanged);
		}
	}

	public void addStateChangeListener(final BusObjTypeLoaderStateChangeListener listener)
	{
		// Created on the first registration. Duplicates are not checked, so a listener added twice
		// is notified twice.
		if (m_listeners == null)
			m_listeners = new ArrayList<BusObjTypeLoaderStateChangeListener>();

		m_listeners.add(listener);
	}

	public void removeStateChangeListener(final BusObjTypeLoaderStateChangeListener listener)
	{
		if (m_listeners == null)
			return;

		// Removes one occurrence. Removing before any add does nothing.
		m_listeners.remove(listener);
	}

}
