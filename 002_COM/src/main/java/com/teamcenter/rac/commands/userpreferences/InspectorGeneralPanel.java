package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * General page of the inspector settings: the name of the dataset the inspector writes its
 * summary to.
 */
public class InspectorGeneralPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JTextField dsNameField = new JTextField(30);

    public InspectorGeneralPanel(TCSession session, InspectorSetupPanel setupPanel)
    {
        super(new FlowLayout(FlowLayout.LEFT, 5, 5));
        Registry registry = Registry.getRegistry(InspectorGeneralPanel.class);
        add(new JLabel(registry.getString("inspectorSummaryDatasetName.LABEL", "Summary dataset name:")));
        add(dsNameField);
    }

    public JTextField getDSNameField()
    {
        return dsNameField;
    }

    /** The typed name without surrounding blanks. */
    public String getDSName()
    {
        return dsNameField.getText().trim();
    }
}
