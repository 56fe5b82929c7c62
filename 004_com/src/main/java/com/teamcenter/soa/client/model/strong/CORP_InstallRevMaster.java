package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Install revision master data on POM_object. Unlike the equipment masters, it reads dls, area,
 * volume, density and gmo0vpps, and it has no role or person lists.
 */
public class CORP_InstallRevMaster extends POM_object {
    /**
     * Constructs a CORP_InstallRevMaster object of the specified type and unique id.
     * @param type The type of the CORP_InstallRevMaster.
     * @param uid The uid of the CORP_InstallRevMaster.
     */
    public CORP_InstallRevMaster(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the release_level property value.
     */
    public String get_release_level() throws NotLoadedException
    {
        Property prop = getPropertyObject("release_level");
        return prop.getStringValue();
    }

    /**
     * Gets the prelim_data property value.
     */
    public String get_prelim_data() throws NotLoadedException
    {
        Property prop = getPropertyObject("prelim_data");
        return prop.getStringValue();
    }

    /**
     * Gets the dls property value.
     */
    public String get_dls() throws NotLoadedException
    {
        Property prop = getPropertyObject("dls");
        return prop.getStringValue();
    }

    /**
     * Gets the mass property value.
     */
    public String get_mass() throws NotLoadedException
    {
        Property prop = getPropertyObject("mass");
        // mass, area and volume are all read as text. Units and numeric parsing are left to
        // callers.
        return prop.getStringValue();
    }

    /**
     * Gets the area property value.
     */
    public String get_area() throws NotLoadedException
    {
        Property prop = getPropertyObject("area");
        return prop.getStringValue();
    }

    /**
     * Gets the volume property value.
     */
    public String get_volume() throws NotLoadedException
    {
        Property prop = getPropertyObject("volume");
        return prop.getStringValue();
    }

    /**
     * Gets the  gauge
     */
    public String get_gauge() throws NotLoadedException
    {
        Property prop = getPropertyObject("gauge");
        return prop.getStringValue();
    }

    /**
     * Gets the material property value.
     */
    public String get_material() throws NotLoadedException
    {
        Property prop = getPropertyObject("material");
        return prop.getStringValue();
    }

    /**
     * Gets the  density
     */
    public String get_density() throws NotLoadedException
    {
        // density is read as a string, like the other measures in this class.
        Property prop = getPropertyObject("density");
        return prop.getStringValue();
    }

   public String[] get_change_desc() throws NotLoadedException
        {
            Property prop = getPropertyObject("change_desc");
            // change_desc holds several values and is returned as one array.
            return prop.getStringArrayValue();
        }

   public String get_gmo0vpps() throws NotLoadedException
		{
	        // gmo0vpps is read as a single string by its exact key.
	        Property prop = getPropertyObject("gmo0vpps");
	        return prop.getStringValue();
	    }


}
