/*
 * Opens the selected components by asking the first component's session for its open command and
 * running that command modally. The targets come from getPersistentTargets, which replaces
 * configured attachment lines with their underlying components. When there are no targets, run
 * falls back to the first element of the current selection if that element is a runtime folder,
 * and opens the folder's owning component. A first target whose type is Fnd0CustomNoteRevision is
 * replaced by its first specification child when one can be read. Exceptions are shown in a modal
 * message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.IRuntimeFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentFullText;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Open the selected object
 */

public class OpenAction extends AbstractAIFAction
{

    public OpenAction(AbstractAIFApplication parent, Frame frame, String name)
    {
        super(parent, frame, name);
    }

    public OpenAction(AbstractAIFUIApplication app, String command)
    {
        super(app, command);
    }

    @Override
    public void run()
    {
        try
        {
            // A failure to resolve an attachment line raises a RuntimeException here, and the
            // catch at the end of run reports it.
            InterfaceAIFComponent aifcomponent[] = getPersistentTargets();

            // If no selections then search for selection in smart folder
            if (aifcomponent == null || aifcomponent.length == 0)
            {
                // The fallback applies only when the selection is a StructuredSelection whose
                // first element is an IRuntimeFolder; any other selection falls through to the
                // no-selection message below.
                ISelection isel = getSelection();

                if (isel instanceof StructuredSelection)
                {
                    Object firstElement = ((StructuredSelection) isel).getFirstElement();

                    if (firstElement != null)
                    {
                        if (firstElement instanceof IRuntimeFolder)
                        {
                            TCComponent owningComponent = ((IRuntimeFolder) firstElement).getOwningComponent();

                            if (owningComponent != null)
                            {
                                aifcomponent = new InterfaceAIFComponent[] { owningComponent };
                            }
                            // Getting here means the folder has no owning component; this case
                            // gets its own top-level smart folder message instead of the general
                            // one.
                            if (aifcomponent == null || aifcomponent.length == 0)
                            {
                                String msg = registry.getString("topLevelSmartFolderSelected.MESSAGE");
                                MessageBox messagebox = new MessageBox(parent, msg, registry.getString("openNoSelection.TITLE"),
                                        4);
                                messagebox.setModal(true);
                                messagebox.setVisible(true);
                                return;
                            }
                        }
                    }
                }
            }
            // This check covers every path that still has no components, including selections that
            // are not runtime folders.
            if (aifcomponent == null || aifcomponent.length == 0)
            {
                MessageBox messagebox = new MessageBox(parent, registry.getString("noObjectsSelected"),
                        registry.getString("openNoSelection.TITLE"), 4);
                messagebox.setModal(true);
                messagebox.setVisible(true);
                return;
            }
            // Only the first target's type is checked, and the target is cast to TCComponent; a
            // target of another class throws ClassCastException, which the catch below reports.
            if (((TCComponent) aifcomponent[0]).getTypeComponent().isTypeOf("Fnd0CustomNoteRevision"))
            {
                // When no specification child can be read, null is returned and the revision
                // itself stays in the array.
                TCComponentFullText comp = openforCustomNote(aifcomponent);
                if (comp != null)
                    aifcomponent[0] = (InterfaceAIFComponent) comp;
            }
            AIFDesktop aifdesktop = null;
            // Without a UI application there is no desktop, so the open command is requested with
            // the components alone.
            if (application instanceof AbstractAIFUIApplication)
            {
                aifdesktop = ((AbstractAIFUIApplication) application).getDesktop();
            }
            // The session of the first component supplies the open command for all of them; for
            // example, with two targets, both are passed in one array to the command from the
            // first target's session.
            AbstractAIFSession aifsession = aifcomponent[0].getSession();
            AbstractAIFCommand aifcommand = null;
            if (aifdesktop != null)
            {
                aifcommand = aifsession.getOpenCommand(new Object[] {
                    aifdesktop, aifcomponent
                });
            } else
            {
                aifcommand = aifsession.getOpenCommand(new Object[] { aifcomponent });
            }
            aifcommand.executeModal();

        } catch (Exception e)
        {
            MessageBox messagebox = new MessageBox(parent, e);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }

    /**
     * Get the target components, replacing configured attachment lines with
     * their underlying components.
     */
    protected InterfaceAIFComponent[] getPersistentTargets()
    {
        // When the application returns null, this method also returns null, so callers have to
        // handle null as well as an empty array.
        InterfaceAIFComponent temp[] = application.getTargetComponents();
        InterfaceAIFComponent target[] = null;

        if (temp != null)
        {
            // The result keeps the length and order of the targets. A line whose underlying
            // component cannot be read raises an unchecked exception carrying the error.
            target = new InterfaceAIFComponent[temp.length];
            for (int i = 0; i < temp.length; i++)
            {
                // Other component types are copied unchanged into the same index.
                if (temp[i] instanceof TCComponentCfgAttachmentLine)
                {
                    TCComponentCfgAttachmentLine line;

                    line = (TCComponentCfgAttachmentLine) temp[i];
                    try
                    {
                        target[i] = line.getUnderlyingComponent();
                    } catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // The checked exception is wrapped so that this method can keep a
                        // signature with no throws clause.
                        throw new RuntimeException(exception);
                    }
                } else
                {
                    target[i] = temp[i];
                }
            }
        }
        return target;
    }

    private TCComponentFullText openforCustomNote(InterfaceAIFComponent aifcomponent[])
    {

        TCComponentFullText fullTextComp = null;
        // The caller has already checked the type of the first target, so this cast assumes that
        // the type is backed by an item revision component.
        TCComponentItemRevision itemRevision = (TCComponentItemRevision) aifcomponent[0];

        try
        {
            // Takes the first child under the IMAN_specification relation. Any exception here,
            // such as an empty child array or a child that is not full text, is swallowed and
            // leaves the result null.
            fullTextComp = (TCComponentFullText) itemRevision.getChildren("IMAN_specification")[0].getComponent();
        } catch (Exception exception)
        {
        }
        return fullTextComp;
    }
}
