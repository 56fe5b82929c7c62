/*
 * Models a numeric material parameter that holds one value or a range from value to value2, plus
 * an optional bound prefix, and creates it on the server as a Mat1ParameterDouble object. Create
 * first makes the object with its name and description and keeps the returned object. It then has
 * storeData convert the values to the unit already saved on the descriptor and fill the property
 * map that a second setProperties call writes. storeData also creates each referenced parameter
 * and links their UIDs. Create returns at once when IsCreated reports that the object exists.
 */
package com.teamcenter.rac.imm.io.core.datamodel.matproperties;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.io.core.datamodel.PropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.SinglePropertyDescriptor;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

public class DoubleProperty extends BaseProperty
{
	public DoubleProperty()
	{	  
	  super();
	}

	public DoubleProperty(String a_name, PropertyDescriptor propertyDescriptor)
	{
		super(a_name,propertyDescriptor);
	}
	
	/**
	 * The lower value, or the only value. When value2 is equal and there is no prefix, the
	 * parameter is stored as not a range.
	 */
	protected double value = 0.0;
	protected double value2 = 0.0;
	/**
	 * Compared case-insensitively with the descriptor's saved unit. Conversion happens only when
	 * the saved unit is non-empty and differs from this one.
	 */
	protected String unitOfTheImportedValue ="";
	protected String prefix;
	
	protected List <BaseProperty> refParameters = new Vector <BaseProperty>();

	public List<BaseProperty> getRefParameters()
	{
		return refParameters;
	}
	
	public void setRefParameters(List<BaseProperty> refParameters)
	{
		this.refParameters = refParameters;
	}
	
	public String getUnitOfTheImportedValue()
	{
		return unitOfTheImportedValue;
	}

	public void setUnitOfTheImportedValue(String unitOfTheImportedValue)
	{
		this.unitOfTheImportedValue = unitOfTheImportedValue;
	}

	public Double getValue()
	{
		return value;
	}

	public void setValue(Double value)
	{
		this.value = value;
	}

	public Double getValue2()
	{
		return value2;
	}

	public void setValue2(Double value2)
	{
		this.value2 = value2;
	}

	public void Create(IProgressMonitor monitor) throws Exception
	{
		if(IsCreated())
			return;
		
		String propertyName = getName();

		DataManagementService dms = DataManagementService.getService(getSession());

		DataManagement.CreateIn input[] = new DataManagement.CreateIn[1];	//object data
		Map<String, String> initial = new HashMap<String, String>();		// map for initial (string properties)
		// Names longer than 127 characters are cut to 127 before trimming, so a 200-character name
		// is sent as its first 127 characters without trailing spaces.
		if (propertyName.length() > 127)
			propertyName = propertyName.substring(0, 127);
		initial.put("object_name", propertyName.trim());
		initial.put("object_desc", getDescription());

		input[0] = new DataManagement.CreateIn();
		input[0].clientId = "IMMImporter";

		input[0].data = new DataManagement.CreateInput();
		input[0].data.boName = "Mat1ParameterDouble";
		input[0].data.stringProps = initial;			// string properties must be known when building the create input

		/* Create the Mat1ParameterDouble objects */
		DataManagement.CreateResponse result = null;
		result = dms.createObjects(input);
		
		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);

		//  store the actual item that was returned
		this.setActualItem(result.output[0].objects[0]);
		
		// collect the properties of the created object and set them
		Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> stringprops = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		// The actual item must already be set here, because storeData writes mat1IsInRange
		// directly on that object and sets the referenced-parameter list through it.
		storeData(stringprops);

		ServiceData setPropertiesResult = null;
		// A failing setProperties call is only printed here, and the result then stays null for
		// the check below.
		try
		{
			setPropertiesResult = dms.setProperties(new TCComponent[] {getActualItem() }, stringprops);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
    		
		IMMExceptionHandling.throwExceptionIfAvailabe(setPropertiesResult);
		
		return;
	}
	
