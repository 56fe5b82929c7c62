package com.teamcenter.rac.pse.variants.modularvariants.options;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The basic inputs of the option definition dialog, one under the other: visibility, name,
 * description, the implemented (or presented) option, and the value type.
 */
public class BasicDefinitionPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public BasicDefinitionPanel(VisibilitySelectionPanel visibilityPanel, TextFieldAndHeaderPanel namePanel,
            TextFieldAndHeaderPanel descriptionPanel, JComponent implementsOrPresentsPanel, TypeSelectionPanel typePanel)
    {
        super(new GridLayout(0, 1, 0, 5));
        add(visibilityPanel);
        add(namePanel);
        add(descriptionPanel);
        add(implementsOrPresentsPanel);
        add(typePanel);
    }
}
