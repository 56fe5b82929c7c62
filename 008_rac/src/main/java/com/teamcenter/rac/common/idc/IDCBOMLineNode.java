/*
 * Wraps one TCComponentIDCLine as a lazily expanded tree-table node. The constructor registers the
 * node with its IDCBOMTreeTableModel, picks a type icon and records whether the line has children.
 * Expansion later lists the server children, builds nodes only for lines the model does not yet
 * map, and inserts them while firing model events. Properties are fetched in one batch per node
 * (the model's column names plus propsToCacheForNewNode), guarded by the cached flag that refresh
 * clears. getJTProperties and getRouteProperties work out the viewer state (direct model files,
 * reference set, transform, dataset state) from line properties, and push visibility and
 * node-updated events when that state changes.
 */
package com.teamcenter.rac.common.idc;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.DirectModelFileList;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class IDCBOMLineNode extends AbstractViewableNode
{
  /**
   * The wrapped line; final, so getIDCLine, getLineComponent and the adapter lookup answer for the
   * same server object for the node's whole life.
   */
  private final TCComponentIDCLine idcLine;
  /**
   * Seeded from the line's hasChildren in the constructor; childWasAdded reads it to decide
   * whether a structure-changed event is needed, then leaves it true.
   */
  private boolean haschildren_not_loaded = true;
  /**
   * True once the getPropsToCache batch has been requested for this line, either by
   * cacheProperties or by the parent's loadChildProperties; refresh resets it so the next property
   * read fetches again.
   */
  private boolean cached = false;
  protected Icon IDCBOMLineIcon;
  /**
   * Shared by every node and loaded from the registry by the first constructor that finds it null.
   */
  protected static Icon directChildrenExpansionIcon;
  protected static Icon descendantChildIcon;
  protected static Icon hiddenParentIcon;
  private boolean isRouteChecked = false;
  /**
   * True while a background expansion is queued; volatile so the reset done inside the queued
   * operation is seen by the thread that next calls willExpand.
   */
  private volatile boolean m_qExpanding = false;
  /**
   * Line properties used for icon, child and dataset decisions; getPropsToCache appends them after
   * the model's column names.
   */
  public static final String[] propsToCacheForNewNode = {
    "bl_has_children", "bl_rev_object_type", "bl_jt_dataset_dakid", "idcline_parent", "idcline_quick_num_children", "idcline_window" };
  private static final Logger logger = Logger.getLogger(IDCBOMLineNode.class);

  /**
   * Registers the node in the model's line-to-node map before anything else, so a later
   * loadChildren on the parent finds it and does not build a second node for the same line. The
   * icon comes from the revision type name, and from the type component when the name yields none.
   */
  public IDCBOMLineNode(IDCBOMTreeTableModel paramIDCBOMTreeTableModel, TCComponentIDCLine paramTCComponentIDCLine)
  {
    this.idcLine = paramTCComponentIDCLine;
    updateVisibility();
    paramIDCBOMTreeTableModel.putNode(paramTCComponentIDCLine, this);
    setModel(paramIDCBOMTreeTableModel);
    if (directChildrenExpansionIcon == null)
    {
      directChildrenExpansionIcon = reg.getImageIcon("directChildrenExpansion.ICON");
      descendantChildIcon = reg.getImageIcon("descendantChild.ICON");
    }
    try
    {
      String itemRevType = this.idcLine.getStringProperty("bl_rev_object_type");

      IDCBOMLineIcon = TCTypeRenderer.getIcon(itemRevType);

      IDCBOMLineIcon = TCTypeRenderer.getIcon(itemRevType);

      // A line that has a dakid but an empty revision type is treated as an ItemRevision, so it
      // still gets an icon from the type lookup below.
      if ((isIDCLineHasDakid()) && (itemRevType.equals("")))
      {
        itemRevType = "ItemRevision";
      }
      if ((IDCBOMLineIcon == null) && (itemRevType != null) && (itemRevType.length() > 0))
      {
        IDCBOMLineIcon = TCTypeRenderer.getIcon(this.idcLine.getSession().getTypeComponent(itemRevType));
      }
      // If a property read above throws, this step is skipped and the field keeps its default of
      // true.
      this.haschildren_not_loaded = this.idcLine.hasChildren();
    }
    catch (TCException localTCException)
    {
      logger.error(localTCException.getLocalizedMessage(), localTCException);
    }
  }

  public TCComponentIDCLine getIDCLine()
  {
    return this.idcLine;
  }

  public Icon getIcon()
  {
    // The compound icon is built once and stored through setIcon, so later calls return the same
    // instance; a node with no type icon gets an empty compound icon.
    CompoundIcon compoundIcon = (CompoundIcon)super.getIcon();
    if (compoundIcon == null)
    {
      compoundIcon = new CompoundIcon();
      if (this.IDCBOMLineIcon != null)
        compoundIcon.add(this.IDCBOMLineIcon);
      setIcon(compoundIcon);
    }
    return compoundIcon;
  }

  /**
   * Fires a structure change only when the flag was false; either way the flag ends true. Example:
   * flag false gives i = 1 and the event fires; flag true gives i = 0 and nothing fires.
   */
  public void childWasAdded()
  {
    int i = this.haschildren_not_loaded ? 0 : 1;
    this.haschildren_not_loaded = true;
    if (i != 0)
      getModel().fireTreeStructureChanged(getModel(), getPath(), null, null);
  }

  public boolean hasChildren()
  {
    return this.idcLine.hasChildren();
  }

  /**
   * An expanded node is collapsed before the load and expanded again after it, so the view is
   * rebuilt with the new children; a collapsed node is only loaded.
   */
  public void ensureAllChildrenLoaded()
  {
    int i = 0;
    if (isNodeExpanded())
    {
      collapseNode();
      i = 1;
    }
    loadChildren();
    if (i != 0)
      expandNode();
  }

  /**
   * Refreshes the base node, then the server line. The finally block rebuilds the icon, clears
   * cached and fires a node update even when the line refresh fails. JT data is reread only when
   * the JT or PMI dataset state has already moved past UNKNOWN, by clearing the JT cache flag and
   * calling getJTProperties.
   */
  public void refresh()
  {
    super.refresh();
    try
    {
      this.idcLine.refresh();
    }
    catch (TCException localTCException)
    {
      logger.error(localTCException.getLocalizedMessage(), localTCException);
    }
    finally
    {
      refreshIcon();
      this.cached = false;
      getModel().fireNodeUpdated(this);
    }
    if ((JTDatasetState != AbstractViewableNode.DatasetState.UNKNOWN) || (getDirectModelFileList().getPmiJTDatasetState() != AbstractViewableNode.DatasetState.UNKNOWN))
    {
      setJTDataCachedState(false);
      getJTProperties();
    }
  }

  /**
   * Returns at once when children are already loaded or the node is a leaf. The listing runs
   * inside Utilities.invokeNow, and listed is a one-element array so the Runnable can report
   * success back to this method.
   */
  public void loadChildren()
  {
    if ((areChildrenLoaded()) || (isLeaf()))
      return;
    final boolean[] listed = new boolean[1];
    try
    {
      // setChildrenLoaded below runs only when listing children succeeded, so a failed load is
      // retried by a later call.
      Utilities.invokeNow(new Runnable(){

		public void run() {
			IDCBOMTreeTableModel model = (IDCBOMTreeTableModel)IDCBOMLineNode.this.getModel();
		          TCComponentIDCLine[] childLines;
		          try
		          {
		            childLines = idcLine.listChildren();
		            listed[0] = true;
		          }
		          catch (TCException localTCException) {
		            logger.error(localTCException.getLocalizedMessage(), localTCException);
		            return;
		          }

		          // Only lines that have no node yet get a new one
		          ArrayList<TCComponentIDCLine> newLines = new ArrayList();
		          TCComponentIDCLine[] idcLines = childLines;int count = idcLines.length;
		          for (int i = 0; i < count; i++)
		          {
		            TCComponentIDCLine childLine = idcLines[i];
		            IDCBOMLineNode existingNode = model.getNode(childLine);
		            if (existingNode == null)
		              newLines.add(childLine);
		          }
		          if (newLines.size() > 0)
		            try
		            {
		              // One batch fetch of the needed properties for all new lines before their
		              // nodes are built; a failure is only logged, and the nodes are still created
		              // below.
		              TCComponentType.getTCPropertiesSet(newLines, getPropsToCache());
		            }
		            catch (TCException localTCException1) {
		              logger.error(localTCException1.getLocalizedMessage(),
		                localTCException1);
		            }

		          for (int i = 0; i < newLines.size(); i++)
		          {
		            // Building the node registers it in the model. It is appended unless this node
		            // is already its parent. IDCBOMLineNode.super.insert reaches the base class
		            // directly, bypassing this class's insert, so no per-child inserted event or
		            // visibility update runs here.
		            IDCBOMLineNode childNode = new IDCBOMLineNode(model, newLines.get(i));
		            if (childNode.getParent() != IDCBOMLineNode.this)
		              IDCBOMLineNode.super.insert(childNode, IDCBOMLineNode.this.getInsertLocation(childNode));
		          }
		}

      });
    }
    catch (Exception localException)
    {
      MessageBox.post(Utilities.getCurrentFrame(), localException);
    }
    if (listed[0])
      setChildrenLoaded();
  }

  /**
   * Always the current child count, so new children are appended in listing order.
   */
  public int getInsertLocation(IDCBOMLineNode paramBOMLineNode)
  {
    return getChildCount(false);
  }

  /**
   * A node is a leaf only when it has no child nodes, the server line reports no children, and it
   * is not an assembly line; any one of these makes it expandable.
   */
  public boolean isLeaf()
  {
    return (getChildCount() == 0) && (!hasChildren()) && (!isAssemblyNode());
  }

  private boolean isAssemblyNode()
  {
    return this.idcLine.isAssemblyLine();
  }

  /**
   * Collects the IDC child nodes from last to first, fetches getPropsToCache for all their lines
   * in one call, then marks each child cached so its own cacheProperties does not fetch again. A
   * failed fetch is shown in a message box, and the children are still marked cached.
   */
  public void loadChildProperties()
  {
    String[] propsToCache = getPropsToCache();
    if (propsToCache == null)
      return;
    ArrayList<TCComponentIDCLine> childLines = new ArrayList();
    List<IDCBOMLineNode> childNodes = new ArrayList();
    for (int i = getChildCount() - 1; i >= 0; i--)
    {
      TreeTableNode child = (TreeTableNode)getChildAt(i);
      if ((child instanceof IDCBOMLineNode))
      {
        IDCBOMLineNode idcChild = (IDCBOMLineNode)child;
        childNodes.add(idcChild);
        childLines.add((TCComponentIDCLine)idcChild.getComponent());
      }
    }
    try
    {
      if (!childLines.isEmpty()) {
        TCComponentType.getPropertiesSet(childLines, propsToCache);
      }
    }
    catch (TCException localTCException) {
      MessageBox.post(Utilities.getCurrentFrame(), localTCException);
    }

    Iterator<IDCBOMLineNode> nodeIterator = childNodes.iterator();
    while (nodeIterator.hasNext())
    {
      IDCBOMLineNode childNode = nodeIterator.next();
      childNode.cached = true;
    }
  }

  /**
   * Vetoes while an earlier background expansion is pending. On the event thread an unloaded node
   * is not loaded inline: an operation is queued, this expansion is vetoed, and when the load ends
   * the operation asks the model to complete the expansion. Off the event thread the children and
   * their properties load directly and the expansion proceeds.
   */
  public void willExpand()
    throws ExpandVetoException
  {
    if (this.m_qExpanding)
    {
      throw new ExpandVetoException(null);
    }
    if ((isLeaf()) || (areChildrenLoaded()))
      return;
    if (SwingUtilities.isEventDispatchThread())
    {
      // Load the children in the background and veto this expansion for now
      this.m_qExpanding = true;

      getSession_2().queueOperation(new AbstractAIFOperation(new StringBuilder(reg.getString("expansionString"))
    		  .append(" ").append(getTreeProperty()).toString()) {

			public void executeOperation() {
				try {
				// Skips the load when the node is no longer under the model's root. The finally
				// still clears the pending flag, but the return means no completion event is
				// fired.
				if (!isNodeAncestor((TreeTableNode)((IDCBOMTreeTableModel)getModel()).getRoot()))
			          return;
			        loadChildren();
				} finally {
			        m_qExpanding=false;
				}
			        // Posted back to the event thread because the model fires tree events from it.
			        SwingUtilities.invokeLater(new Runnable(){

			  			public void run() {
			  				getModel().fireExpansionComplete(IDCBOMLineNode.this);
			  			}

			  		});
			}

      });
      throw new ExpandVetoException(null);
    }

    loadChildren();

    loadChildProperties();
  }

  public String getProperty(String propertyName)
  {
    return getProperty(propertyName, true);
  }

  /**
   * The value comes from the line whatever the boolean is. Properties are batch-cached first; on a
   * TCException the exception message is returned as the value, so the caller shows the error
   * text.
   */
  public String getProperty(String paramString, boolean paramBoolean)
  {
    try
    {
      cacheProperties();
      String value = this.idcLine.getProperty(paramString);
      return value;
    } catch (TCException localTCException) {
      return localTCException.getMessage();
    }
  }

  /**
   * cached is set even after a failed fetch, so the error box appears once and later reads go to
   * the line directly until refresh clears the flag.
   */
  private void cacheProperties()
  {
    if (this.cached)
      return;
    try
    {
      this.idcLine.getProperties(getPropsToCache());
    }
    catch (TCException localTCException)
    {
      MessageBox.post(Utilities.getCurrentFrame(), localTCException);
    }
    this.cached = true;
  }

  /**
   * Model column names come first, then the fixed extras. Example: two columns give an
   * eight-element array ending with idcline_window. With no columns the shared static array itself
   * is returned, so callers must not modify the result.
   */
  public String[] getPropsToCache()
  {
    String[] result = null;
    String[] modelProps = getModel().getPropertyNames();
    String[] extraProps = propsToCacheForNewNode;
    if ((modelProps != null) && (modelProps.length > 0))
    {
      result = new String[modelProps.length + extraProps.length];
      System.arraycopy(modelProps, 0, result, 0, modelProps.length);
      System.arraycopy(extraProps, 0, result, modelProps.length, extraProps.length);
    }
    else {
      result = extraProps;
    }
    return result;
  }

  /**
   * Meant for the event thread; on another thread it logs a stack trace but still inserts. After
   * inserting it fires nodes-inserted for the given index and recomputes visibility.
   */
  public void insert(MutableTreeNode paramMutableTreeNode, int paramInt)
  {
    if (!SwingUtilities.isEventDispatchThread())
      logger.error("Called on wrong thread?", new Throwable("Stack trace"));
    super.insert(paramMutableTreeNode, paramInt);
    getModel().fireTreeNodesInserted(getModel(), getPath(), new int[] { paramInt }, new Object[] { paramMutableTreeNode });
    updateVisibility();
  }

  /**
   * Looks up the child at index, removes it at its own position in the base class list, and fires
   * the removal with the index the caller passed. When no children remain, setChildrenForReload
   * runs before visibility is recomputed.
   */
  public void remove(int index) {
    TreeNode child = getChildAt(index);

    super.remove(super.getIndex(child));
    getModel().fireTreeNodesRemoved(getModel(), getPath(), new int[] { index }, new Object[] { child });

    if (super.getChildCount() == 0)
    {
      setChildrenForReload();
    }

    updateVisibility();
  }

  public int getChildCount(boolean qVisibleOnly) {
    return super.getChildCount();
  }

  public void setBackgroundColor(Color color)
  {
    if (this.idcLine != null)
      this.idcLine.setDefaultBackgroundColor(color);
  }

  public Color getBackgroundColor()
  {
    Color color = null;
    if (this.idcLine != null)
      color = this.idcLine.getDefaultBackgroundColor();
    return color;
  }

  public boolean hasUnreadableChildren()
  {
    return false;
  }

  /**
   * Skipped while isJTDataCached holds. Reads five line properties in one call, indexed 0 to 4
   * below: JT file tag, reference set or dakid string, absolute transform, intended title, and the
   * override-children flag. The direct model file comes from the JT tag, or, when the tag holds no
   * file, from the dataset found through the dakid string.
   */
  protected void getJTProperties()
  {
    try {
      if (this.isJTDataCached) {
        return;
      }

      String[] jtPropNames = { "bl_jt_dataset_tag", "bl_jt_refsetname", "bl_plmxml_abs_xform", "bl_intended_title", "bl_jt_override_children" };

      TCProperty[] jtProps = this.idcLine.getTCProperties(jtPropNames);
      boolean qGetRefsetFromDakidStr = false;
      TCComponentTcFile jtFile = null;

      TCComponentTcFile[] datasetFiles = null; String dakidStr = null; String datasetUid = null;
      // With no JT tag property at all, this read sets no direct model file.
      if (jtProps[0] != null)
      {
        jtFile = (TCComponentTcFile)jtProps[0].getReferenceValue();
        if (jtFile == null)
        {
          qGetRefsetFromDakidStr = true;
        }
        if (qGetRefsetFromDakidStr) {
          // No JT file on the line; find it through the dataset named in the dakid string
          try {
            if (jtProps[1] != null)
            {
              dakidStr = jtProps[1].getStringValue();

              datasetUid = getJtDsUidFromDakIDString(dakidStr);

              TCComponent tccomponent = getComponent();
              String jtFileName = getJtFileNameFromDakIDString(dakidStr);
              TCComponentManager tccmanager = tccomponent.getComponentManager();
              if ((tccmanager instanceof TCComponentManager))
              {
                // The uid is resolved to a component, and only a dataset is searched for files.
                TCComponent datasetComponent = tccmanager.getTCComponent(datasetUid);
                if ((datasetComponent instanceof TCComponentDataset))
                {
                  datasetFiles = ((TCComponentDataset)datasetComponent).getTcFiles();
                  String workingDir = ((TCComponentDataset)datasetComponent).getWorkingDir();

                  int i = 0;
                  // Picks the dataset file whose name in the working directory equals the text
                  // after the last slash of the dakid string; with no match the first file is
                  // used. Example: a string ending in /part.jt selects the file named part.jt.
                  for (int j = 0; j < datasetFiles.length; j++)
                  {
                    TCComponentTcFile tcFile = datasetFiles[j];

                    if (tcFile.getFile(workingDir).getName().equals(jtFileName))
                    {
                      setDirectModelFile(new DirectModelFileList.DirectModelFile(tcFile));
                      this.refset_in_use = jtFileName;
                      i = 1;

                      break;
                    }
                  }
                  if ((i == 0) && (datasetFiles.length > 0)) {
                    setDirectModelFile(new DirectModelFileList.DirectModelFile(datasetFiles[0]));
                  }
                }
              }
            }
          }
          catch (TCException localTCException1) {
            // A failure in the lookup clears the direct model file instead of stopping the rest of
            // the read.
            setDirectModelFile(null);
          }
        } else {
          setDirectModelFile(new DirectModelFileList.DirectModelFile(jtFile));
        }

      }

      // PMI files replace the list content only when the PMI property is known to exist and holds
      // references; null entries are skipped.
      TCProperty tccproperty = this.idcLine.getTCProperty("pmi0bl_pmi_jt_tags");
      if ((pmiPropertyExists) && (tccproperty != null) && (tccproperty.getReferenceValueArray().length > 0))
      {
        TCComponentTcFile[] references = (TCComponentTcFile[])tccproperty.getReferenceValueArray();
        DirectModelFileList modelFileList = getDirectModelFileList();
        if ((references != null) && (references.length > 0))
        {
          modelFileList.clear();

          for (int j = 0; j < references.length; j++)
          {
            if (references[j] != null)
            {
              modelFileList.add(new DirectModelFileList.DirectModelFile(references[j]));
            }

          }

        }

        if (modelFileList.size() > 0)
        {
          // Visibility is recomputed only on the change from DOES_NOT_HAVE_DATASET to HAS_DATASET;
          // the same pattern is used for JTDatasetState below and in getRouteProperties.
          if (modelFileList.getPmiJTDatasetState() == AbstractViewableNode.DatasetState.DOES_NOT_HAVE_DATASET)
          {
            modelFileList.setPmiJTDatasetState(AbstractViewableNode.DatasetState.HAS_DATASET);

            updateVisibility();
          } else {
            modelFileList.setPmiJTDatasetState(AbstractViewableNode.DatasetState.HAS_DATASET);
          }
        }
        else {
          if (Debug.isOn("checkbox")) {
            logger.info("Line processed: " + toString() + "  set to DOES_NOT_HAVE_DATASET - m_pmiDirectModelFiles is empty");
          }

          modelFileList.setPmiJTDatasetState(AbstractViewableNode.DatasetState.DOES_NOT_HAVE_DATASET);
        }

      }

      if (jtProps[4] != null)
      {
        this.override_children = Boolean.parseBoolean(jtProps[4].getStringValue());
      }

      // On the direct-tag path the reference set name is parsed from the refset property; on the
      // dakid path refset_in_use was set from the matched file name.
      if ((!qGetRefsetFromDakidStr) && (jtProps[1] != null) && (jtProps[1].getStringValue() != null)) {
        this.refset_in_use = getReferenceSetName(jtProps[1].getStringValue());
      }
      this.standard_xform = jtProps[2];
      // Only on the dakid path are the BOM view uid and clone occurrence id read, each passed
      // through filterPSOccThreadUidString.
      if (qGetRefsetFromDakidStr)
      {
        String[] uidPropNames = { "bl_bomview_uid", "bl_clone_stable_occurrence_id" };
        TCProperty[] uidProps = this.idcLine.getTCProperties(uidPropNames);
        if (uidProps[0] != null)
          this.BVUIDStr = filterPSOccThreadUidString(uidProps[0].getStringValue());
        if (uidProps[1] != null)
          this.PSOccThreadUID = filterPSOccThreadUidString(uidProps[1].getStringValue());
      }
      // Reaching here marks the data cached and the state HAS_DATASET, whichever file was found;
      // the check after the try can still reset the state.
      this.isJTDataCached = true;

      if (this.JTDatasetState == DatasetState.DOES_NOT_HAVE_DATASET)
      {
        this.JTDatasetState = DatasetState.HAS_DATASET;

        updateVisibility();
      } else {
        this.JTDatasetState = DatasetState.HAS_DATASET;
      }
      if (jtProps[3] != null)
        this.viewableLineName = jtProps[3].getStringValue();
    }
	catch (TCException localTCException)
    {
      setDirectModelFile(null);
    }

    // With no direct model file, whether none was found or an exception cleared it, the dakid
    // decides: present gives HAS_DATASET, absent gives DOES_NOT_HAVE_DATASET. Only a leaf
    // recomputes visibility here; a node update is always fired in this branch.
    if (getDirectModelFile() == null) {
      if (!isIDCLineHasDakid())
        this.JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;
      else {
        this.JTDatasetState = DatasetState.HAS_DATASET;
      }
      if (isLeaf()) {
        updateVisibility();
      }
      getModel().fireNodeUpdated(this);
    }
  }

  /**
   * Strings of 15 or more characters are cut to their first 14; shorter strings and null pass
   * unchanged. Example: a 20-character uid yields its first 14 characters, and a 14-character one
   * is returned whole.
   */
  private String filterPSOccThreadUidString(String paramString) {
    if ((paramString != null) && (paramString.length() >= 15)) {
      return paramString.substring(0, 14);
    }
    return paramString;
  }

  // The dataset UID is the 14 characters in front of the first comma
  private String getJtDsUidFromDakIDString(String paramString)
  {
    String result = null;
    if (paramString == null)
      return result;

    int i = paramString.indexOf(",");
    // Requires at least 14 characters before the first comma; with fewer, or with no comma at all
    // (index -1), null is returned.
    if (i >= 14)
    {
      result = paramString.substring(i - 14, i);
    }
    return result;
  }

  /**
   * Returns everything after the last slash; a string with no slash comes back whole, since
   * lastIndexOf gives -1 and the substring starts at 0.
   */
  private String getJtFileNameFromDakIDString(String paramString) {
    String result = null;
    if (paramString == null)
      return result;
    return paramString.substring(paramString.lastIndexOf("/") + 1);
  }

  /**
   * Batch-caches the node's properties first; a null or empty dakid, or a failed read, gives
   * false.
   */
  private boolean isIDCLineHasDakid() {
    boolean result = false;
    try
    {
      cacheProperties();
      String dakid = this.idcLine.getProperty("bl_jt_dataset_dakid");
      if ((dakid != null) && (dakid.length() > 0))
        result = true;
    }
    catch (TCException localTCException)
    {
      logger.error(localTCException.getLocalizedMessage(), localTCException);
    }
    return result;
  }

  /**
   * Prefers the line's non-empty dakid and falls back to the base implementation otherwise.
   */
  public String getDakObid()
  {
    String dakid = getProperty("bl_jt_dataset_dakid");
    if ((dakid != null) && (dakid.length() > 0))
      return dakid;
    return super.getDakObid();
  }

  /**
   * The route is read from the server at most once per node unless the read fails, and a blank
   * route counts as none. A
   * route gives HAS_DATASET, no route gives DOES_NOT_HAVE_DATASET. Visibility is updated on the
   * transition, or for a leaf.
   */
  protected void getRouteProperties() {
    try {
      if ((this.routeInfo == null) && (!this.isRouteChecked))
      {
        this.isRouteChecked = true;
        TCProperty routeProperty = this.idcLine.getTCProperty("bl_network_viewer_route");
        if (routeProperty != null)
          this.routeInfo = routeProperty.getStringValue();
        if (this.routeInfo != null) {
          this.routeInfo = this.routeInfo.trim();
          if (this.routeInfo.length() < 1)
            this.routeInfo = null;
        }
      }
    }
    catch (TCException localTCException)
    {
      this.isRouteChecked = false;
      logger.error(localTCException.getLocalizedMessage(), localTCException);
    }

    if ((this.routeInfo != null) && (this.routeInfo.length() > 0))
    {
      if (this.JTDatasetState == DatasetState.DOES_NOT_HAVE_DATASET)
      {
        this.JTDatasetState = DatasetState.HAS_DATASET;

        updateVisibility();
      } else {
        this.JTDatasetState = DatasetState.HAS_DATASET;
      }
    }
    if ((this.routeInfo == null) || (this.routeInfo.length() < 1))
    {
      if (Debug.isOn("checkbox")) {
        logger.info("Line processed: " + toString() + "  set to DOES_NOT_HAVE_DATASET - routeInfo is NULL");
      }

      this.JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;
      if (isLeaf()) {
        updateVisibility();
      }
      // The node-updated event is skipped when the node has no model yet.
      if (getModel() == null)
        return;
      getModel().fireNodeUpdated(this);
    }
  }

  public TCComponent getLineComponent()
  {
    return this.idcLine;
  }

  /**
   * Takes the text before the first '$', or, when there is none, before the first '.'; with
   * neither, null. Example: "body.jt" gives "body", and "a$b.c" gives "a".
   */
  public String getReferenceSetName(String paramString) {
    String refsetName = null;
    int i = paramString.indexOf('$');
    if (i > -1)
    {
      refsetName = paramString.substring(0, i);
    }
    else {
      int j = paramString.indexOf('.');
      if (j > -1) {
        refsetName = paramString.substring(0, j);
      }
    }
    return refsetName;
  }

  /**
   * Every hook of the filtered iterator declines: returnThis and traverseChildren answer false,
   * and addExtraSiblings gives null.
   */
  public Iterator<TreeTableNode> jtLines()
  {
    return new TreeTableNode.FilteredChildrenIterator(this){

		protected Iterator<TreeTableNode> addExtraSiblings(
				TreeTableNode paramBOMLineNode) {
			return null;
		}

		protected boolean returnThis(TreeTableNode treetablenode) {
			return false;
		}

		protected boolean traverseChildren(TreeTableNode treetablenode) {
			return false;
		}

    };
  }

  /**
   * A TCException shows a message box, clears allJTRefsetFiles and returns null.
   */
  public String[] getJTRefsets()
  {
    String[] refsetNames = null;
    try {
      TCComponent jtDatasetRef = this.idcLine.getReferenceProperty("bl_jt_dataset_tag");
      if (jtDatasetRef != null) {
        this.allJTRefsetFiles = new TCComponentTcFile[1];

        if (this.allJTRefsetFiles != null)
        {
          refsetNames = new String[this.allJTRefsetFiles.length];
        }
        for (int i = 0; i < this.allJTRefsetFiles.length; i++)
        {
          refsetNames[i] = getRefsetnameFromFile(this.allJTRefsetFiles[i]);
        }

      }

    }
	catch (TCException localTCException)
    {
      MessageBox.post(Utilities.getCurrentFrame(), localTCException);
      this.allJTRefsetFiles = null;
    }
    return refsetNames;
  }

  /**
   * The model unloads the node before the reference set is updated, and the state change is fired
   * last.
   */
  public void replaceJTFile(String paramString)
  {
    getModel().fireUnloadThisNode(this);
    updateJTReferenceSet(paramString);
    fireStateChange(true);
  }

  /**
   * Read again from the line on every call, unlike getBOMViewUIDString, which keeps its value
   * after the first read or an explicit set.
   */
  public String getAOUIDString()
  {
    if (this.idcLine == null)
      return null;
    this.AOUIDString = this.idcLine.getAOUIDString();
    return this.AOUIDString;
  }

  public String getBOMViewUIDString()
  {
    if (this.isBVUIDStrSet)
      return this.BVUIDStr;
    if (this.idcLine == null)
      return null;
    this.BVUIDStr = this.idcLine.getBOMViewUIDStr();
    this.isBVUIDStrSet = true;
    return this.BVUIDStr;
  }

  public void setBOMViewUIDString(String paramString)
  {
    this.BVUIDStr = paramString;
    this.isBVUIDStrSet = true;
  }

  /**
   * Read again and trimmed by filterPSOccThreadUidString on every call, overwriting any value
   * getJTProperties stored.
   */
  public String getPSOccThreadUID() {
    if (this.idcLine == null)
      return null;
    this.PSOccThreadUID = this.idcLine.getPSOccThreadUID();
    this.PSOccThreadUID = filterPSOccThreadUidString(this.PSOccThreadUID);
    return this.PSOccThreadUID;
  }

  /**
   * IDC nodes carry no BOM line, so callers always get null.
   */
  public TCComponentBOMLine getBOMLine()
  {
    return null;
  }

  public String findOrCreateAOUIDStr() {
    return getAOUIDString();
  }

  public void setLineVisible(boolean visible)
  {
  }

  public String getCheckedOutUser()
  {
    return null;
  }

  public boolean isCheckedOut() {
    return false;
  }

  /**
   * Adapters found for the line take precedence over those of the base node.
   */
  public Object getAdapter(Class clazz) {
    Object object = AdapterUtil.getAdapter(this.idcLine, clazz);

    return object != null ? object : super.getAdapter(clazz);
  }

  /**
   * The name is worked out once and kept in viewableLineName, which getJTProperties may also fill
   * from the title. It is the intended title, or else the line's text. An empty result or a read
   * failure gives "JT" plus the shared counter cnt, which is then incremented. Example: cnt at 3
   * gives JT3 and leaves cnt at 4.
   */
  public String getName()
  {
    if (this.viewableLineName != null)
    {
      return this.viewableLineName;
    }

    try
    {
      TCComponent lineComponent = getLineComponent();
      if (lineComponent != null)
      {
        TCProperty titleProperty = lineComponent.getTCProperty("bl_intended_title");
        if (titleProperty != null)
          this.viewableLineName = titleProperty.getStringValue();
        else {
          this.viewableLineName = lineComponent.toString();
        }
        if ((this.viewableLineName != null) && (this.viewableLineName.length() == 0))
        {
          this.viewableLineName = "JT" + (cnt++);
        }
        return this.viewableLineName;
      }
    }
    catch (TCException localTCException) {
      this.viewableLineName = ("JT" + (cnt++));
    }
    return this.viewableLineName;
  }
}
