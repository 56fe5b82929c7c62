/*
 * Lets the user pick a template per class, then creates graphics for every object of each class.
 * Each container in the map gets one row with its class name, its comma-joined object ids and a
 * read-only combo of its templates. OK turns the choices into work items, closes the dialog and
 * runs a job that reads each object, creates its member part and updates that object's progress
 * row. After the loop, the context's cursor and instance viewer are restored on the display
 * thread.
 */
package com.teamcenter.rac.classification.common.dialogs;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.dialogs.G4MCreateGraphicsProgressDataInfoContainer.GraphicsCreationStatus;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSTemplatePartID;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates the graphics (member part with JT) of several classified objects at once. The objects
 * are grouped by class; for each class the user picks the part family or template part to build
 * from. OK runs the creation as a job, one object after the other, shown in the progress dialog;
 * afterwards the classification view goes back to the object the user was on.
 */
public class G4MCreateMultipleGraphicsDialog extends Dialog
{
    /**
     * Only the values are used, in the map's iteration order.
     */
    private final Map<String, G4MCreateGraphicsDataInfoContainer> classContainers;
    private final AbstractG4MContext g4MContext;
    /**
     * Position to return to after the job; the helper ignores it when it is out of range or
     * already shown.
     */
    private final int cursorPosition;
    /** The template each object had before, by object id. */
    private final Map<String, ICSTemplatePartID> oldTemplates;
    /**
     * Insertion order keeps the work list in the same order as the rows on screen.
     */
    private final Map<G4MCreateGraphicsDataInfoContainer, Combo> templateCombos = new LinkedHashMap<G4MCreateGraphicsDataInfoContainer, Combo>();

