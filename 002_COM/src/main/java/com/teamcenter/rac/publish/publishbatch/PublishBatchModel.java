package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentDataset;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * What the publish batch wizard collects for one request to the dispatcher: the publishing role,
 * what to do (update pages, create and update pages, update a portfolio), on which part of the
 * structure, how to treat missing pages and populated and unpopulated assets, which asset types,
 * the templates for new pages and the portfolio, and when to run. The pages write into it and the
 * dispatcher adapter reads it.
 */
public class PublishBatchModel
{
    public enum PUBLISHBATCH_MODE { UPDATE_PAGES, CREATE_UPDATE_PAGES, UPDATE_PORTFOLIO }

    public enum PUBLISH_SCOPE { TOPLINE_TRAVERSE, SELECTED_LINES_TRAVERSE, SELECTED_LINES_NOTRAVERSE }

    public enum SCHEDULE_MODE { IMMEDIATE, SCHEDULED, PERIODIC }

    public enum MISSING_PAGES_ACTIONS { SKIP, GENERATE }

    public enum POPULATED_ASSETS_ACTIONS { SKIP1, UPDATE, REPOPULATE }

    public enum UNPOPULATED_ASSETS_ACTIONS { SKIP2, POPULATE }

    public enum ASSET_TYPES { TEXT, TABLE, TWO_D, THREE_D, LINK }

    /** Start and end of one weekly series; one request is sent per entry. */
    public static class WeeklyModeStartParms
    {
        public final String startTime;
        public final String endTime;

