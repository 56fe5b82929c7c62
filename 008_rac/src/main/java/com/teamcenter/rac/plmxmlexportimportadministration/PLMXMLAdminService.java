/*
 * Keeps one service object per TCSession in a static map, created on first request. Every query
 * lists all server instances of a type name through instancesOf and filters them on the client.
 * Transfer modes and closure rules are kept when both the scope and the schema-format value match.
 * Property sets are matched by an integer scope or by name. Property-set writes go through the
 * data-management createObjects service, through per-property setters on the component, or through
 * delete. Their errors are posted in a message box instead of being thrown.
 */
package com.teamcenter.rac.plmxmlexportimportadministration;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentClosureRule;
import com.teamcenter.rac.kernel.TCComponentPropertySet;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The session's PLM XML import/export administration data: transfer modes, closure rules,
 * property sets and transfer option sets, read from the server by type and filtered by scope and
 * schema format; property sets can be added, changed and removed. One service per session.
 * Objects the server cannot list are logged and left out; a change the server refuses is posted
 * to the user.
 */
public class PLMXMLAdminService
{
    private static final Logger LOGGER = Logger.getLogger(PLMXMLAdminService.class);
    /**
     * Keyed by session; this class only adds entries, so a session gets the same service for as
     * long as the class is loaded.
     */
    private static final Map<TCSession, PLMXMLAdminService> s_services = new HashMap<TCSession, PLMXMLAdminService>();

    private final TCSession m_session;

    /**
     * Synchronized on the class, so two threads asking for the same session at once share one
     * service instead of creating two.
     */
    public static synchronized PLMXMLAdminService getInstance(TCSession session)
    {
        PLMXMLAdminService service = s_services.get(session);
        if (service == null)
        {
            service = new PLMXMLAdminService(session);
            s_services.put(session, service);
        }
        return service;
    }

    private PLMXMLAdminService(TCSession session)
    {
        m_session = session;
    }

    /**
     * Returns every instance of the named type from extent(). It returns an empty array when the
     * type is unknown or the call throws, so callers can loop without null checks.
     */
    private TCComponent[] instancesOf(String typeName)
    {
        try
        {
            TCComponentType type = m_session.getTypeComponent(typeName);
            return type == null ? new TCComponent[0] : type.extent();
        }
        catch (TCException e)
        {
            LOGGER.error(e.getLocalizedMessage(), e);
            return new TCComponent[0];
        }
    }

    /**
     * Each TransferMode instance is cast and kept when the scope matches its direction and the
     * format filter matches its schema format. For example, scope_export with plmxml_schema keeps
     * only modes with direction 0 and format 0, while scope_all with all_schema keeps every mode.
     */
    public TCComponentTransferMode[] getTransferModes(ScopeValues scope, SchemaFormatValues schemaFormat)
    {
        List<TCComponentTransferMode> modes = new ArrayList<TCComponentTransferMode>();
        for (TCComponent component : instancesOf("TransferMode"))
        {
            TCComponentTransferMode mode = (TCComponentTransferMode) component;
            if (scope.matches(mode.getDirection()) && schemaFormat.matches(mode.getSchemaFormat()))
            {
                modes.add(mode);
            }
        }
        return modes.toArray(new TCComponentTransferMode[modes.size()]);
    }

    /**
     * The transfer mode with this name, or null.
     */
    public TCComponentTransferMode getTransferModeByName(String name)
    {
        // Scans all modes unfiltered, and the first non-null name equal to the argument wins, so
        // with duplicate names the server's listing order decides. A null argument never matches.
        for (TCComponentTransferMode mode : getTransferModes(ScopeValues.scope_all, SchemaFormatValues.all_schema))
        {
            if (mode.getName() != null && mode.getName().equals(name))
            {
                return mode;
            }
        }
        return null;
    }

    /**
     * Same filtering as getTransferModes, except that the rule's scope value is compared where a
     * mode uses its direction.
     */
    public TCComponentClosureRule[] getClosureRules(ScopeValues scope, SchemaFormatValues schemaFormat)
    {
        List<TCComponentClosureRule> rules = new ArrayList<TCComponentClosureRule>();
        for (TCComponent component : instancesOf("ClosureRule"))
        {
            TCComponentClosureRule rule = (TCComponentClosureRule) component;
            if (scope.matches(rule.getScope()) && schemaFormat.matches(rule.getSchemaFormat()))
            {
                rules.add(rule);
            }
        }
        return rules.toArray(new TCComponentClosureRule[rules.size()]);
    }

