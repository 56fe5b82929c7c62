/*
 * Shows a classification hierarchy as a tree that acts as both drag source and drop target, and
 * that scrolls itself while something is dragged over it. Each drag-over event goes from dragOver
 * to checkAcceptDrag. That step marks the node under the cursor in m_currentDragTarget and accepts
 * or rejects the drag, using one set of rules for the admin application and another for the user
 * application. While this happens, a one-shot timer expands a collapsed row the cursor rests on.
 * executeCustomDrop then handles the dropped objects: admin drops open a Move/Copy popup whose
 * items call moveClass or copyClassOrView, while user drops either move ICOs through a dialog or
 * queue an open operation. dragExit and drop both end the drag through dndIsDone, and the node
 * type stored during admin drag-over is later passed to the copy and move dialogs.
 */
package com.teamcenter.rac.classification.common.tree;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.operations.G4MOpenOperation;
import com.teamcenter.rac.classification.common.table.G4MMoveICODialog;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAClassCopyDialog;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyMoveProgressDialog;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAViewCopyDialog;
import com.teamcenter.rac.common.ICustomDropHandler;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.kernel.ics.InterfaceActiveObject;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Combines Swing autoscroll with the application's drag-and-drop interfaces. One instance supplies
 * the drag data (getSelectedComponents, getDragImage) and also handles drops (executeCustomDrop).
 */
public class G4MAutoScrollingJTree extends JTree implements Autoscroll, InterfaceTCDnD, ICustomDropHandler
{

    /**
     * Pixel width of the band along each visible edge in which autoscroll reacts. It is added to
     * every autoscroll inset and is set to 10 in the constructor.
     */
    private int m_margin;

    /**
     * False after construction; while false, autoscroll does nothing and getAutoscrollInsets
     * returns zero insets.
     */
    private boolean m_autoscrollEnabled;

    /**
     * Holds the tooltip from the last createToolTip call so getJToolTip can return it; it is null
     * until Swing first asks for a tooltip.
     */
    private JToolTip m_toolTip;

    /**
     * getSelectedNode returns null while this is null, even if the tree has a selection.
     */
    private TreePath m_activeTreePath;

    private InterfaceG4MTreeUser m_treeUser;

    private G4MTreeModel m_treeModel;

    /**
     * Node type of the last drag-over target in admin mode. The class-copy and move dialogs
     * receive it, so they depend on a drag-over having happened before the popup is used.
     */
    private String m_targetNodeType;

    /**
     * Row waiting to be auto-expanded, or -1 when none. dragOver compares the hovered row with it
     * so the timer is not restarted while the cursor stays on one row.
     */
    private int m_expandRow = -1;

    /**
     * Created on demand by startDropTimer and set back to null by dndIsDone, so each drag begins
     * with a new timer.
     */
    private TreeTimer m_dropTimer;

    /**
     * Node currently flagged as drag target for highlighting. The flag is cleared when the target
     * changes and when the drag ends, but the reference itself is kept.
     */
    private G4MTreeNode m_currentDragTarget;

    private static final Logger logger = Logger.getLogger(G4MAutoScrollingJTree.class);

