package com.teamcenter.rac.cae;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The CAE preferences the analysis file generation and the dataset actions read: the analysis
 * tool, the extension of its simulation file and whether load geometry is included.
 */
public class CAEUtilities
{
    /** The extension used when CAE_analysis_tools_extension names none. */
    private static final String DEFAULT_EXTENSION = "txt"; //$NON-NLS-1$

    private CAEUtilities()
    {
    }

    /**
     * The analysis tool chosen in the analysis settings (CAE_default_analysis_tool).
     */
    public static String analysisToolName(TCSession session)
    {
        return session.getPreferenceService().getString(TCPreferenceService.TC_preference_all, "CAE_default_analysis_tool");
    }

    /**
     * The simulation file extension of an analysis tool (a dataset type): the entry of
     * CAE_analysis_tools_extension at the tool's position in CAE_analysis_tools, the tool names
     * compared without case; "txt" when the lists name none.
     */
    public static String getAnalysisToolExtensionPreference(String analysisTool, TCSession session)
    {
        TCPreferenceService preferences = session.getPreferenceService();
        String[] tools = preferences.getStringArray(TCPreferenceService.TC_preference_all, "CAE_analysis_tools");
        String[] extensions = preferences.getStringArray(TCPreferenceService.TC_preference_all, "CAE_analysis_tools_extension");
        int index = -1;
        for (int i = 0; tools != null && i < tools.length; i++)
        {
            if (tools[i].equalsIgnoreCase(analysisTool))
            {
                index = i;
            }
        }
        return extensions != null && index >= 0 && index < extensions.length ? extensions[index] : DEFAULT_EXTENSION;
    }

    /**
     * Whether the analysis includes the load geometry ("YES" or "NO"), as the dataset action last
     * recorded it in CAE_load_geometry.
     */
    public static String getCAELoadGeometryPreference(TCSession session)
    {
        String value = session.getPreferenceService().getString(TCPreferenceService.TC_preference_all, "CAE_load_geometry");
        return value == null ? "" : value;
    }

    /**
     * The simulation tool (a tool of the analysis dataset's definition) an analysis tool is
     * opened with: the entry of CAE_available_simulation_tools at the tool's position in
     * CAE_analysis_tools, the tool names compared without case; "" when the lists name none.
     */
    public static String getAvailableSimulationToolPreference(String analysisTool, TCSession session)
    {
        TCPreferenceService preferences = session.getPreferenceService();
        String[] tools = preferences.getStringArray(TCPreferenceService.TC_preference_all, "CAE_analysis_tools");
        String[] simulationTools = preferences.getStringArray(TCPreferenceService.TC_preference_all, "CAE_available_simulation_tools");
        for (int i = 0; tools != null && simulationTools != null && i < tools.length && i < simulationTools.length; i++)
        {
            if (tools[i].equalsIgnoreCase(analysisTool))
            {
                return simulationTools[i];
            }
        }
        return "";
    }
}
