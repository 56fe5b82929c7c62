package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Global Optional Item
 * 
 * Add GLobalOption Item Handler.
 * 
 */
public class AddGlobalOptionItemHandler extends AbstractHandler {

	private static final Logger logger = Logger.getLogger(MarkupEvaluateHandler.class);
	/**
	 * Holds the preference values read in execute. The helper methods read this field, so it must
	 * be loaded before they are called.
	 */
	String[] globalOptionItemIds;
	private static final String GlobalOptionPreference = "PSM_global_option_item_ids";

	public AddGlobalOptionItemHandler() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		ISelection selection;
		Shell shell = HandlerUtil.getActiveShell(event);
		AbstractAIFSession session = null;
		selection = HandlerUtil.getCurrentSelection(event);
		Registry registry = Registry.getRegistry(this);

		if (null == selection) {
			MessageBox.post(registry.getString("AddGlobalOptionItem.selectOnlyOneBOMLine"),registry.getString("AddGlobalOptionItem.title"), 1);
			return null;
		}

		if (Activator.getPSEService() == null) {
			MessageBox.post(registry.getString("AddGlobalOptionItem.selectOnlyOneBOMLine"),registry.getString("AddGlobalOptionItem.title"), 1);
			return null;
		}

		if (AIFUtility.getCurrentApplication() != null) {
			session = AIFUtility.getCurrentApplication().getSession();
		}

		TCPreferenceService preferenceService = ((TCSession) session).getPreferenceService();
		// A null result means the preference has no value yet. Later branches rely on that.
		globalOptionItemIds = preferenceService.getStringValues(GlobalOptionPreference);

