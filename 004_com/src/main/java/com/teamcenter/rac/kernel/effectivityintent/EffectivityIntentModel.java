/*
 * Holds the effectivity families available for one context item revision, grouped by namespace,
 * and each family has a mode used as its value type and a list of values. loadFamilies walks a
 * configuration expression tree depth-first and adds the family value of each node into this
 * structure. The query methods read the same map, and clear empties it so that the model can be
 * filled again. The session is taken from the revision when the model is built.
 */
package com.teamcenter.rac.kernel.effectivityintent;

import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectivityIntentModel
{
  private TCComponentItemRevision m_contextItemRev;
  private TCSession m_TcSession;
  /**
   * Maps a namespace to its families. addFamily keeps family names unique within each namespace's
   * list.
   */
  private final Map<String, List<IntentFamily>> m_namespaceFamilyValuesMap = new HashMap();
  
  public EffectivityIntentModel(TCComponentItemRevision itemRev)
  {
    this.m_contextItemRev = itemRev;
    this.m_TcSession = itemRev.getSession();
  }
  
  public TCComponentItemRevision getContextRevision()
  {
    return this.m_contextItemRev;
  }
  
  /**
   * If the family already exists in the namespace and lacks the value, the value is appended.
   * Otherwise the list overload is called: it leaves an existing family unchanged, so a duplicate
   * value is ignored, or it creates the family with this one value. The display name is not
   * stored. Adding "A" and then "B" to family F gives [A, B], and adding "A" again changes
   * nothing.
   */
  public void addFamily(String nameSpace, String familyName, String displayName, int mode, String value)
  {
    List<IntentFamily> intentFamilyList = (List)this.m_namespaceFamilyValuesMap.get(nameSpace);
    if (intentFamilyList != null) {
      for (IntentFamily intentFamily : intentFamilyList) {
        if ((intentFamily.m_familyName.equals(familyName)) && (!intentFamily.m_values.contains(value)))
        {
          intentFamily.m_values.add(value);
          return;
        }
      }
    }
    List<String> valuesList = new ArrayList();
    valuesList.add(value);
    addFamily(nameSpace, familyName, displayName, mode, valuesList);
  }
  
  /**
   * When the family name already exists in the namespace, the new mode and values are discarded.
   * Otherwise the given list itself becomes the family's value list.
   */
  public void addFamily(String nameSpace, String familyName, String displayName, int mode, List<String> valuesList)
  {
    List<IntentFamily> intentFamilyList = (List)this.m_namespaceFamilyValuesMap.get(nameSpace);
    if (intentFamilyList != null)
    {
      for (IntentFamily intentFamily : intentFamilyList) {
        if (intentFamily.m_familyName.equals(familyName)) {
          return;
        }
      }
      intentFamilyList.add(new IntentFamily(nameSpace, familyName, mode, valuesList));
    }
    else
    {
      IntentFamily intentFamily = new IntentFamily(nameSpace, familyName, mode, valuesList);
      List<IntentFamily> intentFamilyList1 = new ArrayList();
      intentFamilyList1.add(intentFamily);
      this.m_namespaceFamilyValuesMap.put(nameSpace, intentFamilyList1);
    }
  }
  
  /**
   * Expects the namespace to be present, because the looked-up list is iterated without a null
   * check.
   */
  public List<String> getFamilies(String nameSpace)
  {
    List<String> familyList = new ArrayList();
    List<IntentFamily> intentFamilyList = (List)this.m_namespaceFamilyValuesMap.get(nameSpace);
    for (IntentFamily intentFamily : intentFamilyList) {
      familyList.add(intentFamily.m_familyName);
    }
    return familyList;
  }
  
  public void clear()
  {
    this.m_namespaceFamilyValuesMap.clear();
  }
  
  /**
   * Returns a new list, so callers can change it without touching the model. The namespace must be
   * present.
   */
  public List<String> getValues(String nameSpace, String familyName)
  {
    List<String> valueList = new ArrayList();
    List<IntentFamily> intentFamilyList = (List)this.m_namespaceFamilyValuesMap.get(nameSpace);
    for (IntentFamily intentFamily : intentFamilyList) {
      if (intentFamily.m_familyName.equals(familyName)) {
        valueList.addAll(intentFamily.m_values);
      }
    }
    return valueList;
  }
  
  /**
   * Returns the mode of the named family, or -1 when the namespace has no family with that name.
   * The namespace itself must be present.
   */
  public int getValueType(String nameSpace, String familyName)
  {
    int type = -1;
    List<IntentFamily> intentFamilyList = (List)this.m_namespaceFamilyValuesMap.get(nameSpace);
    for (IntentFamily intentFamily : intentFamilyList) {
      if (intentFamily.m_familyName.equals(familyName)) {
        return intentFamily.m_valueType;
      }
    }
    return type;
  }
  
  public List<String> getAllNamespaces()
  {
    List<String> nameSpaceList = new ArrayList();
    for (Map.Entry<String, List<IntentFamily>> intentFamilyMap : this.m_namespaceFamilyValuesMap.entrySet()) {
      nameSpaceList.add(intentFamilyMap.getKey());
    }
    return nameSpaceList;
  }
  
  /**
   * Searches every namespace and returns the namespace of the first family that has this name and
   * holds this value, or an empty string if none does. Because the map is a HashMap, the order is
   * not fixed when several families match.
   */
  public String getNamespace(String familyName, String value)
  {
    String nameSpace = "";
    for (Map.Entry<String, List<IntentFamily>> intentFamilyMap : this.m_namespaceFamilyValuesMap.entrySet()) {
      for (IntentFamily intentFamily : intentFamilyMap.getValue()) {
        if ((intentFamily.m_familyName.equals(familyName)) && (intentFamily.m_values.contains(value)))
        {
          nameSpace = intentFamily.m_namespace;
          return nameSpace;
        }
      }
    }
    return nameSpace;
  }
  
  private static class IntentFamily
  {
    private String m_namespace;
    private String m_familyName;
    private int m_valueType = -1;
    private List<String> m_values;
    
    public IntentFamily(String nameSpace, String familyName, int valueType, List<String> values)
    {
      this.m_namespace = nameSpace;
      this.m_familyName = familyName;
      this.m_valueType = valueType;
      this.m_values = values;
    }
  }
  
  /**
   * Depth-first. A node without a value or family adds nothing, but its children are still
   * visited. Reading the mode, namespace and name properties can throw NotLoadedException, and the
   * node's value name becomes the family value.
   */
  void loadFamilies(EffectivityManagement.ConfigExpression configExpression)
    throws NotLoadedException
  {
    if ((configExpression.value != null) && (configExpression.value.family != null))
    {
      int mode = configExpression.value.family.getPropertyObject("mode").getIntValue();
      String nameSpace = configExpression.value.family.getPropertyObject("namespace").getStringValue();
      String familyName = configExpression.value.family.getPropertyObject("name").getStringValue();
      // Families in exactly the "Teamcenter::" namespace are left out of the model.
      if (!nameSpace.equals("Teamcenter::")) {
        addFamily(nameSpace, familyName, "", mode, configExpression.value.name);
      }
    }
    // subExpressions is iterated without a null check, so every node must supply an array, even an
    // empty one.
    for (EffectivityManagement.ConfigExpression childConfigExpr : configExpression.subExpressions) {
      loadFamilies(childConfigExpr);
    }
  }
  
  public TCSession getTcSession()
  {
    return this.m_TcSession;
  }
}
