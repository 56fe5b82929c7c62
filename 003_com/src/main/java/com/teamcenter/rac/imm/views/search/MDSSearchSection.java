/*
 * Contract for search sections: aligned name/value arrays plus two other value encodings.
 */
package com.teamcenter.rac.imm.views.search;

public abstract class MDSSearchSection
{
    abstract public String[] getNames();
    abstract public String[] getValues();
    abstract public String[] getValuesForSearchService();
    abstract public String[] getValuesForSearchWiam();
}
