/*
 * Builds a modal dialog with the option set names in a single-selection list on the left and a
 * read-only, word-wrapped text area on the right. The names and descriptions arrive as two arrays
 * matched by position. Selecting a name shows the description at the same index. OK and Cancel
 * both dispose the dialog; only OK with a selection notifies listeners.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

/**
 * Lists the transfer option sets with the description of the selected one. OK reports the chosen
 * option set's name to the property change listeners as "OptionSelection" and closes the dialog.
 */
public class OptionSetListDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    public static final String OPTION_SELECTION = "OptionSelection";

    /**
     * Parallel to the names list by index. It may be null or shorter than the names, and the
     * selection listener checks for both.
     */
    private final String[]     m_descriptions;
    private final JList<String> m_names;
    private final JTextArea    m_description = new JTextArea(8, 24);

    public OptionSetListDialog(Frame parent, String[] optionSetNames, String[] optionSetDescriptions)
    {
        super(parent, true);
        m_descriptions = optionSetDescriptions;
        Registry registry = Registry.getRegistry(OptionSetListDialog.class);
        setTitle(registry.getString("OptionSetListDialog.TITLE"));
        m_names = new JList<String>(optionSetNames);
        m_names.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_description.setEditable(false);
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);
        m_names.addListSelectionListener(e -> {
            int index = m_names.getSelectedIndex();
            // With no selection (index -1), no descriptions, or an index past the array, the text
            // is cleared. For example, with three names and two descriptions, selecting the third
            // name shows an empty area.
            m_description.setText(index >= 0 && m_descriptions != null && index < m_descriptions.length ? m_descriptions[index] : "");
        });
        JButton okButton = new JButton(registry.getString("ok", "OK"));
        okButton.addActionListener(e -> {
            String selected = m_names.getSelectedValue();
            // With nothing selected, OK fires nothing and closes, just as Cancel does. The null
            // old value means the listeners always receive the event.
            if (selected != null)
            {
                firePropertyChange(OPTION_SELECTION, null, selected);
            }
            disposeDialog();
        });
        JButton cancelButton = new JButton(registry.getString("cancel", "Cancel"));
        cancelButton.addActionListener(e -> disposeDialog());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_names), new JScrollPane(m_description));
        // Extra width is shared equally between the list and the description.
        split.setResizeWeight(0.5);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Packing first gives the dialog its final size, so the centering on the parent uses that
        // size.
        pack();
        setLocationRelativeTo(parent);
    }
}
