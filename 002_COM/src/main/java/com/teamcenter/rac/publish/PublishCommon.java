package com.teamcenter.rac.publish;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;

/**
 * Helpers shared by the publishing panels and the publish batch wizard: finding the page and
 * portfolio template datasets by name, and the locale form the publishing viewer expects.
 */
public class PublishCommon
{
    /** Dataset type of page templates (and pages). */
    public static final String PAGE_DATASET_TYPE = "TCPublishingPage";
    /** Dataset type of portfolio templates (and portfolios). */
    public static final String PORTFOLIO_DATASET_TYPE = "TCPublishingTechnicalPortfolio";

    private static final Logger logger = Logger.getLogger(PublishCommon.class);
    private static PublishCommon publishCommon;

    public static synchronized PublishCommon getPublishCommon()
    {
        if (publishCommon == null)
            publishCommon = new PublishCommon();
        return publishCommon;
    }

    /**
     * The page template (parMastTemp) or portfolio template dataset of that name. When none exists
     * and createObject is set, an empty one is created; otherwise null.
     */
    public TCComponentDataset getDatasetByName(String name, Boolean createObject, boolean parMastTemp)
    {
        if (name == null || name.trim().length() == 0)
            return null;
        String typeName = parMastTemp ? PAGE_DATASET_TYPE : PORTFOLIO_DATASET_TYPE;
        try
        {
            TCSession session = (TCSession) AIFUtility.getDefaultSession();
            TCComponentDatasetType type = (TCComponentDatasetType) session.getTypeComponent(typeName);
            TCComponentDataset dataset = type.find(name.trim());
            if (dataset == null && createObject != null && createObject.booleanValue())
                dataset = type.create(name.trim(), "", typeName);
            return dataset;
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    /**
     * A server locale such as "en_US" in the W3C form "en-US"; null stays null.
     */
    public String convertLocaleToW3C(String locale)
    {
        return locale == null ? null : locale.trim().replace('_', '-');
    }
}
