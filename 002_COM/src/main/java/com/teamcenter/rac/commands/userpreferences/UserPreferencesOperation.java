/*
 * Writes the values collected from a group of preference panels to the preference service, then
 * refreshes the component types those preferences affect. Each panel returns entries of name,
 * value and, optionally, location; each entry is stored, overwritten or removed according to its
 * value's type. Type names found in preference names are gathered into a set while saving, and
 * each is refreshed once after every panel is done. Failures are logged and collected instead of
 * stopping the loop, then shown together in one message box, and they keep the dialog open.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TypeInfo;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class UserPreferencesOperation extends AbstractAIFOperation
{

	private final TCSession							session;
	private final Collection<AbstractPreferencesPanel>	preferencePanelsToSave;
	private static final String						SHOWN_RELATION_SUFFIX	= "_DefaultChildProperties";
	private static final String						IDENTIFIER_PREFIX		= "Identifier";

	private static final String						REV_DISPLAY_PREF_SUBSTRING	= "_rev_display";
	private final int								actionPerformed;
	private final UserPreferencesDialog	userPrefDialog;
	private boolean	disposeOfDialog;

	public UserPreferencesOperation(final TCSession session, final Map preferencePanelsToSave)
	{
        this(session, preferencePanelsToSave, null, 1);
	}
	
	public UserPreferencesOperation(final TCSession session, final Map preferencePanelsToSave, final int actionPerformed)
	{
        this(session, preferencePanelsToSave, null, actionPerformed);
	}
	
    public UserPreferencesOperation(final TCSession session, final Map preferencePanelsToSave, final UserPreferencesDialog userPrefDialog, final int actionPerformed)
    {
        super(Registry.getRegistry(UserPreferencesOperation.class).getString("updatingThePreferences"));
        this.session = session;
        this.preferencePanelsToSave = preferencePanelsToSave.values();
        this.userPrefDialog = userPrefDialog;
        this.actionPerformed = actionPerformed;
        // Only an actionPerformed of 2 keeps the dialog open after a clean save; errors later also
        // clear this flag.
        this.disposeOfDialog = this.actionPerformed != 2;
    }

	@Override
	@SuppressWarnings({ "unchecked", "deprecation" })
	public void executeOperation() throws Exception
	{

		final Set<String> typesToRefresh = new HashSet<String>();

		final List<Object> exceptionsList = new ArrayList<Object>();

		TCPreferenceService preferenceService = null;

		preferenceService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);

		for (final AbstractPreferencesPanel panel : preferencePanelsToSave)
		{
            final List<Object[]> prefList = panel.savePreferences();
            if(prefList == null)
            {
                // A panel that returns null is skipped entirely, so its afterSavePreferences is
                // not called either.
                continue;
            }
            
			boolean isPreferenceChanged = false;
			final Iterator<Object[]> preferenceValues = prefList.iterator();
			while (preferenceValues.hasNext())
			{
				final Object[] valueInPreferenceForm = preferenceValues.next();
				final String prefName = valueInPreferenceForm[0].toString();

				int index;
				// The text before the suffix names the type to refresh, so
				// "Item_DefaultChildProperties" queues "Item".
				if (prefName.endsWith(SHOWN_RELATION_SUFFIX))
				{
					index = prefName.indexOf(SHOWN_RELATION_SUFFIX);
					final String typeName = prefName.substring(0, index);
					if (typeName != null)
					{
						typesToRefresh.add(typeName);
					}
				}
				else if (prefName.startsWith(IDENTIFIER_PREFIX))
				{
					try
					{
						final TCComponentType componentType = session.getTypeComponent(IDENTIFIER_PREFIX);

						final TypeInfo typeInfo = componentType.getTcTypes(IDENTIFIER_PREFIX, true);
						if (typeInfo != null)
						{
							final String[] baseTypeNames = typeInfo.getTypeNames();
							if (baseTypeNames != null)
							{

								for (final String typeName : baseTypeNames)
								{
									typesToRefresh.add(typeName);
								}

							}

						}

					}
					catch (final Exception e)
					{

						Logger.getLogger(UserPreferencesOperation.class).error(e.getLocalizedMessage(), e);
						exceptionsList.add(e);
						// If the type lookup fails, this entry is not written at all and the loop
						// moves to the next entry.
						continue;
					}
				}
				else if ((index = prefName.indexOf(REV_DISPLAY_PREF_SUBSTRING)) != -1)
				{
					final String componentType = prefName.substring(0, index);
					if (componentType != null)
					{
						typesToRefresh.add(componentType);
					}
				}

				try
				{
					// The location comes from an explicit third element if the entry has one, else
					// from the preference's protection scope, else it falls back to the user
					// location.
					TCPreferenceService.TCPreferenceLocation location = TCPreferenceService.TCPreferenceLocation.INVALID_LOCATION; 
					if((valueInPreferenceForm.length > 2) && (valueInPreferenceForm[2] instanceof TCPreferenceService.TCPreferenceLocation) && (valueInPreferenceForm[2] != null))	
					{
						location = (TCPreferenceService.TCPreferenceLocation)valueInPreferenceForm[2];
					}
					else
					{
						if(session.getPreferenceService().getProtectionScope(prefName)!=null)
							location = session.getPreferenceService().getProtectionScope(prefName).findSearchStartLocation();
						else
							location = TCPreferenceService.TCPreferenceLocation.USER_LOCATION;

					}
					
					if (valueInPreferenceForm[1] instanceof String)
					{
						// An empty string means delete; the instance is removed only if a query
						// finds one at that location, but the panel is still told that something
						// changed.
						if(((String) valueInPreferenceForm[1]).isEmpty()) {
							if(preferenceService.queryPrefByNameAndLocation(prefName, location, true)!=null)
								preferenceService.removePreferenceInstanceAtLocation(location, prefName);
							if(!isPreferenceChanged) isPreferenceChanged = true;
						} else {
							preferenceService.setStringValueAtLocation(prefName, valueInPreferenceForm[1].toString(),location);
							if(!isPreferenceChanged) isPreferenceChanged = true;
						}
						
					}
					else if (valueInPreferenceForm[1] instanceof String[])
					{
						final String[] prefValue = (String[]) valueInPreferenceForm[1];

						// An empty array also means delete, but here removal is requested without
						// first querying for an instance.
						if (prefValue.length == 0) {
							preferenceService.removePreferenceInstanceAtLocation(location, prefName);
							if(!isPreferenceChanged) isPreferenceChanged = true;
						}
						else {
							preferenceService.setStringValuesAtLocation(prefName, prefValue,location);
							if(!isPreferenceChanged) isPreferenceChanged = true;
						}
					}
					else if (valueInPreferenceForm[1] instanceof Boolean)
					{
						preferenceService.setLogicalValueAtLocation(prefName, (Boolean) valueInPreferenceForm[1],location);
						if(!isPreferenceChanged) isPreferenceChanged = true;
					}
					else if (valueInPreferenceForm[1] == null)
					{
						// A null or unsupported value is only logged; it is not added to the error
						// list, so it does not block closing the dialog.
						Logger.getLogger(UserPreferencesOperation.class).error("error: null value for " + prefName);
					}
					else
					{
						Logger.getLogger(UserPreferencesOperation.class).error("error: unknown type - " + valueInPreferenceForm[1].getClass().getName());
					}
				}
				catch (final TCException e)
				{
					Logger.getLogger(UserPreferencesOperation.class).error(e.getLocalizedMessage(), e);
					exceptionsList.add(e);
				}
			}
			// Called once per panel after all of its entries, even if some of them failed, so the
			// panel learns whether anything was written.
			panel.afterSavePreferences(isPreferenceChanged, actionPerformed);
			
		}

		// Refresh the component types affected by the saved preferences
		for (final String element : typesToRefresh)
		{
			// This runs once per distinct type name, after all panels have been saved, because the
			// set removes duplicates.
			session.refreshComponentsByType(element);
		}

		// Report any errors collected while saving the preferences.
		if (!exceptionsList.isEmpty())
		{

			final int length = exceptionsList.size();

			// Slot 0 holds the first exception's error text, and each exception's details follow
			// it; with two exceptions the array is [error1, details1, details2].
			final String[] exceptionMessages = new String[length + 1];

			for (int i = 0; i < length; i++)
			{
				if (i == 0)
				{
					exceptionMessages[i] = exceptionsList.get(i) instanceof TCException ? ((TCException) exceptionsList.get(i)).getError() : String.valueOf(exceptionsList.get(i));
				}
				exceptionMessages[i + 1] = exceptionsList.get(i) instanceof TCException ? ((TCException) exceptionsList.get(i)).getDetailsMessage() : String.valueOf(exceptionsList.get(i));

			}
			MessageBox.post(new TCException(exceptionMessages), Registry.getRegistry(this).getString("errorSavingUserOptions.TITLE"));
			// Errors keep the dialog open so the user can see and correct the values.
			disposeOfDialog = false;
		}
		
        if (disposeOfDialog && userPrefDialog != null)
        {
            userPrefDialog.disposeDialog();
        }
	}
	

}
