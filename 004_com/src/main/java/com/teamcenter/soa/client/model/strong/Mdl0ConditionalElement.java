/*
 * Mdl0ModelElement subtype, extended by Mdc0ConnectionElement and referenced by
 * Mdc0OrderedElementGroup. It gives typed reads of a thread reference, a revision id, sibling
 * revisions, formula and display strings, and two flags. Each getter calls getPropertyObject with
 * its property name every time it is called. It then converts the result with the accessor that
 * matches its return type, and stores nothing in this class.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0ConditionalElement extends Mdl0ModelElement
{
    public Mdl0ConditionalElement(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    /**
     * The thread reference is cast to Mdl0ElementThread; null passes the cast, and a reference of
     * another class throws ClassCastException.
     */
    public Mdl0ElementThread get_mdl0element_thread()
        throws NotLoadedException
    {
        return (Mdl0ElementThread)getPropertyObject("mdl0element_thread").getModelObjectValue();
    }

    public String get_mdl0revision_id()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0revision_id").getStringValue();
    }

    /**
     * Siblings come back as an untyped ModelObject array, unlike the single references in this
     * class, which are cast.
     */
    public ModelObject[] get_mdl0sibling_revisions()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0sibling_revisions").getModelObjectArrayValue();
    }

    /**
     * Each formula and its display string are separate properties. This class neither parses the
     * formula nor builds the display text from it, so a caller that needs both must read both.
     */
    public String get_mdl0effectivity_formula()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0effectivity_formula").getStringValue();
    }

    public String get_mdl0effectivity_display()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0effectivity_display").getStringValue();
    }

    public String get_mdl0allowed_eff_formula()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0allowed_eff_formula").getStringValue();
    }

    public String get_mdl0allowed_eff_display()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0allowed_eff_display").getStringValue();
    }

    /**
     * The revisable and configured flags are read as stored booleans; neither is derived here from
     * the revision id or the formula strings.
     */
    public boolean get_mdl0is_revisable()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0is_revisable").getBoolValue();
    }

    public String get_mdl0allowed_var_formula()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0allowed_var_formula").getStringValue();
    }

    public String get_mdl0variant_formula()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0variant_formula").getStringValue();
    }

    public boolean get_mdl0IsConfigured()
        throws NotLoadedException
    {
        return getPropertyObject("mdl0IsConfigured").getBoolValue();
    }
}
