/*
 * Saves, lists and deletes named table column configurations, which are kept as Teamcenter
 * preferences. Each configuration is one entry in a list preference (SavedColumnConfigurations, or
 * a prefixed variant) plus three preferences named after the configuration: a description, the
 * column list and the column widths. getAllColConfigNames reads the list at the user, role, group
 * and overlay locations into two static caches. One cache maps each name to whether the current
 * user may overwrite it; the other maps legacy scopes 1 to 4 to the names held there.
 * saveColumnConfig refreshes those caches before deciding, while deleteColumnConfig edits the
 * cached lists directly, so it depends on an earlier refresh for the same list preference.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.administration.PreferenceManagementService;
import com.teamcenter.services.rac.administration._2012_09.PreferenceManagement;
import com.teamcenter.services.rac.core.SessionService;
import com.teamcenter.services.rac.core._2006_03.Session;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ColumnConfiguration {
  /**
   * Non-global callers pass a prefix, and the list preference becomes prefix + "_" + this name.
   * For example, the prefix "Search" gives Search_SavedColumnConfigurations.
   */
  public static final String SAVED_COL_CONFIGS = "SavedColumnConfigurations";
  public static final String DESC = "_DESC";
  public static final String SHOWN_COLS_PREF = "_ColumnPreferences";
  public static final String SHOWN_COL_WIDTHS_PREF = "_ColumnWidthPreferences";
  public static final String DEBUG_STRING = "insertcolumn";
  /**
   * Maps each configuration name to whether it may be overwritten, and is rebuilt by each
   * getAllColConfigNames call. A false value makes saveColumnConfig refuse with an admin error.
   * When a name appears at several locations the last put wins, and overlay and group entries are
   * put after user and role entries.
   */
  private static final HashMap<String, Boolean> m_colConfigNameMap = new HashMap<String, Boolean>();
  /**
   * Maps a legacy scope number to the names held there: 1 is user, 2 role, 3 group and 4 the
   * overlay location. The lists are mutable and are edited in place by save and delete. Keys 3 and
   * 4 are absent when the group lookup failed.
   */
  private static final HashMap<Integer, List<String>> m_colConfigScopeAndNameMap = new HashMap<Integer, List<String>>();

  /**
   * Stores or overwrites colConfigName at the legacy scope given. The list passed on is the
   * current list for that scope, with the name appended when it is new, so other entries at that
   * scope are kept. It returns without writing when the name is marked false or when the
   * confirmation dialog returns 1.
   */
  public static void saveColumnConfig(String colConfigName, String description, String[] columns, String[] columnWidths, String savedColumnsPrefName,
      boolean isGlobal, int scope, Frame parent) throws TCException {
    String savedPrefName = "SavedColumnConfigurations";
    if (!isGlobal && savedColumnsPrefName != null && !savedColumnsPrefName.isEmpty()) {
      savedPrefName = savedColumnsPrefName + "_" + "SavedColumnConfigurations";
    }
    Registry r = Registry.getRegistry(ColumnConfiguration.class);
    String[] colConfigNames = null;
    // Refreshes both static caches from the server for this list preference, because the checks
    // below read them.
    getAllColConfigNames(savedPrefName);
    // An empty name map means no location holds any name yet, so the list is just the new name.
    // For example, saving "Compact" when nothing is stored writes ["Compact"].
    if (m_colConfigNameMap.isEmpty()) {
      colConfigNames = new String[] { colConfigName };
      List<String> colscofigList = new ArrayList<String>();
      colscofigList.add(colConfigName);
      m_colConfigScopeAndNameMap.put(Integer.valueOf(scope), colscofigList);
    } else {
      if (m_colConfigNameMap.containsKey(colConfigName)) {
        // False is set for group or overlay names the user lacks rights to change, so the
        // overwrite is refused here.
        if (!m_colConfigNameMap.get(colConfigName).booleanValue()) {
          MessageBox.post(r.getString("AdminConfigurationError.MSG"), r.getString("AdminConfigurationError.TITLE"), 3);
          return;
        }
        int result = ConfirmationDialog.post(parent, r.getString("overwriteConfigurationWarn.TITLE"), r.getString("overwriteConfigurationWarn.MSG"));
        // A dialog result of 1 leaves everything unchanged.
        if (result == 1) {
          return;
        }
        colConfigNames = new String[m_colConfigNameMap.size()];
        // Overwriting resubmits the current list for the chosen scope, adding the name when it is
        // held only at another scope.
        List<String> origConfigNames = m_colConfigScopeAndNameMap.get(Integer.valueOf(scope));
        if (origConfigNames != null && !origConfigNames.contains(colConfigName)) {
          origConfigNames.add(colConfigName);
        }
        colConfigNames = origConfigNames.<String>toArray(new String[origConfigNames.size()]);
      } else {
        // A new name is appended to the cached list for the scope, so the cache already holds it
        // after the write. For example, scope 1 holding [A, B] with name C writes [A, B, C]. With
        // no cached list for the scope, colConfigNames stays null.
        List<String> origConfigNames = m_colConfigScopeAndNameMap.get(Integer.valueOf(scope));
        if (origConfigNames != null) {
          origConfigNames.add(colConfigName);
          colConfigNames = origConfigNames.<String>toArray(new String[0]);
        }
      }
    }
    // Writes the name list and the three per-configuration preferences at the scope's location.
    createOrUpdateColumnConfigurationPreferences(savedPrefName, colConfigNames, colConfigName, description, columns, columnWidths, scope);
  }
  
  /**
   * Removes colConfigName from every cached scope list that holds it, rewriting or dropping the
   * list preference at each such location. It then deletes the three per-configuration preferences
   * through the preference management service. The scope lists are taken from the cache as last
   * filled by getAllColConfigNames, not from a fresh read.
   */
  public static void deleteColumnConfig(String colConfigName, String savedColumnsPrefName, boolean isGlobal) throws TCException {
    String savedPrefName = "SavedColumnConfigurations";
    if (!isGlobal && savedColumnsPrefName != null && !savedColumnsPrefName.isEmpty()) {
      savedPrefName = savedColumnsPrefName + "_" + "SavedColumnConfigurations";
    }
    TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
    // i ends as the highest scope (1 to 4) where the name was found, and it picks the single
    // location used for the per-configuration deletion below. If the name is found at no scope, i
    // stays 0.
    int i = 0;
    List<String> userColConfig = m_colConfigScopeAndNameMap.get(Integer.valueOf(1));
    List<String> roleColConfig = m_colConfigScopeAndNameMap.get(Integer.valueOf(2));
    List<String> groupColConfig = m_colConfigScopeAndNameMap.get(Integer.valueOf(3));
    List<String> siteColConfig = m_colConfigScopeAndNameMap.get(Integer.valueOf(4));
    TCPreferenceService.TCPreferenceLocation location = null;
    // Each block removes the name from the cached list in place, keeping the cache in step with
    // what is written. A list left empty removes the preference instance at that location instead
    // of storing an empty value.
    if (userColConfig != null && !userColConfig.isEmpty() && userColConfig.contains(colConfigName)) {
      i = 1;
      location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(i);
      if (userColConfig.remove(colConfigName)) {
        if (userColConfig.isEmpty()) {
          prefService.removePreferenceInstanceAtLocation(location, savedPrefName);
        } else {
          prefService.setStringValuesAtLocation(savedPrefName, userColConfig.toArray(new String[userColConfig.size()]), location);
        } 
      }
    } 
    if (roleColConfig != null && !roleColConfig.isEmpty() && roleColConfig.contains(colConfigName)) {
      i = 2;
      location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(i);
      if (roleColConfig.remove(colConfigName)) {
        if (roleColConfig.isEmpty()) {
          prefService.removePreferenceInstanceAtLocation(location, savedPrefName);
        } else {
          prefService.setStringValuesAtLocation(savedPrefName, roleColConfig.toArray(new String[roleColConfig.size()]), location);
        } 
      }
    } 
    if (groupColConfig != null && !groupColConfig.isEmpty() && groupColConfig.contains(colConfigName)) {
      i = 3;
      location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(i);
      if (groupColConfig.remove(colConfigName)) {
        if (groupColConfig.isEmpty()) {
          prefService.removePreferenceInstanceAtLocation(location, savedPrefName);
        } else {
          prefService.setStringValuesAtLocation(savedPrefName, groupColConfig.toArray(new String[groupColConfig.size()]), location);
        } 
      }
    } 
    if (siteColConfig != null && !siteColConfig.isEmpty() && siteColConfig.contains(colConfigName)) {
      i = 4;
      location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(i);
      if (siteColConfig.remove(colConfigName)) {
        if (siteColConfig.isEmpty()) {
          prefService.removePreferenceInstanceAtLocation(location, savedPrefName);
        } else {
          prefService.setStringValuesAtLocation(savedPrefName, siteColConfig.toArray(new String[siteColConfig.size()]), location);
        } 
      }
    } 
    // The name is dropped from the name map in every case, even when no scope list held it.
    m_colConfigNameMap.remove(colConfigName);
    int marker = 0;
    // These are the three per-configuration names, for example Compact_DESC,
    // Compact_ColumnPreferences and Compact_ColumnWidthPreferences. They carry no list prefix, so
    // configurations with the same name under different list preferences share them.
    String[] listOfCustomisedPref = new String[3];
    listOfCustomisedPref[marker++] = colConfigName + "_DESC";
    listOfCustomisedPref[marker++] = colConfigName + "_ColumnPreferences";
    listOfCustomisedPref[marker++] = colConfigName + "_ColumnWidthPreferences";
    try {
      PreferenceManagementService preferenceService = PreferenceManagementService.getService((TCSession)Activator.getDefault().getSession());
      PreferenceManagement.PreferencesAtLocationIn[] input = new PreferenceManagement.PreferencesAtLocationIn[1];
      input[0] = new PreferenceManagement.PreferencesAtLocationIn();
      input[0].location = new PreferenceManagement.PreferenceLocation();
      // Only location i is targeted. A name stored at both user and group has its
      // per-configuration preferences deleted at the group location alone.
      input[0].location.location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(i).convertLocation();
      input[0].preferenceNames = listOfCustomisedPref;
      // The response goes through SoaUtil.checkPartialErrors. Any exception from this block is
      // logged and shown, not thrown to the caller, and refresh runs only when nothing failed
      // before it.
      SoaUtil.checkPartialErrors(preferenceService.deletePreferencesAtLocations(input));
      prefService.refresh();
    } catch (Exception e) {
      Logger.getLogger(ColumnConfiguration.class).error(e.getLocalizedMessage(), e);
      MessageBox.post(e);
    } 
  }
  
  /**
   * Returns the stored configuration names and, as a side effect, refreshes both caches for the
   * same list preference. A prefixed list is read with getStringArray at legacy scope 0, while the
   * global list is read at legacy location 0.
   */
  public static String[] getConfigNames(String savedColumnsPrefName, boolean isGlobal) {
    TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
    String[] configName = null;
    if (!isGlobal && savedColumnsPrefName != null && !savedColumnsPrefName.isEmpty()) {
      String savedPrefName = savedColumnsPrefName + "_" + "SavedColumnConfigurations";
      getAllColConfigNames(savedPrefName);
      configName = prefService.getStringArray(0, savedPrefName);
    } else {
      configName = prefService.getStringValuesAtLocation("SavedColumnConfigurations", TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(0));
      getAllColConfigNames("SavedColumnConfigurations");
    } 
    return configName;
  }
  
  public static String getConfigDescription(String colConfig) {
    TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
    // The description is read from colConfig + "_DESC" without naming a location.
    String configDesc = prefService.getStringValue(colConfig + "_DESC");
    return configDesc;
  }
  
  /**
   * Rebuilds both caches for the list preference "name" from the user, role, group and overlay
   * locations, reading the values for the "Teamcenter" context. A location with no preference
   * object contributes nothing.
   */
  public static void getAllColConfigNames(String name) {
    TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
    String[] userColConfigNames = null;
    String[] roleColConfigNames = null;
    String[] groupColConfigNames = null;
    String[] siteColConfigNames = null;
    PreferenceObject prefObject = prefService.getPreferenceObjectAtLocation(name, TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
    if (prefObject != null)
      userColConfigNames = prefObject.getContextValues("Teamcenter"); 
    prefObject = prefService.getPreferenceObjectAtLocation(name, TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION);
    if (prefObject != null)
      roleColConfigNames = prefObject.getContextValues("Teamcenter"); 
    prefObject = prefService.getPreferenceObjectAtLocation(name, TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION);
    if (prefObject != null)
      groupColConfigNames = prefObject.getContextValues("Teamcenter"); 
    prefObject = prefService.getPreferenceObjectAtLocation(name, TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION);
    if (prefObject != null)
      siteColConfigNames = prefObject.getContextValues("Teamcenter"); 
    // m_colConfigNameMap is cleared first, so names read for an earlier preference name do not
    // stay in it.
    m_colConfigNameMap.clear();
    List<String> userColConfig = new ArrayList<String>();
    if (userColConfigNames != null && userColConfigNames.length > 0)
      for (int i = 0; i < userColConfigNames.length; i++) {
        m_colConfigNameMap.put(userColConfigNames[i], Boolean.valueOf(true));
        userColConfig.add(userColConfigNames[i]);
      }  
    // Key 1 is always replaced, with an empty list when the user location holds nothing. Key 2 is
    // handled the same way below.
    m_colConfigScopeAndNameMap.put(Integer.valueOf(1), userColConfig);
    List<String> roleColConfig = new ArrayList<String>();
    if (roleColConfigNames != null && roleColConfigNames.length > 0)
      for (int i = 0; i < roleColConfigNames.length; i++) {
        m_colConfigNameMap.put(roleColConfigNames[i], Boolean.valueOf(true));
        roleColConfig.add(roleColConfigNames[i]);
      }  
    m_colConfigScopeAndNameMap.put(Integer.valueOf(2), roleColConfig);
    try {
      TCSession session = (TCSession)Activator.getDefault().getSession();
      // Group administration is decided from the memberships returned by the session service: any
      // member whose getPriv is set marks the user as a group administrator.
      Session.GetGroupMembershipResponse metaresp = SessionService.getService(session).getGroupMembership();
      TCComponentGroup group = session.getCurrentGroup();
      TCComponentGroupMember[] groupmember = metaresp.groupMembers;
      boolean isGroupAdmin = false;
      if (groupmember != null && groupmember.length > 0) {
        TCComponentGroupMember[] members;
        int j = (members = groupmember).length;
        byte b = 0;
        while (b < j) {
          TCComponentGroupMember mem = members[b];
          if (mem.getPriv()) {
            isGroupAdmin = true;
            break;
          } 
          b++;
        } 
      } 
      List<String> siteColconfig = new ArrayList<String>();
      List<String> groupColconfig = new ArrayList<String>();
      // The DBA check uses the session's current group and takes precedence over group
      // administration, making both group and overlay names overwritable.
      if (group.isDBA()) {
        if (siteColConfigNames != null && siteColConfigNames.length > 0)
          for (int i = 0; i < siteColConfigNames.length; i++) {
            m_colConfigNameMap.put(siteColConfigNames[i], Boolean.valueOf(true));
            siteColconfig.add(siteColConfigNames[i]);
          }  
        if (groupColConfigNames != null && groupColConfigNames.length > 0)
          for (int i = 0; i < groupColConfigNames.length; i++) {
            groupColconfig.add(groupColConfigNames[i]);
            m_colConfigNameMap.put(groupColConfigNames[i], Boolean.valueOf(true));
          }  
      } else if (isGroupAdmin) {
        // Group administrators may overwrite group entries but not overlay ones.
        if (siteColConfigNames != null && siteColConfigNames.length > 0)
          for (int i = 0; i < siteColConfigNames.length; i++) {
            // Overlay names are put after user and role names, so a name saved at both user and
            // overlay ends false. saveColumnConfig then refuses to overwrite it.
            m_colConfigNameMap.put(siteColConfigNames[i], Boolean.valueOf(false));
            siteColconfig.add(siteColConfigNames[i]);
          }  
        if (groupColConfigNames != null && groupColConfigNames.length > 0)
          for (int i = 0; i < groupColConfigNames.length; i++) {
            groupColconfig.add(groupColConfigNames[i]);
            m_colConfigNameMap.put(groupColConfigNames[i], Boolean.valueOf(true));
          }  
      } else {
        // Other users may overwrite neither overlay nor group entries.
        if (siteColConfigNames != null && siteColConfigNames.length > 0)
          for (int i = 0; i < siteColConfigNames.length; i++) {
            m_colConfigNameMap.put(siteColConfigNames[i], Boolean.valueOf(false));
            siteColconfig.add(siteColConfigNames[i]);
          }  
        if (groupColConfigNames != null && groupColConfigNames.length > 0)
          for (int i = 0; i < groupColConfigNames.length; i++) {
            m_colConfigNameMap.put(groupColConfigNames[i], Boolean.valueOf(false));
            groupColconfig.add(groupColConfigNames[i]);
          }  
      } 
      m_colConfigScopeAndNameMap.put(Integer.valueOf(3), groupColconfig);
      m_colConfigScopeAndNameMap.put(Integer.valueOf(4), siteColconfig);
    } catch (Exception e) {
      // On any failure in the block, keys 3 and 4 are removed, while keys 1 and 2 and any names
      // already put stay. A later save at scope 3 or 4 then finds no cached list.
      m_colConfigScopeAndNameMap.remove(Integer.valueOf(3));
      m_colConfigScopeAndNameMap.remove(Integer.valueOf(4));
      Logger.getLogger(ColumnConfiguration.class).error(e.getLocalizedMessage(), e);
    } 
  }
  
  /**
   * Returns the live static map, not a copy; it changes on the next refresh, save or delete.
   */
  public static Map<String, Boolean> getColumnConfigNames() {
    return m_colConfigNameMap;
  }
  
  /**
   * Returns the live static map. Save and delete edit its lists in place.
   */
  public static Map<Integer, List<String>> getColumnConfigScopeAndNames() {
    return m_colConfigScopeAndNameMap;
  }
  
  /**
   * Writes four preferences at the location for scope: the name list under "name", then the
   * description, column list and width list named from colConfigName. Each entry's fields sit at
   * the same index across the parallel arrays, 0 to 3.
   */
  private static void createOrUpdateColumnConfigurationPreferences(String name, String[] colName, String colConfigName, String description, String[] columns, String[] columnWidth, int scope) {
    Registry registry = Registry.getRegistry(TCPreferenceService.class);
    int count = 0;
    int size = 4;
    int marker = 0;
    String[] names = new String[size];
    TCPreferenceService.TCPreferenceProtectionScope[] protectionScopes = new TCPreferenceService.TCPreferenceProtectionScope[size];
    String[] descriptions = new String[size];
    String[] categories = new String[size];
    TCPreferenceService.TCPreferenceType[] types = new TCPreferenceService.TCPreferenceType[size];
    boolean[] isEnvEnabled = new boolean[size];
    boolean[] isProtected = new boolean[size];
    String[] protectionScopeRefs = new String[size];
    TCPreferenceService.TCPreferenceLocation[] locations = new TCPreferenceService.TCPreferenceLocation[size];
    String[][] values = new String[size][];
    // Index 0 is the list of configuration names.
    names[marker] = name;
    protectionScopes[marker] = TCPreferenceService.TCPreferenceProtectionScope.convertProtectionScope(1);
    locations[marker] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
    descriptions[marker] = registry.getString("InternalPreference.Description");
    categories[marker] = registry.getString("InternalPreference.Category");
    types[marker] = TCPreferenceService.TCPreferenceType.STRING_TYPE;
    isEnvEnabled[marker] = true;
    isProtected[marker] = false;
    protectionScopeRefs[marker] = "";
    values[marker] = colName;
    marker++;
    // Index 1 holds the single description value.
    names[marker] = colConfigName + "_DESC";
    protectionScopes[marker] = TCPreferenceService.TCPreferenceProtectionScope.convertProtectionScope(scope);
    locations[marker] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
    descriptions[marker] = registry.getString("InternalPreference.Description");
    categories[marker] = registry.getString("InternalPreference.Category");
    types[marker] = TCPreferenceService.TCPreferenceType.STRING_TYPE;
    isEnvEnabled[marker] = false;
    isProtected[marker] = false;
    protectionScopeRefs[marker] = "";
    values[marker] = new String[] { description };
    marker++;
    // Index 2 holds the column list.
    names[marker] = colConfigName + "_ColumnPreferences";
    protectionScopes[marker] = TCPreferenceService.TCPreferenceProtectionScope.convertProtectionScope(scope);
    locations[marker] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
    descriptions[marker] = registry.getString("InternalPreference.Description");
    categories[marker] = registry.getString("InternalPreference.Category");
    types[marker] = TCPreferenceService.TCPreferenceType.STRING_TYPE;
    isEnvEnabled[marker] = true;
    isProtected[marker] = false;
    protectionScopeRefs[marker] = "";
    values[marker] = columns;
    marker++;
    // Index 3 holds the column widths.
    names[marker] = colConfigName + "_ColumnWidthPreferences";
    protectionScopes[marker] = TCPreferenceService.TCPreferenceProtectionScope.convertProtectionScope(scope);
    locations[marker] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
    descriptions[marker] = registry.getString("InternalPreference.Description");
    categories[marker] = registry.getString("InternalPreference.Category");
    types[marker] = TCPreferenceService.TCPreferenceType.STRING_TYPE;
    isEnvEnabled[marker] = true;
    isProtected[marker] = false;
    protectionScopeRefs[marker] = "";
    // Without widths, each column gets "15"; for example, three columns give [15, 15, 15].
    // columns.length is read here, so columns must be non-null when no widths are given.
    if (columnWidth == null) {
      String[] strValue = new String[columns.length];
      for (int k = 0; k < columns.length; k++)
        strValue[k] = "15"; 
      values[marker] = strValue;
    } else {
      values[marker] = columnWidth;
    } 
    TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
    try {
      TCSession session = (TCSession)Activator.getDefault().getSession();
      count = 0;
      // marker is 3 after the four entries, so the inclusive bound writes indices 0 to 3. An
      // exception stops the loop, leaving later entries unwritten, and is logged and shown instead
      // of thrown.
      while (count <= marker) {
        // A preference whose definition already exists is written directly at its location.
        if (prefService.isDefinitionExistForPreference(names[count])) {
          prefService.setStringValuesAtLocation(names[count], values[count], locations[count]);
        } else if (names[count].endsWith("SavedColumnConfigurations")) {
          prefService.setStringValues(names[count], values[count]);
          if (!locations[count].equals(TCPreferenceService.TCPreferenceLocation.USER_LOCATION)) {
            prefService.setStringValuesAtLocation(names[count], values[count], locations[count]);
            prefService.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION, names[count]);
          } 
        } else {
          prefService.setStringValuesAtLocation(names[count], values[count], locations[count]);
        } 
        count++;
      } 
    } catch (Exception e) {
      Logger.getLogger(ColumnConfiguration.class).error(e.getLocalizedMessage(), e);
      MessageBox.post(e);
    } 
    // With the "insertcolumn" debug switch on, this prints the name list and the description, then
    // values[2] and values[3], which are the column and width lists (length 4 minus 2 and minus
    // 1).
    if (Debug.isOn("insertcolumn")) {
      DebugUtilities.printArray("SaveColumnConfig:", colName, false);
      Debug.println(colConfigName + "_DESC" + " = " + description);
      DebugUtilities.printArray(colConfigName + "_ColumnPreferences", values[values.length - 2], false);
      DebugUtilities.printArray(colConfigName + "_ColumnWidthPreferences", values[values.length - 1], false);
    } 
  }
}
