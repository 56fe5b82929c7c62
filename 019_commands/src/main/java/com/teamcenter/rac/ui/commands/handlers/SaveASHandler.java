/*
 * Opens a Save As wizard for exactly one selected object. execute validates the selection, adapts
 * it to a TCComponent, unwraps a runtime-type component and stores the result in m_selectedCmp.
 * The CreateSaveAsDialog runnable then passes that component to the ISaveAsService, sets the
 * wizard's title from the component's display type and opens it modally. Rejected cases end in a
 * message box or in nothing at all.
 */
package com.teamcenter.rac.ui.commands.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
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

/**
 * This class is responsible for invoking Save As dialog. This handler can be used by any application, the only
 * requirement is that a service of type {@link ISaveAsService} should be implemented to support it
 *
 */
public class SaveASHandler extends AbstractHandler {

    /**
     * Set by execute and read by the dialog runnable and by getWizardTitle, so it holds the
     * unwrapped component, not necessarily the selected one.
     */
    private InterfaceAIFComponent m_selectedCmp;

    @Override
    public Object execute(final ExecutionEvent p_event) throws ExecutionException {

        ISelection selection = HandlerUtil.getCurrentSelection(p_event);
        // A selection that is not a StructuredSelection is ignored, and the command returns
        // without any message.
        if (selection instanceof StructuredSelection) {
            // Exactly one object is required; zero or several posts a message and stops.
            if ( ((StructuredSelection) selection).size() != 1) {
                MessageBox.post(HandlerUtil.getActiveWorkbenchWindow(p_event).getShell(), Messages
                        .getString("toomanyObjects.MSG"), Messages.getString("saveAs.TITLE"), 4);
                return null;
            }
            m_selectedCmp = (InterfaceAIFComponent) AdapterUtil.getAdapter(selection, InterfaceAIFComponent.class);
            // A null adapter result or a non-TCComponent both end in the invalid-selection message
            // below.
            if (m_selectedCmp instanceof TCComponent) {
                // Captured before unwrapping so the unsupported message names the object the user
                // selected.
                String displayString = ((TCComponent) m_selectedCmp).toDisplayString();

                m_selectedCmp = getUnderlyingComponent((TCComponent) m_selectedCmp);
                // Null means the component and its underlying component are both runtime types, so
                // Save As is reported as unsupported.
                if( m_selectedCmp != null ){
                    Shell shell = HandlerUtil.getActiveShell(p_event);
                    if( shell != null ){
                        // Run directly rather than queued, so execute returns only after the
                        // dialog flow finishes.
                        new CreateSaveAsDialog(shell).run();
                    }
                }
                else{
                    Object[] transArgs = new Object[1];
                    transArgs[0] = displayString;
                    MessageBox.post(HandlerUtil.getActiveWorkbenchWindow(p_event).getShell(), MessageFormat
                            .format(Messages.getString("saveAsNotSupported.MESSAGE"), transArgs), Messages
                            .getString("saveAs.TITLE"), 1);
                }
            } else {
                MessageBox.post(HandlerUtil.getActiveWorkbenchWindow(p_event).getShell(), Messages
                        .getString("invalidSelection.MESSAGE"), Messages.getString("saveAs.TITLE"), 1);

            }

        }

        return null;
    }

    /**
     * CreateSaveAsDialog class.
     *
     */
    private class CreateSaveAsDialog implements Runnable {
        private final Shell m_shell;

        private CreateSaveAsDialog(Shell p_shell) {
            m_shell = p_shell;
        }

