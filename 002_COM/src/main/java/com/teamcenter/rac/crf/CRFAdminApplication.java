package com.teamcenter.rac.crf;

import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;

import javax.swing.JPanel;

/**
 * The report builder administration: the report definitions of the server beside the selected definition's data
 * (CRFAdminApplicationPanel); its registry (crf.properties) names its panel and the actions and commands its menus run
 * (new report definition, property sets, refresh).
 */
public class CRFAdminApplication extends AbstractCRFAdminApplication implements IAspectService, IAspectUIService
{
    public static final String APPLICATION_ID = "com.teamcenter.rac.crf.CRFAdminApplication"; //$NON-NLS-1$

    public CRFAdminApplication() throws Exception
    {
        super();
    }

    @Override
    public JPanel getMainPanel()
    {
        return getApplicationPanel();
    }

    @Override
    public void refresh()
    {
        ((CRFAdminApplicationPanel) getApplicationPanel()).refresh();
    }
}
