package com.teamcenter.soa.client.model;

import java.util.List;

/**
 * A list of values attached to a property: its style, the properties that depend on it and the
 * values it offers.
 */
public interface Lov
{
    /**
     * Standard: one property; Coordinated: several properties set together from one row.
     */
    public enum Style
    {
        Standard, Coordinated
    }

    public Style getStyle();

    public List<String> getDependantProperties();

    public List<Style> getDependantPropertyStyles();

    public String getBindId();

    public int getMaxBindCount();

    public LovInfo getLovInfo();

    /**
     * @return the UID of the list of values
     */
    public String getUid();

    /**
     * @return how the list is attached to the property (its attachment specifier)
     */
    public int getSpecifier();
}
