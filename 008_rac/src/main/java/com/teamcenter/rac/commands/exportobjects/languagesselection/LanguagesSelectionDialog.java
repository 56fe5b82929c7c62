/*
 * Shows one check box per site language, pre-ticked where the language is in the given selection.
 * The four constructors differ only in their parent frame and in whether a master language is
 * named. Each one stores the transfer mode, and the master language where it is given, before
 * calling initializeDialog, which builds the boxes and buttons. OK collects the ticked boxes that
 * can be chosen and fires two property changes, then closes. Cancel closes without firing
 * anything, so listeners must be added before the user clicks OK.
 */
package com.teamcenter.rac.commands.exportobjects.languagesselection;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.BoxLayout;

/**
 * Lets the user choose the languages an export carries, out of all the site's languages. OK
 * reports the chosen languages ("SelectedLanguanges", a String[]) and the transfer mode they were
 * chosen for ("transfermode") to the property change listeners.
 */
public class LanguagesSelectionDialog extends AbstractAIFDialog
{
    /**
     * Passed back unchanged with the "transfermode" event, so the listener knows which export mode
     * the choice belongs to.
     */
    private final String m_transferMode;
    /**
     * Null in the constructors without a master language; then no language equals it, and every
     * box can be chosen.
     */
    private String m_masterLanguage;
    /**
     * Only the boxes the user can change, in the order of allLanguages; the master box is left
     * out, so it is never reported.
     */
    private final List<JCheckBox> m_checkBoxes = new ArrayList<JCheckBox>();

    public LanguagesSelectionDialog(String[] allLanguages, String[] selectedLanguages, String transferMode)
    {
        super(true);
        m_transferMode = transferMode;
        initializeDialog(allLanguages, selectedLanguages);
    }

    public LanguagesSelectionDialog(Frame parent, String[] allLanguages, String[] selectedLanguages, String transferMode)
    {
        super(parent, true);
        m_transferMode = transferMode;
        initializeDialog(allLanguages, selectedLanguages);
    }

    /**
     * A dialog that also names the master language of the site: it is always exported, so it is
     * shown checked and cannot be chosen off, and it is not reported with the chosen languages.
     */
    public LanguagesSelectionDialog(String masterLanguage, String[] allLanguages, String[] selectedLanguages, String transferMode)
    {
        super(true);
        m_transferMode = transferMode;
        m_masterLanguage = masterLanguage;
        initializeDialog(allLanguages, selectedLanguages);
    }

    public LanguagesSelectionDialog(Frame parent, String masterLanguage, String[] allLanguages, String[] selectedLanguages, String transferMode)
    {
        super(parent, true);
        m_transferMode = transferMode;
        m_masterLanguage = masterLanguage;
        initializeDialog(allLanguages, selectedLanguages);
    }

    private void initializeDialog(String[] allLanguages, String[] selectedLanguages)
    {
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("languagesSelection.TITLE", "Languages"));
        // A null selection means no box starts ticked.
        List<String> selected = selectedLanguages == null ? new ArrayList<String>() : Arrays.asList(selectedLanguages);
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        // A null language list gives an empty dialog, and OK then reports an empty array.
        for (int i = 0; allLanguages != null && i < allLanguages.length; i++)
        {
            // Example: master "en", languages {"en","de","fr"}, selection {"de"} gives en ticked
            // and disabled, de ticked and fr unticked; OK with no further changes reports {"de"}.
            if (allLanguages[i].equals(m_masterLanguage))
            {
                JCheckBox master = new JCheckBox(allLanguages[i], true);
                master.setEnabled(false);
                list.add(master);
                continue;
            }
            // Selected names that are not in allLanguages get no box, so they are dropped from the
            // result.
            JCheckBox checkBox = new JCheckBox(allLanguages[i], selected.contains(allLanguages[i]));
            m_checkBoxes.add(checkBox);
            list.add(checkBox);
        }
        JButton okButton = new JButton(registry.getString("ok", "OK"));
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                List<String> chosen = new ArrayList<String>();
                for (JCheckBox checkBox : m_checkBoxes)
                {
                    if (checkBox.isSelected())
                    {
                        chosen.add(checkBox.getText());
                    }
                }
                // With null as the old value, each event fires every time OK is clicked; the
                // languages event always comes before the transfer mode event.
                firePropertyChange("SelectedLanguanges", null, chosen.toArray(new String[chosen.size()]));
                firePropertyChange("transfermode", null, m_transferMode);
                // The dialog is disposed only after both events have been handled, so listeners
                // run while it is still open.
                disposeDialog();
            }
        });
        JButton cancelButton = new JButton(registry.getString("cancel", "Cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // Cancel fires no event, so listeners keep whatever they had before.
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        // With no owner, setLocationRelativeTo(null) centres the dialog on the screen.
        setLocationRelativeTo(getOwner());
    }
}
