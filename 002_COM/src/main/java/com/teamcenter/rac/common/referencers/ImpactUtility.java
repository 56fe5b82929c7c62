package com.teamcenter.rac.common.referencers;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement.WhereReferencedResponse;
import com.teamcenter.services.rac.core._2012_02.DataManagement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * The utility class for Where Used/Where Referenced
 */
public final class ImpactUtility
{

    /**
     * Depth values returned by searchRule.getDepth().
     */
    private static final int ONE_LEVEL = 0;
    private static final int ALL_LEVELS = 1;
    private static final int TOP_LEVEL = 2;
    /**
     * numLevels values sent to the service; getLevelParam maps the depth onto these.
     */
    private static int WU_ALL_LEVEL = ALL_LEVELS;
    private static int WU_ONE_LEVEL = ALL_LEVELS;
    private static int WU_TOP_LEVEL_FILTER = -1;
    private static int WU_FILTER_ALL_LEVELS = 0;
    private static int WU_FILTER_TOP_LEVEL = 1;
    private static int WU_TOP_LEVEL = -2;

    private static final int READ_ACCESS_DENIED = 214000;
    private static final int ACCESS_DENIED = 2010;
    private static final int POM_ACCESS_DENIED = 515001;
    private static final int WHERE_USED_ERROR = 214112;

    /* 
      * Calls the DataManagement whereUsed service for the given components.
    */
    public static DataManagement.WhereUsedResponse whereUsed
                                    (TCComponent[] selectedComponent,
                                    ReferencerSearchRule searchRule,
                                    AbstractAIFOperation aifoperation) throws Exception
    {

            // Returns null without calling the service when no operation is given or an abort was
            // requested. Callers must handle null.
            if (aifoperation == null || aifoperation.isAbortRequested())
            {
                    return null;
            }
            // selectedComponent must be non-empty, since the session is taken from element 0.
            DataManagement.WhereUsedInputData[] userinputdata = new DataManagement.WhereUsedInputData[selectedComponent.length];
            DataManagement.WhereUsedConfigParameters whereUsedConfigParam = new DataManagement.WhereUsedConfigParameters();
            
            // Set the # of levels the where used should search for
            whereUsedConfigParam.intMap.put("numLevels", BigInteger.valueOf(getLevelParam(searchRule, selectedComponent)));
            
            // Set the revision rule
            whereUsedConfigParam.tagMap.put("revision_rule", searchRule.getSelectedRevisionRule());
            
            // Controls the absence or presence of internal, precise synchronization of the expand function.
            whereUsedConfigParam.boolMap.put("whereUsedPreciseFlag", false);
           
            // Sets the where, if true, the configured parents("is built from" relation to the given component is 
            // considered) have to computed and returned in the response, else not
            if(searchRule.getWhereConfiguredParentValue()) {
                // enableSelectedNodeValidation is sent only when configured parents are requested.
                whereUsedConfigParam.boolMap.put("whereUsedConfiguredParentFlag", true);
                
                //Sets the boolean that determines whether selected node is to be considered in the configuration 
                // of the immediate parent(s), if true - consider that selected node and configure its immediate 
                // parent(s) otherwise consider the next upper level and configure the parent(s)
                whereUsedConfigParam.boolMap.put("enableSelectedNodeValidation", searchRule.enableSelectedNodeValidation());
            }
            
            // One input per selected component, in the same order.
            for (int i = 0; i < selectedComponent.length; i++)
            {
                    userinputdata[i] = new DataManagement.WhereUsedInputData();
                    userinputdata[i].inputObject = selectedComponent[i];
            }

            DataManagementService aifService = DataManagementService
                            .getService(selectedComponent[0].getSession());
            DataManagement.WhereUsedResponse response = aifService.whereUsed(userinputdata,
                            whereUsedConfigParam);
            return response;
    }

    /* 
      * Calls the DataManagement whereReferenced service for the given components.
      */
    public static WhereReferencedResponse whereReferenced(TCComponent[] selectedComponent,
                    AbstractAIFOperation aifoperation, int depth) throws Exception
    {
        // The session of the first component serves all components, so the array must be
        // non-empty.
        DataManagementService aifService = DataManagementService.getService(selectedComponent[0].getSession());
        WhereReferencedResponse response = aifService.whereReferenced(selectedComponent, depth );
    
        return response;
    }
    
    /**
     * Creates the AIFComponentContext entries for the Where Referenced panel from the WhereReferencedResponse object.
     * 
     * @param response the where referenced response
     * @param sourceComponent the component the referencers belong to
     * 
     * @return AIFComponentContext[] array
     */
    public static AIFComponentContext[] createCompContextListForWhereReferenced(WhereReferencedResponse response,
                    TCComponent sourceComponent) {

        AIFComponentContext vecData[] = new AIFComponentContext[0];

        // Only output[0] is read; entries with a null referencer are skipped.
        int referencedNumber = response.output[0].info.length;
        List<AIFComponentContext> compContextList = new ArrayList<AIFComponentContext>();

        for (int i = 0; i < referencedNumber; i++) {

            TCComponent tcComp = response.output[0].info[i].referencer;
            if (tcComp != null) {
                String relName1 = response.output[0].info[i].relation;
                String relName2 = ReferencersGraphPanel.getLocalizedValue(relName1, tcComp);

            compContextList.add(new AIFComponentContext(sourceComponent, tcComp, relName1, relName2));
            }
        // Rebuilt after every referencer, so the last pass holds the full list. With no
        // referencers the empty array from above is returned.
        vecData = compContextList.toArray(new AIFComponentContext[compContextList.size()]);
        }
        return vecData;
        }

    /**
     * Depth 0 maps to WU_ONE_LEVEL. Depth 1 maps to WU_ALL_LEVEL, or WU_TOP_LEVEL_FILTER when the
     * first target is an appearance group. Any other depth maps to WU_TOP_LEVEL only when the type
     * filter is on and set to top level, else WU_TOP_LEVEL_FILTER.
     */
    private static int getLevelParam(ReferencerSearchRule searchRule,
                    TCComponent[] mainTargetArray) throws Exception
    {
        int levelParam = ALL_LEVELS;
        int depth = searchRule.getDepth();
        if (depth == ONE_LEVEL)
        {
            levelParam = WU_ONE_LEVEL;
        }
        else if (depth == ALL_LEVELS)
        {
            if (mainTargetArray[0] instanceof TCComponentAppearanceGroup)
            {
                levelParam = WU_TOP_LEVEL_FILTER;
            }
            else
            {
                levelParam = WU_ALL_LEVEL;
            }
        }
        else
        {
            if (searchRule.isWuTypeFilterEnabled()
                            && searchRule.getWuFilterLevels() == WU_FILTER_TOP_LEVEL)
            {
                levelParam = WU_TOP_LEVEL;
            }
            else
            {
                levelParam = WU_TOP_LEVEL_FILTER;
            }
        }
        return levelParam;
    }
}
