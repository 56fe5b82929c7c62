package com.teamcenter.rac.publish;

import com.teamcenter.rac.kernel.TCSession;

/**
 * A page panel opened from a portfolio. An embedded page edits the page file the portfolio viewer handed
 * out (its state file): closing saves a modified sheet back into that file and tells the portfolio whether
 * the changes are kept. A page opened by its dataset tells the portfolio when it closes.
 */
public class PortfolioLaunchPublishingPagePanel extends PublishingPagePanel
{
    private final PublishingPortfolioPanel portfolioPanel;
    private final boolean embedded;
    private String stateFileName;

    public PortfolioLaunchPublishingPagePanel(TCSession session, PublishingPortfolioPanel portfolioPanel, boolean embedded)
    {
        super(session);
        this.portfolioPanel = portfolioPanel;
        this.embedded = embedded;
    }

    /** Loads the embedded page's file. */
    public void setStateFileName(String fileName)
    {
        stateFileName = fileName;
        loadPageFile(fileName);
    }

    public void closeSignaled()
    {
        if (embedded && stateFileName != null)
        {
            boolean keepChanges = pageModified();
            if (keepChanges)
            {
                saveSheetToDBFile(stateFileName);
                portfolioPanel.embeddedPageEditSave(stateFileName);
            }
            super.closeSignaled();
            portfolioPanel.embeddedPageEditComplete(stateFileName, keepChanges, this);
        }
        else
        {
            String appID = getPageDataset() == null ? null : getPageDataset().getUid();
            super.closeSignaled();
            if (appID != null)
                portfolioPanel.pageEditComplete(appID, this);
        }
    }
}
