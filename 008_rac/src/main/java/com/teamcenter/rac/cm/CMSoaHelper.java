/*
 * Wraps Teamcenter change-management, data-management and condition-engine service calls for BOM
 * edits, supersedures, solution-to-impacted relations and note or variant history, and turns their
 * response arrays into plain arrays, lists and maps. Each thread gets its own helper through
 * getInstance, and that instance holds the session and the two service clients that its instance
 * methods call through. Most lookups build one FindContextDataInputs with a context relation name,
 * call findContextData, and on partial errors return an empty array, an empty list or null,
 * sometimes after logging. The relate, remove and BOM edit creation calls run as Eclipse jobs, so
 * they return before the server work is done. getProperties batch-loads properties, and
 * getPropertiesValue then reads them as strings; getEdits and getEditsList use this pair to check
 * CMIsDerived.
 */
package com.teamcenter.rac.cm;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMEdit;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMSupersedure;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.cmgenealogy.CMNoteOrVariantChangeDetail;
import com.teamcenter.services.rac.businessmodeler.ConditionEngineService;
import com.teamcenter.services.rac.businessmodeler._2008_06.ConditionEngine;
import com.teamcenter.services.rac.changemanagement.ChangeManagementService;
import com.teamcenter.services.rac.changemanagement._2008_06.ChangeManagement.CreateBOMEditInput;
import com.teamcenter.services.rac.changemanagement._2008_06.ChangeManagement.CreateSupercedureInput;
import com.teamcenter.services.rac.changemanagement._2008_06.ChangeManagement.CreateSupercedureResponse;
import com.teamcenter.services.rac.changemanagement._2008_06.ChangeManagement.FindContextDataInputs;
import com.teamcenter.services.rac.changemanagement._2008_06.ChangeManagement.FindContextDataResponse;
import com.teamcenter.services.rac.changemanagement._2008_06.ChangeManagement.GetBOMEditInput;
import com.teamcenter.services.rac.changemanagement._2008_06.ChangeManagement.GetBOMEditOutput;
import com.teamcenter.services.rac.changemanagement._2008_06.ChangeManagement.GetBOMEditResponse;
import com.teamcenter.services.rac.changemanagement._2009_06.ChangeManagement.GetNoteVariantOutput;
import com.teamcenter.services.rac.changemanagement._2009_06.ChangeManagement.GetNoteVariantResponse;
import com.teamcenter.services.rac.changemanagement._2009_06.ChangeManagement.GetNoteVariantsInput;
import com.teamcenter.services.rac.changemanagement._2015_10.ChangeManagement.CreateChangeLineageInputData;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.Relationship;
import com.teamcenter.services.rac.core._2007_06.DataManagement.ExpandGRMRelationsData;
import com.teamcenter.services.rac.core._2007_06.DataManagement.ExpandGRMRelationsPref;
import com.teamcenter.services.rac.core._2007_06.DataManagement.ExpandGRMRelationsResponse;
import com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter2;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CMSoaHelper {

	/**
	 * Each thread gets its own helper, built lazily by initialValue on that thread's first
	 * getInstance call, so the session and service clients below are resolved once per thread
	 * rather than once per call.
	 */
	private static ThreadLocal<CMSoaHelper> cmSOAHelper = new ThreadLocal<CMSoaHelper>() {

		@Override
		public CMSoaHelper initialValue() {
			return new CMSoaHelper();
		}

	};
	/**
	 * Instance fields initialise in declaration order, so m_session must stay above cmService and
	 * dmService, which are built from it. If the session service throws, getTCSession logs and
	 * yields null, and both clients are then requested with that null session.
	 */
	private final TCSession m_session = getTCSession();

	private final ChangeManagementService cmService = ChangeManagementService
			.getService(m_session);
	private final DataManagementService dmService = DataManagementService
			.getService(m_session);
	private final static Logger logger = Logger.getLogger(CMSoaHelper.class);

	/**
	 * Overwritten by getNoteOrVariantChangeHistoryInfo for each service output it reads, so after
	 * a call they hold the arrays from the last output processed by this thread's helper.
	 */
	protected String[] formNames;
	protected String[] formValues;
	protected GetBOMEditInput[] bomEditInputs; 

	private CMSoaHelper() {
	}

	public static CMSoaHelper getInstance() {
		return cmSOAHelper.get();
	}

	/**
	 * Delegates with edit type 1, the add type in getEdits's own documentation, so the null, empty
	 * and derived-filter rules of getEdits apply unchanged.
	 */
	public TCComponent[] getEditAdds(
			TCComponentChangeItemRevision changeRev,
			TCComponentBOMViewRevision affectedBvr, boolean filterDerived) {
		return getEdits(changeRev, affectedBvr,
				1, filterDerived);
	}

	/**
	 * Same delegation with edit type 2, the cancel type.
	 */
	public TCComponent[] getEditCancels(
			TCComponentChangeItemRevision changeRev,
			TCComponentBOMViewRevision affectedBvr, boolean filterDerived) {
		return getEdits(changeRev, affectedBvr,
				2, filterDerived);
	}

	/**
	 * Same delegation with edit type 3, the quantity change type.
	 */
	public TCComponent[] getEditQuantityChanges(
			TCComponentChangeItemRevision changeRev,
			TCComponentBOMViewRevision affectedBvr, boolean filterDerived) {
		return getEdits(changeRev, affectedBvr,
				3, filterDerived);
	}

	/**
	 * Thin wrapper for {@code cmService.getBOMEdits(inputs)}.
	 * 
	 * @param changeRev
	 *            {@link TCComponentItemRevision}
	 * @param affectedBvr
	 *            {@link TCComponentBOMViewRevision}
	 * @param bomEditType
	 *            1 (add), 2 (cancel) or 3 (quantity change)
	 * @return array of BOMEdits (according to {@code bomEditType}) derived from
	 *         or related to change rev on bvr
	 */
	public TCComponent[] getEdits(TCComponentChangeItemRevision changeRev,
			TCComponentBOMViewRevision affectedBvr, int bomEditType,
			boolean filterDerived) {

		// Stays null when the service reports partial errors, so callers get null in that case but
		// a zero-length array when the response has no output.
		TCComponent[] returnValue = null;
		List<TCComponent> tempList = new ArrayList<TCComponent>();

		GetBOMEditInput[] inputs = new GetBOMEditInput[1];
		GetBOMEditInput input = new GetBOMEditInput();
		input.changeRev = changeRev;
		input.affectedBvr = affectedBvr;
		input.bomEditType = bomEditType;
		inputs[0] = input;

		// Only one input is sent, so only bomEditOutput[0] is read below.
		GetBOMEditResponse response = cmService.getBOMEdits(inputs);
		if (response.serviceData.sizeOfPartialErrors() > 0)
			logger.error("unable to get bom edits");
		else if (response.bomEditOutput != null) {
			if (response.bomEditOutput.length > 0) {
				TCComponentBOMEdit[] adds = response.bomEditOutput[0].bomEdits;

				// Loads CMIsDerived for all edits in one call before the per-edit reads. If a
				// value still cannot be read, getPropertiesValue returns "-", parseBoolean reads
				// that as false, and the edit counts as non-derived.
				String[] attributeToDisplay = new String[] {
						"CMIsDerived" };
				CMSoaHelper.getProperties(adds, attributeToDisplay);

				// Collects non-derived edits only when filterDerived is set. Example: edits A
				// (CMIsDerived true) and B (false) with filterDerived give [B]; with filterDerived
				// false nothing is collected.
				for (int i = 0; i < adds.length; i++) {
					if (!Boolean.parseBoolean(CMSoaHelper.getPropertiesValue(
							adds[i], attributeToDisplay)[0].toString())) {
						if (filterDerived)
							tempList.add(adds[i]);
					}
				}
				
				// A non-empty filtered list is copied into a new array and returned; otherwise the
				// service's own array comes back whole, which covers filterDerived false and the
				// case where every edit is derived.
				if (!tempList.isEmpty()){
					returnValue = new TCComponent[tempList.size()];
					for (int i = 0; i < tempList.size(); i++) {
						returnValue[i] = tempList.get(i);
					}
					return returnValue;
				}else
					return response.bomEditOutput[0].bomEdits;
			} else
				returnValue = new TCComponent[0];
		} else
			returnValue = new TCComponent[0];

		return returnValue;
	}

	/**
	 * Fetches edits for several types in one service call and stores each output's edits in
	 * tempEditsList, keyed by the CMChangeType of that output's first edit. The same map object is
	 * filled and returned, so a null map fails at put, and on partial errors the map comes back
	 * unchanged.
	 */
	public Map<String, TCComponent[]> getEditsList(
			TCComponentChangeItemRevision changeRev,
			TCComponentBOMViewRevision affectedBvr, String[] bomEditType,
			Map<String, TCComponent[]> tempEditsList, boolean filterDerived) {

		TCComponent[] bomEditObjectList = null;
		Map<String, TCComponent[]> returnValue = tempEditsList;
		List<TCComponent> tempList = new ArrayList<TCComponent>();

		GetBOMEditInput[] inputs = new GetBOMEditInput[bomEditType.length];
		for (int i = 0; i < bomEditType.length; i++) {
			GetBOMEditInput input = new GetBOMEditInput();
			input.changeRev = changeRev;
			input.affectedBvr = affectedBvr;
			// Each type string must parse as an int, or Integer.parseInt throws
			// NumberFormatException before any service call is made.
			input.bomEditType = Integer.parseInt(bomEditType[i]);
			inputs[i] = input;
		}

		GetBOMEditResponse response = cmService.getBOMEdits(inputs);
		if (response.serviceData.sizeOfPartialErrors() > 0)
			logger.error("unable to get bom edits");
		else if (response.bomEditOutput != null
				&& response.bomEditOutput.length > 0) {

			for (int i = 0; i < response.bomEditOutput.length; i++) {
				TCComponentBOMEdit[] adds = response.bomEditOutput[i].bomEdits;

				String[] attributeToDisplay = new String[] {
						"CMIsDerived",
						"CMChangeType" };
				CMSoaHelper.getProperties(adds, attributeToDisplay);

				// The list is reused for every output, so it is cleared here to keep one type's
				// edits out of the next.
				tempList.clear();

				String changeType = null;
				for (int j = 0; j < adds.length; j++) {
					String[] propertiesValue = CMSoaHelper.getPropertiesValue(
							adds[j], attributeToDisplay);
					boolean isDerived = Boolean
							.parseBoolean(propertiesValue[0].toString());
					// Only the first edit's change type becomes the key. An output with no edits
					// leaves the key null, and two outputs with the same change type leave only
					// the later one in the map.
					if (changeType == null)
						changeType = propertiesValue[1];
					if (!isDerived)
						if (filterDerived)
							tempList.add(adds[j]);
				}
				// Same selection rule as getEdits: the filtered non-derived edits when any were
				// collected, otherwise this output's whole array.
				if (!tempList.isEmpty()) {
					bomEditObjectList = new TCComponent[tempList.size()];
					for (int j = 0; j < tempList.size(); j++) {
						bomEditObjectList[j] = tempList.get(j);
					}
				} else {
					bomEditObjectList = response.bomEditOutput[i].bomEdits;
				}
				
				returnValue.put(changeType, bomEditObjectList);
				// Reset so the next output starts without this output's key or array.
				changeType = null;
				bomEditObjectList = null;
			}
		}

		return returnValue;
	}

	/**
	 * Returns one list per service output, in output order, each holding that output's edits with
	 * no derived filtering. Null or empty type arrays and partial errors both give an empty
	 * Vector.
	 */
	public Vector<ArrayList<TCComponent>> getBOMEdits(
			TCComponentChangeItemRevision changeRev,
			TCComponentBOMViewRevision BVR, short[] bomEditType) {
		Vector<ArrayList<TCComponent>> outputList = new Vector<ArrayList<TCComponent>>();
		if (bomEditType == null || bomEditType.length <= 0) {
			return outputList;
		}

		GetBOMEditInput[] bomEditInputs = new GetBOMEditInput[bomEditType.length];
		if (bomEditType != null && bomEditType.length > 0) {
			for (int i = 0; i < bomEditType.length; i++) {
				GetBOMEditInput bomEditInput = new GetBOMEditInput();
				bomEditInput.changeRev = changeRev;
				bomEditInput.affectedBvr = BVR;
				bomEditInput.bomEditType = bomEditType[i];
				bomEditInputs[i] = bomEditInput;
			}

			GetBOMEditResponse bomEditResp = cmService.getBOMEdits(bomEditInputs);	// SOA call

			if (bomEditResp.serviceData.sizeOfPartialErrors() > 0) {
				logger.error("unable to get bom edits");
			} else if (bomEditResp.bomEditOutput != null
					&& bomEditResp.bomEditOutput.length > 0) {
				for (int i = 0; i < bomEditResp.bomEditOutput.length; i++) {
					GetBOMEditOutput output = bomEditResp.bomEditOutput[i];
					ArrayList<TCComponent> temp = new ArrayList<TCComponent>();
					for (TCComponent bomEdit : output.bomEdits) {
						temp.add(bomEdit);
					}
					outputList.add(temp);
				}
			}
		}
		return outputList;
	}

	/**
	 * Thin wrapper for {@code cmService.findContextData(inputs)}
	 * 
	 * @param changeRev
	 * @param bomLine
	 * @return {@link TCComponentBOMEdit}[]
	 */
	public TCComponentBOMEdit[] find(TCComponentChangeItemRevision changeRev,
			TCComponentBOMLine bomLine) {

		// Starts as a zero-length array, so partial errors or an empty result return zero length
		// rather than null.
		TCComponentBOMEdit[] output = new TCComponentBOMEdit[0];
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].changeRev = changeRev;
		inputs[0].primaryContextInputData = bomLine;
		// The context name selects the lookup findContextData performs; every result is cast to
		// TCComponentBOMEdit, so a result of another type throws ClassCastException.
		inputs[0].contextRelName = "CM_bomedits_of_occ";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0
				&& findContextData.output[0].contextOutputData != null
				&& findContextData.output[0].contextOutputData.length > 0) {
			int size = findContextData.output[0].contextOutputData.length;
			output = new TCComponentBOMEdit[size];
			for (int i = 0; i < size; i++) {
				output[i] = (TCComponentBOMEdit) findContextData.output[0].contextOutputData[i];
			}
			return output;
		} else
			return output;

	}

	/**
	 * Looks up the supersedure of a single edit with no change revision set, and returns the first
	 * result, or null when there is none or the service reports partial errors.
	 */
	public TCComponentBOMSupersedure find(TCComponentBOMEdit edit) {

		TCComponentBOMSupersedure output = null;
		FindContextDataInputs[] solutionItemInput = new FindContextDataInputs[1];
		solutionItemInput[0] = new FindContextDataInputs();
		solutionItemInput[0].primaryContextInputData = edit;
		solutionItemInput[0].contextRelName = "CM_supersedure_of_bomedit";

		FindContextDataResponse findContextData = cmService
				.findContextData(solutionItemInput);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0
				&& findContextData.output != null)
			if (findContextData.output.length > 0
					&& findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0)
				output = (TCComponentBOMSupersedure) findContextData.output[0].contextOutputData[0];
		return output;

	}

	/**
	 * Batches the single-edit lookup: one input per edit, and the first result of output i goes to
	 * slot i, so slots line up with edits when outputs come back in input order. Slots with no
	 * result stay null, and on partial errors the whole array is nulls of length edits.length.
	 */
	public TCComponentBOMSupersedure[] find(TCComponentBOMEdit[] edits) {

		TCComponentBOMSupersedure[] output = new TCComponentBOMSupersedure[edits.length];
		FindContextDataInputs[] solutionItemInput = new FindContextDataInputs[edits.length];
		for (int i = 0; i < solutionItemInput.length; i++) {
			solutionItemInput[i] = new FindContextDataInputs();
			solutionItemInput[i].primaryContextInputData = edits[i];
			solutionItemInput[i].contextRelName = "CM_supersedure_of_bomedit";
		}

		FindContextDataResponse findContextData = cmService
				.findContextData(solutionItemInput);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0
				&& findContextData.output != null)
			if (findContextData.output.length > 0) {
				for (int i = 0; i < findContextData.output.length; i++) {
					if (findContextData.output[i].contextOutputData != null
							&& findContextData.output[i].contextOutputData.length > 0)
						output[i] = (TCComponentBOMSupersedure) findContextData.output[i].contextOutputData[0];
				}
				return output;
			}
		return output;

	}

	/**
	 * Thin wrapper for {@code createRelations(inputs).} Creates a
	 * {@code CMSolutionToImpacted} relationship between the solution and the
	 * impacted item.
	 * 
	 * @param solutionItems
	 * @param toBeReplacedItems
	 * @return true is relation successfully created
	 */
	private boolean relateSolutionToImpacted(
			TCComponentChangeItemRevision changeRev,
			TCComponent solutionItems, TCComponent toBeReplacedItems) {

		Relationship relInput = new Relationship();
		relInput.primaryObject = solutionItems;
		relInput.secondaryObject = toBeReplacedItems;
		relInput.relationType = "CMSolutionToImpacted";
		relInput.userData = changeRev;

		Relationship[] createRelations = { relInput };
		// Success is judged only by partial errors in the service data; true means none were
		// reported.
		if (dmService.createRelations(createRelations).serviceData
				.sizeOfPartialErrors() > 0) {
			logger.error("unable to create relation CMSolutionToImpacted");
			return false;
		}

		return true;
	}

	/**
	 * Schedules a job that creates the change lineage between each impacted
	 * item and its solution item.
	 * 
	 * @param changeRev
	 *            {@link TCComponent}
	 * @param impactedOfSolutionMap
	 *            Impacted->Solution Items
	 */
	public void setImpactedOfSolutionMap(final TCComponent changeRev,
			final Map<TCComponent, TCComponent> impactedOfSolutionMap) {

		// The work runs on an Eclipse worker thread, so this method returns once the job is
		// scheduled. The job calls back through CMSoaHelper.this, so it uses the helper of the
		// scheduling thread, not one from the worker thread's ThreadLocal.
		Job relateSolutionJob = new Job(
				CMMessages.getString("solutionToImpacted.relateSolToImp")) {

			protected IStatus run(IProgressMonitor monitor) {
				try {
					// A total of -1 is IProgressMonitor.UNKNOWN, which shows indeterminate
					// progress.
					monitor.beginTask(CMMessages
							.getString("solutionToImpacted.relateSolToImp"), -1);
					CMSoaHelper.this.relateSolutionToImpactedMap(changeRev,
							impactedOfSolutionMap);
				} catch (Exception e) {
					logger.error(e.getClass().getName(), e);
				} finally {
					monitor.done();
				}
				// A false result is logged inside relateSolutionToImpactedMap and exceptions are
				// logged here; the job returns OK_STATUS either way, so no error status reaches
				// the job framework.
				return Status.OK_STATUS;
			}
		};

		// INTERACTIVE priority lets the job run ahead of lower-priority background jobs.
		relateSolutionJob.setPriority(Job.INTERACTIVE);
		relateSolutionJob.schedule();
	}

	/**
	 * Thin wrapper for {@code createChangeLineage(inputs).} Creates the change
	 * lineage between each impacted item and its solution item.
	 * 
	 * @param changeRev
	 *            {@link TCComponent}
	 * @param impactedOfSolutionMap
	 *            Impacted->Solution Items
	 * @return true is successful, false if there are partial errors
	 */
	private boolean relateSolutionToImpactedMap(TCComponent changeRev,
			Map<TCComponent, TCComponent> impactedOfSolutionMap) {

		// i indexes chgLineageInputs in key-iteration order. Example: {I1->S1, I2->S2} yields two
		// inputs, each pairing one impacted item with its single solution; an empty map sends a
		// zero-length array.
		int i = 0;
		Set<TCComponent> keySet = impactedOfSolutionMap.keySet();
		CreateChangeLineageInputData[] chgLineageInputs = new CreateChangeLineageInputData[keySet
				.size()];
		for (Iterator<TCComponent> iterator = keySet.iterator(); iterator
				.hasNext();) {
			TCComponent impacted = iterator.next();
			chgLineageInputs[i] = new CreateChangeLineageInputData();
			TCComponent solutions = impactedOfSolutionMap.get(impacted);
			chgLineageInputs[i].solutionItems = new TCComponent[] { solutions };
			chgLineageInputs[i].impactedItems = new TCComponent[] { impacted };
			++i;
		}

		// All entries go in one createChangeLineage call, so any partial error in the batch makes
		// the method return false.
		if (cmService.createChangeLineage(chgLineageInputs).serviceData
				.sizeOfPartialErrors() > 0) {
			logger.error("unable to create relation CMSolutionToImpacted and set lineage.");
			return false;
		}

		return true;
	}

	/**
	 * Checks impacted tab for solution type BVR and returns previous bvr of
	 * impacted item
	 * 
	 * @param solutionItem
	 *            selected in solution tab
	 * @return first previous revision of impacted solution BVR
	 */

	public TCComponentBOMViewRevision askPrevBVR(
			TCComponentChangeItemRevision changeRev, TCComponent solutionItem) {

		// Resolves the impacted object through the same relation and impacted-item checks as
		// getImpactedOfSolution; no match returns null before any property is read.
		TCComponent impactedSolutionBvr = this.getImpactedOfSolution(changeRev,
				solutionItem);
		if (impactedSolutionBvr == null)
			return null;

		TCComponentBOMViewRevision result = null;
		try {
			TCProperty tcProperty = impactedSolutionBvr
					.getTCProperty("structure_revisions");

			// Scans the impacted object's structure_revisions and returns the first whose bom_view
			// has a view_type equal to "view" in any letter case. If none matches, or a
			// TCException is thrown while reading, result stays null.
			TCComponent refrences[] = tcProperty.getReferenceValueArray();

			for (int i = 0; i < refrences.length; i++) {
				if (refrences[i].getReferenceProperty(
						"bom_view").getReferenceProperty(
						"view_type").toString()
						.equalsIgnoreCase("view"))
					return (TCComponentBOMViewRevision) refrences[i];
			}
		} catch (TCException e) {
			logger.error(e);
		}

		return result;
	}

	/**
	 * Asks the service to create BOM edits for changeRev from the two windows inside a background
	 * job, so it returns before they exist; partial errors and exceptions are only logged, and the
	 * job always returns OK_STATUS.
	 */
	public void createBOMEdits(final TCComponentChangeItemRevision changeRev,
			final TCComponentBOMWindow firstWindow,
			final TCComponentBOMWindow secondWindow) {

		Job BOMEditJob = new Job(
				CMMessages.getString("solutionToImpacted.relateSolToImp")) {

			protected IStatus run(IProgressMonitor monitor) {
				try {

					CreateBOMEditInput[] bomeditInput = new CreateBOMEditInput[1];
					bomeditInput[0] = new CreateBOMEditInput();
					bomeditInput[0].changeRev = changeRev;
					bomeditInput[0].firstWindow = firstWindow;
					bomeditInput[0].secondWindow = secondWindow;

					if (cmService.createBOMEdits(bomeditInput).serviceData
							.sizeOfPartialErrors() > 0)
						logger.error("error creating bom edits");

				} catch (Exception e) {
					logger.error(e.getClass().getName(), e);
				} finally {
					monitor.done();
				}
				return Status.OK_STATUS;
			}
		};

		BOMEditJob.setPriority(Job.INTERACTIVE);
		BOMEditJob.schedule();

	}

	/**
	 * Relates the solution item to the impacted item in a background job,
	 * removing an existing, different impacted item of the solution first.
	 * 
	 * @param solutionItem
	 *            {@link TCComponent}
	 * @param impactedItem
	 *            {@link TCComponent}
	 * @param changeRev
	 */
	public void setImpactedOfSolution(
			final TCComponentChangeItemRevision changeRev,
			final TCComponent solutionItem, final TCComponent impactedItem) {
		// Runs synchronously on the caller's thread before any job is scheduled, so the current
		// impacted item is known before removal is decided.
		TCComponent impactedSoluton = getImpactedOfSolution(changeRev,
				solutionItem);

		// replace an existing, different impacted item
		if (impactedSoluton != null && impactedSoluton != impactedItem) {
			// The test above compares references with !=, not equals, and removal is itself
			// scheduled as a separate background job.
			removeImpactedOfSolution(changeRev, solutionItem, impactedSoluton);
		}

		// A null impactedItem only removes the existing relation, if any, and schedules no relate
		// job. Both the removal and the relate jobs are scheduled before this method returns, and
		// neither has finished at that point.
		if (impactedItem != null){
			Job relateSolutionJob = new Job(CMMessages.getString("solutionToImpacted.relateSolToImp")) {
	
				protected IStatus run(IProgressMonitor monitor) {
					try {
						monitor.beginTask(CMMessages.getString("solutionToImpacted.relateSolToImp"), -1);
						// Calls back through CMSoaHelper.this, so the worker uses the helper and
						// services of the scheduling thread; a false return is logged inside
						// relateSolutionToImpacted, and the job still reports OK_STATUS.
						CMSoaHelper.this.relateSolutionToImpacted(changeRev, solutionItem, impactedItem);
					} catch (Exception e) {
						logger.error(e.getClass().getName(), e);
					} finally {
						monitor.done();
					}
					return Status.OK_STATUS;
				}
			};
	
			relateSolutionJob.setPriority(Job.INTERACTIVE);
			relateSolutionJob.schedule();
		}

	}

	/**
	 * Thin wrapper for {@code deleteRelations(inputs)}, run in a background job.
	 * 
	 * @param solutionItem
	 *            {@link TCComponent}
	 * @param impactedItem
	 *            {@link TCComponent}
	 * @param changeRev
	 */
	private void removeImpactedOfSolution(final TCComponent changeRev,
			final TCComponent solutionItem, final TCComponent impactedItem) {

		Job relateSolutionJob = new Job(
				CMMessages.getString("solutionToImpacted.deleteSolToImp")) {

			protected IStatus run(IProgressMonitor monitor) {
				try {
					monitor.beginTask(CMMessages
							.getString("solutionToImpacted.deleteSolToImp"),
							-1);
					// Describes the relation with the same primary, secondary, type and changeRev
					// userData that relateSolutionToImpacted uses to create it.
					Relationship relationship = new Relationship();
					relationship.primaryObject = solutionItem;
					relationship.secondaryObject = impactedItem;
					relationship.relationType = "CMSolutionToImpacted";
					relationship.userData = changeRev;

					Relationship[] relationshipList = { relationship };
					// deleteRelations returns the ServiceData itself, so partial errors are read
					// from it directly; they are logged, and the job still reports OK_STATUS.
					if (dmService.deleteRelations(relationshipList).sizeOfPartialErrors() > 0)
						logger.error("unable to delete relation CMSolutionToImpacted");

				} catch (Exception e) {
					logger.error(e.getClass().getName(), e);
				} finally {
					monitor.done();
				}
				return Status.OK_STATUS;
			}
		};

		relateSolutionJob.setPriority(Job.INTERACTIVE);
		relateSolutionJob.schedule();

	}

	/**
	 * Finds the impacted object of a solution within changeRev by intersecting the objects reached
	 * through CMSolutionToImpacted with changeRev's CMHasImpactedItem contents, and returns a
	 * single common object. With zero or several matches and an item-revision solution, it falls
	 * back to the first impacted revision of the same item; otherwise it returns null. Partial
	 * errors or an empty expansion return null.
	 */
	public TCComponent getImpactedOfSolution(
			TCComponentChangeItemRevision changeRev, TCComponent solutionItem) {
		ExpandGRMRelationsPref info = new ExpandGRMRelationsPref();
		RelationAndTypesFilter2[] relTypeFilter = new RelationAndTypesFilter2[1];
		relTypeFilter[0] = new RelationAndTypesFilter2();
		relTypeFilter[0].relationName = "CMSolutionToImpacted";
		info.info = relTypeFilter;

		ExpandGRMRelationsResponse relatedObj = dmService
				.expandGRMRelationsForPrimary(new TCComponent[] { solutionItem },
						info);
		if (relatedObj.serviceData.sizeOfPartialErrors() > 0) {
			logger.error("error retrieving related objects for relation CMSolutionToImpacted");
			return null;
		}
		if (relatedObj.output == null || relatedObj.output.length == 0)
			return null;
		TCComponent output = null;
		ExpandGRMRelationsData[] temp = relatedObj.output[0].otherSideObjData;
		// Defaults to empty, so a failed contents read leaves both the intersection and the
		// fallback with nothing to match, giving null.
		TCComponent[] contents = new TCComponent[0];
		try {
			contents = changeRev
					.getContents("CMHasImpactedItem");
		} catch (TCException e) {
			Logger.getLogger(CMSoaHelper.class).error(e.getLocalizedMessage(), e);
		}
		
		TCComponent[] otherSideObjects = temp[0].otherSideObjects;
		if (otherSideObjects.length > 0) {
			Set<TCComponent> contentSet = new HashSet<TCComponent>();
			Set<TCComponent> otherSide = new HashSet<TCComponent>();
			
			for (TCComponent tcComponent : contents) {
				contentSet.add(tcComponent);
			}
			for (TCComponent tcComponent : otherSideObjects) {
				otherSide.add(tcComponent);
			}
			// retainAll keeps only related objects that are also impacted items of changeRev.
			// Example: related {A, B} and impacted {B, C} leave {B}, which is returned; related
			// {A, B} and impacted {A, B} leave two, so this step yields nothing.
			otherSide.retainAll(contentSet);
			final int othersideSize = otherSide.size();
			if (othersideSize == 1)
				output = (TCComponent) otherSide.toArray()[0];
		}
		
		// Falls back by item: for a solution that is revision B of item X, with impacted contents
		// holding revision A of X, the items match and revision A is returned, even with no
		// CMSolutionToImpacted relation. Each content is cast to TCComponentItemRevision; a
		// TCException while reading items is logged and that content is skipped.
		if (output==null && solutionItem instanceof TCComponentItemRevision){
			TCComponentItemRevision solutionItemRevision = (TCComponentItemRevision) solutionItem;

			for (TCComponent tcComponent : contents) {
				TCComponentItemRevision content = (TCComponentItemRevision) tcComponent;
				try {
					if (content.getItem().equals(solutionItemRevision.getItem()))
						return content;
				} catch (TCException e) {
					Logger.getLogger(CMSoaHelper.class).error(e.getLocalizedMessage(), e);
				}
			}
		}

		return output;

	}
	
	/**
	 * Uses the same relation-and-contents intersection as getImpactedOfSolution without the
	 * same-item fallback, so it returns an object only when exactly one related object is also an
	 * impacted item of changeRev.
	 */
	public TCComponent getImpactedOfSolutionFromRelation(
			TCComponentChangeItemRevision changeRev, TCComponent solutionItem) {
		ExpandGRMRelationsPref info = new ExpandGRMRelationsPref();
		RelationAndTypesFilter2[] relTypeFilter = new RelationAndTypesFilter2[1];
		relTypeFilter[0] = new RelationAndTypesFilter2();
		relTypeFilter[0].relationName = "CMSolutionToImpacted";
		info.info = relTypeFilter;

		ExpandGRMRelationsResponse relatedObj = dmService
				.expandGRMRelationsForPrimary(new TCComponent[] { solutionItem },
						info);
		if (relatedObj.serviceData.sizeOfPartialErrors() > 0) {
			logger.error("error retrieving related objects for relation CMSolutionToImpacted");
			return null;
		}
		if (relatedObj.output == null || relatedObj.output.length == 0)
			return null;
		TCComponent output = null;
		ExpandGRMRelationsData[] temp = relatedObj.output[0].otherSideObjData;
		TCComponent[] contents = new TCComponent[0];
		try {
			contents = changeRev
					.getContents("CMHasImpactedItem");
		} catch (TCException e) {
			Logger.getLogger(CMSoaHelper.class).error(e.getLocalizedMessage(), e);
		}
		
		TCComponent[] otherSideObjects = temp[0].otherSideObjects;
		if (otherSideObjects.length > 0) {
			Set<TCComponent> contentSet = new HashSet<TCComponent>();
			Set<TCComponent> otherSide = new HashSet<TCComponent>();
			
			for (TCComponent tcComponent : contents) {
				contentSet.add(tcComponent);
			}
			for (TCComponent tcComponent : otherSideObjects) {
				otherSide.add(tcComponent);
			}
			otherSide.retainAll(contentSet);
			final int othersideSize = otherSide.size();
			if (othersideSize == 1)
				output = (TCComponent) otherSide.toArray()[0];

		}
		

		return output;

	}

	/**
	 * Reads the session from the common plug-in's session service by TCSession class name; any
	 * exception is logged and null is returned.
	 */
	private static TCSession getTCSession() {
		TCSession session = null;
		try {
			session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());

		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		return session;
	}

	/**
	 * Returns eight lists in the fixed order primaryAdd, secondaryAdd, primaryCancel,
	 * secondaryCancel, primaryQuantity, secondaryQuantity, primaryUndefined, secondaryUndefined.
	 * The service returns all objects in one flat contextOutputData array, with vBomEditCount[i]
	 * giving the length of bucket i. Partial errors or an empty count array return null.
	 */
	public Vector<ArrayList<TCComponent>> getInitialRenderingDetails(
			TCComponentChangeItemRevision changeRev,
			TCComponentBOMWindow primaryWindow,
			TCComponentBOMWindow secondaryWindow) {
		Vector<ArrayList<TCComponent>> result = null;
		FindContextDataInputs[] inputData = new FindContextDataInputs[1];
		inputData[0] = new FindContextDataInputs();
		inputData[0].changeRev = changeRev;
		inputData[0].primaryContextInputData = primaryWindow;
		inputData[0].secondaryContextInputData = secondaryWindow;
		inputData[0].contextRelName = "CM_get_initial_rendering_details";

		FindContextDataResponse response = cmService.findContextData(inputData);
		if (response.serviceData.sizeOfPartialErrors() > 0)
			logger.error("unable to get bom edits");
		else {
			if (response.output[0].vBomEditCount.length > 0) {
				result = new Vector<ArrayList<TCComponent>>();

				ArrayList<TCComponent> primaryAdd = new ArrayList<TCComponent>();
				result.add(primaryAdd);
				ArrayList<TCComponent> secondaryAdd = new ArrayList<TCComponent>();
				result.add(secondaryAdd);

				ArrayList<TCComponent> primaryCancel = new ArrayList<TCComponent>();
				result.add(primaryCancel);
				ArrayList<TCComponent> secondaryCancel = new ArrayList<TCComponent>();
				result.add(secondaryCancel);

				ArrayList<TCComponent> primaryQuantity = new ArrayList<TCComponent>();
				result.add(primaryQuantity);
				ArrayList<TCComponent> secondaryQuantity = new ArrayList<TCComponent>();
				result.add(secondaryQuantity);
				
				ArrayList<TCComponent> primaryUndefined = new ArrayList<TCComponent>();
				result.add(primaryUndefined);
				ArrayList<TCComponent> secondaryUndefined = new ArrayList<TCComponent>();
				result.add(secondaryUndefined);


				// count is the offset of the next bucket in contextOutputData. Example: counts [2,
				// 1, 3, ...] put indexes 0-1 in primaryAdd, 2 in secondaryAdd and 3-5 in
				// primaryCancel. Case 0 bounds its loop by vBomEdit[0] alone, which equals
				// vBomEdit[0] + count because count is still 0 there; counts past the eighth match
				// no case.
				int count = 0;
				int vBomEdit[] = response.output[0].vBomEditCount;
				TCComponent[] contextOutputData = response.output[0].contextOutputData;

				for (int i = 0; i < vBomEdit.length; i++) {
					switch (i) {
					case 0:
						for (int j = count; j < vBomEdit[i]; j++) {
							primaryAdd.add(contextOutputData[j]);
						}
						count += primaryAdd.size();
						break;
					case 1:
						for (int j = count; j < vBomEdit[i] + count; j++) {
							secondaryAdd.add(contextOutputData[j]);
						}
						count += secondaryAdd.size();
						break;
					case 2:
						for (int j = count; j < vBomEdit[i] + count; j++) {
							primaryCancel.add(contextOutputData[j]);
						}
						count += primaryCancel.size();
						break;
					case 3:
						for (int j = count; j < vBomEdit[i] + count; j++) {
							secondaryCancel.add(contextOutputData[j]);
						}
						count += secondaryCancel.size();
						break;
					case 4:
						for (int j = count; j < vBomEdit[i] + count; j++) {
							primaryQuantity.add(contextOutputData[j]);
						}
						count += primaryQuantity.size();
						break;
					case 5:
						for (int j = count; j < vBomEdit[i] + count; j++) {
							secondaryQuantity.add(contextOutputData[j]);
						}
						count += secondaryQuantity.size();
						break;
					case 6:
						for (int j = count; j < vBomEdit[i] + count; j++) {
							primaryUndefined.add(contextOutputData[j]);
						}
						count += primaryUndefined.size();
						break;
					case 7:
						for (int j = count; j < vBomEdit[i] + count; j++) {
							secondaryUndefined.add(contextOutputData[j]);
						}
						break;
					}
				}

				return result;
			}

		}
		return result;
	}

	/**
	 * Sends one input and returns the first supersedure of the first output, or null on partial
	 * errors or when none was created. transferData is passed as isTransferred, and the two edit
	 * arrays go into bomAdds and bomCancels.
	 */
	public TCComponentBOMSupersedure createSupersedure(
			TCComponentBOMViewRevision solutionItemBvr, boolean transferData,
			TCComponentBOMEdit[] bomEditsToBeAddedBelowSupersedure,
			TCComponentBOMEdit[] bomEditsToBeCanceledUnderSupersedure) {

		TCComponentBOMSupersedure output = null;
		CreateSupercedureInput[] createData = new CreateSupercedureInput[1];
		createData[0] = new CreateSupercedureInput();
		createData[0].solutionBvr = solutionItemBvr;
		createData[0].isTransferred = transferData;
		createData[0].bomAdds = bomEditsToBeAddedBelowSupersedure;
		createData[0].bomCancels = bomEditsToBeCanceledUnderSupersedure;

		CreateSupercedureResponse response = cmService
				.createSupercedures(createData);

		if (response.serviceData.sizeOfPartialErrors() == 0
				&& response.output[0].supercedure != null
				&& response.output[0].supercedure.length > 0) {

			output = (TCComponentBOMSupersedure) response.output[0].supercedure[0];
		}

		return output;
	}

	public TCComponentBOMSupersedure[] findAll(
			TCComponentBOMViewRevision solutionItemBvr) {

		// Returns every supersedure found for the solution BVR, cast to TCComponentBOMSupersedure,
		// or a zero-length array on partial errors or no result.
		TCComponentBOMSupersedure[] output = new TCComponentBOMSupersedure[0];
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].primaryContextInputData = solutionItemBvr;
		inputs[0].contextRelName = "CM_supersedures_of_solution";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0
				&& findContextData.output[0].contextOutputData != null
				&& findContextData.output[0].contextOutputData.length > 0) {
			int size = findContextData.output[0].contextOutputData.length;
			output = new TCComponentBOMSupersedure[size];
			for (int i = 0; i < size; i++) {
				output[i] = (TCComponentBOMSupersedure) findContextData.output[0].contextOutputData[i];
			}
			return output;
		} else
			return output;
	}

	/**
	 * supersedureCheck only chooses between the with-supersedure and without-supersedure context
	 * names; both responses are read the same way.
	 */
	public List refreshRenderingDetails(
			TCComponentChangeItemRevision changeRev,
			TCComponentBOMLine primaryBOMLine,
			TCComponentBOMLine secondaryBOMLine, boolean supersedureCheck) {

		List primaryLines = new ArrayList(2);
		FindContextDataInputs[] inputData = new FindContextDataInputs[1];
		inputData[0] = new FindContextDataInputs();
		inputData[0].changeRev = changeRev;
		inputData[0].primaryContextInputData = primaryBOMLine;
		inputData[0].secondaryContextInputData = secondaryBOMLine;
		if (supersedureCheck) {
			inputData[0].contextRelName = "CM_refresh_rendering_with_supersedure";
		} else {
			inputData[0].contextRelName = "CM_refresh_rendering_without_supersedure";
		}

		FindContextDataResponse response = cmService.findContextData(inputData);
		if (response.serviceData.sizeOfPartialErrors() > 0)
			logger.error("unable to get bom edits");
		else if (response.output[0].vBomEditCount.length > 0) {
			// The primary line's vBomEditCount[0] objects come first in contextOutputData,
			// followed by the secondary line's vBomEditCount[1]. A list is added only for a
			// positive count, so position does not identify the side: counts [0, 2] return one
			// list of two at index 0, and counts [3, 0] return one list of three.
			if (response.output[0].vBomEditCount[0] > 0) {
				ArrayList<TCComponent> primaryLine = new ArrayList<TCComponent>(
						response.output[0].vBomEditCount[0]);
				for (int i = 0; i < response.output[0].vBomEditCount[0]; i++) {
					primaryLine
							.add(response.output[0].contextOutputData[i]);
				}
				primaryLines.add(primaryLine);
			}
			if (response.output[0].vBomEditCount[1] > 0) {
				ArrayList<TCComponent> secondaryLine = new ArrayList<TCComponent>(
						response.output[0].vBomEditCount[1]);
				for (int i = 0; i < response.output[0].vBomEditCount[1]; i++) {
					secondaryLine
							.add(response.output[0].contextOutputData[i + response.output[0].vBomEditCount[0]]);
				}
				primaryLines.add(secondaryLine);
			}

			return primaryLines;
		}
		return primaryLines;
	}

	/**
	 * Returns false, after logging, when the service gives no ServiceData or reports partial
	 * errors; otherwise true.
	 */
	public boolean deleteSupercedure(TCComponentBOMSupersedure selectedSupersedure) {
		ServiceData deleteSupercedures = null;
		deleteSupercedures = cmService.deleteSupercedures(new TCComponent[] { selectedSupersedure });
		if (deleteSupercedures == null || deleteSupercedures.sizeOfPartialErrors() > 0){
			logger.error("error deleting Supersedure");
			return false;
		}
		return true;
	}

	/**
	 * Returns all results cast to supersedures, or a zero-length array on partial errors, which
	 * are logged, or when there is no result.
	 */
	public TCComponentBOMSupersedure[] getAddSupersedures(
			TCComponentBOMEdit comp) {

		TCComponentBOMSupersedure[] output = new TCComponentBOMSupersedure[0];
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].primaryContextInputData = comp;
		inputs[0].contextRelName = "CM_get_supersedures_of_bomadd";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0) {
			if (findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0) {
				int size = findContextData.output[0].contextOutputData.length;
				output = new TCComponentBOMSupersedure[size];
				for (int i = 0; i < size; i++) {
					output[i] = (TCComponentBOMSupersedure) findContextData.output[0].contextOutputData[i];
				}
				return output;
			}
		} else
			logger.error("unable to retreive bom supersedures");

		return output;
	}

	/**
	 * Mirrors getAddSupersedures except for the context name it sends.
	 */
	public TCComponentBOMSupersedure[] getCancelSupersedures(
			TCComponentBOMEdit comp) {
		TCComponentBOMSupersedure[] output = new TCComponentBOMSupersedure[0];
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].primaryContextInputData = comp;
		inputs[0].contextRelName = "CM_get_supersedures_of_bomcancel";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0) {
			if (findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0) {
				int size = findContextData.output[0].contextOutputData.length;
				output = new TCComponentBOMSupersedure[size];
				for (int i = 0; i < size; i++) {
					output[i] = (TCComponentBOMSupersedure) findContextData.output[0].contextOutputData[i];
				}
				return output;
			}
		} else
			logger.error("unable to retreive bom supersedures");

		return output;
	}

	/**
	 * Sends the line and bvr as primary and secondary context, and returns only the first
	 * supersedure found, or null on partial errors, which are not logged, or when there is no
	 * result.
	 */
	public TCComponentBOMSupersedure getSupersedureForWU(TCComponentBOMLine line,
			TCComponentBOMViewRevision bvr) {

		TCComponentBOMSupersedure supersedure = null;
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].primaryContextInputData = line;
		inputs[0].secondaryContextInputData = bvr;
		inputs[0].contextRelName = "CM_get_supersedure_for_WU";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0)
			if (findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0) {
				supersedure = (TCComponentBOMSupersedure) findContextData.output[0].contextOutputData[0];
				return supersedure;
			}

		return supersedure;
	}

	/**
	 * Unlike getPureAddsCancels, the adds and cancels lists are added only when the service
	 * returns objects, so callers get either the two-element list [adds, cancels] or an empty
	 * list.
	 */
	public List getPureAddsCancelsForWU(TCComponentBOMLine line,
			TCComponentBOMViewRevision bvr) {

		List pureAddsCancels = new ArrayList(2);
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].primaryContextInputData = line;
		inputs[0].secondaryContextInputData = bvr;
		inputs[0].contextRelName = "CM_get_pureAddsCancels_for_WU";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0)
			if (findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0) {

				List adds = new ArrayList();
				List cancels = new ArrayList();
				int size = findContextData.output[0].contextOutputData.length;
				for (int i = 0; i < size; i++) {
					TCComponentBOMEdit change = (TCComponentBOMEdit) findContextData.output[0].contextOutputData[i];
					try {
						// Change type 1 goes to adds and 2 to cancels; any other type, or an edit
						// whose read throws (logged), is left out of both lists.
						short changeType = change.getChangeType();
						if (changeType == 1) {
							adds.add(change);
						} else if (changeType == 2)
							cancels.add(change);
					} catch (TCException e) {
						logger.error(e.getClass().getName(), e);
					}
				}
				pureAddsCancels.add(adds);
				pureAddsCancels.add(cancels);

				return pureAddsCancels;
			}

		return pureAddsCancels;
	}

	/**
	 * Partial errors are raised as a TCException rather than returned as null; a successful call
	 * with no result returns null, otherwise the first supersedure.
	 */
	public TCComponentBOMSupersedure getFirstSupercedure(
			TCComponentChangeItemRevision changeRev, TCComponentBOMLine bomLine)
			throws TCException {

		TCComponentBOMSupersedure suprsedure = null;
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].changeRev = changeRev;
		inputs[0].primaryContextInputData = bomLine;
		inputs[0].contextRelName = "CM_get_first_supersedure";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() > 0)
			throw new TCException("unable to find supersedure.");
		else {
			if (findContextData.output.length > 0
					&& findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0) {
				suprsedure = (TCComponentBOMSupersedure) findContextData.output[0].contextOutputData[0];
				return suprsedure;
			}

		}
		return suprsedure;
	}

	/**
	 * Returns the pure adds and the pure cancels of the given BOM line as two
	 * lists.
	 * 
	 * @param line
	 *            BOMLine to be fetched context data
	 */

	public List getPureAddsCancels(TCComponentBOMLine line) {
		// Both lists are added as soon as the call has no partial errors, so the result is then
		// always [adds, cancels], even when both are empty. With partial errors it is an empty
		// list, and nothing is logged.
		List pureAddsCancels = new ArrayList(2);
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].primaryContextInputData = line;
		inputs[0].contextRelName = "CM_get_pure_adds_cancels";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0) {
			List adds = new ArrayList();
			List cancels = new ArrayList();
			pureAddsCancels.add(adds);
			
			pureAddsCancels.add(cancels);

			if (findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0) {
				int size = findContextData.output[0].contextOutputData.length;

				// Splits by change type exactly as getPureAddsCancelsForWU does.
				for (int i = 0; i < size; i++) {
					TCComponentBOMEdit change = (TCComponentBOMEdit) findContextData.output[0].contextOutputData[i];
					try {
						short changeType = change.getChangeType();
						if (changeType == 1) {
							adds.add(change);
						} else if (changeType == 2)
							cancels.add(change);
					} catch (TCException e) {
						logger.error(e.getClass().getName(), e);
					}
				}
				
				return pureAddsCancels;
			}
		}
		return pureAddsCancels;
	}

	/**
	 * Returns the changeRev field of the first output, but only when that output also carries
	 * context objects; otherwise null.
	 */
	public TCComponentChangeItemRevision getChange(
			TCComponentBOMSupersedure supersedure) {

		TCComponentChangeItemRevision change = null;
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].primaryContextInputData = supersedure;
		inputs[0].contextRelName = "CM_get_change_of_supersedure";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0)
			if (findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0) {
				change = findContextData.output[0].changeRev;
				return change;
			}

		return change;
	}

	/**
	 * Get the note changes or variant changes history info
	 * 
	 * @param bomAdd
	 *            BOMLine to be fetched contect data
	 * @param detailType
	 *            0 for note changes, 1 for variant changes
	 * @return changesData List of CMNoteOrVariantChangeDetail(s)
	 * 
	 */
	public CMNoteOrVariantChangeDetail[] getNoteOrVariantChangeHistoryInfo(
			TCComponentBOMLine bomAdd, int detailType) {

		List listOfNoteChangeDetails = new ArrayList();
		GetNoteVariantsInput noteVariantInput = new GetNoteVariantsInput();
		noteVariantInput.bomChangeNode = bomAdd;
		// Any detailType other than 0 requests variant details, but entries are built only for 0
		// and 1, so other values return a zero-length array.
		noteVariantInput.contextRelName = (detailType == 0) ? "CM_note_change_details"
				: "CM_variant_change_details";

		GetNoteVariantResponse response = cmService
				.getNoteVariantChanges(new GetNoteVariantsInput[] { noteVariantInput });

		if (response.serviceData.sizeOfPartialErrors() == 0)
			if (response.output != null && response.output.length > 0) {

				for (int k = 0; k < response.output.length; k++) {
					GetNoteVariantOutput noteVariantOutput = response.output[k];

					TCComponentBOMEdit bomEdit = noteVariantOutput.bomChange;
					// changeID and the object names come from toString of the returned components;
					// changeType stays "" when reading the change item throws, because that
					// exception is dropped.
					String changeID = noteVariantOutput.changeRev.toString();
					String changeType = "";
					try {
						changeType = noteVariantOutput.changeRev.getItem()
								.getClassType();
					} catch (TCException e) {
					}
					String changeObject = noteVariantOutput.solutionBVR
							.toString();
					String impactedObject = noteVariantOutput.impactedBVR
							.toString();
					if (detailType == 0) {
						// vCount[1] is the number of form name-value pairs, clamped to 0 if
						// negative; the new arrays go into the shared fields and are passed to
						// every detail built from this output.
						int sizeOfForm = noteVariantOutput.vCount[1] >= 0 ? noteVariantOutput.vCount[1]
								: 0;
						formNames = new String[sizeOfForm];
						formValues = new String[sizeOfForm];
						int increment = (noteVariantOutput.vCount[0] * 3);

						// For notes, vCount[0] is the number of change triples at the start of
						// vBomChangeDetails, and the form pairs follow them: form entry i is read
						// at (vCount[0] * 3) + (2 * i) for the name and + 1 for the value. With
						// vCount[0] = 2, form 0 is read at 6 and 7 and form 1 at 8 and 9. If
						// vCount[0] is 0, the form pairs start at index 0.
						for (int i = 0; i < sizeOfForm; i++) {
							formNames[i] = noteVariantOutput.vBomChangeDetails[increment + (2 * i)];
							formValues[i] = noteVariantOutput.vBomChangeDetails[increment + (2 * i) + 1];
						}
						// One detail per change triple: triple i supplies the strings at 3i, 3i+1
						// and 3i+2, and all details share the same form arrays. A negative
						// vCount[0] produces no details.
						for (int i = 0; i < noteVariantOutput.vCount[0]; i++) {
							listOfNoteChangeDetails
									.add(new CMNoteOrVariantChangeDetail(
											bomEdit,
											changeID,
											changeType,
											changeObject,
											impactedObject,
											noteVariantOutput.vBomChangeDetails[(i * 3)],
											noteVariantOutput.vBomChangeDetails[(i * 3) + 1],
											noteVariantOutput.vBomChangeDetails[(i * 3) + 2],
											formNames, formValues, detailType));
						}
					} else if (detailType == 1) {
						// For variants, vCount[0] counts name-value pairs, clamped to 0, that
						// follow two leading strings: with vCount[0] = 2, names come from indexes
						// 2 and 4 and values from 3 and 5, while indexes 0 and 1 fill the detail's
						// two string fields. Each output yields exactly one detail.
						int sizeOfVariants = (noteVariantOutput.vCount[0] >= 0 ? noteVariantOutput.vCount[0]
								: 0);
						formNames = new String[sizeOfVariants];
						formValues = new String[sizeOfVariants];
						for (int j = 0; j < sizeOfVariants; j++) {
							formNames[j] = noteVariantOutput.vBomChangeDetails[(2 * j) + 2];
							formValues[j] = noteVariantOutput.vBomChangeDetails[(2 * j)
									+ 3];
						}
						listOfNoteChangeDetails
								.add(new CMNoteOrVariantChangeDetail(
										bomEdit,
										changeID,
										changeType,
										changeObject,
										impactedObject,
										"",
										noteVariantOutput.vBomChangeDetails[0],
										noteVariantOutput.vBomChangeDetails[1],
										formNames, formValues, detailType));
					}
				}
			}

		// Converts to a typed array; no output, partial errors or an unhandled detailType give a
		// zero-length array rather than null.
		CMNoteOrVariantChangeDetail[] changesData = new CMNoteOrVariantChangeDetail[listOfNoteChangeDetails
				.size()];
		listOfNoteChangeDetails.toArray(changesData);
		return changesData;

	}

	/**
	 * Evaluates one named condition with component_array as its signature and returns
	 * outputs[0].result only when exitCode is 0. A non-zero exit code or an unavailable service is
	 * logged and returns false, so false does not tell a failed evaluation from a false condition.
	 */
	public boolean evaluateCondition(String condition,
			TCComponent[] component_array) {

		ConditionEngine.ConditionInput conditionInput;

		boolean result = false;

		ConditionEngineService service = ConditionEngineService.getService(m_session);
		
		if (service != null) {
			conditionInput = new ConditionEngine.ConditionInput();
			conditionInput.conditionName = condition;

			conditionInput.conditionSignature = component_array;
			ConditionEngine.ConditionInput inputArray[] = { conditionInput };
			ConditionEngine.EvaluateConditionsResponse outputs = service
					.evaluateConditions(inputArray);

			if (outputs.outputs[0].exitCode == 0) {
				result = outputs.outputs[0].result;

			} else
				logger.error("EvaluateConditionsResponse exitCode = "
						+ outputs.outputs[0].exitCode);
		} else {
			logger.error("unable to initialize ConditionEngineService");
		}
		return result;
	}

	/**
	 * Returns the supersedure's results cast to TCComponentBOMLine, or a zero-length array on
	 * partial errors, which are logged, or when there is no result.
	 */
	public TCComponentBOMLine[] getBomLineAdds(TCComponentBOMSupersedure superS) {

		TCComponentBOMLine[] output = new TCComponentBOMLine[0];
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].primaryContextInputData = superS;
		inputs[0].contextRelName = "CM_get_bomline_adds";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0) {
			if (findContextData.output.length > 0
					&& findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0) {

				int size = findContextData.output[0].contextOutputData.length;
				output = new TCComponentBOMLine[size];
				for (int i = 0; i < size; i++) {
					output[i] = (TCComponentBOMLine) findContextData.output[0].contextOutputData[i];
				}
				return output;
			}
		} else
			logger.error("unable to retreive bom line adds");

		return output;
	}

	/**
	 * Repeats getBomLineAdds with the cancels context name and its own log message.
	 */
	public TCComponentBOMLine[] getBomLineCancels(TCComponentBOMSupersedure superS) {

		TCComponentBOMLine[] output = new TCComponentBOMLine[0];
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].primaryContextInputData = superS;
		inputs[0].contextRelName = "CM_get_bomline_cancels";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0) {
			if (findContextData.output.length > 0
					&& findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0) {

				int size = findContextData.output[0].contextOutputData.length;
				output = new TCComponentBOMLine[size];
				for (int i = 0; i < size; i++) {
					output[i] = (TCComponentBOMLine) findContextData.output[0].contextOutputData[i];
				}
				return output;
			}
		} else
			logger.error("unable to retreive bom line cancels");

		return output;
	}

	public TCComponentRevisionRule[] getRevisionRule(
			TCComponentChangeItemRevision changeRev,
			TCComponentBOMViewRevision bvr) {

		// Unlike the other array finders here, this one returns null, not an empty array, on
		// partial errors or when no rules are found, so callers must check for null.
		TCComponentRevisionRule[] output = null;
		FindContextDataInputs[] inputs = new FindContextDataInputs[1];
		inputs[0] = new FindContextDataInputs();
		inputs[0].changeRev = changeRev;
		inputs[0].primaryContextInputData = bvr;
		inputs[0].contextRelName = "CM_get_revision_rules";

		FindContextDataResponse findContextData = cmService
				.findContextData(inputs);
		if (findContextData.serviceData.sizeOfPartialErrors() == 0) {
			if (findContextData.output.length > 0
					&& findContextData.output[0].contextOutputData != null
					&& findContextData.output[0].contextOutputData.length > 0) {

				int size = findContextData.output[0].contextOutputData.length;
				output = new TCComponentRevisionRule[size];
				for (int i = 0; i < size; i++) {
					output[i] = (TCComponentRevisionRule) findContextData.output[0].contextOutputData[i];
				}
				return output;
			}
		} else
			logger.error("unable to retreive revision rules");

		return output;
	}

	/**
	 * Loads the properties named by <code>propertiesName</code> for each
	 * object in <code>targetObjects</code>.
	 * 
	 * @param targetObjects
	 *            the target objects to retrieve properties from
	 * @param propertiesName
	 *            String array containing the property name that need to be
	 *            retrievd
	 */
	public static void getProperties(TCComponent[] targetObjects,
			String[] propertiesName) {
		// Uses the default session from the session service rather than an instance's m_session,
		// because the method is static. The response is discarded: the call only loads the named
		// properties onto the objects so that getPropertiesValue can read them.
		DataManagementService dmService;
		dmService = DataManagementService
				.getService((TCSession) Activator.getDefault()
						.getSessionService().getDefaultSession());

		// SOA call
		dmService.getProperties(targetObjects, propertiesName);
	}

	/**
	 * Returns one string per property name, in the same order; any value that cannot be read,
	 * including a NotLoadedException for a property that getProperties did not load, becomes "-".
	 */
	public static String[] getPropertiesValue(TCComponent targetObject,
			String[] propertiesName) {
		String[] propertyValue = new String[propertiesName.length];
		for (int i = 0; i < propertiesName.length; i++) {
			try {
				TCProperty tempProp = (TCProperty) targetObject
						.getPropertyObject(propertiesName[i]);
				
				// Routes on the property's type code to the getter named in each case and renders
				// the value as text; codes with no case give "-".
				switch (tempProp.getPropertyType()) {
				case 9:
				case 10:
				case 11:
				case 13:
				case 14:
					propertyValue[i] = targetObject.getReferenceProperty(
							propertiesName[i]).toString();
					break;
				case 12:
					propertyValue[i] = targetObject.getNoteProperty(propertiesName[i]);
				    break;
				case 1:
					propertyValue[i] = Character.toString(targetObject
							.getCharProperty(propertiesName[i]));
					break;
				case 5:
					propertyValue[i] = Integer.toString(targetObject
							.getIntProperty(propertiesName[i]));
					break;
				case 2:
					// Formatted as dd-MMM-yyyy with month abbreviations from the default locale; a
					// null date makes format throw, and the NullPointerException handler below
					// turns that into "-".
					Date temp = targetObject.getDateProperty(propertiesName[i]);
					SimpleDateFormat formater = new SimpleDateFormat(
							"dd-MMM-yyyy");
					propertyValue[i] = formater.format(temp);
					break;
				case 3:
					propertyValue[i] = Double.toString(targetObject
							.getDoubleProperty(propertiesName[i]));
					break;
				case 6:
					propertyValue[i] = Boolean.toString(targetObject
							.getLogicalProperty(propertiesName[i]));
					break;
				case 4:
					propertyValue[i] = Float.toString(targetObject
							.getFloatProperty(propertiesName[i]));
					break;
				case 7:
					propertyValue[i] = Short.toString(targetObject
							.getShortProperty(propertiesName[i]));
					break;
				case 8:
				case 15:
					propertyValue[i] = targetObject
							.getStringProperty(propertiesName[i]);
					break;
				
				default:
					propertyValue[i] = "-";
					break;
				}
			} catch (NullPointerException e) {
				propertyValue[i] = "-";
			} catch (TCException e) {
				logger.error(e.getClass().getName(), e);
				propertyValue[i] = "-";
			} catch (NotLoadedException t) {
				propertyValue[i] = "-";
			}
		}

		return propertyValue;
	}
}