    /**
     * Switches this class's logger to DEBUG when the G4M debug flag is on, so the debug messages
     * below appear without separate log configuration.
     */
    static
    {
        if (Debug.isOn("G4M"))
        {
            if (!(logger.isDebugEnabled())) logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Keeps the model typed as G4MTreeModel so nodes can be found by uid during drops. The tree
     * user supplies the classification service, the context and the admin-mode flag that the
     * drag-and-drop code reads.
     */
    public G4MAutoScrollingJTree(G4MTreeModel theModel, InterfaceG4MTreeUser theTreeUser)
    {

        super(theModel);
        m_margin = 10;
        m_autoscrollEnabled = false;
        m_treeUser = theTreeUser;
        m_treeModel = theModel;
    }

    public void enableAutoScrolling(boolean enable)
    {

        m_autoscrollEnabled = enable;
    }

    @Override
    public void autoscroll(Point cursorLocation)
    {

        // Moves one row per call. When the cursor, shifted by the tree's y bound, lies within
        // m_margin of the top it scrolls up; any other position scrolls down. With the tree at y
        // -200, a cursor at y 205 gives 5 <= 10, so it scrolls up. The ternaries keep the row in
        // range: from row 0 it stays at 0, and on the last row it stays there.
        if (m_autoscrollEnabled)
        {
            Rectangle outer = getBounds();
            int closestRow = getClosestRowForLocation(cursorLocation.x, cursorLocation.y);
            if ((cursorLocation.y + outer.y) <= m_margin)
            {
                // need to scroll up
                int newRow = (closestRow < 1) ? 0 : (closestRow - 1);
                scrollRowToVisible(newRow);
            }
            else
            {
                // need to scroll down
                int newRow = closestRow < (getRowCount() - 1) ? (closestRow + 1) : closestRow;
                scrollRowToVisible(newRow);
            }
        }
    }

    @Override
    public Insets getAutoscrollInsets()
    {

        // Returns insets that describe a band m_margin wide inside each edge of the parent's
        // bounds, converted to tree coordinates. For example, with the tree at y -200, the parent
        // at y 0 and a margin of 10, the top inset is 0 - (-200) + 10 = 210, which is 10 pixels
        // below the visible top. A parent component must exist.
        if (m_autoscrollEnabled)
        {
            Rectangle outer = getBounds();
            Rectangle inner = getParent().getBounds();
            return new Insets((inner.y - outer.y) + m_margin, (inner.x - outer.x) + m_margin,
                              (outer.height - inner.height) - inner.y + outer.y + m_margin, (outer.width - inner.width) - inner.x
                                                                                            + outer.x + m_margin);
        }
        else
        {
            return new Insets(0, 0, 0, 0);
        }
    }

    @Override
    public JToolTip createToolTip()
    {

        // Stores the new tooltip so it can be fetched later through getJToolTip.
        m_toolTip = super.createToolTip();
        return m_toolTip;
    }

    public JToolTip getJToolTip()
    {

        return m_toolTip;
    }

    public void setActiveTreePathScrolling(TreePath theTreePath)
    {

        m_activeTreePath = theTreePath;
    }

    /**
     * Prefers the current selection and falls back to the path set through
     * setActiveTreePathScrolling. It returns null whenever no active path has been set, whatever
     * is selected.
     */
    public G4MTreeNode getSelectedNode()
    {

        if (m_activeTreePath == null) return null;
        if (getSelectionPath() != null)
        {
            return (G4MTreeNode) getSelectionPath().getLastPathComponent();
        }
        else
        {
            return (G4MTreeNode) m_activeTreePath.getLastPathComponent();
        }
    }

    /** @params none start TreeTimer for autoexpanding on drag */
    private void startDropTimer()
    {

        // Reuses the timer created earlier in the same drag; a new one is made only after
        // dndIsDone has discarded it.
        if (m_dropTimer == null)
        {
            m_dropTimer = new TreeTimer();
        }
        m_dropTimer.start();
    }

    /** @params none check for dropTimer and stop it */
    private void cancelDropTimer()
    {

        if (m_dropTimer != null)
        {
            if (m_dropTimer.isRunning())
            {
                // The pending row is reset only when a running timer is stopped. Once the timer
                // has fired, m_expandRow still holds the expanded row, so hovering that row again
                // does not restart the timer.
                m_expandRow = -1;
                m_dropTimer.stop();
            }
        }
    }

    /** @params none drag and drop finished */
    private void dndIsDone()
    {

        // The timer is discarded so that the next drag creates a new one.
        cancelDropTimer();
        m_dropTimer = null;
        //end of drag, reset target node
        if (m_currentDragTarget != null)
        {
            // Only the highlight flag is cleared; the field still refers to the last target node.
            m_currentDragTarget.setDragTarget(false);
        }
    }

    @Override
    public Object getComponentForLocation(Point theLocation)
    {

        // Finds the node under the point and resolves it to a TCComponent through the
        // classification service, using the uid of the node's descriptor. It returns null when no
        // row is there, when the path does not end in a G4MTreeNode, or when the lookup throws
        // (the error is logged).
        TCComponent comp = null;
        TreePath path = getPathForLocation(theLocation.x, theLocation.y);
        if (path != null)
        {
            Object lastComponent = path.getLastPathComponent();
            if (lastComponent instanceof G4MTreeNode)
            {
                G4MTreeNode node = (G4MTreeNode) lastComponent;
                logger.debug("getComponentForLocation " + node.getICSDescriptor().getName());
                try
                {
                    comp = m_treeUser.getClassificationService().getTCComponent(node.getICSDescriptor().getUid());
                }
                catch (TCException e)
                {
                    // The error is logged under the G4MTree logger name, not this class's logger.
                    Logger.getLogger(G4MTree.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        return comp;
    }

    public InterfaceAIFComponent[] getSelectedComponents()
    {

        // Returns a one-element array with the component of getSelectedNode, or null if the lookup
        // throws. It expects getSelectedNode to return a node, so an active path must have been
        // set.
        TCComponent comp = null;
        TCComponent[] comps = null;
        try
        {
            comp = m_treeUser.getClassificationService().getTCComponent(getSelectedNode().getICSDescriptor().getUid());
            comps = new TCComponent[1];
            comps[0] = comp;
        }
        catch (TCException e)
        {
            Logger.getLogger(G4MTree.class).error(e.getLocalizedMessage(), e);
        }
        return comps;
    }

    public Image getDragImage(Point theLocation)
    {

        // Draws a label with the node's text and icon into an image to use as the drag image. It
        // returns null when no row is under the point.
        TreePath path = getPathForLocation(theLocation.x, theLocation.y);
        if (path == null)
        {
            return null;
        }
        G4MTreeNode node = (G4MTreeNode) path.getLastPathComponent();
        JLabel drag_label = new JLabel(node.getNodeLabel(), node.getIcon(true), SwingConstants.CENTER);
        java.awt.image.BufferedImage bfdImg = null;
        if (drag_label != null)
        {
            bfdImg = UIUtilities.createImage(drag_label);
        }
        return bfdImg;
    }

    public Point getDragImageOffset(Point theLocation)
    {

        // The offset is fixed and does not depend on the location passed in.
        return new Point(5, 10);
    }

    public void dragEnter(DropTargetDragEvent theDTDE)
    {

    }

    public void dragOver(DropTargetDragEvent theDTDE)
    {

        // makeCility stays true when the cursor is not inside the bounds of the closest row, for
        // example below the last row. With 18-pixel rows, a cursor at y 40 has closest row 2,
        // whose bounds run from y 36 to 53, so the flag becomes false. The row != -1 test runs
        // first and guards getRowBounds.
        boolean makeCility = true;
        Point p = theDTDE.getLocation();
        int row = getClosestRowForLocation(p.x, p.y);
        Rectangle r = getRowBounds(row);
        if (row != -1 && p.y >= r.y && p.y < r.y + r.height)
        {
            makeCility = false;
        }
        // A pending expansion is cancelled when the cursor leaves all rows or moves to another
        // row. A row therefore expands only after being hovered without a break for the timer
        // delay.
        if (makeCility || row != m_expandRow)
        {
            cancelDropTimer(); //cancel if p has changed or if waiting on a difft. row
        }
        if (!makeCility) //autoexpand when over a new folder.
        {
            // The timer starts only for a row the tree reports as collapsed, and only once per
            // newly hovered row.
            if (row != m_expandRow && isCollapsed(row))
            {
                m_expandRow = row;
                startDropTimer();
            }
        }
        // Acceptance is decided again on every drag-over event, separately from the expansion
        // timer.
        checkAcceptDrag(theDTDE);
    }

    private void checkAcceptDrag(DropTargetDragEvent theDTDE)
    {

        // Rejects the drag when no row is under the cursor. Otherwise it moves the highlight to
        // the new node, then applies the user-app rules or the admin rules depending on the tree
        // user.
        Point theLocation = theDTDE.getLocation();
        TreePath path = getPathForLocation(theLocation.x, theLocation.y);
        if (path == null)
        {
            theDTDE.rejectDrag();
            logger.debug("drag rejected - no target path");
            return;
        }
        //target has changed, repaint
        if (m_currentDragTarget != null)
        {
            m_currentDragTarget.setDragTarget(false);
        }
        m_currentDragTarget = (G4MTreeNode) path.getLastPathComponent();
        m_currentDragTarget.setDragTarget(true);
        if (!m_treeUser.isAdminApp())
        {
            checkAcceptDragUserApp(theDTDE, path);
        }
        else
        {
            m_targetNodeType = ((G4MTreeNode) path.getLastPathComponent()).getNodeType();
            TreePath sourcePath = getSelectionPath();
            // In admin mode the tree's current selection is treated as the drag source, so these
            // rules assume the drag started from the selected node of this tree.
            if (path.equals(sourcePath))
            {
                theDTDE.rejectDrag();
                logger.debug("admin drag rejected - source and target are equal");
            }
            else
            {
                // A negative result means reject; any other result is a DnDConstants action passed
                // to acceptDrag.
                int action = checkAcceptDragAdminApp(sourcePath, path);
                if (action < 0)
                {
                    theDTDE.rejectDrag();
                }
                else
                {
                    logger.debug("admin drag for source:" + sourcePath + " target: " + path + " accepted");
                    theDTDE.acceptDrag(action);
                }
            }
        }
    }

    /**
     * Returns -1 to reject, or ACTION_COPY, or ACTION_COPY_OR_MOVE. Only Group, Class,
     * StorageClass and Root nodes can be targets, and a Group source may only go under a Group or
     * Root. Example: a Class dragged from one Group onto another Group passes every check, has a
     * different parent and is not a View or SubClass, so the result is COPY_OR_MOVE.
     */
    public int checkAcceptDragAdminApp(TreePath sourcePath, TreePath targetPath)
    {

        if (sourcePath == null)
        {
            return -1;
        }
        String targetIcsType = ((G4MTreeNode) targetPath.getLastPathComponent()).getNodeType();
        if ((!targetIcsType.equals("Group")) && (!targetIcsType.equals("Class"))
            && (!targetIcsType.equals("StorageClass")) && (!targetIcsType.equals("Root")))
        {
            logger.debug("admin drag rejected - target type: " + targetIcsType);
            return -1;
        }

        // rules on source node
        String sourceIcsType = ((G4MTreeNode) sourcePath.getLastPathComponent()).getNodeType();
        if (sourceIcsType.equals("Group") && (!targetIcsType.equals("Group"))
            && (!targetIcsType.equals("Root")))
        {
            return -1;
        }

        if (targetPath.equals(sourcePath)) // check if target folder is identical to source folder.
        {
            logger.debug("admin drag rejected - source and target are the same");
            return -1;
        }

        // isDescendant is true when the target path lies under the source path, so a node cannot
        // be dropped into its own subtree.
        if (sourcePath.isDescendant(targetPath)) //check if class is already child of drop class.
        {
            logger.debug("admin drag rejected - already a parent");
            return -1;
        }

        // When the tree user is a hierarchy context with an admin class object, that object must
        // pass isPrivileged(2). Without such an object this check is skipped.
        if (m_treeUser instanceof ICAHierarchyContext)
        {
            InterfaceActiveObject ao = ((ICAHierarchyContext) m_treeUser).getICSAdminClass();
            if (ao != null)
            {
                if (!ao.isPrivileged(2))
                {
                    logger.debug("admin drag rejected - no write access");
                    return -1;
                }
            }
        }

        // A node dropped on its current parent can only be copied.
        if (sourcePath.getParentPath().equals(targetPath))
        {
            return DnDConstants.ACTION_COPY;
        }
        else
        {
            // Views and SubClasses dropped somewhere else are rejected under a Group or Root and
            // allowed only as a copy under a Class or StorageClass.
            if (sourceIcsType.equals("View") || sourceIcsType.equals("SubClass"))
            {
                if (targetIcsType.equals("Group") || targetIcsType.equals("Root"))
                {
                    logger.debug("admin drag rejected - Views or SubClasses can only be moved under classes");
                    return -1;
                }
                else
                {
                    return DnDConstants.ACTION_COPY;
                }
            }
            return DnDConstants.ACTION_COPY_OR_MOVE;
        }
    }

    private void checkAcceptDragUserApp(DropTargetDragEvent theDTDE, TreePath thePath)
    {

        // In the user application, only SubClass and StorageClass nodes accept drops, and the drop
        // is offered as a move. Every other node type rejects the drag and logs its name and type.
        G4MTreeNode node = (G4MTreeNode) thePath.getLastPathComponent();
        String icsType = node.getNodeType();
        if (icsType.equals("SubClass") || icsType.equals("StorageClass"))
        {
            theDTDE.acceptDrag(DnDConstants.ACTION_MOVE);
        }
        else
        {
            logger.debug("drag rejected on " + node.getNodeName() + " type: " + icsType);
            theDTDE.rejectDrag();
        }
    }

    public void dropActionChanged(DropTargetDragEvent theDTDE)
    {

    }

    public void dragExit(DropTargetEvent theDTE)
    {

        // Repaints the visible area so the highlight of the last target disappears once the cursor
        // leaves the tree.
        repaint(getVisibleRect());
        dndIsDone();
    }

    public void drop(DropTargetDropEvent theDTDE)
    {

        // Only resets drag state here; the dropped objects are handled in executeCustomDrop.
        dndIsDone();
    }

    public void executeCustomDrop(DropTargetDropEvent theDTDE, InterfaceAIFComponent[] theDnDObjects,
                                  InterfaceAIFComponent theLocationComponent)
    {

        // In admin mode, the Move/Copy popup is shown if at least one dropped object has type
        // smlb0 or bldb0. Otherwise an error box is posted.
        if (m_treeUser.isAdminApp())
        {
            boolean isAdminObjFound = false;
            for (InterfaceAIFComponent dnDCompnent : theDnDObjects)
            {
                if (dnDCompnent.getType().equals("smlb0") || dnDCompnent.getType().equals("bldb0"))
                {
                    isAdminObjFound = true;
                    break;
                }
            }
            if (isAdminObjFound)
            {
                showCopyMovePopup(theDTDE, theDnDObjects, theLocationComponent);
            }
            else
            {
                MessageBox.post("Drop Object is not supported", "Error during drag & drop", 2);
            }
        }
        else
        {

            // ICOs are moved only when every dropped object is an ICO. A mixed list goes to the
            // open path, which first refuses the whole drop if it contains a smlb0 or bldb0
            // object.
            boolean onlyICOs = true;
            for (InterfaceAIFComponent nextComp : theDnDObjects)
            {
                if (!(nextComp instanceof TCComponentICO))
                {
                    onlyICOs = false;
                    break;
                }
            }
            if (onlyICOs)
            {
                moveICOs(theDnDObjects, theLocationComponent);
            }
            else
            {
                for (InterfaceAIFComponent dnDCompnent : theDnDObjects)
                {
                    if (dnDCompnent.getType().equals("smlb0") || dnDCompnent.getType().equals("bldb0"))
                    {
                        MessageBox.post("Drop Object is not supported", "Error during drag & drop", 2);
                        return;
                    }
                }

                // Only the first dropped object is opened.
                openComponent(theDnDObjects, theLocationComponent);
            }
        }
        // Paints the tree at once so the cleared highlight is visible before any dialog or queued
        // operation appears.
        this.paintImmediately(this.getVisibleRect());
        logger.debug("executeCustomDrop on " + Arrays.toString(theDnDObjects));
    }

    private void openComponent(InterfaceAIFComponent[] theDnDObjects, InterfaceAIFComponent theLocationComponent)
    {

        // Reads the ics_classified property of the first object's underlying component.
        // isClassified stays false if the object is not "yes" or the read throws.
        boolean isClassified = false;
        try
        {
            TCComponent tccomp = AdapterUtil.getAdapter(theDnDObjects[0], TCComponent.class);
            String classified = tccomp.getUnderlyingComponent().getProperty("ics_classified");
            isClassified = classified.equalsIgnoreCase("yes") ? true : false;
        }
        catch (TCException tce)
        {
            Logger.getLogger(G4MAutoScrollingJTree.class).error(tce.getLocalizedMessage(), tce);
        }
        // The target node is found in the model by the uid of the drop location component.
        final G4MTreeNode targetNode = m_treeModel.getNode(theLocationComponent.getUid());
        // For an unclassified object in context mode 1 or 2, selection of the target node in the
        // context is scheduled for later. The open operation is queued in every case.
        if (!isClassified
            && (m_treeUser.getContext().getMode() == 2 || m_treeUser.getContext().getMode() == 1))
        {
            Utilities.invokeLater(new Runnable()
            {
                public void run()
                {

                    m_treeUser.getContext().nodeSelected(targetNode.getNodeType(), targetNode.getNodeName());
                }
            });
        }
        G4MOpenOperation openOperation = new G4MOpenOperation(m_treeUser.getContext(), theDnDObjects[0],
                                                              m_treeUser.getRegistry().getString("g4mOpenOperation.MESSAGE"));
        m_treeUser.getContext().getSession().queueOperation(openOperation);
    }

    private void showCopyMovePopup(DropTargetDropEvent theDTDE, InterfaceAIFComponent[] theDnDObjects,
                                   InterfaceAIFComponent theLocationComponent)
    {

        // see where to show the popup menu.

        Point locationOnScreen = getLocationOnScreen();

        // The drop point is in tree coordinates; adding the tree's screen location gives screen
        // coordinates for the popup.
        Point orgPoint = theDTDE.getLocation();

        final int xPosition = orgPoint.x + (int) locationOnScreen.getX();

        final int yPosition = orgPoint.y + (int) locationOnScreen.getY();

        // The source node is found by the uid of the first dropped object. Its parent's node name
        // is passed to the popup as the old parent id.
        final G4MTreeNode sourceNode = m_treeModel.getNode(theDnDObjects[0].getUid());
        G4MTreeNode targetNode = null;
        TreePath tp = getPathForLocation(orgPoint.x, orgPoint.y);
        targetNode = (G4MTreeNode) tp.getLastPathComponent();

        G4MDragAndDropPopupMenu popup = new G4MDragAndDropPopupMenu();
        TreePath sourcePath = getSelectionPath();
        // The copy/move state is computed again from the current selection and the drop path, and
        // it decides which popup items are enabled.
        popup.show(sourceNode.getICSDescriptor(), ((G4MTreeNode) sourceNode.getParent()).getNodeName(),
                   targetNode.getICSDescriptor().getId(), targetNode.getICSDescriptor().getName(),
                   checkAcceptDragAdminApp(sourcePath, tp), xPosition, yPosition);

    }

    private void moveICOs(InterfaceAIFComponent[] theDnDObjects, InterfaceAIFComponent theLocationComponent)
    {

        // Builds five parallel lists with one entry per ICO at the same index. The classified type
        // falls back to the ICO's own type when it has no classified object.
        ArrayList<String> list_uids = new ArrayList<String>();
        ArrayList<String> list_cNames = new ArrayList<String>();
        ArrayList<String> list_cIds = new ArrayList<String>();
        ArrayList<String> list_ClsfdName = new ArrayList<String>();
        ArrayList<String> list_ClsfdType = new ArrayList<String>();

        for (InterfaceAIFComponent nextComp : theDnDObjects)
        {
            if (nextComp instanceof TCComponentICO)
            {
                list_uids.add(((TCComponentICO) nextComp).getUid());
                list_cNames.add(((TCComponentICO) nextComp).getClassName());
                list_cIds.add(((TCComponentICO) nextComp).getClassId());
                list_ClsfdName.add(((TCComponentICO) nextComp).getId());
                if (((TCComponentICO) nextComp).getClassifiedObject() != null)
                    list_ClsfdType.add(((TCComponentICO) nextComp).getClassifiedObject().getType());
                else
                {
                    list_ClsfdType.add(((TCComponentICO) nextComp).getType());
                }
            }
        }

        // Nothing happens when none of the dropped objects is an ICO.
        if (!list_uids.isEmpty()) // show moveICO dialog if list contains
        // content.
        {
            final G4MTreeNode targetNode = m_treeModel.getNode(theLocationComponent.getUid());

            final G4MMoveICODialog moveIcoDiag = new G4MMoveICODialog(m_treeUser.getContext(), targetNode);
            moveIcoDiag.setDialogValues(list_cNames.toArray(new String[list_cNames.size()]),
                                        list_cIds.toArray(new String[list_cIds.size()]),
                                        list_ClsfdName.toArray(new String[list_ClsfdName.size()]),
                                        list_uids.toArray(new String[list_uids.size()]),
                                        list_ClsfdType.toArray(new String[list_ClsfdType.size()]),
                                        targetNode.getICSDescriptor().getId());

            // The dialog is sized, packed, shown and centred later on the event thread, after the
            // drop handler has returned.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {

                    moveIcoDiag.setSize(moveIcoDiag.getWidth(), 350);
                    moveIcoDiag.pack();
                    moveIcoDiag.setVisible(true);
                    UIUtilities.centerToScreen(moveIcoDiag);
                }
            });
        }
    }

    public void copyClassOrView(final ICSHierarchyNodeDescriptor theSourceClassOrView, final String theParentClassId,
                                final String theParentClassName)
    {

        // Runs later and does nothing unless both the source descriptor and the parent id are set.
        // A View source opens the view-copy dialog; any other type opens the class-copy dialog,
        // which also receives m_targetNodeType. Both branches cast the tree user to
        // ICAdminContext, so they need an admin context.
        Utilities.invokeLater(new Runnable()
        {
            public void run()
            {

                if (theSourceClassOrView != null && theParentClassId != null)
                {
                    if (theSourceClassOrView.getType().equals("View"))
                    {
                        ICAViewCopyDialog svcd = new ICAViewCopyDialog(((ICAdminContext) m_treeUser).getHierarchyContext(),
                                m_treeUser.getContext().getApplication().getDesktop());
                        svcd.startDialog(theSourceClassOrView, theParentClassId);
                    }
                    else
                    {
                        ICAClassCopyDialog cwdc = new ICAClassCopyDialog(((ICAdminContext) m_treeUser).getHierarchyContext(),
                                m_treeUser.getContext().getApplication().getDesktop());
                        cwdc.startDialog(theSourceClassOrView, theParentClassId, theParentClassName, m_targetNodeType);
                    }
                }
            }
        });
    }

    public void moveClass(String theOldParentNodeId, String theTargetNodeId)
    {

        // Starts the hierarchy move dialog with the old parent, the target and the last drag-over
        // node type. Any exception is shown in a "Move failed" message box.
        try
        {
            ICAHierarchyMoveProgressDialog progressDialog = new ICAHierarchyMoveProgressDialog(((ICAdminContext) m_treeUser).getHierarchyContext(),
                    m_treeUser.getContext().getApplication().getDesktop());
            progressDialog.startDialog(theOldParentNodeId, theTargetNodeId, m_targetNodeType);
        }
        catch (Exception ex)
        {
            MessageBox.post("" + ex, "Move failed", 1);
        }
    }

    /**
     * A new popup is built for each admin drop. show stores the source and target data that the
     * Move and Copy listeners read later.
     */
    class G4MDragAndDropPopupMenu
    {

        private iPopupMenu m_popupMenu;

        private JMenuItem m_move;

        private JMenuItem m_copy;

        private ICSHierarchyNodeDescriptor m_nodeDesc = null;

        private String m_oldParentNodeId;

        private String m_targetNodeId = null;

        private String m_targetNodeName = null;

        G4MDragAndDropPopupMenu()
        {

            m_popupMenu = new iPopupMenu();

            m_move = m_popupMenu.add(m_treeUser.getContext().getRegistry().getString("g4mMove.NAME", "!!!Move")); //$NON-NLS-1$
            m_move.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {

                    m_popupMenu.setVisible(false);
                    moveClass(m_oldParentNodeId, m_targetNodeId);
                }
            });

            m_popupMenu.addSeparator();

            m_copy = m_popupMenu.add(m_treeUser.getContext().getRegistry().getString("g4mCopy.NAME", "!!!Copy")); //$NON-NLS-1$
            m_copy.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {

                    m_popupMenu.setVisible(false);
                    copyClassOrView(m_nodeDesc, m_targetNodeId, m_targetNodeName);
                }
            });
        }

