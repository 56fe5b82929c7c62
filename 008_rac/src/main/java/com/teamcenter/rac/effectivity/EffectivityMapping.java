package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * One effectivity mapping of an item revision, as askEffectivityMappings returns it: the mapping
 * object relates an effectivity (its range, end item and id are what this Effectivity shows) to a
 * sub-effectivity, which is an end item with a unit, a date or the release date. The stored
 * properties are named after the arguments of the set...EffectivityMapping services:
 * "effectivity" (the effectivity), "sub_eff_end_item", "sub_eff_unit", "sub_eff_date", and
 * "sub_eff_type", the kind of sub-effectivity as the service names it (Unit, StaticDate, ...).
 */
public class EffectivityMapping extends Effectivity
{
    private final SubEffectivity m_subEff;

    public EffectivityMapping(TCComponent mapping) throws TCException
    {
        super(mapping.getReferenceProperty("effectivity"));
        m_subEff = new SubEffectivity(mapping);
    }

    public SubEffectivity getSubEffectivity()
    {
        return m_subEff;
    }

    /**
     * The kinds of sub-effectivity, one for each set...EffectivityMapping service: an optional unit
     * with an optional static date or the dynamic release date.
     */
    public enum SubEffectivityType
    {
        UNIT("Unit", true, false, false),
        STATIC_DATE("StaticDate", false, true, false),
        DYNAMIC_RELEASE_DATE("DynamicReleaseDate", false, false, true),
        UNIT_AND_STATIC_DATE("UnitAndStaticDate", true, true, false),
        UNIT_AND_DYNAMIC_RELEASE_DATE("UnitAndDynamicReleaseDate", true, false, true),
        END_ITEM_ONLY("EndItemOnly", false, false, false);

        private final String m_name;
        private final boolean m_unit;
        private final boolean m_staticDate;
        private final boolean m_releaseDate;

        private SubEffectivityType(String name, boolean unit, boolean staticDate, boolean releaseDate)
        {
            m_name = name;
            m_unit = unit;
            m_staticDate = staticDate;
            m_releaseDate = releaseDate;
        }

        /** The name in the service and in the stored "sub_eff_type". */
        public String getName()
        {
            return m_name;
        }

        public boolean hasUnit()
        {
            return m_unit;
        }

        public boolean hasStaticDate()
        {
            return m_staticDate;
        }

        public boolean hasReleaseDate()
        {
            return m_releaseDate;
        }

        /** The kind with the given parts. */
        public static SubEffectivityType of(boolean unit, boolean staticDate, boolean releaseDate)
        {
            for (SubEffectivityType t : values())
            {
                if (t.m_unit == unit && t.m_staticDate == staticDate && t.m_releaseDate == releaseDate)
                    return t;
            }
            throw new IllegalArgumentException("a sub-effectivity has a static date or the release date, not both");
        }

        static SubEffectivityType forName(String name) throws TCException
        {
            for (SubEffectivityType t : values())
            {
                if (t.m_name.equals(name))
                    return t;
            }
            throw new TCException("Internal error: unknown sub-effectivity type '" + name + "'");
        }
    }

    /** The sub-effectivity side of a mapping, read from the mapping object. */
    public static class SubEffectivity
    {
        private static final Logger logger = Logger.getLogger(SubEffectivity.class);

        private final TCComponent m_mapping;

        SubEffectivity(TCComponent mapping)
        {
            m_mapping = mapping;
        }

        public TCComponent getEffectivityMappingComponent()
        {
            return m_mapping;
        }

        public SubEffectivityType getType() throws TCException
        {
            return SubEffectivityType.forName(m_mapping.getStringProperty("sub_eff_type"));
        }

        public TCComponent getEndItem() throws TCException
        {
            return m_mapping.getReferenceProperty("sub_eff_end_item");
        }

        public int getUnit() throws TCException
        {
            return m_mapping.getIntProperty("sub_eff_unit");
        }

        public Date getDate() throws TCException
        {
            return m_mapping.getDateProperty("sub_eff_date");
        }

        /**
         * The end item followed by what the type holds, e.g. "000123/A Unit 5 12-Mar-2026 00:00" or
         * "000123/A Release Date". A read error gives the table's error marker.
         */
        public String getDisplayText(TCDateFormat dateFormat)
        {
            Registry reg = Registry.getRegistry(EffectivityMapping.class);
            try
            {
                SubEffectivityType type = getType();
                TCComponent endItem = getEndItem();
                StringBuilder sb = new StringBuilder(endItem == null ? "" : endItem.getStringProperty("object_string"));
                if (type.hasUnit())
                    sb.append(' ').append(reg.getString("effmap.unit", "Unit")).append(' ').append(getUnit());
                if (type.hasStaticDate() && getDate() != null)
                    sb.append(' ').append(dateFormat.format(getDate()));
                if (type.hasReleaseDate())
                    sb.append(' ').append(reg.getString("effmap.releaseDate", "Release Date"));
                return sb.toString().trim();
            }
            catch (TCException e)
            {
                logger.error(e.getClass().getName(), e);
            }
            return PACKED_ERROR;
        }
    }
}
