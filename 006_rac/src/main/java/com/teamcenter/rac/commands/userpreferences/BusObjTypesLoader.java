/*
 * Loads and caches the business object types that can be searched in a session and translates
 * between internal and display type names, including the favorite types and the default search
 * type. The shared instance is created on the first getInstance call and registers itself with the
 * session's preference service. A change to the favorites preference clears the cached favorite
 * display names and notifies state listeners with code 0. A change to the searchable-objects
 * preference notifies them with code 2. The type list is built once by loadDisplayableTypes, and
 * every lookup scans it in order.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BusObjTypesLoader implements PropertyChangeListener {
	public static final int FAVORITE_BUSOBJ_TYPES = 0;

	public static final int DEFAULT_BUSOBJ_TYPE = 1;

	public static final int BUSOBJ_SCOPE = 2;

	protected final Registry r = Registry.getRegistry(AbstractPreferencesPanel.class);

	public static final String FAVORITE_BO_SEARCH_PFEF = "Favorite_Business_Objects_To_Search";

	public static final String[] DEFAULT_FAVORITE_BO_SEARCH = { "Item", "ItemRevision", "Dataset", "WorkspaceObject" };

	public static final String DEFAULT_BO_TYPE_PREF = "Default_Business_Object_To_Search";

	public static final String BUS_OBJ_FILTER = "Searchable_Business_Objects";

	public static final String DEFAULT_BO_SEARCH_VALUE = "Item";

	public static final String BASE_TYPE = "WorkspaceObject";

	public static String FAVORITE_BO_TYPES = "Favorite_BO_TYPES";

	private static BusObjTypesLoader m_instance = null;

	private final TCSession m_session;

	private List<DisplayTypeInfo> m_types;

	private List<BusObjTypeLoaderStateChangeListener> m_listeners;

	private String[] m_baseTypes;

	private List<String> m_favoriteTypeDisplayNames;

	private static final Logger logger = Logger.getLogger(BusObjTypesLoader.class);

	private BusObjTypesLoader(TCSession session) {
		m_session = session;
		m_session.getPreferenceService().addPropertyChangeListener(this);
		m_baseTypes = getBaseTypes();
	}

	/**
	 * The session passed on the first call is kept; later calls get the same instance, whatever
	 * session they pass.
	 */
	public static BusObjTypesLoader getInstance(TCSession session) {
		if (m_instance == null) {
			m_instance = new BusObjTypesLoader(session);
		}
		return m_instance;
	}

	/**
	 * Returns the internal name of the first cached type whose display name matches, or null when
	 * none matches.
	 */
	public String getTypeName(String s) {
		for (DisplayTypeInfo info : loadDisplayableTypes()) {
			if (info.getDisplayTypeName().equals(s))
				return info.getTypeName();
		}
		return null;
	}

	/**
	 * A null or empty scope, or a scope of just "WorkspaceObject", means no narrowing, and the
	 * cached list itself is returned. For example, scope {"Item"} keeps only types whose hierarchy
	 * contains "Item".
	 */
	public List<DisplayTypeInfo> getFilteredDisplayableTypes() {
		String[] scope = SearchPreferenceService.getInstance().getBusinessObjectSearchScope();
		List<DisplayTypeInfo> displayableTypes = loadDisplayableTypes();
		if (scope != null && scope.length != 0
				&& (scope.length != 1 || !scope[0].equals("WorkspaceObject"))) {
			List<DisplayTypeInfo> filteredTypes = new ArrayList<DisplayTypeInfo>();
			for (DisplayTypeInfo type : displayableTypes) {
				if (isChildOf(type, scope)) {
					filteredTypes.add(type);
				}
			}
			return filteredTypes;
		}

		return displayableTypes;
	}

	/**
	 * True when any hierarchy entry equals any scope entry. A type with a null hierarchy, such as
	 * the WorkspaceObject entry added in loadDisplayableTypes, never matches.
	 */
	private boolean isChildOf(DisplayTypeInfo type, String[] scope) {
		String[] hierarchy = type.getHierarchy();

		if (hierarchy == null) {
			return false;
		}
		for (int i = hierarchy.length - 1; i >= 0; --i) {
			for (int j = 0; j < scope.length; ++j) {
				if (hierarchy[i].equals(scope[j])) {
					return true;
				}
			}
		}
		return false;
	}

	public List<DisplayTypeInfo> loadDisplayableTypes() {
		if (m_types == null) {
			m_types = new ArrayList<DisplayTypeInfo>(0);
			m_types = TCUtilities.getSubTypeNamesWithDisplayInfo(getBaseTypes());
			try {
				// also add WorkspaceObject and Dataset themselves
				String[] strTypesComponent = { "WorkspaceObject", "Dataset" };
				TCComponentType[] typeComponents = m_session.getTypeService().getTypeComponents(strTypesComponent);
				if (typeComponents != null && typeComponents.length > 0) {
					for (TCComponentType typeComponent : typeComponents) {
						String[] hierarchy = null;
						if (typeComponent.getTypeName().equals("Dataset")) {
							hierarchy = new String[] { "WorkspaceObject", "Dataset" };
						}
						DisplayTypeInfo keyInfo = new DisplayTypeInfo(typeComponent.getTypeName(),
								typeComponent.getDisplayTypeName(), hierarchy);
						m_types.add(keyInfo);
					}
				}
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}

		}
		return m_types;
	}

	/**
	 * Falls back to the single type "WorkspaceObject" when no base types are set; the constructor
	 * stores this result.
	 */
	public String[] getBaseTypes() {
		if (m_baseTypes == null || m_baseTypes.length == 0) {
			m_baseTypes = new String[] { BASE_TYPE };
		}
		return m_baseTypes;
	}

	public String[] getFavoriteTypeDisplayNames() {
		// Built once from the preference in scope 1, defaulting to the four listed types, and
		// rebuilt only after propertyChange clears it. Names not found among the loaded types are
		// logged and skipped.
		if (m_favoriteTypeDisplayNames == null) {
			m_favoriteTypeDisplayNames = new ArrayList<String>();
			String[] favorites = m_session.getPreferenceService().getStringArray(1, FAVORITE_BO_SEARCH_PFEF,
					DEFAULT_FAVORITE_BO_SEARCH);
			if (favorites != null && favorites.length > 0) {
				for (int i = 0; i < favorites.length; i++) {
					DisplayTypeInfo favoriteInfo = getDisplayTypeInfo(favorites[i]);
					if (favoriteInfo != null) {
						m_favoriteTypeDisplayNames.add(favoriteInfo.getDisplayTypeName());
					} else {
						logger.warn(r.getStringWithSubstitution("invalidBO.MSG", new String[] { favorites[i] }));
					}
				}
			}
		}
		// A new array is returned on each call, so callers cannot change the cached list.
		String[] results = new String[m_favoriteTypeDisplayNames.size()];
		m_favoriteTypeDisplayNames.toArray(results);
		return results;
	}

	/**
	 * Logs a warning and returns null for names not among the loaded types.
	 */
	public String getTypeDisplayName(String internalTypeName) {
		DisplayTypeInfo favoriteInfo = getDisplayTypeInfo(internalTypeName);
		if (favoriteInfo == null) {
			logger.warn(r.getStringWithSubstitution("invalidBO.MSG", new String[] { internalTypeName }));
		}
		return favoriteInfo != null ? favoriteInfo.getDisplayTypeName() : null;
	}

	private DisplayTypeInfo getDisplayTypeInfo(String internalTypeName) {
		for (DisplayTypeInfo info : loadDisplayableTypes()) {
			if (info.getTypeName().equals(internalTypeName))
				return info;
		}
		return null;
	}

	public String getDefaultBOsearch() {

		// A missing or empty preference falls back to "Item".
		String defValue = m_session.getPreferenceService().getString(1, DEFAULT_BO_TYPE_PREF);
		if (defValue == null || defValue.length() == 0) {
			defValue = DEFAULT_BO_SEARCH_VALUE;
		}

		return defValue;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();

		// Other preference names are ignored. Code 2 clears nothing, because the type list is
		// cached separately.
		if (FAVORITE_BO_SEARCH_PFEF.equals(propertyName)) {
			m_favoriteTypeDisplayNames = null;
			notifyStateChange(0);

		} else if (BUS_OBJ_FILTER.equals(propertyName)) {
			notifyStateChange(2);
		}
	}

	/**
	 * Listeners are called synchronously, in the order they were added.
	 */
	private void notifyStateChange(int status) {
		if (m_listeners == null) {
			return;
		}
		for (BusObjTypeLoaderStateChangeListener listener : m_listeners) {
			listener.stateChanged(status);
		}
	}

	/**
	 * The same listener may be added twice; a removal takes out only its first occurrence.
	 */
	public void addStateChangeListener(BusObjTypeLoaderStateChangeListener listener) {
		if (m_listeners == null) {
			m_listeners = new ArrayList<BusObjTypeLoaderStateChangeListener>();
		}
		m_listeners.add(listener);
	}

	public void removeStateChangeListener(BusObjTypeLoaderStateChangeListener listener) {
		if (m_listeners != null)
			m_listeners.remove(listener);
	}
}
