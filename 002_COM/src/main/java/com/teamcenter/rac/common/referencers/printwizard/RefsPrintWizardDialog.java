package com.teamcenter.rac.common.referencers.printwizard;

import java.awt.BorderLayout;
import java.awt.Frame;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.Registry;

/**
 * The print wizard of the referencers (where used / where referenced report) of an object: it
 * hosts the wizard panel and keeps the settings the report starts from (the function mode, the
 * depth, the where-referenced preference and POM-only flag, the chosen revision rule and the
 * where-used display property and type filter). Created by name from the referencers views.
 */
public class RefsPrintWizardDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final TCComponent target;
    private final int functionMode;
    private final int depth;
    private final String whereRefPref;
    private final int selectedRuleIndex;
    private final TCComponent revisionRule;
    private final String whereUsedProperty;
    private final boolean whereRefPOMOnly;
    private final RefsPrintWizardPanel wizardPanel;

    public RefsPrintWizardDialog(Frame parent, TCComponent target, int functionMode, int depth, String whereRefPref,
            int selectedRuleIndex, TCComponent revisionRule, String whereUsedProperty, String whereUsedFilterType,
            boolean filterAtAllLevels, boolean filterIncludesSubtypes, boolean whereRefPOMOnly)
    {
        super(parent, true);
        this.target = target;
        this.functionMode = functionMode;
        this.depth = depth;
        this.whereRefPref = whereRefPref;
        this.selectedRuleIndex = selectedRuleIndex;
        this.revisionRule = revisionRule;
        this.whereUsedProperty = whereUsedProperty;
        this.whereRefPOMOnly = whereRefPOMOnly;
        setTitle(Registry.getRegistry(this).getString("refsPrintWizard.TITLE", "Print Referencers Report")
                + " - " + target);
        wizardPanel = new RefsPrintWizardPanel(parent, target, this, revisionRule, whereUsedProperty,
                whereUsedFilterType == null ? "" : whereUsedFilterType, filterAtAllLevels, filterIncludesSubtypes);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(wizardPanel, BorderLayout.CENTER);
        pack();
        centerToScreen();
    }

    public TCComponent getTarget()
    {
        return target;
    }

    /** Where used or where referenced (the mode the referencers view was in). */
    public int getFuctionMode()
    {
        return functionMode;
    }

    public int getDepth()
    {
        return depth;
    }

    public String getWhereRefPref()
    {
        return whereRefPref;
    }

    public boolean getWhereRefPOMOnly()
    {
        return whereRefPOMOnly;
    }

    public int getSelectedRuleIndex()
    {
        return selectedRuleIndex;
    }

    public TCComponent getRevisionRule()
    {
        return revisionRule;
    }

    public String getWhereUsedProperty()
    {
        return whereUsedProperty;
    }

    public RefsPrintWizardPanel getWizardPanel()
    {
        return wizardPanel;
    }
}
