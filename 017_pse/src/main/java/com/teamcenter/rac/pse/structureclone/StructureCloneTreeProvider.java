package com.teamcenter.rac.pse.structureclone;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.pse.dialogs.StructureCloneResultsDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_06.DataManagement;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.services.rac.structuremanagement._2008_06.Structure.DuplicateResponse;
import com.teamcenter.services.rac.structuremanagement._2008_06.Structure.ExpandOrUpdateDuplicateItemsInfo;
import com.teamcenter.services.rac.structuremanagement._2011_06.Structure.ExpandOrUpdateDuplicateItemsOutput2;
import com.teamcenter.services.rac.structuremanagement._2011_06.Structure.ExpandOrUpdateDuplicateItemsResponse2;
import com.teamcenter.services.rac.structuremanagement._2011_06.Structure.RelatedItemsInfo2;
import com.teamcenter.services.rac.structuremanagement._2012_10.Structure.DefaultNaming4;
import com.teamcenter.services.rac.structuremanagement._2012_10.Structure.DuplicateIdStructure4;
import com.teamcenter.services.rac.structuremanagement._2012_10.Structure.DuplicateInputInfo4;
import com.teamcenter.services.rac.structuremanagement._2012_10.Structure.ProjectInfo4;
import com.teamcenter.services.rac.structuremanagement._2012_10.Structure.ValidateStructureItemIdsInfo4;
import com.teamcenter.services.rac.structuremanagement._2012_10.Structure.ValidateStructureItemIdsResponse4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * One instance serves as content provider, label provider, colour provider, check listener,
 * expansion listener and cell modifier for the same CheckboxTreeViewer, so all of these roles
 * share the node state, the cached dependents map and the project lists held below.
 */
