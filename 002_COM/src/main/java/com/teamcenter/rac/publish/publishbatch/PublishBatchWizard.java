/*
 * Runs a batch publish wizard. The constructor picks one of two page sets based on the running
 * application, and addPages builds those pages plus any extension pages. performFinish copies each
 * publish page's input into one shared PublishBatchModel and then queues the TSTK adapter, which
 * was built over that model, as an operation on the session. Page flow is also steered here:
 * canFinish combines the current page's own check with the base wizard's, and getNextPage can jump
 * over a page in legacy mode.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;

public class PublishBatchWizard extends BaseExternalWizard {
    /**
     * Created by the field initializer, so it already exists when the constructor builds
     * tstkAdapter from it; pages reach the same instance through getModel.
     */
    PublishBatchModel model = new PublishBatchModel();

    PublishBatchModelTSTKAdapter tstkAdapter;
    Registry reg = Registry.getRegistry(this);
    TCSession session;
    TCPreferenceService prefs;

    /**
     * True unless the current application's string form contains MFGLegacy; it selects the
     * two-page update-portfolio flow over the five-page legacy flow and gates the jump in
     * getNextPage.
     */
    boolean updatePortfolio;
    /**
     * Filled only by addPages and null until then, so collectInputFromPages depends on addPages
     * having run first.
     */
    List<BaseExternalWizardPage> pageList;

    public PublishBatchWizard(String wizardDefinitionId) {
        super(wizardDefinitionId);
        setWindowTitle(reg.getString("wizardWindow.Title"));
        session = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
        // Check if we should do legacy or updatePortfolio
        if (AIFUtility.getCurrentApplication().toString().contains("MFGLegacy"))
            updatePortfolio = false;
        else
            updatePortfolio = true;

        // Must come after session is assigned above, because getSession just returns that field.
        prefs = getSession().getPreferenceService();
        tstkAdapter = new PublishBatchModelTSTKAdapter(model);
    }

    public PublishBatchModel getModel() {
        return model;
    }

    public TCSession getSession() {
        return session;
    }

    public Registry getRegistry() {
        return reg;
    }

    public TCPreferenceService getPreferences() {
        return prefs;
    }

    /**
     * Finish method that always returns false and realizes the model information at the end
     */
    @Override
    public boolean performFinish() {
        // Input is copied into the model before queueing, so the operation starts from the pages'
        // final values.
        collectInputFromPages();
        // Execute Operation
        session.queueOperation(tstkAdapter);
        return false;
    }

    private void collectInputFromPages() {
        // Only PublishBatchWizardPage instances are asked for input; entries of any other type in
        // pageList are passed over.
        for (int i = 0; i < pageList.size(); i++)
            if (pageList.get(i) instanceof PublishBatchWizardPage)
                ((PublishBatchWizardPage) pageList.get(i)).collectInputFromPage();
    }

    @Override
    public void addPages() {
        pageList = new ArrayList<>();
        int pageOrder = 100;
        // No image is supplied for any built-in page.
        ImageDescriptor pageImageDesc = null;
        Object step1 = null;
        Object step2 = null;

        // Update-portfolio mode builds only pages 2 and 5. Their order arguments 200 and 500 match
        // the legacy page numbers times 100, so both flows number pages alike.
        if (updatePortfolio) {
            // ############# THE 2 PAGES FOR UPDATEPORTFOLIO!
            // page 2-> UpdateParmsWizardPage
            String page_uiLabel = reg.getString("page2.TITLE");
            String page_desc = reg.getString("page2.DESC");
            UpdateParmsWizardPage page = new UpdateParmsWizardPage("", page_uiLabel, page_desc, pageImageDesc, 200, this);
            pageList.add(page);

            // page 5-> ScheduleWizardPage
            String page5_uiLabel = reg.getString("page5.TITLE");
            String page5_desc = reg.getString("page5.DESC");
            ScheduleWizardPage page5 = new ScheduleWizardPage("", page5_uiLabel, page5_desc, pageImageDesc, 500, this);
            pageList.add(page5);

            // initialize the model for UpdatePortfolio
            model.initUpdatePortfolio();
        } else {
            // page 1-> RoleScopeWizardPage
            String page_uiLabel = reg.getString("page1.TITLE");
            String page_desc = reg.getString("page1.DESC");
            RoleScopeWizardPage page = new RoleScopeWizardPage("", page_uiLabel, page_desc, pageImageDesc, 100, this);
            pageList.add(page);

            // page 2-> UpdateParmsWizardPage
            page_uiLabel = reg.getString("page2.TITLE");
            page_desc = reg.getString("page2.DESC");
            UpdateParmsWizardPage evalPage = new UpdateParmsWizardPage("", page_uiLabel, page_desc, pageImageDesc, 200, this);
            pageList.add(evalPage);

            // page3-> TypesTemplatesWizardPage
            String page3_uiLabel = reg.getString("page3.TITLE");
            String page3_desc = reg.getString("page3.DESC");
            TypesTemplatesWizardPage page3 = new TypesTemplatesWizardPage("", page3_uiLabel, page3_desc, pageImageDesc, 300, this);
            pageList.add(page3);

            // page4-> CreatePortfolioWizardPage
            String page4_uiLabel = reg.getString("page4.TITLE");
            String page4_desc = reg.getString("page4.DESC");
            CreatePortfolioWizardPage page4 = new CreatePortfolioWizardPage("", page4_uiLabel, page4_desc, pageImageDesc, 400, this);
            pageList.add(page4);

            // page 5-> ScheduleWizardPage
            String page5_uiLabel = reg.getString("page5.TITLE");
            String page5_desc = reg.getString("page5.DESC");
            ScheduleWizardPage page5 = new ScheduleWizardPage("", page5_uiLabel, page5_desc, pageImageDesc, 500, this);
            pageList.add(page5);
        }

        // Add any page defined for extension
        addCustomPages(pageList);
    }

    @Override
    public boolean canFinish() {
        boolean pageCanFinish = true;
        IWizardPage currentPage = getContainer().getCurrentPage();

        // Pages that are not publish pages leave pageCanFinish true, so only the base wizard's
        // check decides for them; for publish pages both checks must pass.
        if (currentPage instanceof PublishBatchWizardPage)
            pageCanFinish = ((PublishBatchWizardPage) currentPage).preConditionsSatisfiedToEnableFinish();

        boolean addOnPageCanFinish = super.canFinish();
        return pageCanFinish && addOnPageCanFinish;
    }

    @Override
    public IWizardPage getNextPage(IWizardPage page) {
        IWizardPage[] pages = super.getPages();

        // Only legacy mode has enough built-in pages for this jump. With SKIP chosen on the model,
        // Next from the second entry of getPages goes straight to the fourth, passing over
        // pages[2]. If getPages keeps the order pages were added, that goes from update parameters
        // to create portfolio, skipping types and templates.
        if (!updatePortfolio && (pages[1] == page)
                && (model.getMissingPageAction() == PublishBatchModel.MISSING_PAGES_ACTIONS.SKIP)) {
            return pages[3];
        }

        return super.getNextPage(page);
    }
}
