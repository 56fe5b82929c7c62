/*
 * Hosts a wizard whose Next button waits for the current page to validate itself. The constructor
 * registers the dialog as an OSGi event handler for the two page-validation topics. nextPressed
 * switches off Next and Finish and asks the current page to validate. The page then publishes
 * success or failure, and handleEvent either advances through the superclass or restores the
 * buttons. close removes the registration, so it must run for the dialog to stop receiving these
 * events.
 */
package com.teamcenter.rac.util.wizard.extension;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UtilPlugin;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * This dialog should be used for dialogs hosting Wizards created dynamically. This class is
 * related to BaseExternalWizard. Pressing Next first asks the current page to validate itself
 * and only moves on once the page reports a successful validation.
 *
 */

@SuppressWarnings("rawtypes")
public class BaseExternalWizardDialog extends WizardDialog implements EventHandler {

    private ServiceRegistration m_pageValidationEventServiceRegistration;

    public BaseExternalWizardDialog(final Shell parentShell, final IWizard newWizard) {

            super(parentShell, newWizard);

        // The handler dictionary holds a single entry, the topic filter, so only the success and
        // failure validation topics reach handleEvent.
        Dictionary dictionary = new Hashtable(1);
        String[] topics = new String[] { BaseExternalWizardPage.PAGE_VALIDATION_SUCCESSFUL,
                BaseExternalWizardPage.PAGE_VALIDATION_FAILED };
        dictionary.put(EventConstants.EVENT_TOPIC, topics);
        m_pageValidationEventServiceRegistration = UtilPlugin.getDefault().getBundle()
                .getBundleContext().registerService(EventHandler.class.getName(), this, dictionary);
    }

    @Override
    protected Control createDialogArea(final Composite composite) {
        Control dialogArea = super.createDialogArea(composite);

        // BaseExternalWizard turns the progress monitor off in its constructor. When the wizard
        // needs none, excluding the monitor control from the grid layout keeps it from taking
        // space in the dialog.
        if (!getWizard().needsProgressMonitor()) {
            IProgressMonitor progressMonitor = getProgressMonitor();
            if (progressMonitor instanceof Control) {
                Object layoutData = ((Control)progressMonitor).getLayoutData();
                if (layoutData instanceof GridData) {
                    ((GridData)layoutData).exclude = true;
                }
            }
        }
        return dialogArea;
    }

    /**
     * @override Setting the button size
     * @param button
     *            recently created button</br>
     */
    @Override
    protected void setButtonLayoutData(final Button button) {
        GridData data = new GridData(256);

        // The width is the smallest of the DLU conversion, 80 pixels and a fifth of the display
        // width, but never less than the button's preferred width. For example, 92, 80 and 384
        // give 80, and a button that needs 95 pixels gets 95.
        int widthHint = Math.min(Math.min(convertHorizontalDLUsToPixels(61), 80), button.getDisplay().getBounds().width
                / 5);
        data.widthHint = Math.max(widthHint, button.computeSize(-1, -1, true).x);
        button.setLayoutData(data);
    }

    @Override
    public void handleEvent(final Event event) {

        // Both outcomes touch widgets or change pages, so they are posted through
        // SWTUIUtilities.asyncExec instead of running in the thread that delivered the event.
        SWTUIUtilities.asyncExec(new Runnable() {

            @Override
            public void run() {

                String topic = event.getTopic();
                if (BaseExternalWizardPage.PAGE_VALIDATION_SUCCESSFUL.equals(topic)) {
                    processNextRequest();
                } else if (BaseExternalWizardPage.PAGE_VALIDATION_FAILED.equals(topic)) {
                    // On failure the dialog stays on the page, and updateButtons recomputes Next
                    // and Finish from the wizard, which undoes the disabling done in validatePage.
                    updateButtons();
                }
            }
        });

    }

   @Override
    public boolean close() {
       // Nulling the registration after unregistering makes a second close skip the unregister
       // call.
       if (m_pageValidationEventServiceRegistration != null) {
          m_pageValidationEventServiceRegistration.unregister();
           m_pageValidationEventServiceRegistration = null;
       }
       return super.close();
    }

    @Override
    protected void nextPressed() {
        // The current page must be a BaseExternalWizardPage, or this cast throws. The actual page
        // move happens later, in processNextRequest.
        validatePage((BaseExternalWizardPage) getCurrentPage());
    }

    private void processNextRequest() {
        // This goes to the superclass directly, because this class's nextPressed only starts
        // validation.
        super.nextPressed();
    }

    private void setButtonState(final boolean enableButtons) {
        getButton(IDialogConstants.NEXT_ID).setEnabled(enableButtons);
        getButton(IDialogConstants.FINISH_ID).setEnabled(enableButtons);
    }

    private void validatePage(final BaseExternalWizardPage page) {
        // Next and Finish are switched off so they can't be pressed again while the page
        // validates.
        SWTUIUtilities.asyncExec(new Runnable() {

            @Override
            public void run() {

                setButtonState(false);
            }
        });

        BaseExternalWizardPage extWizPage = (BaseExternalWizardPage) getCurrentPage();
        extWizPage.validatePage();
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        super.createButtonsForButtonBar(parent);
        Registry registry = Registry.getRegistry(AbstractWizardPanel.class);
        Button closeButton = getButton(IDialogConstants.CANCEL_ID);
        // The Cancel button is relabelled with the "close" string from AbstractWizardPanel's
        // registry. getCloseButton returns this same button.
        closeButton.setText(registry.getString("close"));
    }

    @Override
    protected void updateSize(final IWizardPage page) {

        // Pages that have no control yet are skipped.
        if (page == null || page.getControl() == null) {
            return;
        }

        // The page container's layout is read from the dialog's field named pageContainerLayout.
        // It must be a PageContainerFillLayout for the cast to hold, and layoutPage then sizes the
        // page's control inside it.
        Object layout = Utilities.getPrivateField(this, "pageContainerLayout");
        ((PageContainerFillLayout)layout).layoutPage(page.getControl());
    }

    public Button getCloseButton() {
        return getButton(IDialogConstants.CANCEL_ID);
    }
}
