/*
 * Offers five check boxes that a preferences search reads through three getters: the fields to
 * search as bit flags, case and whole-word matching as one MatchOption, and the wildcard. Only the
 * names box starts checked. Until the user changes the boxes, a search looks in names only and
 * ignores case and whole words.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.PreferenceObject.MatchOption;
import com.teamcenter.rac.util.Registry;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The search options of the preferences list: which fields a search looks in (names, values,
 * descriptions) and whether it matches case and whole words. A search pattern may use "*" as the
 * wildcard.
 */
public class PreferencesSearchOptionsPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The wildcard of search patterns, e.g. "Fnd*Site". */
    public static final String WILDCARD = "*";

    private final JCheckBox m_namesBox;
    private final JCheckBox m_valuesBox;
    private final JCheckBox m_descriptionsBox;
    private final JCheckBox m_matchCaseBox;
    private final JCheckBox m_matchWordBox;

    public PreferencesSearchOptionsPanel(AbstractPreferenceListPanel listPanel)
    {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        // The opacity is set before any box is made, because createBox copies the panel's opacity
        // into each box.
        setOpaque(listPanel.isOpaqueMode());
        Registry registry = listPanel.getRegistry();
        m_namesBox = createBox(registry.getString("searchNames.NAME", "Names"), true);
        m_valuesBox = createBox(registry.getString("searchValues.NAME", "Values"), false);
        m_descriptionsBox = createBox(registry.getString("searchDescriptions.NAME", "Descriptions"), false);
        m_matchCaseBox = createBox(registry.getString("matchCase.NAME", "Match case"), false);
        m_matchWordBox = createBox(registry.getString("matchWord.NAME", "Whole word"), false);
    }

    private JCheckBox createBox(String label, boolean selected)
    {
        JCheckBox box = new JCheckBox(label, selected);
        box.setOpaque(isOpaque());
        // Boxes are added as they are created, so the order of the calls in the constructor is
        // their order from left to right.
        add(box);
        return box;
    }

    /** The fields to search as PreferenceObject.PREFERENCE_SEARCH_* flags; names when none is checked. */
    public int getSelectedOptions()
    {
        // The checked fields are OR-ed together: names and values checked give
        // PREFERENCE_SEARCH_KEYS | PREFERENCE_SEARCH_VALUES.
        int options = 0;
        if (m_namesBox.isSelected())
            options |= PreferenceObject.PREFERENCE_SEARCH_KEYS;
        if (m_valuesBox.isSelected())
            options |= PreferenceObject.PREFERENCE_SEARCH_VALUES;
        if (m_descriptionsBox.isSelected())
            options |= PreferenceObject.PREFERENCE_SEARCH_DESCRIPTION;
        return options == 0 ? PreferenceObject.PREFERENCE_SEARCH_KEYS : options;
    }

    public MatchOption getMatchOptions()
    {
        boolean matchCase = m_matchCaseBox.isSelected();
        boolean matchWord = m_matchWordBox.isSelected();
        // Each of the four combinations of the two boxes maps to one MatchOption; with both
        // unchecked the result is IGNORE_CASE_AND_WORD.
        if (matchCase && matchWord)
            return MatchOption.CASE_AND_WORD;
        if (matchCase)
            return MatchOption.CASE_ONLY;
        if (matchWord)
            return MatchOption.WORD_ONLY;
        return MatchOption.IGNORE_CASE_AND_WORD;
    }

    public String getWildcard()
    {
        return WILDCARD;
    }
}
