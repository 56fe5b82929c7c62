/*
 * Filter component that caches its name, description, scope, schema format and clause list
 * locally. Each getter re-reads its property from the server on every call and stores the result
 * before returning it. On a TCException the getter logs the error and returns whatever was cached
 * before. Setters change only the cached fields, so a later getter call replaces the set value
 * with the server's. Filters sort by name.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

/**
 * Defines filter components for specifying saved searches for users.
 */
public class TCComponentFilter extends TCComponent implements Comparable {

    private final static TcLogger m_tcLogger = TcLogger.getLogger(TCComponentFilter.class);

    private String name;

    private String description;

    private int scope;

    private int schema_format;

    private String[] clauses;

    /**
     * Loads all filter properties into the cached fields.
     */
    public void loadData() {

        try {

            // Results come back in request order, so indexes 0 to 4 must keep matching this array.
            String[] results = getProperties(new String[] { "name", "description", "scope", "schema_format",
                    "clauses" });
            this.name = results[0];
            this.description = results[1];
            // Scope and schema_format are parsed as decimal integers; a non-numeric string raises
            // NumberFormatException, which passes to the caller.
            this.scope = Integer.parseInt(results[2]);
            this.schema_format = Integer.parseInt(results[3]);
            // Pieces are not trimmed here, so "a, b" yields "a" and " b".
            this.clauses = results[4].split(",");
        } catch (TCException e) {

            // Nothing is assigned when the fetch fails, so all five fields keep their earlier
            // values.
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
    }

    public String getName() {

        try {

            this.name = getProperty("name");
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return this.name;
    }

    public String getDescription() {

        try {

            this.description = getProperty("description");
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return this.description;
    }

    public int getScope() {

        try {

            this.scope = Integer.parseInt(getProperty("scope"));
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return this.scope;
    }

    public int getSchemaFormat() {

        try {

            this.schema_format = Integer.parseInt(getProperty("schema_format"));
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return this.schema_format;
    }

    public String[] getClauses() {

        try {

            // Each piece is trimmed, so "a, b ,c" becomes "a", "b" and "c".
            String[] cls = getProperty("clauses").split(",");
            this.clauses = new String[cls.length];
            for (int i = 0; i < cls.length; i++) {

                this.clauses[i] = cls[i].trim();
            }
        } catch (TCException e) {

            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return this.clauses;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public void setScope(int scope) {

        this.scope = scope;
    }

    public void setSchemaFormat(int schemaFormat) {

        this.schema_format = schemaFormat;
    }

    public void setClauses(String[] clauses) {

        // A null or empty argument leaves clauses null rather than an empty array; otherwise the
        // array is copied, so later changes to the caller's array do not reach the cache.
        this.clauses = null;
        if (clauses != null && clauses.length != 0) {

            this.clauses = new String[clauses.length];
            for (int i = 0; i < clauses.length; i++) {

                this.clauses[i] = clauses[i];
            }
        }
    }

    @Override
    public int compareTo(Object object) {

        // An argument that is not a TCComponentFilter throws ClassCastException.
        TCComponentFilter compareFilter = (TCComponentFilter) object;

        // Both names are fetched from the server on every comparison, so sorting a list makes
        // repeated property reads.
        return getName().compareTo(compareFilter.getName());
    }
}
