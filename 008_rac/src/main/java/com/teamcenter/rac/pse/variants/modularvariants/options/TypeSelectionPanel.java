package com.teamcenter.rac.pse.variants.modularvariants.options;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The value type of an option (string, logical, integer, real) after its header; choosing a type
 * switches the dialog's allowed value and default inputs to it.
 */
public class TypeSelectionPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * A value type: its text as shown and its MVL keyword.
     */
    public static class OveType
    {
        private final String display;

        private final String mvl;

        public OveType(String display, String mvl)
        {
            this.display = display;
            this.mvl = mvl;
        }

        public String getMvl()
        {
            return mvl;
        }

        @Override
        public String toString()
        {
            return display;
        }
    }

    /**
     * The input of the panel (the type list).
     */
    public class InputComponent
    {
        public Component getComponent()
        {
            return comboBox;
        }
    }

    private final JComboBox<OveType> comboBox;

    private final InputComponent inputComponent = new InputComponent();

    public TypeSelectionPanel(final OptionDefinitionDialog dialog, String headerText, OveType... types)
    {
        super(new BorderLayout(2, 2));
        comboBox = new JComboBox<OveType>(types);
        comboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED && dialog != null)
                {
                    OveType type = (OveType) e.getItem();
                    dialog.changeAllowedValuesInput(type);
                    dialog.changeDefaultInput(type);
                }
            }
        });
        add(new JLabel(headerText), BorderLayout.WEST);
        add(comboBox, BorderLayout.CENTER);
    }

    public JComboBox<OveType> getComboBox()
    {
        return comboBox;
    }

    public InputComponent getInputComponent()
    {
        return inputComponent;
    }

    public OveType getSelectedType()
    {
        return (OveType) comboBox.getSelectedItem();
    }
}
