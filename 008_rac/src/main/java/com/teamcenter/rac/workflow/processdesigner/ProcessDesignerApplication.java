package com.teamcenter.rac.workflow.processdesigner;

import com.teamcenter.rac.common.AbstractTCAdminApplication;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;

import javax.swing.JPanel;

/**
 * The workflow designer: the process templates of the server, each shown as its task tree, the selected task's
 * properties and its flow (ProcessDesignerApplicationPanel); its registry (processdesigner.properties) names its panel
 * and the actions and commands its menus run (template export and import, browse and edit). The mode (browse, edit)
 * is its panel's.
 */
public class ProcessDesignerApplication extends AbstractTCAdminApplication implements IProcessDesignerApplication, IAspectService, IAspectUIService
{
    public static final String APPLICATION_ID = "com.teamcenter.rac.workflow.processdesigner.ProcessDesignerApplication"; //$NON-NLS-1$

    public ProcessDesignerApplication() throws Exception
    {
        super();
    }

    /** The name its privilege is checked by (the flow view checks the same). */
    @Override
    public String getApplicationName()
    {
        return "Workflow_Designer"; //$NON-NLS-1$
    }

    @Override
    public void setMode(int mode)
    {
        ((AbstractProcessApplicationPanel) getApplicationPanel()).setMode(mode);
    }

    @Override
    public JPanel getMainPanel()
    {
        return getApplicationPanel();
    }
}
