/*
 * Wizard page for the role and scope step: createControl builds the widgets through a
 * RoleScopePageControl inside a new composite, and getNextPage notifies a following
 * update-parameters page that it is being entered.
 */
package com.teamcenter.rac.publish.publishbatch;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class RoleScopeWizardPage extends PublishBatchWizardPage {

    // Constructor
    public RoleScopeWizardPage(String wizardDefinitionId, String uiLabel, String description, ImageDescriptor pageImageDesc, int pageOrder,
            PublishBatchWizard wizard) {
        super(wizardDefinitionId, uiLabel, description, pageImageDesc, pageOrder, wizard);
    }

    /**
     * Create the page control
     *
     * @param parent the parent composite
     */
    @Override
    public void createControl(Composite parent) {
        // save the root
        Composite pageParent = new Composite(parent, SWT.NONE);
        RoleScopePageControl pageControl = new RoleScopePageControl(this);
        pageControl.createControl(pageParent);
        // The wrapper composite, not parent, becomes the page's control, so the wizard shows and
        // hides exactly what the page control built.
        setControl(pageParent);
    }

    @Override
    public IWizardPage getNextPage() {
        IWizardPage nextPage = super.getNextPage();
        // onEnterPage runs whenever the next page is requested; JFace may also request it while
        // refreshing buttons, so it can run more than once per visit.
        if (nextPage instanceof UpdateParmsWizardPage) {
            ((UpdateParmsWizardPage) nextPage).onEnterPage();
        }

        return nextPage;
    }
}
