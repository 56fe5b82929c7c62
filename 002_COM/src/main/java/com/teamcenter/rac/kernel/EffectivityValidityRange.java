/*
 * Holds one effectivity range: optional unit bounds, optional date bounds, an end item name and an
 * ordered list of extra name/value clauses. It can turn the end item and the clauses into a
 * formula string. Clauses are appended through either addEffectivityClause overload and kept in
 * insertion order. getExtraFormulaString joins them in that order, and getValueForClauseName
 * searches them in that order. Equality compares units, dates and the clause lists position by
 * position, using EffectivityClause.equals, which checks values according to each clause's mode.
 */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class EffectivityValidityRange {
    /**
     * -1 marks an unset unit bound, and equals compares it like any other number.
     */
    private int m_toUnit = -1;
    private int m_fromUnit = -1;
    private Date m_toDate;
    private Date m_fromDate;
    private String m_endItemName;
    private static final String EQUAL = "=";
    private static final String AMPERSAND = "&";
    private static final String OPEN_BRACKET = "[";
    private static final String CLOSE_BRACKET = "]";
    /**
     * getExtraClauses hands out this list itself, so a caller that changes the returned list also
     * changes this range's equality and formula output.
     */
    private final List<EffectivityClause> m_extraClauses = new ArrayList<EffectivityClause>();

    public int getToUnit() {
        return this.m_toUnit;
    }

    public void setToUnit(int toUnit) {
        this.m_toUnit = toUnit;
    }

    public int getFromUnit() {
        return this.m_fromUnit;
    }

    public void setFromUnit(int fromUnit) {
        this.m_fromUnit = fromUnit;
    }

    public Date getToDate() {
        return this.m_toDate;
    }

    public void setToDate(Date toDate) {
        this.m_toDate = toDate;
    }

    public Date getFromDate() {
        return this.m_fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.m_fromDate = fromDate;
    }

    public String getEndItemName() {
        return this.m_endItemName;
    }

    public void setEndItemName(String sItemName) {
        this.m_endItemName = sItemName;
    }

    /**
     * Two dates match when both are null or when they are equal. The end item name is not
     * compared. Clause lists must match in order as well as in members, so [a, b] and [b, a] are
     * unequal.
     */
    public boolean equals(Object other) {
        if (!(other instanceof EffectivityValidityRange)) {
            return false;
        }
        EffectivityValidityRange other2 = (EffectivityValidityRange) other;
        if (this.m_fromUnit != other2.m_fromUnit || this.m_toUnit != other2.m_toUnit || ((this.m_fromDate != null || other2.m_fromDate != null) && (this.m_fromDate == null || !this.m_fromDate.equals(other2.m_fromDate)))) {
            return false;
        }
        if ((this.m_toDate != null || other2.m_toDate != null) && (this.m_toDate == null || !this.m_toDate.equals(other2.m_toDate))) {
            return false;
        }
        if (this.m_extraClauses == null) {
            return false;
        }
        if (other2.m_extraClauses == null) {
            return false;
        }
        if (this.m_extraClauses.size() != other2.m_extraClauses.size()) {
            return false;
        }
        for (int ii = 0; ii < this.m_extraClauses.size(); ii++) {
            if (!this.m_extraClauses.get(ii).equals(other2.m_extraClauses.get(ii))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new inner clause bound to this range and appends it. The kind is stored as the
     * clause mode, which decides how equals compares clause values.
     */
    public void addEffectivityClause(String ns, String name, String value, int kind) {
        EffectivityClause c = new EffectivityClause();
        c.namespace = ns;
        c.name = name;
        c.value = value;
        c.mode = kind;
        addEffectivityClause(c);
    }

    public void addEffectivityClause(EffectivityClause clause) {
        this.m_extraClauses.add(clause);
    }

    /**
     * Example: with no end item, the clauses (n1, k, 5) and (n2, j, v) give "[n1]k=5&[n2]j=v".
     * When an end item is set, its term comes first and every clause after it is preceded by &.
     */
    public String getExtraFormulaString() {
        StringBuilder buf = new StringBuilder();
        String sEndItem = getEndItemName();
        if (sEndItem != null && !sEndItem.isEmpty()) {
            buf.append("Teamcenter::EndItem=" + sEndItem);
        }
        for (EffectivityClause clause : this.m_extraClauses) {
            // The separator is added only once the buffer holds text, so no leading & appears when
            // there is no end item.
            if (buf.length() > 0) {
                buf.append(AMPERSAND);
            }
            buf.append(clause.toFormulaString());
        }
        return buf.toString();
    }

    /**
     * Returns "" when no clause has the given namespace and name. Otherwise it returns the value
     * of the first clause, in insertion order, whose namespace and name match.
     */
    public String getValueForClauseName(String sNamespace, String sClauseName) {
        String sValue = "";
        Iterator iterator = this.m_extraClauses.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            EffectivityClause clause = (EffectivityClause) iterator.next();
            // Each clause's name must be non-null, or equals throws. The namespace is compared
            // null-safely, so a null argument matches only a clause with a null namespace.
            if (clause.name.equals(sClauseName) && Objects.equals(sNamespace, clause.namespace)) {
                sValue = clause.value;
                break;
            }
        }
        return sValue;
    }

    public List<EffectivityClause> getExtraClauses() {
        return this.m_extraClauses;
    }

    /**
     * The class is inner rather than static, so each instance needs an enclosing range; the
     * four-argument addEffectivityClause overload creates clauses this way.
     */
    public class EffectivityClause {
        public String namespace;
        public String name;
        public String value;
        public int mode = -1;

        public EffectivityClause() {
        }

        /**
         * Produces [namespace]name=value. StringBuilder appends any null field as the text "null".
         */
        public String toFormulaString() {
            StringBuilder buf = new StringBuilder();
            buf.append(EffectivityValidityRange.OPEN_BRACKET);
            buf.append(this.namespace);
            buf.append(EffectivityValidityRange.CLOSE_BRACKET);
            buf.append(this.name);
            buf.append(EffectivityValidityRange.EQUAL);
            buf.append(this.value);
            return buf.toString();
        }

        /**
         * Namespace, name and mode must match first, and the receiver's namespace and name must be
         * non-null. The value is then compared only for the numeric, text, date and integer modes.
         * For any other mode, two clauses with different values count as equal.
         */
        public boolean equals(Object other) {
            if (!(other instanceof EffectivityClause)) {
                return false;
            }
            EffectivityClause other2 = (EffectivityClause) other;
            if (!this.namespace.equals(other2.namespace)) {
                return false;
            }
            if (!this.name.equals(other2.name)) {
                return false;
            }
            if (this.mode != other2.mode) {
                return false;
            }
            if (this.mode == EffectivityExpression.ValueType.MODE_NUMERIC.getCode() && this.value.compareTo(other2.value) != 0) {
                return false;
            }
            if ((this.mode == EffectivityExpression.ValueType.MODE_TEXT.getCode() || this.mode == EffectivityExpression.ValueType.MODE_DATE.getCode()) && !this.value.equals(other2.value)) {
                return false;
            }
            if (this.mode != EffectivityExpression.ValueType.MODE_INTEGER.getCode() || this.value.equals(other2.value)) {
                return true;
            }
            return false;
        }

        /**
         * Every clause hashes to 1, which stays consistent with equals whatever the mode.
         */
        public int hashCode() {
            return 1;
        }
    }
}
