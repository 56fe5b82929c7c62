package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A page of the publish batch wizard. Its controls write the user's choices into the wizard's
 * model; a page that keeps choices of its own hands them over in collectInputFromPage, which the
 * wizard calls on finish. Next and Finish are enabled only while the page's preconditions hold.
 */
public abstract class PublishBatchWizardPage extends BaseExternalWizardPage
{
    private final PublishBatchWizard parentWizard;

    public PublishBatchWizardPage(String pageName, String title, String description, ImageDescriptor image, int pageNumber,
            PublishBatchWizard parentWizard)
    {
        super(pageName, title, description, image, pageNumber);
        this.parentWizard = parentWizard;
    }

    @Override
    public PublishBatchWizard getWizard()
    {
        return parentWizard;
    }

    /** Writes what the page holds itself into the model; most pages write as the user chooses. */
    public void collectInputFromPage()
    {
    }

    /** Called when the user comes to the page, to bring its controls in line with earlier pages. */
    public void onEnterPage()
    {
    }

    public boolean preConditionsSatisfiedToEnableNext()
    {
        return isPageComplete();
    }

    public boolean preConditionsSatisfiedToEnableFinish()
    {
        return isPageComplete();
    }

    @Override
    public boolean canFlipToNextPage()
    {
        return preConditionsSatisfiedToEnableNext() && super.canFlipToNextPage();
    }
}
