package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Search panel of the design and part selection steps: finds items by name or ID, and carries
 * the quantity to add and a paste button whose action the owning step attaches.
 */
public class OpenByDesignNamePanel extends OpenByNamePanel
{
    protected Registry amRegistry = Registry.getRegistry(OpenByDesignNamePanel.class);

    protected StepPanelManager stepManager;

    public JTextField qtyField;

    public JButton pasteButton;

    public OpenByDesignNamePanel(TCSession session, String typeName, String[] propertyNames,
            StepPanelManager stepManager)
    {
        super(session, typeName, propertyNames);
        this.stepManager = stepManager;
        tcTable.setEditable(false);

        qtyField = new JTextField("1", 5);
        // A changed quantity changes the step's status text, so the wizard refreshes it.
        qtyField.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                quantityChanged();
            }

            public void removeUpdate(DocumentEvent e)
            {
                quantityChanged();
            }

            public void changedUpdate(DocumentEvent e)
            {
                quantityChanged();
            }
        });

        pasteButton = new JButton(amRegistry.getString("paste", "Paste"), amRegistry.getImageIcon("paste.ICON"));
        pasteButton.setMargin(new Insets(0, 2, 0, 2));
        pasteButton.setToolTipText(amRegistry.getString("paste.TIP", "Paste the copied objects into the list"));

        JPanel qtyPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        qtyPanel.add("left", new JLabel(amRegistry.getString("quantityLabel", "Quantity:")));
        qtyPanel.add("left", qtyField);
        qtyPanel.add("right", pasteButton);
        getQueryPanel().add("top", qtyPanel);
    }

    /**
     * The quantity typed; 1 when the field is empty or holds no whole number. A decimal part
     * quantity counts its whole part, at least 1.
     */
    public int getQuantity()
    {
        String text = qtyField.getText() == null ? "" : qtyField.getText().trim();
        try
        {
            return Integer.parseInt(text);
        }
        catch (NumberFormatException notInteger)
        {
            try
            {
                return Math.max(1, (int)Float.parseFloat(text));
            }
            catch (NumberFormatException notNumber)
            {
                return 1;
            }
        }
    }

    protected void quantityChanged()
    {
        if (stepManager != null)
            stepManager.validateChange();
    }
}
