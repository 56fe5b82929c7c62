/*
 * Builds one NamingRule for each pair of a type and a property. It merges the distinct patterns of
 * every naming rule that applies to the property's descriptor and picks the pattern to offer first
 * from the last-used preference. The single instance holds no state between calls. Each call reads
 * the preference once and checks its entries against every pair in turn, so a failed lookup for
 * one pair leaves the others untouched.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.RulePattern;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads the naming rules of type properties. The pattern offered first is the one the user last
 * chose for the property, kept in the preference TC_LAST_USED_PATTERNS as
 * "condition:type:property:pattern", else the rule's first pattern.
 */
public class NamingRulesHelper
{
    /**
     * Each entry is matched by prefix in getPreferredPattern, so the text after the last key
     * separator is taken whole as the pattern.
     */
    public static final String LAST_USED_PATTERNS_PREF = "TC_LAST_USED_PATTERNS";

    /**
     * Created lazily in getInstance, and guarded by its synchronized lock so two threads cannot
     * create two instances.
     */
    private static NamingRulesHelper instance;

    private NamingRulesHelper()
    {
    }

    public static synchronized NamingRulesHelper getInstance()
    {
        if (instance == null)
        {
            instance = new NamingRulesHelper();
        }
        return instance;
    }

    /**
     * The rule of properties[i] of types[i], for each i; a property without a rule gets a rule
     * without patterns.
     */
    public NamingRule[] getNamingRules(TCSession session, String[] types, String[] properties)
    {
        // The two arrays are walked in step by index, so types needs at least as many entries as
        // properties; any extra type names are ignored.
        NamingRule[] rules = new NamingRule[properties.length];
        // Read once per call and shared by every property of the call, not looked up again for
        // each one.
        String[] lastUsed = session.getPreferenceService().getStringValues(LAST_USED_PATTERNS_PREF);
        for (int i = 0; i < properties.length; i++)
        {
            // Both stay null when the type, the descriptor or its rules are missing, or when the
            // lookup throws. The rule then has a null condition, null patterns and a null
            // preferred pattern.
            String[] patterns = null;
            String condition = null;
            try
            {
                TCComponentType type = session.getTypeComponent(types[i]);
                TCPropertyDescriptor descriptor = type == null ? null : type.getPropertyDescriptor(properties[i]);
                List<com.teamcenter.soa.client.model.NamingRule> soaRules = descriptor == null ? null
                        : descriptor.getAllApplicableNamingRules();
                // An empty rule list is treated the same as having no rules.
                if (soaRules != null && !soaRules.isEmpty())
                {
                    List<String> names = new ArrayList<String>();
                    for (com.teamcenter.soa.client.model.NamingRule soaRule : soaRules)
                    {
                        for (RulePattern pattern : soaRule.getPatterns())
                        {
                            // A pattern shared by several rules is kept once, in order of first
                            // appearance; rules with patterns [A, B] and [B, C] give [A, B, C].
                            if (!names.contains(pattern.getPattern()))
                            {
                                names.add(pattern.getPattern());
                            }
                        }
                    }
                    patterns = names.toArray(new String[names.size()]);
                    // Merged patterns always carry this condition, so preference keys for them
                    // begin with this constant.
                    condition = ConditionChoices.IS_TRUE;
                }
            }
            catch (TCException e)
            {
                // The error is only logged, and this property gets the empty rule described above
                // while the loop goes on to the next pair.
                Logger.getLogger(NamingRulesHelper.class).error(e.getLocalizedMessage(), e);
            }
            rules[i] = new NamingRule(condition, patterns, getPreferredPattern(lastUsed, condition, types[i], properties[i], patterns));
        }
        return rules;
    }

    private static String getPreferredPattern(String[] lastUsed, String condition, String type, String property, String[] patterns)
    {
        if (patterns == null || patterns.length == 0)
        {
            return null;
        }
        if (lastUsed != null)
        {
            // The key ends with a separator, so property item_id does not match entries stored for
            // item_id_x. For type Item and property item_id, an entry equal to the key followed by
            // XXXX yields pattern XXXX.
            String key = condition + ":" + type + ":" + property + ":";
            for (String entry : lastUsed)
            {
                // The first entry that has the key and whose remainder is still one of the rule's
                // patterns wins. Stale entries naming a pattern the rule no longer has are
                // skipped, and the scan goes on.
                if (entry != null && entry.startsWith(key))
                {
                    String pattern = entry.substring(key.length());
                    for (String candidate : patterns)
                    {
                        if (candidate.equals(pattern))
                        {
                            return pattern;
                        }
                    }
                }
            }
        }
        // No usable last-used entry, so the first merged pattern is offered.
        return patterns[0];
    }
}
