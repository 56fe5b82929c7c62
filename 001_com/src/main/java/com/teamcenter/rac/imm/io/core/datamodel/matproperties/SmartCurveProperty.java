/*
 * Models a curve of paired X and Y values that belongs to a smart table, and creates it on the
 * server as a Mat1SmartCurve object. Create makes the object with its name and description and
 * keeps the returned object. storeData then converts the X and Y values to the units saved on the
 * owning table's descriptor, writes them as string lists, creates any referenced parameters and
 * links their UIDs. A final setProperties call writes the collected map. Create returns at once
 * when IsCreated reports that the object exists.
 */
package com.teamcenter.rac.imm.io.core.datamodel.matproperties;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.io.core.datamodel.SmartTablePropertyDescriptor;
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

public class SmartCurveProperty extends BaseProperty
{

	/**
	 * Both arrays must be non-null when storeData runs, since their lengths are read there during
	 * conversion and string output.
	 */
	protected Double[] xValues;
	protected Double[] yValues;

	/**
	 * Source of the target X and Y units. Without it, the values are stored in the imported units.
	 */
	protected SmartTableProperty owningSmartTable;
	/**
	 * Each axis is compared separately and case-insensitively with the table descriptor's alias
	 * name for that axis.
	 */
	protected String unitOfTheImportedXValues ="";
	protected String unitOfTheImportedYValues ="";
	
	protected List <BaseProperty> refParameters = new Vector <BaseProperty>();

	
	public List<BaseProperty> getRefParameters()
	{
		return refParameters;
	}
	
	public void setRefParameters(List<BaseProperty> refParameters)
	{
		this.refParameters = refParameters;
	}

	public Double[] getxValues()
	{
		return xValues;
	}

	public void setxValues(Double[] xValues)
	{
		this.xValues = xValues;
	}

	public Double[] getyValues()
	{
		return yValues;
	}

	public void setyValues(Double[] yValues)
	{
		this.yValues = yValues;
	}

	public void Create(IProgressMonitor monitor) throws Exception
	{
		if(IsCreated())
			return;
		
		// An unnamed curve gets the name SmartCurve from the base class. Unlike the double
		// parameter, the name is not shortened here.
		String propertyName = getName();
		DataManagementService dms = DataManagementService.getService(getSession());
		
		DataManagement.CreateIn input[] = new DataManagement.CreateIn[1];	//object data
		Map<String, String> initial = new HashMap<String, String>();		// map for initial (string properties)
		
		initial.put("object_name", propertyName);
		initial.put("object_desc", getDescription());
		
		input[0] = new DataManagement.CreateIn();
		input[0].clientId = "IMMImporter";
		
		input[0].data = new DataManagement.CreateInput();
		input[0].data.boName = "Mat1SmartCurve";
		input[0].data.stringProps = initial;			// string properties must be known when building the create input

		/* Create the Mat1SmartCurve objects */
		DataManagement.CreateResponse result = null;
		result = dms.createObjects(input);
		
		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);

		//  store the actual item that was returned
		this.setActualItem(result.output[0].objects[0]);
		
		// collect the properties of the created object and set them
		Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> stringprops = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		// storeData needs the actual item set above, because it checks that object's property
		// names and writes the referenced-parameter list to it.
		storeData(stringprops);

		// Unlike the double parameter, a failing call is not caught here, so its exception leaves
		// Create directly.
		ServiceData setPropertiesResult = dms.setProperties(new TCComponent[] { getActualItem() }, stringprops);
		
		IMMExceptionHandling.throwExceptionIfAvailabe(setPropertiesResult);
		
