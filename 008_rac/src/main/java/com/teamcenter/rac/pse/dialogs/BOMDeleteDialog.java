/*
 * Deletes BOM-related objects through the generic delete dialog, changing how deletions are
 * grouped into operations and how partial failures are shown. A single item-revision context, or
 * any line whose context text is "window", goes to a BOMDeleteOperation. Targets with no context
 * object go to a plain DeleteOperation, and other context texts are grouped into one
 * DeleteOperation on the parent. A partial failure marks the processed chunk's rows, then gives
 * each failing object's row an error status and a button that shows the error. Recursive delete is
 * offered only for a single item revision and runs in a separate dialog unless the target is an
 * item.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.commands.delete.DeleteDialog;
import com.teamcenter.rac.commands.delete.DeleteOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.operations.BOMDeleteOperation;
import com.teamcenter.rac.pse.recursivedelete.BOMRecursiveDeleteDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Delete dialog for BOM lines, adding recursive deletion of item revisions and
 * per-object error reporting for partial failures.
 */
public class BOMDeleteDialog extends DeleteDialog {
    private static final Logger logger = Logger.getLogger(BOMDeleteDialog.class);
    /**
     * Taken from the first target, so the dialog needs at least one target.
     */
    private final AbstractAIFSession session;
    private final AIFComponentContext[] targets;

    /**
     * @param paramArrayOfAIFComponentContext - the objects being deleted
     * @param paramFrame - the parent frame
     */
    public BOMDeleteDialog(final AIFComponentContext[] paramArrayOfAIFComponentContext, final Frame paramFrame) {
        super(paramArrayOfAIFComponentContext, paramFrame);
        setConfirmationText(getReg().getString("confirmationText"));
        session = paramArrayOfAIFComponentContext[0].getComponent().getSession();
        targets = paramArrayOfAIFComponentContext;

        // Activate the recursive delete button when appropriate.
        if (targets.length == 1) {
            if (targets[0].getComponent() instanceof TCComponentItemRevision) {
                enableRecursiveDeleteButton();
            }
        }
    }

    @Override
    public void recursiveDelete() {
        // A single item uses the base recursive delete. Anything else opens the BOM recursive
        // dialog, which reports back through this dialog as its property change listener.
        if (targets.length == 1 && targets[0].getComponent() instanceof TCComponentItem) {
            super.recursiveDelete();
        } else {
            final BOMRecursiveDeleteDialog recursiveDeleteDialog = new BOMRecursiveDeleteDialog(this, theParent, (TCSession) session, targets);
            recursiveDeleteDialog.addPropertyChangeListener(this);
            recursiveDeleteDialog.setVisible(true);
        }
    }

    /**
     * Retrieves the deletion chunk size from the "deleteChunkNumber" preference.
     * 
     * @return The positive value of the preference, or 100 if it is missing or invalid.
     */
    protected int getChunkNumber() {
        // Stays -1 when the preference is blank or cannot be parsed, and any value of 0 or less
        // becomes 100. For example, "250" gives 250, while "abc" or "0" gives 100. The text is
        // trimmed only for the emptiness check, so " 50" fails to parse and also gives 100.
        int chunkNumber = -1;
        try {
            final String chunkText = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getString(4, "deleteChunkNumber"); //$NON-NLS-1$
            if (chunkText != null && chunkText.trim().length() > 0) {
                chunkNumber = Integer.parseInt(chunkText);
            }
        } catch (final Exception exception) {
            logger.error(exception.getLocalizedMessage(), exception);
        }
        if (chunkNumber <= 0) {
            chunkNumber = 100;
        }
        return chunkNumber;
    }

