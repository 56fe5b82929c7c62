package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Edits Calendar_StartOfWeek_Preference, the first day of the week of the calendars. The
 * preference keeps the day as its number, "1" for Sunday up to "7" for Saturday (the numbering of
 * java.util.Calendar.DAY_OF_WEEK); the panel shows the day names of the common registry
 * (SUNDAY ... SATURDAY), the same names the calendar panels compare the preference with.
 */
public class StartOfWeekPanel extends AbstractPreferencesPanel
{
    private static final Logger logger = Logger.getLogger(StartOfWeekPanel.class);

    public static final String START_OF_WEEK_PREF = "Calendar_StartOfWeek_Preference"; //$NON-NLS-1$

    /**
     * Registry keys of the day names, in preference order: index 0 is the value "1".
     */
    private static final String[] DAY_KEYS =
    { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

    private static final String COMMON_REGISTRY = "com.teamcenter.rac.common.common"; //$NON-NLS-1$

    private JComboBox dayCombo;

    public StartOfWeekPanel(TCSession session)
    {
        super(session);
        buildPanel();
        readPreferences();
    }

    /**
     * Turns a value of Calendar_StartOfWeek_Preference ("1" Sunday ... "7" Saturday) into the
     * name of that day in the current locale. A value that is not a day number gives Sunday.
     */
    public static String getDayInLocale(String day)
    {
        return getDayNames()[toDayIndex(day)];
    }

    /**
     * The seven day names of the current locale, Sunday first.
     */
    public static String[] getDayNames()
    {
        Registry registry = null;
        try
        {
            registry = Registry.getRegistry(COMMON_REGISTRY);
        }
        catch (Exception e)
        {
            logger.debug(e.getLocalizedMessage(), e);
        }
        String[] names = new String[DAY_KEYS.length];
        // java.text weekdays are indexed by Calendar.SUNDAY (1) ... Calendar.SATURDAY (7).
        String[] localeNames = new java.text.DateFormatSymbols().getWeekdays();
        for (int i = 0; i < DAY_KEYS.length; i++)
        {
            names[i] = registry != null ? registry.getString(DAY_KEYS[i], localeNames[i + 1]) : localeNames[i + 1];
        }
        return names;
    }

    private static int toDayIndex(String day)
    {
        int index = 0;
        if (day != null)
        {
            try
            {
                int value = Integer.parseInt(day.trim());
                if (value >= 1 && value <= DAY_KEYS.length)
                    index = value - 1;
            }
            catch (NumberFormatException e)
            {
                logger.debug("Not a day number: " + day, e); //$NON-NLS-1$
            }
        }
        return index;
    }

    private void buildPanel()
    {
        setLayout(new PropertyLayout(5, 5, 10, 10, 10, 10));
        JLabel label = new JLabel(r.getString("startOfWeek.LABEL", "Start of Week:")); //$NON-NLS-1$ //$NON-NLS-2$
        dayCombo = new JComboBox(getDayNames());
        add("1.1.left.top.preferred.preferred", label); //$NON-NLS-1$
        linkComponentToPref(label, START_OF_WEEK_PREF);
        add("1.2.left.top.preferred.preferred", dayCombo); //$NON-NLS-1$
        linkComponentToPref(dayCombo, START_OF_WEEK_PREF);
    }

    @Override
    public void readPreferences()
    {
        String value = getPreferenceService().getStringValue(START_OF_WEEK_PREF);
        if (value == null || value.trim().length() == 0)
            value = "1"; //$NON-NLS-1$
        int index = toDayIndex(value);
        dayCombo.setSelectedIndex(index);
        initialPreferences.add(new Object[]
        { START_OF_WEEK_PREF, String.valueOf(index + 1) });
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List savePreferences()
    {
        Object[] pref = new Object[]
        { START_OF_WEEK_PREF, String.valueOf(dayCombo.getSelectedIndex() + 1) };
        if (validateSavePreferences(initialPreferences, pref))
            vectorToSave.add(pref);
        return vectorToSave;
    }
}
