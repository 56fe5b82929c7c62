package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;

import java.util.Vector;

/**
 * Reads the entries of a revision rule, its intents and its any-intent flag from the server, so
 * the callers can show them without asking again.
 */
public class GetEntriesOperation extends AbstractAIFOperation
{
    private final TCComponentRevisionRule revisionRule;
    private final Vector<RevisionRuleEntry> entries = new Vector<>();
    private TCComponent[] intents = new TCComponent[0];
    private boolean anyIntent;

    public GetEntriesOperation(TCComponentRevisionRule revisionRule)
    {
        this.revisionRule = revisionRule;
    }

    @Override
    public void executeOperation() throws Exception
    {
        entries.clear();
        RevisionRuleEntry[] ruleEntries = revisionRule.getEntries();
        if (ruleEntries != null)
        {
            for (RevisionRuleEntry entry : ruleEntries)
                entries.add(entry);
        }
        TCComponent[] ruleIntents = revisionRule.getTCProperty("intent_list").getReferenceValueArray(); //$NON-NLS-1$
        intents = ruleIntents != null ? ruleIntents : new TCComponent[0];
        anyIntent = revisionRule.getLogicalProperty("any_intent"); //$NON-NLS-1$
    }

    /**
     * The entries read, in rule order; empty before the operation ran.
     */
    public Vector getAllEntries()
    {
        return entries;
    }

    public TCComponent[] getIntentList()
    {
        return intents;
    }

    public boolean isAnyIntent()
    {
        return anyIntent;
    }
}
