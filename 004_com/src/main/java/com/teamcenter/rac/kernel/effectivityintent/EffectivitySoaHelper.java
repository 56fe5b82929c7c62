/*
 * Reads and writes effectivity conditions for a list of components through the effectivity
 * management service, limited to a subset of unit numbers. getEffectivityExpressions sends one
 * condition source per object, asks for subset tables, and pairs each table with a modifiable flag
 * from getEffectivityModifiableObjects. setEffectivityInfo sends one SET condition per object,
 * installs a property policy merged from the objects' own policy maps for the duration of the
 * call, then sorts the objects into succeeded and failed lists by uid. Both build their subset
 * criteria with createSubsetCriteriaConfigExpression, which turns unit numbers into validity
 * ranges through createEffectivityRanges and createEffectivityValidityRange.
 */
package com.teamcenter.rac.kernel.effectivityintent;

import com.ralmeno.services.loose.configfiltercriteria.EffectivityManagementService;
import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement;
import com.teamcenter.rac.kernel.EffectivityExpression;
import com.teamcenter.rac.kernel.EffectivityValidityRange;
import com.teamcenter.rac.kernel.IEffectivityInfo2;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration.IRMService;
import com.teamcenter.services.loose.administration._2006_03.IRM;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectivitySoaHelper
{
    /**
     * Returns null for a null or empty list, an empty list when the service returns no tables, and
     * otherwise one expression per input in input order. Each element must be both a TCComponent
     * and a ModelObject because of the casts below. A ServiceException from the service call is
     * rethrown wrapped in a TCException.
     */
    public static List<EffectivityExpression> getEffectivityExpressions(List<IEffectivityInfo2> a_effectivityInfoList, List<Integer> a_productItemsList) throws TCException {
        if (a_effectivityInfoList == null || a_effectivityInfoList.isEmpty()) {
            return null;
        }
        final List<EffectivityExpression> a_result = (List<EffectivityExpression>)new ArrayList();
        // The service connection is taken from the session of the first element and used for every
        // object in the list.
        EffectivityManagementService a_effService = EffectivityManagementService.getService(((TCComponent)a_effectivityInfoList.get(0)).getSession().getSoaConnection());
        final ModelObject[] a_modelObjects = new ModelObject[a_effectivityInfoList.size()];
        // A null or empty unit list gives a blank ConfigExpression, so no unit subset is applied.
        final EffectivityManagement.ConfigExpression a_config = createSubsetCriteriaConfigExpression(a_productItemsList);
        final com.ralmeno.services.loose.configfiltercriteria._2017_05.EffectivityManagement.EffectivityConditionSource[] a_eCS = new com.ralmeno.services.loose.configfiltercriteria._2017_05.EffectivityManagement.EffectivityConditionSource[a_effectivityInfoList.size()];
        final String a_name = "";
        final String a_description = "";
        for (int i = 0; i < a_effectivityInfoList.size(); ++i) {
            final EffectivityManagement.ConfigExpression a_configExpression = new EffectivityManagement.ConfigExpression();
            a_modelObjects[i] = (ModelObject) a_effectivityInfoList.get(i);
            a_eCS[i] = new com.ralmeno.services.loose.configfiltercriteria._2017_05.EffectivityManagement.EffectivityConditionSource();
            final EffectivityManagement.ConfigFormula aConfigFormula = new EffectivityManagement.ConfigFormula();
            // Each source carries its object and an empty formula, not an explicit expression.
            aConfigFormula.formula = "";
            a_configExpression.formula = aConfigFormula;
            a_eCS[i].sourceObject = a_modelObjects[i];
            a_eCS[i].sourceExpression = a_configExpression;
        }
        try {
            final EffectivityManagement.EffectivityTablesResponse effectivityTable = a_effService.getEffectivitySubsetTables(a_name, a_description, a_config, a_eCS);
            SoaUtil.checkPartialErrors(effectivityTable.serviceData);
            final EffectivityManagement.EffectivityTable[] effectivityTableList = effectivityTable.effectivityTables;
            if (effectivityTableList == null || effectivityTableList.length == 0) {
                return a_result;
            }
            // refresh is false, so the modifiable check uses each component's current okToModify
            // state without reloading it.
            final Map<TCComponent, Boolean> modifyObjects = getEffectivityModifiableObjects((List)a_effectivityInfoList, false);
            for (int j = 0; j < a_effectivityInfoList.size(); ++j) {
                // Table j is paired with input j by position, and the flag is looked up by the
                // component itself.
                final EffectivityExpression effectivityExpression = new EffectivityExpression(effectivityTable.effectivityTables[j], modifyObjects.get(a_effectivityInfoList.get(j)));
                a_result.add(effectivityExpression);
            }
        }
        catch (final ServiceException e) {
            throw new TCException(e);
        }
        return a_result;
    }
    
    /**
     * Components whose okToModify is true map to TRUE without a server call; the rest go in one
     * batch privilege check. An empty list returns an empty map and makes no service call. A
     * component listed twice becomes one map key. With refresh set, the components are reloaded
     * first, so okToModify reflects server state. Example: for [A, B, C] where only A is
     * modifiable, A maps to TRUE. B and C are sent, and reports with verdicts true and false give
     * B TRUE and C FALSE.
     */
    public static Map<TCComponent, Boolean> getEffectivityModifiableObjects(final List<TCComponent> componentList, final boolean refresh) throws TCException, ServiceException {
        if (refresh) {
            TCComponentType.refresh((List)componentList);
        }
        final Map<TCComponent, Boolean> resultMap = (Map<TCComponent, Boolean>)new HashMap(componentList.size());
        List<TCComponent> checkAccessorList = (List<TCComponent>)new ArrayList();
        for (final TCComponent component : componentList) {
            if (!component.okToModify()) {
                checkAccessorList.add(component);
            }
            else {
                resultMap.put(component, Boolean.TRUE);
            }
        }
        if (checkAccessorList.size() == 0) {
            return resultMap;
        }
        // Components not modifiable directly are checked for the EFFECTIVITY privilege of the session group member
        final TCComponent[] checkAccessors = checkAccessorList.toArray(new TCComponent[checkAccessorList.size()]);
        checkAccessors[0].getSession();
        final Connection connection = checkAccessors[0].getSession().getSoaConnection();
        // The privilege is checked for the group member of the current session, using the
        // connection of the first unmodifiable component.
        final TCComponentGroupMember curGroupMember = (TCComponentGroupMember)SessionService.getService(connection).getSessionGroupMember().groupMember;
        final IRM.PrivilegeReport[] privilegeReports = IRMService.getService(connection).checkAccessorsPrivileges(curGroupMember, checkAccessors, new String[] { "EFFECTIVITY" }).privilegeReports;
        // i follows the reports in step, so report k sets the entry for checkAccessors[k].
        int i = 0;
        for (int length = privilegeReports.length, k = 0; k < length; ++k) {
            final IRM.PrivilegeReport privilegeReport = privilegeReports[k];
            IRM.Privilege[] privilegeInfos;
            for (int length2 = (privilegeInfos = privilegeReport.privilegeInfos).length, m = 0; m < length2; ++m) {
                final IRM.Privilege privilege = privilegeInfos[m];
                // If a report holds several privilege entries, each overwrites the map entry, so
                // the last verdict decides.
                if (privilege.verdict) {
                    resultMap.put(checkAccessors[i], Boolean.TRUE);
                }
                else {
                    resultMap.put(checkAccessors[i], Boolean.FALSE);
                }
            }
            ++i;
        }
        return resultMap;
    }
    
    /**
     * Units become plain ranges with no clause, because namespace, model type and item are all
     * passed as null.
     */
    private static EffectivityManagement.ConfigExpression createSubsetCriteriaConfigExpression(final List<Integer> effectivityUnits) {
        EffectivityManagement.ConfigExpression configExpression = new EffectivityManagement.ConfigExpression();
        if (effectivityUnits != null && effectivityUnits.size() > 0) {
            final EffectivityExpression anEffectivityExpression = new EffectivityExpression();
            final List<EffectivityValidityRange> validityRanges = (List<EffectivityValidityRange>)new ArrayList();
            createEffectivityRanges(effectivityUnits, null, null, validityRanges, null);
            anEffectivityExpression.setEffectivityRange((List)validityRanges);
            configExpression = anEffectivityExpression.getConfigExpression();
        }
        return configExpression;
    }
    
    // Sorts the units and collapses consecutive runs into ranges whose upper bound is one past the last unit
    public static void createEffectivityRanges(final List<Integer> productItems, final String modelType, final String effItem, final List<EffectivityValidityRange> effectivityRangeList, final EffectivityIntentModel aModelIntent) {
        if (productItems == null || productItems.size() <= 0) {
            return;
        }
        // A namespace is only resolved when model type, item and intent model are all given;
        // otherwise it stays null.
        String nameSpace = null;
        if (modelType != null && effItem != null && aModelIntent != null) {
            nameSpace = aModelIntent.getNamespace(effItem, modelType);
        }
        Collections.sort(productItems);
        int lastInteger = productItems.get(0);
        int curInteger = productItems.get(0);
        // A single unit u gives the range (u, u+1).
        if (productItems.size() == 1) {
            effectivityRangeList.add(createEffectivityValidityRange(lastInteger, curInteger + 1, modelType, effItem, nameSpace));
            return;
        }
        for (int i = 1; i < productItems.size(); ++i) {
            // curInteger is the unit expected next if the current run continues; a mismatch closes
            // the run just before it.
            ++curInteger;
            if (curInteger != productItems.get(i)) {
                effectivityRangeList.add(createEffectivityValidityRange(lastInteger, curInteger, modelType, effItem, nameSpace));
                lastInteger = productItems.get(i);
                curInteger = productItems.get(i);
            }
            // The final element always closes the open run, whether it extended that run or just
            // started a new one.
            if (i == productItems.size() - 1) {
                effectivityRangeList.add(createEffectivityValidityRange(lastInteger, curInteger + 1, modelType, effItem, nameSpace));
            }
        }
    }
    
    /**
     * Returns null unless both bounds are positive and toEndItem is not below aStartEndItem; equal
     * bounds are accepted. A clause is added only when both modelType and effItem are set, and
     * nameSpace may still be null then.
     */
    public static EffectivityValidityRange createEffectivityValidityRange(final int aStartEndItem, final int toEndItem, final String modelType, final String effItem, final String nameSpace) {
        EffectivityValidityRange result = null;
        if (aStartEndItem > 0 && toEndItem > 0 && toEndItem >= aStartEndItem) {
            result = new EffectivityValidityRange();
            if (modelType != null && effItem != null) {
                result.addEffectivityClause(nameSpace, effItem, modelType, EffectivityExpression.ValueType.MODE_TEXT.getCode());
            }
            result.setFromUnit(aStartEndItem);
            result.setToUnit(toEndItem);
        }
        return result;
    }
    
    /**
     * Same as the five-argument form, but does not report which objects succeeded or failed.
     */
    public static void setEffectivityInfo(final List<IEffectivityInfo2> effectivityInfoList, final List<EffectivityExpression> effectivityExpressionList, final List<Integer> productItemsList) throws TCException {
        setEffectivityInfo(effectivityInfoList, effectivityExpressionList, productItemsList, null, null);
    }
    
    /**
     * Throws a TCException with a localized message when either list is null or empty, or when the
     * sizes differ. Expression i is applied to object i, and the product items set the unit
     * subset. The property policy is restored in the finally block even when the service call
     * throws. Objects whose uid appears among the updated objects count as succeeded. Every other
     * object counts as failed, and that list is filled only when aFailedInfoList is given.
     */
    public static void setEffectivityInfo(final List<IEffectivityInfo2> effectivityInfoList, final List<EffectivityExpression> effectivityExpressionList, final List<Integer> productItemsList, final List<TCComponent> aSucceededInfoList, final List<TCComponent> aFailedInfoList) throws TCException {
        if (effectivityInfoList == null || effectivityInfoList.isEmpty() || effectivityExpressionList == null || effectivityExpressionList.isEmpty() || effectivityInfoList.size() != effectivityExpressionList.size()) {
            throw new TCException(Messages.getString("effectivitySave.ERROR"));
        }
        final Map<String, TCComponent> uidObjectMap = new HashMap<String, TCComponent>();
        final EffectivityManagementService a_effService = EffectivityManagementService.getService(((TCComponent)effectivityInfoList.get(0)).getSession().getSoaConnection());
        final EffectivityManagement.ConfigExpression a_config = createSubsetCriteriaConfigExpression(productItemsList);
        final com.ralmeno.services.loose.configfiltercriteria._2017_05.EffectivityManagement.EffectivityConditionInfo[] effCondInfoList = new com.ralmeno.services.loose.configfiltercriteria._2017_05.EffectivityManagement.EffectivityConditionInfo[effectivityInfoList.size()];
        final String a_name = "";
        final String a_description = "";
        final int a_actionCode = ActionCode.SET.getCode();
        int i = 0;
        Map<String, ArrayList<String>> policyMap = new HashMap<String, ArrayList<String>>();
        for (final IEffectivityInfo2 effectivityInfo : effectivityInfoList) {
            effCondInfoList[i] = new com.ralmeno.services.loose.configfiltercriteria._2017_05.EffectivityManagement.EffectivityConditionInfo();
            final ModelObject[] targetObject = new ModelObject[1];
            targetObject[0] = (TCComponent)effectivityInfo;
            effCondInfoList[i].targetObjects = targetObject;
            effCondInfoList[i].expression = effectivityExpressionList.get(i).getConfigExpression();
            // Policy maps are merged with putAll, so when two objects give the same type name, the
            // later object's property list replaces the earlier one.
            policyMap.putAll(effectivityInfo.getEffectivityPropertyPolicy());
            ++i;
            // The uid map lets updated objects returned by the service be mapped back to the
            // caller's components.
            uidObjectMap.put(targetObject[0].getUid(), (TCComponent)effectivityInfo);
        }
        // Returns null when no object supplied a policy; resetPropertyPolicy then does nothing.
        IPropertyPolicyService policyType = setPropertyPolicy(policyMap);
        final ServiceData serviceData;
        try {
            serviceData = a_effService.setEffectivityConditionSubsets(a_name, a_description, a_config, a_actionCode, effCondInfoList);
            final int sizeOfUpdatedObjects = serviceData.sizeOfUpdatedObjects();
            // A local list is used when the caller passes none, so the failed list can still be
            // worked out against it.
            final List<TCComponent> succeededList = aSucceededInfoList != null ? aSucceededInfoList : new ArrayList<TCComponent>();
            if (sizeOfUpdatedObjects > 0) {
                for (int j = 0; j < sizeOfUpdatedObjects; ++j) {
                    final ModelObject updatedObject = serviceData.getUpdatedObject(j);
                    final String uid = updatedObject.getUid();
                    if (uidObjectMap.containsKey(uid)) {
                        succeededList.add(uidObjectMap.get(uid));
                    }
                }
            }
            if (aFailedInfoList != null) {
                for (final IEffectivityInfo2 effectivityInfo2 : effectivityInfoList) {
                    if (!succeededList.contains(effectivityInfo2)) {
                        aFailedInfoList.add((TCComponent)effectivityInfo2);
                    }
                }
            }
        }
        finally {
            resetPropertyPolicy(policyType);
        }
        // Partial errors are checked only after the policy has been restored and the outcome lists
        // have been filled.
        SoaUtil.checkPartialErrors(serviceData);
    }
    
    /**
     * Builds one PolicyType per type name with its listed properties and the excludeIsModifiable
     * modifier, then makes it the active policy. Returns null without touching the service when
     * the map is null or empty. A non-null result must be passed to resetPropertyPolicy to restore
     * the previous policy.
     */
    private static IPropertyPolicyService setPropertyPolicy(final Map<String, ArrayList<String>> propPolicies) {
        IPropertyPolicyService propertyPolicyService = null;
        if (propPolicies != null && !propPolicies.isEmpty()) {
            propertyPolicyService = OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);
            final ObjectPropertyPolicy policy = new ObjectPropertyPolicy();
            for (final Map.Entry<String, ArrayList<String>> policyMap : propPolicies.entrySet()) {
                final String typeName = policyMap.getKey();
                final String[] propertyList = policyMap.getValue().toArray(new String[policyMap.getValue().size()]);
                policy.addType(new PolicyType(typeName, propertyList, new String[] { "excludeIsModifiable" }));
            }
            propertyPolicyService.setPropertyPolicy(propertyPolicyService.createPropertyPolicy(policy));
        }
        return propertyPolicyService;
    }
    
    private static void resetPropertyPolicy(final IPropertyPolicyService propertyPolicyService) {
        if (propertyPolicyService != null) {
            propertyPolicyService.restorePropertyPolicy();
        }
    }
    
    /**
     * The codes are the integers sent to the service as the action code; only SET is used in this
     * class.
     */
    public enum ActionCode
    {
        SET(1), 
        OR(2), 
        AND(4);
        
        private int m_code;
        
        private ActionCode(final int code) {
            this.m_code = code;
        }
        
        public int getCode() {
            return this.m_code;
        }
    }
}
