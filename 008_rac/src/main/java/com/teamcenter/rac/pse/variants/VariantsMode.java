package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;

/**
 * The variant modes the structure editor works in, chosen by the PSEVariantsMode preference:
 * legacy (classic) variants, modular variants, or both (hybrid).
 */
public final class VariantsMode
{
    private static final Logger logger = Logger.getLogger(VariantsMode.class);

    /**
     * Preference that names the mode, compared without regard to case.
     */
    public static final String PREFERENCE = "PSEVariantsMode"; //$NON-NLS-1$

    public static final VariantsMode LEGACY = new VariantsMode("legacy"); //$NON-NLS-1$
    public static final VariantsMode MODULAR = new VariantsMode("modular"); //$NON-NLS-1$
    public static final VariantsMode HYBRID = new VariantsMode("hybrid"); //$NON-NLS-1$

    private final String name;

    private VariantsMode(String name)
    {
        this.name = name;
    }

    /**
     * The mode the preference names; legacy when it names none or cannot be read.
     */
    public static VariantsMode getSafeVariantsMode(TCSession session)
    {
        try
        {
            String value = session.getPreferenceService().getStringValue(PREFERENCE);
            if (MODULAR.name.equalsIgnoreCase(value))
                return MODULAR;
            if (HYBRID.name.equalsIgnoreCase(value))
                return HYBRID;
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return LEGACY;
    }

    public static boolean isHybrid(TCSession session)
    {
        return getSafeVariantsMode(session) == HYBRID;
    }

    public static boolean isModularOrHybrid(TCSession session)
    {
        return getSafeVariantsMode(session) != LEGACY;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
