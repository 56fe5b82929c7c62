/*
 * A revision-rule component that sends entry editing, copying, cloning, configuration lookups and
 * equivalence checks to its type component, TCComponentRevisionRuleType, through getTypeComponent.
 * It reads and writes its effectivity through the effectivity management SOA service bound to the
 * session's connection. The user-visible flag, the suppressed flag and the effectivity expression
 * are cached lazily. The entries array is replaced on every getEntries call, and clearCache resets
 * the flags, the expression and the component caches of the last fetched entries. Rules sort
 * case-insensitively by display string.
 */
package com.teamcenter.rac.kernel;

import com.ralmeno.services.loose.configfiltercriteria.EffectivityManagementService;
import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.effectivityintent.EffectivityIntentLoader;
import com.teamcenter.rac.kernel.effectivityintent.EffectivityIntentModel;
import com.teamcenter.rac.kernel.effectivityintent.EffectivitySoaHelper;
import com.teamcenter.rac.kernel.effectivityintent.IEffectivityIntentModelProvider;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCComponentRevisionRule extends TCComponent implements IEffectivityInfo2, IEffectivityIntentModelProvider, Comparable<TCComponentRevisionRule> {
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentRevisionRule.class);
    public static final int NULL_UNIT_NUMBER = -1;
    /**
     * Holds the array from the most recent getEntries call, which replaces it each time.
     * toStringCachedEffectivityOnly and clearCache read it, and it stays null until the first
     * fetch.
     */
    private RevisionRuleEntry[] m_entries;
    /**
     * Three-state cache: null means not read yet, and clearCache sets it back to null.
     */
    private Boolean userVisible;
    /**
     * Filled by getEffectivityInfo or setEffectivityInfo. clearCache drops it so the next read
     * asks the server again.
     */
    private EffectivityExpression m_effectivityExpression;
    private Boolean isSuppressedRule;
    /**
     * Used as the single key of the map that getEffectivityPropertyPolicy returns.
     */
    String REV_RULE_TYPE = "RevisionRule";

    @Override
    public AIFComponentContext[] getChildren() throws TCException {
        // Returns null rather than an empty array, so callers must check for null before
        // iterating.
        return null;
    }

    @Override
    public boolean isChildrenListLoaded() {
        return true;
    }

    /**
     * Result of configuredRevision: the revision the rule picked and the server's text on how it
     * was picked. The constructor is package-private, so only code in this package builds it.
     */
    public static class RevRuleConfiguration {
        public TCComponentItemRevision rev;
        public String howConfigured;

        RevRuleConfiguration(TCComponentItemRevision rev, String howConfigured) {
            this.rev = rev;
            this.howConfigured = howConfigured;
        }
    }

    /**
     * Throws IllegalArgumentException, unwrapped, when targetComp is null, because the type
     * component checks its arguments before calling the server.
     */
    public RevRuleConfiguration configuredRevision(TCComponentItem targetComp) throws TCException {
        TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) getTypeComponent();
        return type.configuredRevision(this, targetComp);
    }

    /**
     * A null copyRuleName causes an IllegalArgumentException in the type component before any
     * server call.
     */
    public TCComponentRevisionRule copy(String copyRuleName) throws TCException {
        TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) getTypeComponent();
        return type.copy(this, copyRuleName);
    }

    public void cloneInstance(TCComponentRevisionRule revruleInstance) throws TCException {
        TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) getTypeComponent();
        type.cloneInstance(this, revruleInstance);
    }

    /**
     * Returns true at the first entry of type 2. Otherwise, and also when fetching fails, which is
     * logged and not rethrown, it returns false. Each call fetches entries from the server again
     * and so replaces m_entries.
     */
    public boolean isOverrideDefined() {
        boolean isEmpty = false;
        try {
            for (RevisionRuleEntry entry : getEntries()) {
                if (entry.getType() == 2) return true;
            }
        } catch (TCException e) {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        return isEmpty;
    }

    /**
     * True when some type-2 entry's component has no related "folder" component. It is false when
     * there is no such entry or when a TCException occurs, which is only logged.
     */
    public boolean isOverrideEmpty() {
        boolean isEmpty = false;
        try {
            for (RevisionRuleEntry entry : getEntries()) {
                if ((entry.getType() == 2) && (entry.getTCComponent().getRelatedComponent("folder") == null)) {
                    return true;
                }
            }
        } catch (TCException e) {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        return isEmpty;
    }

    /**
     * The "user_visible" property is read once and then served from the field until clearCache
     * resets it.
     */
    public boolean isUserVisible() throws TCException {
        if (this.userVisible == null) {
            boolean bUserVisible = getLogicalProperty("user_visible");
            this.userVisible = (bUserVisible ? Boolean.TRUE : Boolean.FALSE);
        }
        return this.userVisible;
    }

    /**
     * Cached the same way as isUserVisible, from the "suppressed" property.
     */
    public boolean isSuppressed() throws TCException {
        if (this.isSuppressedRule == null) {
            boolean bSuppressed = getLogicalProperty("suppressed");
            this.isSuppressedRule = (bSuppressed ? Boolean.TRUE : Boolean.FALSE);
        }
        return this.isSuppressedRule;
    }

    /**
     * Avoids a server round trip when entries were already fetched. The text reflects the entries
     * as of that last fetch, so it can be stale after edits made through addEntry and the other
     * entry methods.
     */
    public String toStringCachedEffectivityOnly() throws TCException {
        if (this.m_entries == null) {
            return toStringEffectivityOnly();
        }
        return toStringEffectivityOnly(this.m_entries);
    }

    public String toStringEffectivityOnly() throws TCException {
        return toStringEffectivityOnly(getEntries());
    }

    /**
     * Appends the text of each entry of type 3 or 4 followed by a space. For example, two matching
     * entries "A" and "B" give "A B ", with a trailing space. If no entry matches or entries is
     * null, the result is the registry string "notSpecified" instead.
     */
    private String toStringEffectivityOnly(RevisionRuleEntry[] entries) throws TCException {
        Registry reg = Registry.getRegistry(this);
        String effectiveness = "";
        if (entries != null) {
            for (RevisionRuleEntry entry : entries) {
                if ((entry.getType() == 3) || (entry.getType() == 4)) {
                    String entryText = entry.toString();
                    effectiveness = effectiveness.concat(entryText + " ");
                }
            }
        }
        if (effectiveness.length() == 0) {
            effectiveness = effectiveness.concat(reg.getString("notSpecified"));
        }
        return effectiveness;
    }

    /**
     * Builds the rule text, then the registry's "effectivity" label padded with spaces, then the
     * effectivity text, which always comes from freshly fetched entries. On a TCException it logs
     * and returns null.
     */
    public String toStringWithEffectivity() {
        Registry reg = Registry.getRegistry(this);
        String effectivity = " " + reg.getString("effectivity") + " ";
        try {
            return toString() + effectivity + toStringEffectivityOnly();
        } catch (TCException error) {
            m_tcLogger.error(error.getClass().getName(), error);
        }
        return null;
    }

    public boolean isEquivalentPlusDateAndOrUnitNo(TCComponentRevisionRule other) throws TCException {
        TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) getTypeComponent();
        return type.isEquivalentPlusDateAndOrUnitNo(this, other);
    }

    /**
     * Identical to isEquivalentPlusDateAndOrUnitNo. Only the server's equivalence flag is used.
     */
    public boolean isEquivalent(TCComponentRevisionRule other) throws TCException {
        return isEquivalentPlusDateAndOrUnitNo(other);
    }

    /**
     * Always a server round trip. It also refreshes m_entries for toStringCachedEffectivityOnly
     * and clearCache.
     */
    public RevisionRuleEntry[] getEntries() throws TCException {
        TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) getTypeComponent();
        this.m_entries = type.getEntries(this);
        return this.m_entries;
    }

    /**
     * Clears the component caches of the entries fetched last but keeps the m_entries array
     * itself. The superclass cache is cleared last.
     */
    public void clearCache() {
        this.userVisible = null;
        this.isSuppressedRule = null;
        this.m_effectivityExpression = null;
        if (this.m_entries != null) {
            for (RevisionRuleEntry entry : this.m_entries) {
                entry.getTCComponent().clearCache();
            }
        }
        super.clearCache();
    }

    public static TCComponentRevisionRule[] listAllRules(TCSession session) throws TCException {
        // Passes true to extent, and each result is cast, so a non-rule instance would raise
        // ClassCastException.
        TCComponent[] rules = session.getTypeComponent("RevisionRule").extent(true);
        TCComponentRevisionRule[] result = new TCComponentRevisionRule[rules.length];
        for (int x = 0; x < rules.length; x++) {
            result[x] = ((TCComponentRevisionRule) rules[x]);
        }
        return result;
    }

    /**
     * The stub call receives only the type code and not this rule. The new entry belongs to no
     * rule until it is passed to addEntry, insertEntry or replaceEntry.
     */
    public RevisionRuleEntry createEntry(int type) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        return typeComp.createEntry(type);
    }

    /**
     * This and the following entry edits change the rule on the server only. m_entries is not
     * updated, so call getEntries afterward to see the new order.
     */
    public void addEntry(RevisionRuleEntry entry) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        typeComp.addEntry(this, entry);
    }

    public void replaceEntry(RevisionRuleEntry oldEntry, RevisionRuleEntry newEntry) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        typeComp.replaceEntry(this, oldEntry, newEntry);
    }

    /**
     * Places newEntry relative to refEntry, which is sent to the type component's insertEntry.
     */
    public void insertEntry(RevisionRuleEntry newEntry, RevisionRuleEntry refEntry) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        typeComp.insertEntry(this, newEntry, refEntry);
    }

    public void removeEntry(RevisionRuleEntry entry) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        typeComp.removeEntry(this, entry);
    }

    public void moveUp(RevisionRuleEntry entry) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        typeComp.moveUp(this, entry);
    }

    public void moveDown(RevisionRuleEntry entry) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        typeComp.moveDown(this, entry);
    }

    public void setIntents(TCComponent[] intents) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        typeComp.setIntents(this, intents);
    }

    /**
     * Lists the members of a group entry, each tagged with whether it is first or last in the
     * group.
     */
    RevisionRuleEntry[] getGroupEntries(RevisionRuleEntry entry) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        RevisionRuleEntry[] entries = typeComp.getGroupEntries(entry);
        return entries;
    }

    void groupAddEntry(RevisionRuleEntry groupEntry, RevisionRuleEntry addedEntry) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        typeComp.groupAddEntry(groupEntry, addedEntry);
    }

    void groupRemoveEntry(RevisionRuleEntry groupEntry, RevisionRuleEntry removedEntry) throws TCException {
        TCComponentRevisionRuleType typeComp = (TCComponentRevisionRuleType) getTypeComponent();
        typeComp.groupRemoveEntry(groupEntry, removedEntry);
    }

    /**
     * On a cache miss it asks for this rule's criteria and throws on partial errors. It then takes
     * the first criteria's primary formula. A non-empty formula costs a second call to turn it
     * into an expression. A null or empty formula gives an empty EffectivityExpression. Either
     * result is cached.
     */
    public EffectivityExpression getEffectivityInfo() throws TCException {
        if (this.m_effectivityExpression != null) {
            return this.m_effectivityExpression;
        }
        EffectivityManagement.EffectivityExpressionsResponse soaResponseExpr = null;
        ModelObject[] arrModelObject = new ModelObject[1];
        arrModelObject[0] = this;
        EffectivityManagement.RevRuleEffectivityCriteriaResponse soaResponse = getEffectivityService().getRevRuleEffectivityCriteria(arrModelObject, 0, 0, 0, "", "", "");

        SoaUtil.checkPartialErrors(soaResponse.serviceData);

        EffectivityManagement.ConfigFormula[] arrFormula = new EffectivityManagement.ConfigFormula[1];
        EffectivityManagement.ConfigFormula configFormula = soaResponse.effectivityCriteria[0].primaryEffectivity;
        if ((configFormula != null) && (!configFormula.formula.isEmpty())) {
            arrFormula[0] = soaResponse.effectivityCriteria[0].primaryEffectivity;
            soaResponseExpr = getEffectivityService().getEffectivityExpressions(arrFormula, "", "", "");

            SoaUtil.checkPartialErrors(soaResponseExpr.serviceData);

            this.m_effectivityExpression = new EffectivityExpression(soaResponseExpr.effectivityExpressions[0]);
        } else {
            this.m_effectivityExpression = new EffectivityExpression();
        }

        return this.m_effectivityExpression;
    }

    /**
     * Updates only this rule (bUpdateAllRevRules false) and marks the effectivity as new
     * (bNewEffectivity true).
     */
    public void setEffectivityInfo(EffectivityExpression eff) throws TCException {
        setEffectivityInfo(eff, false, true);
    }

    public void setEffectivityInfo(EffectivityExpression newEffExp, boolean bUpdateAllRevRules, boolean bNewEffectivity) throws TCException {
        EffectivityManagement.RevRuleEffectivityCriteriaResponse soaResponse = null;
        ModelObject[] arrModelObject = new ModelObject[0];
        EffectivityManagement.ConfigFormula[] arrFormula = new EffectivityManagement.ConfigFormula[0];
        EffectivityManagement.ConfigExpression configExpr;
        // A null expression is sent as a config expression with an empty effectivity table.
        if (newEffExp == null) {
            configExpr = new EffectivityManagement.ConfigExpression();
            configExpr.effectivityTable = new EffectivityManagement.EffectivityTableRow[0];
        } else {
            configExpr = newEffExp.getConfigExpression();
        }
        EffectivityManagement.ConfigExpression[] arrConfigExpr = {configExpr};
        int noidDisposition = 10;
        int unitNo = 0;
        int precision = 0;
        int reserved = 0;

        int latest = 1;
        Integer solveType = getSession().getPreferenceService().getIntegerValue("TC_Default_Solve_Type");
        // The preference lookup can yield null, in which case the fixed value 529 is sent.
        int solveRadio = solveType == null ? 529 : solveType.intValue();
        ModelObject[] pseudoFolders = new ModelObject[1];
        // This rule goes in pseudoFolders. The object and formula arrays are sent empty.
        pseudoFolders[0] = this;

        soaResponse = getEffectivityService().setRevRuleEffectivityCriteria(arrModelObject, arrFormula, arrConfigExpr, noidDisposition, unitNo, precision, reserved, latest, solveRadio, bNewEffectivity, bUpdateAllRevRules, pseudoFolders, "", "", "");

        SoaUtil.checkPartialErrors(soaResponse.serviceData);

        // After saving, the stored primary formula is read back and converted again. The cache
        // therefore holds the server's resulting expression, not the object that was passed in.
        EffectivityManagement.ConfigFormula[] arrFormulasInfo = new EffectivityManagement.ConfigFormula[1];
        EffectivityManagement.ConfigFormula configFormula = soaResponse.effectivityCriteria[0].primaryEffectivity;
        arrFormulasInfo[0] = configFormula;

        EffectivityManagement.EffectivityExpressionsResponse soaResponseTmp = getEffectivityService().getEffectivityExpressions(arrFormulasInfo, "", "", "");

        SoaUtil.checkPartialErrors(soaResponseTmp.serviceData);

        this.m_effectivityExpression = new EffectivityExpression(soaResponseTmp.effectivityExpressions[0]);
    }

    /**
     * Looks up the service for the session's SOA connection on every call and does not store it.
     */
    private EffectivityManagementService getEffectivityService() {
        TCSession session = getSession();
        return EffectivityManagementService.getService(session.getSoaConnection());
    }

    /**
     * Case-insensitive, so "any" sorts before "Latest" because 'a' comes before 'l'.
     */
    public int compareTo(TCComponentRevisionRule object) {
        String aString = toDisplayString();
        String bString = object.toDisplayString();
        return aString.compareToIgnoreCase(bString);
    }

    @Override
    public void setEffectivityConditionSubsets(EffectivityExpression expression) throws TCException {
        // A null expression is ignored without contacting the server.
        if (expression == null) {
            return;
        }

        List<IEffectivityInfo2> workObjList = new ArrayList<>(1);
        workObjList.add(this);
        List<EffectivityExpression> effList = new ArrayList<>(1);
        effList.add(expression);

        // Sends this rule and the expression as one-element lists, paired by index.
        EffectivitySoaHelper.setEffectivityInfo(workObjList, effList, null);
    }

    @Override
    public EffectivityExpression getEffectivitySubsetTables() throws TCException {
        EffectivityExpression expression = null;

        List<IEffectivityInfo2> workObjList = new ArrayList<>(1);
        workObjList.add(this);

        // Returns the helper's first expression. If the helper gives null or an empty list, the
        // result is null.
        List<EffectivityExpression> expList = EffectivitySoaHelper.getEffectivityExpressions(workObjList, null);

        if (expList != null) {
            if (expList.size() > 0) {
                expression = expList.get(0);
            }
        }

        return expression;
    }

    @Override
    public Map<String, ArrayList<String>> getEffectivityPropertyPolicy() throws TCException {
        // Asks for the two effectivity properties, keyed by REV_RULE_TYPE ("RevisionRule").
        Map<String, ArrayList<String>> propertyPolicy = new HashMap<>(0);
        ArrayList<String> propList = new ArrayList<>(2);
        propList.add("mdl0effectivity_formula");
        propList.add("fnd0ContextContrast");
        propertyPolicy.put(REV_RULE_TYPE, propList);

        return propertyPolicy;
    }

    @Override
    public EffectivityIntentModel getEffectivityIntentModel() throws TCException {
        EffectivityIntentModel model = null;
        // Uses the first instance of Mdl0HasConfiguratorContext and does not look at this rule at
        // all. If there are no instances, the method returns null.
        TCComponent[] configRules = this.getSession().getTypeComponent("Mdl0HasConfiguratorContext").extent();
        if (configRules != null) {
            if (configRules.length > 0) {
                TCComponentItemRevision seconaryRev = null;
                TCComponent secondary = configRules[0].getReferenceProperty("secondary_object");
                // When secondary_object is not an item revision, seconaryRev stays null and the
                // model is still requested with null.
                if (secondary instanceof TCComponentItemRevision) {
                    seconaryRev = (TCComponentItemRevision) secondary;
                    if (seconaryRev != null) {
                        try {
                            // Load failures are logged and not rethrown, so the model lookup below
                            // still runs.
                            EffectivityIntentLoader.loadData(seconaryRev, true);
                        } catch (TCException e) {
                            m_tcLogger.error(e.getClass().getName(), e);
                        }
                    }
                }

                model = EffectivityIntentLoader.getEffectivityIntentModel(seconaryRev);
            }
        }

        return model;
    }
}
