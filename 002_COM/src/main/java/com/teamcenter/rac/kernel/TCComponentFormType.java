/*
 * Client-side type object for forms. It creates forms and form types, copies forms and reads form
 * definition data through the ICCTForm stub, and rethrows stub failures as TCException via
 * TCComponent.handleException. Most property lookups go through one lazily built map of the
 * descriptors this type adds on top of the base "Form" type, so name lists, descriptor lists and
 * property fetches share its order and contents. The map is filled on first use and then kept for
 * the life of the object. The displayable-descriptor list can drop these form descriptors when a
 * session preference turns them off.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTForm;
import com.teamcenter.soaictstubs.StringHolder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class TCComponentFormType extends TCComponentType
{
  /**
   * Cache of the descriptors this type adds beyond the base Form type, keyed by property name. It
   * is null until first built and is set back to null when building fails, so the next call tries
   * again.
   */
  private LinkedHashMap<String, TCPropertyDescriptor> m_formPropertyDescriptors;
  public static final char TC_ARRAY_PROPERTY_DELIMITER = ',';

  /**
   * Narrows the inherited stub to ICCTForm; every stub call in this class goes through it.
   */
  protected ICCTForm getStub()
  {
    return (ICCTForm)super.getStub();
  }

  public TCComponentForm create(String formName, String formDesc, String formType)
    throws TCException
  {
    // Delegates with saveDb set to true, so the new form is saved to the database by default.
    return create(formName, formDesc, formType, true);
  }

  public TCComponentForm create(String formName, String formDesc, String formType, boolean saveDb) throws TCException
  {
    // The stub fills both holders as out-parameters, and getTCComponent turns them into the form
    // object. Any stub error is rethrown as TCException.
    StringHolder holder1 = new StringHolder();
    StringHolder holder2 = new StringHolder();
    try
    {
      getStub().create(formName, formDesc, formType, saveDb, holder2, holder1);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    return (TCComponentForm)getTCComponent(holder1, holder2);
  }

  public boolean isValidFormPropertyName(String propertyName)
    throws TCException
  {
    // The map is read through the value this call returns. Reading the field directly could hit
    // null.
    Map descriptorMap = getName2FormPropertyDescriptorMap();
    if (descriptorMap != null)
      return descriptorMap.containsKey(propertyName);
    return false;
  }

  public TCClass getFormStorageClass() throws TCException
  {
    String className = null;

    // Asks the server for this type's own definition info and looks up the storage class by its
    // definition class name. The cast assumes the class service returns a TCClass.
    TCComponentFormType.FormDefinitionInfo definitionInfo = getFormDefinitionInfo(this);
    className = definitionInfo.getDefinitionClassName();
    TCSession session = getSession();
    TCClassService classService = session.getClassService();
    return (TCClass)classService.find(className);
  }

  public String[] getFormPropertyNames(TCComponentForm form)
    throws TCException
  {
    Map descriptorMap = getName2FormPropertyDescriptorMap();
    String[] names;
    if (descriptorMap != null)
    {
      names = new String[descriptorMap.size()];
      // Names come out in the map's insertion order, which follows the key order of getPropDescs()
      // at the time the cache was built.
      descriptorMap.keySet().toArray(names);
    }
    else
    {
      names = new String[0];
    }

    return names;
  }

  TCFormProperty[] getAllFormProperties(TCComponentForm form) throws TCException
  {
    String[] names = getFormPropertyNames(form);
    // Each returned property is cast to TCFormProperty, so a property of any other class throws
    // ClassCastException.
    TCProperty[] properties = form.getTCProperties(names);
    TCFormProperty[] formProperties = new TCFormProperty[properties.length];
    for (int i = 0; i < properties.length; i++)
    {
      formProperties[i] = ((TCFormProperty)properties[i]);
    }
    return formProperties;
  }

  TCFormProperty[] getAllDisplayableFormProperties(TCComponentForm form) throws TCException
  {
    String[] names = getFormPropertyNames(form);
    TCProperty[] properties = form.getTCProperties(names);
    TCFormProperty[] formProperties = new TCFormProperty[properties.length];
    // count tracks how many displayable properties have been packed at the front of the oversized
    // array. For example, 5 properties with 3 displayable leave count at 3, and only those 3 are
    // copied into the trimmed result.
    int count = 0;
    for (int i = 0; i < properties.length; i++)
    {
      if (((TCFormProperty)properties[i]).isDisplayable())
      {
        formProperties[(count++)] = ((TCFormProperty)properties[i]);
      }
    }
    TCFormProperty[] displayable = new TCFormProperty[count];
    System.arraycopy(formProperties, 0, displayable, 0, count);
    return displayable;
  }

  TCComponentForm saveAs(TCComponentForm form, String newName) throws TCException
  {
    StringHolder holder = new StringHolder();
    try
    {
      // The stub returns only the new form's uid, which is then resolved through the component
      // manager together with this type's uid.
      getStub().saveAs(form.getUid(), newName, holder);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }

    return (TCComponentForm)getComponentManager().getTCComponentGivenUid(holder.value, getUid());
  }

  TCProperty[] getFormTCProperties(TCComponentForm form, String[] propertyNames)
    throws TCException
  {
    return form.getTCProperties(propertyNames);
  }

  TCProperty getFormTCProperty(TCComponentForm form, String propertyName)
    throws TCException
  {
    return form.getTCProperty(propertyName);
  }

  public List<TCPropertyDescriptor> getFormPropertyDescriptors(String[] propertyNames)
    throws TCException
  {
    List descriptors = null;

    Map descriptorMap = getName2FormPropertyDescriptorMap();
    if (descriptorMap != null)
    {
      descriptors = new ArrayList(descriptorMap.size());
      // Output follows the order of propertyNames. Names not in the map are skipped, and a name
      // given twice yields its descriptor twice.
      for (String name : propertyNames)
      {
        if (descriptorMap.containsKey(name))
          descriptors.add(descriptorMap.get(name));
      }
    }
    else
    {
      descriptors = new ArrayList();
    }
    return descriptors;
  }

  public TCPropertyDescriptor getFormPropertyDescriptor(String propertyName)
    throws TCException
  {
    TCPropertyDescriptor descriptor = null;

    Map descriptorMap = getName2FormPropertyDescriptorMap();
    if (descriptorMap != null)
    {
      // Null when the name is unknown to this type or belongs to the base Form type.
      descriptor = (TCPropertyDescriptor)descriptorMap.get(propertyName);
    }
    return descriptor;
  }

  public List<TCPropertyDescriptor> getFormPropertyDescriptors()
    throws TCException
  {
    List descriptors = null;

    Map descriptorMap = getName2FormPropertyDescriptorMap();
    if (descriptorMap != null)
    {
      // The values are copied into a new list, so callers can change it without touching the
      // cache.
      descriptors = new ArrayList(descriptorMap.values());
    }
    else
    {
      descriptors = new ArrayList();
    }
    return descriptors;
  }

  // Collects the property descriptors of this type that the base "Form" type does not define.
  private Map<String, TCPropertyDescriptor> getName2FormPropertyDescriptorMap()
  {
    // Built once: after a successful build, even an empty one, later calls return the same map
    // without asking the server again.
    if (m_formPropertyDescriptors == null)
    {
      m_formPropertyDescriptors = new LinkedHashMap();

      Hashtable formPropDescs = null;
      TCComponentType formType = null;
      try
      {
        TCTypeService typeService = getSession().getTypeService();
        // The base Form type's descriptors are the ones to leave out of the cache.
        formType = typeService.getTypeComponent("Form");
        if (formType != null)
          formPropDescs = formType.getPropDescs();
      }
      catch (TCException e)
      {
        Logger log = Logger.getLogger(TCComponentFormType.class);
        String message = e.getLocalizedMessage();
        log.error(message, e);
        // Dropping the half-built cache lets the next call retry; this call gets a fresh empty map
        // instead.
        m_formPropertyDescriptors = null;
        return new LinkedHashMap<String, TCPropertyDescriptor>();
      }
      // If the base type is missing or has no descriptors, nothing is added, and the empty map
      // stays cached.
      if ((formPropDescs != null) && (!formPropDescs.isEmpty()))
      {
        Hashtable propDescs = getPropDescs();
        Set<String> names = propDescs.keySet();
        for (String name : names)
        {
          // For example, if this type has the names name and weight and Form defines name, only
          // weight is kept.
          if (!(formPropDescs.containsKey(name)))
            m_formPropertyDescriptors.put(name, (TCPropertyDescriptor)propDescs.get(name));
        }
      }
    }
    return m_formPropertyDescriptors;
  }

  public TCComponentFormType createType(String typeName, String parentTypeName, String className)
    throws TCException
  {
    StringHolder holder1 = new StringHolder();
    StringHolder holder2 = new StringHolder();
    try
    {
      getStub().createType(typeName, parentTypeName, className, holder2, holder1);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    TCComponentFormType formType = (TCComponentFormType)getTCComponent(holder2, holder1);
    // The new type object fires a create event before it is returned, so listeners learn of it.
    formType.fireComponentCreateEvent();
    return formType;
  }

  public FormDefinitionInfo getFormDefinitionInfo(TCComponentFormType formType)
    throws TCException
  {
    StringHolder holder1 = new StringHolder();
    StringHolder holder2 = new StringHolder();
    try
    {
      // The first holder receives the display file name and the second the definition class name,
      // matching the order of the FormDefinitionInfo constructor.
      getStub().getFormDefinitionInfo(formType.getUid(), holder1, holder2);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    TCComponentFormType.FormDefinitionInfo definitionInfo = new TCComponentFormType.FormDefinitionInfo(holder1.value, holder2.value);

    return definitionInfo;
  }

  public String getDefClassName(TCComponentFormType formType)
    throws TCException
  {
    StringHolder holder1 = new StringHolder();
    StringHolder holder2 = new StringHolder();
    try
    {
      // Makes the same server call as getFormDefinitionInfo but keeps only the definition class
      // name from the second holder.
      getStub().getFormDefinitionInfo(formType.getUid(), holder1, holder2);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    return holder2.value;
  }

  public void setDefClassName(TCComponentFormType formType, String className)
    throws TCException
  {
    try
    {
      // Sets the definition class name of the given type, which need not be this one.
      getStub().setDefClassName(formType.getUid(), className);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }

  @Deprecated
  public void emptyFormPropertyDescriptorCache()
  {
  }

  TCProperty[] getFormTCProperties(TCComponentForm form)
    throws TCException
  {
    String[] names = getFormPropertyNames(form);
    // Unlike getAllFormProperties, this fetch goes through the form's own getFormTCProperties
    // using the cached names.
    return form.getFormTCProperties(names);
  }

  public String getFormItemMasterType(String itemType)
    throws TCException
  {
    try
    {
      StringHolder holder = new StringHolder();
      // The master form type name for the given item type comes back in the holder.
      getStub().getItemMasterFormType(itemType, holder);
      return holder.value;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }

  public String getFormItemRevMasterType(String itemRevType)
    throws TCException
  {
    try
    {
      StringHolder holder = new StringHolder();
      // Same pattern as getFormItemMasterType, but for an item revision type.
      getStub().getItemRevMasterFormType(itemRevType, holder);
      return holder.value;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }

  public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors()
  {
    return getDisplayablePropertyDescriptors(null);
  }

  public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors(TCComponentForm form)
  {
    List descriptors = super.getDisplayablePropertyDescriptors();
    TCSession session = getSession();
    TCPreferenceService preferenceService = session.getPreferenceService();
    Boolean preferenceValue = preferenceService.getLogicalValue("TC_form_properties_in_prop_dialog");
    // Form properties stay in the list unless the preference turns them off
    boolean showFormProperties = true;
    if (preferenceValue != null)
    {
      showFormProperties = preferenceValue.booleanValue();
    }
    if (showFormProperties)
    {
      return descriptors;
    }

    // This point is reached only when the preference is false. This type's own form descriptors
    // are then removed from the inherited list. If fetching them fails, the error is logged and
    // the list is returned unchanged.
    List formDescriptors = null;
    try
    {
      formDescriptors = getFormPropertyDescriptors();
    }
    catch (TCException e)
    {
      Logger log = Logger.getLogger(TCComponentFormType.class);
      String message = e.getLocalizedMessage();
      log.error(message, e);
    }
    if ((descriptors != null) && (formDescriptors != null) && (!formDescriptors.isEmpty()))
    {
      // removeAll edits in place the list object that the superclass call returned.
      descriptors.removeAll(formDescriptors);
    }
    return descriptors;
  }

  public void cacheFormPropDescriptor(String s, String s1, String s2, int i, String[] ss, int i1, short s3, boolean z, boolean z1, boolean z2, boolean z3, boolean z4)
    throws TCException
  {
  }

  public void cacheFormPropDescriptor(String s, String s1, String s2, int i, String[] ss, int i1, short s3, boolean z, boolean z1, boolean z2, boolean z3, boolean z4, int i2)
    throws TCException
  {
  }

  public void setMaxArraySize(String propertyName, int size)
    throws TCException
  {
  }

  public void setInIcContext(TCComponentForm form)
    throws TCException
  {
    try
    {
      // Only the form's uid is sent to the stub, and server errors come back as TCException.
      getStub().setInIcContext(form.getUid());
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }

  public void resetInIcContext(TCComponentForm form)
    throws TCException
  {
    try
    {
      getStub().resetInIcContext(form.getUid());
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }

  /**
   * Inner, non-static class, so each instance belongs to a TCComponentFormType. It holds the two
   * strings the server returns for a form type.
   */
  public class FormDefinitionInfo
  {
    private String displayFileName;
    private String definitionClassName;

    public FormDefinitionInfo(String displayFileName, String definitionClassName)
    {
      this.displayFileName = displayFileName;
      this.definitionClassName = definitionClassName;
    }
    public String getDisplayFileName() {
      return this.displayFileName;
    }
    public void setDisplayFileName(String displayFileName) {
      this.displayFileName = displayFileName;
    }
    public String getDefinitionClassName() {
      return this.definitionClassName;
    }
    public void setDefinitionClassName(String definitionClassName) {
      this.definitionClassName = definitionClassName;
    }
  }
}
