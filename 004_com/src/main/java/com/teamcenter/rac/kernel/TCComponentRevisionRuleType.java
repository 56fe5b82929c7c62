/*
 * Server-side operations for revision rules. Each method calls the matching operation on the
 * ICCTRevisionRule stub, passing uids and receiving results through holder objects. It then turns
 * each returned uid and class pair into a TCComponent, either through getTCComponent or through
 * the component manager. Any exception inside the try blocks is converted by
 * TCComponent.handleException into the TCException that is thrown. The null checks in
 * configuredRevision, copy and isEquivalentPlusDateAndOrUnitNo run before the try, so their
 * IllegalArgumentException reaches the caller unwrapped. TCComponentRevisionRule calls most of
 * these package-private methods with itself as the rule.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTRevisionRule;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentRevisionRuleType extends TCComponentType {
    /**
     * The server fills both holders with the rule's uid and class, and getTCComponent resolves
     * them to a component that is cast to a rule.
     */
    public TCComponentRevisionRule getDefaultRule() throws TCException {
        try {
            StringHolder ruleUid = new StringHolder();
            StringHolder ruleClass = new StringHolder();
            ((ICCTRevisionRule) getStub()).defaultRule(ruleUid, ruleClass);
            return (TCComponentRevisionRule) getTCComponent(ruleUid, ruleClass);
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * Creates the rule from its name and description and resolves the returned uid and class the
     * same way as getDefaultRule.
     */
    public TCComponentRevisionRule create(String ruleName, String ruleDescription) throws TCException {
        try {
            StringHolder ruleUid = new StringHolder();
            StringHolder ruleClass = new StringHolder();
            ((ICCTRevisionRule) getStub()).create(ruleName, ruleDescription, ruleUid, ruleClass);
            return (TCComponentRevisionRule) getTCComponent(ruleUid, ruleClass);
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * Wraps the new component together with this type and the requested type code. The entry is
     * not yet attached to any rule.
     */
    public RevisionRuleEntry createEntry(int type) throws TCException {
        try {
            StringHolder entryUid = new StringHolder();
            StringHolder entryClass = new StringHolder();
            ((ICCTRevisionRule) getStub()).createEntry(type, entryUid, entryClass);
            TCComponent entryComp = getTCComponent(entryUid, entryClass);
            return new RevisionRuleEntry(this, entryComp, type);
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * The howConfigured holder's text is passed on unchanged inside the result object.
     */
    TCComponentRevisionRule.RevRuleConfiguration configuredRevision(TCComponentRevisionRule revRule, TCComponentItem item) throws TCException {
        if ((revRule == null) || (item == null)) {
            throw new IllegalArgumentException("Null argument passed to TCComponentRevisionRuleType.configuredRevision");
        }
        try {
            StringHolder revUid = new StringHolder();
            StringHolder revClass = new StringHolder();
            StringHolder howConfigured = new StringHolder();
            ((ICCTRevisionRule) getStub()).configuredRevision(revRule.getUid(), item.getUid(), revUid, revClass, howConfigured);
            TCComponentItemRevision rev = (TCComponentItemRevision) getTCComponent(revUid, revClass);
            TCComponentRevisionRule.RevRuleConfiguration config = new TCComponentRevisionRule.RevRuleConfiguration(rev, howConfigured.value);
            return config;
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    TCComponentRevisionRule copy(TCComponentRevisionRule revRule, String copyRuleName) throws TCException {
        if ((revRule == null) || (copyRuleName == null)) {
            throw new IllegalArgumentException("Null argument passed to TCComponentRevisionRuleType.copy");
        }
        try {
            StringHolder copyUid = new StringHolder();
            StringHolder copyClass = new StringHolder();
            ((ICCTRevisionRule) getStub()).copy(revRule.getUid(), copyRuleName, copyUid, copyClass);
            return (TCComponentRevisionRule) getTCComponent(copyUid, copyClass);
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * There are no null checks here. A null argument fails inside the try and leaves as a
     * TCException through handleException.
     */
    void cloneInstance(TCComponentRevisionRule cloneSite, TCComponentRevisionRule cloneTarget) throws TCException {
        try {
            ((ICCTRevisionRule) getStub()).cloneInstance(cloneSite.getUid(), cloneTarget.getUid());
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * The stub also fills the date, unit-number and override holders, but only the equivalence
     * flag is returned.
     */
    boolean isEquivalentPlusDateAndOrUnitNo(TCComponentRevisionRule rule1, TCComponentRevisionRule rule2) throws TCException {
        if ((rule1 == null) || (rule2 == null)) {
            throw new IllegalArgumentException("Null argument passed to TCComponentRevisionRuleType.isEquivalentPlusDateAndOrUnitNo");
        }
        try {
            BooleanHolder isEquivalent = new BooleanHolder();

            BooleanHolder useDate = new BooleanHolder();
            BooleanHolder useUnitNo = new BooleanHolder();
            StringHolder dateString = new StringHolder();
            BooleanHolder includeOverrides = new BooleanHolder();
            IntHolder unitNo = new IntHolder();
            ((ICCTRevisionRule) getStub()).isEquivalentPlusDateAndOrUnitNo(rule1.getUid(), rule2.getUid(), isEquivalent, useDate, useUnitNo, dateString, includeOverrides, unitNo);
            return isEquivalent.value;
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * The three sequences are parallel, so index x of uid, classes and type describes one entry.
     * For example, length 3 gives three entries in the server's order. An empty sequence gives an
     * empty array.
     */
    RevisionRuleEntry[] getEntries(TCComponentRevisionRule revRule) throws TCException {
        try {
            uidSeq_tHolder uid = new uidSeq_tHolder();
            uidSeq_tHolder classes = new uidSeq_tHolder();
            longSeq_tHolder type = new longSeq_tHolder();
            ((ICCTRevisionRule) getStub()).getEntries(revRule.getUid(), uid, classes, type);
            RevisionRuleEntry[] results = new RevisionRuleEntry[uid.value.length];
            for (int x = 0; x < uid.value.length; x++) {
                TCComponent comp = getComponentManager().getTCComponentGivenUid(uid.value[x], classes.value[x]);
                results[x] = new RevisionRuleEntry(this, comp, type.value[x]);
            }
            return results;
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * The entry is identified by entry.getUid(), as in replace, insert and the group operations.
     * Remove and the move operations use the uid of entry.getTCComponent() instead.
     */
    void addEntry(TCComponentRevisionRule revRule, RevisionRuleEntry entry) throws TCException {
        try {
            ((ICCTRevisionRule) getStub()).add(revRule.getUid(), entry.getUid());
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    void replaceEntry(TCComponentRevisionRule revRule, RevisionRuleEntry oldEntry, RevisionRuleEntry newEntry) throws TCException {
        try {
            ((ICCTRevisionRule) getStub()).replace(revRule.getUid(), oldEntry.getUid(), newEntry.getUid());
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * newEntry is placed relative to oldEntry, the reference entry passed in by
     * TCComponentRevisionRule.insertEntry.
     */
    void insertEntry(TCComponentRevisionRule revRule, RevisionRuleEntry newEntry, RevisionRuleEntry oldEntry) throws TCException {
        try {
            ((ICCTRevisionRule) getStub()).insert(revRule.getUid(), newEntry.getUid(), oldEntry.getUid());
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * The entry is identified by the uid of its component.
     */
    void removeEntry(TCComponentRevisionRule revRule, RevisionRuleEntry entry) throws TCException {
        try {
            ((ICCTRevisionRule) getStub()).remove(revRule.getUid(), entry.getTCComponent().getUid());
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    void moveUp(TCComponentRevisionRule revRule, RevisionRuleEntry entry) throws TCException {
        try {
            ((ICCTRevisionRule) getStub()).moveUp(revRule.getUid(), entry.getTCComponent().getUid());
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    void moveDown(TCComponentRevisionRule revRule, RevisionRuleEntry entry) throws TCException {
        try {
            ((ICCTRevisionRule) getStub()).moveDown(revRule.getUid(), entry.getTCComponent().getUid());
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * Built like getEntries, but each entry records its group parent and its first and last
     * position. For example, three members give (true,false), (false,false) and (false,true). A
     * single member gets true for both.
     */
    RevisionRuleEntry[] getGroupEntries(RevisionRuleEntry entry) throws TCException {
        try {
            uidSeq_tHolder uid = new uidSeq_tHolder();
            uidSeq_tHolder classes = new uidSeq_tHolder();
            longSeq_tHolder type = new longSeq_tHolder();
            ((ICCTRevisionRule) getStub()).groupAskEntries(entry.getUid(), uid, classes, type);
            RevisionRuleEntry[] results = new RevisionRuleEntry[uid.value.length];
            for (int x = 0; x < uid.value.length; x++) {
                TCComponent comp = getComponentManager().getTCComponentGivenUid(uid.value[x], classes.value[x]);
                results[x] = new RevisionRuleEntry(entry, comp, type.value[x], x == 0, x == uid.value.length - 1);
            }
            return results;
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    void groupAddEntry(RevisionRuleEntry groupEntry, RevisionRuleEntry addedEntry) throws TCException {
        try {
            ((ICCTRevisionRule) getStub()).groupAddEntry(groupEntry.getUid(), addedEntry.getUid());
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    void groupRemoveEntry(RevisionRuleEntry groupEntry, RevisionRuleEntry removedEntry) throws TCException {
        try {
            ((ICCTRevisionRule) getStub()).groupRemoveEntry(groupEntry.getUid(), removedEntry.getUid());
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * Creates a standalone intent component and returns it as a plain TCComponent.
     */
    public TCComponent createIntent(String name, String description) throws TCException {
        try {
            StringHolder intentUid = new StringHolder();
            StringHolder intentClass = new StringHolder();
            ((ICCTRevisionRule) getStub()).createIntent(name, description, intentUid, intentClass);
            TCComponent intentComp = getTCComponent(intentUid, intentClass);
            return intentComp;
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }

    /**
     * When componentToUids yields null, a one-element array holding TCComponent.NULLUID is sent
     * instead of the uids.
     */
    void setIntents(TCComponentRevisionRule revRule, TCComponent[] intents) throws TCException {
        try {
            String[] intentUids = componentToUids(intents);
            if (intentUids == null) {
                intentUids = new String[1];
                intentUids[0] = TCComponent.NULLUID;
            }
            ((ICCTRevisionRule) getStub()).setIntents(revRule.getUid(), intentUids);
        } catch (Exception error) {
            throw TCComponent.handleException(error);
        }
    }
}
