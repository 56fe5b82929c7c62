/*
 * Builds the whole dialog in the constructor: it reads the list of tools from the preferences and
 * selects the current tool. OK writes the preference only when the choice differs from the current
 * tool. The outcome is kept in a field that confirm() reads once the dialog has gone.
 */
package com.teamcenter.rac.cae;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks the user to confirm the analysis settings before an analysis dataset is opened: the
 * analysis tool (CAE_default_analysis_tool, one of CAE_analysis_tools) may be changed here. OK
 * stores the choice and confirms (1); Cancel or closing the window cancels the open (0).
 */
public class CAEConfirmSettings extends AbstractAIFDialog
{
    private final TCSession m_session;
    private final JComboBox<String> m_toolCombo;
    /**
     * Starts at 0, so any way of closing other than a successful OK reads as cancelled.
     */
    private int m_result = 0;

    public CAEConfirmSettings(TCSession session, boolean modal)
    {
        super(AIFDesktop.getActiveDesktop(), modal);
        m_session = session;
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("confirmSettings.TITLE", "Confirm Analysis Settings"));
        TCPreferenceService preferences = session.getPreferenceService();
        String[] tools = preferences.getStringArray(TCPreferenceService.TC_preference_all, "CAE_analysis_tools");
        // A missing preference gives an empty combo box rather than a null array.
        m_toolCombo = new JComboBox<String>(tools == null ? new String[0] : tools);
        // Because the combo box is not editable, a current tool that is not in the list is
        // ignored. For example, with tools {A, B} and current C, the box shows A, and OK then
        // stores A.
        m_toolCombo.setSelectedItem(CAEUtilities.analysisToolName(session));

        JButton okButton = new JButton(registry.getString("ok", "OK"));
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // When storing fails the dialog stays open and the result stays 0, so the user can
                // retry or cancel.
                if (storeTool())
                {
                    m_result = 1;
                    disposeDialog();
                }
            }
        });
        JButton cancelButton = new JButton(registry.getString("cancel", "Cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                m_result = 0;
                disposeDialog();
            }
        });
        JPanel toolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        toolPanel.add(new JLabel(registry.getString("analysisTool.LABEL", "Analysis Tool:")));
        toolPanel.add(m_toolCombo);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private boolean storeTool()
    {
        Object tool = m_toolCombo.getSelectedItem();
        // Nothing to write when the list is empty or the choice is unchanged: with current tool X
        // and X chosen, OK confirms without calling setString.
        if (tool == null || tool.toString().equals(CAEUtilities.analysisToolName(m_session)))
        {
            return true;
        }
        try
        {
            // Stored under the same preference scope the tool list was read from.
            m_session.getPreferenceService().setString(TCPreferenceService.TC_preference_all, "CAE_default_analysis_tool", tool.toString());
            return true;
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            // False keeps the dialog open after the error has been shown.
            return false;
        }
    }

    /**
     * After the dialog closed: 1 when the settings were confirmed, 0 when the open is cancelled.
     */
    public int confirm()
    {
        // Before the dialog is closed this still holds the initial 0.
        return m_result;
    }
}
