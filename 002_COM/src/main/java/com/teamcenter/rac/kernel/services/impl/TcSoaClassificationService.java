package com.teamcenter.rac.kernel.services.impl;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.ITcSoaClassificationService;
import com.teamcenter.services.internal.loose.classification.ClassificationService;
import com.teamcenter.services.internal.loose.classification._2009_10.Classification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Serves classification data through the loose Classification SOA service. ICO inputs also need
 * setClassificationService to have been called, because getClassifiedObject loads the ICO through
 * m_classSvc.
 */
public class TcSoaClassificationService implements ITcSoaClassificationService
{
    /**
     * Set only through setClassificationService and read only when the input is an ICO.
     */
    private TCClassificationService m_classSvc;
    /**
     * Retrieves the Classification Hierarchies and Properties of the given Classified Object or ICO and adds
     * them to the given output lists. Nothing is added if the object is not classified; errors are logged.
     * <p>
     * The requester does not first need to call getClassificationHierarchies before calling this. This
     * method constructs its own input array of one element.
     *
     * @param component
     *            Classified item or ICO to retrieve the Classification Properties from
     * @param hierarchyList
     *            Output List of all Hierarchies of this Classified Object.
     * @param propNameList
     *            Output List of all names of the properties in the classification hierarchies of the classified
     *            object.
     * @param propValueList
     *            Output List of all values of the properties in the classification hierarchies of the classified
     *            object.
     * @param deprecatedFlagList
     *            Output List of the deprecated flags of the properties in the classification hierarchies of the
     *            classified object.
     */
    @Override
    public void getClassificationProperties(TCComponent component, List<String[]> hierarchyList,
            List<String[]> propNameList, List<String[]> propValueList,
            List<boolean[]> deprecatedFlagList) {

        try {
            TCSession session = component.getSession();
            TCComponent[] selectedItem = new TCComponent[1];
            // for an ICO only the entries keyed by its own uid are returned
            String uidForWsdlParam = null;

            // The request is sent for the object the ICO classifies, so the response can hold
            // entries under other keys. uidForWsdlParam then narrows the output to this ICO.
            if (component instanceof TCComponentICO) {
                getClassifiedObject((TCComponentICO) component, session, selectedItem);
                uidForWsdlParam = component.getUid();
            } else if (!component.getProperty("ics_classified").equalsIgnoreCase("YES")) {
                // Unclassified non-ICO objects return before any service call, and the output
                // lists stay untouched. A failure while reading the property lands in the catch
                // below and is only logged.
                return;
            } else {
                selectedItem[0] = component;
            }

            final ClassificationService classService = ClassificationService.getService(session.getSoaConnection());
            final Classification.GetClassificationPropertiesResponse getClassificationPropCollectiveResp = classService
                    .getClassificationProperties(selectedItem);

            // The four lists are filled from four separate maps. An index lines up across the
            // lists only when the maps iterate their keys in the same order.
            final Map<String, String[]> mapOfAllHierarchies = getClassificationPropCollectiveResp.hierarchies;
            final Map<String, String[]> mapOfAllPropNames   = getClassificationPropCollectiveResp.propnames;
            final Map<String, String[]> mapOfAllPropValues  = getClassificationPropCollectiveResp.propvalues;
            final Map<String, boolean[]> mapOfAllPropDepFlag = getClassificationPropCollectiveResp.propDeprecatedflags;

            Iterator<Map.Entry<String, String[]>> iter = null;
            Map.Entry<String, String[]> entry = null;
            iter = mapOfAllHierarchies.entrySet().iterator();
            while (iter.hasNext()) {
                entry = iter.next();
                // With no ICO filter, every key contributes one array, so a non-ICO input can add
                // several entries to each list.
                if (uidForWsdlParam == null || uidForWsdlParam.equals(entry.getKey())) {
                    hierarchyList.add(entry.getValue());
                }
            }
            iter = mapOfAllPropNames.entrySet().iterator();
            while (iter.hasNext()) {
                entry = iter.next();
                if (uidForWsdlParam == null || uidForWsdlParam.equals(entry.getKey())) {
                    propNameList.add(entry.getValue());
                }
            }
            iter = mapOfAllPropValues.entrySet().iterator();
            while (iter.hasNext()) {
                entry = iter.next();
                if (uidForWsdlParam == null || uidForWsdlParam.equals(entry.getKey())) {
                    propValueList.add(entry.getValue());
                }
            }
            Iterator<Map.Entry<String, boolean[]>> iterBool = null;
            Map.Entry<String, boolean[]> entryBool = null;
            iterBool = mapOfAllPropDepFlag.entrySet().iterator();
            while (iterBool.hasNext()) {
                entryBool = iterBool.next();
                if (uidForWsdlParam == null || uidForWsdlParam.equals(entryBool.getKey())) {
                    deprecatedFlagList.add(entryBool.getValue());
                }
            }
        } catch (Exception e) {
            // Entries added before a failure stay in the caller's lists, so the output can be
            // partial with only a log line to show for it.
            Logger.getLogger(TcSoaClassificationService.class).error(e.getLocalizedMessage(), e);
        }
    }
    @Override
    public List<String[]> getHierarchiesList(TCComponent component) {
        List<String[]> hierarchyList = new ArrayList<String[]>();
        try {
            TCSession session = component.getSession();
            TCComponent[] selectedItem = new TCComponent[1];
            String uidForWsdlParam = null;

            if (component instanceof TCComponentICO) {
                getClassifiedObject((TCComponentICO) component, session, selectedItem);
                uidForWsdlParam = component.getUid();
            } else if (!component.getProperty("ics_classified").equalsIgnoreCase("YES")) {
                return hierarchyList;
            } else {
                selectedItem[0] = component;
            }

            final ClassificationService classService = ClassificationService.getService(session.getSoaConnection());
            final Map<String, String[]> mapOfAllHierarchies = classService
                    .getClassificationHierarchies(selectedItem).hierarchies;
            Iterator<Map.Entry<String, String[]>> iter = null;
            Map.Entry<String, String[]> entry = null;
            iter = mapOfAllHierarchies.entrySet().iterator();
            while (iter.hasNext()) {
                entry = iter.next();
                if (uidForWsdlParam == null || uidForWsdlParam.equals(entry.getKey())) {
                    hierarchyList.add(entry.getValue());
                }
            }
        } catch (Exception e) {
            Logger.getLogger(TcSoaClassificationService.class).error(e.getLocalizedMessage(), e);
        }
        return hierarchyList;
    }
    // Resolves the object classified by the ICO, or the loaded ICO itself if it classifies nothing
    private void getClassifiedObject(TCComponentICO component, TCSession session, TCComponent[] classifiedObject)
            throws TCException {
        final String[] icoUids = { component.getUid() };
        // One uid is loaded and only element 0 is read. An empty result throws out of this method
        // and ends up in the callers' catch blocks.
        TCComponentICO ico = m_classSvc.loadICOs(icoUids, "")[0].getTCComponentICO();
        // An empty classified-object uid means the ICO classifies nothing, so the ICO itself
        // becomes the request input.
        if (ico.getClassifiedObjectUID().isEmpty()) {
            classifiedObject[0] = ico;
        }
        else {
            classifiedObject[0] = session.getComponentManager().getTCComponent(ico.getClassifiedObjectUID());
        }
    }
    /**
     * Must be called before any ICO is passed in. Otherwise m_classSvc is null and the ICO path
     * fails into the log.
     */
    public void setClassificationService(TCClassificationService service) {
        m_classSvc = service;
    }
}