        public void show(ICSHierarchyNodeDescriptor theNodeDesc, String theOldParentNodeId, String theTargetNodeId,
                         String theTargetNodeName, int theCopyMoveState, int theX, int theY)
        {

            m_nodeDesc = theNodeDesc;
            m_oldParentNodeId = theOldParentNodeId;
            m_targetNodeId = theTargetNodeId;
            m_targetNodeName = theTargetNodeName;

            // Both items are enabled first, then narrowed: ACTION_COPY disables Move and
            // ACTION_MOVE disables Copy. Any other value, including COPY_OR_MOVE, leaves both
            // enabled.
            m_move.setEnabled(true);
            m_copy.setEnabled(true);

            if (theCopyMoveState == DnDConstants.ACTION_COPY)
                m_move.setEnabled(false);
            else if (theCopyMoveState == DnDConstants.ACTION_MOVE) m_copy.setEnabled(false);
            m_popupMenu.setLocation(theX, theY);
            m_popupMenu.setVisible(true);
        }
    }

    /**
     * A one-shot timer with no listeners; fireActionPerformed is overridden to expand a row
     * directly.
     */
    private class TreeTimer extends javax.swing.Timer
    {

        public TreeTimer()
        {

            // Fires once, 2000 ms after start.
            super(2000, null);
            this.setRepeats(false);
        }

        @Override
        public void fireActionPerformed(ActionEvent actionevent)
        {

            logger.debug(" Autoexpand on row " + m_expandRow);
            // Reads m_expandRow when the timer fires, so it expands the row that was hovered last,
            // not a row captured when the timer started.
            expandRow(m_expandRow);
        }
    }
}
