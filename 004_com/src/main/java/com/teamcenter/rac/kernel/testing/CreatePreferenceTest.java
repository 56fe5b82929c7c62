/*
 * Runs a preference lifecycle test whose preference name comes from the testing criteria, which a
 * single wizard page fills in. The test first requires the preference to be absent at the user
 * location. It then creates it, changes it and removes it, asserting the stored value after each
 * step. Before each step it registers a listener that reacts once to that preference's change
 * event, logging an info line and checking the old and new values. After each step, every
 * preference is written to an info event.
 */
package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.testing.advanced.model.AbstractRACAdvancedTestCase;
import com.teamcenter.rac.testing.log.ResultsHelper;
import com.teamcenter.rac.testing.model.TestingCriteria;
import com.teamcenter.rac.testing.views.AbstractTestCaseParamWizardPage;
import com.teamcenter.rac.testing.xml.results.ParamLine;
import com.teamcenter.rac.testing.xml.results.ResultEvent;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.junit.Test;

public class CreatePreferenceTest extends AbstractRACAdvancedTestCase
{
	
	/**
	 * The key, default value, label and tooltip for the preference-name setting on the wizard
	 * page.
	 */
	protected final static String SETTING_PREFERENCE_NAME = "PreferenceName";
	protected final static String SETTING_PREFERENCE_NAME_DEFAULT = "1234Pref";	
	protected final static String SETTING_PREFERENCE_NAME_TEXT = "Preference Name";
	protected final static String SETTING_PREFERENCE_NAME_TOOLTIP_TEXT = "This is the name of the preference";

	/**
	 * Captured once at construction and used for the preference service in the test.
	 */
	private TCSession m_session = null;
	
	public CreatePreferenceTest()
	{
	    m_session = this.getTCSession();
	}

	@Override
	public String getBriefDescription()
	{
		return "Create, Modify, and Delete a Preference";
	}

	@Override
	public String getFullDescription()
	{
		return "Set a Name and a Type for a Preference\n" +
			   "Add the preference\n" +
		       "Change its value\n" +
		       "Delete the preference";
	}

	@Override
	public String getHostPluginPerspectiveID()
	{
		return super.getDefaultHostPerspectiveID();
	}

	@Override
	public List<IWizardPage> getWizardPages(TestingCriteria criteria)
	{
		List<IWizardPage> pages = new ArrayList<IWizardPage>();
		pages.add(new IC_WizardPage("Page 1", criteria));
		return pages;
	}

