/*
 * Runs the create-new-business-object command: execute resolves the selected components, makes
 * sure a NewBOModel exists, then launchWizard fills the model from the session and the event
 * parameters and hands a runnable to SWTUIUtilities.asyncExec. The model, the selection and the
 * dialog are held in fields shared with that runnable. The runnable builds the wizard and dialog
 * and reads m_boModel when it runs, not when it is created. After dialog.open() returns, it clears
 * dialog and m_boModel, so the next execute builds a fresh model. launchWizard needs m_boModel to
 * be set first, because initWizardModel uses it without a null check.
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

public class NewBOHandler extends AbstractHandler implements IExecutableExtension {
    protected InterfaceAIFComponent[] selectedCmps;
    protected ISelection m_currentSelection;
    protected String wizardId;
    protected WizardDialog dialog;
    /**
     * Still assigned on every initWizardModel call and passed on to the model.
     */
    @Deprecated
    protected TCSession session;
    protected NewBOModel m_boModel;

    /**
     * the command has been executed, so extract the needed information
     * from the application context.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        if (event == null)
            throw new IllegalArgumentException("Event can't be null");

        // Get the current selection, using the 'selection' parameter
        boolean selectionFound = false;
        // The parameter counts only when it holds an InterfaceAIFComponent[]; any other value
        // falls back to the workbench selection below.
        if ((event.getParameters() != null) && event.getParameters().containsKey("selection")) {
            Object selection = event.getParameters().get("selection");
            if (selection instanceof InterfaceAIFComponent[]) {
                selectedCmps = (InterfaceAIFComponent[]) selection;
                m_currentSelection = new StructuredSelection(selectedCmps);
                selectionFound = true;
            }
        }

        // If not found, get the current selection from workbench selection
        if (!selectionFound) {
            m_currentSelection = HandlerUtil.getCurrentSelection(event);
            selectedCmps = SelectionHelper.getTargetComponents(m_currentSelection);
        }

        // get business object wizard model
        // run wizard
        m_boModel = getBOModel();

        launchWizard(event);

        return null;

    }

    /**
     * Reads no configuration, so wizardId stays as it is and getWizard falls back to its default
     * id unless something else sets it.
     */
    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
    }

    /**
     * Get Business Object Wizard Model
     * 
     * @return BO Wizard Model
     */
    protected NewBOModel getBOModel() {

        // Created lazily and reused across calls until the dialog runnable clears it after the
        // wizard closes.
        if (m_boModel == null) {
            m_boModel = new NewBOModel(this);
        }

        return m_boModel;
    }

    /**
     * Get the wizard instance, or null if it was not found.
     * 
     * @return Wizard the wizard
     */
    public Wizard getWizard() {
        // An empty or missing id is replaced by the default wizard id, and the change is stored in
        // the field, so the fallback in the dialog runnable uses the same id.
        if (wizardId == null || wizardId.length() == 0)
            wizardId = "com.teamcenter.rac.ui.commands.create.bo.NewBOWizard";

        return WizardExtensionHelper.getWizard(wizardId);
    }

    /** get the wizard title
     *	@return String title of the wizard
     */
    public String getWizardTitle() {
        String wizardTitle = Messages.getString("wizard.TITLE");
        return wizardTitle;
    }

    public void launchWizard() {
        // Without an event, only the stored selection reaches the model: no revision flag,
        // relation settings or default object type.
        launchWizard(null);
    }

    public void launchWizard(final ExecutionEvent event) {
        String objectType = "";

        // set model states based on selection etc
        // initialize data.
        initWizardModel(event);

        if (event != null) {
            // Map.get gives null when "objectType" is absent, so the wizard's default type is null
            // in that case.
            objectType = (String) event.getParameters().get("objectType");
        }

        //  get the active shell to create the dialog
        Shell shell = ((IShellProvider) AIFUtility.getActiveDesktop()).getShell();

        // With no desktop shell, nothing is scheduled, although the model has already been
        // initialised.
        if (shell != null) {
            SWTUIUtilities.asyncExec((Runnable)new CreateNewBOSWTDialog(shell, objectType));
        }
    }

    protected void initWizardModel(ExecutionEvent event) {
        boolean revisionFlag = false;
        String pasteRelation = null;

        // get session
        ISessionService sessionService = (ISessionService) OSGIUtil.getService(RACUICommandsActivator.getDefault(), ISessionService.class.getName());

        // Any failure to get the session through the service falls back to the default session.
        try {
            session = (TCSession) sessionService.getSession(TCSession.class.getName());
        }
        catch (Exception e) {
            session = (TCSession) AIFUtility.getDefaultSession();
        }

        m_boModel.setSession(session);

        // re-initializes model
        m_boModel.reInitializeTransientData();

        // set the frame
        m_boModel.setFrame(AIFUtility.getActiveDesktop());

        if (event != null) {
            if (event.getParameters().containsKey("revisionFlag")) {
                // The value must be a Boolean; a missing key leaves the flag false.
                revisionFlag = ((Boolean) event.getParameters().get("revisionFlag")).booleanValue();
            }
            if (event.getParameters().containsKey("pasteRelation")) {
                pasteRelation = (String) event.getParameters().get("pasteRelation");
                if (pasteRelation != null) {
                    String[] relTypes = null;
                    // For "relA,relB" the first entry, relA, becomes the current relation type and
                    // both are stored as pre-assigned types.
                    relTypes = pasteRelation.split(",");
                    m_boModel.setRelType(relTypes[0]);
                    m_boModel.setPreAssignedRelType(relTypes);
                }
            }

            //  set the target components only if the selection has to be taken care of
            //  outside the command.
            if (event.getParameters().containsKey("parentComponents")) {
                // Explicit parent components take precedence over the command's selection as the
                // target of the new object.
                InterfaceAIFComponent[] comps = (InterfaceAIFComponent[]) event.getParameters().get("parentComponents");
                m_boModel.setTargetArray(comps);
            }
            else {
                m_boModel.setTargetArray(selectedCmps);
            }

            //            	if the call has specified the new relation type, add it in the model
            if (event.getParameters().containsKey("relOtherTypeInfo")) {
                String relOtherTypeInfo = (String) event.getParameters().get("relOtherTypeInfo");
                if (relOtherTypeInfo != null) {
                    // Entries look like "TypeA.relX, TypeB.relY": after trimming, each is split at
                    // its first dot, giving primary types [TypeA, TypeB] and relations [relX,
                    // relY] at matching indexes; an entry without a dot makes substring throw.
                    String[] typeinfoss = relOtherTypeInfo.split(",");
                    List<String> primaryList = new ArrayList();
                    List<String> allRelationList = new ArrayList();
                    for (String subType : typeinfoss) {
                        subType = subType.trim();
                        int index = subType.indexOf(".");
                        primaryList.add(subType.substring(0, index));
                        allRelationList.add(subType.substring(index + 1, subType.length()));
                    }
                    m_boModel.setPreAssignedRelTypesForAllSubTypes(primaryList, allRelationList);
                }
            }
            else
                m_boModel.setAllowUserToSelectRelation(useDefaultRelations());
        }
        else
            m_boModel.setTargetArray(selectedCmps);

        m_boModel.setRevisionFlag(revisionFlag);

        //  get the active shell to create the dialog
        Shell shell = ((IShellProvider) AIFUtility.getActiveDesktop()).getShell();

        m_boModel.setShell(shell);

        m_boModel.setCurrentSelection(m_currentSelection);
    }

    // Derived classes that want to create specific relationships instead of
    // letting the user select the relation can override this method to
    // return false.
    protected boolean useDefaultRelations() {
        return true;
    }

    /**
     * Hook for restoring stored dialog settings after the dialog is created and before it opens.
     */
    protected void readDisplayParameters(NewBOWizard wizard, WizardDialog dialog) {
        wizard.retrievePersistedDialogSettings(dialog);
    }

    private class CreateNewBOSWTDialog implements Runnable {
        private final Shell m_shell;
        private final String m_type;

        private CreateNewBOSWTDialog(Shell paramShell, String type) {
            m_shell = paramShell;
            m_type = type;
        }

        public void run() {
            NewBOWizard wizard = (NewBOWizard) getWizard();

            // When the extension lookup returns null, the wizard is built directly with the id
            // that getWizard has just set.
            if (wizard == null)
                wizard = new NewBOWizard(wizardId);

            wizard.setBOModel(m_boModel);
            wizard.setWindowTitle(getWizardTitle());

            wizard.setRevisionFlag(m_boModel.getRevisionFlag());
            wizard.setDefaultType(m_type);

            // The current modal shell is saved so it can be restored once this dialog closes; the
            // new dialog itself is parented to the desktop shell.
            Shell parentShell = UIUtilities.getCurrentModalShell();

            dialog = new BaseExternalWizardDialog(m_shell, wizard);
            dialog.create();

            // read parameters
            readDisplayParameters(wizard, dialog);
            wizard.setWizardDialog(dialog);
            // The dialog's shell is registered as the current modal shell while it is open.
            UIUtilities.setCurrentModalShell(dialog.getShell());
            dialog.open();
            // Clearing the model here makes the next execute create a new one through getBOModel,
            // so no state carries over from this wizard.
            dialog = null;
            m_boModel = null;

            // reset
            UIUtilities.setCurrentModalShell(parentShell);
        }
    }

}
