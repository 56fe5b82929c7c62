package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * This is the basic command to invoke other audit or validation command.
 */
public class AuditAction extends AbstractAIFAction {

    /**
     * comps and comp are set in run and read by auditRun and viewAuditFileRun, so those two are
     * only valid after run has filled them.
     */
    private AbstractAIFUIApplication    currentApplication;
    private String                      actionName;
    private TCComponent               comp;
    private InterfaceAIFComponent[] comps;
    /**
     * BOM line property whose component replaces the line in the structure applications listed in
     * run.
     */
    public static final String OCCURRENCE_KEY = "bl_real_occurrence";
    public static final String BOMVIEWREVISION_KEY = "bl_bomview_rev";
    
    /**
     * Construct an AuditAction without settings for the frame.
     * @param app         the application in which this action is to be run
     * @param actionName  the name of the action
     */
    public AuditAction(AbstractAIFUIApplication app, String actionName)
    {
        super(app, actionName);
        currentApplication = app;
        this.actionName = actionName;
    }

    /**
     * Construct an AuditAction with settings for the frame.
     *
     * @param app         the application in which this action is to be run
     * @param frame       the existing frame in which this dialog is
     *                    to be rooted
     * @param actionName  the name of the action
     *
     */
    public AuditAction(AbstractAIFUIApplication app, Frame frame, String actionName)
    {
        super(app, frame, actionName);
        this.currentApplication = app;
        this.actionName = actionName;
    }

    /**
     * Invokes the file or browser audit manager command.
     * BOM and configuration lines are replaced by their underlying
     * component before the command is executed.
     * If no single target is selected, an error message is presented
     */
    @Override
    public void run()
    {
        comps = application.getTargetComponents();
        boolean auditManagerCommand = false;
        
        // if this is invoked from auditManagerAction, then zero or one target is allowed
        // else force one target.
        if ( actionName.equals("auditManagerAction"))
        {
            auditManagerCommand = true;
        }
        
        // auditManagerAction accepts no selection or exactly one; every other action name requires
        // exactly one. A non-null empty array fails both checks.
        boolean validTargets;
        if ( auditManagerCommand )
        {
            validTargets = comps == null || comps.length == 1;
        }
        else
        {
            validTargets = comps != null && comps.length == 1;
        }
        
        // give an error if the number of targets is not allowed
        if ( !validTargets )
        {
            MessageBox messageBox = new MessageBox(registry.getString("selectOneObjectMessage"), registry.getString("actionWarning.TITLE"), 4);
            messageBox.setModal(true);
            messageBox.setVisible(true);
            return;
        }
    
        // get the whole component
        if ( comps != null )
        {
            TCComponent baseComponent;
            
            baseComponent = (TCComponent)comps[0];
            
            try
            {
                // if we have a component from PSE, get it's underlying component
                if ( baseComponent instanceof TCComponentGDELine )
                {
                    // A GDE line is replaced by the component in its bl_line_object property.
                    comp = (( TCComponentGDELine)baseComponent).getRelatedComponent("bl_line_object");
                }
                else if ( baseComponent instanceof TCComponentBOMLine )
                {
                    
                    // use the underlying component
                    String appId = currentApplication.getApplicationId();
                    // When the application id is null, the perspective's legacy id is used for the
                    // comparison below.
                    if(appId == null)
                    {
                        appId = currentApplication.getPerspectiveDef().getLegacyAppId();
                    }
                    // In these three applications the line is resolved to its occurrence, not its
                    // item revision.
                    if ( appId.equals( "com.teamcenter.rac.pse.PSEApplication")
                            || appId.equals("com.teamcenter.rac.cme.mpp.MPPApplication") 
                            || appId.equals("com.teamcenter.rac.cme.cc.CCApplication" ) )
                    {
                        comp = (( TCComponentBOMLine)baseComponent).getTCProperty(AuditAction.OCCURRENCE_KEY).getTCComponent();
                    }
                    // other applications use the underlying item revision
                    else
                    {
                        comp = (( TCComponentBOMLine)baseComponent).getItemRevision();
                    }
                }
                else if ( baseComponent instanceof TCComponentCfgAttachmentLine )
                {
                    comp = (( TCComponentCfgAttachmentLine)baseComponent).getUnderlyingComponent();
                }
                else
                {
                    comp = baseComponent;
                }
            }
            catch(Exception exception)
            {
               // A failed conversion stops the action before any command is created.
               MessageBox.post(parent, exception);
               return;
            }
        }
        
    
        // if this is the AuditAction, then run auditRun, 
        if ( actionName.equals("auditManagerAction") || actionName.equals("auditRMBManagerAction"))
        {
            // The right-mouse-button variant shares auditRun, but it has already passed the
            // exactly-one check, so comps is never null for it.
            auditRun();
        }
        else
        {
            // if this is the ViewAuditFileAction, then run viewAuditFileRun,
            if ( actionName.equals( "auditFileAction")|| actionName.equals( "viewHTMLReportAction") )
            {
                // These commands receive the resolved component comp, not the raw selection.
                viewAuditFileRun();
            }
            // for other commands, run it directly
            else
            {
                try
                {
                    String classKey = getCommandKey();
                    AbstractAIFCommand auditDialog =
                        (AbstractAIFCommand) registry.newInstanceFor(classKey, new Object[] { parent, comps });
                    auditDialog.executeModal();
                }
                catch(Exception exception)
                {
                    MessageBox.post(parent, exception);
                }
            }
        }
        
    }
    
    
    /**
     * Invokes the audit manager for the command.
     */
    private void auditRun()
    {
        try
        {
            String classKey = getCommandKey();
            AbstractAIFCommand auditDialog = null;
            
            // without a selected component, pass the session
            if ( comps == null )
            {
                //Get session
                TCSession session = (TCSession)currentApplication.getSession();
                auditDialog = 
                    (AbstractAIFCommand) registry.newInstanceFor(classKey, new Object[] { session, parent, currentApplication});
            }
            else
            {
                // The resolved component is wrapped in a one-element array for the command.
                TCComponent tcComp[] = new TCComponent[] {comp};
                auditDialog = 
                    (AbstractAIFCommand) registry.newInstanceFor(classKey, new Object[] { tcComp, parent, currentApplication});
            }
            // A null command produces a warning instead of a NullPointerException.
            if(auditDialog == null)
            {
                MessageBox messageBox = new MessageBox(registry.getString("noPerformCommandMessage"), registry.getString("actionWarning.TITLE"), 4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
            }
            else
            {
                // Unlike the other commands in this action, the audit manager runs modeless.
                auditDialog.executeModeless();
            }
        }
        catch(Exception exception)
        {
            MessageBox.post(parent, exception);
        }
    }
    
    
    /**
     * Invokes the file or browser viewAuditFile command
     */
    private void viewAuditFileRun()
    {
        try
        {
            String classKey = getCommandKey();
            // comp is the resolved component from run; viewAuditFileRun is only reached for
            // actions that require exactly one target.
            AbstractAIFCommand viewAuditFileDialog = (AbstractAIFCommand) registry.newInstanceFor(classKey, new Object[] { parent, comp});
            if(viewAuditFileDialog == null)
            {
                MessageBox messageBox = new MessageBox(registry.getString("noPerformCommandMessage"), registry.getString("actionWarning.TITLE"), 4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
            }
            else
            {
                viewAuditFileDialog.executeModal();
            }
        }
        catch(TCException tcException)
        {
            new MessageBox(tcException).setVisible(true);
        }
        catch(Exception exception)
        {
            new MessageBox(exception).setVisible(true);
        }
    }

}
