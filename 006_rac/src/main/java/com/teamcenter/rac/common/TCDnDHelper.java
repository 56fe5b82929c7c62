package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEffect;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

/*
 * Helpers for adding SWT drag and drop support to JFace viewers.
 */
public class TCDnDHelper {

    /**
     * DROP_DEFAULT is included alongside copy and move, so a drop with no modifier keys is
     * allowed.
     */
    public static final int COMMON_DND_OPERATIONS = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT;

    /**
     * Adds drag support for the given viewer using {@link #COMMON_DND_OPERATIONS}. The current selection of the
     * viewer is used as the dragged data.
     * 
     * @param viewer
     *            viewer that is the source for dragging data.
     */
    public static void addDragSupportToViewer(final StructuredViewer viewer) {
        addDragSupportToViewer(viewer, COMMON_DND_OPERATIONS);
    }

    /**
     * Adds drag support for the given viewer. The current selection of the viewer is used as the dragged data.
     * 
     * @param viewer
     *            viewer that is the source for dragging data.
     * @param allowedOperations
     *            the DND operations supported by the drag source, such as DND.DROP_MOVE, DND.DROP_COPY,
     *            DND.DROP_LINK
     */
    public static void addDragSupportToViewer(final StructuredViewer viewer, int allowedOperations) {
        // A null viewer is ignored. Drags carry components only, not files.
        if (viewer == null) {
            return;
        }

        Transfer[] transferTypes = new Transfer[] {
            ComponentTransfer.getInstance()
        };

        viewer.addDragSupport(allowedOperations, transferTypes, new SwtTCDragSourceAdapter() {

            @Override
            protected List<Object> getDraggedObjectList() {
                ISelection selection = viewer.getSelection();
                
                if (selection != null && selection instanceof StructuredSelection) {
                	viewer.setSelection(selection);
                    // A selection that is not structured yields an empty list rather than null.
                    return ((StructuredSelection) selection).toList();
                }
               
                return new ArrayList<Object>(0);
            }
        });
    }

    /**
     * Adds drop support for the given viewer. Components and files can be dropped; the target is the tree or table
     * item under the drop location.
     * 
     * @param viewer
     *            to support as a target for dropping items.
     */
    public static void addDropSupportToViewer(final StructuredViewer viewer) {
        // Components and files may be dropped. The target is the tree or table item under the
        // pointer, adapted to InterfaceAIFComponent.
        if (viewer == null) {
            return;
        }

        Transfer[] transfers = new Transfer[] {
                ComponentTransfer.getInstance(), FileTransfer.getInstance()
        };

        viewer.addDropSupport(COMMON_DND_OPERATIONS, transfers, new SwtTCDropTargetAdapter() {

            @Override
            protected InterfaceAIFComponent getTargetComponent(DropTargetEvent event) {

                Object droppedOnItemData = null;
                Item droppedOnItem = null;
                if (viewer instanceof TreeViewer) {
                    Tree tcTree = ((TreeViewer) viewer).getTree();
                    // SWT drop coordinates are in display space. They are mapped into the control
                    // before the hit test, which returns null when no item is there.
                    droppedOnItem = tcTree.getItem(event.display.map(null, tcTree, event.x, event.y));
                } else if (viewer instanceof TableViewer) {
                    Table tcTable = ((TableViewer) viewer).getTable();
                    droppedOnItem = tcTable.getItem(event.display.map(null, tcTable, event.x, event.y));
                }

                if (droppedOnItem != null) {
                    droppedOnItemData = droppedOnItem.getData();
                }

                // Null when no item is under the drop or its data cannot be adapted.
                return AdapterUtil.getAdapter(droppedOnItemData, InterfaceAIFComponent.class);
            }
        });
    }

