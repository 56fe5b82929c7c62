package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.testing.advanced.model.AbstractRACAdvancedTestCase;
import com.teamcenter.rac.testing.model.TestingCriteria;

import java.util.List;

import junit.framework.Assert;

import org.eclipse.jface.wizard.IWizardPage;
import org.junit.Test;

/**
*<b>Abstract:</b> Test Case Class - TCPreferenceService.
*<P>
*This class implements basic test cases for TCPreferenceService.
*</P>
*
*<p><b>Goals:</b>
*	<ul>
*		<li>Read Site Preference.</li>
*		<li>Write Site/Role/Group/User Preference.</li>
*		<li>remove Role/Group/User Preference.</li>
*	</ul>
*</p>
*
*/

public class TCPreferenceServiceTest extends AbstractRACAdvancedTestCase  
{
	/**
	 * No preference by this name may exist. The read check expects getStringValue() to return null
	 * for it.
	 */
	private final static String missingPreferenceName = "MissingPrefName";

	/**
	 * Read Site Preference
	 * 
	 * @exception Exception
	 */
	@Test
	public void testSitePreferenceRead() throws Exception
	{
		setCurrentTestMethod("testSitePreferenceRead");
		
		// This passes only when TC_Journalling reads back exactly "OFF".
		String name = "TC_Journalling";
		String value = "OFF";
		int location = 4; // site

		readAndValidatePreferenceFileEntry(location, name, value);
	} // end testSitePreferenceRead()
	
	
	/**
	 * Write Site Preference
	 * 
	 * @exception Exception
	 */
	@Test
	public void testSitePreferenceWrite() throws Exception
	{
		setCurrentTestMethod("testSitePreferenceWrite");
		
		String name = "testSitePreference";
		String value = "goodValue";
		int location = 4; // site

		// Only a TCException is tolerated. An assertion failure from the read-back check is not a
		// TCException, so it still fails the test.
		try
		{
			writePreferenceFileEntry(location, name, value);
		}
		catch (TCException te)
		{
			// A refused site preference write is tolerated
		}
	} // end testSitePreferenceWrite()	
 

	/**
	 * Write/Remove Role Preference
	 * 
	 * @exception Exception
	 */
	@Test
	public void testRolePreferenceReadWriteAndRemove() throws Exception
	{
		setCurrentTestMethod("testRolePreferenceReadWriteAndRemove");
		
		String name = "testRolePrefernce";
		String value = "goodValue";
		int location = 2; // role

		// Removal runs only after the write and its read-back check have passed. If the check
		// fails, the entry stays at that scope. The group and user tests follow the same order.
		writePreferenceFileEntry(location, name, value);
		removePreferenceFileEntry(location, name);
	} // end testRolePreferenceReadWriteAndRemove()	


	/**
	 * Write/Remove Group Preference
	 * 
	 * @exception Exception
	 */
	@Test
	public void testGroupPreferenceReadWriteAndRemove() throws Exception
	{
		setCurrentTestMethod("testGroupPreferenceReadWriteAndRemove");
		
		String name = "testGroupPrefernce";
		String value = "goodValue";
		int location = 3; // group

		writePreferenceFileEntry(location, name, value);		
		removePreferenceFileEntry(location, name);
	} // end testGroupPreferenceReadWriteAndRemove()	

	
	/**
	 * Write/Remove User Preference
	 * 
	 * @exception Exception
	 */
	@Test
	public void testUserPreferenceReadWriteAndRemove() throws Exception
	{
		setCurrentTestMethod("testUserPreferenceReadWriteAndRemove");
		
		String name = "testUserPrefernce";
		String value = "goodValue";
		int location = 1; // user

		writePreferenceFileEntry(location, name, value);	
		removePreferenceFileEntry(location, name);
	} // end testUserPreferenceReadWriteAndRemove()

	
	/**
	 * Reads a preference and checks it against the expected value.
	 * 
	 * @param nPreferenceScope legacy preference scope (0 to 4)
	 * @param strPreferenceName preference name
	 * @param strPreferenceValue expected preference value
	 * 
	 * @exception Exception
	 */
	private void readAndValidatePreferenceFileEntry(int nPreferenceScope, String strPreferenceName, String strPreferenceValue) throws Exception
	{
		// Just Checking Values we are passed
		String strNullElement = null;
		Assert.assertNotNull("A null preference name has been given to the test", strPreferenceName);
		Assert.assertNotNull("A null preference value has been given to the test", strPreferenceValue);
		// Scopes outside 0 to 4 are rejected. Assert.fail() throws, so no service call is made
		// with such a value. The write and remove helpers repeat this guard.
		if (nPreferenceScope < 0 || nPreferenceScope > 4)
		{
			Assert.fail("An invalid preference scope has been given to the test");
		}
		
		TCPreferenceService preferenceService = getPreferenceService();
		
		// Read value
		Assert.assertEquals("Read preference file value doesn't match our expected value!", preferenceService.getStringValue(strPreferenceName), strPreferenceValue);

		// Read non-existant value
		Assert.assertEquals("return value on missing preference doesn't match our expectations", preferenceService.getStringValue(missingPreferenceName), strNullElement);			
	}	// end readAndValidatePreferenceFileEntry()
    
	
	/**
	 * Writes a preference at the given scope and reads it back.
	 * 
	 * @param nPreferenceScope legacy preference scope (0 to 4)
	 * @param strPreferenceName preference name
	 * @param strPreferenceValue preference value to write
	 * 
	 * @exception Exception
	 */
    private void writePreferenceFileEntry(int nPreferenceScope, String strPreferenceName, String strPreferenceValue) throws Exception
    {
		TCPreferenceService preferenceService = getPreferenceService();
		// Just Checking Values we are passed
		Assert.assertNotNull("A null preference name has been given to the test", strPreferenceName);
		Assert.assertNotNull("A null preference value has been given to the test", strPreferenceValue);
		if (nPreferenceScope < 0 || nPreferenceScope > 4)
		{
			Assert.fail("An invalid preference scope has been given to the test");
		}
	
		// The value is written and read back at the same location, converted from the legacy
		// scope, e.g. 2 for role.
		preferenceService.setStringValueAtLocation(strPreferenceName, strPreferenceValue, TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(nPreferenceScope));
		Assert.assertEquals("Failed to validate written preference file entry!", preferenceService.getStringValueAtLocation(strPreferenceName, 
				TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(nPreferenceScope)), strPreferenceValue);         		
    } // end writePreferenceFileEntry()
  
