/*
 * Opens the variant condition editor for the BOM lines selected in the structure panel. run
 * screens the selection step by step: it must be non-empty, hold no GDE objects, hold only BOM
 * lines that allow structure edits, and not start with the tree's root line. Under absolute
 * occurrence edit mode, every line must also pass the scope and property rules. Settings from the
 * first line's window then pick the legacy dialog or the modular one. checkForBomlineModule
 * supplies the ancestry test used when the session's mode leaves that choice open.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.VariantCondition;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.variants.VariantConditionDialog;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.pse.variants.modularvariants.MVConditionDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

public class VariantConditionAction extends AbstractAIFAction {

    private static final Logger logger = Logger.getLogger(VariantConditionAction.class);

    public VariantConditionAction(AbstractAIFUIApplication application, String key) {
        super(application, key);
    }

    @Override
    public void run() {
        try {
            Registry registry = Registry.getRegistry(this);
            AIFComponentContext[] targetContexts = this.getTargetContexts();
            // A null and an empty selection get the same message, and nothing else runs.
            if ((targetContexts == null) || (targetContexts.length == 0)) {
                MessageBox.post(registry.getString("noObjectsSelected"), registry.getString("error.TITLE"), 1);
                return;
            }

            for (AIFComponentContext context : targetContexts) {
                // Any GDE object anywhere in the selection ends the action before any cast is
                // tried.
                if (context.getComponent() instanceof TCComponentGDELine || context.getComponent() instanceof TCComponentGDE) {
                    MessageBox.post(parent, registry.getString("varCondGDELineAction.ERRORMSG"), registry.getString("varCondGDELineAction.ERROR"), 4);
                    return;
                }
            }

            TCComponentBOMLine[] lines;

            try {
                // The array matches the selection's length. A component that is not a BOM line
                // makes the cast throw, and the catch below reports notABOMLine, so a mixed
                // selection opens no dialog.
                lines = new TCComponentBOMLine[targetContexts.length];

                for (int i = 0; i < targetContexts.length; i++) {
                    lines[i] = (TCComponentBOMLine) targetContexts[i].getComponent();
                    if (lines[i] != null && lines[i] instanceof TCComponentGDELine) {
                        MessageBox.post(registry.getString("notAItemBOMLine"), registry.getString("error.TITLE"), 1);
                        return;
                    }
                    // The edit check runs line by line against the desktop shell. The first line
                    // refused ends the action with no message from this method.
                    if (!(BOMMarkupHelper.allowStructureEdit(AIFUtility.getActiveDesktop().getShell(), lines[i]))) {
                        return;
                    }
                }
            } catch (ClassCastException ccException) {
                MessageBox.post(registry.getString("notABOMLine"), registry.getString("error.TITLE"), 1);
                return;
            }

            // A null component passes the cast above, but only the first entry is tested for null
            // here.
            if (lines[0] == null) {
                MessageBox.post(registry.getString("noObjectsSelected"), registry.getString("error.TITLE"), 1);
                return;
            }

            AbstractAIFUIApplication appClass = (AbstractAIFUIApplication) this.application;

            // This assumes the application panel is a PSE panel. With no current BOM panel the
            // action returns without a message.
            AbstractPSEApplicationPanel appPanel = ((AbstractPSEApplicationPanel) appClass.getApplicationPanel());
            BOMPanel currentBOMPanel = appPanel.getCurrentBOMPanel();
            if (currentBOMPanel == null) {
                return;
            }

            TCComponentBOMLine bomRootLine;

            try {
                bomRootLine = currentBOMPanel.getTreeTable().getRoot();
            } catch (ClassCastException cce) {
                MessageBox.post(registry.getString("notABOMLine"), registry.getString("error.TITLE"), 1);
                return;
            }

            // Only the first selected line is compared with the root, and by identity.
            if (lines[0] == bomRootLine) {
                MessageBox.post(registry.getString("variantConditionDisallowedOnRoot"), registry.getString("error.TITLE"), 1);
                return;
            }

            // The window read from the first line is used for every line that follows.
            TCComponentBOMWindow currentBOMWindow = (TCComponentBOMWindow) lines[0].getRelatedComponent("bl_window");

            if (currentBOMWindow != null && currentBOMWindow.getAbsoccEditMode()) {
                // Each line must be in scope and must pass the edit-context rule for both
                // bl_variant_condition and bl_formula. The first line that fails stops the action.
                for (TCComponentBOMLine line : lines) {
                    if (!line.isBomlineInScopeForAbsoccContext()) {
                        MessageBox.post(registry.getString("absoccBomlineOutOfScope.MESSAGE"), registry.getString("absoccBomlineOutOfScope.TITLE"), 1);
                        return;
                    }
                    if (!(line.propertyPassedAbsoccEditContextRule("bl_variant_condition") && line.propertyPassedAbsoccEditContextRule("bl_formula"))) {
                        MessageBox.post(registry.getString("absoccVarCondPropertyAlreadyDefinedAtHigherLevel.MESSAGE"),
                                registry.getString("absoccPropertyAlreadyDefinedAtHigherLevel.TITLE"), 1);
                        return;
                    }
                }
            }

            // Whether the first line has a condition tag decides which VariantCondition.create
            // overload runs; its return value is not kept.
            TCComponent varCondTag = lines[0].getRelatedComponent("bl_condition_tag");

            if (varCondTag == null) {
                VariantCondition.create(currentBOMWindow);
            } else {
                VariantCondition.create(varCondTag, currentBOMWindow);
            }
            boolean isLegacyMode = true;
            VariantsMode safeVariantsMode = VariantsMode.getSafeVariantsMode(currentBOMWindow.getSession());
            // Example: in a mode that is neither LEGACY nor MODULAR, with a variant panel showing
            // modular, isLegacyMode is false until checkForBomlineModule finds a line with no
            // module ancestor. If that check throws, the value stays false here, but stays true in
            // the HYBRID branch below, which is reached only when there is no variant panel.
            if (VariantsMode.LEGACY == safeVariantsMode) {
                isLegacyMode = true;
            } else if (VariantsMode.MODULAR == safeVariantsMode) {
                isLegacyMode = false;
            } else if (currentBOMPanel.variantPanel != null) {
                isLegacyMode = currentBOMPanel.variantPanel.isLegacyShown();
                if (!isLegacyMode) {
                    try {
                        isLegacyMode = checkForBomlineModule(lines);
                    } catch (Exception ex) {
                        logger.error(ex.getClass().getName(), ex);
                    }
                }
            } else if (VariantsMode.HYBRID == safeVariantsMode) {
                try {
                    isLegacyMode = checkForBomlineModule(lines);
                } catch (Exception ex) {
                    logger.error(ex.getClass().getName(), ex);
                }
            }
            // Both dialogs get the full line array and the resolved mode, not just the first line.
            if (isLegacyMode) {
                VariantConditionDialog vCF = new VariantConditionDialog(parent, currentBOMPanel.getTreeTable(), currentBOMPanel, lines, safeVariantsMode);
                vCF.run();
            } else {
                MVConditionDialog mvcDialog = new MVConditionDialog(parent, currentBOMPanel, currentBOMPanel.getTreeTable(), lines, safeVariantsMode);
                mvcDialog.run();
            }
            return;
        } catch (TCException e) {
            MessageBox.post(e);
        }

        return;
    }

    /**
     * For each line, climbs from its parent until it finds an ancestor with hasModule or runs out
     * of parents. The first line whose chain ends at null returns true. Example: if L's
     * grandparent has a module, L does not count; if no ancestor of M has one, the result is true.
     * An empty array returns false.
     */
    public boolean checkForBomlineModule(TCComponentBOMLine[] bomLines) throws Exception {
        boolean foundModule = false;
        try {
            TCComponentBOMLine bomLine = null;
            for (TCComponentBOMLine line : bomLines) {
                bomLine = line.parent();
                while ((bomLine != null) && (!bomLine.hasModule())) {
                    bomLine = bomLine.parent();
                }
                if (bomLine == null) {
                    foundModule = true;
                    break;
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
        return foundModule;
    }
}
