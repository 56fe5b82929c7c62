/*
 * Gives server access to dataset type definitions. Each method wraps one call on the
 * ICCTDatasetDefinition stub, passing definition and tool uids and reading results back through
 * holder objects. Any failure becomes a TCException through TCComponent.handleException. The
 * instance keeps two caches: definitions by type name, filled by create, find and renames, and
 * named-reference contexts by definition, cleared when references are added or removed. Write
 * methods make the server call first and only then update caches and fire change events on the
 * definition, so a failed call leaves local state and listeners untouched. Results that name
 * components arrive as uid and type pairs and are turned into components by getTCComponent or
 * componentArray.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCT;
import com.teamcenter.soaictstubs.ICCTDatasetDefinition;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class TCComponentDatasetDefinitionType
  extends TCComponentType
{
  /**
   * Maps a dataset type name to its definition. create and find add entries, and only
   * setDatasettypeName removes one, storing the definition again under the new name. Repeat
   * lookups by name therefore skip the server.
   */
  private final HashMap<String, TCComponentDatasetDefinition> m_datasetCache = new HashMap();
  /**
   * Holds the named reference contexts per definition. addNamedReferences and removeNamedReferences
   * drop the definition's entry, so the next read goes to the server.
   */
  private final HashMap<TCComponentDatasetDefinition, NamedReferenceContext[]> m_datasetNamedReferencesCache = new HashMap();
  
  /**
   * Looks up the "DatasetType" type uid and sets it before super.reinit runs. If the lookup or
   * setUid throws, the error is only logged and super.reinit still runs.
   */
  void reinit(ICCT icct)
  {
    try
    {
      setUid(getSession().getTypeService().findType("DatasetType"));
    }
    catch (Exception exception)
    {
      Logger.getLogger(TCComponentDatasetDefinitionType.class).error(exception.getLocalizedMessage(), exception);
    }
    super.reinit(icct);
  }
  
  /**
   * Narrows the superclass stub to the dataset-definition interface; every server call in this
   * class goes through it.
   */
  protected ICCTDatasetDefinition getStub()
  {
    return (ICCTDatasetDefinition)super.getStub();
  }
  
  /**
   * The server returns the new definition's uid and type through the holders. The component is
   * cached under the typeName argument, and the create event fires only after caching.
   */
  public TCComponentDatasetDefinition create(String typeName, String description, String parentName)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    try
    {
      getStub().create(typeName, description, parentName, uidHolder, typeHolder);
    }
    catch (Exception exception)
    {
      // handleException returns the converted TCException, which is thrown here; every method
      // below repeats this pattern.
      throw TCComponent.handleException(exception);
    }
    TCComponentDatasetDefinition definition = (TCComponentDatasetDefinition)getTCComponent(uidHolder, typeHolder);
    m_datasetCache.put(typeName, definition);
    definition.fireComponentCreateEvent();
    return definition;
  }
  
  /**
   * A null typeName returns null without calling the server. A cache hit returns the stored
   * definition. Otherwise the server lookup runs, and its result is cached only when
   * getTCComponent yields a component, so a name with no component reaches the server again on the
   * next call.
   */
  public TCComponentDatasetDefinition find(String typeName)
    throws TCException
  {
    TCComponentDatasetDefinition definition = null;
    if (typeName != null)
    {
      TCComponentDatasetDefinition cached = m_datasetCache.get(typeName);
      if (cached != null)
      {
        definition = cached;
      }
      else
      {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
          getStub().find(typeName, uidHolder, typeHolder);
        }
        catch (Exception exception)
        {
          throw TCComponent.handleException(exception);
        }
        TCComponent component = getTCComponent(uidHolder, typeHolder);
        if (component != null)
        {
          definition = (TCComponentDatasetDefinition)component;
          m_datasetCache.put(typeName, definition);
        }
      }
    }
    return definition;
  }
  
  NamedReferenceContext[] getNamedReferenceContexts(TCComponentDatasetDefinition definition)
    throws TCException
  {
    // Contexts are cached per definition once they have been fetched
    if (m_datasetNamedReferencesCache.containsKey(definition)) {
      return m_datasetNamedReferencesCache.get(definition);
    }
    stringSeqValue_uHolder namesHolder = new stringSeqValue_uHolder();
    stringSeqValue_uHolder formatsHolder = new stringSeqValue_uHolder();
    stringSeqValue_uHolder templatesHolder = new stringSeqValue_uHolder();
    try
    {
      getStub().askNamedReferences(definition.getUid(), namesHolder, formatsHolder, templatesHolder);
      String[] names = namesHolder.value.seqValue();
      String[] formats = formatsHolder.value.seqValue();
      String[] templates = templatesHolder.value.seqValue();
      // An empty or missing name list returns null before the put below. Such a definition is not
      // cached, and each call asks the server again.
      if ((names == null) || (names.length == 0)) {
        return null;
      }
      // The three sequences are matched by index, so formats and templates are expected to hold at
      // least names.length entries. The constructor takes the template before the format, which is
      // the reverse of the order the stub returns them.
      NamedReferenceContext[] contexts = new NamedReferenceContext[names.length];
      for (int i = 0; i < names.length; i++) {
        contexts[i] = new NamedReferenceContext(names[i], templates[i], formats[i], null, null);
      }
      m_datasetNamedReferencesCache.put(definition, contexts);
      return contexts;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }
  
  void addNamedReferences(TCComponentDatasetDefinition definition, String[] refNames, String[] refFormats, String[] refTemplates)
    throws TCException
  {
    try
    {
      getStub().addNamedReferences(definition.getUid(), refNames, refFormats, refTemplates);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    // The cached contexts are dropped only after the server call succeeds, so a failed add keeps
    // the old contexts. The next getNamedReferenceContexts call then refetches.
    m_datasetNamedReferencesCache.remove(definition);
    definition.fireComponentChangeEvent();
  }
  
  void removeNamedReferences(TCComponentDatasetDefinition definition, String[] refNames, String[] refFormats, String[] refTemplates)
    throws TCException
  {
    try
    {
      getStub().removeNamedReferences(definition.getUid(), refNames, refFormats, refTemplates);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    // As in addNamedReferences, the cache entry is dropped only after a successful server call.
    m_datasetNamedReferencesCache.remove(definition);
    definition.fireComponentChangeEvent();
  }
  
  /**
   * The server returns the tools on the definition as parallel uid and type sequences, which
   * componentArray turns into components.
   */
  TCComponent[] getTools(TCComponentDatasetDefinition definition)
    throws TCException
  {
    uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
    uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();
    try
    {
      getStub().getTools(definition.getUid(), uidsHolder, typesHolder);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    return componentArray(uidsHolder, typesHolder);
  }
  
  /**
   * Returns whatever getTCComponent builds from the uid and type the server reports for the
   * definition's default tool.
   */
  TCComponent getDefaultTool(TCComponentDatasetDefinition definition)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    try
    {
      getStub().getDefaultTool(definition.getUid(), uidHolder, typeHolder);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    return getTCComponent(uidHolder, typeHolder);
  }
  
  String getToolMimeType(TCComponent tool)
    throws TCException
  {
    try
    {
      // A null tool is sent as a null uid rather than rejected, so the server's answer decides the
      // result.
      String toolUid = tool == null ? null : tool.getUid();
      StringHolder mimeTypeHolder = new StringHolder();
      getStub().getToolMimeType(toolUid, mimeTypeHolder);
      return mimeTypeHolder.value;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }
  
  /**
   * operation selects which tool operation's switches are read; the stub's sequence is returned as
   * is.
   */
  String[] getToolInputSwitches(TCComponentDatasetDefinition definition, TCComponent tool, int operation)
    throws TCException
  {
    try
    {
      stringSeqValue_uHolder switchesHolder = new stringSeqValue_uHolder();
      getStub().getToolInputSwitches(definition.getUid(), tool.getUid(), operation, switchesHolder);
      return switchesHolder.value.seqValue();
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }
  
  /**
   * Binds action as the pre-action for this tool and operation, then fires a change event. The pre
   * and post action and parameter methods below follow the same pattern of server call, then
   * event, and differ only in the stub method they call.
   */
  void setPreAction(TCComponentDatasetDefinition definition, TCComponent tool, int operation, TCComponent action)
    throws TCException
  {
    try
    {
      getStub().setOperationPreAction(definition.getUid(), tool.getUid(), operation, action.getUid());
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  void removePreAction(TCComponentDatasetDefinition definition, TCComponent tool, int operation)
    throws TCException
  {
    try
    {
      getStub().removeOperationPreAction(definition.getUid(), tool.getUid(), operation);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * The action comes back as a uid and type pair and is rebuilt through getTCComponent, the same
   * way getDefaultTool rebuilds its tool.
   */
  TCComponent getPreAction(TCComponentDatasetDefinition definition, TCComponent tool, int operation)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    try
    {
      getStub().getOperationPreAction(definition.getUid(), tool.getUid(), operation, uidHolder, typeHolder);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    return getTCComponent(uidHolder, typeHolder);
  }
  
  void setPreActionParameters(TCComponentDatasetDefinition definition, TCComponent tool, int operation, String[] parameters)
    throws TCException
  {
    try
    {
      getStub().setPreActionParameters(definition.getUid(), tool.getUid(), operation, parameters);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  void removePreActionParameters(TCComponentDatasetDefinition definition, TCComponent tool, int operation, String[] parameters)
    throws TCException
  {
    try
    {
      getStub().removePreActionParameters(definition.getUid(), tool.getUid(), operation, parameters);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Reads the parameters stored for the tool and operation; setPreActionParameters and
   * removePreActionParameters change the same list.
   */
  String[] getPreActionParameters(TCComponentDatasetDefinition definition, TCComponent tool, int operation)
    throws TCException
  {
    try
    {
      stringSeqValue_uHolder parametersHolder = new stringSeqValue_uHolder();
      getStub().getPreActionParameters(definition.getUid(), tool.getUid(), operation, parametersHolder);
      return parametersHolder.value.seqValue();
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }
  
  void setPostAction(TCComponentDatasetDefinition definition, TCComponent tool, int operation, TCComponent action)
    throws TCException
  {
    try
    {
      getStub().setOperationPostAction(definition.getUid(), tool.getUid(), operation, action.getUid());
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  void removePostAction(TCComponentDatasetDefinition definition, TCComponent tool, int operation)
    throws TCException
  {
    try
    {
      getStub().removeOperationPostAction(definition.getUid(), tool.getUid(), operation);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Post-action counterpart of getPreAction, reading the action bound after the operation instead
   * of before it.
   */
  TCComponent getPostAction(TCComponentDatasetDefinition definition, TCComponent tool, int operation)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    try
    {
      getStub().getOperationPostAction(definition.getUid(), tool.getUid(), operation, uidHolder, typeHolder);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    return getTCComponent(uidHolder, typeHolder);
  }
  
  void setPostActionParameters(TCComponentDatasetDefinition definition, TCComponent tool, int operation, String[] parameters)
    throws TCException
  {
    try
    {
      getStub().setPostActionParameters(definition.getUid(), tool.getUid(), operation, parameters);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  void removePostActionParameters(TCComponentDatasetDefinition definition, TCComponent tool, int operation, String[] parameters)
    throws TCException
  {
    try
    {
      getStub().removePostActionParameters(definition.getUid(), tool.getUid(), operation, parameters);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  String[] getPostActionParameters(TCComponentDatasetDefinition definition, TCComponent tool, int operation)
    throws TCException
  {
    try
    {
      stringSeqValue_uHolder parametersHolder = new stringSeqValue_uHolder();
      getStub().getPostActionParameters(definition.getUid(), tool.getUid(), operation, parametersHolder);
      return parametersHolder.value.seqValue();
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }
  
  /**
   * Acts only when the current "datasettype_name" property and newName are both non-null and
   * differ; a null or unchanged name does nothing. For example, renaming "Text" to "TextDoc" calls
   * the server, sets the property locally, removes the cache key "Text", stores the definition
   * under "TextDoc" and fires a property change.
   */
  void setDatasettypeName(TCComponentDatasetDefinition definition, String newName)
    throws TCException
  {
    String oldName = definition.getProperty("datasettype_name");
    if ((oldName != null) && (newName != null) && (!oldName.equals(newName)))
    {
      try
      {
        getStub().setDatasetTypeName(definition.getUid(), newName);
      }
      catch (Exception exception)
      {
        throw TCComponent.handleException(exception);
      }
      // The local property is updated before the event fires, so listeners that read
      // "datasettype_name" see the new value without another server round trip.
      definition.updateProperty("datasettype_name", newName);
      
      m_datasetCache.remove(oldName);
      m_datasetCache.put(newName, definition);
      
      definition.firePropertyChangeEvent("datasettype_name");
    }
  }
  
  /**
   * Unlike the rename, the description is sent even when it is null or unchanged. The local
   * property and event follow only after the server accepts it.
   */
  void setDatasettypeDesc(TCComponentDatasetDefinition definition, String description)
    throws TCException
  {
    try
    {
      getStub().setDatasetTypeDesc(definition.getUid(), description);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.updateProperty("description", description);
    definition.firePropertyChangeEvent("description");
  }
  
  /**
   * Sends the tools' uids in array order. An empty array still makes the server call with an empty
   * list and fires a change event.
   */
  void addTools(TCComponentDatasetDefinition definition, TCComponentTool[] tools)
    throws TCException
  {
    int count = tools.length;
    String[] toolUids = new String[count];
    for (int i = 0; i < count; i++) {
      toolUids[i] = tools[i].getUid();
    }
    try
    {
      getStub().addTools(definition.getUid(), toolUids);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Collects uids the same way as addTools before the stub's removeTools call.
   */
  void removeTools(TCComponentDatasetDefinition definition, TCComponentTool[] tools)
    throws TCException
  {
    int count = tools.length;
    String[] toolUids = new String[count];
    for (int i = 0; i < count; i++) {
      toolUids[i] = tools[i].getUid();
    }
    try
    {
      getStub().removeTools(definition.getUid(), toolUids);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  void setDefaultTool(TCComponentDatasetDefinition definition, TCComponentTool tool)
    throws TCException
  {
    try
    {
      getStub().setDefaultTool(definition.getUid(), tool.getUid());
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  void addToolOperationRef(TCComponentDatasetDefinition definition, TCComponentTool tool, int operation, String refName, String[] parameters, int option)
    throws TCException
  {
    // A null or empty parameters array leaves the sequence value unset instead of setting an empty
    // array.
    stringSeqValue_u parametersValue = new stringSeqValue_u();
    if ((parameters != null) && (parameters.length > 0)) {
      parametersValue.seqValue(parameters);
    }
    try
    {
      // A null refName is sent as an empty string.
      String name = refName == null ? "" : refName;
      getStub().addToolOperationRef(definition.getUid(), tool.getUid(), operation, name, parametersValue, option);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Builds one ToolOperationInfo per returned reference name, paired by index with the returned
   * integer values. Every info gets the same full parameters array rather than a per-reference
   * slice.
   */
  ToolOperationInfo[] getToolOperationRefs(TCComponentDatasetDefinition definition, TCComponentTool tool, int operation)
    throws TCException
  {
    stringSeqValue_uHolder refNamesHolder = new stringSeqValue_uHolder();
    stringSeqValue_uHolder parametersHolder = new stringSeqValue_uHolder();
    longSeqValue_uHolder valuesHolder = new longSeqValue_uHolder();
    try
    {
      getStub().getToolOperationRefs(definition.getUid(), tool.getUid(), operation, refNamesHolder, parametersHolder, valuesHolder);
      String[] refNames = refNamesHolder.value.seqValue();
      String[] parameters = parametersHolder.value.seqValue();
      int[] values = null;
      // Values are read only when the holder's union carries a sequence; otherwise values stays
      // null.
      if (valuesHolder.value.is_seqValue()) {
        values = valuesHolder.value.seqValue();
      }
      int count = refNames.length;
      ToolOperationInfo[] infos = new ToolOperationInfo[count];
      for (int i = 0; i < count; i++) {
        infos[i] = new ToolOperationInfo(tool, values[i], refNames[i], parameters);
      }
      return infos;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }
  
  /**
   * refName is passed unchanged; unlike addToolOperationRef, a null name is not replaced with an
   * empty string.
   */
  void removeToolOperationRef(TCComponentDatasetDefinition definition, TCComponentTool tool, int operation, String refName)
    throws TCException
  {
    try
    {
      getStub().removeToolOperationRef(definition.getUid(), tool.getUid(), operation, refName);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  void removeToolOperationParam(TCComponentDatasetDefinition definition, TCComponentTool tool, int operation, String parameter)
    throws TCException
  {
    try
    {
      getStub().removeToolOperationParam(definition.getUid(), tool.getUid(), operation, parameter);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Lists the tools tied to refName for the given operation, returned as parallel uid and type
   * sequences converted by componentArray.
   */
  TCComponent[] getToolsForNamedRef(TCComponentDatasetDefinition definition, String refName, int operation)
    throws TCException
  {
    uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
    uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();
    try
    {
      getStub().getToolsForNamedRef(definition.getUid(), refName, operation, uidsHolder, typesHolder);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
    return componentArray(uidsHolder, typesHolder);
  }
}
