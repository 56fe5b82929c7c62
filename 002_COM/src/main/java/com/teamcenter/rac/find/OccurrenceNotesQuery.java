package com.teamcenter.rac.find;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.kernel.TCQueryClause;

/**
 * The occurrence notes search of the structure manager: one clause per occurrence note type
 * (mapped attribute) the user can give a value for. Each clause compares the note of that name
 * with "=" and joins the next with AND; the name is the clause's user entry name, so the form
 * labels its field with it and returns the name with the entered value.
 */
public class OccurrenceNotesQuery implements QueryInterface
{
    public static final String LOGICAL_OPERATOR = "AND";
    public static final String MATH_OPERATOR = "=";

    private String[] attributeNames = new String[0];
    private TCQueryClause[] clauses = new TCQueryClause[0];

    public OccurrenceNotesQuery()
    {
    }

    public OccurrenceNotesQuery(String[] attributeNames)
    {
        setAttributeNames(attributeNames);
    }

    /** The note types offered by the form; the clauses are built anew for them. */
    public void setAttributeNames(String[] names)
    {
        attributeNames = names == null ? new String[0] : names.clone();
        List<TCQueryClause> list = new ArrayList<TCQueryClause>();
        for (String name : attributeNames)
        {
            if (name == null || name.length() == 0)
                continue;
            list.add(new TCQueryClause(null, name, name, name, LOGICAL_OPERATOR, MATH_OPERATOR, "", null, 0, 0, 0));
        }
        clauses = list.toArray(new TCQueryClause[list.size()]);
    }

    public String[] getAttributeNames()
    {
        return attributeNames.clone();
    }

    public TCQueryClause[] getQueryClauses()
    {
        return clauses;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (String name : attributeNames)
        {
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(name);
        }
        return sb.toString();
    }
}
