/*
 * Fetches classification data for one business object or one classification instance (ICO) over
 * the session's SOA connection, then copies the per-object arrays from the response maps into
 * lists. An ICO is first resolved through the injected TCClassificationService to the object it
 * classifies, or kept as is when it has none. Its UID then filters the response to the matching
 * entry. A plain component is sent only when its ics_classified property reads YES, and then every
 * entry is kept. Exceptions are logged, not thrown, so callers may get partly filled or empty
 * lists.
 */
package com.teamcenter.rac.kernel.services.impl;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.ITcSoaClassificationService;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.internal.loose.classification.ClassificationService;
import com.teamcenter.services.internal.loose.classification._2009_10.Classification;
import com.teamcenter.soa.client.Connection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TcSoaClassificationService implements ITcSoaClassificationService {

	private static final TcLogger m_tcLogger = TcLogger.getLogger(TcSoaClassificationService.class);
	private TCClassificationService m_classSvc;

	/**
	 * Appends to the four caller-owned lists, so earlier contents stay. Each list is filled from
	 * its own response map. With an ICO, at most one array per list is added, since a map holds
	 * each key once.
	 */
	@Override
	public void getClassificationProperties(TCComponent compOrIco,
			List<String[]> hierarchyList, List<String[]> propNameList,
			List<String[]> propValueList, List<boolean[]> deprecatedFlagList) {
		try {
			TCSession tcSession = compOrIco.getSession();
			// The request array has one slot. getClassifiedObject fills it for an ICO; otherwise
			// it holds the component itself.
			TCComponent[] compsOrIcos = new TCComponent[1];
			String icoUIDkey = null;
			if (compOrIco instanceof TCComponentICO) {
				this.getClassifiedObject((TCComponentICO)compOrIco, tcSession, compsOrIcos);
				// The filter key is the ICO's own UID, even when the request carries the object
				// the ICO classifies.
				icoUIDkey = compOrIco.getUid();
			}
			else {
				// An unclassified component returns before any server call and leaves the lists
				// unchanged. YES is matched in any letter case.
				if (!compOrIco.getProperty("ics_classified").equalsIgnoreCase("YES")) return;
				compsOrIcos[0] = compOrIco;
			}
			Connection connection = tcSession.getSoaConnection();
			ClassificationService classificationService =
					ClassificationService.getService(connection);
			Classification.GetClassificationPropertiesResponse response =
					classificationService.getClassificationProperties(compsOrIcos);
			Map<String, String[]> hierarchies = response.hierarchies;
			Map<String, String[]> propnames = response.propnames;
			Map<String, String[]> propvalues = response.propvalues;
			Map<String, boolean[]> deprecatedFlags = response.propDeprecatedflags;
			Set<Entry<String, String[]>> entrySetHier = null;
			entrySetHier = hierarchies.entrySet();
			// Example: with response keys A and B and icoUIDkey A, only A's array is added. With
			// icoUIDkey null, both are added in the map's iteration order.
			for (Entry<String, String[]> entry : entrySetHier) {
				if (icoUIDkey != null && !icoUIDkey.equals(entry.getKey()))
					continue;
				hierarchyList.add(entry.getValue());
			}
			Set<Entry<String, String[]>> entrySetPropNames = null;
			entrySetPropNames = propnames.entrySet();
			for (Entry<String, String[]> entry : entrySetPropNames) {
				if (icoUIDkey != null && !icoUIDkey.equals(entry.getKey()))
					continue;
				propNameList.add(entry.getValue());
			}
			Set<Entry<String, String[]>> entrySetPropValues = null;
			entrySetPropValues = propvalues.entrySet();
			for (Entry<String, String[]> entry : entrySetPropValues) {
				if (icoUIDkey != null && !icoUIDkey.equals(entry.getKey()))
					continue;
				propValueList.add(entry.getValue());
			}
			Set<Entry<String, boolean[]>> entrySetDeprecatedFlag = null;
			entrySetDeprecatedFlag = deprecatedFlags.entrySet();
			for (Entry<String, boolean[]> entry : entrySetDeprecatedFlag) {
				if (icoUIDkey != null && !icoUIDkey.equals(entry.getKey()))
					continue;
				deprecatedFlagList.add(entry.getValue());
			}

		} catch (Exception ex) {
			// Also reached when resolving the ICO fails. Entries appended before the failure
			// remain in the lists.
			m_tcLogger.error(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * Uses the same resolution and filtering but calls the hierarchy-only operation. Returns a new
	 * list, which is empty when the component is unclassified or the call fails.
	 */
	@Override
	public List<String[]> getHierarchiesList(TCComponent compOrIco) {
		List<String[]> listHierarchies = new ArrayList<>();
		try {
			TCSession tcSession = compOrIco.getSession();
			TCComponent[] compsOrIcos = new TCComponent[1];
			String icoUIDkey = null;
			if (compOrIco instanceof TCComponentICO) {
				this.getClassifiedObject((TCComponentICO) compOrIco, tcSession, compsOrIcos);
				icoUIDkey = compOrIco.getUid();
			} else {
				if (!compOrIco.getProperty("ics_classified").equalsIgnoreCase(
						"YES"))
					return listHierarchies;
				compsOrIcos[0] = compOrIco;
			}
			Connection connection = tcSession.getSoaConnection();
			ClassificationService classificationService = ClassificationService
					.getService(connection);
			Map<String, String[]> hierarchies = classificationService
					.getClassificationHierarchies(compsOrIcos).hierarchies;
			Set<Entry<String, String[]>> entrySetHier = null;
			entrySetHier = hierarchies.entrySet();
			for (Entry<String, String[]> entry : entrySetHier) {
				if (icoUIDkey != null && !icoUIDkey.equals(entry.getKey()))
					continue;
				listHierarchies.add(entry.getValue());
			}
		} catch (Exception ex) {
			m_tcLogger.error(ex.getLocalizedMessage(), ex);
		}
		return listHierarchies;
	}

	/**
	 * Loads the ICO by UID through m_classSvc. It stores the loaded ICO in slot 0 when the ICO has
	 * no classified-object UID, and otherwise the component the session's component manager
	 * returns for that UID. Loading errors propagate to the caller's catch block.
	 */
	private void getClassifiedObject(TCComponentICO ico,
			TCSession tcSession, TCComponent[] compsOrIcos) throws TCException {
		String[] uids = new String[1];
		uids[0] = ico.getUid();
		TCClassificationService classificationService = m_classSvc;
		TCComponentICO ictocomp = classificationService.loadICOs(uids, "")[0].getTCComponentICO();
		if (ictocomp.getClassifiedObjectUID().isEmpty()) {
			compsOrIcos[0] = ictocomp;
		} else {
			compsOrIcos[0] = tcSession.getComponentManager().getTCComponent(ictocomp.getClassifiedObjectUID());
		}
	}

	/**
	 * Must be called before an ICO is passed to either public method, because getClassifiedObject
	 * reads m_classSvc.
	 */
	public void setClassificationService(TCClassificationService classificationService){
		this.m_classSvc = classificationService;
	}

}