    /**
     * The property sets of a scope: 0 export, 1 import.
     */
    public TCComponentPropertySet[] getPropertySets(int scope)
    {
        List<TCComponentPropertySet> sets = new ArrayList<TCComponentPropertySet>();
        for (TCComponent component : instancesOf("PropertySet"))
        {
            TCComponentPropertySet set = (TCComponentPropertySet) component;
            // Plain equality with no wildcard value, unlike ScopeValues, so getting both scopes
            // takes two calls.
            if (set.getScope() == scope)
            {
                sets.add(set);
            }
        }
        return sets.toArray(new TCComponentPropertySet[sets.size()]);
    }

    /**
     * The property set with this name in either scope, or null.
     */
    public TCComponentPropertySet getPropertySetByName(String name)
    {
        // Searches export and import sets alike and returns the first name match in listing order.
        for (TCComponent component : instancesOf("PropertySet"))
        {
            TCComponentPropertySet set = (TCComponentPropertySet) component;
            if (set.getName() != null && set.getName().equals(name))
            {
                return set;
            }
        }
        return null;
    }

    public Object[] getExistingTransferOptionSets()
    {
        List<TCComponentTransferOptionSet> sets = new ArrayList<TCComponentTransferOptionSet>();
        for (TCComponent component : instancesOf("TransferOptionSet"))
        {
            sets.add((TCComponentTransferOptionSet) component);
        }
        // toArray() with no argument yields Object[], so callers must cast each element back to
        // TCComponentTransferOptionSet.
        return sets.toArray();
    }

    /**
     * Creates a property set on the server.
     *
     * @param scope "import" or "export"
     * @param clauses the rule clauses
     */
    public void addPropertySet(String name, String description, String scope, String[] clauses)
    {
        // One CreateInput for the PropertySet business object carries the name, the description
        // (null becomes empty), the scope as 0 or 1 from scopeNumber, and the clauses as a string
        // array (null becomes empty).
        DataManagement.CreateInput input = new DataManagement.CreateInput();
        input.boName = "PropertySet";
        input.stringProps = new HashMap<String, String>();
        input.stringProps.put("name", name);
        input.stringProps.put("description", description == null ? "" : description);
        input.intProps = new HashMap<String, BigInteger>();
        input.intProps.put("scope", BigInteger.valueOf(scopeNumber(scope)));
        input.stringArrayProps = new HashMap<String, String[]>();
        input.stringArrayProps.put("clauses", clauses == null ? new String[0] : clauses);
        DataManagement.CreateIn createIn = new DataManagement.CreateIn();
        createIn.data = input;
        try
        {
            DataManagement.CreateResponse response = DataManagementService.getService(m_session).createObjects(new DataManagement.CreateIn[] { createIn });
            // A partial error is turned into a TCException with the first error's messages, so it
            // reaches the same message box as a thrown failure. Any further partial errors are not
            // shown.
            if (response.serviceData != null && response.serviceData.sizeOfPartialErrors() > 0)
            {
                throw new TCException(response.serviceData.getPartialError(0).getMessages());
            }
        }
        catch (Exception e)
        {
            // The failure ends here in a message box, and the method returns normally either way.
            MessageBox.post(e);
        }
    }

    /**
     * Changes a property set's name, description, scope ("import" or "export") and clauses on the
     * server and in the component.
     */
    public void modifyPropertySetRule(String name, String description, String scope, String[] clauses, TCComponentPropertySet propertySet)
    {
        // The server stores the clauses as one comma-joined string, so {"a","b","c"} becomes
        // "a,b,c". Null or empty clauses give an empty string.
        StringBuilder joined = new StringBuilder();
        for (int i = 0; clauses != null && i < clauses.length; i++)
        {
            if (i > 0)
            {
                joined.append(',');
            }
            joined.append(clauses[i]);
        }
        try
        {
            // The four server writes run in this order and stop at the first failure. The early
            // return then leaves the local fields untouched, while writes already done stay on the
            // server.
            propertySet.setStringProperty("name", name);
            propertySet.setStringProperty("description", description == null ? "" : description);
            propertySet.setIntProperty("scope", scopeNumber(scope));
            propertySet.setStringProperty("clauses", joined.toString());
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return;
        }
        // Local fields change only after every server write has succeeded. They keep the clauses
        // as an array and the description exactly as given, even null, where the server got an
        // empty string.
        propertySet.setName(name);
        propertySet.setDescription(description);
        propertySet.setScope(scopeNumber(scope));
        propertySet.setClauses(clauses);
    }

    public void removePropertySet(TCComponentPropertySet propertySet)
    {
        try
        {
            // A failed delete is posted to the user, and the method still returns normally.
            propertySet.delete();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Only "import", in any letter case, maps to 1. Everything else, including "export" and null,
     * maps to 0.
     */
    private static int scopeNumber(String scope)
    {
        return "import".equalsIgnoreCase(scope) ? 1 : 0;
    }
}
