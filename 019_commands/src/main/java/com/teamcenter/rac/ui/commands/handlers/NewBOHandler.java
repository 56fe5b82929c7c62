/*
 * Drives creation of a new business object. execute works out the target components from the
 * event's "selection" parameter or the workbench selection and obtains the shared NewBOModel.
 * launchWizard then fills the model from the session and any event parameters, and queues the
 * wizard dialog on the SWT thread. Subclasses change the result by setting wizardId before calling
 * execute and by overriding getWizardTitle or useDefaultRelations. The model and dialog live in
 * fields shared with the queued runnable, which clears both once the dialog closes.
 */
package com.teamcenter.rac.ui.commands.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.create.bo.NewBOModel;
import com.teamcenter.rac.ui.commands.create.bo.NewBOWizard;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardDialog;
import com.teamcenter.rac.util.wizard.extension.WizardExtensionHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for "Create" command.
 *
 */
public class NewBOHandler extends AbstractHandler implements IExecutableExtension
{
    /** The selected cmps. */
    protected InterfaceAIFComponent[] selectedCmps;

    /** The m_current selection. */
    protected ISelection m_currentSelection;

    /** The wizard id. */
    protected String wizardId;

    /** The dialog. */
    protected WizardDialog dialog;

    /** The session. */
    @Deprecated
    protected TCSession session;

    /** The m_bo model. */
    protected NewBOModel m_boModel;

    @Override
    public Object execute(ExecutionEvent p_event) throws ExecutionException
    {
        if( p_event == null )
        {throw new IllegalArgumentException("Event can't be null");}
        // Only an InterfaceAIFComponent[] under the "selection" key counts as explicit targets;
        // any other value falls back to the workbench selection.
        boolean targetsSet = false;
        if (p_event.getParameters() != null)
        {
            if( p_event.getParameters().containsKey("selection") )
            {
                Object selectedComponent = p_event.getParameters().get("selection");
                if( selectedComponent instanceof InterfaceAIFComponent[] )
                {
                    selectedCmps = (InterfaceAIFComponent[]) selectedComponent;
                    targetsSet = true;
                    // Wraps the explicit targets in a selection so the model sees the same objects
                    // whichever way they arrived.
                    m_currentSelection = new StructuredSelection(selectedCmps);

                }
            }
        }
        if (!targetsSet)
        {
            m_currentSelection = HandlerUtil.getCurrentSelection(p_event);
            selectedCmps = SelectionHelper.getTargetComponents(m_currentSelection);
        }
        // Must run before launchWizard, because initWizardModel writes straight into m_boModel.
        m_boModel = getBOModel();
        launchWizard(p_event);
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.core.runtime.IExecutableExtension#setInitializationData(org.eclipse.core.runtime.IConfigurationElement
     * , java.lang.String, java.lang.Object)
     */
    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
            throws CoreException
    {

    }

    /**
     * Gets the bO model.
     *
     * @return the bO model
     */
    protected NewBOModel getBOModel()
    {
        // Created lazily and kept until the dialog runnable nulls it after the dialog closes, so
        // one model serves a whole execute-to-close cycle.
        if (m_boModel == null)
        {
            m_boModel = new NewBOModel(this);
        }
        return m_boModel;
    }

    /**
     * Gets the wizard.
     *
     * @return the wizard
     */
    public Wizard getWizard()
    {
        // An unset or empty wizardId falls back to the generic NewBOWizard id. That choice is
        // stored back into wizardId, which the runnable also uses when the lookup finds no wizard.
        if (this.wizardId == null || this.wizardId.length() == 0)
        {
            wizardId = "com.teamcenter.rac.ui.commands.create.bo.NewBOWizard";
        }
        return WizardExtensionHelper.getWizard(wizardId);
    }

    /**
     * Gets the wizard title.
     *
     * @return the wizard title
     */
    public String getWizardTitle()
    {
        return Messages.getString("wizard.TITLE");
    }

    /**
     * Launch wizard.
     */
    public void launchWizard()
    {
        // Runs with no event, so the model gets only the stored selectedCmps as targets, a false
        // revision flag and an empty default type; m_boModel must already be set.
        launchWizard(null);
    }

    /**
     * Launch wizard.
     *
     * @param p_event
     *            the p_event
     */
    public void launchWizard(ExecutionEvent p_event)
    {
        // Stays empty when there is no event; with an event it becomes the "objectType" parameter,
        // or null if that key is absent.
        String objectType = "";
        initWizardModel(p_event);
        if (p_event != null)
        {
             objectType = (String)p_event.getParameters().get("objectType");
        }
        IShellProvider shellProvider = (IShellProvider) AIFUtility.getActiveDesktop();

        Shell shell = shellProvider.getShell();
        // Without a shell no dialog is shown and the command does nothing further.
        if( shell != null ){
            // Queued so the wizard is built and opened on the SWT UI thread after this method
            // returns.
            SWTUIUtilities.asyncExec(new CreateNewBOSWTDialog(shell, objectType));
        }
    }

    /**
     * CreateNewBOSWTDialog class.
     *
     */
    private class CreateNewBOSWTDialog implements Runnable {
        private final Shell m_shell;
        private final String m_type;

        private CreateNewBOSWTDialog(Shell p_shell, String p_type) {
            m_shell = p_shell;
            m_type = p_type;
        }