    @Override
    protected void processException(final Exception ex, final int firstIndex, final TCComponent container, final List<TCComponent> deletedIPs) {
        if (ex instanceof TCExceptionPartial) {
            final TCExceptionPartial e = (TCExceptionPartial) ex;
            final TCComponent[] objects = e.getAssociatedObjs();
            if (objects != null) {
                // Marks each row of the failed chunk with status 2. The loop is bounded by the
                // list size so a short last chunk doesn't run past the end: firstIndex 200, chunk
                // 100 and 250 entries marks entries 200 to 249.
                for (int i = 0; i < chunk && (firstIndex + i) < deletedIPs.size(); ++i) {
                    final int xIndex = askIndex(container, deletedIPs.get(firstIndex + i));
                    setRowStatus(xIndex, 2);
                }

                int[] severities = e.getErrorSeverities();
                int[] codes = e.getErrorCodes();
                String[] stacks = e.getErrorStack();
                TCExceptionPartial ex2;

                // Each failing object gets its own exception copy carrying the full lists of
                // severities, codes and stack lines, status 3 on its row, and a row button.
                for (int i = 0; i < objects.length; ++i) {
                    // Objects handled before a null one keep the error status already set on their
                    // rows.
                    if (objects[i] == null) {
                        // No associated object - fall back to generic handling.
                        super.processException(ex, firstIndex, container, deletedIPs);
                        return;
                    }
                    int index = askIndex(container, objects[i]);
                    ex2 = new TCExceptionPartial(severities, codes, stacks);
                    setNodeException(index, ex2);
                    setRowStatus(index, 3);
                    final JButton button = getButton(index);
                    final Exception exLcl = ex2;
                    // The button's tooltip and listener are changed on the Swing event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            button.setToolTipText(exLcl.toString());
                            button.addActionListener(new IC_ErrorActionListener(exLcl));
                        }
                    });
                }
            } else {
                super.processException(ex, firstIndex, container, deletedIPs);
            }
        } else {
            super.processException(ex, firstIndex, container, deletedIPs);
        }
    }

    @Override
    protected void getOperations(final AIFComponentContext paramContext) {
        // A revision is deleted from its parent through a BOMDeleteOperation that holds just that
        // revision.
        if ((TCComponent) paramContext.getComponent() instanceof TCComponentItemRevision) {
            final TCComponent targetInstance = (TCComponent) paramContext.getParentComponent();
            final List<TCComponent> revisions = new ArrayList<TCComponent>();
            revisions.add((TCComponent) paramContext.getComponent());
            addOperation(new BOMDeleteOperation(targetInstance, revisions));
        } else {
            super.getOperations(paramContext);
        }
    }

    @Override
    protected void getOperations(TCComponent paramTCComponent, AIFComponentContext[] paramArrayOfAIFComponentContext) {
        // Configuration attachment lines use the base grouping unchanged.
        if (paramTCComponent instanceof TCComponentCfgAttachmentLine) {
            super.getOperations(paramTCComponent, paramArrayOfAIFComponentContext);
            return;
        }
        Map<String, List<TCComponent>> localHashMap = new HashMap<String, List<TCComponent>>();
        List<TCComponent> localArrayList1 = new ArrayList<TCComponent>();
        List<TCComponent> localArrayList2 = new ArrayList<TCComponent>();
        // Sorts targets by context: "window" goes to one list, no context goes to another, and
        // each other context text gets its own list in the map.
        for (AIFComponentContext localAIFComponentContext : paramArrayOfAIFComponentContext) {
            Object localObject = localAIFComponentContext.getContext();
            if (localObject != null) {
                String str = localObject.toString();
                if ((str != null) && (str.equals("window"))) {
                    localArrayList1.add((TCComponent) localAIFComponentContext.getComponent());
                } else {
                    // The first target for a context text starts a new list, and later targets
                    // with the same text are added to it.
                    if (!localHashMap.containsKey(str)) {
                        List<TCComponent> localList = new ArrayList<TCComponent>();
                        localList.add((TCComponent) localAIFComponentContext.getComponent());
                        localHashMap.put(str, localList);
                        continue;
                    }
                    ((List) localHashMap.get(str)).add((TCComponent) localAIFComponentContext.getComponent());
                }
            } else {
                localArrayList2.add((TCComponent) localAIFComponentContext.getComponent());
            }
        }
        // Operations are added in this order: targets without context, then grouped contexts, then
        // window targets. Empty groups add no operation.
        if (!localArrayList2.isEmpty()) {
            addOperation(new DeleteOperation(localArrayList2));
        }
        if (!localHashMap.isEmpty()) {
            addOperation(new DeleteOperation(paramTCComponent, localHashMap));
        }
        if (!localArrayList1.isEmpty()) {
            addOperation(new BOMDeleteOperation(paramTCComponent, localArrayList1));
        }
        return;
    }

    /**
     * Shows the stored exception in a message box when the row's button is pressed.
     */
    private class IC_ErrorActionListener implements ActionListener {
        private final Exception m_ex;

        private IC_ErrorActionListener(final Exception ex) {
            m_ex = ex;
        }

        @Override
        public void actionPerformed(ActionEvent paramActionEvent) {
            MessageBox.post(m_ex);
        }
    }
}