	/**
	 * Removes a preference at the given scope and checks that it is gone.
	 * 
	 * @param nPreferenceScope legacy preference scope (0 to 4)
	 * @param strPreferenceName preference name
	 * 
	 * @exception Exception
	 */
	private void removePreferenceFileEntry(int nPreferenceScope, String strPreferenceName) throws Exception
	{
		TCPreferenceService preferenceService = getPreferenceService();

		// Just Checking Values we are passed
		Assert.assertNotNull("A null preference name has been given to the test", strPreferenceName);
		if (nPreferenceScope < 0 || nPreferenceScope > 4)
		{
			Assert.fail("An invalid preference scope has been given to the test");
		}
	
		// After removal, the lookup at that location must return null. An empty string would fail
		// the check.
		preferenceService.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(nPreferenceScope), strPreferenceName);
		Assert.assertEquals("The PreferenceService failed to remove the preference entry!", preferenceService.getStringValueAtLocation(strPreferenceName, 
				TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(nPreferenceScope)), null);			
	} // end removePreferenceFileEntry()
	
	
	/**
	 * 
	 * @return PreferenceService object
	 * @exception Exception
	 */
	private TCPreferenceService getPreferenceService() throws Exception
	{
		TCPreferenceService preferenceService = getTCSession().getPreferenceService();
	
		// Callers use the returned service without checking it for null again.
		Assert.assertNotNull("Getting the preference service failed", preferenceService);		
		
		return preferenceService;
	}
 
   /**
	 * @description Get the method brief description.
	 * @return String The brief description of this test method
	 */
	public String getBriefDescription()
	{
		return "Peference test for My Teamcenter.";
	}
	
   /**
	 * Get the method full description.
	 * @return String The full description for this test method
	 */
	public String getFullDescription()
	{
		StringBuilder summary = new StringBuilder();
		summary.append("NOTE: User MUST BE in both Engineering and DBA group. Login as non-DBA user. \n");
		summary.append("This test contains following set of basic function tests for My Teamcenter:");
		summary.append("\n        testSitePreferenceRead Test");
		summary.append("\n        testSitePreferenceWrite Test");
		summary.append("\n        testRolePreferenceReadWriteAndRemove Test");
		summary.append("\n        testGroupPreferenceReadWriteAndRemove Test");
		summary.append("\n        testUserPreferenceReadWriteAndRemove Test");
		summary.append("\n");
		summary.append("\n");    
       return summary.toString();
	}

   /**
	 * @description Returns the default host perspective ID.
	 * @return String The host perspective ID
	 */
	public String getHostPluginPerspectiveID()
	{
		return super.getDefaultHostPerspectiveID();
	}
	
   /**
    * @description Returns List of the test run input wizard pages
    * @param testCriteria The test criteria reference
    * @return List Always null; this test has no wizard pages
    */
	public List<IWizardPage> getWizardPages(TestingCriteria testCriteria)
	{
      return null;
	}
}
