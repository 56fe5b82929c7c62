/*
 * Wizard dialog that makes Next wait for page validation, which comes back as an event. Pressing
 * Next disables Next and Finish and asks the current page to validate. The dialog listens as an
 * OSGi event handler for a success topic and a failure topic, from construction until a close that
 * succeeds. On the UI thread it then either runs the base Next step or refreshes the buttons. It
 * also adjusts layout: it hides the progress monitor when unused, sizes buttons, relabels Cancel
 * and lays out only the incoming page.
 */
package com.teamcenter.rac.util.wizard.extension;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UtilPlugin;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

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

public class BaseExternalWizardDialog extends WizardDialog implements EventHandler {

    private boolean IsDialogShowingErrorMessage = false;
    private ServiceRegistration m_pageValidationEventServiceRegistration;

    public BaseExternalWizardDialog(Shell shell, IWizard wizard) {
        super(shell, wizard);
        // Putting the topic array under EventConstants.EVENT_TOPIC means handleEvent is only sent
        // these two topics.
        Hashtable<String, Object> propsPageAdd = new Hashtable<String, Object>(1);
        String[] topicsToHandle = new String[2];
        topicsToHandle[0] = "com/teamcenter/rac/util/wizard/extension/pagevalidationsuccessful";
        topicsToHandle[1] = "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed";

        propsPageAdd.put(EventConstants.EVENT_TOPIC, topicsToHandle);
        // The registration is kept so close can unregister it; listening starts before the dialog
        // is opened.
        m_pageValidationEventServiceRegistration = UtilPlugin.getDefault().getBundle().getBundleContext().registerService(EventHandler.class.getName(), this, propsPageAdd);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Control control = super.createDialogArea(parent);
        // exclude the progress monitor from the layout if the current wizard
        // does not need one
        if (getWizard().needsProgressMonitor() == false) {
            IProgressMonitor progressMonitor = getProgressMonitor();
            // The monitor's space is freed only when it is a Control with GridData; otherwise it
            // keeps its slot.
            if (progressMonitor instanceof Control) {
                Control pMonitorControl = (Control) progressMonitor;
                Object laytData = pMonitorControl.getLayoutData();
                if (laytData instanceof GridData) {
                    ((GridData) laytData).exclude = true;
                }
            }
        }

        return control;
    }

    @Override
    protected void setButtonLayoutData(Button button) {
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
        // The width hint is capped at 80 pixels, then at a fifth of the display width, and the
        // button's preferred width wins if larger: a preferred 95 gives 95, a preferred 60 gives
        // 80.
        int defaultWidth = Math.min(widthHint, 80);

        int maxWidth = Math.min(defaultWidth, button.getDisplay().getBounds().width / 5);

        int minButtonWidth = button.computeSize(-1, -1, true).x;
        minButtonWidth = Math.max(maxWidth, minButtonWidth);
        gridData.widthHint = minButtonWidth;
        button.setLayoutData(gridData);
    }

    @Override
    public void handleEvent(final Event event) {
        // Events may come on any thread, so handling is sent to the UI thread before pages or
        // buttons are touched.
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run() {
                String topic = event.getTopic();
                if ("com/teamcenter/rac/util/wizard/extension/pagevalidationsuccessful".equals(topic)) {
                    processNextRequest();
                } else if ("com/teamcenter/rac/util/wizard/extension/pagevalidationfailed".equals(topic)) {
                    // After failure, updateButtons restores Next and Finish from the wizard's
                    // state, undoing the disable from validatePage.
                    updateButtons();
                }
            }
        });
    }

    @Override
    public boolean close() {
        boolean closed = super.close();
        // Unregisters only when the close goes through; a vetoed close keeps listening. Nulling it
        // stops a second unregister.
        if (closed && m_pageValidationEventServiceRegistration != null) {
            m_pageValidationEventServiceRegistration.unregister();
            m_pageValidationEventServiceRegistration = null;
        }

        return closed;
    }

    @Override
    protected void nextPressed() {
        // Each page must be a BaseExternalWizardPage or this cast throws. The page does not
        // advance here; that waits for the success event.
        BaseExternalWizardPage currentPage = (BaseExternalWizardPage) getCurrentPage();
        validatePage(currentPage);
    }

    private void processNextRequest() {
        // Calls WizardDialog's own Next logic, skipping the override, so no new validation starts.
        super.nextPressed();
    }

    private void setButtonState(boolean buttonsEnabled) {
        Button nextButton = getButton(IDialogConstants.NEXT_ID);
        Button finishButton = getButton(IDialogConstants.FINISH_ID);
        nextButton.setEnabled(buttonsEnabled);
        finishButton.setEnabled(buttonsEnabled);
    }

    private void validatePage(final BaseExternalWizardPage extensionWizardPage) {
        // Disable next and finish button.
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run() {
                setButtonState(false);
            }
        });

        // Call validate public method on the page.
        BaseExternalWizardPage currentPage = (BaseExternalWizardPage) getCurrentPage();
        currentPage.validatePage();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // The Cancel button's label is read from the AbstractWizardPanel registry under "close".
        Registry registry = Registry.getRegistry(AbstractWizardPanel.class);
        Button closeButton = getButton(IDialogConstants.CANCEL_ID);
        closeButton.setText(registry.getString("close"));
    }

    @Override
    protected void updateSize(IWizardPage newPage) {
        // Returns early when there is no page or its control is not yet built, so layoutPage never
        // gets null.
        if (newPage == null) {
            return;
        }

        if (newPage != null) {
            Control newPageControl = newPage.getControl();
            if (newPageControl == null) {
                return;
            }
        }

        // Reads the base dialog's private field by name and assumes a PageContainerFillLayout,
        // then lays out just the new page.
        PageContainerFillLayout pageContainerLayout = (PageContainerFillLayout) Utilities.getPrivateField(this, "pageContainerLayout");
        pageContainerLayout.layoutPage(newPage.getControl());
    }

    public Button getCloseButton() {
        return getButton(IDialogConstants.CANCEL_ID);
    }

    /**
     * The flag is only stored here; callers set and read it.
     */
    public boolean getIsDialogShowingError() {
        return this.IsDialogShowingErrorMessage;
    }

    public void setIsDialogShowingError(boolean value) {
        this.IsDialogShowingErrorMessage = value;
    }
}
