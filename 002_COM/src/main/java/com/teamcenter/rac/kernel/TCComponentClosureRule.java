package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

/**
 * Closure rule component. Holds the rule's name, description, scope, schema
 * format and clauses, and allows rules to be added or removed.
 */
public class TCComponentClosureRule extends TCComponent implements Comparable {
    private static final Logger logger = Logger.getLogger(TCComponentClosureRule.class);

    /**
     * Rule name.
     */
    private String name;

    /**
     * Rule description.
     */
    private String description;

    /**
     * Rule scope.
     */
    private int scope;

    /**
     * Schema format of the rule.
     */
    private int schema_format;

    /**
     * Rule clauses.
     */
    private String[] clauses;

    /**
     * Obtains the properties for this closure rule.
     */
    public void loadData() {
        try {
            final String[] properties = getProperties(new String[] { "name", "description", "scope", "schema_format" });
            // Indexes follow the order of the names requested above: 0 name, 1 description, 2
            // scope, 3 schema_format.
            name = properties[0];
            description = properties[1];
            // scope and schema_format must be numeric strings. Integer.parseInt throws
            // NumberFormatException, which this catch does not handle.
            scope = Integer.parseInt(properties[2]);
            schema_format = Integer.parseInt(properties[3]);
            clauses = getTCProperty("clauses").getStringValueArray();
        } catch (final TCException e) {
            // On a server failure the fields keep their earlier values, and any fields assigned
            // before the failure stay updated.
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Get the corresponding property value for the rule.
     * 
     * @return String
     */
    public String getName() {
        // Every getter reads from the server again. On failure it logs and returns the last cached
        // value, which comes from loadData, a setter or an earlier call.
        try {
            name = getProperty("name");
        } catch (final TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return name;
    }

    /**
     * Get the corresponding property value for the rule.
     * 
     * @return String
     */
    public String getDescription() {
        try {
            description = getProperty("description");
        } catch (final TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return description;
    }

    /**
     * Get the corresponding property value for the rule.
     * 
     * @return int
     */
    public int getScope() {
        try {
            scope = Integer.parseInt(getProperty("scope"));
        } catch (final TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return scope;
    }

    /**
     * Get the corresponding property value for the rule.
     * 
     * @return int
     */
    public int getSchemaFormat() {
        try {
            schema_format = Integer.parseInt(getProperty("schema_format"));
        } catch (final TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return schema_format;
    }

    /**
     * Get the corresponding property value for the rule, with each clause
     * trimmed.
     * 
     * @return String[]
     */
    public String[] getClauses() {
        try {
            String[] clauses_without_space = getTCProperty("clauses").getStringValueArray();
            // The cached array is replaced by the trimmed copy, so the raw server values are not
            // kept.
            clauses = new String[clauses_without_space.length];
            for (int i = 0; i < clauses_without_space.length; i++) {
                clauses[i] = clauses_without_space[i].trim();
            }
        } catch (final TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return clauses;
    }

    /**
     * Set the given property for the rule.
     * 
     * 
     * @param new_name
     *            new name
     */
    public void setName(final String new_name) {
        // Setters change only the local fields and send nothing to the server. The next successful
        // getter call overwrites the value.
        name = new_name;
    }

    /**
     * Set the given property for the rule.
     * 
     * 
     * @param new_description
     *            new description
     */
    public void setDescription(final String new_description) {
        description = new_description;
    }

    /**
     * Set the given property for the rule.
     * 
     * 
     * @param new_scope
     *            new scope
     */
    public void setScope(final int new_scope) {
        scope = new_scope;
    }

    /**
     * Set the given property for the rule.
     * 
     * 
     * @param new_schema_format
     *            new schema_format
     */
    public void setSchemaFormat(final int new_schema_format) {
        schema_format = new_schema_format;
    }

    /**
     * Set the given property for the rule.
     * 
     * 
     * @param new_clauses
     *            new clauses
     */
    public void setClauses(final String[] new_clauses) {
        // Null or empty input leaves clauses null rather than an empty array. Otherwise the array
        // is copied, so later changes to the caller's array do not show here.
        clauses = null;
        if (new_clauses != null && new_clauses.length != 0) {
            clauses = new String[new_clauses.length];
            for (int i = 0; i < new_clauses.length; i++) {
                clauses[i] = new_clauses[i];
            }
        }
    }

    /**
     * Removes a rule from this closure rule.
     * 
     * 
     * @param tag
     *            rule to be removed
     */
    public void removeRule(final String tag) throws TCException {
        ((TCComponentClosureRuleType) getTypeComponent()).removeRule(this, tag);
    }

    /**
     * Adds a rule to this closure rule.
     * 
     * 
     * @param tag
     *            rule to be set
     */
    public void addRule(final String tag) throws TCException {
        ((TCComponentClosureRuleType) getTypeComponent()).addRule(this, tag);
    }

    /**
     * To compare this ClosureRule to another, by name
     * 
     * 
     * @param obj
     *            Object
     * @return int
     */
    @Override
    public int compareTo(final Object obj) {
        final TCComponentClosureRule clRule = (TCComponentClosureRule) obj;
        // Each comparison fetches both names from the server. obj must be a
        // TCComponentClosureRule, or the cast throws ClassCastException.
        return getName().compareTo(clRule.getName());
    }
}
