package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * This class represents Teamcenter business objects of type 'Rlz0ModelRealization' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- Rlz0Realization
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class Rlz0ModelRealization extends Rlz0Realization
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public Rlz0ModelRealization(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Typed POM_object only, so callers narrow it further themselves; a null value passes the cast
     * unchanged.
     */
    public  POM_object get_rlz0source_model() throws NotLoadedException
    {
        return (POM_object)getPropertyObject("rlz0source_model").getModelObjectValue();
    }

    public  VariantRule get_rlz0variant_rule() throws NotLoadedException
    {
        return (VariantRule)getPropertyObject("rlz0variant_rule").getModelObjectValue();
    }

    public  Fnd0RecipeContainer get_rlz0OuterRecipe() throws NotLoadedException
    {
        return (Fnd0RecipeContainer)getPropertyObject("rlz0OuterRecipe").getModelObjectValue();
    }

    public  String get_rlz0Purpose() throws NotLoadedException
    {
        return getPropertyObject("rlz0Purpose").getStringValue();
    }

    /**
     * Primitive boolean, so the result has no null case for callers to check.
     */
    public  boolean get_rlz0ReportInWhereUsed() throws NotLoadedException
    {
        return getPropertyObject("rlz0ReportInWhereUsed").getBoolValue();
    }

    public  WorkspaceObject get_rlz0ChangeContext() throws NotLoadedException
    {
        return (WorkspaceObject)getPropertyObject("rlz0ChangeContext").getModelObjectValue();
    }

    /**
     * The list is copied into an array sized to its length, so toArray fills and returns that
     * array. An empty list gives a zero-length array, and an element that is not a VariantRule
     * raises ArrayStoreException.
     */
    public  VariantRule[] get_rlz0VariantRules() throws NotLoadedException
    {
        List<? extends ModelObject> cppArrayList = getPropertyObject("rlz0VariantRules").getModelObjectListValue();
        return cppArrayList.toArray(new VariantRule[cppArrayList.size()]);
    }

    public  String get_rlz0ChangeContextMode() throws NotLoadedException
    {
        return getPropertyObject("rlz0ChangeContextMode").getStringValue();
    }

    public  String get_rlz0ContentType() throws NotLoadedException
    {
        return getPropertyObject("rlz0ContentType").getStringValue();
    }

    /**
     * No cast is applied, so any referenced type comes back as a plain ModelObject.
     */
    public  ModelObject get_rlz0ConfiguredSourceModel() throws NotLoadedException
    {
        return getPropertyObject("rlz0ConfiguredSourceModel").getModelObjectValue();
    }

}
