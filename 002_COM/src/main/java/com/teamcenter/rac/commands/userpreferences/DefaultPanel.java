package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JLabel;

/**
 * The panel the preferences dialog shows for a node whose own panel cannot be built: it says so
 * and holds no preferences, so it never has anything to save.
 */
public class DefaultPanel extends AbstractPreferencesPanel
{
    private static final long serialVersionUID = 1L;

    public DefaultPanel(TCSession session)
    {
        super(session);
        setLayout(new BorderLayout());
        add(new JLabel(r.getString("noPreferencesPanel.MESSAGE", "No preferences can be shown for this entry.")), BorderLayout.NORTH);
    }

    /** Nothing is shown, so re-reading drops whatever was pending. */
    @Override
    public void readPreferences()
    {
        vectorToSave.clear();
        initialPreferences.clear();
    }

    /** The pending changes, which for this panel stay empty. */
    @Override
    public List savePreferences()
    {
        return vectorToSave;
    }
}