        @Override
        public void run() {
            // The wizard found by id must be a NewBOWizard; if the lookup returns null, a
            // NewBOWizard is constructed directly with the same id.
            NewBOWizard wizard = (NewBOWizard) getWizard();
            if ( wizard == null ){
                wizard = new NewBOWizard( wizardId );
            }

            wizard.setBOModel(m_boModel);
            wizard.setWindowTitle(getWizardTitle());
            wizard.setRevisionFlag(m_boModel.getRevisionFlag());
            wizard.setDefaultType(m_type);

            // The previous modal shell is saved so it can be restored once this blocking dialog
            // closes.
            Shell currentModalShell = UIUtilities.getCurrentModalShell();
            dialog = new BaseExternalWizardDialog(m_shell,wizard);
            dialog.create();
            // Persisted bounds are applied after create, so the dialog shell already exists.
            readDisplayParameters(wizard, dialog);
            wizard.setWizardDialog(dialog);
            UIUtilities.setCurrentModalShell(dialog.getShell());
            dialog.open();
            // open blocks until the dialog closes; clearing the dialog and the model afterwards
            // makes the next execute start from a fresh NewBOModel.
            dialog = null;
            m_boModel = null;
            UIUtilities.setCurrentModalShell(currentModalShell);
        }
    }

    /**
     * Intialize NewBOModel.
     *
     * @param p_event
     *            the p_event
     */
    protected void initWizardModel(ExecutionEvent p_event)
    {
        boolean isRevs = false;
        String relType = null;
        ISessionService iSessionService = (ISessionService) OSGIUtil.getService(RACUICommandsActivator.getDefault(), ISessionService.class
                .getName());

        // The session comes from the OSGi session service; any exception there falls back to the
        // default AIF session.
        try
        {
            session = (TCSession) iSessionService.getSession(TCSession.class.getName());

        }
        catch (Exception er)
        {
            session = (TCSession) AIFUtility.getDefaultSession();
        }
        m_boModel.setSession(session);
        m_boModel.reInitializeTransientData();
        m_boModel.setFrame(AIFUtility.getActiveDesktop());

        if (p_event != null)
        {
            if (p_event.getParameters().containsKey("revisionFlag"))
            {
                Object ob = p_event.getParameters().get("revisionFlag");
                isRevs = ((Boolean) ob).booleanValue();
            }
            if (p_event.getParameters().containsKey("pasteRelation"))
            {
                relType = (String) p_event.getParameters().get("pasteRelation");
                if (relType != null)
                {
                  String[] preAssignedRelType = null;
                  // A comma-separated list: for "A,B" the relation type becomes "A" and the whole
                  // array ["A","B"] is kept as the pre-assigned choices.
                  preAssignedRelType = relType.split(",");
                  m_boModel.setRelType(preAssignedRelType[0]);
                  m_boModel.setPreAssignedRelType(preAssignedRelType);

                }
            }
            // Explicit "parentComponents" take precedence over the selection-derived targets.
            if (p_event.getParameters().containsKey("parentComponents"))
            {
                InterfaceAIFComponent[] parentComponents = (InterfaceAIFComponent[]) p_event.getParameters().get("parentComponents");
                m_boModel.setTargetArray(parentComponents);
            }
            else
            {
                m_boModel.setTargetArray(selectedCmps);
            }

            if (p_event.getParameters().containsKey("relOtherTypeInfo"))
            {
                String relOtherTypeInfo = (String) p_event.getParameters().get("relOtherTypeInfo");
                if (relOtherTypeInfo != null)
                {
                    // Each comma-separated entry has the form relation.subtype; it is trimmed,
                    // then split at its first dot. For example " R1.S1, R2.S2" yields relations
                    // [R1, R2] and subtypes [S1, S2], so every entry needs a dot.
                    String[] arrRelTypeInfo = relOtherTypeInfo.split(",");
                    List<String> lstRelTypes = new ArrayList<String>();
                    List<String> lstSubTypes = new ArrayList<String>();
                    for (String relTypeInfo : arrRelTypeInfo)
                    {
                        relTypeInfo = relTypeInfo.trim();
                        int index =  relTypeInfo.indexOf(".");
                        lstRelTypes.add(relTypeInfo.substring(0, index));
                        lstSubTypes.add(relTypeInfo.substring(index + 1, relTypeInfo.length()));
                    }
                    m_boModel.setPreAssignedRelTypesForAllSubTypes(lstRelTypes,lstSubTypes);
                }
            }
            else
            {
                // Only when no relation-per-subtype info is given does useDefaultRelations decide
                // whether the user may pick a relation.
                m_boModel.setAllowUserToSelectRelation(useDefaultRelations());
            }
        }
        else
        {
            m_boModel.setTargetArray(selectedCmps);
        }

        // Applied on every path, so a missing flag resets the model to false.
        m_boModel.setRevisionFlag(isRevs);

        IShellProvider shellProvider = (IShellProvider) AIFUtility.getActiveDesktop();

        Shell shell = shellProvider.getShell();

        m_boModel.setShell(shell);
        m_boModel.setCurrentSelection(m_currentSelection);

    }

    /**
     * Determines if the extending classes of NewBOHandler should be able to show default relations.
     *
     * This method allows the extending classes to override the result.
     *
     * @return true, if handler using the default relations
     */
    protected boolean useDefaultRelations() {
        return true;
    }

    /**
     * Read persisted dialog parameters (location and size).
     *
     * @param wizard
     *            the wizard
     * @param dialog
     *            the dialog
     */
    protected void readDisplayParameters(NewBOWizard wizard, WizardDialog dialog)
    {

        // Delegates to the wizard, which restores its own persisted location and size on the
        // created dialog.
        wizard.retrievePersistedDialogSettings(dialog);

    }

}