public class StructureCloneTreeProvider extends CellLabelProvider implements ITreeContentProvider, ICheckStateListener, ITreeViewerListener, ICellModifier,
        ITableLabelProvider, IColorProvider
{
    private static final Logger logger = Logger.getLogger(StructureCloneTreeProvider.class);
    /**
     * Last input seen by getElements, compared by reference to decide whether the root node must
     * be rebuilt; inputChanged sets it to null so the next getElements call always rebuilds.
     */
    private TCComponentBOMWindow bomWindow;
    /**
     * The top line, its item revision and the window's revision rule are captured together in
     * getElements and later passed unchanged into the duplicate and validate inputs.
     */
    private TCComponentBOMLine topLine;
    private TCComponentItemRevision topItemRevision;
    private TCComponentRevisionRule revRule;
    /**
     * Root node of the tree; it stays null until getElements has run successfully for an input, so
     * getRootTreeNode and setStateOfCheckBox depend on that call having happened.
     */
    private StructureCloneTreeNode topLineTreeNode;
    /**
     * The viewer whose check, grayed and refresh state every propagation method writes directly,
     * in addition to the flags kept on each node.
     */
    private CheckboxTreeViewer treeViewer;

    /**
     * Empty text used both as the relation type of the root node and as the text of the Default
     * column, whose state is shown only through its image.
     */
    private static final String notApplicable = "";
    /**
     * Localized text that serves both as the displayed New Item ID and as a sentinel value: nodes
     * whose new id equals this string are treated as automatically assigned by the equals checks
     * in propagateToParents, modify and updateBasedOnDependencyType.
     */
    public static final String autoAssign = Messages.getString("duplicateDialog.AssignAutomatically");
    // related items per item revision
    private HashMap<TCComponentItemRevision, ArrayList> hmDependentsAll = new HashMap<TCComponentItemRevision, ArrayList>();
    // projects containing the top line item.
    private List<TCComponentProject> srcList = new ArrayList<TCComponentProject>();
    // list of projects that are to be passed to DuplicateInputInfo4.
    private List<TCComponentProject> finalProjectsList = new ArrayList<TCComponentProject>();

    /**
     * Model listener that supplies the chosen dependency types, naming settings and button state
     * and receives validation notices; it is set after construction and is read through
     * getListener.
     */
    private StructureCloneModelListener listener;
    private Shell shell;
    private TCSession session;
    /**
     * Copied into ProjectInfo4.assign when the duplicate request is built; it changes only through
     * setAssignProjects.
     */
    private boolean assignProjects;
    /**
     * Dialog-level checkbox whose selected and grayed state setStateOfCheckBox derives from the
     * number of checked tree elements; it must be set with setCheckBox before that method runs.
     */
    private Button checkbox;
    /**
     * Created lazily by getGreyColor and released in dispose, so one grey colour is shared by all
     * foreground requests.
     */
    private Color greyColor;
    
    /**
     * Icons are created once per class load and shared by all instances; the Default column uses
     * the check pair, the BOM and New Item ID columns use the error and help markers.
     */
    private static final Image checkImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.pse",
            "icons/check_16.png").createImage();
    private static final Image uncheckImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.pse",
            "icons/uncheck_16.png").createImage();
    private static final Image invalidMarkerImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.pse",
            "icons/ErrorDecorator.png").createImage();
    private static final Image uncertainMarkImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.aifrcp",
			"icons/help_16.png").createImage();
    /**
     * Column header strings, also used as the cell-modifier property names in canModify, getValue
     * and modify; their positions 0 to 6 match the columnIndex values tested in getColumnText and
     * getColumnImage.
     */
    public static final String DuplicateDialogColumnList[] = { "BOM", "Relation", "Item Name", "Old Item ID", "Default", "New Item ID", "Src Projects" };

    /**
     * Collects the BOM lines or item revisions already sent to expandOrUpdateDuplicateItems3 by
     * updateDependentNodes; callers read the live list through getUpdatedComponents.
     */
    private List<TCComponent> updatedComponents = new ArrayList<TCComponent>();

    /**
     * The parent dialog argument is accepted but not stored; only the session, shell, window and
     * viewer are kept.
     */
    public StructureCloneTreeProvider(TCSession session, Shell shell, TCComponentBOMWindow bomWindow, CheckboxTreeViewer treeViewer, Dialog parent)
    {
        this.session = session;
        this.shell = shell;
        this.bomWindow = bomWindow;
        this.treeViewer = treeViewer;
        // Clears static state held by StructureCloneTreeNode so nodes from an earlier dialog do
        // not mix with the nodes built for this one; getElements repeats the reset whenever the
        // input window changes.
        StructureCloneTreeNode.reset();
    }

    /**
     * Returns null until getElements has built the root node for the current input.
     */
    public StructureCloneTreeNode getRootTreeNode()
    {
        return topLineTreeNode;
    }

    @Override
    public Object[] getChildren(Object parentElement)
    {
        // The dependency types currently selected in the listener decide which cached related
        // items become child nodes.
        String[] vDependencyType = getListener().getDependencyTypes();
        StructureCloneTreeNode cloneArray[] = null;
        try
        {
            TCComponentItemRevision itemRev = ((StructureCloneTreeNode) parentElement).getItemRevision();
            // Related items are cached per item revision, so every node of the same revision
            // builds its children from the same list; a missing or empty entry still yields the
            // BOM children through an empty list.
            ArrayList taskList = hmDependentsAll.get(itemRev);
            if (taskList != null && taskList.size() > 0)
            {
                // Child construction is delegated to the node, which combines the related-item
                // list with the selected dependency types.
                cloneArray = ((StructureCloneTreeNode) parentElement).getChildren(taskList, vDependencyType);
            }
            else
            {
                cloneArray = ((StructureCloneTreeNode) parentElement).getChildren(new ArrayList(), vDependencyType);
            }

            // if default id is checked, new nodes will also get their new item_id
            if (getListener().isDefaultIDApplied())
            {
                // Only the dependents newly created by this expansion receive default naming, so
                // ids already assigned or edited on existing nodes are left unchanged.
                getListener().applyDefaultNaming(null, ((StructureCloneTreeNode) parentElement).getNewDependents(), true);
            }
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);// $NON-NLS-1$
        }

        // Expanding a node settles its uncertain smart-selection state, so the help marker drawn
        // by getColumnImage disappears after its children are fetched.
        if (((StructureCloneTreeNode) parentElement).isUncertainSmartSelection())
        {
            ((StructureCloneTreeNode) parentElement).setUncertainSmartSelection(false);
        }

        // If an exception occurs before the node returns its children, null is returned and the
        // error is only logged.
        return cloneArray;
    }

    @Override
    public Object getParent(Object element)
    {
        return ((StructureCloneTreeNode) element).getParent();
    }

    @Override
    public boolean hasChildren(Object element)
    {
        // Answers true early only when the model has changed and a cached related item matches a
        // selected type; otherwise, or after any exception, the answer falls back to whether the
        // node has BOM children.
        StructureCloneTreeNode node = (StructureCloneTreeNode) element;
        boolean vReturn = false;
        try
        {
            if (node != null)
            {
                boolean isBomLine = false;
                if (node.getBomLine() != null)
                    isBomLine = true;

                TCComponentItemRevision itemRev = null;
                boolean isGDE = false;

                // GDE lines have no item revision to look up, so itemRev stays null for them and
                // the related-item check below is skipped.
                if (isBomLine)
                    isGDE = node.getBomLine().isGDELine();

                if (!isGDE)
                    itemRev = node.getItemRevision();

                // a recursive expansion is never expanded further
                if (isRecursiveExpansion(node, node.getParent()))
                {
                    // Stopping here keeps a revision that already appears among its ancestors from
                    // offering an expansion, which would otherwise repeat the same subtree without
                    // end.
                    return false;
                }

                if (!isGDE)
                {
                    String vDependencyType[] = getListener().getDependencyTypes();

                    // The two flags record whether dependencyTypes[4] and dependencyTypes[5] are
                    // both among the selected types, which changes the matching rule applied
                    // below.
                    boolean isLargeTest = false;
                    boolean isReqSpec = false;

                    for (String dpType : vDependencyType)
                    {
                        if (dpType.equals(StructureCloneTreeNode.dependencyTypes[4]))
                            isLargeTest = true;
                        else if (dpType.equals(StructureCloneTreeNode.dependencyTypes[5]))
                            isReqSpec = true;
                    }

                    // Related items are considered only while the listener reports a model change;
                    // otherwise the node's BOM children alone decide the answer.
                    if (getListener().modelChanged())
                    {
                        ArrayList<RelatedItemsInfo2> taskList = new ArrayList<RelatedItemsInfo2>();

                        // hm maps each item revision to its related items
                        if (hmDependentsAll.containsKey(itemRev))
                        {
                            taskList = hmDependentsAll.get(itemRev);
                        }

                        if (taskList.size() > 0)
                        {
                            // the node has children if any related item matches a selected dependency type
                            for (String dpType : vDependencyType)
                            {
                                // dependencyTypes[0] is the type given to the root node and never
                                // matches a related item here.
                                if (!dpType.equals(StructureCloneTreeNode.dependencyTypes[0]))
                                {
                                    for (RelatedItemsInfo2 task : taskList)
                                    {
                                        // A related item yields children in three cases: its type
                                        // equals a selected type while dependencyTypes[5] is not
                                        // selected; both [5] and [4] are selected, unless this
                                        // node is a non-BOM [5] node and the item is of type [4];
                                        // or [2] is selected and the item is of type [6].
                                        if ((!isReqSpec && dpType.equals(task.depType))
                                                || (isReqSpec && isLargeTest && !(node.getDependencyType().equals(StructureCloneTreeNode.dependencyTypes[5])
                                                        && !node.getRelationType().equals("BOM")
                                                        && task.depType.equals(StructureCloneTreeNode.dependencyTypes[4])))
                                                || (dpType.equals(StructureCloneTreeNode.dependencyTypes[2]) && task.depType.equals(StructureCloneTreeNode.dependencyTypes[6])))
                                        {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }

        // Reached when no early return happened, including after a logged exception, so BOM
        // children alone then decide expandability.
        if (element != null)
            vReturn = ((StructureCloneTreeNode) element).hasBomChildren();

        return vReturn;
    }

    @Override
    public Object[] getElements(Object inputElement)
    {
        // The viewer always receives a single root element, the node for the window's top line.
        Object[] childElements = new Object[1];

        // Determine the top line object
        if (inputElement != bomWindow)
        {
            // A new input window resets node state and rebuilds the root from its top line,
            // revision and revision rule; the same input returns the cached root, so repeated
            // refreshes keep the existing node tree.
            bomWindow = (TCComponentBOMWindow) inputElement;

            StructureCloneTreeNode.reset();

            try
            {
                // Get the top line
                topLine = bomWindow.getTopBOMLine();
                topItemRevision = topLine.getItemRevision();
                revRule = bomWindow.getRevisionRule();

                // The root node gets no parent, the empty relation text and dependencyTypes[0];
                // the provider is attached afterwards so the node can call back into this class.
                topLineTreeNode = new StructureCloneTreeNode(topLine, null, notApplicable, true, treeViewer,
                        StructureCloneTreeNode.dependencyTypes[0]);
                childElements[0] = topLineTreeNode;
                topLineTreeNode.setProvider(this);
            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
                // On failure the viewer receives a single null element, and the top line fields
                // keep whatever was assigned before the exception.
                childElements[0] = null;
            }
        }
        else
        {
            // The input is unchanged since the last call, so the existing root and its cached
            // children are reused.
            childElements[0] = topLineTreeNode;
        }

        return childElements;
    }

    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
        Image checkOrUncheckImage = null;

        // In the BOM column the error marker takes precedence over the uncertain smart-selection
        // marker; a node with neither shows no image.
        if (columnIndex == 0)
        { // column BOM
            
            // The error marker appears when a node to be cloned has a status other than OK or
            // AUTO_ASSIGN, or, regardless of its own state, when it reports invalid children; the
            // && terms bind before the ||.
            if ((((StructureCloneTreeNode) element).getStatus() != null)
                    && ((StructureCloneTreeNode) element).toBeCloned()
                    && !(((StructureCloneTreeNode) element).getStatus() == StructureCloneTreeNode.CloneStatus.OK || ((StructureCloneTreeNode) element)
                            .getStatus() == StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN)
                    || ((StructureCloneTreeNode) element).hasInvalidChildren())
            {
                checkOrUncheckImage = invalidMarkerImage;
            }
            else
            {
                if(((StructureCloneTreeNode) element).isUncertainSmartSelection())
                {
                    checkOrUncheckImage = uncertainMarkImage;
                }
            }
         
        }
        else if (columnIndex == 4)
        { // Default Column
            // The Default column shows a check only for nodes that are both to be cloned and
            // flagged for default naming, so unchecked nodes always display the empty box.
            if (((StructureCloneTreeNode) element).getDefaultColumnValue() && ((StructureCloneTreeNode) element).toBeCloned())
            {
                checkOrUncheckImage = checkImage;
            }
            else
            {
                checkOrUncheckImage = uncheckImage;
            }
        }
        else if (columnIndex == 5)
        { // New Item Id
            // Unlike the BOM column, this marker reflects only the node's own status and ignores
            // invalid children.
            if (((StructureCloneTreeNode) element).getStatus() != null)
            {
                if (((StructureCloneTreeNode) element).toBeCloned()
                        && !(((StructureCloneTreeNode) element).getStatus() == StructureCloneTreeNode.CloneStatus.OK || ((StructureCloneTreeNode) element)
                                .getStatus() == StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN))
                    checkOrUncheckImage = invalidMarkerImage;
            }
        }

        return checkOrUncheckImage;
    }

    /**
     * Gets the column text
     */

    public String getColumnText(Object element, int columnIndex)
    {
        String columnText = "";

        try
        {
            // Each column returns directly; an index outside 0 to 6 falls through to the
            // access-denied text at the end, as does any exception raised while reading the node.
            StructureCloneTreeNode dNode = (StructureCloneTreeNode) element;
            if (dNode == null)
            {
                return Messages.getString("duplicateDialog.ErrorMsgInternalFailure");
            }

            if (columnIndex == 0)
            { // column BOM
                // Nodes with a clone revision show the GDE object if they have one and the item
                // revision otherwise; nodes without one show their BOM line context, a loading
                // text, or a no-revision message, in that order.
                if (dNode.getCloneRev() != null)
                {
					if (dNode.getGDE() != null)
	                {
						columnText = ((StructureCloneTreeNode) element).getGDE().toString();
	                }					
					else
					{
						columnText = ((StructureCloneTreeNode) element).getCloneRev().getItemRevision().toString();
					}	                
					return columnText;
				}
				else
				{
					if (dNode.getBomLineContext() != null)
					{
						return dNode.getBomLineContext().toString();
					}
					if (dNode.isLoading())
					{
						return Messages.getString("duplicateDialog.loading");
					}
					return Messages.getString("duplicateDialog.ErrorMsgNoItemRevisionAvailable");
				}
            }
            else if (columnIndex == 1)
            { // Relation
                return ((StructureCloneTreeNode) element).getRelationType();
            }
            else if (columnIndex == 2)
            { // Item Name
                return ((StructureCloneTreeNode) element).getNewItemName();
            }
            else if (columnIndex == 3)
            { // Old Item ID
                return ((StructureCloneTreeNode) element).getItemId();
            }
            else if (columnIndex == 4)
            { // Default
                // The Default column never has text; its state is conveyed by the check images
                // from getColumnImage.
                columnText = notApplicable;
                return columnText;
            }
            else if (columnIndex == 5)
            { // New Item ID
                // Nodes not to be cloned show an empty New Item ID, so only cloned nodes display
                // ids and status prefixes.
                if (((StructureCloneTreeNode) element).toBeCloned())
                {
                    if (((StructureCloneTreeNode) element).getStatus() == StructureCloneTreeNode.CloneStatus.DUPLICATE)
                    {
                        columnText = Messages.getString("duplicateDialog.Duplicate") + " " + ((StructureCloneTreeNode) element).getNewItemId();
                    }
                    else if (((StructureCloneTreeNode) element).getStatus() == StructureCloneTreeNode.CloneStatus.INVALID)
                    {
                        columnText = Messages.getString("duplicateDialog.Invalid") + " " + ((StructureCloneTreeNode) element).getNewItemId();
                    }
                    else if (((StructureCloneTreeNode) element).getStatus() == StructureCloneTreeNode.CloneStatus.ALREADY_PROPOSED)
                    {
                        columnText = Messages.getString("duplicateDialog.AlreadyProposed") + " " + ((StructureCloneTreeNode) element).getNewItemId();
                    }
                    else if (((StructureCloneTreeNode) element).getStatus() == StructureCloneTreeNode.CloneStatus.SUBSTRING_ABSENT)
                    {
                        // A SUBSTRING_ABSENT node shows the listener's replacement string after
                        // the message rather than its own new id.
                        columnText = Messages.getString("duplicateDialog.MissingReplacement") + " " + getListener().getReplacement();
                    }
                    else if (((StructureCloneTreeNode) element).getStatus() == StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN)
                    {
                        // Automatically assigned nodes show only the sentinel text, with no id.
                        columnText = autoAssign;
                    }
                    else
                    {
                        columnText = ((StructureCloneTreeNode) element).getNewItemId();
                    }
                }
                return columnText;
            }
            else if (columnIndex == 6)
            { // Src project
                
                String projectNames = "";
                
                // Nodes without a BOM line and GDE lines show no projects.
                TCComponentBOMLine bomLine = dNode.getBomLine();
                if (bomLine == null)
                    return projectNames;
                
                boolean isGDE = bomLine.isGDELine();

                if (!isGDE)
                {
                    // Project names are read from the item's project_list reference property and
                    // joined with commas, so two projects A and B give "A,B".
                    TCComponent[] containing_project_list = bomLine.getItem().getReferenceListProperty("project_list");
                    
                    // If bomline is topline, then add project names to srcList.
                    if (bomLine == topLine)
                    {
                        // for each containing project, add them to srcList
                        for (int j = 0; (containing_project_list != null) && (j < containing_project_list.length); j++)
                        {
                            // Rendering the top line's project cell is what fills srcList,
                            // skipping projects already present; getSrcProjects therefore stays
                            // empty until that cell has been drawn.
                            if (!srcList.contains(containing_project_list[j]))
                                srcList.add((TCComponentProject) containing_project_list[j]);

                            if (!projectNames.equals(""))
                                projectNames = projectNames.concat(",");

                            projectNames = projectNames.concat(containing_project_list[j].toDisplayString());
                        }
                        return projectNames;
                    }
                    // for each containing project, add their display string to projectNames
                    for (int j = 0; (containing_project_list != null) && (j < containing_project_list.length); j++)
                    {
                        // For lines other than the top line the names are only displayed and
                        // srcList is not changed.
                        if (!projectNames.equals(""))
                            projectNames = projectNames.concat(",");
                        
                        projectNames = projectNames.concat(containing_project_list[j].toDisplayString());
                    }
                    
                    return projectNames;
                }
                else
                    return "";
            }
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);// $NON-NLS-1$
        }

        // Reached after an exception or for an unknown column index.
        return Messages.getString("duplicateDialog.ErrorMsgAccessDenied");
    }

    public void checkStateChanged(CheckStateChangedEvent event)
    {
        // The top line stays checked and GDE lines have the user's toggle reverted; children of a
        // dependencyTypes[6] parent stay unchecked, and a [6] node is routed through
        // updateBasedOnDependencyType. Any other node propagates to all nodes of its revision,
        // after which the listener's maps are rebuilt and validation is signalled.
        boolean checkedflag = event.getChecked();

        StructureCloneTreeNode node = (StructureCloneTreeNode) event.getElement();
        // The current selection lets one click apply to several selected rows at once.
        TreeItem allSelectedItems[] = treeViewer.getTree().getSelection();

        ArrayList<StructureCloneTreeNode> visibleSmartNodes = new ArrayList<StructureCloneTreeNode>();
        
        // The root cannot be unchecked, and because this returns early a click on it never reaches
        // the map rebuild and validation calls at the end.
        if (node == topLineTreeNode)
        {
            treeViewer.setChecked(event.getElement(), true);
            return;
        }

        // Passing the inverse of the new state undoes the click, so the user cannot change a GDE
        // line's check directly; it changes only through propagation.
        if (node.getGDE() != null)
        {
            treeViewer.setChecked(event.getElement(), !checkedflag);
            return;
        }
           
        // if parent's dep type is CS, then removals should be excluded by default. 
        // Check state must be retained as false.
        if(node.getParent().getDependencyType().equals(StructureCloneTreeNode.dependencyTypes[6]))
        {
            // A child whose parent has dependencyTypes[6] is forced back to unchecked, whichever
            // way it was toggled.
            treeViewer.setChecked(node, false);
            return;
         }
        else if(StructureCloneTreeNode.dependencyTypes[6].equals(node.getDependencyType()))
        {
            // A dependencyTypes[6] node goes through the rules in updateBasedOnDependencyType,
            // which always leave it unchecked and excluded from the BOM.
            updateBasedOnDependencyType(node, checkedflag);
            return;
        }
        
        // Collect all nodes sharing a revision with the selected items.
        for (TreeItem currentItem : allSelectedItems)
        {
            // Each selected row contributes itself and all other nodes of the same item revision,
            // so duplicates may appear in the list; propagating twice with the same flag gives the
            // same end state.
            StructureCloneTreeNode[] nodes = ((StructureCloneTreeNode) currentItem.getData()).getAllNodesWithSameRev();
            for (StructureCloneTreeNode nodeX : nodes)
            {
                visibleSmartNodes.add(nodeX);
            }
        }

        // The group is used only if the clicked node belongs to it; a click on a row outside the
        // selection affects just the clicked node's own revision group.
        if ((visibleSmartNodes.size() > 0) && visibleSmartNodes.contains(node))
        {
            for (StructureCloneTreeNode indNode : visibleSmartNodes)
            {
                propagateToChildren(indNode, checkedflag);
                // If the node is checked, then the node is propagated to parent.
                if (checkedflag)
                {
                    propagateToParents(indNode, true);
                }
            }
        }
        else
        {
            // Each node sharing the clicked node's revision receives the new state, so every
            // occurrence of a revision in the tree has one check state.
            if (node != null)
            {
                StructureCloneTreeNode[] nodes = node.getAllNodesWithSameRev();
                if (nodes != null)
                {
                    for (StructureCloneTreeNode indNode : nodes)
                    {
                        propagateToChildren(indNode, checkedflag);
                        // If the node is checked, then the node is propagated to parent.
                        if (checkedflag)
                        {
                            propagateToParents(indNode, true);
                        }
                    }
                }
            }
        }
        // The listener's node maps are rebuilt from the first tree item, the root, only after all
        // propagation is finished, so validation sees the final check states.
        getListener().resetMaps();
        getListener().getAllTreeItemsMap(treeViewer.getTree().getItem(0));
        getListener().validationChanged();
        
    }

    /**
     * This method is used to recursively propogates the checked state of the selected new BOM
     * Items to all its children.
     * 
     * @param parentNode
     * @param checkedFlag
     */
    public void propagateToChildren(StructureCloneTreeNode parentNode, boolean checkedFlag)
    {
        // Walks only children already cached on the nodes, so subtrees that were never expanded
        // are not touched; check state also spreads sideways to every other node of the same
        // revision as the recursion descends.
        try
        {
            // The root's state never changes, and stopping here also keeps a propagation that
            // reaches the root from altering the listener's buttons for it.
            if (parentNode == topLineTreeNode)
                return;
            
            // The listener's apply buttons are updated before the node's own state, for every node
            // the propagation reaches.
            getListener().changeStateOfApplyBySelectionButton(parentNode, checkedFlag);
            getListener().changeStateOfApplyDefaultIDButton(parentNode, checkedFlag);

            updateBasedOnDependencyType(parentNode, checkedFlag);
            
            // getCachedChildrenOnly avoids fetching children, so propagation does not trigger
            // server expansion.
            StructureCloneTreeNode[] subs = parentNode.getCachedChildrenOnly();
            for (StructureCloneTreeNode node : subs)
            {
                // if parent of this node and this node are equal, then expansion is recursive one.
                // This will save infinite loop.
                if (!isRecursiveExpansion(node, node.getParent()))
                {
                    // Recursing through every node of the child's revision keeps all occurrences
                    // consistent; the recursive-expansion check above bounds this descent, since a
                    // revision already on the path is not entered again.
                    StructureCloneTreeNode[] nodes = node.getAllNodesWithSameRev();
                    for (StructureCloneTreeNode newNode : nodes)
                    {
                        propagateToChildren(newNode, checkedFlag);
                    }
                }
                // Following code will run only if any recursive expansion exists.
                else if (checkedFlag != node.toBeCloned())
                {
                    // A recursive child is updated only when its state differs from the flag, and
                    // its other occurrences are then processed but not the child itself, which
                    // stops the cycle. For a path A, B, A the inner A is updated once and the
                    // recursion moves on to the other A nodes.
                    updateBasedOnDependencyType(node, checkedFlag);

                    StructureCloneTreeNode[] nodes = node.getAllNodesWithSameRev();
                    if (nodes != null)
                    {
                        for (StructureCloneTreeNode indNode : nodes)
                        {
                            // Skipping the node itself prevents the recursion from re-entering the
                            // same recursive occurrence.
                            if (indNode != node)
                            {
                                propagateToChildren(indNode, checkedFlag);
                                // If the node is checked, then the node is propagated to parent.
                                if (checkedFlag)
                                {
                                    propagateToParents(indNode, true);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            MessageBox.post(shell, e, true);
        }
    }

    /**
     * This method is used to recursively propogate the GDE children of the node
     * selected in the Tree.
     * 
     * @param parentNode
     * @param checkedFlag
     */
    public void propagateToGDEChildren(StructureCloneTreeNode parentNode, boolean checkedFlag)
    {
        try
        {
            // Only GDE children are handled here; propagateToParents calls this so that checking a
            // parent also carries its GDE lines with it.
            StructureCloneTreeNode[] subs = parentNode.getCachedChildrenOnly();
            for (StructureCloneTreeNode node : subs)
            {
                // Non-GDE children are skipped, so this walk never changes ordinary BOM children.
                if (node.getGDE() != null)
                {
                    if (!isRecursiveExpansion(node, node.getParent()))
                    {
                        StructureCloneTreeNode[] nodes = node.getAllNodesWithSameRev();
                        for (StructureCloneTreeNode indNode : nodes)
                        {
                            propagateToChildren(indNode, checkedFlag);
                        }
                    }
                    else
                    {
                        // The child's state is captured before updating it, so the matching
                        // ancestor found by retainCheckStateOfRecursiveParent can be put back to
                        // that earlier state.
                        boolean checkState = node.toBeCloned();
                        updateBasedOnDependencyType(node, checkedFlag);
                        retainCheckStateOfRecursiveParent(node, node.getParent(), checkState);
                    }
                }
            }
        }
        catch (Exception e)
        {
            MessageBox.post(shell, e, true);
        }
    }

    /**
     * This method is used to recursively propogates the checked state of the selected new BOM Items
     * to all its parent.
     * 
     * @param parentNode
     * @param checkedFlag
     */
    public void propagateToParents(StructureCloneTreeNode node, boolean checkedFlag)
    {
        try
        {
            // Recursion climbs one level per call and stops at the first parent whose state
            // already equals the requested flag.
            StructureCloneTreeNode parentNode = node.getParent();
            boolean currentCheckedState = parentNode.toBeCloned();

            if (node.getGDE() != null)
            {
                // GDE lines are shown grayed whenever propagation passes through them.
                treeViewer.setGrayed(node, true);
            }

            // if node is removable, then check state should not be propagated to parents.
            if(node.getDependencyType().equals(StructureCloneTreeNode.dependencyTypes[6]))
            {
                // A dependencyTypes[6] node is forced unchecked and grayed, and the return keeps
                // it from checking its parents.
                node.setClone(false);
                treeViewer.setChecked(node, node.toBeCloned());
                treeViewer.setGrayed(node, true);
                treeViewer.update(node, null); // update image.  multiselection
                return;
            }

            if (parentNode != null)
            {
                // The parent's whole revision group is updated together, so every occurrence of
                // the parent revision gets the same state.
                StructureCloneTreeNode[] nodes = parentNode.getAllNodesWithSameRev();

                // An unchecked, auto assigned parent takes its id from another node of the same revision
                if (!currentCheckedState && parentNode.getNewItemId().equals(autoAssign))
                {
                    // allAssigned stays true only when the parent is the sole node of its
                    // revision; otherwise the parent copies the id, status and default flag of the
                    // first other node in the group.
                    boolean allAssigned = true;
                    ArrayList<StructureCloneTreeNode> excUpdates = new ArrayList<>();
                    for (StructureCloneTreeNode indNode : nodes)
                    {
                        if (parentNode != indNode)
                        {
                            allAssigned = false;
                            parentNode.setNewItemId(indNode.getNewItemId());
                            parentNode.setStatus(indNode.getStatus());
                            parentNode.setDefaultColumnValue(indNode.getDefaultColumnValue());
                            treeViewer.update(parentNode, null);
                            break;
                        }
                    }
                    // A sole auto-assigned parent has no node to copy from, so it is the one that
                    // gets default naming when the listener has default ids applied.
                    if (allAssigned)
                        excUpdates.add(parentNode);

                    if (getListener().isDefaultIDApplied())
                    {
                        getListener().applyDefaultNaming(null, excUpdates, true);
                    }
                }

                // The comparison uses the parent's state read before the loop, so once the first
                // node is changed the remaining nodes of the group are changed too.
                for (StructureCloneTreeNode indNode : nodes)
                {
                    // When the parent already has the requested state nothing is changed, which is
                    // what ends the upward recursion.
                    if (checkedFlag != currentCheckedState)
                    {
                        indNode.setClone(checkedFlag);
                        treeViewer.setChecked(indNode, checkedFlag);

                        treeViewer.update(parentNode, null);
                        if (checkedFlag)
                        {
							if(indNode.isUncertainSmartSelection())
							{
								indNode.setUncertainSmartSelection(false);
							}
                        }
                        // GDE children of each newly changed node follow it before the walk
                        // continues upward.
                        propagateToGDEChildren(indNode, checkedFlag);

            			// Recursing from each node of the group covers all the distinct ancestor
            			// chains of that revision in the tree.
            			propagateToParents(indNode, checkedFlag);
                    }
                }
            }
        }
        catch (Exception e)
        {
            MessageBox.post(shell, e, true);
        }
    }

    // present to implement the ITreeViewerListener.
    public void treeCollapsed(TreeExpansionEvent event)
    {
        // Intentionally left blank.
    }

    public void treeExpanded(TreeExpansionEvent event)
    {
        // Expansion asks the node to refresh its children; errors are shown in a dialog rather
        // than logged.
        try
        {
            ((StructureCloneTreeNode) event.getElement()).updateChildren();
        }
        catch (Exception e)
        {
            MessageBox.post(shell, e, true);
        }
    }

    @Override
    public boolean canModify(Object element, String property)
    {
        // Only nodes to be cloned that are not GDE lines can be edited, and only in the New Item
        // ID, Item Name and Default columns.
        StructureCloneTreeNode node = ((StructureCloneTreeNode) element);

        if (node == null)
        {
            return false;
        }

        if (node.getGDE() != null)
        {
            return false;
        }

        if (node.toBeCloned())
        {
            // The property is the column header text, matched with equals against
            // DuplicateDialogColumnList.
            if (property.equals(DuplicateDialogColumnList[5]) || property.equals(DuplicateDialogColumnList[2])) // New Item ID and item name
            {
                return true;
            }
            else if (property.equals(DuplicateDialogColumnList[4])) // Default Column
            {
                // A dependencyTypes[5] node's Default cell is locked while its parent exists and
                // is not to be cloned; any other cloned node can always toggle it.
                if (node.getDependencyType().equals(StructureCloneTreeNode.dependencyTypes[5]))
                {
                    if (node.getParent() != null && !node.getParent().toBeCloned())
                        return false;

                    return true;
                }                
                return true;
            }
        }

        return false;
    }

    @Override
    public Object getValue(Object element, String property)
    {
        // Returns a String for New Item ID and Item Name and a Boolean for Default, matching what
        // modify casts the edited value back to.
        if (property.equals(DuplicateDialogColumnList[5]))
        {
            return ((StructureCloneTreeNode) element).getNewItemId();
        }
        else if (property.equals(DuplicateDialogColumnList[4]))
        {
            return ((StructureCloneTreeNode) element).getDefaultColumnValue();
        }
        else if (property.equals(DuplicateDialogColumnList[2]))
        {
            return ((StructureCloneTreeNode) element).getNewItemName();
        }
        return null;
    }

    @Override
    public void modify(Object element, String property, Object value)
    {
        try
        {
            // The element passed here is the TreeItem, not the node, so the node is taken from its
            // data; all nodes of its revision are collected for the New Item ID and Default edits.
            TreeItem item = (TreeItem) element;
            TreeItem[] items = new TreeItem[1];
            items[0] = item;
            StructureCloneTreeNode targetData = (StructureCloneTreeNode) item.getData();
            StructureCloneTreeNode[] nodes = targetData.getAllNodesWithSameRev();
            if (property.equals(DuplicateDialogColumnList[5]))
            {
                // Re-entering the same id with different letter case counts as no change, and the
                // method returns before any validation.
                if (targetData.getNewItemId().equalsIgnoreCase(value.toString()))
                {
                    return;
                }
                
                // Choosing the automatic entry changes only the edited node, not its other
                // occurrences, and clears its default flag without server validation.
                if (autoAssign.equals(value.toString()))
                {
                    targetData.setNewItemId(autoAssign);
                    targetData.setStatus(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN);
                    targetData.setDefaultColumnValue(false);
                    treeViewer.update(targetData, null);
                    return;
                }

                // Every occurrence of the revision receives the typed id, so occurrences do not
                // end up with different new ids.
                ArrayList<StructureCloneTreeNode> excUpdates = new ArrayList<>();

                if (nodes != null)
                {
                    for (StructureCloneTreeNode indNode : nodes)
                    {
                        excUpdates.add(indNode);
                    }
                }

                // The id proposed before the edit is kept to find a node that still proposes it
                // and to decide below whether the id changed.
                String preItemId = targetData.getNewItemId();
                
                // Modify the New Item ID value in the current node and make the required cahnges in all its same nodes.
                applyAndValidateItemIds(false, null, null, null, null, excUpdates, (String) value, false);

                // A node still proposing the previous id takes over the status of the modified node.
                HashMap allItemIds = StructureCloneTreeNode.getAllItemIds(treeViewer.getCheckedElements());
                // getAllItemIds maps ids to nodes among the checked elements only. If the node now
                // holding the previous id was ALREADY_PROPOSED, it takes the edited node's status
                // as it stands at this point, since server validation runs later in a scheduled
                // job.
                if (allItemIds.containsKey(preItemId))
                {
                    StructureCloneTreeNode deletedNode = (StructureCloneTreeNode) allItemIds.get(preItemId);
                    if (deletedNode.getStatus() == StructureCloneTreeNode.CloneStatus.ALREADY_PROPOSED)
                    {
                        deletedNode.setStatus(targetData.getStatus());
                        excUpdates.add(0, deletedNode);
                        getListener().validationChanged();
                        treeViewer.update(targetData, null);
                    }
                }
                
                //If a node was changed, change the state of the BySelection to true
                if (!preItemId.equals(targetData.getNewItemId()))
                {
                    // The apply-by-selection button is turned on only when the edit actually
                    // changed the node's new id.
                    getListener().changeStateOfApplyBySelectionButton(targetData, true);
                }
                else
                {
                    getListener().changeStateOfApplyBySelectionButton(targetData, false);
                }               
            }
            if (property.equals(DuplicateDialogColumnList[4]))
            {
                // Apply the default column value to the current node and all its same nodes.
                ArrayList<StructureCloneTreeNode> excUpdates = new ArrayList<>();
                // The Default toggle applies to every node of the revision, as the New Item ID
                // edit does.
                for (StructureCloneTreeNode indNode : nodes)
                {
                    excUpdates.add(indNode);
                }

                if (((Boolean) value).booleanValue())
                {
                    getListener().applyDefaultNaming(null, excUpdates, true);
                    getListener().changeStateOfApplyDefaultIDButton(targetData, true);                    
                }
                else
                {
                    // Clearing the default flag restores each occurrence to the node's previous
                    // new id with empty prefix, suffix and replacement strings, then turns on
                    // apply-by-selection.
                    applyAndValidateItemIds(false, "", "", "", "", excUpdates, targetData.getPreviousNewItemID(), false);
                    getListener().changeStateOfApplyDefaultIDButton(targetData, false);
                    getListener().changeStateOfApplyBySelectionButton(targetData, true);
                }
            }

            if (property.equals(DuplicateDialogColumnList[2]))
            { // Name Column
                // Names are trimmed before being stored, so leading or trailing blanks entered by
                // the user are dropped.
                targetData.setNewItemName(((String) value).trim());
                treeViewer.update(targetData, null);
            }           
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // Forgetting the cached window forces the next getElements call to rebuild the root, even
        // if the same window is set again.
        bomWindow = null;
    }

    @Override
    public Color getBackground(Object element)
    {
        // Returning null leaves the viewer's default background.
        return null;
    }

    @Override
    public Color getForeground(Object element)
    {
        // Black for nodes to be cloned, grey for GDE lines, for nodes not to be cloned and for
        // dependencyTypes[6] nodes.
        Color color = treeViewer.getControl().getDisplay().getSystemColor(SWT.COLOR_BLACK);
        StructureCloneTreeNode pNode = (StructureCloneTreeNode) element;
        
        if (pNode != null)
        {
	        if(pNode.getGDE() != null)
	        {
                color = getGreyColor();
	         }
            else if ((pNode.toBeCloned() && !StructureCloneTreeNode.dependencyTypes[6].equals(pNode.getDependencyType())))
            {
                // This colour request also changes model state: a dependencyTypes[5] node whose
                // parent is not to be cloned is uncloned, loses its default flag and is drawn
                // grey. The recursive ancestor with its revision is kept checked, so repainting
                // can alter check state.
                if (StructureCloneTreeNode.dependencyTypes[5].equals(pNode.getDependencyType())
                        && !pNode.getParent().toBeCloned())
                {
                    pNode.setClone(false);
                    // parent's check state must be retained.
                    retainCheckStateOfRecursiveParent(pNode, pNode.getParent(), true);
                    color = getGreyColor();
                    pNode.setDefaultColumnValue(false);
                }               
            }
            else
            {
                color = getGreyColor();
            }
        }
        
        return color;
    }

    private Color getGreyColor()
    {
        // The colour is created again if it was disposed, so it stays usable after dispose has
        // run.
        if (greyColor == null || greyColor.isDisposed())
        {
            greyColor = new Color(treeViewer.getControl().getDisplay(), 128, 128, 128);
        }
        return greyColor;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // Only the lazily created grey colour is released here; system colours obtained from the
        // display are not disposed.
        if (greyColor != null && !greyColor.isDisposed())
        {
            greyColor.dispose();
        }
    }

    // Apply and validate the new BOM item IDs
    public void applyAndValidateItemIds(boolean defaultFlag, String prefix, String suffix, String findString, String replaceString,
            List<StructureCloneTreeNode> applyIdToNodes, String newItemId, boolean isFrmSubClass)
    {
        // Nodes that need a server check are collected here and validated together in one
        // background request.
        final ArrayList<StructureCloneTreeNode> vecValidationCandidates = new ArrayList<StructureCloneTreeNode>();

        try
        {
            // Iterate each item in the array list and validate the status of the item id
            for (int ii = 0; ii < applyIdToNodes.size(); ii++)
            {
                StructureCloneTreeNode dupDlgData = applyIdToNodes.get(ii);
                
                // Null entries and GDE lines are skipped and keep their current id.
                if (dupDlgData != null && dupDlgData.getGDE() == null)
                {
                	String oldNewItemId = dupDlgData.getNewItemId();
                	// applyID computes the node's new id from the default flag, prefix, suffix,
                	// find and replace strings or the explicit id, and returns it.
                	String newNewItemId = dupDlgData.applyID(defaultFlag, prefix, suffix, findString, replaceString, newItemId, isFrmSubClass);

                	// An id left unchanged on a revision with several occurrences resets every
                	// occurrence to OK before the server check, which also clears an
                	// ALREADY_PROPOSED state that may have come from those occurrences.
                	if (oldNewItemId.equals(newNewItemId) && dupDlgData.getStatus() != StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN &&
                			dupDlgData.getAllNodesWithSameRev().length > 1)
                	{
                		// The unchanged New Item ID is shared by all replicas of this node,
                		// so mark this node and all its replicas as OK before validating.
                		
                		StructureCloneTreeNode currentNode;
                		for (StructureCloneTreeNode indNode: dupDlgData.getAllNodesWithSameRev()){
                			currentNode = indNode;              			
                			currentNode.setStatus(StructureCloneTreeNode.CloneStatus.OK);
                		}
                		// Only the edited node is sent for validation; the server result updates
                		// its status, while its occurrences keep the OK set just above.
                		vecValidationCandidates.add(dupDlgData);
                	}
                	else if (! (dupDlgData.getStatus() == StructureCloneTreeNode.CloneStatus.SUBSTRING_ABSENT
                			|| dupDlgData.getStatus() == StructureCloneTreeNode.CloneStatus.ALREADY_PROPOSED || 
                			              dupDlgData.getStatus() == StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN))
                	{
                		// If the node falls into the category of SUBSTRING_ABSENT, ALREADY_PROPOSED or AUTO_ASSIGN
                		// the status is set in its instance and it is redundant to validate them with server
                		vecValidationCandidates.add(dupDlgData);
                	} else{
                		
                		// Nodes whose status was already settled locally are only redrawn and
                		// never sent to the server.
                		treeViewer.update(dupDlgData, null);
                	}
                }
            }

            // Validation runs off the UI thread; the tree is updated afterwards through asyncExec,
            // so the statuses seen right after this method returns have not yet been checked by
            // the server.
            Job job = new Job(Messages.getString("duplicateDialog.ValidatingStatus"))
            {
                @Override
                protected IStatus run(IProgressMonitor monitor)
                {
                    // The request array matches the candidate list one to one, so the k-th output
                    // below belongs to the k-th candidate.
                    DataManagement.ValidateIdsInfo[] validateIdsInfo = new DataManagement.ValidateIdsInfo[vecValidationCandidates.size()];
                    try
                    {
                        monitor.beginTask(Messages.getString("duplicateDialog.ValidatingStatus"), IProgressMonitor.UNKNOWN);
                        DataManagementService dmService = DataManagementService.getService(session);
                        for (int i = 0; i < vecValidationCandidates.size(); i++)
                        {
                            DataManagement.ValidateIdsInfo idInfo = new DataManagement.ValidateIdsInfo();
                            StructureCloneTreeNode dupDlgData = vecValidationCandidates.get(i);
                            // Each candidate's revision id is generated from its item type and
                            // stored on the node, and the item id and revision id are validated as
                            // a pair.
                            String revId = dupDlgData.getItem().getTypeComponent().getNewRev(null);
                            idInfo.itemId = dupDlgData.getNewItemId();                           
                            idInfo.itemType = dupDlgData.getItem().getTypeComponent().toString();
                            idInfo.revId = revId;
                            dupDlgData.setNewItemRevisionId(revId);
                            validateIdsInfo[i] = idInfo;
                        }
                        // An empty candidate list makes no server call, but the UI refresh below
                        // still runs.
                        if (validateIdsInfo.length > 0)
                        {
                            DataManagement.ValidateItemIdsAndRevIdsResponse response = dmService.validateItemIdsAndRevIds(validateIdsInfo);
                            if (response != null)
                            {
                                DataManagement.ValidateIdsOutput[] validatedOutput = response.output;
                                // Output statuses are compared without regard to case with
                                // descriptors 0, 1 and 2, giving OK, INVALID and DUPLICATE; any
                                // other status leaves the node's status unchanged.
                                String[] status = new String[validatedOutput.length];

                                // Update the status of the item id in the array list item
                                // instance for processing
                                for (int kk = 0; kk < validatedOutput.length; kk++)
                                {
                                    StructureCloneTreeNode dupDlgData = vecValidationCandidates.get(kk);
                                    status[kk] = validatedOutput[kk].itemIdStatus.toString();

                                    if (dupDlgData != null)
                                    {
                                        if (StructureCloneTreeNode.duplicateStatusDescriptors[0].equalsIgnoreCase(status[kk]))
                                        {
                                            dupDlgData.setStatus(StructureCloneTreeNode.CloneStatus.OK);
                                        }
                                        else if (StructureCloneTreeNode.duplicateStatusDescriptors[1].equalsIgnoreCase(status[kk]))
                                        {
                                            dupDlgData.setStatus(StructureCloneTreeNode.CloneStatus.INVALID);
                                        }
                                        else if (StructureCloneTreeNode.duplicateStatusDescriptors[2].equalsIgnoreCase(status[kk]))
                                        {
                                            dupDlgData.setStatus(StructureCloneTreeNode.CloneStatus.DUPLICATE);
                                        }
                                    }
                                }
                            }
                        }
                        monitor.done();
                    }
                    catch (TCException e)
                    {
                        MessageBox.post(shell, e, true);
                    }
                    // Refresh the UI once the validation has finished.
                    shell.getDisplay().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            // Inform the validation result to the plugged databinding
                            getListener().validationChanged();

                            // Check marks are reapplied from each node's own clone flag across the
                            // expanded nodes, their cached children and all their revision
                            // occurrences, because updates during validation can leave the
                            // viewer's checks out of step.
                            ArrayList<StructureCloneTreeNode> items = getVisibleItems(treeViewer);

                            // The previous state of checked items must be retained.
                            for (StructureCloneTreeNode itemData : items)
                            {
                                StructureCloneTreeNode[] nodesWithSmartSelection = itemData.getAllNodesWithSameRev();
                                for (StructureCloneTreeNode indNode : nodesWithSmartSelection)
                                {                                    
                                    treeViewer.setChecked(indNode, indNode.toBeCloned());
                                    treeViewer.update(indNode, null); // update image.  multiselection
                                }
                            }
                        }
                    });

                    return Status.OK_STATUS;
                }
            };

            // Jobs holding the session's operation rule do not run concurrently, so this
            // validation is ordered with the expand, smart-selection and duplicate jobs.
            job.setRule(session.getOperationJobRule());
            job.schedule();
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
    }

    public void setListener(StructureCloneModelListener listener)
    {
        this.listener = listener;
    }

    public void validateAndDuplicateStructureItems() {

        // Any node still flagged invalid blocks duplication; the user gets a message and no
        // request is sent.
        StructureCloneTreeNode[] listOfInvalidNodes = getListener().getListOfInvalidNodes();
        if (listOfInvalidNodes != null && listOfInvalidNodes.length > 0) {
            // The message is posted to the UI thread; the return inside run only ends that
            // runnable.
            shell.getDisplay().asyncExec(new Runnable() {

				@Override
				public void run() {
					MessageBox.post(Messages.getString("duplicateDialog.ErrorMsgOnInvalidItemIDs"), //$NON-NLS-1$
		                    Messages.getString("duplicateDialog.TITLE"), 4);//$NON-NLS-1$
					return;
				}
			});
            
        }
        else {

            // The naming map must contain a Boolean under namingPattern[0], which is unboxed
            // directly; missing prefix, suffix, from and to entries become empty strings.
            HashMap namingValues = getListener().getDefaultNamingPattern();

            final DuplicateInputInfo4[] inputs = new DuplicateInputInfo4[1];
            inputs[0] = new DuplicateInputInfo4();
            
            boolean toRunInBackground = getListener().toRunInBackground();
            
            // Save settings to prefs
            try {
            // The assign-to-project choice is always saved as a preference, while the
            // run-in-background choice is saved only when the listener reports it valid; a save
            // failure is shown but does not stop duplication.
            TCPreferenceService prefService = this.session.getPreferenceService();
            if (getListener().toAssignToProject()) {
            	prefService.setStringValueAtLocation("DuplicateAssignToProject", "true", null); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else {
            	prefService.setStringValueAtLocation("DuplicateAssignToProject", "false", null); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (getListener().runInBackgroundValid()) {
                if (toRunInBackground) {
                    prefService.setStringValueAtLocation("DuplicateRunInBackground", "true", null); //$NON-NLS-1$ //$NON-NLS-2$
                }
                else {
                    prefService.setStringValueAtLocation("DuplicateRunInBackground", "false", null); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            }
            catch (Exception e) {
            	MessageBox.post(e);
            }
            
            // In background mode the request carries no top line and relies on the top item
            // revision and revision rule set below.
            inputs[0].processInBackground = toRunInBackground;
            if (toRunInBackground) {
            	inputs[0].topLine = null;
            }
            else {
            	inputs[0].topLine = topLine;
            }
            inputs[0].defaultName = new DefaultNaming4();
            // The default naming settings from the listener are copied into the request;
            // validation reuses the same object.
            inputs[0].defaultName.autogen = ((Boolean) namingValues.get(StructureCloneTreeNode.namingPattern[0])).booleanValue(); //$NON-NLS-1$
            inputs[0].defaultName.prefix = ((String) namingValues.get(StructureCloneTreeNode.namingPattern[1])) != null ? (String) namingValues.get(StructureCloneTreeNode.namingPattern[1]) : ""; //$NON-NLS-1$  //$NON-NLS-2$
            inputs[0].defaultName.suffix = ((String) namingValues.get(StructureCloneTreeNode.namingPattern[2])) != null ? (String) namingValues.get(StructureCloneTreeNode.namingPattern[2]) : ""; //$NON-NLS-1$  //$NON-NLS-2$
            inputs[0].defaultName.from = ((String) namingValues.get(StructureCloneTreeNode.namingPattern[3])) != null ? (String) namingValues.get(StructureCloneTreeNode.namingPattern[3]) : ""; //$NON-NLS-1$  //$NON-NLS-2$
            inputs[0].defaultName.to = ((String) namingValues.get(StructureCloneTreeNode.namingPattern[4])) != null ? (String) namingValues.get(StructureCloneTreeNode.namingPattern[4]) : ""; //$NON-NLS-1$  //$NON-NLS-2$
            inputs[0].options = this.getListener().getDepType4FromDepType();
            inputs[0].renameCadFile = this.getListener().toRenameFiles();
            
            // updating project ids
            inputs[0].projects = new ProjectInfo4();
            // Projects are validated by the server call below, so validate is left false in this
            // request.
            inputs[0].projects.assign = this.assignProjects;
            inputs[0].projects.validate = false;
            // The project list is read from finalProjectsList at this moment; changes made to it
            // later do not affect this request.
            inputs[0].projects.projects = this.getFinalProjects().toArray(new TCComponentProject[this.getFinalProjects().size()]);

            inputs[0].duplicateOption = 0;

            inputs[0].topItemRev = this.topItemRevision;
            inputs[0].revRule = this.revRule;

            // Validate item ids
            final DuplicateIdStructure4[] duplRev = this.getListener().getDuplicateIdStructure();
            final ValidateStructureItemIdsInfo4[] vsciInputs = new ValidateStructureItemIdsInfo4[1];
            // The validation input shares the default naming, options and project objects of the
            // duplicate input, so both calls see the same settings.
            vsciInputs[0] = new ValidateStructureItemIdsInfo4();
            vsciInputs[0].topLine = this.topLine;
            vsciInputs[0].defaultName = inputs[0].defaultName;
            vsciInputs[0].options = inputs[0].options;
            vsciInputs[0].clonedIdStructure = duplRev;
            vsciInputs[0].projects = inputs[0].projects;

            // Clone validated item IDs
            Job job = new Job(Messages.getString("duplicateDialog.DuplicatingStatus"))
            {
                @Override
                protected IStatus run(IProgressMonitor monitor)

                {

                    try
                    {
                        StructureService structureService = StructureService.getService(session);
                        monitor.beginTask(Messages.getString("duplicateDialog.ValidatingStatus"), IProgressMonitor.UNKNOWN);
                        ValidateStructureItemIdsResponse4 vResponse = structureService.validateStructureItemIds4(vsciInputs);
                        // Duplication proceeds only when validation returns no partial errors;
                        // otherwise the reasons are shown and the dialog stays open for
                        // correction.
                        if (vResponse.serviceData.sizeOfPartialErrors() == 0)
                        {
                            monitor.beginTask(Messages.getString("duplicateDialog.DuplicatingStatus"), IProgressMonitor.UNKNOWN);

                            // The server-validated id structure replaces anything set earlier
                            // before duplicate4 is called.
                            inputs[0].clonedIdStructure = vResponse.clonedIdStructure;

                            final DuplicateResponse response = structureService.duplicate4(inputs);

                            // Partial errors from the duplicate call are copied in order and
                            // handed to the results dialog rather than raised.
                            final ArrayList errors = new ArrayList();
                            for (int ii = 0; ii < response.serviceData.sizeOfPartialErrors(); ii++)
                            {
                                errors.add(ii, response.serviceData.getPartialError(ii));
                            }

                            // Results are shown only while the dialog shell still exists; once it
                            // has been closed the user gets a warning instead.
                            if (!shell.isDisposed())
                            {
                                shell.getDisplay().asyncExec(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The results dialog is opened before the clone dialog is
                                        // closed.
                                        new StructureCloneResultsDialog(shell, response.clonedItemRev, toRunInBackground, errors).open();
                                        shell.close();
                                    }
                                });
                            }
                            else
                            {
                                MessageBox.post(Messages.getString("duplicateDialog.WarningMsgDialogClosed"), Messages.getString("duplicateDialog.TITLE"),
                                        4);
                            }

                            // Put the duplicated revisions on the clipboard
                            if(response != null && response.clonedItemRev != null)
                            {
                            	// The cloned revisions are placed on the application clipboard
                            	// whether or not the shell is still open.
                            	AIFTransferable transferable = new AIFTransferable(response.clonedItemRev);
                    			AIFPortal.getClipboard().setContents(transferable, null);
                            }
                        }
                        else
                        {
                            // Both runnables run on the UI thread in the order posted. The message,
                            // with the server's reason for each refused item, comes first; then
                            // Cancel is re-enabled and the tree is revalidated and refreshed so the
                            // ids can be corrected.
                            if (vResponse.serviceData.sizeOfPartialErrors() > 0)
                            {
                                // Reasons are collected on the job thread before posting, so the
                                // UI runnable only displays text.
                                final String reasons = SoaUtil.checkPartialErrorsNoThrow(vResponse.serviceData).toString();
                                shell.getDisplay().asyncExec(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        MessageBox.post(Messages.getString("duplicateDialog.InvalidItems") + "\n" + reasons, Messages.getString("duplicateDialog.TITLE"),
                                                4);
                                    }
                                });

                                shell.getDisplay().asyncExec(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Cancel is re-enabled and validation is signalled, so the
                                        // user can correct ids and retry from the same tree.
                                        getListener().getCancelButton().setEnabled(true);
                                        getListener().validationChanged();
                                        treeViewer.refresh();
                                    }
                                });
                            }
                        }
                        monitor.done();
                    }
                    catch (Exception e)
                    {
                        MessageBox.post(shell, e, true);
                    }
                    return Status.OK_STATUS;
                }
            };

            job.setRule(session.getOperationJobRule());
            job.schedule();
        }
    }

    public void evaluateUncertainSmartSelections(final ArrayList<StructureCloneTreeNode> uncertainItems)
    {
        try
        {
            Job job = new Job(Messages.getString("duplicateDialog.SmartSelectStatus"))
            {
                @Override
                protected IStatus run(IProgressMonitor monitor)

                {
                    // Each uncertain node contributes only its BOM line; no item revisions or
                    // dependency types are set on these inputs.
                    ExpandOrUpdateDuplicateItemsInfo[] smartInputs = new ExpandOrUpdateDuplicateItemsInfo[uncertainItems.size()];
                    for (int ii = 0; ii < uncertainItems.size(); ii++)
                    {
                        smartInputs[ii] = new ExpandOrUpdateDuplicateItemsInfo();
                        smartInputs[ii].bomline = uncertainItems.get(ii).getBomLine();
                    }

                    // One server call covers all uncertain nodes, and the tree is updated
                    // afterwards on the UI thread.
                    final ExpandOrUpdateDuplicateItemsResponse2 updateResponse = StructureService.getService(session).expandOrUpdateDuplicateItems3(smartInputs,
                            1);

                    shell.getDisplay().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            getListener().validationChanged();
                            // If the call reports partial errors, no node is changed and each
                            // keeps its uncertain flag.
                            if (updateResponse.serviceData.sizeOfPartialErrors() > 0)
                            {
                                MessageBox.post(Messages.getString("duplicateDialog.WarningMsgDialogClosed"), Messages.getString("duplicateDialog.TITLE"),
                                        4);
                            }
                            else
                            {
                                // Every uncertain node has its flag cleared; those whose item
                                // revision is the same object as an output's object are checked
                                // and propagated upward, and the others stay unchecked.
                                for (StructureCloneTreeNode itemData : uncertainItems)
                                {
                                    itemData.setUncertainSmartSelection(false);
                                    TCComponentItemRevision bomRev = itemData.getItemRevision();
                                    for (ExpandOrUpdateDuplicateItemsOutput2 responseData : updateResponse.outputs)
                                    {
                                        // Matching is by reference, so an output only counts if
                                        // the service returns the same revision instance the node
                                        // holds.
                                        if (bomRev == responseData.object)
                                        {
                                            treeViewer.setChecked(itemData, true);
                                            getListener().changeStateOfApplyBySelectionButton(itemData, true);
                                            getListener().changeStateOfApplyDefaultIDButton(itemData, true);
                                            updateBasedOnDependencyType(itemData, true);
                                            propagateToParents(itemData, true);
                                        }
                                    }
                                    treeViewer.update(itemData, null);
                                    // The dialog checkbox is recomputed after each node, so it
                                    // reflects the final count once the loop ends.
                                    setStateOfCheckBox();
                                }
                            }

                        }
                    });
                    return Status.OK_STATUS;
                }
            };

            job.setRule(session.getOperationJobRule());
            job.schedule();
        }
        catch (Exception e)
        {
            MessageBox.post(shell, e, true);
        }
    }

    public void setDependendents(Map<TCComponentItemRevision, ArrayList> hmTaskList)
    {
        // Entries are merged into hmDependentsAll rather than replacing it, so revisions absent
        // from the new map keep their cached related items and a key present in both takes the new
        // list.
        for (Iterator<TCComponentItemRevision> iterator = hmTaskList.keySet().iterator(); iterator.hasNext();)
        {
            TCComponentItemRevision key = iterator.next();
            hmDependentsAll.put(key, hmTaskList.get(key));
        }
    }

    public void updateDependentNodes(final TCComponentBOMLine pBomline, final TCComponentItemRevision[] itemRevisionList, final boolean isBomlineExpand)
    {
        // Results are gathered into a fresh map on the job thread and merged into the shared cache
        // only inside the UI runnable, so the viewer never reads the cache while the job fills it.
        final HashMap hmNewNodes = new HashMap();

        try
        {
            final String[] vDependencyType = this.getListener().getDependencyTypes();

            Job job = new Job(Messages.getString("duplicateDialog.UpdatingStatus"))
            {
                @Override
                protected IStatus run(IProgressMonitor monitor)

                {
                    try
                    {
                        monitor.beginTask(Messages.getString("duplicateDialog.UpdatingStatus"), IProgressMonitor.UNKNOWN);
                        StructureService structureService = StructureService.getService(session);
                        ExpandOrUpdateDuplicateItemsInfo[] input = new ExpandOrUpdateDuplicateItemsInfo[1];
                        input[0] = new ExpandOrUpdateDuplicateItemsInfo();

                        // The BOM line is sent only when the caller asks for a line expansion;
                        // otherwise the server works from the item revisions alone.
                        if (isBomlineExpand)
                            input[0].bomline = pBomline;
                        else
                            input[0].bomline = null;

                        input[0].itemRevs = itemRevisionList;
                        input[0].depTypes = vDependencyType;

                        final ExpandOrUpdateDuplicateItemsResponse2 updateResponse = structureService.expandOrUpdateDuplicateItems3(input, 1);

                        // What is recorded in updatedComponents depends on whether a BOM line was
                        // given at all, not on isBomlineExpand, and nothing is recorded if the
                        // server call throws.
                        if (pBomline == null)
                        {
                            for (TCComponentItemRevision itemRev : itemRevisionList)
                            {
                                updatedComponents.add(itemRev);
                            }
                        }
                        else
                        {
                            updatedComponents.add(pBomline);
                        }

                        // Map each returned object to its related items
                        if (updateResponse != null)
                        {
                            // Outputs with no related items are left out of the map, so an earlier
                            // cache entry for that object survives the merge.
                            for (ExpandOrUpdateDuplicateItemsOutput2 output : updateResponse.outputs)
                            {
                                RelatedItemsInfo2[] taskList = output.relatedObjInfo;
                                ArrayList todoList = new ArrayList();
                                for (RelatedItemsInfo2 task : taskList)
                                    todoList.add(task);

                                // Keys are the returned output objects, which getChildren and
                                // hasChildren later look up by node item revision.
                                if (todoList.size() > 0)
                                {
                                    hmNewNodes.put(output.object, todoList);
                                }
                            }
                            monitor.done();
                        }
                    }
                    catch (Exception e)
                    {
                        MessageBox.post(shell, e, true);
                    }

                    // The UI update runs even after a failed call, merging whatever was gathered,
                    // but only while the shell is open.
                    if (!shell.isDisposed())
                    {
                        shell.getDisplay().asyncExec(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Order matters: the cache is merged first, then the listener's
                                // maps are cleared, nodes are updated from the new cache, the maps
                                // are rebuilt from the root item, and finally the viewer is
                                // refreshed.
                                setDependendents(hmNewNodes);

                                // update the tree node maps in the model provider.
                                getListener().resetMaps();

                                // Expanded nodes apply the newly cached related items before the
                                // viewer refresh recreates their children.
                                updateNewNodes();

                                // Item 0 of the tree is the root row, so the listener rebuilds its
                                // maps over the whole visible tree.
                                getListener().getAllTreeItemsMap(treeViewer.getTree().getItem(0));

                                treeViewer.refresh(); 
                            }
                        });
                    }

                    return Status.OK_STATUS;
                }

            };
            job.setRule(session.getOperationJobRule());
            job.schedule();
        }
        catch (Exception e)
        {
            MessageBox.post(shell, e, true);
        }
    }

    
    // If change in relation type is been triggered, corresponding changes must be carried out.
    // Assumption is that, any other method that alter checked state should call this method before updating the UI to avoid unexpected results.
    public void updateBasedOnDependencyType(StructureCloneTreeNode node, boolean checkValue)
    {
        // The branches are exclusive and checked in order: GDE lines, dependencyTypes[6] nodes,
        // mandatory nodes of types [1] to [5], nodes without a clone revision, and all other
        // nodes. Only the last branch can inherit an id; the earlier state is recorded first for
        // that check.
        boolean oldCheckState = node.toBeCloned();

        // GDE lines follow the check value and stay grayed.
        if (node.getGDE() != null)
        {            
            // GDE lines follow the requested value but stay grayed; the redraw is skipped while
            // the viewer is busy.
            treeViewer.setChecked(node, checkValue);
            treeViewer.setGrayed(node, true);
            node.setClone(checkValue);
            
            if(!treeViewer.isBusy())
            	treeViewer.update(node, null); // update image.  multiselection
            
            return;
        }
        // removal dependencies and their children are never cloned and are excluded from the BOM.
        else if (StructureCloneTreeNode.dependencyTypes[6].equals(node.getDependencyType()))
        {
        	// A dependencyTypes[6] node ignores the requested value: it and its cached children
        	// are unchecked and excluded from the BOM.
        	node.setClone(false);
            treeViewer.setChecked(node, false);
            node.setExcludeFromBOM(true);
            
            StructureCloneTreeNode[] subs = node.getCachedChildrenOnly();
            for (StructureCloneTreeNode indNode : subs)
            {
                // Children are given dependencyTypes[6] as well, so later clicks on them are also
                // forced unchecked by checkStateChanged.
                indNode.setDependencyType(StructureCloneTreeNode.dependencyTypes[6]);
                indNode.setClone(false);
                treeViewer.setChecked(indNode, false);
                indNode.setExcludeFromBOM(true);
            }            
            return;
        }
        // Mandatory dependent nodes follow the check state of their parent.
        else if ((StructureCloneTreeNode.dependencyTypes[5].equals(node.getDependencyType())
        		|| StructureCloneTreeNode.dependencyTypes[4].equals(node.getDependencyType())
        		|| StructureCloneTreeNode.dependencyTypes[3].equals(node.getDependencyType())
        		|| StructureCloneTreeNode.dependencyTypes[2].equals(node.getDependencyType())
        		|| StructureCloneTreeNode.dependencyTypes[1].equals(node.getDependencyType()))
                && node.isMandatory())
        {
            // A mandatory node ignores the requested value and copies its parent's clone state; it
            // is grayed exactly when that state is checked, so a checked mandatory node shows as
            // fixed.
            boolean parentState = node.getParent().toBeCloned();
            
            node.setClone(parentState);
            treeViewer.setChecked(node, parentState);
            treeViewer.setGrayed(node, parentState);  
            treeViewer.update(node, null); // update image.  multiselection
            return;
        }
        
        // Nodes without a clone revision can only be unchecked; their clone flag is left as it
        // was.
        if(node.getCloneRev() == null) // for upper nodes which are not avaialble for cloning
        {
            treeViewer.setChecked(node, false);
            if(!treeViewer.isBusy())
            	treeViewer.update(node, null);
        }
        else
        {
            // A node that was excluded from the BOM is always included and checked again here,
            // even when the requested value is false.
            if (node.toBeExcludedFromBOM()) // previously excluded and now included.
            {
                node.setClone(true);
                node.setExcludeFromBOM(false);
                treeViewer.setGrayed(node, false);
                treeViewer.setChecked(node, true);
                
                if(!treeViewer.isBusy())
                	treeViewer.update(node, null); // update image.  multiselection
            }
            else
            {
                // The ordinary case stores the requested value as both the clone flag and the
                // check mark, and clears any grayed state.
                node.setClone(checkValue);
                node.setExcludeFromBOM(false);
                treeViewer.setGrayed(node, false);
                treeViewer.setChecked(node, checkValue);
                if(!treeViewer.isBusy())
                	treeViewer.update(node, null); // update image.  multiselection
            }
           
            // Only when the node turns from unchecked to checked with an automatically assigned id,
            // it takes the id of another node of the same revision.
            if(!oldCheckState && node.toBeCloned())
            {
                // Only a node that changed from unchecked to checked while showing the sentinel id
                // looks for an id among the other nodes of its revision.
                if(node.getNewItemId().equals(autoAssign))
                {
                    boolean allAssigned = true;
                    ArrayList<StructureCloneTreeNode> excUpdates = new ArrayList();
                    // Other nodes of the revision are scanned in order: auto-assigned ones are
                    // collected, and the first node with a real id supplies the id, status and
                    // default flag. For nodes [self, auto, real], the auto node is collected and
                    // the real one's id is copied.
                    for (StructureCloneTreeNode indNode : node.getAllNodesWithSameRev())
                    {
                        if (node == indNode)
                        {
                            continue;
                        }
                        
                        // getStatus is compared with equals, so every other node of the revision
                        // must have a non-null status when reached.
                        if (indNode.getStatus().equals(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN))
                        {
                            excUpdates.add(indNode);
                        }
                        else
                        {
                            allAssigned = false;
                            node.setNewItemId(indNode.getNewItemId());
                            node.setStatus(indNode.getStatus());
                            node.setDefaultColumnValue(indNode.getDefaultColumnValue());
                            treeViewer.update(node, null);
                            break;
                        }                        
                    }            
                    
                    // When no other node had a real id, this node joins the collected
                    // auto-assigned nodes; default naming, if applied, then gives all of them ids.
                    if(allAssigned)
                    {
                        excUpdates.add(node);
                    }
                    
                    // if default id is checked, new nodes will also get their new item_id
                    if (getListener().isDefaultIDApplied())
                    {
                        getListener().applyDefaultNaming(null, excUpdates, true);
                        
                    }
                }
            }
        }
    }


    private void updateNewNodes()
    {
        // Only expanded nodes and their cached children are refreshed, because they are the only
        // nodes the viewer currently shows.
        for (Object element : treeViewer.getExpandedElements())
        {
            StructureCloneTreeNode parentTreeNode = (StructureCloneTreeNode) element;
            treeViewer.setChecked(parentTreeNode, parentTreeNode.toBeCloned());
            
            for (StructureCloneTreeNode node : parentTreeNode.getCachedChildrenOnly())
            {
                if (node.getGDE() != null)
                {
                    treeViewer.setChecked(node, node.toBeCloned());
                    treeViewer.setGrayed(node, true);
                }
                else
                    treeViewer.setChecked(node, node.toBeCloned());
            }

            // Each expanded node then applies its revision's related items from the merged cache
            // with the selected dependency types; a revision with no entry passes null.
            parentTreeNode.updateBasedOnDependencies(hmDependentsAll.get(parentTreeNode.getItemRevision()), getListener().getDependencyTypes());            
        }
    }

    /**
     * Left empty; this class supplies its labels through getColumnText and getColumnImage.
     */
    @Override
    public void update(ViewerCell cell)
    {
        //do nothing   
    }
 
    // returns true if the node's revision (or GDE) appears among its ancestors.
    public boolean isRecursiveExpansion(StructureCloneTreeNode node, StructureCloneTreeNode parent)
    {
        // Compares by reference up the whole ancestor chain, by GDE for ancestors without a
        // revision and by item revision otherwise. For a path A, B, A the inner A matches the
        // outer A two levels up.
        if (parent != null)
        {
            // Ancestors without an item revision are compared on their GDE object instead.
            if (parent.getItemRevision() == null) // for GDE nodes
            {
                if (node.getGDE() == parent.getGDE())
                    return true;
            }
            else if (node.getItemRevision() == parent.getItemRevision())
            {
                return true;
            }
            
            return isRecursiveExpansion(node, parent.getParent());
        }

        return false;
    }

    // if parent and node are recursive (with respect to each other), then parent retains it's state.
    private void retainCheckStateOfRecursiveParent(StructureCloneTreeNode node, StructureCloneTreeNode parent, boolean checkState)
    {
        // Walks up to the nearest ancestor with the same item revision and sets its clone flag and
        // check mark; if none exists nothing changes.
        if (parent != null)
        {
            if (node.getItemRevision() == parent.getItemRevision())
            {
                parent.setClone(checkState);
                treeViewer.setChecked(parent, checkState);
            }
            else
                retainCheckStateOfRecursiveParent(node, parent.getParent(), checkState);
        }
    }
    
    /**
     * This method is used to return all the Visible items in the treeviewer.
     * 
     * @return expanded nodes and their cached children
     */
    public static ArrayList<StructureCloneTreeNode> getVisibleItems(CheckboxTreeViewer treeViewer)
    {
        // Gathers the expanded nodes plus their cached children; a node under a collapsed ancestor
        // appears only if it is the direct child of an expanded node.
        Object root[] = treeViewer.getExpandedElements();
        ArrayList<StructureCloneTreeNode> nodes = new ArrayList<StructureCloneTreeNode>();

        for (Object rootnode : root)
        {
            StructureCloneTreeNode node = (StructureCloneTreeNode) rootnode;

            // The contains checks keep each node once even when it is both expanded and the child
            // of another expanded node.
            if (!nodes.contains(node))
                nodes.add(node);

            for (StructureCloneTreeNode indNode : node.getCachedChildrenOnly())
            {
                if (!nodes.contains(indNode))
                    nodes.add(indNode);
            }
        }

        return nodes;
    }

    /**
     * This method is used to return all the Child items of the item given
     * 
     * @return Child Elements
     */
    public ArrayList<StructureCloneTreeNode> getAllItems(StructureCloneTreeNode root)
    {
        // Returns all cached descendants depth-first, each node before its own descendants,
        // without the root itself and without fetching uncached children.
        ArrayList<StructureCloneTreeNode> nodes = new ArrayList<StructureCloneTreeNode>();

        for (StructureCloneTreeNode node : root.getCachedChildrenOnly())
        {
            nodes.add(node);
            nodes.addAll(getAllItems(node));
        }

        return nodes;
    }

    public StructureCloneModelListener getListener()
    {
        return this.listener;
    }
    
    /**
     * Tells whether related items for this revision have been cached by setDependendents.
     */
    public boolean dependentsAllContains(TCComponentItemRevision itemRev)
    {
        return hmDependentsAll.containsKey(itemRev);
    }

    /**
     * Getter for srcList.
     */
    public List<TCComponentProject> getSrcProjects()
    {	    	    	
        // Returns the live list, which is filled only when getColumnText draws the top line's
        // project column.
        return srcList;
    }
    
    /**
     * Getter for finalProjectsList.
     */
    public List<TCComponentProject> getFinalProjects()
    {
    	// Returns the live list, so callers add projects directly and
    	// validateAndDuplicateStructureItems reads them when it builds the request.
    	return finalProjectsList;
    }
    
    /**
     * Setter for assignProjects.
     */
    public void setAssignProjects(boolean assign)
    {
    	// Read only when the duplicate request is built, so the value at that moment is the one
    	// sent.
    	assignProjects = assign;
    }

    public void setStateOfCheckBox()
    {
        // Add one for root-cloned element
    	int totalItems = this.getAllItems(this.getRootTreeNode()).size() + 1;
        Object[] checkedItems = this.treeViewer.getCheckedElements();
        
        // The checked count is compared with the cached descendants plus the root. With 4 cached
        // descendants the total is 5: one checked element, the root alone, shows unselected; 5
        // shows selected; any other count such as 3 shows selected and grayed as a mix.
        if (checkedItems.length == 1)
        {
            checkbox.setGrayed(false);
            checkbox.setSelection(false);
        	checkbox.setToolTipText(Messages.getString("duplicateDialog.ReferenceAll.TOOLTIP")); //$NON-NLS-1$
        } else if (checkedItems.length == totalItems)
        {
            checkbox.setGrayed(false);
            checkbox.setSelection(true);
        	checkbox.setToolTipText(Messages.getString("duplicateDialog.DuplicateAll.TOOLTIP")); //$NON-NLS-1$
        } else
        {
            checkbox.setSelection(true);
            checkbox.setGrayed(true);
        	checkbox.setToolTipText(Messages.getString("duplicateDialog.MixedDupAndRef.TOOLTIP")); //$NON-NLS-1$
        }
        
    }

    public void setCheckBox(Button checkBox)
    {
        // Must be called before setStateOfCheckBox, which uses this button without a null check.
        this.checkbox = checkBox;
    }

    public void expandAllLevels(TCComponentBOMLine[] bomlines)
    {
    	// Expands breadth-first, with one expandOneLevel call for all lines of a level, recursing
    	// until a level has no children. Any exception is logged and ends the expansion.
    	if ( bomlines.length == 0 )
    		return;
    	
        try
        {
            // Expands breadth-first with one expandOneLevel call per level, then recurses on all
            // the children found. For a top line with 3 children of 2 each, calls receive 1, 3 and
            // 6 lines, then an empty array ends the recursion.
            TcBOMService.expandOneLevel(bomlines[0].getSession(), bomlines);
                        
            List<TCComponentBOMLine> childBomlines = new ArrayList<TCComponentBOMLine>();
            
            for (TCComponentBOMLine parent : bomlines)
            {
                // Children are read after the level expansion, so getChildren returns lines
                // already loaded by that call.
                AIFComponentContext[] children = parent.getChildren();
                for (AIFComponentContext context : children)
                {
                    childBomlines.add((TCComponentBOMLine) context.getComponent());
                }
            }
            
            // An exception at any level is logged and stops deeper expansion, leaving the levels
            // already expanded in place.
            this.expandAllLevels(childBomlines.toArray(new TCComponentBOMLine[childBomlines.size()]));
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }
    
    /**
     * Getter for session in instance.
     * @return the session
     */
    public TCSession getSession()
    {
    	// The session supplies the services and job rule used by every background job in this
    	// class.
    	return this.session;
    }
    
    // Getter for updatedComponents
    public List<TCComponent> getUpdatedComponents()
    {
    	// Returns the live list that updateDependentNodes appends to from its job thread.
    	return this.updatedComponents;
    }
}
