/*
 * Manages dataset type definitions on the server through the ICCTDatasetDefinition stub. It
 * creates and finds definitions by name, and reads or changes their named references, tools, tool
 * operations, pre- and post-actions with their parameters, and their type name and description.
 * Every stub exception is turned into a TCException by TCComponent.handleException, and each
 * mutator fires a change or property event on the definition only after the stub call returns. Two
 * caches sit in front of the server: definitions keyed by type name, and named reference contexts
 * keyed by definition. Tools and actions are passed as UIDs, and results come back as UID and type
 * holders that getTCComponent or componentArray turn into components.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCT;
import com.teamcenter.soaictstubs.ICCTDatasetDefinition;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.HashMap;

public class TCComponentDatasetDefinitionType extends TCComponentType
{
  /**
   * Used only by reinit, to record a failed type lookup.
   */
  private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentDatasetDefinitionType.class);
  /**
   * Definitions keyed by dataset type name. create and find add entries and setDatasettypeName
   * moves them, so a name hit in find skips the server round trip.
   */
  private final HashMap<String, TCComponentDatasetDefinition> m_datasetCache = new HashMap();
  /**
   * Named reference contexts per definition. getNamedReferenceContexts fills this cache, and
   * addNamedReferences and removeNamedReferences drop the entry so the next read goes back to the
   * server.
   */
  private final HashMap<TCComponentDatasetDefinition, NamedReferenceContext[]> m_datasetNamedReferencesCache = new HashMap();
  
  /**
   * Sets this type's UID to the server's DatasetType type before the superclass reinitializes with
   * the given stub. If the lookup throws, the error is logged, the UID is not updated here, and
   * super.reinit still runs.
   */
  void reinit(ICCT icct)
  {
    try
    {
      setUid(getSession().getTypeService().findType("DatasetType"));
    }
    catch (Exception e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
    }
    super.reinit(icct);
  }
  
  /**
   * Narrows the inherited stub to the dataset definition interface; the cast assumes the
   * superclass holds an ICCTDatasetDefinition.
   */
  protected ICCTDatasetDefinition getStub()
  {
    return (ICCTDatasetDefinition)super.getStub();
  }
  
  /**
   * Creates the definition on the server and caches it under the given name before the create
   * event fires, so listeners calling find(name) get this same object without a server call.
   */
  public TCComponentDatasetDefinition create(String name, String description, String parentName)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    try
    {
      getStub().create(name, description, parentName, uidHolder, typeHolder);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    TCComponentDatasetDefinition definition = (TCComponentDatasetDefinition)getTCComponent(uidHolder, typeHolder);
    this.m_datasetCache.put(name, definition);
    definition.fireComponentCreateEvent();
    return definition;
  }
  
  /**
   * A null name returns null without touching the server. Otherwise the name cache is checked
   * first and the stub is asked only on a miss. A miss that resolves to no component returns null
   * and caches nothing, so each lookup of an unknown name goes back to the server.
   */
  public TCComponentDatasetDefinition find(String name)
    throws TCException
  {
    TCComponentDatasetDefinition result = null;
    if (name != null)
    {
      TCComponentDatasetDefinition cached = this.m_datasetCache.get(name);
      if (cached != null)
      {
        result = cached;
      }
      else
      {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
          getStub().find(name, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
          throw TCComponent.handleException(e);
        }
        TCComponent component = getTCComponent(uidHolder, typeHolder);
        if (component != null)
        {
          result = (TCComponentDatasetDefinition)component;
          this.m_datasetCache.put(name, result);
        }
        else
        {
          result = null;
        }
      }
    }
    return result;
  }
  
  /**
   * Returns the cached contexts if the definition has an entry; otherwise it reads three parallel
   * sequences from the server. A null or empty name list returns null and is not cached, so the
   * next call asks the server again.
   */
  NamedReferenceContext[] getNamedReferenceContexts(TCComponentDatasetDefinition definition)
    throws TCException
  {
    if (this.m_datasetNamedReferencesCache.containsKey(definition)) {
      return this.m_datasetNamedReferencesCache.get(definition);
    }
    stringSeqValue_uHolder refNamesHolder = new stringSeqValue_uHolder();
    stringSeqValue_uHolder formatsHolder = new stringSeqValue_uHolder();
    stringSeqValue_uHolder templatesHolder = new stringSeqValue_uHolder();
    try
    {
      getStub().askNamedReferences(definition.getUid(), refNamesHolder, formatsHolder, templatesHolder);
      String[] refNames = refNamesHolder.value.seqValue();
      String[] formats = formatsHolder.value.seqValue();
      String[] templates = templatesHolder.value.seqValue();
      if ((refNames == null) || (refNames.length == 0)) {
        return null;
      }
      NamedReferenceContext[] contexts = new NamedReferenceContext[refNames.length];
      // The three sequences are read at the same index, so formats and templates must be at least
      // as long as refNames; the constructor takes the template before the format. Example: names
      // [A, B], formats [f1, f2] and templates [t1, t2] give (A, t1, f1) and (B, t2, f2).
      for (int i = 0; i < refNames.length; i++) {
        contexts[i] = new NamedReferenceContext(refNames[i], templates[i], formats[i], null, null);
      }
      this.m_datasetNamedReferencesCache.put(definition, contexts);
      return contexts;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Adds references whose names, formats and templates match by position. The cached contexts are
   * dropped only after the stub call succeeds, so a failure leaves the cache as it was.
   */
  void addNamedReferences(TCComponentDatasetDefinition definition, String[] refNames, String[] formats, String[] templates)
    throws TCException
  {
    try
    {
      getStub().addNamedReferences(definition.getUid(), refNames, formats, templates);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    this.m_datasetNamedReferencesCache.remove(definition);
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Mirrors addNamedReferences: the same positional arrays are sent for removal, and the cache
   * entry is dropped only after a successful call.
   */
  void removeNamedReferences(TCComponentDatasetDefinition definition, String[] refNames, String[] formats, String[] templates)
    throws TCException
  {
    try
    {
      getStub().removeNamedReferences(definition.getUid(), refNames, formats, templates);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    this.m_datasetNamedReferencesCache.remove(definition);
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Returns the tools registered on the definition, built by componentArray from parallel UID and
   * type sequences.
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    return componentArray(uidsHolder, typesHolder);
  }
  
  /**
   * The default tool is resolved from the UID and type the stub writes to the holders.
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    return getTCComponent(uidHolder, typeHolder);
  }
  
  /**
   * A null tool is sent as a null UID rather than rejected here. The result is whatever string the
   * stub leaves in the holder.
   */
  String getToolMimeType(TCComponent tool)
    throws TCException
  {
    try
    {
      String toolUid = tool == null ? null : tool.getUid();
      StringHolder mimeTypeHolder = new StringHolder();
      getStub().getToolMimeType(toolUid, mimeTypeHolder);
      return mimeTypeHolder.value;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Switches are keyed by definition, tool and operation code. The tool must be non-null because
   * its UID is read directly.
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * The pre-action setters and removers follow one pattern: a stub call keyed by definition, tool
   * and operation, then a change event. A failed call throws before the event fires. The action
   * must be non-null here.
   */
  void setPreAction(TCComponentDatasetDefinition definition, TCComponent tool, int operation, TCComponent action)
    throws TCException
  {
    try
    {
      getStub().setOperationPreAction(definition.getUid(), tool.getUid(), operation, action.getUid());
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Returns the action component resolved from the UID and type holders for this definition, tool
   * and operation.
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    return getTCComponent(uidHolder, typeHolder);
  }
  
  /**
   * Parameters are sent as given. The change event follows only a successful call.
   */
  void setPreActionParameters(TCComponentDatasetDefinition definition, TCComponent tool, int operation, String[] parameters)
    throws TCException
  {
    try
    {
      getStub().setPreActionParameters(definition.getUid(), tool.getUid(), operation, parameters);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Returns the sequence exactly as the stub filled it, with no caching.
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * The post-action methods follow the same pattern as the pre-action ones, against the
   * post-action stub calls.
   */
  void setPostAction(TCComponentDatasetDefinition definition, TCComponent tool, int operation, TCComponent action)
    throws TCException
  {
    try
    {
      getStub().setOperationPostAction(definition.getUid(), tool.getUid(), operation, action.getUid());
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    definition.fireComponentChangeEvent();
  }
  
  TCComponent getPostAction(TCComponentDatasetDefinition definition, TCComponent tool, int operation)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    try
    {
      getStub().getOperationPostAction(definition.getUid(), tool.getUid(), operation, uidHolder, typeHolder);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Returns without a server call when the current name or the new name is null, or when the two
   * are equal. Otherwise it renames on the server first, so a failure changes nothing locally.
   */
  void setDatasettypeName(TCComponentDatasetDefinition definition, String name)
    throws TCException
  {
    String oldName = definition.getProperty("datasettype_name");
    if ((oldName == null) || (name == null) || (oldName.equals(name))) {
      return;
    }
    try
    {
      getStub().setDatasetTypeName(definition.getUid(), name);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    // The local property is updated before the cache is re-keyed and the event fires, so listeners
    // see the new name. Example: renaming A to B removes the A entry and maps B to this
    // definition, so find("B") hits the cache and find("A") goes to the server.
    definition.updateProperty("datasettype_name", name);
    this.m_datasetCache.remove(oldName);
    this.m_datasetCache.put(name, definition);
    definition.firePropertyChangeEvent("datasettype_name");
  }
  
  /**
   * Unlike the name setter, this sends the description even when it is unchanged or null, and it
   * touches no cache. The local property update and the event follow a successful call.
   */
  void setDatasettypeDesc(TCComponentDatasetDefinition definition, String description)
    throws TCException
  {
    try
    {
      getStub().setDatasetTypeDesc(definition.getUid(), description);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    definition.updateProperty("description", description);
    definition.firePropertyChangeEvent("description");
  }
  
  /**
   * Collects the tool UIDs in array order and sends them in one call. An empty array sends an
   * empty list, and a single change event follows.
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Mirrors addTools, building the same UID list for removal.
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Both arguments must be non-null because their UIDs are read directly.
   */
  void setDefaultTool(TCComponentDatasetDefinition definition, TCComponentTool tool)
    throws TCException
  {
    try
    {
      getStub().setDefaultTool(definition.getUid(), tool.getUid());
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * A null or empty parameters array leaves the sequence unset instead of filling it with an empty
   * array. A null refName is sent as an empty string, and mode is passed through unchanged.
   */
  void addToolOperationRef(TCComponentDatasetDefinition definition, TCComponentTool tool, int operation, String refName, String[] parameters, int mode)
    throws TCException
  {
    stringSeqValue_u parameterSeq = new stringSeqValue_u();
    if ((parameters != null) && (parameters.length > 0)) {
      parameterSeq.seqValue(parameters);
    }
    try
    {
      String name = refName == null ? "" : refName;
      getStub().addToolOperationRef(definition.getUid(), tool.getUid(), operation, name, parameterSeq, mode);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Builds one ToolOperationInfo per returned reference name and pairs it with the mode at the
   * same index. Every info receives the whole parameters array, not a per-reference slice.
   */
  ToolOperationInfo[] getToolOperationRefs(TCComponentDatasetDefinition definition, TCComponentTool tool, int operation)
    throws TCException
  {
    stringSeqValue_uHolder refNamesHolder = new stringSeqValue_uHolder();
    stringSeqValue_uHolder parametersHolder = new stringSeqValue_uHolder();
    longSeqValue_uHolder modesHolder = new longSeqValue_uHolder();
    try
    {
      getStub().getToolOperationRefs(definition.getUid(), tool.getUid(), operation, refNamesHolder, parametersHolder, modesHolder);
      String[] refNames = refNamesHolder.value.seqValue();
      String[] parameters = parametersHolder.value.seqValue();
      int[] modes = null;
      // The modes union is read only when it reports that it holds a sequence.
      if (modesHolder.value.is_seqValue()) {
        modes = modesHolder.value.seqValue();
      }
      int count = refNames.length;
      ToolOperationInfo[] infos = new ToolOperationInfo[count];
      for (int i = 0; i < count; i++) {
        infos[i] = new ToolOperationInfo(tool, modes[i], refNames[i], parameters);
      }
      return infos;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  /**
   * Removes one reference for the tool and operation, then fires a change event on the definition.
   */
  void removeToolOperationRef(TCComponentDatasetDefinition definition, TCComponentTool tool, int operation, String refName)
    throws TCException
  {
    try
    {
      getStub().removeToolOperationRef(definition.getUid(), tool.getUid(), operation, refName);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Removes a single parameter string from the tool operation, then fires a change event on the
   * definition.
   */
  void removeToolOperationParam(TCComponentDatasetDefinition definition, TCComponentTool tool, int operation, String parameter)
    throws TCException
  {
    try
    {
      getStub().removeToolOperationParam(definition.getUid(), tool.getUid(), operation, parameter);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    definition.fireComponentChangeEvent();
  }
  
  /**
   * Returns the tools the server lists for the named reference and operation, built from parallel
   * UID and type sequences.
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
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    return componentArray(uidsHolder, typesHolder);
  }
}
