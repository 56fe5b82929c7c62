package com.teamcenter.rac.cme.mrm.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.cme.mrm.helper.ToolsUnitedExternalSearchHelper;

import java.util.List;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

/**
 * Runs the classification search in the external tool catalog: the catalog's web page is opened
 * with the user's login and the search criteria of the classification form, for the DIN 4000 class
 * of the current class. A search for connection partners uses the connection code and class part
 * stored for it instead of the form's criteria.
 */
public class MRMExternalSearchOperation extends AbstractAIFOperation
{
    private final G4MUserAppContext m_context;
    private final boolean m_connectionPartnerSearch;

    public MRMExternalSearchOperation(G4MUserAppContext context, boolean connectionPartnerSearch)
    {
        m_context = context;
        m_connectionPartnerSearch = connectionPartnerSearch;
    }

    @Override
    public void executeOperation() throws Exception
    {
        // Asks for the login when none is stored; null means the catalog address is not set.
        String baseUrl = ToolsUnitedExternalSearchHelper.getTUBasicURLWithLoginCredentials();
        if (baseUrl == null)
        {
            return;
        }
        String searchPart = ToolsUnitedExternalSearchHelper.getGCSExternalTUSearchURLPartWithConnCodeAndClassInfo();
        if (!m_connectionPartnerSearch || searchPart == null)
        {
            List<String> criteria = ToolsUnitedExternalSearchHelper.getExternalSearchCriteriaList(m_context);
            String toolClass = ToolsUnitedExternalSearchHelper.getDIN4000Info(m_context.getICSApplicationObject().getClassId());
            searchPart = ToolsUnitedExternalSearchHelper.EXTERNAL_SEARCH_COMMON_PARAMETER + "[" + String.join(",", criteria) + "],"
                    + "\"ToolClass\":\"" + toolClass + "\"}";
        }
        final String url = baseUrl + searchPart;
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                Program.launch(url);
            }
        });
    }
}
