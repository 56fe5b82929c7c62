/*
 * Copies an existing bill rate's name, type, cost and currency when built, and records per field
 * whether its setter has been called. BillRatesOperation reads these flags to decide which groups
 * of properties to write back to the component.
 */
package com.teamcenter.rac.schedule.commands.costs;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

public class ExistingRateHolder
{
	private boolean nameChanged;
	private boolean rateChanged;
	private boolean typeChanged;
	private boolean currencyChanged;
	private String name;
	private String rate;
	private String currency;
	private int type;
	private TCComponent comp;
	
	/**
	 * Reads name and type from the rate, and cost and currency from the form it references; a
	 * TCException goes to the caller.
	 */
	public ExistingRateHolder(TCComponent aComp) throws TCException
	{
		super();
		comp = aComp;
		nameChanged = false;
		rateChanged = false;
		typeChanged = false;
		currencyChanged = false;
		
		
		name = aComp.getStringProperty("object_name");
		type = aComp.getIntProperty("tc_type");
		
		TCComponent form = aComp.getReferenceProperty("costvalue_form_tag");
		rate = form.getStringProperty("cost");
		currency = form.getStringProperty("currency");		
		
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * Each setter marks its field changed even when the new value equals the old one, and nothing
	 * in this class clears the flags.
	 */
	public void setName(String aName)
	{
		nameChanged = true;
		name = aName;
	}
	
	public String getRate()
	{
		return rate;
	}
	
	public void setRate(String aRate)
	{
		rateChanged = true;
		rate = aRate;
	}
	
	public String getCurrency()
	{
		return currency;
	}

	public void setCurrency(String currency)
	{
		this.currencyChanged = true;
		this.currency = currency;
	}

	public int getType()
	{
		return type;
	}
	
	public void setType(int aType)
	{
		typeChanged = true;
		type = aType;
	}
	
	public TCComponent getComp()
	{
		return comp;
	}

	/**
	 * @return the nameChanged
	 */
	public boolean isNameChanged()
	{
		return nameChanged;
	}

	/**
	 * @return the rateChanged
	 */
	public boolean isRateChanged()
	{
		return rateChanged;
	}

	/**
	 * @return the typeChanged
	 */
	public boolean isTypeChanged()
	{
		return typeChanged;
	}

	/**
	 * @return the currencyChanged
	 */
	public boolean isCurrencyChanged()
	{
		return currencyChanged;
	}
	
	
}
