package com.teamcenter.rac.architecturemodeler;

import com.teamcenter.rac.common.architecturemodeler.GOIOptionValueData;

/**
 * The architecture modeler application as its panels see it.
 */
public interface IArchitectureModelerApplication
{
    /**
     * The global option items of the server and their options and values, read once and then kept
     * until {@link #setRefreshGOIData} asks for a fresh read.
     */
    GOIOptionValueData getGoiVariantData();

    /**
     * Marks the kept global option data stale, so the next {@link #getGoiVariantData} reads it from
     * the server again (the variability panels call it before they read options that may have
     * changed).
     */
    void setRefreshGOIData();

    /** The generic component ids created in this session, per BOM window (a Vector each). */
    java.util.Hashtable getGcIdHashtable();
}
