package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;

/**
 * The value of single or multiple property can be tested. To test a single
 * string value equality, the arguments accepted the property name and expectedValue is the property's expected string value.
 * At the same time, to test multiple property's value, assign property name to the arguments array and
 * the expected value to expectedValue, then issue the API for verify.
 */
public class TCComponentPropertyValueTester extends PropertyTester{
	
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		boolean result = false;
		try{
			// Evaluated only for the property "property" with at least one argument. Otherwise the
			// result is false.
			if("property".equals(property) && args!=null&&args.length>0){
				IAdapterManager adaptMgr = Platform.getAdapterManager();
				TCComponent selectedObj = (TCComponent)adaptMgr.getAdapter(receiver, TCComponent.class);
				if(selectedObj !=null){
					result= true;
					// Every named property must match the same expectedValue, and the loop stops
					// at the first mismatch. With args {"a","b"} and "X", both a and b must equal
					// X.
					for(int i=0; i<args.length && result; i++){
						String propertyName = (String)args[i];
						if("checked_out".equals(propertyName) || "bl_rev_checked_out".equals(propertyName) ||
								"me_cl_checked_out".equals(propertyName)){
							// Check-out names deliberately fail this assertion. The thrown
							// AssertionFailedException is caught below and logged.
							Assert.isTrue(false, "Use check out property tester instead.\n"
									+ "<test property=\"com.teamcenter.rac.kernel.TCComponent.checkOutState\" value=\"Y\"/>");
						}
						// Names are trimmed, so " a " checks property a. Each argument must be a
						// String.
						result = testSingleProperty(selectedObj, propertyName.trim(), expectedValue);
					}
				}
			}
		}catch(Throwable t){
			// Log the failure instead of propagating it.
			result = false;
			StringBuilder message = new StringBuilder("Failure in property tester: ");
			message.append(t.getLocalizedMessage()).append('\n');
			message.append("\treceiver=").append(receiver).append('\n');
			message.append("\tproperty=").append(property).append('\n');
			int i = 0;
			for(Object obj : args){
				message.append("\targ[").append(i++).append("]=").append(obj).append('\n');
			}
			message.append("\texpectedValue=").append(expectedValue);
			// Invalid-tag failures are logged at debug, all others at error.
			if(t instanceof TCException && ((TCException)t).isInvalidTag()){
				Logger.getLogger(TCComponentPropertyValueTester.class).debug(message, t);
			}else{
				Logger.getLogger(TCComponentPropertyValueTester.class).error(message, t);
			}
		}
		return result;
	}
	
	/**
	 * Returns false for unknown names, for type objects and for properties not already cached.
	 * Nothing is fetched here.
	 */
	private boolean testSingleProperty(TCComponent selectedObj, String propertyName, Object expectedValue) throws TCException{
		Assert.isNotNull(selectedObj, "Component being tested cannot be null");
		Assert.isNotNull(propertyName, "Name of the property tested cannot be null");
		boolean result = false;
		if(selectedObj.isValidPropertyName(propertyName) && !(selectedObj instanceof TCComponentType)
				&& selectedObj.hasPropertyCached(propertyName)){
			switch(selectedObj.getTypeComponent().getPropDesc(propertyName).getType()){
				// integer property
				case 5:
					// A non-numeric expectedValue throws NumberFormatException, which the caller's
					// catch logs.
					result = expectedValue != null ? Integer.valueOf(expectedValue.toString()).intValue() == selectedObj.getIntProperty(propertyName) : false;
					break;
				// logical property
				case 6:
					boolean temp = selectedObj.getLogicalProperty(propertyName);
					// A null or "true" (any case) expectedValue matches a true property. Any other
					// text, such as "false" or "no", matches a false property.
					result = (expectedValue != null) && !Boolean.valueOf(expectedValue.toString()).booleanValue() ? !temp : temp;
					break;
				default:
					String value = selectedObj.getProperty(propertyName);
					// Compares the trimmed expected text with the display string exactly, case
					// included.
					result = value != null && expectedValue.toString().trim().equals(value);
					break;
			}
		}
		
		return result;
	}
}
