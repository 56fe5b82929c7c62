/*
 * Links a custom note object to the single item or item revision the user selected, using the
 * Eclipse handler framework and the Teamcenter data management service. execute reads the
 * selection, takes the note from the source contexts of a PasteCommand built on that selection,
 * and unwraps a BOM line to its underlying component. It rejects empty, multiple or wrongly typed
 * input with registry-driven message boxes before calling createNote. createNote reads the
 * session, target and source fields that execute sets, creates an Fnd0ListsCustomNotes relation,
 * and refreshes the affected views.
 */
package com.teamcenter.rac.commands.customnote;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class CustomNoteHandler extends AbstractHandler
{
    /**
     * Source contexts reported by the PasteCommand; only the first entry is used as the note, and
     * more than one entry is refused.
     */
    private AIFComponentContext source[] = null;

    private TCComponent sourcecomp;

    private TCComponent targetcomp;

    private TCSession sess;

    protected TCComponent components[];

    private Registry reg;

    /**
     * Set only when the selection was a BOM line, so createNote can refresh that line after the
     * relation exists; createNote clears it again.
     */
    private TCComponentBOMLine selBOMLine = null;

    /**
     * the command has been executed, so extract the needed information
     * from the application context.
     */
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        final ISelection currentSelection = HandlerUtil.getCurrentSelection(event);

        // Two-step lookup: this class's own registry holds the location of the registry that
        // supplies every message text and title used below.
        reg = Registry.getRegistry(Registry.getRegistry(this).getString("msgRegLocation"));

        // A selection that is non-empty but not structured matches neither branch, so the handler
        // returns without any message.
        if (currentSelection.isEmpty())
        {
            MessageBox.post(reg.getString("noObjectSelected"), reg.getString("noObjectSelected" + ".TITLE"),
                    1);
        }
        else if (currentSelection instanceof IStructuredSelection)
        {
            if (((IStructuredSelection) currentSelection).size() != 1)
            {
                MessageBox.post(reg.getString("mulItems"), reg.getString("mulSelect.TITLE"), 1);
            }
            else
            {
                final InterfaceAIFComponent firstComponent = AdapterUtil.getAdapter(
                        ((IStructuredSelection) currentSelection).getFirstElement(), InterfaceAIFComponent.class);
                final InterfaceAIFComponent targetComponents[] = { firstComponent };
                boolean multipleSource = false;
                boolean target = true;
                boolean sourceValid = true;

                // The note to attach comes from the PasteCommand's source contexts, not from the
                // selection; the selection only supplies the target.
                source = new PasteCommand(targetComponents).source;

                sess = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();

                targetcomp = (TCComponent) targetComponents[0];
                // A BOM line carries no relations itself, so the relation goes on its underlying
                // item or revision. If unwrapping throws, the error is shown and targetcomp keeps
                // the BOM line.
                if ((targetcomp != null) && (targetcomp instanceof TCComponentBOMLine))
                {
                    try
                    {
                        selBOMLine = (TCComponentBOMLine) targetcomp;
                        targetcomp = selBOMLine.getUnderlyingComponent();
                    }
                    catch (final Exception e)
                    {
                        MessageBox.post(e);
                    }
                }
                sourcecomp = null;
                if (this.source != null)
                {

                    sourcecomp = (TCComponent) this.source[0].getComponent();
                }

                // Several sources are refused because createNote links exactly one secondary
                // object.
                if ((this.source != null) && (this.source.length > 1))
                {
                    multipleSource = true;
                    MessageBox.post(reg.getString("multipleSelCustomNote"), reg.getString("mulSelect.TITLE"),
                            1);
                }
                if (targetcomp == null)
                {
                    target = false;
                    MessageBox.post(reg.getString("sourceComp"), reg.getString("source.TITLE"), 1);
                }
                if (sourcecomp == null)
                {
                    sourceValid = false;
                    MessageBox.post(reg.getString("sourceComp"), reg.getString("source.TITLE"), 1);
                }
                else if ((targetcomp != null) && (sourcecomp != null) && !multipleSource && sourceValid && target)
                {
                    try
                    {
                        if ((this.source != null) && (this.source.length > 0))
                        {

                            // For an Fnd0CustomNote source, sourcecomp is reassigned to the first
                            // source component when that component is a TCComponentItem.
                            if (sourcecomp
                                    .isTypeOf("Fnd0CustomNote"))
                            {
                                final InterfaceAIFComponent comp = this.source[0].getComponent();
                                if (comp instanceof TCComponentItem)
                                {
                                    sourcecomp = (TCComponentItem) comp;
                                }
                            }
                        }
                    }
                    catch (final TCException e)
                    {
                        MessageBox.post(e);
                    }
                    try
                    {
                        // The note may be the custom note item or its revision; any other type is
                        // refused with the same source message used for a missing source.
                        if (!sourcecomp
                                .isTypeOf("Fnd0CustomNoteRevision")
                                && !sourcecomp
                                .isTypeOf("Fnd0CustomNote"))
                        {
                            MessageBox.post(reg.getString("sourceComp"), reg.getString("source.TITLE"),
                                    1);
                        }
                        else
                        {
                            // The relation is only created on items or item revisions, e.g. a
                            // dataset target is refused with the NotItem message.
                            if (!targetcomp.isTypeOf("Item") && !targetcomp.isTypeOf("ItemRevision"))
                            {
                                MessageBox.post(reg.getString("NotItem"), reg.getString("source.TITLE"),
                                        1);
                            }
                            else
                            {
                                createNote();
                            }
                        }
                    }
                    catch (final TCException e)
                    {
                        MessageBox.post(e);
                    }
                    catch (final Exception e)
                    {
                        MessageBox.post(e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Needs sess, targetcomp and sourcecomp to be set by execute first; any failure is shown and
     * rethrown, so execute's catch posts it again.
     */
    public void createNote() throws Exception
    {

        Exception ex;
        try
        {
            final DataManagement.Relationship[] input = new DataManagement.Relationship[1];
            final DataManagement.Relationship rel = new DataManagement.Relationship();
            final DataManagementService dmApp = DataManagementService.getService(sess);

            // The target is the primary object and the note the secondary, so the note is listed
            // under the target through this relation type.
            rel.primaryObject = targetcomp;
            rel.relationType = "Fnd0ListsCustomNotes";
            rel.secondaryObject = sourcecomp;
            input[0] = rel;

            // create relations
            final DataManagement.CreateRelationsResponse response = dmApp.createRelations(input);

            TCComponent mainFolder = null;
            final AIFComponentContext targetChildren[] = targetcomp.getChildren();

            // Each pseudo folder child replaces mainFolder, and once one is found it is refreshed
            // on every later pass, so the relation folder shows the new note.
            for (final AIFComponentContext child : targetChildren)
            {
                if ((TCComponent) child.getComponent() instanceof TCComponentPseudoFolder)
                {
                    mainFolder = (TCComponent) child.getComponent();
                }
                if (mainFolder != null)
                {
                    mainFolder.refresh();
                }
            }
            // Clearing the line after the refresh keeps a later run on a plain item from
            // refreshing a stale BOM line.
            if (selBOMLine != null)
            {
                selBOMLine.refresh();
                selBOMLine = null;
            }

            // Partial failures do not throw, so they are checked here; only the first message of
            // the first error is shown.
            if (response.serviceData.sizeOfPartialErrors() > 0)
            {
                MessageBox.post(response.serviceData.getPartialError(0).getMessages()[0], "",
                        1);
            }
        }
        catch (final Exception e)
        {
            ex = e;
            MessageBox.post(e.toString(), "", 1);

            // The same error is queued again on the SWT display thread when the desktop has a
            // shell, before the exception is rethrown to execute.
            if (AIFDesktop.getActiveDesktop().getShell() != null)
            {
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run()
                    {
                        MessageBox.post(ex.toString(), "", 1);

                    }
                });
            }
            throw e;
        }

    }

}