		return;
	}
	
	@Override
	protected void storeData(Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> data)
			throws TCException
	{
		super.storeData(data);
		
		//convert to unit
		
		try
		{
			SmartTableProperty smarttable = this.getOwningSmartTable();
    	
    		if(smarttable != null)
    		{
	    		// The cast assumes the table carries a SmartTablePropertyDescriptor. A missing
	    		// table or descriptor skips conversion for both axes.
	    		SmartTablePropertyDescriptor smarttabledescriptor = (SmartTablePropertyDescriptor)smarttable.getPropertyDescriptor();
	    		
	    		if(smarttabledescriptor != null) //already stored data
	    		{	
			    	{
				    	String alreadySavedXUnitForExistingStablePropDesc = smarttabledescriptor.getUnitXAliasName();				//this unit we want to use
					
						// X values are converted in place, so when the imported unit differs from
						// the saved X unit, every element of xValues is rewritten and the getter
						// then returns converted values. An empty or matching saved unit leaves
						// them unchanged.
						if( (!alreadySavedXUnitForExistingStablePropDesc.isEmpty()) && //value is already saved
							(!alreadySavedXUnitForExistingStablePropDesc.equalsIgnoreCase(unitOfTheImportedXValues))
						)
						{
							for(int x=0;x<this.xValues.length;x++)
							{
								this.xValues[x] = MDSUnitsCalculator.getInstance().getConvertedValue(unitOfTheImportedXValues, alreadySavedXUnitForExistingStablePropDesc, xValues[x]);
							}
						}
			    	}
			    	
			    	{
				    	String alreadySavedYUnitForExistingStablePropDesc = smarttabledescriptor.getUnitYAliasName();				//this unit we want to use
					
						// Y is handled independently, so one axis may be converted while the other
						// is kept as imported.
						if( (!alreadySavedYUnitForExistingStablePropDesc.isEmpty()) && //value is already saved
							(!alreadySavedYUnitForExistingStablePropDesc.equalsIgnoreCase(unitOfTheImportedYValues))
						)
						{
							for(int y=0;y<this.yValues.length;y++)
							{
								this.yValues[y] = MDSUnitsCalculator.getInstance().getConvertedValue(unitOfTheImportedYValues, alreadySavedYUnitForExistingStablePropDesc, yValues[y]);
							}
						}
			    	}
	    		}
    		}
		
		// These are written after conversion, so the server receives the values in the table's
		// units.
		data.put("mat1ValuesX",  toVecStruct(convertToDecimalPointStrings(xValues)));
		data.put("mat1ValuesY",  toVecStruct(convertToDecimalPointStrings(yValues)));
		
			// As for the double parameter, each referenced parameter is created first, and
			// failures are printed and skipped. The UID list is written only when the object type
			// has mat1ListOfRefParameters.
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
				
				if (getActualItem().isValidPropertyName("mat1ListOfRefParameters")) 
				{
					DataManagementService dms = DataManagementService.getService(getSession());
					
					ServiceData parameterSetResult = dms.setProperties(new TCComponent[] { getActualItem() }, metaPropertyHashtable);

					IMMExceptionHandling.throwExceptionIfAvailabe(parameterSetResult);
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			if (e instanceof TCException)
			{
				throw (TCException) e;
			}
			throw new TCException(e.toString());
		}
	}

	public String[] convertToDecimalPointStrings(Double[] a_input)
	{
		// The result has one slot per input element. A null element fails on unboxing, is printed,
		// and leaves that slot null.
		String[] result = new String[a_input.length];
		
		for(int i=0;i<a_input.length;i++)
		{
			try
			{
				result[i] = (Double.toString(a_input[i]));
			}catch(Exception e)
			{		  
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public SmartTableProperty getOwningSmartTable()
	{
		return owningSmartTable;
	}
	
	public void setOwningSmartTable(SmartTableProperty owningSmartTable)
	{
		this.owningSmartTable = owningSmartTable;
	}

	public String getUnitOfTheImportedXValues()
	{
		return unitOfTheImportedXValues;
	}

	public void setUnitOfTheImportedXValues(String unitOfTheImportedXValues)
	{
		this.unitOfTheImportedXValues = unitOfTheImportedXValues;
	}

	public String getUnitOfTheImportedYValues()
	{
		return unitOfTheImportedYValues;
	}

	public void setUnitOfTheImportedYValues(String unitOfTheImportedYValues)
	{
		this.unitOfTheImportedYValues = unitOfTheImportedYValues;
	}
}