		if (selection instanceof StructuredSelection) {
			
			StructuredSelection structSelection = (StructuredSelection) selection;
			
			// Exactly one BOM line must be selected.
			if (structSelection.size() != 1) {
				MessageBox.post(registry.getString("AddGlobalOptionItem.selectOnlyOneBOMLine"),registry.getString("AddGlobalOptionItem.title"), 1);
				return null;
			}

			for (Object nextSelection : (StructuredSelection) selection) {
				try {
					TCComponentBOMLine bomline = AdapterUtil.getAdapter(nextSelection, TCComponentBOMLine.class);
					if (null == bomline) {
						MessageBox.post(registry.getString("AddGlobalOptionItem.InvalidBOMLine"),registry.getString("AddGlobalOptionItem.title"), 2);
						return null;
					}
				
					String UID = bomline.getItem().getUid();
					// Entries written by this handler take the form "object_string[UID]". Example:
					// "Part A[U1]".
					String ObjectString = bomline.getItem().getStringProperty("object_string") + "[" + UID + "]";

					// Toggle logic. A plain item id entry is replaced by the UID form. An entry
					// already holding this UID is removed after confirmation. Otherwise a new
					// entry is added.
					if (Boolean.TRUE.equals(isItemIDExists(bomline))) {
						ArrayList<String> globalItemIDsArrayList = getListFromGlobalOptionIds();
						globalItemIDsArrayList.remove(bomline.getItem().getProperty("item_id"));
						globalItemIDsArrayList.add(ObjectString);
						UpdateGlobalOptionPreference(preferenceService, globalItemIDsArrayList);
						MessageBox.post(registry.getString("AddGlobalOptionItem.AddUID"),registry.getString("AddGlobalOptionItem.title"), 2);
					} else if (Boolean.TRUE.equals(isUIDExists(bomline))) {
						int message = ConfirmDialog.prompt(shell, registry.getString("AddGlobalOptionItem.title"),registry.getString("AddGlobalOptionItem.RemUID"));
						// Any result other than 2 leaves the preference unchanged.
						if (message != 2)
							continue;

						ArrayList<String> globalItemIDsArrayList = getListFromGlobalOptionIds();
						globalItemIDsArrayList.removeIf(entry -> UID.equals(getUIDFromPrefVal(entry)));
						// Removing the last entry writes an empty value array.
						if (globalItemIDsArrayList.size() == 0) {
							ArrayList<String> assign = new ArrayList<String>();
							assign.add("");
							UpdateGlobalOptionPreference(preferenceService, globalItemIDsArrayList);
						} else {
							UpdateGlobalOptionPreference(preferenceService, globalItemIDsArrayList);
						}
					} else if (null == globalOptionItemIds) {
						ArrayList<String> globalItemIDsArrayList = new ArrayList<String>();
						globalItemIDsArrayList.add(ObjectString);
						UpdateGlobalOptionPreference(preferenceService, globalItemIDsArrayList);
						MessageBox.post(registry.getString("AddGlobalOptionItem.AddUID"),registry.getString("AddGlobalOptionItem.title"), 2);
					} else {
						ArrayList<String> globalItemIDsArrayList = getListFromGlobalOptionIds();
						globalItemIDsArrayList.add(ObjectString);
						UpdateGlobalOptionPreference(preferenceService, globalItemIDsArrayList);
						MessageBox.post(registry.getString("AddGlobalOptionItem.AddUID"),registry.getString("AddGlobalOptionItem.title"), 2);
					}
					
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
				}
			}
		}
		return null;
	}

	/*
	 * Function to check if the item is already present in the global optional
	 * item list
	 * 
	 * @param bomline
	 * 
	 * @return True , if the selected object item ID is already present in the
	 * global option preference false,otherwise
	 */
	Boolean isItemIDExists(TCComponentBOMLine bomline) {
		// A null value means the preference is unset, so nothing can match.
		if (null == globalOptionItemIds)
			return false;
		
		String itemId;
		try {
			itemId = bomline.getItem().getProperty("item_id");
			for (String str : globalOptionItemIds) {
				if (itemId.equals(getItemIDFromPrefVal(str)))
					return true;
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		
		return false;
	}

	/*
	 * Function to check if the UID exists in the Global option item preference
	 * 
	 * @param bomline
	 * 
	 * @return true, if the UID of the selected object exists false, otherwise
	 */
	Boolean isUIDExists(TCComponentBOMLine bomline) {
		if (null == globalOptionItemIds)
			return false;
		try {
			String UID = bomline.getItem().getUid();
			for (String str : globalOptionItemIds) {

				String prefUID = getUIDFromPrefVal(str);

				// Plain item id entries have no UID and are skipped.
				if (prefUID.isEmpty())
					continue;

				if (UID.equals(prefUID))
					return true;
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		return false;
	}

	/*
	 * Return the preference String array as array list
	 * 
	 * @return arraylist of the string
	 */
	ArrayList<String> getListFromGlobalOptionIds() {
		ArrayList<String> globalOptionItemsList = new ArrayList<String>();
		for (String Option : globalOptionItemIds)
			globalOptionItemsList.add(Option);
		return globalOptionItemsList;
	}

	/*
	 * Function to update the PSM_global_option_item_ids preference value
	 * 
	 * @param preferenceService preferenceservice variable
	 * 
	 * @param updatedItemIdsList updated list of globaloption Ids
	 */
	void UpdateGlobalOptionPreference(TCPreferenceService preferenceService, ArrayList<String> updatedItemIdsList) {
		// setStringValues takes an array. A failed write is only logged and is not reported to the
		// user.
		String[] GlobalOptionItemsArray = new String[updatedItemIdsList.size()];
		updatedItemIdsList.toArray(GlobalOptionItemsArray);
		try {
			preferenceService.setStringValues(GlobalOptionPreference, GlobalOptionItemsArray);
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
	}

	/*
	 * To extract the item ID from the preference.
	 * 
	 * @param PrefVal - preference value containing ItemID [UID]
	 * 
	 * @return the ItemId from the preference
	 */
	String getItemIDFromPrefVal(String PrefVal) {

		// Entries containing '[' are UID form and yield "", so only plain entries can match an
		// item id. Example: "ABC" gives "ABC", "Part A[U1]" gives "".
		if (-1 != PrefVal.indexOf("["))
			return "";
		else
			return PrefVal;
	}

	/*
	 * To extract the UID from the preference.
	 * 
	 * @param PrefVal - preference value containing ItemID [UID]
	 * 
	 * @return the UID from the preference
	 */
	String getUIDFromPrefVal(String PrefVal) {

		// Returns the text between the last '[' and the trailing ']'. Example: "Part A[U1]" gives
		// "U1". Plain entries give "".
		if (PrefVal.endsWith("]") && -1 != PrefVal.lastIndexOf("["))
			return PrefVal.substring(PrefVal.lastIndexOf("[") + 1, PrefVal.length() - 1);
		else
			return "";
	}
}
