/*
 * Client-side type object that forwards appearance path node operations to the server stub and
 * turns the returned uids back into components. Most methods follow one pattern: send the uid of
 * each argument, receive a result uid and type uid through StringHolder out-parameters, resolve
 * them with getTCComponent, and rethrow any exception through TCComponent.handleException as a
 * TCException. The accountability check and process balancing take arrays of source and target
 * components, converted with componentToUids. After balancing creates a process,
 * fireEventOnMEViewCreation clears a cached property on the item behind the source window and
 * fires a change event so open views redraw.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTMEAppearancePathNode;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import java.util.ArrayList;
import java.util.List;

public class TCComponentMEAppearancePathNodeType extends TCComponentType {

	/**
	 * Used only by processBalancing, to log failures of the view refresh that are not rethrown.
	 */
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentMEAppearancePathNodeType.class);

	/**
	 * Looks up the path node for an appearance; the server fills theUid and theTypeUid, which
	 * getTCComponent resolves into the returned node. Any exception, including a failed cast to
	 * TCComponentMEAppearancePathNode, goes through TCComponent.handleException and is rethrown.
	 */
	public TCComponentMEAppearancePathNode getMEAppearancePathNode(TCComponentAppearance tcComponentAppereance)
			throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();
			((ICCTMEAppearancePathNode) getStub()).getMEAppearancePathNodeFromAppearance(tcComponentAppereance.getUid(),
					theUid, theTypeUid);
			return (TCComponentMEAppearancePathNode) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Same lookup as the appearance overload, keyed by the BOM line's uid instead.
	 */
	public TCComponentMEAppearancePathNode getMEAppearancePathNode(TCComponentBOMLine tcBOMLine) throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();
			((ICCTMEAppearancePathNode) getStub()).getMEAppearancePathNodeFromBOMLine(tcBOMLine.getUid(), theUid,
					theTypeUid);
			return (TCComponentMEAppearancePathNode) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Calls the server's find-or-create operation for the appearance uid and resolves the returned
	 * uid pair the same way as the lookup methods.
	 */
	public TCComponentMEAppearancePathNode findOrCreateMEAppearancePathNode(TCComponentAppearance tcComponentAppereance)
			throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();
			((ICCTMEAppearancePathNode) getStub()).findOrCreatePathNodeFromAppearance(tcComponentAppereance.getUid(),
					theUid, theTypeUid);
			return (TCComponentMEAppearancePathNode) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * BOM line variant of the find-or-create call, with the same uid-pair resolution.
	 */
	public TCComponentMEAppearancePathNode findOrCreateMEAppearancePathNode(TCComponentBOMLine tcBOMLine)
			throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();
			((ICCTMEAppearancePathNode) getStub()).findOrCreatePathNodeFromBOMLine(tcBOMLine.getUid(), theUid,
					theTypeUid);
			return (TCComponentMEAppearancePathNode) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * updateFlag is passed to the server unchanged; the returned node is resolved from the output
	 * uid pair.
	 */
	public TCComponentMEAppearancePathNode updateMEAppearancePathNode(TCComponentBOMLine tcBOMLine, short updateFlag)
			throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();
			((ICCTMEAppearancePathNode) getStub()).updatePathNodeFromBOMLine(tcBOMLine.getUid(), updateFlag, theUid,
					theTypeUid);
			return (TCComponentMEAppearancePathNode) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Resolves the appearance for the node under the given revision rule. The rule is dereferenced
	 * without a null check, unlike in getPathNodeItem, so callers must supply one.
	 */
	public TCComponentAppearance getConfiguredAppearance(TCComponentMEAppearancePathNode tcMEAppearancePathNode,
			TCComponentRevisionRule tcRevisionRule) throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();
			((ICCTMEAppearancePathNode) getStub()).getConfiguredAppearance(tcMEAppearancePathNode.getUid(),
					tcRevisionRule.getUid(), theUid, theTypeUid);
			return (TCComponentAppearance) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public TCComponentItem getPathNodeItem(TCComponentMEAppearancePathNode tcMEAppearancePathNode,
			TCComponentRevisionRule tcRevisionRule) throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();
			// A null revision rule is allowed here and is sent to the server as a null uid.
			String revruleuid = tcRevisionRule == null ? null : tcRevisionRule.getUid();
			((ICCTMEAppearancePathNode) getStub()).getPathNodeItem(tcMEAppearancePathNode.getUid(), revruleuid, theUid,
					theTypeUid);
			return (TCComponentItem) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Appends the parents of a node to two caller-owned lists, index-aligned: entry i of
	 * listParents and entry i of listParentTypeComps come from the same position in the server's
	 * two uid arrays. Existing list contents are kept in front of the new entries.
	 */
	public void getParentHierarchyInfo(TCComponentMEAppearancePathNode tcMEAppearancePathNode,
			List<TCComponent> listParents, List<TCComponent> listParentTypeComps) throws TCException {
		try {
			uidSeq_tHolder listParentPNUids = new uidSeq_tHolder();
			uidSeq_tHolder listParentPNTypeUids = new uidSeq_tHolder();
			uidValueSeq_tHolder listValues = new uidValueSeq_tHolder();
			((ICCTMEAppearancePathNode) getStub()).getPathNodeParentHierarchy(tcMEAppearancePathNode.getUid(),
					listParentPNUids, listParentPNTypeUids, listValues);

			// If either array comes back null, both lists are left unchanged and no error is
			// raised.
			if (listParentPNUids.value != null && listParentPNTypeUids.value != null) {
				// Example: three parent uids with three type uids add three entries to each list;
				// three with two throws instead.
				if (listParentPNUids.value.length == listParentPNTypeUids.value.length) {
					// The Item type component's uid is fetched once, before the loop, and used as
					// the type uid for every entry added to listParentTypeComps.
					String itemUid = ((TCComponentItemType) getSession().getTypeComponent("Item")).getUid();
					for (int i = 0; i < listParentPNUids.value.length; i++) {
						// Parent node uids are resolved with this type object's own uid as their
						// type.
						listParents.add(getComponentManager().getTCComponentGivenUid(listParentPNUids.value[i],
								getUid()));
						listParentTypeComps.add(getComponentManager().getTCComponentGivenUid(
								listParentPNTypeUids.value[i], itemUid));
					}
				} else {
					// Thrown inside the try, so this exception also passes through handleException
					// before leaving the method.
					throw new TCException(Messages.getString("TCComponentMEAppearancePathNodeType.errorGettingParentNodeHierarchy"));
				}
			}
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Runs the server accountability check between the source and target components.
	 * parentChildToSkipMask is forwarded as is, and null skip components are sent as null uids.
	 * Results come back in uid-sequence holders and are turned into components only for the lists
	 * the caller supplies.
	 */
	public void acctabilityCheck(TCComponent[] sourceCmpts, TCComponent[] targetCmpts, short parentChildToSkipMask,
			TCComponent parentSkipCmpt, TCComponent childSkipCmpt, List objectsToSkip, List preqsToCreate)
			throws TCException {
		try {
			String sourceUids[] = componentToUids(sourceCmpts);
			String targetUids[] = componentToUids(targetCmpts);
			uidSeq_tHolder skipAsChildren = new uidSeq_tHolder();
			uidSeq_tHolder skipAsParents = new uidSeq_tHolder();
			uidSeq_tHolder preqSkipResolved = new uidSeq_tHolder();
			uidSeq_tHolder preqsNewlyCreated = new uidSeq_tHolder();
			String tempParentSkipUid = parentSkipCmpt == null ? null : parentSkipCmpt.getUid();
			String tempChildSkipUid = childSkipCmpt == null ? null : childSkipCmpt.getUid();
			((ICCTMEAppearancePathNode) getStub()).acctabilityCheck(sourceUids, targetUids, parentChildToSkipMask,
					tempParentSkipUid, tempChildSkipUid, skipAsChildren, skipAsParents, preqSkipResolved,
					preqsNewlyCreated);

			TCComponentManager cmgr = getComponentManager();
			// Any source objects to skip as child?
			if (objectsToSkip != null) {
				for (String temp : skipAsChildren.value) {
					objectsToSkip.add(cmgr.getTCComponent(temp));
				}
			}

			// Any preqs to inform user?
			if (preqsToCreate != null) {
				// Uids the server reports in preqSkipResolved are resolved and added to
				// preqsToCreate.
				for (String temp : preqSkipResolved.value) {
					preqsToCreate.add(cmgr.getTCComponent(temp));
				}
			}
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Sends only the source uids to the server; nothing is returned.
	 */
	public void clearAcctabilityCheck(TCComponent[] sourceCmpts) throws TCException {
		try {
			String sourceUids[] = componentToUids(sourceCmpts);
			((ICCTMEAppearancePathNode) getStub()).clearAcctabilityCheck(sourceUids);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Asks the server to create a process from the source and target components and returns it as
	 * an appearance group. The group is null if the returned uid pair resolves to nothing, and
	 * then no view refresh is attempted.
	 */
	public TCComponentAppearanceGroup processBalancing(TCComponent[] sourceCmpts, TCComponent[] targetCmpts,
			String processName, String processDescription, short parentChildToSkipMask, TCComponent parentSkipCmpt,
			TCComponent childSkipCmpt) throws TCException {

		// Validation runs before any server call; null or empty arrays and a null name all raise
		// the same InvalidInput message.
		if (sourceCmpts == null || sourceCmpts.length == 0 || targetCmpts == null || targetCmpts.length == 0) {
			throw TCComponent.handleException(Messages.getString("TCComponentMEAppearancePathNodeType.InvalidInput"));
		}

		if (processName == null) {
			throw TCComponent.handleException(Messages.getString("TCComponentMEAppearancePathNodeType.InvalidInput"));
		}

		TCComponentAppearanceGroup tcAppearanceGroup = null;
		String sourceUids[] = null;
		String targetUids[] = null;
		sourceUids = componentToUids(sourceCmpts);
		targetUids = componentToUids(targetCmpts);

		// Runs after the null test, so trim cannot fail; a name of "  " trims to length 0 and is
		// rejected.
		if (processName.trim().length() < 1) {
			throw TCComponent.handleException(Messages.getString("TCComponentMEAppearancePathNodeType.InvalidInput"));
		}

		// A missing description is sent as an empty string.
		if (processDescription == null) {
			processDescription = "";
		}

		try {
			StringHolder processUid = new StringHolder();
			StringHolder processTypeUid = new StringHolder();
			String tempParentSkipUid = parentSkipCmpt == null ? null : parentSkipCmpt.getUid();
			String tempChildSkipUid = childSkipCmpt == null ? null : childSkipCmpt.getUid();
			((ICCTMEAppearancePathNode) getStub()).processBalancing("", sourceUids, "", targetUids, processName,
					processDescription, parentChildToSkipMask, tempParentSkipUid, tempChildSkipUid, processUid,
					processTypeUid);

			tcAppearanceGroup = (TCComponentAppearanceGroup) getComponentManager().getTCComponentGivenUid(
					processUid.value, processTypeUid.value);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		// Only the first source component picks the window to refresh, and only a BOM line or a
		// configured line yields one. Errors here are logged, not thrown, so a created process is
		// still returned.
		if (tcAppearanceGroup != null) {
			try {
				//Force views from which the balancing was done to refresh, so that new process gets rendered in 
				// the view.
				TCComponent tcWindow = null;
				if (sourceCmpts[0] instanceof TCComponentBOMLine) {
					tcWindow = ((TCComponentBOMLine) sourceCmpts[0]).window();
				} else if (sourceCmpts[0] instanceof TCComponentMECfgLine) {
					tcWindow = ((TCComponentMECfgLine) sourceCmpts[0]).window();
				}

				if (tcWindow != null) {
					fireEventOnMEViewCreation(tcWindow);
				}
			} catch (Exception e) {
				m_tcLogger.error(e.getClass().getName(), e);
			}
		}

		return tcAppearanceGroup;
	}

	/**
	 * Returns a two-element list: index 0 holds the resolved line component, and index 1 holds the
	 * BooleanHolder itself rather than a Boolean, so callers read its value field.
	 */
	public List getLineFromSourceOrTarget(TCComponent tcDOS, TCComponent tcSource) throws TCException {
		List listTargetInfo = new ArrayList(2);
		try {
			StringHolder targetUids = new StringHolder();
			StringHolder targetTypeUids = new StringHolder();
			BooleanHolder isLineInSource = new BooleanHolder();
			((ICCTMEAppearancePathNode) getStub()).getLineFromSourceOrTarget(tcDOS.getUid(), tcSource.getUid(),
					isLineInSource, targetUids, targetTypeUids);

			TCComponent targetCmpt = getTCComponent(targetUids, targetTypeUids);
			listTargetInfo.add(targetCmpt);
			listTargetInfo.add(isLineInSource);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return listTargetInfo;
	}

	/**
	 * Finds the item behind a window and refreshes it. For an assembly window the item comes from
	 * the top line of its source BOM window. For a BOM window it comes from the
	 * absolute-occurrence context line when edit mode is on, otherwise from the top line. A
	 * failure while finding the item leaves it null and the method returns quietly; other window
	 * types also do nothing.
	 */
	public static void fireEventOnMEViewCreation(TCComponent tcWindow) {
		TCComponent tcInterObj = null;
		TCComponentItem itemRev = null;
		if (tcWindow instanceof TCComponentMEAssemblyWindow) {
			try {
				TCComponentBOMWindow bomWindow = (TCComponentBOMWindow) ((TCComponentMEAssemblyWindow) tcWindow)
						.getRelatedComponent("me_assy_source_bom_win");
				if (bomWindow != null) {
					tcInterObj = bomWindow.getTopBOMLine().getItem();
				}
			} catch (Exception e1) {
				tcInterObj = null;
			}
		} else if (tcWindow instanceof TCComponentBOMWindow) {
			TCComponentBOMWindow tcTempWindow = (TCComponentBOMWindow) tcWindow;
			try {
				TCComponentBOMLine tcBOMLine;
				if (tcTempWindow.getAbsoccEditMode()) {
					tcBOMLine = tcTempWindow.getAbsoccContext();
				} else {
					tcBOMLine = tcTempWindow.getTopBOMLine();
				}

				tcInterObj = tcBOMLine.getItem();
			} catch (Exception e) {
				tcInterObj = null;
			}
		}
		if (tcInterObj != null) {
			itemRev = (TCComponentItem) (tcInterObj);
			// The cache entry is cleared before the event fires, so handlers run after the
			// IMAN_MEView entry is gone.
			itemRev.clearCache("IMAN_MEView");
			itemRev.fireComponentChangeEvent();
		}
	}
}
