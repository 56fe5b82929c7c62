package com.teamcenter.rac.kernel;

/**
 * Part request whose properties all become read-only once it counts as approved.
 */
public class TCComponentSPR0PartRequest extends TCComponentItem
{
	public static final String spr0quantityRequested = "spr0quantityRequested";

	public static final String Completed = "Completed";

	/**
	 * Matched without regard to case. These attributes are never modifiable, whatever the property
	 * says.
	 */
	private String invalidDisplayAttribute[] = { "disposition","approval","spr0partNumber","object_name" };

	public TCComponentSPR0PartRequest()
	{

	}

	/**
	 * Method for the getting the boolean value whether the property of the
	 * object is modifiable or not
	 * 
	 * @param propname
	 *            - property name.
	 * @return boolean.
	 * @exception TCException
	 */

	@Override
	public boolean isModifiable(String propname) throws TCException
	{

		// Checked first, so an approved request locks every property, even ones that do not exist.
		if (isPartRequestApproved())
			return false;

		TCProperty prop = getTCProperty (propname);
		
		if (!isValidToModify(propname))
			return false;

		if (prop == null)
			return false;

		return prop.isModifiable();
	}

	/**
	 * Checks wether a part request is approved or not by comparing the
	 * "Requested quantity" attribute to the number of "Completed" references.
	 * 
	 * @return boolean
	 * @exception TCException
	 */

	public boolean isPartRequestApproved() throws TCException
	{
		// The double is truncated, not rounded: 2.9 becomes 2.
		int reqqty = (int) this.getTCProperty (spr0quantityRequested).getDoubleValue(); // cast to integer
		int fulfilledParts = getTCProperty (Completed).getReferenceValueArray().length;
		// Zero Completed references never counts as approved, even when the requested quantity is
		// 0. More references than requested does not count either.
		if (fulfilledParts > 0 && fulfilledParts == reqqty)
			return true;
		else
			return false;

	}

	/**
	 * Checks whether the attribute is not one of the attributes that may never be modified.
	 * 
	 * @param attr
	 *            - String
	 * @return boolean True or False
	 */
	public boolean isValidToModify(String attr)
	{
		boolean isValid = true;

		for (String str : invalidDisplayAttribute)
		{
			if (attr.equalsIgnoreCase (str))
				{
					isValid = false;
					break;
				}
		}
		return isValid;
	}

}
