package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class encapsulates the strong object of type <b>Aed0FluidicConnection</b>.
 */
public class Aed0FluidicConnection extends Mdc0Connection
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public Aed0FluidicConnection(final Type type, final String uid)
    {
        // The type and uid go unchanged to Mdc0Connection. This class keeps no state and only adds
        // typed getters.
        super(type, uid);
    }

    /**
     * Getter for the property <b>aed0OperatingPressure</b>.
     * 
     * @return double<br>operating pressure
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0OperatingPressure() throws NotLoadedException
    {
        // The property is read as a double and returned as a primitive, so null is never returned.
        // Any unit conversion is left to the caller.
        Property prop = getPropertyObject("aed0OperatingPressure"); //$NON-NLS-1$
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0FluidMedium</b>.
     * 
     * @return String<br>The fluid medium     
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0FluidMedium() throws NotLoadedException
    {
        // Medium and fluid are two separate keys, read independently. Neither getter derives one
        // value from the other.
        Property prop = getPropertyObject("aed0FluidMedium"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0Fluid</b>.
     * 
     * @return String<br>The fluid        
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0Fluid() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0Fluid"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0HoseTubeSize</b>.
     * This is the hose and/or tube size
     * 
     * @return String<br>hose tube size 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0HoseTubeSize() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0HoseTubeSize"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0HoseTubeOutsideDiameter</b>.
     * This is the outside diameter of the hose and/or tube
     * 
     * @return double<br>The outside diameter of the hose and/or tube
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0HoseTubeOutsideDiameter() throws NotLoadedException
    {
        // Only the outside diameter is read as a number. The size in aed0HoseTubeSize stays a
        // String and is not parsed or compared with this value.
        Property prop = getPropertyObject("aed0HoseTubeOutsideDiameter"); //$NON-NLS-1$
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0Material</b>.
     * 
     * @return String<br>Material
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0Material() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0Material"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0OperatingPressureMin</b>.
     * 
     * @return double<br>Minimum operating pressure
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0OperatingPressureMin() throws NotLoadedException
    {
        // Minimum and maximum pressure are read independently. Nothing here checks that the
        // minimum is at most the maximum, or relates either one to aed0OperatingPressure or
        // aed0BurstingPressure.
        Property prop = getPropertyObject("aed0OperatingPressureMin"); //$NON-NLS-1$
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0OperatingPressureMax</b>.
     * 
     * @return double<br>Maximal operating pressure
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0OperatingPressureMax() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0OperatingPressureMax"); //$NON-NLS-1$
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0BurstingPressure</b>.
     * 
     * @return double<br>Burst pressure
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0BurstingPressure() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0BurstingPressure"); //$NON-NLS-1$
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0OperatingTemperatureMin</b>.
     * 
     * @return double<br>minimum operating temperature
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0OperatingTemperatureMin() throws NotLoadedException
    {
        // As with pressure, the temperature bounds are two unrelated reads with no ordering check
        // between them.
        Property prop = getPropertyObject("aed0OperatingTemperatureMin"); //$NON-NLS-1$
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0OperatingTemperatureMax</b>.
     * 
     * @return double<br>maximal operating temperature
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0OperatingTemperatureMax() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0OperatingTemperatureMax"); //$NON-NLS-1$
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0RepresentationType</b>.
     * 
     * @return String<br>Representation Type
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0RepresentationType() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0RepresentationType"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0OrderIndex</b>.
     * 
     * @return integer <br>order index
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public int get_aed0OrderIndex() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0OrderIndex"); //$NON-NLS-1$
        // The order index is returned as a primitive int, so null is never returned. Any ordering
        // based on it is up to the caller.
        int value = prop.getIntValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0CharCode</b>.
     * 
     * @return String<br>Character code string
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0CharCode() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0CharCode"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0UniqueId</b>.
     * 
     * @return <b>String</b><br>Unique identifier
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0UniqueId() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0UniqueId"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0Desc</b>.
     * 
     * @return <b>String</b><br>Description
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0Desc() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0Desc"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0ShortDesc</b>.
     * 
     * @return <b>String</b><br>Short description
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0ShortDesc() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0ShortDesc"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0ObjName</b>.
     * 
     * @return String<br>Object name
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0ObjName() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0ObjName"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0FlowBendingRadius</b>.
     * 
     * @return <b>double</b><br>flow bending radius
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0FlowBendingRadius() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0FlowBendingRadius"); //$NON-NLS-1$
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgName</b>.
     * This property captures the name of the manufacturer.
     * 
     * @return <b>String</b><br>manufacturer
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgName() throws NotLoadedException
    {
        // aed0MfgName is also read in Aed0EngObjectElement. This class does not extend that one,
        // so each class carries its own getter for the key.
        Property prop = getPropertyObject("aed0MfgName"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgProdFamily</b>.
     * 
     * @return String<br>product family
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgProdFamily() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgProdFamily"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgProdLongDesc</b>.
     * 
     * @return <b>String</b><br>manufacturer provided long description
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgProdLongDesc() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgProdLongDesc"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgProdNum</b>.
     * 
     * @return String<br>product number 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgProdNum() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgProdNum"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgProdOrderSuffix</b>.
     * 
     * @return String<br>product order suffix 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgProdOrderSuffix() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgProdOrderSuffix"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgProdRoot</b>.
     * 
     * @return String<br>product root 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgProdRoot() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgProdRoot"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgProdShortDesc</b>.
     * 
     * @return String<br>manufacturer provided short description
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgProdShortDesc() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgProdShortDesc"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0MfgProdType</b>.
     * 
     * @return String<br>product type 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0MfgProdType() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0MfgProdType"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0GTIN</b>.
     * This property captures the global trade item number (GTIN).
     * 
     * @return String<br>global trade item number 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0GTIN() throws NotLoadedException
    {
        // The key is upper-case "aed0GTIN" here but "aed0Gtin" in Aed0EngObjectElement. Lookup is
        // case-exact, so do not unify the two.
        Property prop = getPropertyObject("aed0GTIN"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0EclassCodedName</b>.
     * 
     * @return String<br>ECLASS Coded name 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0EclassCodedName() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0EclassCodedName"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0EclassVersion</b>.
     * 
     * @return <b>String</b><br>ECLASS Version 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0EclassVersion() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0EclassVersion"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0CustProdName</b>.
     * 
     * @return String<br>customer product name 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0CustProdName() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0CustProdName"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0EplanPartNumber</b>.
     * 
     * @return String<br>EPLAN part number 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0EplanPartNumber() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0EplanPartNumber"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0Source</b>.
     * 
     * @return String<br>The source of the connection 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0Source() throws NotLoadedException
    {
        // Source and target come back as plain Strings, not model objects. Resolving them to
        // objects is up to the caller.
        Property prop = getPropertyObject("aed0Source"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0ColorCode</b>.
     * 
     * @return String<br>color code 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0ColorCode() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0ColorCode"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0SourcePort</b>.
     * 
     * @return String<br>source port 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0SourcePort() throws NotLoadedException
    {
        // The source and target ports are also Strings. No check links a port to its source or
        // target value.
        Property prop = getPropertyObject("aed0SourcePort"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0Target</b>.
     * 
     * @return String<br>The target of the connection 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0Target() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0Target"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0TargetPort</b>.
     * 
     * @return String<br>target port
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0TargetPort() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0TargetPort"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0SwapSourceTarget</b>.
     * 
     * @return <b>boolean</b><br>the swap source and target flag
     *                                                            
     * @exception NotLoadedException if the property is not loaded.
     */
    public boolean get_aed0SwapSourceTarget() throws NotLoadedException
    {
        // The flag is only read here. get_aed0Source and get_aed0Target return their values as
        // stored, whatever this flag says.
        Property prop = getPropertyObject("aed0SwapSourceTarget"); //$NON-NLS-1$
        boolean value = prop.getBoolValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0UserRating</b>.
     * 
     * @return String<br>user rating
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0UserRating() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0UserRating"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0ProdRel</b>.
     * 
     * @return String<br>product release 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0ProdRel() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0ProdRel"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0isStorable</b>.
     * 
     * @return <b>boolean</b><br>
     *            <b>true</b> if the object is storable
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public boolean get_aed0isStorable() throws NotLoadedException
    {
        // The key starts with a lower-case "is" after the prefix and must keep that exact
        // spelling.
        Property prop = getPropertyObject("aed0isStorable"); //$NON-NLS-1$
        boolean value = prop.getBoolValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0ObjectType</b>.
     * 
     * @return String<br>Object type
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0ObjectType() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0ObjectType"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0OwningCable</b>.
     * 
     * @return an instance of <b>ModelObject</b><br>
     *            The owning cable
     * @exception NotLoadedException if the property is not loaded.
     */
    public ModelObject get_aed0OwningCable() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0OwningCable"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // Casting to ModelObject only confirms the value is a model object. Callers that need a
        // particular cable type must check it themselves. A null value passes through as null.
        return (ModelObject)value;
    }
    
    /**
     * Getter for the property <b>aed0SystemCreated</b>.
     * 
     * @return <b>boolean</b><br>
     *            <b>true</b> if the connection was system created,
     *            <b>false</b> otherwise 
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public boolean get_aed0SystemCreated() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0SystemCreated"); //$NON-NLS-1$
        boolean value = prop.getBoolValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0Type</b>.
     * 
     * @return String<br>The type of object
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0Type() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0Type"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0StorageID</b>.
     * 
     * @return <b>String</b><br>A storage identifier
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0StorageID() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0StorageID"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0FluidOccupancy</b>.
     * 
     * @return String<br>The fluid occupancy
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0FluidOccupancy() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0FluidOccupancy"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0CutLength</b>.
     * 
     * @return <b>double</b><br>The cut length
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0CutLength() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0CutLength"); //$NON-NLS-1$
        // Here aed0CutLength is a double, while Aed0EngObjectElement reads a key of the same name
        // as a String.
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0Minbendingradiusins</b>.
     * 
     * @return <b>double</b><br>The minimum bending radius inside
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0Minbendingradiusins() throws NotLoadedException
    {
        // The key is spelled with lower-case words after "Min" and must match exactly. The inside
        // and occupied radii are two independent reads.
        Property prop = getPropertyObject("aed0Minbendingradiusins"); //$NON-NLS-1$
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0Minbendingradiusocc</b>.
     * 
     * @return <b>double</b><br>The minimum bending radius occupied
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public double get_aed0Minbendingradiusocc() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0Minbendingradiusocc"); //$NON-NLS-1$
        double value = prop.getDoubleValue();
        return value;
    }

    /**
     * Getter for the property <b>aed0ConnectionDesignation</b>.
     * 
     * @return String<br>Connection designation
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public String get_aed0ConnectionDesignation() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0ConnectionDesignation"); //$NON-NLS-1$
        String value = prop.getStringValue();
        return value;
    }
}
