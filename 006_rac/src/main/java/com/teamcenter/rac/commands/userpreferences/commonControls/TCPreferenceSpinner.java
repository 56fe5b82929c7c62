/*
 * Couples a JSpinner to one integer preference. The constructor reads the preference and applies
 * it only within the model's bounds; otherwise the model's own value stays. savePreferenceValue
 * writes the current value back and logs a failure instead of throwing it.
 */
package com.teamcenter.rac.commands.userpreferences.commonControls;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

/**
 * A number spinner bound to one integer preference: it starts at the preference's value, where
 * the model's range allows it, and saves its value back to the preference.
 */
public class TCPreferenceSpinner extends JSpinner implements IPreferenceControl
{
    private static final Logger logger = Logger.getLogger(TCPreferenceSpinner.class);

    private final String m_preferenceName;
    private final TCPreferenceService m_preferenceService;

    public TCPreferenceSpinner(String preferenceName, TCPreferenceService preferenceService, SpinnerNumberModel model)
    {
        super(model);
        m_preferenceName = preferenceName;
        m_preferenceService = preferenceService;
        Integer value = preferenceService.getIntegerValue(preferenceName);
        @SuppressWarnings("unchecked")
        Comparable<Object> min = (Comparable<Object>) model.getMinimum();
        @SuppressWarnings("unchecked")
        Comparable<Object> max = (Comparable<Object>) model.getMaximum();
        // A null bound means no limit on that side. With minimum 1 and maximum 10, a stored 15 is
        // ignored and the spinner keeps the model's value.
        if (value != null && (min == null || min.compareTo(value) <= 0) && (max == null || max.compareTo(value) >= 0))
        {
            setValue(value);
        }
    }

    @Override
    public void savePreferenceValue()
    {
        try
        {
            m_preferenceService.setIntegerValue(m_preferenceName, (Integer) getValue());
        }
        catch (TCException e)
        {
            // A failed save is only logged, so the caller is not told of it.
            logger.error(e.getLocalizedMessage(), e);
        }
    }
}
