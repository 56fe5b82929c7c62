/*
 * Builds a lazily expanding tree-table node around one TCComponent for the smart-edit model. The
 * node caches property values from the model's columns and records edits until they are written
 * back. Its children are the components reached through the model's type/relation filter. The
 * constructor registers the node with the model and later, on the Swing event thread, computes
 * those related components and inserts child nodes. Edits made through setProperty are held in the
 * caches; saveModification or getModifiedPropertyList then turns them into property data, and
 * setModified(false) discards the edit record.
 */
package com.teamcenter.rac.common.propertyrenderer.smartedit;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.PropertyDetectOverwriteModel;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Pair;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class ComponentNode extends TreeTableNode
{
  /**
   * The wrapped component; most members dereference it, so it is expected to be non-null.
   */
  private TCComponent component;
  /**
   * Once true, insertNodes only fires expansion-complete and willExpand queues no reload; it is
   * also set true after a failed load, which stops retries.
   */
  protected boolean childrenLoaded;
  private boolean expanded;
  /**
   * Property name mapped to a pair of (real value, display text); the left side is what gets saved
   * and the right side is what getProperty shows.
   */
  private final Map<String, Pair<Object, String>> propertyValuesMap;
  private static final String REAL_VALUE_KEY = "realValueKey";
  private static final String DISPLAY_VALUE_KEY = "displayValueKey";
  /**
   * Fetched TCProperty objects by name; setProperty uses them to check that a property is
   * modifiable and to build the edit record.
   */
  private final Map<String, TCProperty> tcPropertiesMap;
  /**
   * Properties edited through setProperty, excluding ownership edits, which go to changedOwnership
   * instead.
   */
  private final Map<String, TCProperty> modifiedPropertiesMap;
  private boolean propertiesModified = false;
  private TCComponentGroupMember changedOwnership;
  private Registry reg;
  private TCComponent[] affectedComponents;
  /**
   * Snapshot of the filter-derived children; removeChildren restores affectedComponents to it,
   * dropping components added through addChild.
   */
  private TCComponent[] originalAffectedComponents;
  
  public ComponentNode(SmartEditTreeTableModel smarttreetablemodel, TCComponent tccomponent)
  {
    component = tccomponent;
    // Registering before the deferred load lets other nodes' insertNodes find and reuse this node
    // for the same component.
    smarttreetablemodel.putNode(tccomponent, this);
    setModel(smarttreetablemodel);
    expanded = false;
    propertyValuesMap = new HashMap(0);
    tcPropertiesMap = new HashMap();
    modifiedPropertiesMap = new HashMap();
    reg = Registry.getRegistry(this);
    // Deferred to the event thread so the model's filter is queried and children are inserted
    // after construction returns; any failure leaves the node without affected components.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        try {
          affectedComponents = getAffectedComponents(component);
          originalAffectedComponents = affectedComponents;
          loadChildren();
        }
        catch (Exception e) {
          affectedComponents = null;
        }
      }
    });
  }
  
  /**
   * Appends the component to the affected list unless it is already there, then clears
   * childrenLoaded so loadChildren actually runs insertNodes; already attached children are
   * skipped there, so only the new component gets a node.
   */
  public void addChild(InterfaceAIFComponent interfaceaifcomponent) {
    childrenLoaded = false;
    
    List<TCComponent> nodes = new ArrayList();
    if (affectedComponents != null) {
      for (TCComponent aff : affectedComponents) {
        nodes.add(aff);
      }
    }
    if (!nodes.contains(interfaceaifcomponent)) {
      nodes.add((TCComponent)interfaceaifcomponent);
    }
    affectedComponents = nodes.toArray(new TCComponent[nodes.size()]);
    loadChildren();
  }
  
  public TCComponent getComponent() {
    return component;
  }
  
  public boolean isExpanded() {
    return expanded;
  }
  
  /**
   * Every insertion fires a nodes-inserted event at the given index, so callers must not fire a
   * second one.
   */
  public void insert(MutableTreeNode mutabletreenode, int i)
  {
    super.insert(mutabletreenode, i);
    
    SmartEditTreeTableModel smarttreetablemodel = (SmartEditTreeTableModel)getModel();
    smarttreetablemodel.fireTreeNodesInserted(smarttreetablemodel, getPath(), new int[] { i }, new Object[] { mutabletreenode });
  }
  

  /**
   * Detaches and unregisters every descendant, then resets the child list to the original filter
   * result.
   */
  public void removeChildren()
  {
    final SmartEditTreeTableModel smarteditmodel = (SmartEditTreeTableModel)getModel();
    
    // The depth-first enumeration is postorder, so deeper nodes come before their parents and this
    // node comes last; it is excluded below.
    Enumeration<?> enumeration = depthFirstEnumeration();
    
    ArrayList<Object> arraylist = null;
    while (enumeration.hasMoreElements()) {
      ComponentNode componentnode = (ComponentNode)enumeration.nextElement();
      
      if (componentnode != this)
      {
        if (arraylist == null) {
          arraylist = new ArrayList();
        }
        arraylist.add(componentnode);
      }
    }
    
    if ((arraylist != null) && (arraylist.size() > 0)) {
      final ArrayList<Object> a = arraylist;
      try { Utilities.invokeNow(new Runnable()
        {
          public void run() {
            ComponentNode scomponentnode1 = null;
            int nIndex = -1;
            ComponentNode[] sndList = a.toArray(new ComponentNode[a.size()]);
            
            for (ComponentNode scomponent : sndList) {
              // Grandchildren are removed from their own parent; direct children go through
              // super.remove. Each event carries the index taken just before that removal.
              if (scomponent.getParent() != ComponentNode.this) {
                scomponentnode1 = (ComponentNode)scomponent.getParent();
                nIndex = scomponentnode1.getIndex(scomponent);
                scomponentnode1.remove(nIndex);
              } else {
                scomponentnode1 = ComponentNode.this;
                nIndex = ComponentNode.super.getIndex(scomponent);
                ComponentNode.super.remove(nIndex);
              }
              
              smarteditmodel.removeNode(scomponent.getComponent());
              
              smarteditmodel.fireTreeNodesRemoved(smarteditmodel, scomponentnode1.getPath(), new int[] { nIndex }, new Object[] { scomponent });
            }
          }
        }); }
      catch (Exception e) {}
    }
    
    // Reset so the next expansion or loadChildren call rebuilds the children from
    // originalAffectedComponents.
    childrenLoaded = false;
    affectedComponents = originalAffectedComponents;
  }
  
  /**
   * Does nothing when there are no affected components; the node then stays with childrenLoaded
   * false.
   */
  public void loadChildren()
  {
    try {
      if ((affectedComponents != null) && (affectedComponents.length > 0)) {
        Utilities.invokeNow(new Runnable()
        {
          public void run() {
            insertNodes(affectedComponents);
          }
        });
      }
    }
    catch (Exception e) {
      childrenLoaded = true;
    }
  }
  
  /**
   * Loading is queued as a session operation only when called on the event thread; on any other
   * thread nothing is loaded here. The node is marked expanded in every case.
   */
  public void willExpand() throws ExpandVetoException {
    if ((!childrenLoaded) && (!expanded)) {
      if (SwingUtilities.isEventDispatchThread()) {
        AbstractAIFOperation abstractaifoperation = new AbstractAIFOperation(reg.getString("expansionString") + " " + component.toString())
        {
          public void executeOperation()
          {
            loadChildren();
          }
        };
        getSession().queueOperation(abstractaifoperation);
      }
    }
    expanded = true;
  }
  
  public void willCollapse() throws ExpandVetoException
  {
    expanded = false;
  }
  
  public String getName()
  {
    return component.toString();
  }
  
  /**
   * Returns "" rather than null when the property is invalid or has no cached pair.
   */
  public String getProperty(String propertyName)
  {
    Object displayValue = getPropertyValue(propertyName, "displayValueKey");
    return displayValue != null ? displayValue.toString() : "";
  }

  public Object getPropertyRealValue(String propertyName)
  {
    return getPropertyValue(propertyName, "realValueKey");
  }

  /**
   * The first call caches all of the model's column properties in one request; a name not yet
   * cached is then fetched alone. Any mapKey other than "displayValueKey" yields the real value,
   * and an invalid property name yields null.
   */
  private Object getPropertyValue(String propertyName, String mapKey)
  {
    Object propertyValue = null;
    
    cacheProperties();
    
    if (component.isValidPropertyName(propertyName))
    {
      if (!propertyValuesMap.containsKey(propertyName))
      {
        cacheProperty(propertyName);
      }
      
      Pair<Object, String> pair = (Pair)propertyValuesMap.get(propertyName);
      
      if (pair == null) {
        propertyValue = null;
      } else if (!mapKey.equals("displayValueKey"))
      {
        propertyValue = pair.getLeft();
      } else {
        propertyValue = pair.getRight();
      }
    }
    return propertyValue;
  }
  
  /**
   * Uses the same object as both the real value and the display value.
   */
  public void setProperty(String propertyName, Object value)
  {
    setProperty(propertyName, value, value);
  }
  
  public void setProperty(String propertyName, Object realValue, Object displayValue)
  {
    // Reading the property first fills tcPropertiesMap; if the name is invalid or the fetch fails,
    // the key stays absent and the edit is ignored.
    if (!tcPropertiesMap.containsKey(propertyName)) {
      getProperty(propertyName);
    }
    if (tcPropertiesMap.containsKey(propertyName))
    {
      TCProperty tcproperty = tcPropertiesMap.get(propertyName);
      

      if ((tcproperty != null) && (tcproperty.isModifiable()))
      {


        boolean isGroupMember = false;
        
        try
        {
          // A group member is treated as an ownership change: it is kept as changedOwnership and
          // shown as its user for the owning-user properties, or as its group otherwise. It is not
          // added to the modified map.
          if ((displayValue instanceof TCComponentGroupMember))
          {
            changedOwnership = ((TCComponentGroupMember)realValue);
            isGroupMember = true;
            if ((propertyName.equals("owning_user")) || (propertyName.equals("rev_owning_user")))
            {
              displayValue = ((TCComponentGroupMember)realValue).getUser();
            } else {
              displayValue = ((TCComponentGroupMember)realValue).getGroup();
            }
          }
          
          String displayText = displayValue == null ? "" : displayValue.toString();
          // Dates are shown in the session's date format; if the lookup throws TCException, the
          // catch below falls back to toString.
          if ((displayValue instanceof Date)) {
            TCSession tcsession = tcproperty.getTCComponent().getSession();
            displayText = tcsession.askTCDateFormat().format((Date)displayValue);
          }
          propertyValuesMap.put(propertyName, new Pair(realValue, displayText));
        }
        catch (TCException localTCException) {
          propertyValuesMap.put(propertyName, new Pair(realValue, displayValue == null ? "" : displayValue.toString()));
        }
        
        if (!isGroupMember) {
          modifiedPropertiesMap.put(propertyName, tcproperty);
        }
        ((SmartEditTreeTableModel)getModel()).fireNodeUpdated(this);
        

        // Set even for ownership-only edits, so propertiesModified can be true while
        // getModifiedProperties returns null.
        propertiesModified = true;
      }
    }
  }
  

  public Icon getIcon()
  {
    return null;
  }
  
  public void setIcon(Icon icon) {}
  
  public TCSession getSession()
  {
    return component.getSession();
  }
  
  public int getChildCount()
  {
    return super.getChildCount();
  }
  
  /**
   * Clears the cached flag so cacheProperties does not return early, then fetches just this one
   * name.
   */
  private void cacheProperty(String propertyName)
  {
    cached = false;
    cacheProperties(new String[] { propertyName });
  }
  
  /**
   * Runs only once while cached is true, and marks cached true even when nothing could be fetched.
   * Invalid names are dropped before the request, and results are matched to validNames by index.
   */
  private void cacheProperties(String[] propertyNames)
  {
    if (cached) {
      return;
    }
    if ((component != null) && (propertyNames != null) && (propertyNames.length > 0))
    {
      List<String> list = new ArrayList();
      for (String propertyName : propertyNames) {
        if (component.isValidPropertyName(propertyName)) list.add(propertyName);
      }
      String[] validNames = list.toArray(new String[list.size()]);
      TCProperty[] atcproperty = null;
      try {
        atcproperty = component.getTCProperties(validNames);
      }
      catch (Exception exception) {
        atcproperty = null;
      }
      
      if ((atcproperty != null) && (atcproperty.length > 0))
      {
        String uifValue = null;
        for (int i = 0; i < atcproperty.length; i++) {
          if (atcproperty[i] != null) {
            uifValue = atcproperty[i].getUIFValue();
            if (uifValue == null)
              uifValue = "";
            propertyValuesMap.put(validNames[i], new Pair(atcproperty[i].getPropertyData(), uifValue));
            

            tcPropertiesMap.put(validNames[i], atcproperty[i]);
          }
        }
      }
    }
    cached = true;
  }
  
  private void cacheProperties()
  {
    cacheProperties(((SmartEditTreeTableModel)getModel()).getPropertyNames());
  }
  
  public TreeNode getChildAt(int i)
  {
    return super.getChildAt(i);
  }
  
  @SuppressWarnings("rawtypes")
