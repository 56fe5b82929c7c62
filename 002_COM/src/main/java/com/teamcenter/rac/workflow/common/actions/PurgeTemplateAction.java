package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;

/**
 * Action that purges obsolete task templates.
 */
public class PurgeTemplateAction extends AbstractAIFAction
{
    /**
     * Ctor.
     * 
     * @param application
     *            the <code>AIFApplication</code> invoking this action.
     * @param cmdKey
     *            the translator registry command key for the action.
     */
    public PurgeTemplateAction(AbstractAIFUIApplication application, String cmdKey)
    {
        super(application, cmdKey);
    }

    /**
     * Purge the obsolete templates of the "EPMTaskTemplate" type.
     */
    public void run()
    {
        //
        // Make sure we have a ProcessDesigner
        //
        if (!(application instanceof IProcessDesignerApplication))
            return;

        // Failures are shown modally over parent instead of propagating to the caller.
        try
        {
            TCSession session = (TCSession) application.getSession();
            // The session must be a TCSession, and only templates of the EPMTaskTemplate type are
            // purged; its type component is looked up by name on every run.
            TCComponentTaskTemplateType.purgeObsoleteTemplates(session
                    .getTypeComponent("EPMTaskTemplate"));
        }
        catch (Exception ex)
        {
            MessageBox msgBox = new MessageBox(parent, ex);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }

}
