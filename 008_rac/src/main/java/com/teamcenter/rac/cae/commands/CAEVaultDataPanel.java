package com.teamcenter.rac.cae.commands;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Where the data of a CAE load or boundary condition item is kept (its vault mode): in a file
 * attached to the item ("File"), in a file outside referenced by its path ("Link"), or in the
 * enterprise integration system, found by a form type and search criteria ("eInt"). The modes
 * offered come from the registry key "vaultModes". The new, revise and save-as info panels of
 * such items show this panel and hand its values to the server.
 */
public class CAEVaultDataPanel extends JPanel
{
    public static final String EINT_MODE = "eInt"; //$NON-NLS-1$

    private final Frame m_frame;
    private final TCSession m_session;
    private final JComboBox<String> m_modeCombo;
    private final JTextField m_pathField = new JTextField(30);
    private final JButton m_browseButton;
    private final JButton m_eIntButton;
    private final JLabel m_criteriaLabel = new JLabel();
    private String m_eIntFormType = "";
    private String[] m_eIntCriteriaNames = new String[0];
    private String[] m_eIntCriteriaValues = new String[0];

    public CAEVaultDataPanel(Frame frame, TCSession session, final Registry registry)
    {
        super(new PropertyLayout());
        m_frame = frame;
        m_session = session;
        m_modeCombo = new JComboBox<String>(registry.getStringArray("vaultModes", ",", "File,Link,eInt"));
        m_browseButton = new JButton(registry.getString("browse", "Browse..."));
        m_eIntButton = new JButton(registry.getString("eintCriteria", "Criteria..."));

        m_modeCombo.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                enableForMode();
            }
        });
        m_browseButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                JFileChooser chooser = new JFileChooser(m_pathField.getText());
                if (chooser.showOpenDialog(CAEVaultDataPanel.this) == JFileChooser.APPROVE_OPTION)
                {
                    m_pathField.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        m_eIntButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                new CAEeIntQryDialog(m_frame, m_session, CAEVaultDataPanel.this).setVisible(true);
            }
        });

        add("1.1.right.center", new JLabel(registry.getString("vaultMode", "Vault Mode:")));
        add("1.2.left.center", m_modeCombo);
        add("2.1.right.center", new JLabel(registry.getString("vaultPath", "Path:")));
        add("2.2.left.center", m_pathField);
        add("2.3.left.center", m_browseButton);
        add("3.1.right.center", m_eIntButton);
        add("3.2.left.center", m_criteriaLabel);
        enableForMode();
    }

    private void enableForMode()
    {
        boolean eInt = EINT_MODE.equalsIgnoreCase(getVaultModeComp());
        m_pathField.setEnabled(!eInt);
        m_browseButton.setEnabled(!eInt);
        m_eIntButton.setEnabled(eInt);
    }

    public String getVaultModeComp()
    {
        Object mode = m_modeCombo.getSelectedItem();
        return mode == null ? "" : mode.toString();
    }

    /** The file path of the File and Link modes. */
    public String getLinkPath()
    {
        return m_pathField.getText().trim();
    }

    public String getEintFormType()
    {
        return m_eIntFormType;
    }

    public String[] getEintCriteriaNames()
    {
        return m_eIntCriteriaNames;
    }

    public String[] getEintCriteriaValues()
    {
        return m_eIntCriteriaValues;
    }

    /**
     * Takes the form type and criteria chosen in the enterprise integration search.
     */
    public void setEintCriteria(String formType, List<String> names, List<String> values)
    {
        m_eIntFormType = formType == null ? "" : formType;
        m_eIntCriteriaNames = names.toArray(new String[names.size()]);
        m_eIntCriteriaValues = values.toArray(new String[values.size()]);
        StringBuilder summary = new StringBuilder(m_eIntFormType);
        for (int i = 0; i < m_eIntCriteriaNames.length && i < m_eIntCriteriaValues.length; i++)
        {
            summary.append(i == 0 ? ": " : ", ").append(m_eIntCriteriaNames[i]).append('=').append(m_eIntCriteriaValues[i]);
        }
        m_criteriaLabel.setText(summary.toString());
    }
}
