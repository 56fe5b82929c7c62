/*
 * Connects AWT drag and drop to components that implement InterfaceTCDnD. The static add methods
 * attach an adapter as drag gesture listener or drop target listener, but only when the registry
 * key enableDragAndDrop is true. A recognized drag wraps the current selection in an
 * AIFTransferable and also publishes it to SwtAwtDnDExchange so SWT targets can read it; dragOver
 * then paints a translucent drag image under the cursor. A drop of local or SWT-origin components
 * either opens them in an application or runs a paste command; an external file list launches a
 * dataset dialog, and an XML payload runs a proxy link command. The drag image and both points are
 * static, so every adapter instance shares them.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFXMLTransferable;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.newproxylink.NewProxyLinkCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SwtAwtDnDExchange;
import com.teamcenter.rac.util.Utilities;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

public class TCDnDAdapter extends DragSourceAdapter implements DragGestureListener, DropTargetListener {

    /**
     * Minimum number of events a gesture must hold before a drag starts; dragGestureRecognized
     * counts only up to this value.
     */
    protected final int                dragThreshHold      = 2;

    /**
     * Loaded on the first isDragDropEnabled call and then reused by every instance and later call.
     */
    protected static Registry          r;

    protected InterfaceTCDnD           dndComp;                                                                // component served by this adapter
    /**
     * Only getDragAndDropCursor writes this, and it resets it to the copy-drop cursor on each
     * call.
     */
    private Cursor                     m_dragAndDropCursor = DragSource.DefaultCopyDrop;

    /**
     * Set when a drag starts, read by dragOver for painting, and cleared in dragDropEnd; a null
     * value turns painting off.
     */
    private static Image               dragImage;
    /**
     * Last location seen by dragOver. Each new gesture resets it to (-1,-1) so the first dragOver
     * never matches and always paints.
     */
    private static Point               previousPoint       = new Point();
    /**
     * Offset of the grab point inside the drag image; dragOver subtracts it so the image keeps its
     * position relative to the cursor.
     */
    private static Point               initialPoint        = new Point();

    public TCDnDAdapter(InterfaceTCDnD dndComp) {

        this.dndComp = dndComp;

        // Override the UIActionMap to disable cut, copy, and paste operations
        if (dndComp instanceof JComponent) {
            // The UI action map can be null when none is installed, hence the guard before
            // removing the actions.
            ActionMap map = SwingUtilities.getUIActionMap((JComponent) dndComp);
            if (map != null) {
                map.remove(TransferHandler.getCutAction().getValue(Action.NAME));
                map.remove(TransferHandler.getCopyAction().getValue(Action.NAME));
                map.remove(TransferHandler.getPasteAction().getValue(Action.NAME));
            }
        }
    }

    /**
     * Does nothing unless the object is an AWT Component and drag and drop is enabled. Each call
     * makes a new adapter and a new DragSource whose recognizer reports copy-or-move gestures to
     * that adapter.
     */
    public static void addDragListener(InterfaceTCDnD dndComp) {
        if (dndComp instanceof Component && isDragDropEnabled()) {
            TCDnDAdapter dndadp = new TCDnDAdapter(dndComp);
            DragSource dragsrc = new DragSource();
            dragsrc.createDefaultDragGestureRecognizer((Component) dndComp,
                                                       DnDConstants.ACTION_COPY_OR_MOVE,
                                                       dndadp);
        }
    }

    public static void addDropListener(InterfaceTCDnD dndComp) {
        if (dndComp instanceof Component && isDragDropEnabled()) {
            TCDnDAdapter dndadp = new TCDnDAdapter(dndComp);
            // Constructing the DropTarget attaches it to the component, so no reference to it has
            // to be kept.
            new DropTarget((Component) dndComp, DnDConstants.ACTION_COPY_OR_MOVE, dndadp);
        }
    }

    /**
     * Only the value "true", in any letter case, enables drag and drop; a missing key falls back
     * to "false". For example "TRUE" enables it and "yes" does not.
     */
    public static boolean isDragDropEnabled() {
        if (r == null) {
            r = Registry.getRegistry(TCDnDAdapter.class);
        }

        String dndenable = r.getString("enableDragAndDrop", "false");
        if (dndenable.equalsIgnoreCase("true")) {
            return true;
        }

        return false;
    }

    public static void registerDropComponentToOpenApplication(Component dropComp, AbstractAIFUIApplication app) {
        // Held weakly so the drop target does not keep the application alive; if it has been
        // collected, get() returns null and a drop opens nothing.
        WeakReference<AbstractAIFUIApplication> appRef = new WeakReference<AbstractAIFUIApplication>(app);

        // Stub whose getComponentForLocation returns the application for every point, so drop()
        // takes the branch that opens the dropped components in that application.
        InterfaceTCDnD target = new InterfaceTCDnD() {

            @Override
            public InterfaceAIFComponent[] getSelectedComponents() {
                return null;
            }

            @Override
            public Object getComponentForLocation(Point p) {
                return appRef.get();
            }

            @Override
            public void drop(DropTargetDropEvent dtde) { /* Do nothing on drop */
            }

            @Override
            public void dragOver(DropTargetDragEvent dtde) { /* Ignore */
            }

            @Override
            public void dragExit(DropTargetEvent dte) { /* Ignore */
            }

            @Override
            public void dragEnter(DropTargetDragEvent dtde) { /* Ignore */
            }

            @Override
            public void dropActionChanged(DropTargetDragEvent dtde) { /* Ignore */
            }

            @Override
            public Image getDragImage(Point point) {
                return null;
            }

            @Override
            public Point getDragImageOffset(Point point) {
                return null;
            }
        };
        // The adapter wraps the stub, so accepting the drop and reading its data happen in this
        // class's drop method.
        new DropTarget(dropComp, DnDConstants.ACTION_COPY_OR_MOVE, new TCDnDAdapter(target));
    }

    protected Cursor getDragAndDropCursor() {
        // Subclasses may override this to supply another cursor.
        this.m_dragAndDropCursor = DragSource.DefaultCopyDrop;
        return this.m_dragAndDropCursor;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        // Resetting the shared point makes the next dragOver differ from it and paint the image.
        previousPoint.x = -1;
        previousPoint.y = -1;
        Iterator<?> iterator = event.iterator();
        int nClickCount = 0;
        // Counts gesture events but stops at the threshold. A gesture with a single mouse event
        // gives a count of 1, which is below 2, so no drag starts.
        while (nClickCount < dragThreshHold && iterator.hasNext()) {
            nClickCount++;
            iterator.next();
        }

        // The gesture is also dropped when ignoreDragGesture finds a mouse event whose modifiers
        // are not plain button 1.
        if (nClickCount < dragThreshHold || ignoreDragGesture(event)) {

            return;
        }

        // Now initiate the DnD operation
        // simply call the getDragComponent of the InterfaceTCDnD'ed component
        InterfaceAIFComponent[] selectedComps = dndComp.getSelectedComponents();
        Point pt = event.getDragOrigin();

        InterfaceAIFComponent curComp = null;
        // A drag starts only when the origin lies over an InterfaceAIFComponent; the whole
        // selection is dragged, not just that component.
        Object comp = dndComp.getComponentForLocation(pt);
        if (comp instanceof InterfaceAIFComponent) {
            curComp = (InterfaceAIFComponent) comp;
        }

        if (null != curComp) {
            if (selectedComps != null && selectedComps.length > 0) {

                // Fetched before startDrag so the image is already present for the first dragOver.
                dragImage = dndComp.getDragImage(pt);

                try {
                    initialPoint = dndComp.getDragImageOffset(pt); // get the position of the object from previous click and
                                                                   // will be used to draw the image while DnD
                    // AIFTransferable is used so that SWT targets can also accept the drop
                    event.startDrag(null, null, null, // Cursor value is omitted null value is passed.
                    new AIFTransferable(Utilities.convertArrayToVector(selectedComps)), this);

                    // For SWT DnD support
                    List<Object> selectedObjList = new ArrayList<Object>();
                    // The same selection goes to the shared exchange as a list of plain objects.
                    for (InterfaceAIFComponent comp1 : selectedComps) {
                        selectedObjList.add(comp1);
                    }
                    SwtAwtDnDExchange.getInstance().setDraggedObjectList(selectedObjList, false);

                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Returns true when any MouseEvent in the gesture has modifiers other than exactly
     * BUTTON1_MASK. For example, a left-button drag with Shift held carries extra modifier bits,
     * so the gesture is ignored.
     */
    private boolean ignoreDragGesture(DragGestureEvent dge) {
        Object[] eventList = dge.toArray();
        if (eventList != null) {
            for (Object obj : eventList) {
                if (obj instanceof MouseEvent && ((MouseEvent) obj).getModifiers() != MouseEvent.BUTTON1_MASK) {
                    return true;
                }
            }
        } else {
            // A null event array leaves nothing to inspect, so the gesture is accepted.
            return false;
        }
        return false;
    }

    /*---------------------------------------------------------------------------------
     *                           DragSourceListener Methods
     *---------------------------------------------------------------------------------
     */
    @Override
    public void dragDropEnd(final DragSourceDropEvent event) {
        super.dragDropEnd(event);
        // Clearing the shared image stops every adapter's dragOver from painting it after the drag
        // ends.
        dragImage = null;
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        // The served component sees the drop first, before this adapter accepts or rejects it.
        dndComp.drop(event);

        DataFlavor[] dataflavArr = event.getCurrentDataFlavors();

        // With no flavors, the method returns without accepting or rejecting the drop.
        if (dataflavArr == null || dataflavArr.length == 0) {
            return;
        }

        // Repaint the component once the drop completes
        if (dndComp instanceof JComponent) {
            ((JComponent) dndComp).paintImmediately(((JComponent) dndComp).getVisibleRect());
        }

        Transferable transferable = null;
        DropTarget dropTarget;
        Vector<TCComponent> objvt = null;
        Point pt = null;

        boolean isDraggedFromSWT = SwtAwtDnDExchange.getInstance().isSWTDrag(); // If any SWT object is being dragged
                                                                                // for AWT component

        if (isDraggedFromSWT || event.isLocalTransfer()) {

            // The drop is accepted before its data is read, as AWT requires before
            // getTransferData.
            event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

            boolean isLocalDataSupported = false;
            // Only the vector flavor is handled on this path; without it the drop is completed as
            // failed.
            for (int x = 0, y = dataflavArr.length; x < y; x++) {

                if (dataflavArr[x].equals(AIFTransferable.VECTOR_FLAVOR)) {
                    isLocalDataSupported = true;
                    break;
                }
            }
            if (!isLocalDataSupported) {
                event.dropComplete(false);
                return;
            }

            transferable = event.getTransferable();

            dropTarget = (DropTarget) event.getSource();

            TCComponent[] objInsideArr = null;

            // For SWT drags, the components come from the shared exchange, adapted to TCComponent,
            // instead of the transferable.
            if (isDraggedFromSWT) // get the SWT drag data
            {
                objInsideArr = getDraggedComponents();
            }

            // Completes the drop as successful before the data is used, then pauses 500 ms; an
            // interruption during the pause is ignored.
            event.dropComplete(true);
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }

            if (!isDraggedFromSWT) {
                // get the TCComponent from event
                try {
                    // Any read failure leaves objInsideArr null, so neither the open branch nor
                    // the paste branch runs.
                    objvt = (Vector<TCComponent>) transferable.getTransferData(AIFTransferable.VECTOR_FLAVOR);
                    if (objvt != null && !objvt.isEmpty()) {
                        objInsideArr = objvt.toArray(new TCComponent[objvt.size()]);
                    }

                } catch (Exception e) {
                    // do nothing
                }
            }

            // The target is resolved at the drop location through the served component.
            pt = event.getLocation();
            Object obj = dndComp.getComponentForLocation(pt);
            // The open branch is skipped when the drop lands on a JTable that already has rows.
            Component component = dropTarget.getComponent();
            // if the dnd component is app
            if (obj instanceof AbstractAIFUIApplication && objInsideArr != null && objInsideArr.length > 0
                    && !(component instanceof JTable && ((JTable) component).getRowCount() > 0)) {
                ((AbstractAIFUIApplication) obj).open(objInsideArr);
            } else if (obj instanceof InterfaceAIFComponent && dropTarget.getComponent() == dndComp) {
                // InterfaceAIFComponent to where object has been dragged
                InterfaceAIFComponent targetComp = (InterfaceAIFComponent) obj;

                // Only the first dragged component is compared, so dropping an item onto itself
                // does nothing.
                if (objInsideArr != null && targetComp != null && objInsideArr[0] != targetComp) {
                    // special handling is needed
                    if (dndComp instanceof ICustomDropHandler && objInsideArr != null) {

                        ((ICustomDropHandler) dndComp).executeCustomDrop(event, objInsideArr, targetComp);
                    }
                    // invoke paste command
                    else {
                        // Without a custom handler, the paste command from executeDrop runs with
                        // the served component's parent frame.
                        executeDrop(event, objInsideArr, targetComp, Utilities.getParentFrame((Component) dndComp));
                    }
                }
            }
        }

        else {
            // Foreign drops are handled only as a file list or an XML payload; anything else is
            // rejected.
            try {
                Transferable t = event.getTransferable();
                if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    List<File> list = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
                    // Filtering can return null when no regular files remain, and then no dialog
                    // is launched.
                    list = getValidFilesFromList(list);
                    // The drop is completed before the dataset dialog opens.
                    event.getDropTargetContext().dropComplete(true);
                    dropTarget = (DropTarget) event.getSource();
                    // Acts only when the drop target belongs to this adapter's own component.
                    if (dropTarget.getComponent() == dndComp) {
                        // get the dataset component to which data has been dropped
                        InterfaceAIFComponent targetComp = getTargetComponent(event);
                        // launch the dataset creation dialog with the selected component
                        if (targetComp != null) {
                            if ((list != null) && (list.size() > 0)) {
                                DropAdapterHelper.launchDialog(list, targetComp);
                            }
                        }
                    }
                } else if (t.isDataFlavorSupported(AIFXMLTransferable.XML_Flavor)) {
                    event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    String xmlStr = (String) t.getTransferData(AIFXMLTransferable.XML_Flavor);
                    dropTarget = (DropTarget) event.getSource();
                    if (dropTarget.getComponent() == dndComp) {
                        pt = event.getLocation();
                        // get the InterfaceAIFComponent over which the data has been dragged
                        InterfaceAIFComponent targetComp;

                        Object comp = dndComp.getComponentForLocation(pt);
                        targetComp = comp instanceof InterfaceAIFComponent ? (InterfaceAIFComponent) comp : null;

                        if (targetComp != null) {
                            AbstractAIFCommand command = null;
                            // A pseudo folder is replaced by its owning component, so the proxy
                            // link is created on that owner.
                            if (targetComp instanceof TCComponentPseudoFolder) {
                                TCComponent folder = ((TCComponentPseudoFolder) targetComp).getOwningComponent();
                                command = new NewProxyLinkCommand(getFrame(folder), new InterfaceAIFComponent[] { folder }, xmlStr);
                            } else {
                                command = new NewProxyLinkCommand(getFrame(targetComp), new InterfaceAIFComponent[] { targetComp },
                                        xmlStr);
                            }
                            // Runs as modeless, so this drop handler does not wait for the
                            // command.
                            command.executeModeless();
                        }
                    }
                } else {
                    // reject the drop
                    event.rejectDrop();
                }
            } catch (IOException e) {
                // A failed read or an unsupported flavor rejects the drop after the stack trace is
                // printed.
                e.printStackTrace();
                event.rejectDrop();
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
                event.rejectDrop();
            }

        }
    }

    /**
     * Keeps only non-null entries that are regular files and returns null instead of an empty
     * list. For example, [dirA, file1, null] gives [file1], and [dirA] gives null.
     */
    protected List<File> getValidFilesFromList(List list) {
        if (list == null) {
            return null;
        }
        List<File> tmpList = new ArrayList<File>();
        for (File file : (List<File>) list) {
            if (file != null && file.isFile()) {
                tmpList.add(file);
            }
        }

        if (tmpList.size() == 0) {
            return null;
        }
        return tmpList;
    }

    /**
     * Returns null when the adapter or event is null, or when nothing at the drop point is an
     * InterfaceAIFComponent.
     */
    protected InterfaceAIFComponent getTargetComponent(DropTargetDropEvent event) {
        InterfaceAIFComponent targetComp = null;
        if (dndComp != null && event != null) {
            Point pt = event.getLocation();
            Object target = dndComp.getComponentForLocation(pt);
            if (target != null && target instanceof InterfaceAIFComponent) {
                targetComp = (InterfaceAIFComponent) target;
            }
        }
        return targetComp;
    }

    // for SWT - JFace support
    private TCComponent[] getDraggedComponents() {

        // Each object from the exchange is adapted to TCComponent, and objects with no adapter are
        // skipped; the result is null when nothing adapts.
        List<Object> dragObjList = SwtAwtDnDExchange.getInstance().getDraggedObjectList();
        TCComponent[] objArr = null;

        if (dragObjList != null) {

            List<TCComponent> comps = new ArrayList<TCComponent>();
            TCComponent comp;

            for (Object obj : dragObjList) {
                comp = AdapterUtil.getAdapter(obj, TCComponent.class);
                if (comp != null) {
                    comps.add(comp);
                }
            }

            if (comps.size() > 0) {
                objArr = comps.toArray(new TCComponent[comps.size()]);
            }
        }

        return objArr;
    }

    protected void executeDrop(DropTargetDropEvent event, TCComponent[] sourceComps, InterfaceAIFComponent targetComp,
            Frame parentFrame) {

        AbstractAIFCommand dropCommand;
        try {
            // The command class is looked up under the key pasteCommand. Task templates use the
            // process designer paste registry instead of this class's registry.
            Registry registry = Registry.getRegistry(TCDnDAdapter.class);

            if (targetComp instanceof TCComponentTaskTemplate) {
                registry = Registry.getRegistry("com.teamcenter.rac.workflow.processdesigner.commands.paste.paste");
            }

            // The constructor receives the source components, a one-element target array and the
            // parent frame; any failure here or during execution is only printed.
            dropCommand = (AbstractAIFCommand) registry.newInstanceFor("pasteCommand", new Object[] { sourceComps,
                    new InterfaceAIFComponent[] { targetComp }, parentFrame });

            dropCommand.executeModal();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*---------------------------------------------------------------------------------
     *                                     DropTargetListener Methods
     *---------------------------------------------------------------------------------
     */
    @Override
    public void dragEnter(DropTargetDragEvent event) {

        // Every entering drag is accepted as copy-or-move before the component reacts to it.
        event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        dndComp.dragEnter(event);

    }

    @Override
    public void dragOver(final DropTargetDragEvent event) {

        // The component is told of every dragOver, but the image is repainted only when the
        // location has changed since the last call.
        dndComp.dragOver(event);
        Point currentPoint = event.getLocation();
        if ((currentPoint.x == previousPoint.x) && (currentPoint.y == previousPoint.y)) {
            return;
        }
        previousPoint.x = currentPoint.x;
        previousPoint.y = currentPoint.y;

        if (dragImage != null && dndComp instanceof JComponent) {
            ((JComponent) dndComp).paintImmediately(((JComponent) dndComp).getVisibleRect());
            Graphics2D g = (Graphics2D) ((Component) dndComp).getGraphics();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));

            g.drawImage(dragImage, currentPoint.x - initialPoint.x, currentPoint.y - initialPoint.y, null);
            g.dispose();
        }

    }

    @Override
    public void dropActionChanged(DropTargetDragEvent event) {

        event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        // The action change is forwarded to the component's dragOver, not to its
        // dropActionChanged.
        dndComp.dragOver(event);

    }

    @Override
    public void dragExit(DropTargetEvent event) {

        // The repaint below removes any drag image left on the component.
        dndComp.dragExit(event);

        // Repaints component when drag and drop completes
        if (dndComp instanceof JComponent) {
            ((JComponent) dndComp).paintImmediately(((JComponent) dndComp).getVisibleRect());
        }

    }

    /**
     * Returns the active desktop as the frame only when the source has a session; otherwise it
     * returns null.
     */
    private Frame getFrame(InterfaceAIFComponent source) {
        AIFDesktop desktop = null;
        if (source != null && source.getSession() != null) {
            desktop = AIFUtility.getActiveDesktop();
        }
        return desktop;
    }

}
