package com.teamcenter.rac.cae;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The simulation file extension of an analysis tool, which the analysis file generation names the
 * tool file by: the extension at the tool's position in CAE_analysis_tools, "txt" for a tool the
 * list does not name.
 */
public class CAEUtilitiesTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void unlistedToolGetsTheDefaultExtension() throws Exception
    {
        Object session = RunningClient.session();
        Object preferences = call(session, "getPreferenceService");
        Method extension = RunningClient.type("com.teamcenter.rac.cae.CAEUtilities").getMethod("getAnalysisToolExtensionPreference",
                String.class, RunningClient.type("com.teamcenter.rac.kernel.TCSession"));
        call(preferences, "setStringValues", "CAE_analysis_tools", new String[] { "Nastran", "Abaqus" });
        call(preferences, "setStringValues", "CAE_analysis_tools_extension", new String[] { "nas", "inp" });
        try
        {
            assertEquals("inp", extension.invoke(null, "ABAQUS", session));
            assertEquals("txt", extension.invoke(null, "Ansys", session));
        }
        finally
        {
            call(preferences, "setStringValues", "CAE_analysis_tools", new String[0]);
            call(preferences, "setStringValues", "CAE_analysis_tools_extension", new String[0]);
        }
    }
}
