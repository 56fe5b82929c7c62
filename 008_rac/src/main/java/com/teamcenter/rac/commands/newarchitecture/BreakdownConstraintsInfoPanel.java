/*
 * Builds one wizard step: a blue heading, a separator and up to five check boxes, stacked with a
 * VerticalLayout. The step holds no logic of its own. The boxes are public fields, so other code
 * reads their selected state directly when the architecture is created. The basedOn box is always
 * created but added to the panel only for a generic object, so for other objects it is never shown
 * and stays unselected.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * The step of the new-architecture wizard that sets how the breakdown may be varied: shared and
 * overlapping named variant expressions, full breakdown, hierarchical variability and, for a
 * generic object, whether it is based on an existing architecture breakdown.
 */
public class BreakdownConstraintsInfoPanel extends com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel
{
    public Frame parentFrame;
    public TCSession session;
    public JCheckBox sharedNVEsCheckBox;
    public JCheckBox overlapNVEsCheckBox;
    public JCheckBox fullBdCheckBox;
    public JCheckBox herarchicalVarCheckBox;
    public JCheckBox basedOnArchCheckBox;

    private final Registry m_registry = Registry.getRegistry(this);

    public BreakdownConstraintsInfoPanel(Frame parentFrame, TCSession session, NewArchitecturePanel wizardPanel,
            boolean isBreakDownElement, boolean isGeneric)
    {
        super(wizardPanel, new VerticalLayout(10, 10, 10, 10, 10));
        this.parentFrame = parentFrame;
        this.session = session;
        JLabel infoLabel = new JLabel(m_registry.getString("breakdownConstraints.LABEL"));
        infoLabel.setForeground(Color.BLUE);
        sharedNVEsCheckBox = new JCheckBox(m_registry.getString("sharedNVEs"));
        overlapNVEsCheckBox = new JCheckBox(m_registry.getString("overlapNVEs"));
        fullBdCheckBox = new JCheckBox(m_registry.getString("fullBreakdown"));
        herarchicalVarCheckBox = new JCheckBox(m_registry.getString("hierarchicalVariability"));
        // It is built even when it is not added below, so code that reads this field never meets
        // null; it then reports false.
        basedOnArchCheckBox = new JCheckBox(m_registry.getString("basedOnArchitecture"));
        add("top.nobind.left.top", infoLabel);
        add("top.bind", new Separator());
        add("top.bind.left.top", sharedNVEsCheckBox);
        add("top.bind.left.top", overlapNVEsCheckBox);
        add("top.bind.left.top", fullBdCheckBox);
        add("top.bind.left.top", herarchicalVarCheckBox);
        // Only a generic breakdown element can be based on an existing architecture.
        if (isGeneric)
        {
            add("top.bind.left.top", basedOnArchCheckBox);
        }
    }

    @Override
    public void setPanelDisplay(boolean display)
    {
        // Showing or hiding the step is plain Swing visibility; no state is reset.
        setVisible(display);
    }

    @Override
    public String getControlName()
    {
        // The step's name and tooltip come from this class's registry keys, not from fixed text.
        return m_registry.getString("breakdownConstraintsStep.NAME");
    }

    @Override
    public String getToolTip()
    {
        return m_registry.getString("breakdownConstraintsStep.TOOLTIP");
    }
}
