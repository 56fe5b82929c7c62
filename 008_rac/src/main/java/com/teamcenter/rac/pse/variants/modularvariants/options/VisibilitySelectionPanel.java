/*
 * Shows a header label beside a combo box of visibility choices, each carrying the text the user
 * sees and the keyword written to MVL. Callers read the choice back through getSelectedVisibility
 * and take getMvl from it.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The visibility of an option (public: other modules see it; private) after its header.
 */
public class VisibilitySelectionPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * A visibility: its text as shown and its MVL keyword.
     */
    public static class OveVisibility
    {
        private final String display;

        private final String mvl;

        public OveVisibility(String display, String mvl)
        {
            this.display = display;
            this.mvl = mvl;
        }

        public String getMvl()
        {
            return mvl;
        }

        /**
         * The combo box renders items through toString, so this is what appears in the list; the
         * MVL keyword is never shown.
         */
        @Override
        public String toString()
        {
            return display;
        }
    }

    private final JComboBox<OveVisibility> comboBox;

    public VisibilitySelectionPanel(String headerText, OveVisibility... visibilities)
    {
        super(new BorderLayout(2, 2));
        comboBox = new JComboBox<OveVisibility>(visibilities);
        add(new JLabel(headerText), BorderLayout.WEST);
        add(comboBox, BorderLayout.CENTER);
    }

    public JComboBox<OveVisibility> getComboBox()
    {
        return comboBox;
    }

    public OveVisibility getSelectedVisibility()
    {
        // Returns null when the panel was built with no visibilities.
        return (OveVisibility) comboBox.getSelectedItem();
    }
}
