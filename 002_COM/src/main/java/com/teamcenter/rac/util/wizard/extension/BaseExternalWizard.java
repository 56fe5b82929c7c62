package com.teamcenter.rac.util.wizard.extension;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard that is created dynamically using the Wizard Configuration
 * Framework. The wizard can have pages which are added dynamically using specific extensions or
 * it may have decoratedable pages which are added by other Wizards (and will be processed by
 * the current Wizard) or the current Wizard can decorate other Wizards (and other Wizards may
 * choose to process this wizard's pages).
 *
 * <br>
 *
 * Subclass need to call addCustomPages which will add harvested pages matching the
 * wizard's id.
 *
 */
public class BaseExternalWizard extends Wizard {

    private String wizardId;

    private StructuredSelection m_selectionContext;

    public BaseExternalWizard(final String wizardId) {

            super();
        // No progress monitor by default; BaseExternalWizardDialog then hides the monitor control
        // so it takes no space.
        setNeedsProgressMonitor(false);
        this.wizardId = wizardId;

    }

    /**
     * Extension pages are built through createControlWithExtPtInput so their custom panels are
     * laid out around the page; that method ends with setControl, which the assert checks. Other
     * pages are created as usual.
     */
    @Override
    public void createPageControls(final Composite pageContainer) {

        IWizardPage[] pages = getPages();
        for (IWizardPage page : pages) {
            if (page instanceof BaseExternalWizardPage) {
                ((BaseExternalWizardPage)page).createControlWithExtPtInput(pageContainer);
                Assert.isNotNull(page.getControl());
            } else {
                page.createControl(pageContainer);
            }
        }
    }

    @Override
    public void addPages() {
    }

    public void setContext(final StructuredSelection selectionContext) {
        m_selectionContext = selectionContext;
    }

    public StructuredSelection getContext() {
        return m_selectionContext;
    }

    @Override
    public boolean performFinish() {
        return true;
    }

    @Override
    public IWizardPage getNextPage(final IWizardPage page) {
        return super.getNextPage(page);
    }

    /**
     * Adds the custom pages harvested by the WizardExtensionHelper to this wizard.
     *
     * @param pages
     *            List of custom/extender pages
     */
    protected void addCustomPages(final List<BaseExternalWizardPage> pages) {

        // Harvested pages come first and the caller's pages are appended, so the list returned
        // here must be modifiable. Collections.sort is stable: pages with equal ordinals keep this
        // order, e.g. ordinals 2,1,2 become 1,2,2 with the two 2s unswapped.
        List<BaseExternalWizardPage> wizardPages = WizardExtensionHelper.addExtensionPages(this);

        if (pages != null) {
            wizardPages.addAll(pages);
        }
        Collections.sort(wizardPages);

        for (BaseExternalWizardPage wizardPage : wizardPages) {
            // The wizard id is stamped on every page before it is added.
            wizardPage.setWizardId(wizardId);
            addPage(wizardPage);
        }
    }

    /**
     * @return Returns wizardId.
     */
    public String getWizardId() {
        return wizardId;
    }

    /**
     * @param wizardId
     *            The wizardId to set.
     */
    public void setWizardId(final String wizardId) {
        this.wizardId = wizardId;
    }

}
