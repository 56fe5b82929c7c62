/*
 * Starts a baseline command for one selected item revision or BOM line, after checking preferences
 * and the revision. run finds the product revision: either the selected revision itself, or the
 * revision of the top line in the selected line's window. It then requires release procedures, an
 * unrestricted item type and an allowed latest release status, plus at least one structure
 * revision when a BOM line was chosen. The command gets a BOM window when structure revisions
 * exist, and the raw selection otherwise. run stores the session, preference service and registry
 * in fields that the check methods read.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class BaselineAction extends AbstractAIFAction{

	/**
	 * reg, session and prefService are filled in by run. The check methods read reg and
	 * prefService, so run must have set them before either method is called.
	 */
	private Registry reg;
    private TCSession session;
    private TCPreferenceService prefService;
    /**
     * These hold the same preference names that run and checkIRWorkInProgress read as string
     * literals.
     */
    protected final static String BLPROCEDURESPREFERENCE = "Baseline_release_procedures";
    protected final static String BLVALIDSTATUSES = "Baseline_allowed_baserev_statuses";

    public BaselineAction(AbstractAIFApplication application, Frame parent, String action)
    {
        super(application, parent, action);
    }

    public BaselineAction(AbstractAIFUIApplication application, String action)
    {
        super(application, action);
    }

    public void run()
    {
        try
        {
            AIFComponentContext aaifcomponentcontext[] = getTargetContexts();
            InterfaceAIFComponent aifcomps[] = new InterfaceAIFComponent[aaifcomponentcontext.length];
            for(int i = 0; i < aaifcomponentcontext.length; i++)
                aifcomps[i] = aaifcomponentcontext[i].getComponent();

            session = (TCSession)application.getSession();
            prefService = session.getPreferenceService();
            reg = Registry.getRegistry(this);
            // If no baseline release procedure is configured, the action stops before it looks at
            // the selection.
            String releaseProcedures[] = prefService.getStringArray(0, "Baseline_release_procedures");
            if(releaseProcedures == null || releaseProcedures.length == 0)
            {
                MessageBox.post(reg.getString("noBaselineProceduresPrefFound.MESSAGE"), reg.getString("BaselineAction.TITLE"), 1);
                return;
            }
            String commandKey = getCommandKey();
            TCComponent baseviewrevision = null;
            // Because of operator precedence, this rejects any count other than one. It also
            // rejects a single component that is neither an item revision nor a BOM line.
            if(aifcomps == null || aifcomps.length != 1 || !(aifcomps[0] instanceof TCComponentItemRevision) && !(aifcomps[0] instanceof TCComponentBOMLine))
            {
                MessageBox.post(reg.getString("selectItemRevision.MESSAGE"), reg.getString("BaselineAction.TITLE"), 1);
                return;
            }
            // For a BOM line, the baseline target is its whole window rather than the line itself.
            // A non-null baseviewrevision marks this BOM-line path in the steps below.
            if(aifcomps[0] instanceof TCComponentBOMLine)
            {
                TCComponentBOMLine compBOM = (TCComponentBOMLine)aifcomps[0];
                TCComponentBOMWindow twindow = compBOM.window();
                baseviewrevision = twindow;
            }
            TCComponentItemRevision prodItemRev = null;
            if(baseviewrevision == null)
            {
                prodItemRev = (TCComponentItemRevision)aifcomps[0];
            } else
            {
                TCComponentBOMWindow topWindow = (TCComponentBOMWindow)baseviewrevision;
                TCComponentBOMLine topLine = topWindow.getTopBOMLine();
                prodItemRev = topLine.getItemRevision();
            }
            TCComponent availRevs[] = null;
            AbstractAIFCommand abstractaifcommand1 = null;
            TCComponent bomviewrevision[] = (TCComponent[])null;
            // The references in structure_revisions decide below whether a window is built and
            // what the command receives.
            TCProperty component = prodItemRev.getTCProperty("structure_revisions");
            bomviewrevision = component.getReferenceValueArray();
            // Only the BOM-line path requires a structure revision. A plain item revision without
            // one still goes on, and the command then gets the selection array.
            if(baseviewrevision != null && bomviewrevision.length == 0)
            {
                MessageBox.post(reg.getString("noBOMViewRevision.MESSAGE"), reg.getString("BaselineAction.TITLE"), 1);
                return;
            }
            // Each check posts its own message before it returns false, so run just returns here.
            boolean validType = isValidBaselineItemType(prodItemRev);
            if(!validType)
            {
                return;
            }
            if(!checkIRWorkInProgress(prodItemRev))
            {
                return;
            }
            // A selected item revision that has structure gets a new BOM window under the default
            // revision rule, with that revision as its top line. This way the command receives a
            // window on both paths.
            if(baseviewrevision == null && bomviewrevision.length > 0)
            {
                TCComponentRevisionRule ruleRev = null;
                if(ruleRev == null)
                {
                    TCComponentRevisionRuleType rrtype = (TCComponentRevisionRuleType)session.getTypeComponent("RevisionRule");
                    ruleRev = rrtype.getDefaultRule();
                }
                TCComponentBOMWindowType bomwtype = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow bomwin = bomwtype.create(ruleRev);
                bomwin.setWindowTopLine(null, prodItemRev, null, null);
                baseviewrevision = bomwin;
            }
            // The command arguments depend on the path: parent, window and session when structure
            // revisions exist, and otherwise parent, the component array and session.
            if(bomviewrevision.length > 0)
                abstractaifcommand1 = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    parent, baseviewrevision, (TCSession)application.getSession()
                });
            else
                abstractaifcommand1 = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    parent, aifcomps, (TCSession)application.getSession()
                });
            abstractaifcommand1.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(parent, exception);
        }
    }

    /**
     * Allows a revision with no release status. Otherwise it allows the revision only if its last
     * status matches an allowed entry by internal name or display value. For example, statuses [A,
     * B] pass with allowed [B] and fail with allowed [A]. A null or empty allowed list rejects any
     * revision that has a status.
     */
    private boolean checkIRWorkInProgress(TCComponentItemRevision prodItemRev)
    {
        boolean allowed = false;
        TCComponent comps[] = null;
        String relStat = null;
        try
        {
            String validStatus[] = prefService.getStringArray(0, "Baseline_allowed_baserev_statuses");
            TCProperty compRelStatus = prodItemRev.getTCProperty("release_status_list");
            comps = compRelStatus.getReferenceValueArray();
            String targetStat = null;
            String Display = null;
            if(comps == null || comps.length < 1)
                allowed = true;
            else
                if(comps != null)
                {
                    // Only the last entry of release_status_list is compared; earlier statuses
                    // play no part.
                    int sz = comps.length - 1;
                    targetStat = comps[sz].getTCProperty("name").getPropertyValue().toString();
                    Display = comps[sz].getTCProperty("name").getUIFValue();
                    if(validStatus != null && validStatus.length > 0)
                    {
                        String as1[] = validStatus;
                        int statusCount = validStatus.length;
                        for(int i = 0; i < statusCount; i++)
                        {
                            String val = as1[i];
                            if(targetStat.equals(val) || Display.equals(val))
                            {
                                allowed = true;
                                break;
                            }
                        }

                    }
                }
        }
        catch(TCException tcexception)
        {
            // On a lookup error, the exception is shown and false is returned without the
            // release-status message.
            MessageBox.post(tcexception);
            return allowed;
        }
        if(!allowed)
        {
            MessageBox.post(reg.getString("releasedItemRev.MESSAGE"), reg.getString("BaselineAction.TITLE"), 1);
        } else
        {
            allowed = true;
        }
        return allowed;
    }

    /**
     * Returns false for a null revision, or for one whose item's type name or display type equals
     * any entry of the restricted-types preference, in which case it posts a message. A lookup
     * error is shown and also gives false. It depends on run having set prefService first.
     */
    public boolean isValidBaselineItemType(TCComponentItemRevision itemrev)
    {
        boolean valid = true;
        if(itemrev == null)
            return false;
        try
        {
            String restrictedTypes[] = prefService.getStringArray(4, "Baseline_restricted_item_types");
            String restrictedType = itemrev.getItem().getType();
            String displayType = itemrev.getItem().getDisplayType();
            if(restrictedTypes != null)
            {
                String as[] = restrictedTypes;
                int typeCount = restrictedTypes.length;
                for(int i = 0; i < typeCount; i++)
                {
                    String value = as[i];
                    // The loop does not stop at a match, but a single match is enough to keep the
                    // result false.
                    if(restrictedType.equals(value) || displayType.equals(value))
                        valid = false;
                }

            }
            if(!valid)
                MessageBox.post(reg.getString("baselineRestrictedItemType.MESSAGE"), reg.getString("BaselineAction.TITLE"), 1);
        }
        catch(TCException tcexception)
        {
            MessageBox.post(tcexception);
            valid = false;
        }
        return valid;
    }
}
