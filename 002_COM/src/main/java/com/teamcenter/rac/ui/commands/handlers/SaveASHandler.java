/*
 * Handles a save-as command by checking that exactly one Teamcenter component is selected and
 * resolving it to a non-runtime component. It then opens the save-as wizard through a runnable, or
 * shows a message explaining why it cannot. The resolved component is kept in a field so that the
 * runnable and getWizardTitle can read it later. Before the wizard dialog opens, the save-as
 * service receives that component as input. The dialog bounds are restored from a stored cookie
 * when one exists.
 */
package com.teamcenter.rac.ui.commands.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.commands.internal.genericsaveas.GenericSaveAsService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardDialog;
import com.teamcenter.rac.util.wizard.extension.WizardExtensionHelper;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class SaveASHandler extends AbstractHandler
{
    /**
     * Set by execute just before the wizard runs, and read afterwards by CreateSaveAsDialog and
     * getWizardTitle; it holds the resolved component, not necessarily the one the user clicked.
     */
    private InterfaceAIFComponent m_selectedCmp;

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        final ISelection selection = HandlerUtil.getCurrentSelection(event);
        // A selection that is not structured falls through to return null without any message.
        if (selection instanceof StructuredSelection)
        {
            if (((StructuredSelection) selection).size() != 1)
            {
                MessageBox.post(HandlerUtil.getActiveWorkbenchWindow(event).getShell(),
                        Messages.getString("toomanyObjects.MSG"), Messages.getString("saveAs.TITLE"), 4);
                return null;
            }
            m_selectedCmp = AdapterUtil.getAdapter(selection, InterfaceAIFComponent.class);
            if (m_selectedCmp instanceof TCComponent)
            {
                final Object[] arguments = { ((TCComponent) m_selectedCmp).toDisplayString() };
                // A null result means the runtime object has no non-runtime base, so save-as is
                // refused below.
                m_selectedCmp = getUnderlyingComponent((TCComponent) m_selectedCmp);
                if (m_selectedCmp != null)
                {
                    final Shell stdShell = HandlerUtil.getActiveShell(event);
                    if (stdShell != null)
                    {
                        // Called directly rather than scheduled, so the wizard opens on the
                        // handler's own thread; if there is no active shell, nothing happens.
                        new CreateSaveAsDialog(stdShell).run();
                    }
                }
                else
                {
                    MessageBox.post(
                            HandlerUtil.getActiveWorkbenchWindow(event).getShell(),
                            MessageFormat.format(Messages.getString("saveAsNotSupported.MESSAGE"), arguments),
                            Messages.getString("saveAs.TITLE"), 1);
                }
            }
            else
            {
                MessageBox.post(HandlerUtil.getActiveWorkbenchWindow(event).getShell(),
                        Messages.getString("invalidSelection.MESSAGE"),
                        Messages.getString("saveAs.TITLE"), 1);
            }
        }
        return null;
    }

    /**
     * read the prefered size of the wizard container
     * 
     * @param destWizard
     *            :the destination wizard
     * @param destDlg
     *            :the destination wizard dialog
     */
    protected static void readDisplayParameters(final Wizard destWizard, final WizardDialog destDlg)
    {
        final String dialogParName = "DialogParameters"; //$NON-NLS-1$
        final String wizardClassName = destWizard.getClass().getName();
        if (Cookie.exists(dialogParName, true))
        {
            // Any failure while reading the cookie is swallowed, and the dialog keeps its default
            // bounds.
            try
            {
                int x = 0;
                int y = 0;
                int w = 0;
                int h = 0;
                final Cookie dialogParameters = Cookie.getCookie(dialogParName, true);
                // Keys are prefixed with the wizard's class name, so each wizard type keeps its
                // own x, y, w and h entries.
                x = dialogParameters.getNumber(wizardClassName + ".x"); //$NON-NLS-1$
                y = dialogParameters.getNumber(wizardClassName + ".y"); //$NON-NLS-1$
                w = dialogParameters.getNumber(wizardClassName + ".w"); //$NON-NLS-1$
                h = dialogParameters.getNumber(wizardClassName + ".h"); //$NON-NLS-1$
                // Stored sizes are applied only when both are positive; for example, w=600 and
                // h=400 set the bounds, but w=0 leaves the shell unchanged.
                if ((w > 0) && (h > 0))
                {
                    destDlg.getShell().setBounds(x, y, w, h);
                }
            }
            catch (final Exception e)
            {
            }
        }
    }

    /**
     * private class that opens the save as wizard for the selected component
     */
    private class CreateSaveAsDialog implements Runnable
    {

        private final Shell m_shell;

        private CreateSaveAsDialog(final Shell shell)
        {
            m_shell = shell;
        }

        @Override
        public void run()
        {
            // A null wizard means no extension supplied one, and run then does nothing.
            final BaseExternalWizard wizard = getWizard();
            if (null != wizard)
            {
                wizard.setForcePreviousAndNextButtons(true);

                final ISaveAsService saveasService = OSGIUtil.getService(Activator.getDefault(),
                        ISaveAsService.class);
                if (null != saveasService)
                {
                    // Set the input component before setting up the wizard.
                    saveasService.setInput((TCComponent) m_selectedCmp);

                    // Only the GenericSaveAsService implementation is asked to pick its facade,
                    // and it does so after the input has been set.
                    if (saveasService instanceof GenericSaveAsService)
                    {
                        ((GenericSaveAsService) saveasService).selectSaveAsFacadeForCurrentOperation();
                    }

                    wizard.setWindowTitle(getWizardTitle());
                    wizard.setContext(new StructuredSelection(m_selectedCmp));
                    // The current modal shell is remembered so it can become the dialog's parent
                    // and be restored once the dialog has finished.
                    final Shell beforeDialog = UIUtilities.getCurrentModalShell();
                    final WizardDialog dialog = new BaseExternalWizardDialog(beforeDialog, wizard);
                    // create() must come before readDisplayParameters, because the shell it
                    // resizes only exists after creation.
                    dialog.create();
                    readDisplayParameters(wizard, dialog);
                    UIUtilities.setCurrentModalShell(dialog.getShell());
                    dialog.open();
                    UIUtilities.setCurrentModalShell(beforeDialog);
                }
                else
                {
                    MessageBox.post(m_shell, Messages.getString("saveAsServiceNotAvailble.MEG"), //$NON-NLS-1$
                            Messages.getString("saveAs.TITLE"), 4); //$NON-NLS-1$
                }

            }
        }
    }

    /**
     * @return the base external wizard
     */
    protected BaseExternalWizard getWizard()
    {
        // Subclasses can override this to supply a different wizard; the id is resolved through
        // the wizard extension helper.
        return WizardExtensionHelper.getWizard("com.teamcenter.rac.ui.commands.saveas.SaveAsWizard");
    }

    /**
     * @return the wizard title for the selected component's type, or null
     */
    protected String getWizardTitle()
    {
        String wizardTitle = null;
        if (m_selectedCmp instanceof TCComponent)
        {
            // The title uses the display type of the component's type, not the object's own name.
            final Object[] arguments = { ((TCComponent) m_selectedCmp).getTypeComponent().getDisplayType() };
            wizardTitle = MessageFormat.format(Messages.getString("saveAswizard.TITLE"), arguments);
        }
        return wizardTitle;
    }

    private TCComponent getUnderlyingComponent(final TCComponent component)
    {
        try
        {
            // A component that is not a runtime type is used as it is.
            if (!component.isRuntimeType())
            {
                return component;
            }
            else
            {
                final TCComponent baseComp = component.getUnderlyingComponent();
                if (!baseComp.isRuntimeType())
                {
                    // A runtime object is replaced by its underlying component, but only if that
                    // component is itself not a runtime type; otherwise null is returned.
                    return component.getUnderlyingComponent();
                }
                return null;
            }

        }
        catch (final TCException e)
        {
            final Logger logger = Logger.getLogger(SaveASHandler.class);
            logger.error(e.getLocalizedMessage(), e);
            // If the lookup fails, the error is logged and the original component is returned, so
            // save-as still proceeds on it.
            return component;
        }
    }

}