    public G4MCreateMultipleGraphicsDialog(Shell shell, Map<String, G4MCreateGraphicsDataInfoContainer> map, AbstractG4MContext g4MContext,
            int cursorPosition, Map<String, ICSTemplatePartID> oldTemplates)
    {
        super(shell);
        this.classContainers = map;
        this.g4MContext = g4MContext;
        this.cursorPosition = cursorPosition;
        this.oldTemplates = oldTemplates;
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Registry.getRegistry(G4MCreateMultipleGraphicsDialog.class).getString("G4MCreateGraphics.createPFTMember.MESSAGE_TITLE",
                "Create Graphics"));
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        // Three-column grid: the header adds three labels and each container adds exactly three
        // widgets, so every row lines up under its header.
        Composite area = (Composite) super.createDialogArea(parent);
        Composite table = new Composite(area, SWT.NONE);
        table.setLayout(new GridLayout(3, false));
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        new Label(table, SWT.NONE).setText(Messages.G4MCreateMultipleGraphicsDialog_Column_ClassName);
        new Label(table, SWT.NONE).setText(Messages.G4MCreateGraphicsProgessDialog_Column_ICOID);
        new Label(table, SWT.NONE).setText(Messages.G4MCreateGraphicsProgessDialog_Column_PFT);
        for (G4MCreateGraphicsDataInfoContainer container : classContainers.values())
        {
            new Label(table, SWT.NONE).setText(container.getClassName());
            new Label(table, SWT.NONE).setText(String.join(", ", container.getICOIDList()));
            Combo combo = new Combo(table, SWT.READ_ONLY | SWT.DROP_DOWN);
            combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            // Combo item i is template i of the vector, which okPressed relies on to map the
            // selection back. A combo stays unselected when no template equals the current one, so
            // its class is skipped on OK unless the user picks one.
            Vector templates = container.getClassTemplateIds();
            for (int i = 0; templates != null && i < templates.size(); i++)
            {
                combo.add(templates.get(i).toString());
                if (templates.get(i).equals(container.getCurrentSelectedTemplate()))
                    combo.select(i);
            }
            templateCombos.put(container, combo);
        }
        return area;
    }

    @Override
    protected void okPressed()
    {
        Vector<G4MCreateGraphicsProgressDataInfoContainer> progress = new Vector<G4MCreateGraphicsProgressDataInfoContainer>();
        // Each item is {object UID, template, progress row}; the job casts by these positions, so
        // their order must not change.
        final List<Object[]> work = new ArrayList<Object[]>();
        for (Map.Entry<G4MCreateGraphicsDataInfoContainer, Combo> entry : templateCombos.entrySet())
        {
            G4MCreateGraphicsDataInfoContainer container = entry.getKey();
            int index = entry.getValue().getSelectionIndex();
            // A class without a template to build from is left out.
            if (index < 0)
                continue;
            ICSTemplatePartID template = (ICSTemplatePartID) container.getClassTemplateIds().get(index);
            // Writes the choice back into the container, which the caller's map also holds.
            container.setCurrentSelectedTemplate(template);
            // Walks the UID list and reads the id list at the same index, so both lists must be
            // the same length.
            for (int i = 0; i < container.getICOUIDList().size(); i++)
            {
                String icoId = container.getICOIDList().get(i);
                G4MCreateGraphicsProgressDataInfoContainer row = new G4MCreateGraphicsProgressDataInfoContainer(icoId, container.getClassName());
                progress.add(row);
                work.add(new Object[] { container.getICOUIDList().get(i), template, row });
            }
        }
        // The dialog closes before any work starts; with nothing chosen it returns here, and no
        // job or progress dialog is made.
        super.okPressed();
        if (work.isEmpty())
            return;

        // Falls back to the fixed title when the dialog's shell is no longer available.
        Job job = new Job(getShell() == null ? "Create Graphics" : getShell().getText())
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                ICSApplicationObject appObject = g4MContext.getICSApplicationObject();
                // Read options depend on the view mode: 0 in "Create" mode, 16384 otherwise.
                int readOptions = "Create".equals(g4MContext.getViewMode()) ? 0 : 16384;
                for (Object[] item : work)
                {
                    G4MCreateGraphicsProgressDataInfoContainer row = (G4MCreateGraphicsProgressDataInfoContainer) item[2];
                    // After a cancel, the remaining rows are marked CANCELLED rather than skipped,
                    // so every row ends with a final status.
                    if (monitor.isCanceled())
                    {
                        row.updateStatus(GraphicsCreationStatus.CANCELLED, "");
                        continue;
                    }
                    row.updateStatus(GraphicsCreationStatus.STARTED, null);
                    try
                    {
                        // Reading moves the context's object (and cursor) to this one, so
                        // createMemberPart acts on it; this is why the cursor is restored
                        // afterwards.
                        appObject.read((String) item[0], readOptions);
                        ICSTemplatePartID template = (ICSTemplatePartID) item[1];
                        // Looked up by object id; a null map means no object has a previous
                        // template to compare.
                        ICSTemplatePartID previous = oldTemplates == null ? null : oldTemplates.get(row.getICOID());
                        // Objects already built from the chosen template keep their graphics.
                        if (!template.equals(previous))
                            appObject.createMemberPart(template.getUid(), true, true, 0);
                        row.updateStatus(GraphicsCreationStatus.COMPLETED, null);
                    }
                    catch (Exception e)
                    {
                        // A failure marks only this row as ERROR with the exception's message, and
                        // the loop goes on to the next object.
                        row.updateStatus(GraphicsCreationStatus.ERROR, e.getLocalizedMessage());
                    }
                }
                // Runs after every item, including on cancel.
                getDisplayAndRestore();
                return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
            }
        };
        // Gets the same row objects the job updates, so their status events reach the dialog.
        G4MCreateGraphicsProgessDialog progressDialog = new G4MCreateGraphicsProgessDialog(getParentShell(), progress, job, 0);
        job.schedule();
        progressDialog.open();
    }

    /**
     * Runs through asyncExec because it is called from the job's thread, and the context read and
     * viewer refresh touch the UI.
     */
    private void getDisplayAndRestore()
    {
        org.eclipse.swt.widgets.Display.getDefault().asyncExec(() -> {
            G4MCreateGraphicsHelper.resetContextCursorPosition(g4MContext, cursorPosition);
            G4MCreateGraphicsHelper.refreshInstanceViewer(g4MContext);
        });
    }
}
