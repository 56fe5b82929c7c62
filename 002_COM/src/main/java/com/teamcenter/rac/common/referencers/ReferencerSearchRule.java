package com.teamcenter.rac.common.referencers;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * How a referencers search runs: the function mode (1 where referenced by users, 2 where
 * referenced by persistent objects, 3 where used), the depth, and either the relation and type
 * filters of a where-referenced search or the type filter, levels and revision rule of a
 * where-used search.
 */
public class ReferencerSearchRule
{
    private final int functionMode;

    private final int depth;

    private String[] relationFilter;

    private String[] typeFilter;

    private boolean wuTypeFilterEnabled;

    private boolean wuFilterIncludeSubtypes;

    private int wuFilterLevels;

    private String wuFilterType;

    private int revisionRuleFlag;

    private TCComponent selectedRevisionRule;

    private boolean whereConfiguredParentValue;

    private boolean enableSelectedNodeValidation;

    /**
     * A where-referenced search, limited to the given relations and types (null for all).
     */
    public ReferencerSearchRule(int functionMode, int depth, String[] relationFilter, String[] typeFilter)
    {
        this.functionMode = functionMode;
        this.depth = depth;
        this.relationFilter = relationFilter;
        this.typeFilter = typeFilter;
    }

    /**
     * A where-used search.
     */
    public ReferencerSearchRule(int functionMode, int depth, boolean wuTypeFilterEnabled, boolean wuFilterIncludeSubtypes, int wuFilterLevels,
            String wuFilterType, int revisionRuleFlag, TCComponent selectedRevisionRule)
    {
        this(functionMode, depth, wuTypeFilterEnabled, wuFilterIncludeSubtypes, wuFilterLevels, wuFilterType, revisionRuleFlag, selectedRevisionRule,
                false, false);
    }

    /**
     * A where-used search that may also return the parents configured by the revision rule.
     */
    public ReferencerSearchRule(int functionMode, int depth, boolean wuTypeFilterEnabled, boolean wuFilterIncludeSubtypes, int wuFilterLevels,
            String wuFilterType, int revisionRuleFlag, TCComponent selectedRevisionRule, boolean whereConfiguredParentValue,
            boolean enableSelectedNodeValidation)
    {
        this.functionMode = functionMode;
        this.depth = depth;
        this.wuTypeFilterEnabled = wuTypeFilterEnabled;
        this.wuFilterIncludeSubtypes = wuFilterIncludeSubtypes;
        this.wuFilterLevels = wuFilterLevels;
        this.wuFilterType = wuFilterType;
        this.revisionRuleFlag = revisionRuleFlag;
        this.selectedRevisionRule = selectedRevisionRule;
        this.whereConfiguredParentValue = whereConfiguredParentValue;
        this.enableSelectedNodeValidation = enableSelectedNodeValidation;
    }

    public int getFunctionMode()
    {
        return functionMode;
    }

    public int getDepth()
    {
        return depth;
    }

    public String[] getRelationFilter()
    {
        return relationFilter;
    }

    public String[] getTypeFilter()
    {
        return typeFilter;
    }

    public boolean isWuTypeFilterEnabled()
    {
        return wuTypeFilterEnabled;
    }

    public boolean isWuFilterIncludeSubtypes()
    {
        return wuFilterIncludeSubtypes;
    }

    public int getWuFilterLevels()
    {
        return wuFilterLevels;
    }

    public String getWuFilterType()
    {
        return wuFilterType;
    }

    public int getRevisonRuleFlag()
    {
        return revisionRuleFlag;
    }

    public TCComponent getSelectedRevisionRule()
    {
        return selectedRevisionRule;
    }

    public boolean getWhereConfiguredParentValue()
    {
        return whereConfiguredParentValue;
    }

    public boolean enableSelectedNodeValidation()
    {
        return enableSelectedNodeValidation;
    }
}
