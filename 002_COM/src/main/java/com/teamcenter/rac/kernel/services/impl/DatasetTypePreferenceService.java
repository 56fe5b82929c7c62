/*
 * Finds a dataset by type and display name, and reads a preference whose name comes from a
 * component's type. getDataset first searches by the full name, then by the text before "(", then
 * by the text inside the parentheses. It keeps matches of the exact type and passes them to
 * getLatestDataset, which picks the newest active one. If nothing is found, it tries to resolve
 * the name, or the text in the parentheses, as a UID through the session. Both setters must be
 * called before the lookup methods, since those methods use the injected services directly.
 */
package com.teamcenter.rac.kernel.services.impl;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.kernel.services.IDatasetTypePreferenceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Preference service for finding datasets by type and dataset type preferences.
 * 
 */

public class DatasetTypePreferenceService implements IDatasetTypePreferenceService {

	/**
	 * Injected through setTypeService; getDataset dereferences it without a null check.
	 */
	private TCTypeService m_typeSvc;
	private TCPreferenceService m_prefSvc;

	/**
	 * @param typeSvc sets the TCTypeService for this class
	 */
	public void setTypeService(TCTypeService typeSvc) {
		m_typeSvc = typeSvc;
	}

	/**
	 * @param prefSvc sets the TCPreferenceService for this class
	 */
	public void setPreferenceService(TCPreferenceService prefSvc) {
		m_prefSvc = prefSvc;
	}

	@Override
	public TCComponentDataset getDataset(TCSession session, String typeName, String datasetName) {

		TCComponentDataset dataset = null;

		try {

			TCComponentDatasetType datasetType = (TCComponentDatasetType) m_typeSvc.getTypeComponent(typeName);

			TCComponentDataset[] tcDatasets = datasetType.findAll(datasetName);

			// Example: for "Bracket(000123)" with no exact match, it searches "Bracket" and then,
			// if that also finds nothing, "000123". A ")" counts only when it follows the first
			// "(".
			if ((tcDatasets == null || tcDatasets.length <= 0) && datasetName.indexOf("(") >= 0
					&& datasetName.indexOf(")", datasetName.indexOf("(")) >= 0) {
				String step2Str = datasetName.substring(0, datasetName.indexOf("("));
				tcDatasets = datasetType.findAll(step2Str);
				if (tcDatasets == null || tcDatasets.length == 0) {
					String step3Str = datasetName.substring(datasetName.indexOf("(") + 1, datasetName.indexOf(")", datasetName.indexOf("(")));
					tcDatasets = datasetType.findAll(step3Str);
				}
			}

			if (tcDatasets != null && tcDatasets.length > 0) {
				if (tcDatasets != null && tcDatasets.length > 0) {
					List<TCComponentDataset> dsList = new ArrayList<TCComponentDataset>(tcDatasets.length);
					for (TCComponentDataset ds : tcDatasets) {
						// Keeps only datasets whose type name equals typeName exactly, so a name
						// match of another type is never returned.
						if (ds.getType().equals(typeName)) {
							dsList.add(ds);
						}
					}
					int n = dsList.size();
					if (n > 0) {
						dataset = getLatestDataset(dsList.toArray(new TCComponentDataset[0]));
					}
				}
			}
		} catch (TCException e) {
			// A failed type or name lookup is logged, and the method still goes on to the UID
			// attempt below.
			Logger.getLogger(getClass()).error(e);
		}

		if (dataset == null) {
			String itemIdOrUid = datasetName;
			if (datasetName.indexOf("(") >= 0 && datasetName.indexOf(")", datasetName.indexOf("(")) >= 0) {
				itemIdOrUid = datasetName.substring(datasetName.indexOf("(") + 1, datasetName.indexOf(")", datasetName.indexOf("(")));
			}
			// If the marker is absent it is appended, so the next check passes unless the marker
			// already sits at the very start of the string.
			if (itemIdOrUid.indexOf("AAAAAAAAAAAAAA") < 0) // not a UID
			{
				itemIdOrUid += "AAAAAAAAAAAAAA"; // turn it into a UID
			}
			if (itemIdOrUid.indexOf("AAAAAAAAAAAAAA") > 0) {
				TCComponent comp = null;
				try {
					// A failed conversion is ignored; the result stays null unless the resolved
					// component is a dataset.
					comp = session.stringToComponent(itemIdOrUid);
				} catch (TCException e) {
					// do nothing
				}
				if (comp instanceof TCComponentDataset) {
					dataset = (TCComponentDataset) comp;
				}
			}
		}
		return dataset;
	}

	@Override
	public String getDatasetNameFromTypePreference(TCComponent comp, String preferenceSuffix,
			String defaultPreferenceName) {
		String name = getRenderingDatasetPreferenceName(comp, preferenceSuffix, defaultPreferenceName);
		String preference = m_prefSvc.getStringValue(name);

		// Example: type "Item" with suffix "_Rendering" reads "Item_Rendering"; if that value is
		// null or empty, the default preference is read instead. The second read is skipped when
		// the name already is the default.
		if ((preference == null || preference.isEmpty()) && !name.equals(defaultPreferenceName)) {
			preference = m_prefSvc.getStringValue(defaultPreferenceName);
		}

		return preference;
	}

	/**
	 * Returns the dataset with the latest creation_date among those whose active_seq is positive.
	 * A single-element array is returned without checking its sequence. A dataset whose properties
	 * throw is logged and skipped.
	 */
	private TCComponentDataset getLatestDataset(TCComponentDataset[] datasets) {

		if (datasets == null || datasets.length == 0)
			return null;

		if (datasets.length == 1)
			return datasets[0];

		TCComponentDataset lastDataset = null;
		Date lastDatasetDate = null;
		for (TCComponentDataset currentDataset : datasets) {
			try {
				Date creationDate = currentDataset.getTCProperty("creation_date").getDateValue();
				int seq = Integer.parseInt(currentDataset.getProperty("active_seq"));

				// Datasets with an active sequence of zero or less are never chosen; if all are
				// skipped the result is null.
				if (seq <= 0)
					continue;

				if (lastDatasetDate == null) {
					lastDatasetDate = creationDate;
					lastDataset = currentDataset;
				} else if (creationDate.after(lastDatasetDate)) {
					lastDatasetDate = creationDate;
					lastDataset = currentDataset;
				}

			} catch (TCException e) {
				Logger.getLogger(getClass()).error(e);
			}
		}
		return lastDataset;
	}

	private String getRenderingDatasetPreferenceName(TCComponent comp, String preferenceSuffix,
			String defaultpreferenceName) {
		String name = defaultpreferenceName;

		// With no component, the default preference name is used unchanged.
		if (comp != null) {
			name = comp.getType() + preferenceSuffix;
		}

		return name;
	}

}