	@Test
	public void testCreatePreference() throws TCException
	{
		this.setCurrentTestMethod("testCreatePreference");
		
		TestingCriteria tc = this.getTestingCriteria();
		
		// Init
		this.setCurrentTestStep("initializing");
		final String prefName = tc.get(SETTING_PREFERENCE_NAME);
		final TCPreferenceService prefService = m_session.getPreferenceService();
		// A single-element array, so the created value is "nothing happens1".
		final String[] temp = new String[]{"nothing happens"};

		// The preference must not already exist at the user location. A leftover from an earlier
		// run makes this assertion fail.
		String tempString1 = prefService.getStringValueAtLocation(prefName, TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
		Assert.assertFalse(tempString1 != null);
		this.dumpCurrentPreferences(prefService);

	    this.setCurrentTestStep("Adding preference " + prefName);
        // Reacts only to events for prefName, and removes itself on the first such event, so it
        // handles at most one.
        prefService.addPropertyChangeListener(new PropertyChangeListener() {
    		@Override
    		public void propertyChange(PropertyChangeEvent evt)
    		{
    			if(evt.getPropertyName().equals(prefName))
    			{
    				prefService.removePropertyChangeListener(this);
    				ResultsHelper.addLineToEvent(CreatePreferenceTest.this.addInfoEvent(), "TCPreferenceService:PropertyChangeListener:preference created");
    				Assert.assertNotNull(evt.getNewValue());
    				
    			}
    		}
        });
        prefService.setStringValue(prefName, temp[0]+"1");
        Assert.assertEquals(prefService.getStringValue(prefName), temp[0]+"1");
		this.dumpCurrentPreferences(prefService);
	    
        
        this.setCurrentTestStep("Changing preference " + prefName);
        // For the change step, both the old and the new value are expected to be present.
        prefService.addPropertyChangeListener(new PropertyChangeListener() {
    		@Override
    		public void propertyChange(PropertyChangeEvent evt)
    		{
    			if(evt.getPropertyName().equals(prefName))
    			{
    				prefService.removePropertyChangeListener(this);
    				ResultsHelper.addLineToEvent(CreatePreferenceTest.this.addInfoEvent(), "TCPreferenceService:PropertyChangeListener:preference modified");
    				Assert.assertNotNull(evt.getOldValue());
    				Assert.assertNotNull(evt.getNewValue());
    				
    			}
    		}
        });
        prefService.setStringValue(prefName, "debris room");
        Assert.assertEquals(prefService.getStringValue(prefName), "debris room");
		this.dumpCurrentPreferences(prefService);
	    
        
        this.setCurrentTestStep("Deleting preference " + prefName);
        // For removal, the event is expected to carry an old value and a null new value.
        prefService.addPropertyChangeListener(new PropertyChangeListener() {
    		@Override
    		public void propertyChange(PropertyChangeEvent evt)
    		{
    			if(evt.getPropertyName().equals(prefName))
    			{
    				prefService.removePropertyChangeListener(this);
    				ResultsHelper.addLineToEvent(CreatePreferenceTest.this.addInfoEvent(), "TCPreferenceService:PropertyChangeListener:preference deleted");
    				Assert.assertNotNull(evt.getOldValue());
    				Assert.assertNull(evt.getNewValue());
    				
    			}
    		}
        });
        
        // Removal and the later read-back use the same location, and the value read back must be
        // null.
        prefService.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(1), prefName);
        tempString1 = prefService.getStringValueAtLocation(prefName, TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(1));
        Assert.assertFalse(tempString1 != null);
		this.dumpCurrentPreferences(prefService);
	    
	}
	
	/**
	 * Adds one info event per call, with a line for each preference: its name and its "Teamcenter"
	 * context value.
	 */
	private void dumpCurrentPreferences(TCPreferenceService prefService)
	throws TCException
	{
		PreferenceObject[] po = prefService.askAllPreferences();
		ResultEvent event = addInfoEvent();
		for(PreferenceObject p : po)
		{
			ParamLine line = new ParamLine();
			line.setKey(p.getPreferenceName());
			line.setValue(p.getContextValue("Teamcenter"));
			event.getLine().add(line);
		}
		ResultsHelper.addLineToEvent(event);
	}
	

	
	/**
	 * A wizard page that collects the preference name.
	 */
	private class IC_WizardPage extends AbstractTestCaseParamWizardPage
	{

		public IC_WizardPage(String pageName, TestingCriteria criteria)
		{
			super(pageName, criteria);
		}

		/**
		 * Left empty because the default name is supplied by contributeStringProperty.
		 */
		@Override
		protected void setDefaultValues()
		{
		}

		@Override
		public void createControl(Composite parent)
		{
			Composite body = new Composite(parent, SWT.NONE);
			// A two-column grid, so each contributed property can sit on one row.
			body.setLayout(SWTUIUtilities.defaultGridLayout(2));
			this.setControl(body);
			
			this.contributeStringProperty(body, SETTING_PREFERENCE_NAME, SETTING_PREFERENCE_NAME_TEXT, SETTING_PREFERENCE_NAME_TOOLTIP_TEXT, SETTING_PREFERENCE_NAME_DEFAULT);
			
			this.contributeResetButton(body);  // Leave at bottom
		}



		@Override
		public String getDescription()
		{
			// Reuses the test's brief description as the page description.
			return CreatePreferenceTest.this.getBriefDescription();
		}
		
	}

}