        public WeeklyModeStartParms(String startTime, String endTime)
        {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    private String publishRole = "";
    private PUBLISHBATCH_MODE mode = PUBLISHBATCH_MODE.UPDATE_PAGES;
    private PUBLISH_SCOPE scope = PUBLISH_SCOPE.TOPLINE_TRAVERSE;
    private MISSING_PAGES_ACTIONS missingPageAction = MISSING_PAGES_ACTIONS.SKIP;
    private POPULATED_ASSETS_ACTIONS populatedAssetAction = POPULATED_ASSETS_ACTIONS.UPDATE;
    private UNPOPULATED_ASSETS_ACTIONS unpopulatedAssetAction = UNPOPULATED_ASSETS_ACTIONS.POPULATE;
    private final Set<ASSET_TYPES> assetTypes = EnumSet.allOf(ASSET_TYPES.class);
    private SCHEDULE_MODE scheduleMode = SCHEDULE_MODE.IMMEDIATE;
    private String createDatasetName;
    private String portfolioName;
    private String portfolioDesc;
    private String portfolioTemplateName;
    private final HashMap<String, String> createTemplateMap = new HashMap<String, String>();
    private String startTime = "";
    private String endTime = "";
    private int interval;
    /** Days of the week (Calendar.SUNDAY = 1 ... Calendar.SATURDAY = 7) of a weekly schedule. */
    private final Set<Integer> weeklyDays = new TreeSet<Integer>();
    /** The weekly series to send, filled from the schedule page. */
    Vector<WeeklyModeStartParms> weeklyModeVector = new Vector<WeeklyModeStartParms>();
    private TCComponentDataset selectedComponent;

    /**
     * Prepares the portfolio update: the portfolio is the dataset selected in the application.
     */
    public void initUpdatePortfolio()
    {
        mode = PUBLISHBATCH_MODE.UPDATE_PORTFOLIO;
        InterfaceAIFComponent target = AIFUtility.getCurrentApplication().getTargetComponent();
        selectedComponent = (target instanceof TCComponentDataset) ? (TCComponentDataset) target : null;
    }

    public TCComponentDataset getSelectedComponent()
    {
        return selectedComponent;
    }

    public String getPublishRole()
    {
        return publishRole;
    }

    public void setPublishRole(String publishRole)
    {
        this.publishRole = publishRole;
    }

    public PUBLISHBATCH_MODE getMode()
    {
        return mode;
    }

    public void setMode(PUBLISHBATCH_MODE mode)
    {
        this.mode = mode;
    }

    public PUBLISH_SCOPE getScope()
    {
        return scope;
    }

    public void setScope(PUBLISH_SCOPE scope)
    {
        this.scope = scope;
    }

    public MISSING_PAGES_ACTIONS getMissingPageAction()
    {
        return missingPageAction;
    }

    public void setMissingPageAction(MISSING_PAGES_ACTIONS missingPageAction)
    {
        this.missingPageAction = missingPageAction;
    }

    public POPULATED_ASSETS_ACTIONS getPopulatedAssetAction()
    {
        return populatedAssetAction;
    }

    public void setPopulatedAssetAction(POPULATED_ASSETS_ACTIONS populatedAssetAction)
    {
        this.populatedAssetAction = populatedAssetAction;
    }

    public UNPOPULATED_ASSETS_ACTIONS getUnpopulatedAssetAction()
    {
        return unpopulatedAssetAction;
    }

    public void setUnpopulatedAssetAction(UNPOPULATED_ASSETS_ACTIONS unpopulatedAssetAction)
    {
        this.unpopulatedAssetAction = unpopulatedAssetAction;
    }

    /** The chosen asset types; the set reads as e.g. "[TEXT, TWO_D]". */
    public Set<ASSET_TYPES> getAssetTypes()
    {
        return assetTypes;
    }

    /** Adds an asset type to the chosen ones. */
    public void setAssetTypes(ASSET_TYPES type)
    {
        assetTypes.add(type);
    }

    public void removeAssetType(ASSET_TYPES type)
    {
        assetTypes.remove(type);
    }

    public void clearAssetTypes()
    {
        assetTypes.clear();
    }

    public SCHEDULE_MODE getScheduleMode()
    {
        return scheduleMode;
    }

    public void setScheduleMode(SCHEDULE_MODE scheduleMode)
    {
        this.scheduleMode = scheduleMode;
    }

    public String getCreateDatasetName()
    {
        return createDatasetName;
    }

    public void setCreateDatasetName(String createDatasetName)
    {
        this.createDatasetName = createDatasetName;
    }

    public String getPortfolioName()
    {
        return portfolioName;
    }

    public void setPortfolioName(String portfolioName)
    {
        this.portfolioName = portfolioName;
    }

    public String getPortfolioDesc()
    {
        return portfolioDesc;
    }

    public void setPortfolioDesc(String portfolioDesc)
    {
        this.portfolioDesc = portfolioDesc;
    }

    public String getPortfolioTemplateName()
    {
        return portfolioTemplateName;
    }

    public void setPortfolioTemplateName(String portfolioTemplateName)
    {
        this.portfolioTemplateName = portfolioTemplateName;
    }

    /** Page template name by class or type name, for the pages to create. */
    public HashMap<String, String> getCreateTemplateMap()
    {
        return createTemplateMap;
    }

    /** Binds a type to a template; a null template unbinds it. */
    public void addToCreateTemplateMap(String typeName, String templateName)
    {
        if (templateName == null)
            createTemplateMap.remove(typeName);
        else
            createTemplateMap.put(typeName, templateName);
    }

    public void removeFromTemplateMap(String typeName)
    {
        createTemplateMap.remove(typeName);
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    /** Seconds between two runs of a periodic schedule; 0 runs once. */
    public int getInterval()
    {
        return interval;
    }

    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    /** Turns a day of the week (Calendar.SUNDAY ... Calendar.SATURDAY) of the weekly schedule on or off. */
    public void setWeeklySchedule(int dayOfWeek, boolean selected)
    {
        if (selected)
            weeklyDays.add(dayOfWeek);
        else
            weeklyDays.remove(dayOfWeek);
    }

    public Set<Integer> getWeeklySchedule()
    {
        return weeklyDays;
    }
}
