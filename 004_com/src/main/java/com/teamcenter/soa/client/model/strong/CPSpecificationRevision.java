/*
 * Typed view of a specification revision that turns named properties into Java values. Each getter
 * looks up one property by its exact name through getPropertyObject. It then reads the value with
 * the accessor that matches its kind: a string, a single reference cast to its class, or a
 * reference list copied into a typed array. A NotLoadedException raised during the lookup or the
 * read reaches the caller.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

public class CPSpecificationRevision extends Specification_Revision
{

    public CPSpecificationRevision( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for authoring_system
    public String get_authoring_system() throws NotLoadedException
    {
        String value = getPropertyObject("authoring_system").getStringValue();
        return value;
    }
    //Getter for base_uom
    public UnitOfMeasure get_base_uom() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("base_uom").getModelObjectValue();
        // A null reference passes the cast as null, while an object of another class throws
        // ClassCastException.
        UnitOfMeasure value = (UnitOfMeasure)mo;
        return value;
    }
    //Getter for manufacturers
    public CPManufacturer[] get_manufacturers() throws NotLoadedException
    {
        List modelObjList = getPropertyObject("manufacturers").getModelObjectListValue();
        // toArray fills the array sized to the list, so an empty list yields a zero-length array,
        // and an element that is not a CPManufacturer raises ArrayStoreException.
        CPManufacturer[] typedArrayValue =  (CPManufacturer[]) modelObjList.toArray(new CPManufacturer[modelObjList.size()]);
        return typedArrayValue;
    }
    //Getter for plants
    public CPPlant[] get_plants() throws NotLoadedException
    {
        List modelObjList = getPropertyObject("plants").getModelObjectListValue();
        CPPlant[] typedArrayValue =  (CPPlant[]) modelObjList.toArray(new CPPlant[modelObjList.size()]);
        return typedArrayValue;
    }
    //Getter for other_uom
    public UOMWithConversion[] get_other_uom() throws NotLoadedException
    {
        List modelObjList = getPropertyObject("other_uom").getModelObjectListValue();
        // The UOM list is copied the same way as the manufacturers list, but into a
        // UOMWithConversion array.
        UOMWithConversion[] typedArrayValue =  (UOMWithConversion[]) modelObjList.toArray(new UOMWithConversion[modelObjList.size()]);
        return typedArrayValue;
    }
    //Getter for keywords
    public CPKeyword[] get_keywords() throws NotLoadedException
    {
        List modelObjList = getPropertyObject("keywords").getModelObjectListValue();
        CPKeyword[] typedArrayValue =  (CPKeyword[]) modelObjList.toArray(new CPKeyword[modelObjList.size()]);
        return typedArrayValue;
    }
    //Getter for spec_type
    public CPSpecType get_spec_type() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("spec_type").getModelObjectValue();
        CPSpecType value = (CPSpecType)mo;
        return value;
    }

}
