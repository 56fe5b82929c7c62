package com.teamcenter.rac.classification.common.mru;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MDataPane;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The most recently used search criteria of classification, kept for the user in the
 * ICS_search_MRU_list preference: one entry per search, the filled attributes of the form as
 * "id=value" pairs separated by ';', newest first, duplicates moved to the front.
 */
public class G4MMRUList
{
    public static final String PREFERENCE = "ICS_search_MRU_list";

    private final AbstractG4MContext m_context;

    public G4MMRUList(AbstractG4MContext context)
    {
        m_context = context;
    }

    /** The attributes filled in the form of the context; empty when there is no form. */
    public ICSProperty[] getFormProperties()
    {
        G4MDataPane pane = m_context.getDataPane();
        if (pane == null || pane.getMainForm() == null)
            return new ICSProperty[0];
        return pane.getMainForm().getProperties(false);
    }

    static String toEntry(ICSProperty[] properties)
    {
        StringBuilder entry = new StringBuilder();
        for (ICSProperty property : properties)
        {
            if (property == null || property.getValue() == null || property.getValue().length() == 0)
                continue;
            if (entry.length() > 0)
                entry.append(';');
            entry.append(property.getId()).append('=').append(property.getValue());
        }
        return entry.toString();
    }

    /** Puts the criteria first in the list, keeping at most maxEntries entries. */
    public void saveMRUEntries(ICSProperty[] properties, int maxEntries)
    {
        String entry = toEntry(properties);
        if (entry.length() == 0 || maxEntries <= 0)
            return;
        TCPreferenceService prefs = m_context.getSession().getPreferenceService();
        String[] old = prefs.getStringArray(TCPreferenceService.TC_preference_user, PREFERENCE);
        List<String> entries = new ArrayList<String>();
        entries.add(entry);
        if (old != null)
            for (String e : Arrays.asList(old))
                if (e != null && !e.equals(entry) && entries.size() < maxEntries)
                    entries.add(e);
        try
        {
            prefs.setStringValues(PREFERENCE, entries.toArray(new String[entries.size()]));
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }
}
