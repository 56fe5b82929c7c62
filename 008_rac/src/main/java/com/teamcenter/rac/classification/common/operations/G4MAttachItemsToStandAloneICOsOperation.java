/*
 * Treats aIFComponentContexts and ints as parallel arrays, entry i of one belonging to entry i of
 * the other. A counting pass decides whether to ask at all. The work pass then reuses one
 * ICSApplicationObject for every instance, in the order read, dialog, create item, edit, set
 * classified object, save. Dialogs go through runOnEventThread and pass their results out through
 * small arrays filled inside the Runnables.
 */
package com.teamcenter.rac.classification.common.operations;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.InterfaceG4MItemDialogListener;
import com.teamcenter.rac.classification.common.commands.G4MItemDialog;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Registry;

/**
 * Gives the stand-alone instances among the selected classification instances (those that classify
 * no object) an item: after the user confirms, each of them is read at its cursor position, an
 * item dialog for its class is shown, the item is created and the instance is saved with the item
 * as its classified object. The dialogs run on the event thread. The new item replaces the empty component of its context entry.
 * getConfirmationDialogRes() is 0 when the operation went through (or had nothing to attach) and 1
 * when the user declined or cancelled an item dialog.
 */
public class G4MAttachItemsToStandAloneICOsOperation extends AbstractAIFOperation
{
    private AIFComponentContext[] aIFComponentContexts;
    private int[] ints;
    private G4MUserAppContext g4MUserAppContext;
    private int m_confirmationResult;

    public G4MAttachItemsToStandAloneICOsOperation(AIFComponentContext[] aIFComponentContexts, int[] ints, G4MUserAppContext g4MUserAppContext)
    {
        this.aIFComponentContexts = aIFComponentContexts;
        this.ints = ints;
        this.g4MUserAppContext = g4MUserAppContext;
    }

    /**
     * invokeAndWait throws when called on the event thread, hence the direct run there. Elsewhere
     * it blocks until the Runnable finishes, so the arrays it fills are readable afterwards.
     */
    private static void runOnEventThread(Runnable runnable) throws Exception
    {
        if (SwingUtilities.isEventDispatchThread())
            runnable.run();
        else
            SwingUtilities.invokeAndWait(runnable);
    }

    public int getConfirmationDialogRes()
    {
        return m_confirmationResult;
    }

    @Override
    public void executeOperation() throws Exception
    {
        // Reset so that a repeated run starts from 0.
        m_confirmationResult = 0;
        // Counts non-null contexts without a component; with 3 selected and 2 without one, the
        // message says 2.
        int standAlone = 0;
        for (int i = 0; i < aIFComponentContexts.length; i++)
            if (aIFComponentContexts[i] != null && aIFComponentContexts[i].getComponent() == null)
                standAlone++;
        if (standAlone == 0)
            return;
        final Registry reg = g4MUserAppContext.getRegistry();
        final String message = MessageFormat.format(reg.getString("g4mAttachItemsToStandAloneICOs.MESSAGE",
                "!!!{0} of the selected instances classify no object. Create an item for each of them?"), Integer.valueOf(standAlone));
        // A one-element array, because the anonymous Runnable cannot assign a local variable.
        final int[] answer = new int[1];
        runOnEventThread(new Runnable()
        {
            @Override
            public void run()
            {
                answer[0] = ConfirmationDialog.post(reg.getString("g4mAttachItemsToStandAloneICOs.TITLE", "!!!Stand-alone instances"), message);
            }
        });
        // Any answer other than YES, closing the dialog included, yields 1.
        if (answer[0] != ConfirmationDialog.YES)
        {
            m_confirmationResult = 1;
            return;
        }
        ICSApplicationObject app = g4MUserAppContext.getICSApplicationObject();
        for (int i = 0; i < aIFComponentContexts.length; i++)
        {
            final AIFComponentContext context = aIFComponentContexts[i];
            // This is the same test as the counting pass, so one dialog is shown per counted
            // instance.
            if (context == null || context.getComponent() != null)
                continue;
            // The instance must be read before its class id is taken from the base object.
            app.read(ints[i]);
            final String classId = app.getICSBaseObject().getClassId();
            // Holds id, revision, name and type; the listener fills them, and the description and
            // both flags are not kept.
            final String[] data = new String[4];
            runOnEventThread(new Runnable()
            {
                @Override
                public void run()
                {
                    G4MItemDialog dialog = new G4MItemDialog(g4MUserAppContext.getApplication().getDesktop(), g4MUserAppContext.getSession(), context, classId, null);
                    dialog.addG4MItemDialogListener(new InterfaceG4MItemDialogListener()
                    {
                        @Override
                        public void itemDialogDataEntered(String argItemID, String argItemRev, String argItemName, String argItemType, String argItemDesc, boolean aCopyDatasets, boolean aImportModel)
                        {
                            data[0] = argItemID;
                            data[1] = argItemRev;
                            data[2] = argItemName;
                            data[3] = argItemType;
                        }
                    });
                    dialog.run();
                }
            });
            // The listener never fired, so the dialog was cancelled; instances handled before this
            // one stay saved with their items.
            if (data[0] == null)
            {
                m_confirmationResult = 1;
                return;
            }
            // The type is looked up by the name chosen in the dialog, and the item is created with
            // an empty description.
            TCComponentItemType type = (TCComponentItemType) g4MUserAppContext.getSession().getTypeComponent(data[3]);
            TCComponentItem item = type.create(data[0], data[1], data[3], data[2], "", null);
            // Editing starts before the classified object is set and saved.
            app.edit();
            app.getICSBaseObject().setClassifiedObject(item.getUid());
            app.save();
            // The context now has a component, so a repeated run skips it.
            context.setComponent(item);
        }
        // Reached only when the loop finishes, not after a cancel.
        g4MUserAppContext.fireCursorChanged();
    }
}
