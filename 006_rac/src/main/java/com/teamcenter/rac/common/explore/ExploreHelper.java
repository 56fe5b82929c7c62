/*
 * Converts explore rules, which are pairs of an object type and a relation, between the "Selection
 * Criteria" preference, explore table rows and lists of DisplayTypeInfo. The write path stores
 * each rule as its type name, ten spaces and its relation name. The read path splits those
 * strings, resolves display names in one batch for types and one for relations, and pairs the
 * results by index. A static cache holds the subtypes of POM_object and ImanRelation, filled by
 * the first call to getAllTypesAndRelations. Small helpers build DisplayTypeInfo from component
 * contexts and test whether a rule list holds a type, or a type and relation.
 */
package com.teamcenter.rac.common.explore;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2013_05.DataManagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ExploreHelper
{
  private static Logger m_logger = Logger.getLogger(ExploreHelper.class);

  public static final String PREF_SELECTION_CRITERIA = "Selection Criteria";
  public static final String SPACES_FOR_USER_PREFERENCES = "          ";
  public static final String ANY = "Any";
  public static final String TYPE_POM_OBJECT = "POM_object";
  public static final String TYPE_IMAN_RELATION = "ImanRelation";
  /**
   * Map from base type name to its subtypes with display info, shared by every caller and session;
   * it is only assigned in getAllTypesAndRelations.
   */
  private static Map<String, List<DisplayTypeInfo>> m_allTypesAndRelations = null;
  /**
   * Resolved once at class load from the explore registry, falling back to "Any" when the key is
   * absent; used as the display name of every "Any" entry.
   */
  private static final String ANY_DISPLAY_NAME = Registry.getRegistry("com.teamcenter.rac.common.explore.explore").getString("anyTypeOrRelation", "Any");

  /**
   * A null session returns without touching the preference, and a null or empty list clears it by
   * writing null. Pairs with missing info, empty names or an excluded type name are dropped, so if
   * every pair is dropped an empty array is written rather than null. Example: type "Item" with
   * relation "Any" is stored as "Item", ten spaces, "Any".
   */
  public static void setExplorePreferenceData(TCSession session, List<TypeRelationSetting> settings, List<String> excludedTypeNames)
    throws TCException
  {
    if (session == null) {
      return;
    }

    TCPreferenceService preferenceService = session.getPreferenceService();

    if ((settings != null) && (!settings.isEmpty()))
    {
      ArrayList<String> values = new ArrayList<String>(0);

      for (TypeRelationSetting setting : settings)
      {
        if ((setting.getTypeDisplayTypeInfo() == null) || (setting.getRelationDisplayTypeInfo() == null))
          continue;
        String typeName = setting.getTypeDisplayTypeInfo().getTypeName();
        String relationName = setting.getRelationDisplayTypeInfo().getTypeName();
        if ((typeName == null) || (typeName.isEmpty()) || (relationName == null) || (relationName.isEmpty()))
          continue;
        if ((excludedTypeNames != null) && (excludedTypeNames.contains(typeName)))
          continue;
        // The separator must stay exactly ten spaces, because getExplorePreferenceData splits at
        // the first such run and skips ten characters.
        values.add(typeName + "          " + relationName);
      }

      if (isDebugOnForExploreOrDelete()) {
        DebugUtilities.printCollection("SetPref: ", values, false);
      }
      preferenceService.setStringValues("Selection Criteria", values.toArray(new String[values.size()]));
    }
    else {
      preferenceService.setStringValues("Selection Criteria", null);
    }
  }

  /**
   * Needs a non-null session. Returns an empty list when the preference has no values, and
   * otherwise only the rules whose type and relation both resolve.
   */
  public static List<TypeRelationSetting> getExplorePreferenceData(TCSession session) throws TCException
  {
    ArrayList<TypeRelationSetting> settings = new ArrayList<TypeRelationSetting>(0);

    String[] values = session.getPreferenceService().getStringValues("Selection Criteria");
    if ((values != null) && (values.length > 0)) {
      if (isDebugOnForExploreOrDelete()) {
        DebugUtilities.printArray("ReadRef: ", values, false);
      }

      List<String> typeNames = new ArrayList<String>(0);
      List<String> relationNames = new ArrayList<String>(0);
      int index = 0;
      for (String value : values) {
        // An index below 1 means there is no separator, or the type part is empty, so the value is
        // skipped. Example: "Item" plus ten spaces plus "IMAN_reference" gives index 4, type
        // "Item", and substring(14) gives "IMAN_reference".
        index = value.indexOf("          ");
        if (index < 1)
          continue;
        String typeName = value.substring(0, index);
        String relationName = value.substring(index + 10);
        if ((typeName == null) || (typeName.isEmpty()) || (relationName == null) || (relationName.isEmpty()))
          continue;
        typeNames.add(typeName);
        relationNames.add(relationName);
      }

      if ((!typeNames.isEmpty()) && (!relationNames.isEmpty())) {
        String[] typeNameArray = typeNames.toArray(new String[typeNames.size()]);
        String[] relationNameArray = relationNames.toArray(new String[relationNames.size()]);

        // Both helpers return one entry per input name, in input order, with null for a name they
        // cannot resolve, so index j in each list refers to the same stored value.
        List<DisplayTypeInfo> typeInfos = getDisplayTypeInfoList(session, typeNameArray);
        List<DisplayTypeInfo> relationInfos = getRelationDisplayTypeInfoList(session, relationNameArray);

        if (typeInfos.size() == relationInfos.size())
        {
          for (int j = 0; j < typeInfos.size(); j++) {
            DisplayTypeInfo typeInfo = typeInfos.get(j);
            DisplayTypeInfo relationInfo = relationInfos.get(j);
            // A null here means the type or relation was not found or not localized, and only that
            // rule is dropped.
            if ((typeInfo == null) || (relationInfo == null))
              continue;
            TypeRelationSetting setting = new TypeRelationSetting(typeInfo, relationInfo);
            settings.add(setting);
          }
        }

      }

    }

    return settings;
  }

  /**
   * Collects one entry per distinct context name among the AIFComponentContext objects and ignores
   * other objects. The first context seen with a name supplies the display name. Duplicates are
   * found by a linear scan, so the cost grows with the square of the number of distinct names.
   */
  public static List<DisplayTypeInfo> getPseudoFolderDisplayTypeInfoList(Object[] objects)
  {
    ArrayList<DisplayTypeInfo> infos = new ArrayList<DisplayTypeInfo>(0);
    if ((objects != null) && (objects.length > 0)) {
      boolean found = false;
      for (Object object : objects) {
        if (object instanceof AIFComponentContext) {
          found = false;
          AIFComponentContext context = (AIFComponentContext)object;
          String contextName = context.getContext().toString();
          for (DisplayTypeInfo existing : infos)
          {
            if (existing.getTypeName().equals(contextName)) {
              found = true;
              break;
            }
          }

          if (!found)
          {
            DisplayTypeInfo info = new DisplayTypeInfo(contextName, context.getContextDisplayName().toString(), null);

            infos.add(info);
          }
        }
      }
    }

    return infos;
  }

  /**
   * The array must not be null. The result matches the input element by element: a null or empty
   * name gives null, "Any" gives a fresh Any entry, and a name that the type service does not
   * return gives null through the map miss.
   */
  public static List<DisplayTypeInfo> getDisplayTypeInfoList(TCSession session, String[] typeNames)
    throws TCException
  {
    ArrayList<String> realTypeNames = new ArrayList<String>();
    for (int i = 0; i < typeNames.length; i++) {
      // "Any" is a placeholder rather than a real type, so it is kept out of the type service
      // lookup and handled when the result is built.
      if ((typeNames[i] == null) || (typeNames[i].isEmpty()) || (typeNames[i].equals("Any")))
      {
        continue;
      }

      realTypeNames.add(typeNames[i]);
    }

    String[] realTypeNameArray = realTypeNames.toArray(new String[realTypeNames.size()]);

    // All real names are resolved in a single call. Entries are keyed by the type name each
    // component reports, so duplicate inputs share one entry.
    TCComponentType[] types = session.getTypeService().getTypeComponents(realTypeNameArray);

    HashMap<String, DisplayTypeInfo> infoByName = new HashMap<String, DisplayTypeInfo>();

    for (TCComponentType type : types) {
      String typeName = type.getTypeName();
      String displayTypeName = type.getDisplayTypeName();

      infoByName.put(typeName, new DisplayTypeInfo(typeName, displayTypeName, null));
    }

    List<DisplayTypeInfo> result = new ArrayList<DisplayTypeInfo>(0);
    for (String typeName : typeNames) {
      if ((typeName == null) || (typeName.isEmpty())) {
        result.add(null);
      }
      else if (typeName.equals("Any")) {
        result.add(new DisplayTypeInfo("Any", ANY_DISPLAY_NAME, null));
      }
      else {
        result.add(infoByName.get(typeName));
      }
    }

    return result;
  }

  /**
   * Mirrors getDisplayTypeInfoList, except that display names come from
   * TCUtilities.getLocalizedValues and a null or empty array yields an empty list.
   */
  public static List<DisplayTypeInfo> getRelationDisplayTypeInfoList(TCSession session, String[] relationNames)
  {
    List<DisplayTypeInfo> result = new ArrayList<DisplayTypeInfo>(0);
    if ((relationNames != null) && (relationNames.length > 0))
    {
      ArrayList<String> realRelationNames = new ArrayList<String>();
      for (int i = 0; i < relationNames.length; i++) {
        if ((relationNames[i] == null) || (relationNames[i].isEmpty()) || (relationNames[i].equals("Any")))
        {
          continue;
        }

        realRelationNames.add(relationNames[i]);
      }

      Map<String, DisplayTypeInfo> infoByName = new HashMap<String, DisplayTypeInfo>(0);

      if (!realRelationNames.isEmpty()) {
        String[] realRelationNameArray = realRelationNames.toArray(new String[realRelationNames.size()]);
        String[] localizedValues = TCUtilities.getLocalizedValues(realRelationNameArray);
        // If the localized array is missing or its length differs, positions cannot be matched, so
        // the map stays empty and every real relation name resolves to null.
        if ((localizedValues != null) && (localizedValues.length == realRelationNameArray.length)) {
          for (int j = 0; j < realRelationNameArray.length; j++) {
            DisplayTypeInfo info = new DisplayTypeInfo(realRelationNameArray[j], localizedValues[j], null);
            infoByName.put(info.getTypeName(), info);
          }
        }

      }

      for (String relationName : relationNames) {
        if ((relationName == null) || (relationName.isEmpty())) {
          result.add(null);
        }
        else if (relationName.equals("Any")) {
          result.add(new DisplayTypeInfo("Any", ANY_DISPLAY_NAME, null));
        }
        else {
          result.add(infoByName.get(relationName));
        }
      }
    }
    return result;
  }

  /**
   * Returns null for a null context or for a component that is not a TCComponent. Otherwise it
   * uses the component's internal and display type names.
   */
  public static DisplayTypeInfo getDisplayTypeInfoForObject(AIFComponentContext context)
  {
    DisplayTypeInfo info = null;
    if ((context != null) && (context.getComponent() instanceof TCComponent)) {
      TCComponent component = (TCComponent)context.getComponent();

      info = new DisplayTypeInfo(component.getType(), component.getDisplayType(), null);
    }

    return info;
  }

  /**
   * The relation name is qualified with the parent's type when there is a parent, for example
   * parent type "Folder" and context "contents" give "Folder.contents".
   * stripTypeNameFromRelationName removes that prefix again when matching.
   */
  public static DisplayTypeInfo getRelationDisplayTypeInfoForObject(AIFComponentContext context)
  {
    DisplayTypeInfo info = null;
    if (context != null)
    {
      String relationName = context.getContext().toString();

      if (context.getParentComponent() != null) {
        relationName = context.getParentComponent().getType() + "." + relationName;
      }

      String displayName = context.getContextDisplayName().toString();

      info = new DisplayTypeInfo(relationName, displayName, null);
    }

    return info;
  }

  /**
   * Appends to the caller's lists without clearing them, so a second call on the same lists adds
   * duplicates. Null lists return before the cache is loaded.
   */
  public static void getAllTypesAndRelations(TCSession session, List<DisplayTypeInfo> types, List<DisplayTypeInfo> relations, boolean addAny)
  {
    if ((types == null) || (relations == null)) {
      return;
    }

    // An empty map is treated like an unloaded one, so the server lookup runs again.
    if ((m_allTypesAndRelations == null) || (m_allTypesAndRelations.isEmpty()))
    {
      DataManagement.SubTypeNamesInput[] inputs = new DataManagement.SubTypeNamesInput[2];

      inputs[0] = new DataManagement.SubTypeNamesInput();
      inputs[0].typeName = "POM_object";
      inputs[0].contextName = "subtypes";

      inputs[1] = new DataManagement.SubTypeNamesInput();
      inputs[1].typeName = "ImanRelation";
      inputs[1].contextName = "subtypes";

      m_allTypesAndRelations = TCUtilities.getSubTypeNamesMapWithDisplayInfo(inputs);
    }

    types.addAll(m_allTypesAndRelations.get("POM_object"));
    relations.addAll(m_allTypesAndRelations.get("ImanRelation"));

    // Sorting uses DisplayTypeInfo's natural order and covers anything already in the lists.
    Collections.sort(types);
    Collections.sort(relations);

    // Any is inserted after sorting so that it always sits at index 0. The same instance goes into
    // both lists.
    if (addAny) {
      DisplayTypeInfo anyInfo = new DisplayTypeInfo("Any", ANY_DISPLAY_NAME, null);

      types.add(0, anyInfo);
      relations.add(0, anyInfo);
    }
  }

  /**
   * Column 0 holds the type and column 1 the relation. Rows where either cell is not a
   * DisplayTypeInfo are skipped, and a null model gives an empty list.
   */
  public static List<TypeRelationSetting> getTypeRelationSettingsFromExploreTable(DefaultTableModel model)
  {
    ArrayList<TypeRelationSetting> settings = new ArrayList<TypeRelationSetting>(0);
    for (int i = 0; (model != null) && (i < model.getRowCount()); i++) {
      Object typeValue = model.getValueAt(i, 0);
      Object relationValue = model.getValueAt(i, 1);
      if (((typeValue instanceof DisplayTypeInfo)) && ((relationValue instanceof DisplayTypeInfo)))
      {
        settings.add(new TypeRelationSetting((DisplayTypeInfo)typeValue, (DisplayTypeInfo)relationValue));
      }

    }

    if (isDebugOnForExploreOrDelete()) {
      if (!settings.isEmpty()) {
        for (TypeRelationSetting setting : settings) {

          DisplayTypeInfo typeInfo = setting.getTypeDisplayTypeInfo();
          DisplayTypeInfo relationInfo = setting.getRelationDisplayTypeInfo();

          m_logger.debug("[Type = " + typeInfo.getTypeName() + ", Display Name = " + typeInfo.getDisplayTypeName() + "], [Relation = " + relationInfo.getTypeName() + ", Relation Display Name = " + relationInfo.getDisplayTypeName() + "]");
        }

      }
      else {
        m_logger.debug("Rule table is empty.");
      }
    }

    return settings;
  }

  /**
   * Compares internal type names only, never display names. Each setting must carry non-null type
   * info.
   */
  public static boolean typeRelationSettingsContainTypeName(List<TypeRelationSetting> settings, String typeName) {
    if ((typeName == null) || (settings == null)) {
      return false;
    }
    for (TypeRelationSetting setting : settings) {
      String settingTypeName = setting.getTypeDisplayTypeInfo().getTypeName();
      if (typeName.equals(settingTypeName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The type check runs first so that a missing type returns false early. Stored relation names
   * lose any "Type." prefix before comparison, so "Folder.contents" matches a relationName of
   * "contents".
   */
  public static boolean typeRelationSettingsContainTypeAndRelationName(List<TypeRelationSetting> settings, String typeName, String relationName)
  {
    if ((typeName == null) || (relationName == null) || (settings == null) || (!typeRelationSettingsContainTypeName(settings, typeName)))
    {
      return false;
    }
    for (TypeRelationSetting setting : settings) {
      String settingTypeName = setting.getTypeDisplayTypeInfo().getTypeName();
      if ((!typeName.equals(settingTypeName)))
      {
        continue;
      }
      String settingRelationName = setting.getRelationDisplayTypeInfo().getTypeName();
      settingRelationName = stripTypeNameFromRelationName(settingRelationName);
      if (relationName.equals(settingRelationName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The debug output in this class is gated on the "explore,delete" debug key.
   */
  private static boolean isDebugOnForExploreOrDelete() {
    return Debug.isOn("explore,delete");
  }

  /**
   * Cuts everything up to and including the first dot, so "A.b.c" gives "b.c". A name with no dot,
   * or one that starts with a dot, is returned unchanged.
   */
  private static String stripTypeNameFromRelationName(String relationName)
  {
    String result = relationName;

    int index = relationName.indexOf(".");
    if (index > 0) {
      result = relationName.substring(index + 1);
    }
    return result;
  }
}