	@Override
	protected void storeData(Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> data)
			throws TCException
	{
		super.storeData(data);
		
		//convert to unit
		SinglePropertyDescriptor propDescDouble = (SinglePropertyDescriptor)this.getPropertyDescriptor();	//get the unit of the already saved property descriptor
		// The cast assumes a SinglePropertyDescriptor. With no descriptor set, the values are
		// stored unchanged in the imported unit.
		if(propDescDouble != null) //already stored data
		{
			String alreadySavedUnitForExistingPropDesc = propDescDouble.getUnitAliasName();				//this unit we want to use
			
			// The conversion rewrites value and value2 in place, so getValue afterwards returns
			// the number in the descriptor's unit.
			if( (!alreadySavedUnitForExistingPropDesc.isEmpty()) && //value is already saved
				(!alreadySavedUnitForExistingPropDesc.equalsIgnoreCase(unitOfTheImportedValue))
				)
			{
				value = MDSUnitsCalculator.getInstance().getConvertedValue(unitOfTheImportedValue, alreadySavedUnitForExistingPropDesc, value);
				value2 = MDSUnitsCalculator.getInstance().getConvertedValue(unitOfTheImportedValue, alreadySavedUnitForExistingPropDesc, value2);
			}
		}
		
		data.put("mat1Value", toVecStruct(convertToDecimalPointString(Double.valueOf(value))));
		data.put("mat1ValueMax", toVecStruct(convertToDecimalPointString(Double.valueOf(value2))));

		// Range flag examples: 5.0 to 5.0 with no prefix gives false, 5.0 to 7.0 gives true, and
		// 5.0 to 5.0 with a non-empty prefix gives true. The flag is set on the object directly,
		// not through the data map.
		if ((value == value2) && ((prefix == null) || (prefix.isEmpty()))) {
			getActualItem().getTCProperty("mat1IsInRange").setLogicalValue(false);
		} else {
			getActualItem().getTCProperty("mat1IsInRange").setLogicalValue(true);
		}
		if (prefix != null) {
			data.put("mat1BoundSymbol", toVecStruct(this.prefix));
		}
		try
		{
			// Each referenced parameter is created first so that its UID can be linked. One that
			// fails is printed and left out, and the rest are still added. The list is written
			// only when the object type has mat1ListOfRefParameters.
			if ((this.refParameters != null) && (this.refParameters.size() > 0))
			{
				Vector<String> bpUids = new Vector<String>();

				for (BaseProperty bp : this.refParameters)
				{
					try
					{
						bp.Create(null);

						if ((bp.getActualItem() != null) && (bp.getActualItem().getUid() != null))
						{
							bpUids.add(bp.getActualItem().getUid());
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> metaPropertyHashtable = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
				com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct vs = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
				vs.stringVec = bpUids.toArray(new String[0]);
				metaPropertyHashtable.put("mat1ListOfRefParameters", vs);
				
				if (getActualItem().isValidPropertyName("mat1ListOfRefParameters")) {
					DataManagementService dms = DataManagementService.getService(getSession());
					
					ServiceData parameterSetResult = dms.setProperties(new TCComponent[] { getActualItem() }, metaPropertyHashtable);

					IMMExceptionHandling.throwExceptionIfAvailabe(parameterSetResult);
				}
			}
		}catch(TCException e)
		{
			e.printStackTrace();
			throw e;
		}catch(Exception e)
		{
			e.printStackTrace();
			throw new TCException(e.toString());
		}
	}
	
	public String toString()
	{
		// Produces text such as Density:  7.8 to 7.8, with two spaces after the colon.
		return new StringBuilder(String.valueOf(getName())).append(":  ").append(value).append(" to ").append(value2).toString();
	}
	
	public String convertToDecimalPointString(Double a_input)
	{
		String valString = ("");
		  
		  try
		  {
			  // A null input fails on unboxing, is printed, and yields an empty string.
			  valString = Double.toString(a_input);
		  }catch(Exception e)
		  {		  
			  e.printStackTrace();
		  }
		  
		  return valString;
	}
	public void setPrefix(String pPrefix) {
		this.prefix = pPrefix;
	}
}
