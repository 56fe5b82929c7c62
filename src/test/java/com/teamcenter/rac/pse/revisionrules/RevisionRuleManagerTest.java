package com.teamcenter.rac.pse.revisionrules;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Revision rules: the rule dialog lists the session's rules through the rule manager (as
 * ViewSetRevRuleDialog.getObjects does), and the default rule is the one the preference names.
 */
public class RevisionRuleManagerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void listsTheSavedRulesAndTheDefaultByPreference() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> sessionType = RunningClient.type("com.teamcenter.rac.kernel.TCSession");
        Object manager = RunningClient.type("com.teamcenter.rac.pse.revisionrules.RevisionRuleManager").getMethod("instance", sessionType)
                .invoke(null, session);
        Class<?> configurable = RunningClient.type("com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable");

        Object[] rules = (Object[]) manager.getClass().getMethod("listRules", configurable).invoke(manager, new Object[] { null });

        List<String> names = new ArrayList<>();
        for (Object rule : rules)
        {
            names.add(rule.toString());
        }
        assertTrue(names.toString(), names.contains("Latest Working"));
        assertTrue(names.toString(), names.contains("Latest by Creation Date"));
        assertEquals("RevisionRule", call(rules[0], "getType"));
        assertEquals("Latest Working", call(manager, "getDefault").toString());
    }

    /** A rule to modify (Set Date/Unit's OK) is never the saved rule itself, even when no copy can be made. */
    @Test
    public void modifiableRuleIsNeverTheSavedRule() throws Exception
    {
        Object session = RunningClient.session();
        Object manager = RunningClient.type("com.teamcenter.rac.pse.revisionrules.RevisionRuleManager").getMethod("instance", RunningClient.type("com.teamcenter.rac.kernel.TCSession"))
                .invoke(null, session);
        Object saved = call(call(session, "getComponentManager"), "getTCComponent", "cfg-rr-latest");
        Object modified = manager.getClass().getMethod("modifyRule", RunningClient.type("com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(manager, null, saved);

        assertNotSame(saved, modified);
    }

    /** The rule dialog's details: the entries of "Latest Working" in order, a working entry, then a status entry. */
    @Test
    public void entriesOfTheRuleAreReadInOrder() throws Exception
    {
        Object rule = call(call(RunningClient.session(), "getComponentManager"), "getTCComponent", "cfg-rr-latest");
        Object operation = RunningClient.type("com.teamcenter.rac.pse.revisionrules.GetEntriesOperation").getConstructor(RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule"))
                .newInstance(rule);
        call(operation, "executeOperation");

        List<?> entries = (List<?>) call(operation, "getAllEntries");
        assertEquals(2, entries.size());
        assertEquals(0, call(entries.get(0), "getType"));
        assertEquals(1, call(entries.get(1), "getType"));
        assertEquals("Working( )", call(entries.get(0), "getEntryText"));
    }

    /** Applying a rule: "Any Status; No Working" configures the released revision A, "Latest Working" the working B. */
    @Test
    public void ruleConfiguresTheReleasedOrTheWorkingRevision() throws Exception
    {
        Object session = RunningClient.session();
        Object manager = call(session, "getComponentManager");
        Object item = call(manager, "getTCComponent", "cfg-i-0001");
        Class<?> itemType = RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem");
        Object released = call(manager, "getTCComponent", "cfg-rr-released");
        Object latest = call(manager, "getTCComponent", "cfg-rr-latest");

        Object a = released.getClass().getMethod("configuredRevision", itemType).invoke(released, item);
        Object b = latest.getClass().getMethod("configuredRevision", itemType).invoke(latest, item);

        assertEquals("A", call(a.getClass().getField("rev").get(a), "getProperty", "item_revision_id"));
        assertEquals("B", call(b.getClass().getField("rev").get(b), "getProperty", "item_revision_id"));
    }

    /**
     * Apply a configuration context (ApplyConfigContextDialog's OK): the context found by its name among the
     * persistent ones, its revision rule set on the BOM window, which then answers that rule and shows the
     * released revision A of the assembly's shaft in place of the working B.
     */
    @Test
    public void configurationContextRuleIsAppliedToTheWindow() throws Exception
    {
        Object session = RunningClient.session();
        Object context = null;
        for (Object c : (Object[]) call(call(session, "getTypeComponent", "ConfigurationContext"), "extentPersistent"))
        {
            context = c.toString().equals("Released build") ? c : context;
        }
        Object rule = call(context, "getReferenceProperty", "revision_rule");
        Class<?> ruleType = RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule");
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object window = windows.getClass().getMethod("create", ruleType).invoke(windows, new Object[] { null });
        try
        {
            Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
            Object top = window.getClass().getMethod("setWindowTopLine", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                    RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                    .invoke(window, null, call(call(session, "getComponentManager"), "getTCComponent", "cfg-ir-0010-a"), null, null);
            assertEquals("B", call(shaft(top), "getProperty", "bl_rev_item_revision_id"));

            window.getClass().getMethod("setRevisionRule", ruleType).invoke(window, rule);
            call(window, "clearInternalCache");
            call(top, "refresh");

            assertEquals("cfg-rr-released", call(call(window, "getRevisionRule"), "getUid"));
            assertEquals("A", call(shaft(top), "getProperty", "bl_rev_item_revision_id"));
        }
        finally
        {
            call(window, "close");
        }
    }

    /** The assembly's line of the shaft. */
    private static Object shaft(Object top) throws Exception
    {
        return call(((Object[]) call(top, "getChildren"))[0], "getComponent");
    }
}