public int getIndex(TreeNode treenode)
  {
    return super.getIndex(treenode);
  }
  
  public boolean propertiesModified() {
    return propertiesModified;
  }
  
  /**
   * Clearing the flag also discards the edit record and any pending ownership change; the cached
   * display values are kept.
   */
  public void setModified(boolean modified) {
    propertiesModified = modified;
    if (!propertiesModified) {
      modifiedPropertiesMap.clear();
      changedOwnership = null;
    }
  }
  
  private boolean cached = false;
  
  /**
   * Each filter key is a component type and its value a relation name; keys and values are paired
   * by position. Returns null, not an empty array, when nothing matches.
   */
  public TCComponent[] getAffectedComponents(TCComponent targetComp) {
    TCComponent[] addtlComp = null;
    if (targetComp != null) {
      List<TCComponent> list = new ArrayList();
      Map<String, String> filter = ((SmartEditTreeTableModel)getModel()).getFilter();
      String[] typeArr = filter.keySet().toArray(new String[filter.size()]);
      String[] relArr = filter.values().toArray(new String[filter.size()]);
      if ((typeArr != null) && (relArr != null)) {
        for (int rel = 0; rel < typeArr.length; rel++) {
          TCComponent[] related = getAffectedComponents(targetComp, typeArr[rel], relArr[rel]);
          if (related != null) {
            for (TCComponent tcComp : related) {
              list.add(tcComp);
            }
          }
        }
      }
      if (!list.isEmpty()) addtlComp = list.toArray(new TCComponent[list.size()]);
    }
    return addtlComp;
  }
  
  /**
   * The second argument is compared with each related component's type, and the third names the
   * relation followed. A TCException is printed and results in null.
   */
  public TCComponent[] getAffectedComponents(TCComponent targetComp, String relationObj, String relationType) {
    TCComponent[] addedComponents = null;
    try {
      TCComponent[] allRelatedComps = targetComp.getRelatedComponents(relationType);
      if ((allRelatedComps != null) && (allRelatedComps.length > 0)) {
        List<TCComponent> relatedCompList = new ArrayList();
        for (TCComponent tcComp : allRelatedComps) {
          if (tcComp.getType().equals(relationObj)) {
            relatedCompList.add(tcComp);
          }
        }
        if (!relatedCompList.isEmpty()) addedComponents = relatedCompList.toArray(new TCComponent[relatedCompList.size()]);
      }
    } catch (TCException e) {
      e.printStackTrace();
    }
    return addedComponents;
  }
  
  /**
   * Reads a boolean preference. Any exception from the service counts as false, so empty numeric
   * values then take the null-verdict path.
   */
  private boolean isSetPropValueNULL(TCSession session)
  {
    try {
      TCPreferenceService service = session.getPreferenceService();
      int iOverrideLevel = 0;
      return service.isTrue(4, "FORM_text_field_shown_NULL");
    } catch (Exception e) {}
    return false;
  }
  
  /**
   * Writes a value into the property's in-memory data according to its descriptor and type code.
   * Null sets the null verdict and arrays are converted whole; type codes not listed leave the
   * property unchanged.
   */
  public TCProperty savePropertyData(TCProperty p, Object value)
  {
    if (value == null) {
      p.setNullVerdict(true);
      return p;
    }
    if (p.getPropertyDescriptor().isArray()) {
      Object[] oa = Utilities.getArray(value);
      p.setPropertyArrayData(oa);
      return p;
    }
    
    switch (p.getPropertyType()) {
    case 8: 
      p.setStringValueData(value.toString());
      break;
    
    case 6: 
      String val = value.toString();
      // "Y", "yes" or "1" in any case become "true"; Boolean.valueOf then gives true only for
      // "true", so "0" or "no" give false.
      if ((val.equalsIgnoreCase("y")) || (val.equalsIgnoreCase("yes")) || (val.equalsIgnoreCase("1"))) {
        val = "true";
      }
      p.setLogicalValueData(Boolean.valueOf(val));
      break;
    
    case 2: 
      p.setDateValueData((Date)value);
      break;
    
    case 1: 
      // An empty string sets the null verdict; otherwise only the first character is kept, e.g.
      // "abc" stores 'a'.
      if (value.toString().isEmpty()) {
        p.setNullVerdict(true);
      } else {
        p.setCharValueData(value.toString().charAt(0));
      }
      
      break;
    
    case 12: 
      p.setNoteValueData(value.toString());
      break;
    
    case 3: 
      // An empty value becomes a property-level null or a null verdict depending on the
      // preference; non-numeric text makes the Double constructor throw NumberFormatException,
      // which is not caught here.
      if (value.toString().isEmpty()) {
        if (isSetPropValueNULL(p.getTCComponent().getSession()))
          p.setPropValueNull(true);
        else
          p.setNullVerdict(true);
      } else {
        p.setDoubleValueData(new Double(value.toString()));
      }
      
      break;
    
    case 4: 
      if (value.toString().isEmpty()) {
        if (isSetPropValueNULL(p.getTCComponent().getSession()))
          p.setPropValueNull(true);
        else
          p.setNullVerdict(true);
      } else {
        p.setFloatValueData(new Float(value.toString()));
      }
      
      break;
    
    case 5: 
      if (value.toString().isEmpty()) {
        if (isSetPropValueNULL(p.getTCComponent().getSession()))
          p.setPropValueNull(true);
        else
          p.setNullVerdict(true);
      } else {
        p.setIntValueData(new Integer(value.toString()));
      }
      
      break;
    
    case 7: 
      if (value.toString().isEmpty()) {
        if (isSetPropValueNULL(p.getTCComponent().getSession()))
          p.setPropValueNull(true);
        else
          p.setNullVerdict(true);
      } else {
        p.setShortValueData(new Short(value.toString()));
      }
      
      break;
    
    case 9: 
    case 10: 
    case 11: 
    case 13: 
    case 14: 
      // A string value is resolved to a component; values that end up as neither a component nor null leave the reference untouched
      TCComponent targetComponent = null;
      if ((value instanceof String)) {
        if (((String)value).isEmpty())
        {
          targetComponent = null;
        } else {
          try {
            targetComponent = getSession().stringToComponent((String)value);
          } catch (TCException e) {
            // A string that cannot be resolved is logged and the reference is left as it was.
            Logger.getLogger(ComponentNode.class).error(e.getLocalizedMessage(), e);
            break;
          }
        }
      }
      else if ((value instanceof TCComponent))
        targetComponent = (TCComponent)value;
      else
        break;
      p.setReferenceValueData(targetComponent);
      
      break;
    }
    

    return p;
  }
  

  /**
   * Returns null rather than an empty array when nothing has been edited.
   */
  public TCProperty[] getModifiedProperties()
  {
    TCProperty[] atcproperty = null;
    int i = modifiedPropertiesMap.size();
    if (i > 0) {
      atcproperty = modifiedPropertiesMap.values().toArray(new TCProperty[i]);
    }
    return atcproperty;
  }
  
  public TCComponentGroupMember getChangedOwnership() {
    return changedOwnership;
  }
  
  /**
   * A non-empty release status list counts as released. A read failure also counts as released, so
   * the revision is left out of the children.
   */
  private boolean isReleased(TCComponent tccomponent)
  {
    boolean released = false;
    try {
      String releaseStatusList = tccomponent.getProperty("release_status_list");
      if ((releaseStatusList == null) || (releaseStatusList.length() <= 0)) {
        released = false;
      } else {
        released = true;
      }
    } catch (TCException localTCException) {
      released = true;
    }
    return released;
  }
  
  private void insertNodes(TCComponent[] atccomponent)
  {
    try
    {
      SmartEditTreeTableModel smarttreetablemodel = (SmartEditTreeTableModel)getModel();
      // Already loaded: only fire expansion-complete so any waiting expansion finishes.
      if (childrenLoaded) {
        smarttreetablemodel.fireExpansionComplete(this);
        return;
      }
      
      for (TCComponent a : atccomponent) {
        TCComponent tccomponent = a;
        ComponentNode componentnode = smarttreetablemodel.getNode(tccomponent);
        // An existing node is reused only while it has no parent; a node already attached
        // elsewhere is not moved, and one already under this node is not added again.
        if (componentnode != null) {
          if ((componentnode.getParent() != this) && (componentnode.getParent() == null)) {
            insert(componentnode, getChildCount());
          }
        }
        else if ((tccomponent instanceof TCComponentItemRevision)) {
          // New item revisions get a node only while unreleased; other component types always get
          // one.
          if (!isReleased(tccomponent))
          {
            insert(smarttreetablemodel.createNode(tccomponent), getChildCount());
          }
        }
        else {
          insert(smarttreetablemodel.createNode(tccomponent), getChildCount());
        }
      }
      smarttreetablemodel.fireNodeUpdated(this);
      childrenLoaded = true;
      smarttreetablemodel.fireExpansionComplete(this);
    }
    catch (Exception exception) {
      childrenLoaded = true;
    }
  }
  
  /**
   * Copies each edited property's cached real value into its TCProperty through savePropertyData;
   * edits with no cached pair are skipped.
   */
  void saveModification() {
    TCProperty[] atcproperty = getModifiedProperties();
    if (atcproperty != null) {
      for (TCProperty a : atcproperty)
      {
        TCProperty tcproperty = a;
        Pair<Object, String> pair = (Pair)propertyValuesMap.get(tcproperty.getPropertyName());
        if (pair != null) {
          savePropertyData(tcproperty, pair.getLeft());
        }
      }
    }
  }
  
  /**
   * Marshals each edited property's current info and new real value into overwrite-detection
   * models; entries with no cached pair are logged and left out. Returns null when nothing was
   * edited.
   */
  List<PropertyDetectOverwriteModel> getModifiedPropertyList()
  {
    TCProperty[] atcproperty = getModifiedProperties();
    if (atcproperty != null) {
      List<PropertyDetectOverwriteModel> list = new ArrayList(atcproperty.length);
      for (TCProperty a : atcproperty)
      {
        TCProperty tcproperty = a;
        String propertyName = tcproperty.getPropertyName();
        String[] propInfo = SoaUtil.marshallTCProperty(tcproperty);
        Pair<Object, String> pair = (Pair)propertyValuesMap.get(propertyName);
        if (pair == null) {
          Logger.getLogger(getClass()).warn("Can not process the property " + propertyName + " as new value pair is null");

        }
        else
        {

          String[] values = SoaUtil.marshalValues(tcproperty.getPropertyType(), !tcproperty.isNotArray(), pair.getLeft());
          PropertyDetectOverwriteModel m = new PropertyDetectOverwriteModel(propertyName, propInfo, values);
          list.add(m);
        }
      }
      
      return list;
    }
    return null;
  }
  
  /**
   * Forces the next read of this name to fetch it again from the component; the modified map is
   * left unchanged.
   */
  void clearCachedProperty(String propertyName) {
    tcPropertiesMap.remove(propertyName);
    propertyValuesMap.remove(propertyName);
  }


  /**
   * Adapters of the wrapped component take precedence over the tree node's own.
   */
  public Object getAdapter(Class class1){
      Object adapter;
      adapter = AdapterUtil.getAdapter(component, class1);
      if(adapter != null)
          return adapter;
      else
          return super.getAdapter(class1);

  } 
}
