package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class  UOMWithConversion   extends  POM_object
{
	public UOMWithConversion(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	 * 
	 *To UnitOfMeasure
	 * 
	 *Unit of Measure of Procurable Part Revision
	 *
	 **/
	public UnitOfMeasure	get_uom() throws NotLoadedException
	{
		// An unset unit gives null; a value that is not a UnitOfMeasure fails the cast.
		return	(UnitOfMeasure) this.getPropertyObject("uom").getModelObjectValue();
	}

	/**
	 *The conversion factor to the Unit of Measure of the Procurable Part Revision.
	 *
	 **/
	public double	get_conversion_factor() throws NotLoadedException
	{
		// The factor is a double, so converted quantities can carry rounding error and are best
		// compared with a tolerance.
		return	this.getPropertyObject("conversion_factor").getDoubleValue();
	}

}