    /**
     * Adds drop support for the given viewer. When the drop is not on an item, the input of the parent viewer is used
     * as the target and the drop is restricted to the accepted types.
     * 
     * @param viewer
     *            to support as a target for dropping items.
     * @param acceptedTypes
     *            will only accept items that match this list of types
     * @param relationName
     *            relation used when dropping onto the parent viewer's input
     * @param showDialog
     *            not used
     * @param parentViewer
     *            which is used to get the target component on the drop event
     */
    public static void addDropSupportToViewer(final StructuredViewer viewer, final String[] acceptedTypes,
            final String relationName, final boolean showDialog, final ContentViewer parentViewer) {
        if (viewer == null) {
            return;
        }

        Transfer[] transfers = new Transfer[] {
                ComponentTransfer.getInstance(), FileTransfer.getInstance()
        };

        SwtTCDropTargetAdapter dropAdapter = new SwtTCDropTargetAdapter() {

            @Override
            protected InterfaceAIFComponent getTargetComponent(DropTargetEvent event) {
                // On an item, the item is the target and no relation is used. Off an item, the
                // parent viewer's input becomes the target, with relationName and type filtering.
                Item droppedOnItem = getDropTargetItem(event);
                Object data = null;
                if (droppedOnItem != null && droppedOnItem.getData() != null) {
                    data = droppedOnItem.getData();
                    // The adapter is reused across drops, so a relation left by an earlier drop
                    // off an item is cleared here.
                    setRelation(null);
                } else if (parentViewer != null) {
                    data = AdapterUtil.getAdapter(parentViewer.getInput(), InterfaceAIFComponent.class);
                    TCComponent[] sourceComps = getSourceComponents(event);
                    ArrayList<String> validTypes = new ArrayList<String>();
                    if (TCDnDHelper.canAcceptDroppingTarget(event, acceptedTypes, sourceComps, validTypes)) {
                        setRelation(relationName);
                        // validTypes is only filled for file drops whose accepted types are
                        // Dataset subtypes. Only then are the accepted types narrowed.
                        if (!validTypes.isEmpty()) {
                            setAcceptedTypes(validTypes.toArray(new String[validTypes.size()]));
                        }
                    }
                }

                return AdapterUtil.getAdapter(data, InterfaceAIFComponent.class);
            }

            @Override
            protected boolean processIfItsBeenLongEnough(String threadName, DropTargetEvent e) {
                // The superclass decides first. Off an item with a parent viewer, the type check
                // then decides, and DROP_NONE shows a no-drop cursor.
                boolean retry = super.processIfItsBeenLongEnough(threadName, e);
                if (!retry) {
                    return false;
                }
                Item droppedOnItem = getDropTargetItem(e);
                if (droppedOnItem == null || droppedOnItem.getData() == null) {
                    if (parentViewer != null) {
                        TCComponent[] sourceComps = getSourceComponents(e);
                        ArrayList<String> validTypes = new ArrayList<String>();
                        boolean valid = TCDnDHelper.canAcceptDroppingTarget(e, acceptedTypes, sourceComps, validTypes);
                        if (!valid) {
                            e.detail = DND.DROP_NONE;
                        }
                        return valid;
                    }
                }
                return retry;
            }

            @Override
            protected Item getDropTargetItem(DropTargetEvent e) {
                Item droppedOnItem = null;
                if (viewer instanceof TreeViewer) {
                    Tree tcTree = ((TreeViewer) viewer).getTree();
                    droppedOnItem = tcTree.getItem(e.display.map(null, tcTree, e.x, e.y));
                } else if (viewer instanceof TableViewer) {
                    Table tcTable = ((TableViewer) viewer).getTable();
                    droppedOnItem = tcTable.getItem(e.display.map(null, tcTable, e.x, e.y));
                }
                return droppedOnItem;
            }
        };
        final Control viewerControl = viewer.getControl();
        // A DropTarget is built directly instead of through addDropSupport, so a drop effect
        // matching the control kind can be set.
        final DropTarget target = new DropTarget(viewerControl, COMMON_DND_OPERATIONS);
        target.setTransfer(transfers);
        target.addDropListener(dropAdapter);
        DropTargetEffect dropEffect = null;
        if (viewerControl instanceof Table) {
            dropEffect = new TableSwtTCDropTargetEffect((Table) viewerControl);
        } else if (viewerControl instanceof Tree) {
            dropEffect = new TreeSwtTCDropTargetEffect((Tree) viewerControl);
        } else {
            dropEffect = new SwtTCDropTargetEffect(viewer.getControl());
        }
        target.setDropTargetEffect(dropEffect);
    }

    /**
     * A null or empty acceptedTypes accepts any component or file drop. Components pass if any
     * source is one of the types. Files pass if "Dataset" is listed, or if some listed type is a
     * Dataset subtype, which is added to validTypes. Other transfer types are rejected.
     */
    public static boolean canAcceptDroppingTarget(DropTargetEvent e, final String[] acceptedTypes,
            TCComponent[] sourceComps, ArrayList<String> validTypes) {
        boolean valid = true;
        // If it is a TCComponent, then check if types match.
        if (ComponentTransfer.getInstance().isSupportedType(e.currentDataType)) {
            // If no accepted types are defined, then support everything.
            if (acceptedTypes != null && acceptedTypes.length > 0) {
                boolean acceptable = false;
                if (sourceComps != null && sourceComps.length > 0) {
                    try {
                        for (TCComponent component : sourceComps) {
                            if (component.isTypeOf(acceptedTypes)) {
                                acceptable = true;
                                break;
                            }
                        }
                    } catch (TCException exc) {
                        Logger LOG = Logger.getLogger(TCDnDHelper.class);
                        LOG.error(exc.getLocalizedMessage(), exc);
                    }
                }
                valid = acceptable;
            }
        } else if (FileTransfer.getInstance().isSupportedType(e.currentDataType)) {
            // If no accepted types are defined, then support everything.
            if (acceptedTypes != null && acceptedTypes.length > 0) {
                // binarySearch needs a sorted array. This sorts the caller's array in place,
                // changing its order.
                Arrays.sort(acceptedTypes);
                boolean canAcceptData = Arrays.binarySearch(acceptedTypes, "Dataset") >= 0;
                valid = canAcceptData;
                ArrayList<String> datasets = new ArrayList<String>();
                if (!canAcceptData) {
                    final ISessionService sessionService = OSGIUtil.getService(Activator.getDefault(),
                            ISessionService.class);
                    try {
                        final TCSession session = (TCSession) sessionService.getSession(TCSession.class.getName());
                        for (String type : acceptedTypes) {
                            TCComponentType tcType = session.getTypeComponent(type);
                            if (tcType != null && tcType.isTypeOf("Dataset")) {
                                datasets.add(type);
                                validTypes.add(type);
                            }
                        }
                        return !datasets.isEmpty();
                    } catch (Exception exc) {
                        Logger LOG = Logger.getLogger(TCDnDHelper.class);
                        LOG.error(exc.getLocalizedMessage(), exc);
                    }
                }

            }
        } else {
            return false;
        }

        return valid;
    }

    /**
     * Unlike TCDnDAdapter, this reads the registry on every call. A missing registry or resource
     * counts as disabled.
     */
    public static boolean isDragDropEnabled() {
        try {
            Registry r = Registry.getRegistry(TCDnDHelper.class);
            if (r == null) {
                return false;
            }
            String dndenable = r.getString("enableDragAndDrop", "false");
            if (dndenable.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (MissingResourceException e) {
            return false;
        }

        return false;
    }
}
