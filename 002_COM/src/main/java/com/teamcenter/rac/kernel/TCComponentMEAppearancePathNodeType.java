package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTMEAppearancePathNode;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * TCComponentMEAppearancePathNodeType represents an Appearance Path Node type in
 * Teamcenter. This object provides access to client side.
 */
public class TCComponentMEAppearancePathNodeType extends TCComponentType {

    /**
     * Used only to log failures while firing the MEView change after balancing, so those failures
     * never fail the call.
     */
    private static final Logger logger = Logger.getLogger(TCComponentMEAppearancePathNodeType.class);

    /**
     * Get MEAppearancePathNode from TCComponentAppearance.
     * 
     * @param oAppearance
     * @return MEAppearancePathNode
     * @throws TCException
     */
    public TCComponentMEAppearancePathNode getMEAppearancePathNode(TCComponentAppearance oAppearance)
            throws TCException {
        // The server fills both holders with the uid and type of the result, and getTCComponent
        // builds the client object from them. Any exception, including a failed cast, is passed
        // through handleException and rethrown as the declared TCException.
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            ((ICCTMEAppearancePathNode) getStub()).getMEAppearancePathNodeFromAppearance(oAppearance.getUid(), strUid,
                    strType);
            return (TCComponentMEAppearancePathNode) getTCComponent(strUid, strType);
        } catch (Exception e) {
            // handleException returns the exception, and throwing it here ends the method on every
            // failure path.
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Get MEAppearancePathNode from TCComponentBOMLine.
     * 
     * @param BOMLine
     * @return MEAppearancePathNode
     * @throws TCException
     */
    public TCComponentMEAppearancePathNode getMEAppearancePathNode(TCComponentBOMLine BOMLine) throws TCException {
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            ((ICCTMEAppearancePathNode) getStub()).getMEAppearancePathNodeFromBOMLine(BOMLine.getUid(), strUid,
                    strType);
            return (TCComponentMEAppearancePathNode) getTCComponent(strUid, strType);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Take an appearance, find or create the matching MEAppearancePathNode.
     * 
     * @param oAppearance
     * @return MEAppearancePathNode
     * @throws TCException
     */
    public TCComponentMEAppearancePathNode findOrCreateMEAppearancePathNode(TCComponentAppearance oAppearance)
            throws TCException {
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            ((ICCTMEAppearancePathNode) getStub()).findOrCreatePathNodeFromAppearance(oAppearance.getUid(), strUid,
                    strType);
            return (TCComponentMEAppearancePathNode) getTCComponent(strUid, strType);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Take a BOMLine, find or create the matching MEAppearancePathNode.
     * 
     * @param BOMLine
     * @return MEAppearancePathNode
     * @throws TCException
     */
    public TCComponentMEAppearancePathNode findOrCreateMEAppearancePathNode(TCComponentBOMLine BOMLine)
            throws TCException {
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            ((ICCTMEAppearancePathNode) getStub()).findOrCreatePathNodeFromBOMLine(BOMLine.getUid(), strUid, strType);
            return (TCComponentMEAppearancePathNode) getTCComponent(strUid, strType);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Take a BomLine and update its path node. It returns the updated
     * MEAppearancePathNode.
     * 
     * @param BOMLine
     * @param nRuleType
     *            rule type passed to the server
     * @return MEAppearancePathNode
     * @throws TCException
     */
    public TCComponentMEAppearancePathNode updateMEAppearancePathNode(TCComponentBOMLine BOMLine, short nRuleType)
            throws TCException {
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            ((ICCTMEAppearancePathNode) getStub()).updatePathNodeFromBOMLine(BOMLine.getUid(), nRuleType, strUid,
                    strType);
            return (TCComponentMEAppearancePathNode) getTCComponent(strUid, strType);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Get Appearance matching the Revision rule
     * 
     * @param oMEAppearancePathNode
     * @param oRevisionRule
     * @return TCComponentAppearance
     * @throws TCException
     */
    public TCComponentAppearance getConfiguredAppearance(
            TCComponentMEAppearancePathNode oMEAppearancePathNode,
            TCComponentRevisionRule oRevisionRule) throws TCException {
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            ((ICCTMEAppearancePathNode) getStub()).getConfiguredAppearance(oMEAppearancePathNode.getUid(),
                    oRevisionRule.getUid(),
                    strUid,
                    strType);
            return (TCComponentAppearance) getTCComponent(strUid, strType);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Get the Item of the path node for the Revision rule
     * 
     * @param oMEAppearancePathNode
     * @param oRevisionRule
     *            may be <code>null</code>
     * @return TCComponentItem
     * @throws TCException
     */
    public TCComponentItem getPathNodeItem(
            TCComponentMEAppearancePathNode oMEAppearancePathNode,
            TCComponentRevisionRule oRevisionRule) throws TCException {
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            // A null rule is sent to the server as a null uid rather than dereferenced, so the
            // call still goes ahead without a rule.
            String strRevisionRuleUid = oRevisionRule == null ? null : oRevisionRule.getUid();
            ((ICCTMEAppearancePathNode) getStub()).getPathNodeItem(oMEAppearancePathNode.getUid(), strRevisionRuleUid,
                    strUid,
                    strType);
            return (TCComponentItem) getTCComponent(strUid, strType);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * <p>
     * <b>Get the parent hierarchy of this MEAppearancePathNode</b>
     * </p>
     * <p>
     * The server returns two parallel arrays: one MEAppearancePathNode array
     * and one Item array. These are added to the two given lists in parallel.
     * 
     * @param oMEAppearancePathNode
     *            the path node
     * @param oParentNodesList
     *            OUT : the parent nodes
     * @param oOwningItemsOfParentNodesList
     *            OUT : the owning items of the parent nodes
     * @throws TCException
     */
    public void getParentHierarchyInfo(
            TCComponentMEAppearancePathNode oMEAppearancePathNode,
            List<TCComponent> oParentNodesList, List<TCComponent> oOwningItemsOfParentNodesList) throws TCException {
        try {
            uidSeq_tHolder parentNodes = new uidSeq_tHolder();
            uidSeq_tHolder owningItems = new uidSeq_tHolder();
            uidValueSeq_tHolder values = new uidValueSeq_tHolder();
            ((ICCTMEAppearancePathNode) getStub()).getPathNodeParentHierarchy(oMEAppearancePathNode.getUid(),
                    parentNodes, owningItems, values);
            // If the server returns no array on either side, both lists stay unchanged and no
            // error is raised.
            if (parentNodes.value != null && owningItems.value != null) {
                // Entry i of one array pairs with entry i of the other, so a length mismatch
                // raises an error before anything is added. This prevents one list from being
                // filled while the other is left short.
                if (parentNodes.value.length == owningItems.value.length) {
                    // get all parent nodes and their owning items
                    String itemType = ((TCComponentItemType) getSession().getTypeComponent("Item")).getUid();
                    for (int i = 0; i < parentNodes.value.length; i++) {
                        // Both lists are appended to, not cleared, and grow in step. If each
                        // starts with 2 entries and the server returns 3 parents, each ends with 5
                        // entries in matching positions.
                        oParentNodesList.add(getComponentManager().getTCComponentGivenUid(parentNodes.value[i],
                                this.getUid()));
                        oOwningItemsOfParentNodesList.add(getComponentManager().getTCComponentGivenUid(
                                owningItems.value[i], itemType));
                    }
                } else {
                    throw new TCException(
                            Messages.getString("TCComponentMEAppearancePathNodeType.errorGettingParentNodeHierarchy"));
                }
            }
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Performs accountability check between the left and right components.
     * 
     * @param componentsLeft
     *            Array of left panel components.
     * @param componentsRight
     *            Array of right panel components.
     * @param identifiedOperation
     *            Specifies the operation to be performed
     * @param multiLocalCode
     *            may be <code>null</code>
     * @param globalCode
     *            may be <code>null</code>
     * @param leftList
     *            OUT : filled with the left result components, if not
     *            <code>null</code>
     * @param rightList
     *            OUT : filled with the right result components, if not
     *            <code>null</code>
     * @throws TCException
     */
    public void acctabilityCheck(TCComponent[] componentsLeft, TCComponent[] componentsRight,
            short identifiedOperation, TCComponent multiLocalCode, TCComponent globalCode,
            List leftList, List rightList) throws TCException {
        try {
            String[] uidsLeft = componentToUids(componentsLeft);
            String[] uidsRight = componentToUids(componentsRight);
            uidSeq_tHolder leftMatchedList = new uidSeq_tHolder();
            uidSeq_tHolder leftUnMatchedList = new uidSeq_tHolder();
            uidSeq_tHolder rightMatchedList = new uidSeq_tHolder();
            uidSeq_tHolder rightUnMatchedList = new uidSeq_tHolder();
            // Both codes are optional, and a missing code is sent as a null uid.
            String strMultiLocalCodeUid = (multiLocalCode == null) ? null : multiLocalCode.getUid();
            String strGlobalCodeUid = (globalCode == null) ? null : globalCode.getUid();
            ((ICCTMEAppearancePathNode) getStub()).acctabilityCheck(uidsLeft, uidsRight, identifiedOperation,
                    strMultiLocalCodeUid, strGlobalCodeUid, leftMatchedList, leftUnMatchedList, rightMatchedList,
                    rightUnMatchedList);
            // Populate the results
            TCComponentManager tcComponentManager = getComponentManager();
            // A null output list means the caller skips that side. Only the matched uids are
            // turned into components here.
            if (leftList != null) {
                for (String uid : leftMatchedList.value) {
                    leftList.add(tcComponentManager.getTCComponent(uid));
                }
            }
            if (rightList != null) {
                for (String uid : rightMatchedList.value) {
                    rightList.add(tcComponentManager.getTCComponent(uid));
                }
            }
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Clears the Accountability Check state of the given components.
     * 
     * @param components
     *            Array of components.
     * @throws TCException
     */
    public void clearAcctabilityCheck(TCComponent[] components) throws TCException {
        try {
            String[] arrUids = componentToUids(components);
            ((ICCTMEAppearancePathNode) getStub()).clearAcctabilityCheck(arrUids);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Performs balancing between the left and right components and returns
     * the resulting appearance group. On success the MEView change is fired
     * for the window of the first left component.
     * 
     * @param componentsLeft
     *            the left components, must not be empty
     * @param componentsRight
     *            the right components, must not be empty
     * @param name
     *            the name, must not be blank
     * @param desc
     *            the description, may be <code>null</code>
     * @return the tc component appearance group
     * @throws TCException
     *             a tc exception
     */
    public TCComponentAppearanceGroup processBalancing(TCComponent[] componentsLeft, TCComponent[] componentsRight,
            String name, String desc, short identifiedOperation, TCComponent variantRule_diff_threshold,
            TCComponent variantRule_manuf_part) throws TCException {
        // All input checks run before any server call, and each failure raises the same
        // InvalidInput message.
        if (componentsLeft == null || componentsLeft.length == 0)
            throw (TCComponent.handleException(Messages
                    .getString("TCComponentMEAppearancePathNodeType.InvalidInput"))); //$NON-NLS-1$
        if (componentsRight == null || componentsRight.length == 0)
            throw (TCComponent.handleException(Messages
                    .getString("TCComponentMEAppearancePathNodeType.InvalidInput"))); //$NON-NLS-1$
        if (name == null)
            throw (TCComponent.handleException(Messages
                    .getString("TCComponentMEAppearancePathNodeType.InvalidInput"))); //$NON-NLS-1$
        TCComponentAppearanceGroup goAppGroup = null;
        String mode = ""; //$NON-NLS-1$
        String[] uidsLeft = componentToUids(componentsLeft);
        String[] uidsRight = componentToUids(componentsRight);
        // Names made only of whitespace are rejected too, because "  " trims to length 0.
        if (name == null || name.trim().length() < 1)
            throw (TCComponent.handleException(Messages
                    .getString("TCComponentMEAppearancePathNodeType.InvalidInput"))); //$NON-NLS-1$
        // A null description is sent as an empty string, so the server call always receives a
        // non-null desc.
        if (desc == null)
            desc = ""; //$NON-NLS-1$
        try {
            StringHolder uid = new StringHolder();
            StringHolder type = new StringHolder();
            // Both variant rules are optional and are sent as null uids when absent.
            String strVariantConditionThresholdUid = (variantRule_diff_threshold == null) ? null
                    : variantRule_diff_threshold.getUid();
            String strVariantConditionManuableUid = (variantRule_manuf_part == null) ? null : variantRule_manuf_part
                    .getUid();
            ((ICCTMEAppearancePathNode) getStub()).processBalancing(mode, uidsLeft, mode, uidsRight, name, desc,
                    identifiedOperation, strVariantConditionThresholdUid, strVariantConditionManuableUid, uid, type);

            // Any failure up to this point aborts the call before an event is fired.
            goAppGroup = (TCComponentAppearanceGroup) getComponentManager().getTCComponentGivenUid(uid.value,
                    type.value);
        } catch (Exception exception) {
            throw (TCComponent.handleException(exception));
        }

        // Refreshing the view is best effort: by now the server has returned the group. A failure
        // here is logged, and the group is still returned.
        if (goAppGroup != null) {
            try {
                TCComponent window = null;
                // Only the window of the first left component is used. Components other than BOM
                // lines and configured lines leave the window null, so no event is fired.
                if (componentsLeft[0] instanceof TCComponentBOMLine) {
                    window = ((TCComponentBOMLine) componentsLeft[0]).window();
                } else if (componentsLeft[0] instanceof TCComponentMECfgLine) {
                    window = ((TCComponentMECfgLine) componentsLeft[0]).window();
                }
                if (window != null) {
                    fireEventOnMEViewCreation(window);
                }
            } catch (Exception e) {
                logger.error(e.getClass().getName(), e);
            }
        }
        return goAppGroup;
    }

    /**
     * Returns a two-element list. Index 0 is the line component, and index 1 is the BooleanHolder
     * itself, not an unwrapped boolean, so callers read its value field. Either both elements are
     * added or an exception is thrown.
     */
    public List getLineFromSourceOrTarget(TCComponent oAppearPathNodeSrc, TCComponent oApperPathNodeTgr)
            throws TCException {
        List oLine = new ArrayList(2);
        try {
            StringHolder strUid = new StringHolder();
            StringHolder strType = new StringHolder();
            BooleanHolder isIconicArrow = new BooleanHolder();
            ((ICCTMEAppearancePathNode) getStub()).getLineFromSourceOrTarget(oAppearPathNodeSrc.getUid(),
                    oApperPathNodeTgr.getUid(), isIconicArrow, strUid, strType);
            oLine.add(getTCComponent(strUid, strType));
            oLine.add(isIconicArrow);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return oLine;

    }

    /**
     * Finds the item whose IMAN_MEView relation may have changed and notifies listeners. If the
     * item cannot be determined, no event is fired and no error is raised.
     */
    public static void fireEventOnMEViewCreation(TCComponent window) {
        TCComponentItem item = null;
        Object event = null;
        if (window instanceof TCComponentMEAssemblyWindow) {
            try {
                // For an assembly window, the item is the one on the top line of its source BOM
                // window. A missing relation leaves the item null.
                final TCComponentBOMWindow win = (TCComponentBOMWindow) ((TCComponentMEAssemblyWindow) window)
                        .getRelatedComponent("me_assy_source_bom_win");
                if (win != null) {
                    item = win.getTopBOMLine().getItem();
                }
            } catch (Exception e) {
                item = null;
            }
        } else if (window instanceof TCComponentBOMWindow) {
            try {
                TCComponentBOMWindow bomWin = (TCComponentBOMWindow) window;
                boolean isAbsOcc = bomWin.getAbsoccEditMode();
                // In absocc edit mode, the absocc context line is used instead of the top line.
                TCComponentBOMLine line = isAbsOcc ? bomWin.getAbsoccContext() : bomWin.getTopBOMLine();
                item = line.getItem();

            } catch (Exception e) {
                item = null;
            }
        }
        if (item != null) {
            // The cache is cleared before the event fires, so listeners that reload IMAN_MEView do
            // not read stale relation data.
            item.clearCache("IMAN_MEView");
            item.fireComponentChangeEvent();
        }

    }
}
