/*
 * Extends the new-item dialog so that its panel is a NewArchitecturePanel built with two flags:
 * breakdown element and generic. Both flags are fixed when the dialog is constructed. The
 * constraint getters and the component id getter read the live state of the panel's steps at call
 * time; nothing is cached here. Because of that they need createDialogPanel to have run first,
 * since archDialogPanel is null until then.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The new-item wizard for architectures, breakdown elements and generic objects. The constraints
 * step decides how the new breakdown may be varied.
 */
public class NewArchitectureDialog extends NewItemDialog
{
    public AbstractAIFUIApplication application;

    public NewArchitecturePanel archDialogPanel;

    private boolean m_breakDownElement = false;

    private boolean m_generic = false;

    public NewArchitectureDialog(NewArchitectureCommand command)
    {
        // With only the command, the dialog is neither for a breakdown element nor generic.
        this(command, Boolean.FALSE, Boolean.FALSE);
    }

    /**
     * The wizard reads the flags again when it loads its steps, after this constructor.
     */
    public NewArchitectureDialog(NewArchitectureCommand command, Boolean isBreakDownElement, Boolean isGeneric)
    {
        super(command);
        application = (AbstractAIFUIApplication) command.getApplication();
        // A null Boolean counts as false, so the unboxing can never throw.
        m_breakDownElement = isBreakDownElement != null && isBreakDownElement.booleanValue();
        m_generic = isGeneric != null && isGeneric.booleanValue();
    }

    @Override
    protected AbstractNewItemPanel createDialogPanel(Frame frame, TCSession session, NewItemDialog dialog)
    {
        // The flags are boxed again because the panel's constructor takes Boolean objects; the
        // same panel is kept for the getters below.
        archDialogPanel = new NewArchitecturePanel(frame, session, this, Boolean.valueOf(m_breakDownElement), Boolean.valueOf(m_generic));
        return archDialogPanel;
    }

    public AbstractAIFUIApplication getApplication()
    {
        return application;
    }

    public boolean isBreakDownElement()
    {
        return m_breakDownElement;
    }

    public boolean isGeneric()
    {
        return m_generic;
    }

    public boolean isSharedNVEsEnabled()
    {
        // Like the getters after it, this reports the check box as it stands when called, so
        // asking before or after the user edits the step gives different answers.
        return archDialogPanel.archConstraintsInfoPanel.sharedNVEsCheckBox.isSelected();
    }

    public boolean isOverlapNVEsEnabled()
    {
        return archDialogPanel.archConstraintsInfoPanel.overlapNVEsCheckBox.isSelected();
    }

    public boolean isFullBreakdownEnabled()
    {
        return archDialogPanel.archConstraintsInfoPanel.fullBdCheckBox.isSelected();
    }

    public boolean isHerarchicalVariabilityEnabled()
    {
        return archDialogPanel.archConstraintsInfoPanel.herarchicalVarCheckBox.isSelected();
    }

    public boolean hasBasedOnBreakdown()
    {
        // When the object is not generic, this box may never be shown; it then stays unselected
        // and this returns false.
        return archDialogPanel.archConstraintsInfoPanel.basedOnArchCheckBox.isSelected();
    }

    /**
     * The generic component id entered on the information step.
     */
    public String getGenericComponentId()
    {
        return archDialogPanel.archInfoPanel.getComponentID();
    }
}