        @Override
        public void run()
        {
            BaseExternalWizard wizard = getWizard();
            if (wizard != null) {
                wizard.setForcePreviousAndNextButtons(true);

                ISaveAsService saveAsService = (ISaveAsService) OSGIUtil.getService(Activator.getDefault(),
                        ISaveAsService.class);
                if (saveAsService != null) {
                    // The service receives the component before the wizard opens, and the wizard
                    // context is a one-element selection of the same component.
                    saveAsService.setInput((TCComponent) m_selectedCmp);
                    wizard.setWindowTitle(getWizardTitle());
                    wizard.setContext(new StructuredSelection(m_selectedCmp));
                    Shell currentModalShell = UIUtilities.getCurrentModalShell();
                    // The dialog's parent is the current modal shell; m_shell is used only for the
                    // missing-service message.
                    WizardDialog dialog = new BaseExternalWizardDialog(currentModalShell, wizard);
                    dialog.create();
                    readDisplayParameters(wizard, dialog);
                    // The dialog's shell is the current modal shell while it is open, and the
                    // previous one is restored after the blocking open returns.
                    UIUtilities.setCurrentModalShell(dialog.getShell());
                    dialog.open();
                    UIUtilities.setCurrentModalShell(currentModalShell);
                } else {
                    MessageBox.post(m_shell, Messages.getString("saveAsServiceNotAvailble.MEG"), Messages
                            .getString("saveAs.TITLE"), 4);
                }
            }
        }
    }

    /**
     * Read persisted dialog parameters (location and size).
     *
     * @param p_wizard
     *            the wizard
     * @param p_dialog
     *            the dialog
     */
    protected static void readDisplayParameters(Wizard p_wizard, WizardDialog p_dialog)
    {
        // Bounds are read from the "DialogParameters" cookie under keys built from the wizard
        // class name, so class p.W uses p.W.x, p.W.y, p.W.w and p.W.h.
        int x = 0, y = 0;
        int width = 0;
        int height = 0;
        boolean cookieExist = false;
        String cookieName = "DialogParameters";

        String className = p_wizard.getClass().getName();
        cookieExist = Cookie.exists(cookieName, true);
        if (cookieExist)
        {
            // Any failure reading the cookie is swallowed, which leaves the dialog at its default
            // bounds.
            try
            {
                Cookie diaCookie = Cookie.getCookie(cookieName, true);
                x = diaCookie.getNumber(className + ".x");
                y = diaCookie.getNumber(className + ".y");
                width = diaCookie.getNumber(className + ".w");
                height = diaCookie.getNumber(className + ".h");

                // Zero or negative sizes leave the default bounds untouched.
                if (width > 0 && height > 0)
                {
                    p_dialog.getShell().setBounds(x, y, width, height);
                }
            }
            catch (Exception ex)
            {

            }
        }
    }

    /**
     * Gets the wizard for this handler.
     *
     * @return the wizard
     */
    protected BaseExternalWizard getWizard() {
        // Resolved through the wizard extension registry by a fixed id; run handles a null result
        // by doing nothing.
        return WizardExtensionHelper.getWizard("com.teamcenter.rac.ui.commands.saveas.SaveAsWizard");
    }

    /**
     * Gets wizard title.
     *
     * @return The Wizard title.
     */
    protected String getWizardTitle() {
        String title = null;
        // Returns null unless the stored component is a TCComponent; otherwise the type's display
        // name fills the title placeholder.
        if (m_selectedCmp instanceof TCComponent) {
            Object[] transArgs = new Object[1];
            transArgs[0] = (((TCComponent) m_selectedCmp).getTypeComponent().getDisplayType());
            title = MessageFormat.format(Messages.getString("saveAswizard.TITLE"), transArgs);
        }

        return title;
    }

    /**
     * return the underlying component. if the component is of runtime type , first get the underlying component and
     * again check if underlying component is still of Runtime type then return null so that save as will be not be
     * supported.
     *
     * @param p_component
     *            comp
     * @return TCComponent
     */
    private TCComponent getUnderlyingComponent(final TCComponent p_component) {
        try {
            // Only one level is unwrapped: a runtime component whose underlying component is also
            // a runtime type yields null.
            if (p_component.isRuntimeType()) {
                TCComponent underLyingComp = p_component.getUnderlyingComponent();
                if (underLyingComp.isRuntimeType()) {
                    return null;
                } else {
                    return underLyingComp;
                }
            }
            return p_component;
        } catch (TCException e) {
            // On a TCException the error is logged and the original component is returned, so Save
            // As proceeds with it.
            Logger.getLogger(SaveASHandler.class).error(e.getLocalizedMessage(), e);
        }

        return p_component;
    }
}
