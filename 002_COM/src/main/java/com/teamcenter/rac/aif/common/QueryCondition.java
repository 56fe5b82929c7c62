package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.WildcardStringMatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * An object class represents a Query Condition which is used for finding
 * elements from specified list or trees, such as AIFTable or AIFTree.
 * 
 *          The following query conditions are defined: <br />
 * 
 *          Logic operators: AND, OR (default is AND)<br />
 * 
 *          Mathematics operators: =, ==, !=, >, >=, <, <= (any other
 *          operator is treated as =) <br />
 *          '==' is case sensitive and exact, '=' is case insensitive and
 *          matches when the value is contained.
 * 
 *          Property name: the property name may be prefixed by a type,
 *          separated by a dot, e.g. "item.object_name".<br />
 *          <p>
 *          Example of a search string: <br />
 *          <br />
 *          <ol>
 *          <li>AND object_name = Wheel<br />
 *          <li>AND Weight = 10<br />
 *          <li>OR Weight != 23<br />
 *          </ol>
 * 
 */
@SuppressWarnings("unused")
public class QueryCondition implements Cloneable
{

    /**
     * Stays null unless the lower-cased value holds a wildcard. The constructor taking
     * isRuntimeType and the string-parsing constructor never set it, so their conditions never use
     * wildcard matching.
     */
    private WildcardStringMatcher matcher;

    /**
     * String value for query string. These should be used for initializing a
     * new condition object if logic is defined.
     * 
     */
    public static final String AND = "AND";
    public static final String OR = "OR";

    /**
     * String value for query string. These should be used for initializing a
     * new condition object if a mathematics operator is defined.
     * 
     */
    public static final String INCLUDE = "Contains";
    public static final String SAME = "==";
    public static final String EQUAL = "=";
    public static final String NOT_EQUAL = "!=";
    public static final String GREATER_THAN = ">";
    public static final String GREATER_OR_EQUAL = ">=";
    public static final String LESS_THAN = "<";
    public static final String LESS_OR_EQUAL = "<=";

    /**
     * Every constructor passes the operator through validateMathOperator, where "Contains" becomes
     * "=".
     */
    public static final String OPERATORS[] = { INCLUDE, SAME, EQUAL, NOT_EQUAL,
            GREATER_THAN, GREATER_OR_EQUAL, LESS_THAN, LESS_OR_EQUAL };

    /**
     * Numeric identifier for property types. These may be used to define
     * property types explicitly.
     * 
     */
    public static final short PROP_double = 3;
    public static final short PROP_float = 4;
    public static final short PROP_int = 5;
    public static final short PROP_short = 7;
    public static final short PROP_date = 2;
    public static final short PROP_string = 8;

    /**
     * The logic operator for this query condition.
     */
    protected String logicOperator;

    /**
     * The name of a property to used for comparing the value of an object.
     */
    protected String propertyName;

    /**
     * A relation operator.
     */
    protected String relationOperator;

    /**
     * Represent a value for comparing.
     */
    protected String inputValue;

    /**
     * Indicate a type of the property, or -1 if unknown. If the property
     * type is a numeric type, the numeric value flag is set.
     */
    protected int propertyType;
    /**
     * Set to true only by isTypeCorrect, when a numeric property type has a value that parses as a
     * number. Nothing resets it to false.
     */
    protected boolean bIsNumber;
    // Date format used for date comparisons
    protected SimpleDateFormat theDateFormat;
    /**
     * False when a numeric property type has a non-numeric value. checkQuery and
     * checkCondition(Object) then reject every input.
     */
    protected boolean bTypeCorrect;
    /**
     * The comparing value.
     */
    protected double inValue;
    /**
     * Will be true when we need to compare the Property Value
     * with a specific Date and Time value. when used at runtime 
     */
    private boolean isRuntimeType;
    
    /**
     * The type prefix of the property name, or null if unknown.
     */
    private String m_type;

    /**
     * Initialize attributes.
     */
    public QueryCondition(String logic, String type, String fname,
            String relation, String value, int ptype, SimpleDateFormat sformat)
    {
        this.propertyType = -1;
        bIsNumber = false;
        bTypeCorrect = true;
        isRuntimeType = false;
        this.m_type = null;

        this.logicOperator = logic;
        this.propertyName = fname;
        this.relationOperator = validateMathOperator(relation);
        // A null value becomes "". Trimming lets " 10 " parse as a number in isTypeCorrect.
        this.inputValue = (value == null ? "" : value.trim());
        this.propertyType = ptype;
        this.theDateFormat = sformat;
        // Must run after inputValue and propertyType are assigned, since it parses the one
        // according to the other.
        bTypeCorrect = isTypeCorrect();

        this.m_type = type;
        // Built from the lower-cased value, and match is always given the lower-cased property
        // string, so wildcard matches ignore case.
        matcher = new WildcardStringMatcher(inputValue.toLowerCase());
        if( !matcher.wildcard_exists())
        {
            matcher = null;
        }
    }

    /**
     * Create a new condition with a property type and a date format.
     */
    public QueryCondition(String logic, String fname, String relation,
            String value, int ptype, SimpleDateFormat sformat)
    {
        this.propertyType = -1;
        bIsNumber = false;
        bTypeCorrect = true;
        isRuntimeType = false;
        this.m_type = null;

        this.logicOperator = logic;
        this.propertyName = fname;
        this.relationOperator = validateMathOperator(relation);
        this.inputValue = (value == null ? "" : value.trim());
        this.propertyType = ptype;
        this.theDateFormat = sformat;
        bTypeCorrect = isTypeCorrect();

        matcher = new WildcardStringMatcher(inputValue.toLowerCase());
        if( !matcher.wildcard_exists())
        {
            matcher = null;
        }
    }
    
    /**
   	 * @param logic
   	 * the value containing the AND/OR
   	 * @param fname
   	 * the name of the property under consideration. e.g item.item_id, item.object_name etc...
   	 * @param relation
   	 * relation or matchig operator. e.g =, ==, !=, >=, <, <= ...
   	 * @param value
   	 * value to be matched.
   	 * @param ptype
   	 * property type as integer or short or double or float etc....
   	 * @param isRuntimeType
   	 * the flag for the runtime object. It will be true, when the property is a runtime 
   	 * class and a date time value. 
   	 * @param sformat
   	 *  date/time format
   	 */
    public QueryCondition(String logic, String fname,
            String relation, String value, int ptype, boolean isRuntimeType, SimpleDateFormat sformat)
    {
        // No matcher is built here, so "==" always compares exactly and "=" always tests
        // containment.
        this.propertyType = -1;
        bIsNumber = false;
        bTypeCorrect = true;
        this.isRuntimeType = false;
        this.m_type = null;

        this.logicOperator = logic;
        this.propertyName = fname;
        this.relationOperator = validateMathOperator(relation);
        this.inputValue = (value == null ? "" : value.trim());
        this.propertyType = ptype;
        this.theDateFormat = sformat;
        bTypeCorrect = isTypeCorrect();
        this.isRuntimeType =  isRuntimeType; 
    }
    
    /**
     * Create a new condition.
     */
    public QueryCondition(String logic, String fname, String relation,
            String value)
    {
        // A type of -1 with no date format means plain string comparison.
        this(logic, fname, relation, value, -1, null);
    }

    /**
     * Use the given delimiter to divided it into tokens, the 1st for logic, 2nd
     * for property, 3rd for relation, 4th for value.
     */
    public QueryCondition(String def, String del, int ptype)
    {
        // The delegated constructor forces propertyType to -1. The type must be set afterwards and
        // the check rerun, or a numeric value is never parsed.
        this(def, del);
        this.propertyType = ptype;
        bTypeCorrect = isTypeCorrect();
    }

    /**
     * Use the given delimiter to divided it into tokens, the 1st for logic, 2nd
     * for property, 3rd for relation, 4th for value.
     * 
     * @param qstr
     *            the condition string of query.
     * @param paramStr
     *            the separator string to separate it to tokens, i.e. logic,
     *            property, relation and value. If it is an empty string or null,
     *            then the single space character is used.
     */
    public QueryCondition(String qstr, String paramStr)
    {
        this.propertyType = -1;
        bIsNumber = false;
        bTypeCorrect = true;
        isRuntimeType = false;
        this.m_type = null;

        // StringTokenizer splits on every character of del, not on del as a whole.
        String del = (paramStr == null || paramStr.length() <= 0 ? " "
                : paramStr);
        // nextToken throws NoSuchElementException when the string has fewer than three tokens;
        // parseConditions catches this and drops that string.
        StringTokenizer stk = new StringTokenizer(qstr.trim(), del);

        // assume the string is starting with logic.
        String str = stk.nextToken();
        // The first token is always taken as the logic word. Anything other than "OR" (in any
        // case) becomes AND, and a condition with no logic word loses its property name to this
        // slot.
        this.logicOperator = AND;
        if (str != null && str.compareToIgnoreCase(OR) == 0)
            this.logicOperator = OR;

        str = stk.nextToken(); // Propert name
        // lastIndexOf splits at the last dot: "a.b.c" gives type "a.b" and name "c". Without a dot
        // the type is null.
        int index = str.lastIndexOf('.');
        this.propertyName = (index != -1 ? str.substring(index + 1) : str);
        this.m_type = (index != -1 ? str.substring(0, index) : null);
        this.propertyName = (this.propertyName == null ? "object_string"
                : this.propertyName);

        str = stk.nextToken(); // To get relation
        this.relationOperator = (str == null ? EQUAL : str);
        // Any unregistered operator text becomes "=".
        this.relationOperator = validateMathOperator(this.relationOperator);

        // This finds the first occurrence of the operator anywhere in the original string. If that
        // text does not occur in qstr, as when an unknown token was turned into "=", the value is
        // empty.
        index = qstr.indexOf(this.relationOperator);

        // The value is everything after the operator and one delimiter, trimmed, inner spaces
        // included. For "AND Weight = 10", "=" is at index 11, so the value starts at 11+1+1=13
        // and is "10".
        this.inputValue = index < 0 ? "" : qstr.substring(index
                + this.relationOperator.length() + del.length()).trim();

        int type = -1;
        // Always -1 here, so this constructor alone never compares numbers.
        this.propertyType = type;
        bTypeCorrect = isTypeCorrect();

    }

    /**
     * Check if the given condition works.
     * 
     * @return true if the query is init-query or the value for property is
     *         might valid, or false if there is an error.
     * @param valid
     *            true if previous query is valid or false if it is not.
     * @param value
     *            the original value/object or property string of a component,
     *            or null if this is the first query.
     */
    public boolean checkQuery(boolean valid, Object value)
    {
        /* If error previous, stop it now */
        if (!bTypeCorrect)
            return false;

        // Conditions fold left to right with no precedence: "A AND B OR C" is (A AND B) OR C. The
        // match uses exact case, so a logic value other than the two constants acts as AND while
        // the running result is true, and as OR while it is false.
        if (valid)
        {
            if (this.logicOperator.equals(OR)) // It is OR, just skip the first
                                               // of elements
                return true;

            // Since AND condition, just to check if wanted
            return (checkCondition(value)); // ok, return for valid
        }

        // This is a AND condition, stop if previous mismatch
        if (this.logicOperator.equals(AND))
            return false;

        // Alright, lets do it for this condition
        return (checkCondition(value));
    }

    /**
     * Check if the given condition works.
     * 
     * @return true if the query is init-query or the value for property is
     *         might valid, or false if there is an error.
     * @param valid
     *            true if previous query is valid or false if it is not.
     * @param str
     *            the original value/object or property string of a component,
     *            or null if this is the first query.
     */
    public boolean checkQuery(boolean valid, String str)
    {
        /* If error previous, stop it now */
        if (!bTypeCorrect)
            return false;

        // Same folding as the Object overload. A null string is checked as "", so "==" with an
        // empty value matches it.
        if (valid)
        {
            if (this.logicOperator.equals(OR)) // It is OR, just skip the first
                                               // of elements
                return true;

            // Since AND condition, just to check if wanted
            return (checkCondition(str == null ? "" : str)); // ok, return for
                                                             // valid
        }

        // This is a AND condition, stop if previous mismatch
        if (this.logicOperator.equals(AND))
            return false;

        // Alright, lets do it for this condition
        return (checkCondition(str == null ? "" : str));
    }

    /**
     * Convert the mathematics operator to registered one, or "=" if illegal
     */
    protected String validateMathOperator(String str)
    {
        // A null or blank operator becomes "=".
        if (str == null || str.trim().length() <= 0)
            return QueryCondition.EQUAL;

        // Matching is exact and case sensitive on the untrimmed text, so "Contains" or " >" fall
        // through to "=".
        String regop = QueryCondition.EQUAL;
        if (str.equals(QueryCondition.SAME))
            regop = QueryCondition.SAME;
        else if (str.equals(QueryCondition.NOT_EQUAL))
            regop = QueryCondition.NOT_EQUAL;
        else if (str.equals(QueryCondition.GREATER_THAN))
            regop = QueryCondition.GREATER_THAN;
        else if (str.equals(QueryCondition.GREATER_OR_EQUAL))
            regop = QueryCondition.GREATER_OR_EQUAL;
        else if (str.equals(QueryCondition.LESS_THAN))
            regop = QueryCondition.LESS_THAN;
        else if (str.equals(QueryCondition.LESS_OR_EQUAL))
            regop = QueryCondition.LESS_OR_EQUAL;

        return regop;
    }

    /**
     * Check a value of a true entry based on if it has the correct properties.
     * 
     * @return true for an existing path.
     * @param value
     *            the component might be AIFTable or AIFTree etc.
     */
    public boolean checkCondition(Object value)
    {
        if (value == null || !bTypeCorrect)
            return false;

        // The first matching type wins. Reordering these checks changes which overload handles an
        // object that is more than one of these types.
        if (value instanceof AIFTableLine)
            return checkCondition((AIFTableLine) value);

        if (value instanceof InterfaceAIFComponent)
            return checkCondition((InterfaceAIFComponent) value);

        if (value instanceof AIFTreeNode)
            return checkCondition((AIFTreeNode) value);

        if (value instanceof String)
            return checkCondition((String) value);

        if (value instanceof AIFComponentContext)
            return checkCondition((AIFComponentContext) value);

        return false;
    }

    /**
     * Check if an AIFTableLine matches the specified conditions or not.
     */
    protected boolean checkCondition(AIFTableLine tline)
    {
        if (this.propertyName == null && tline.getComponent() == null)
            return false;

        // A missing property is checked as "", which matches conditions that accept empty values.
        Object propertyValue = tline.getProperty(this.propertyName);
        String str = (propertyValue == null ? null : propertyValue.toString());

        return checkCondition(str == null ? "" : str);
    }

    /**
     * Check ig an AIFTreeNode matches the specified conditions or not.
     */
    protected boolean checkCondition(AIFTreeNode anode)
    {
        // The component only gates entry here; the property is read through the context component.
        if (this.propertyName == null || anode.getComponent() == null)
            return false;

        boolean bok = false;
        AIFComponentContext aifcc = anode.getContextComponent();
        if (aifcc != null)
        {
            InterfaceAIFComponent ifc = aifcc.getComponent();
            if (ifc != null)
            {
                // A component here, let's play it. But do not
                // change the structure since it owns by the tree

                // For Query Match, we just take this as a string
                // based on property. So return what you got.
                String pstr = null;
                try
                {
                    pstr = ifc.getProperty(this.propertyName);
                }
                catch (Exception e)
                {
                    // A failed property read is logged and checked as "", so conditions that
                    // accept empty values still match.
                    Logger.getLogger(QueryCondition.class).error(e.getLocalizedMessage(), e);
                }
                bok = checkCondition(pstr == null ? "" : pstr);
            }
        }

        return bok;
    }

    /**
     * Check ig an InterfaceAIFComponent matches the specified conditions or
     * not.
     */
    protected boolean checkCondition(InterfaceAIFComponent aifco)
    {
        if (this.propertyName == null || aifco == null)
            return false;

        int type = -1;
        // A component here, let's play it. But do not
        // change the structure since it owns by the tree

        // For Query Match, we just take this as a string
        // based on property. So return what you got.
        String pstr = null;
        try
        {
            pstr = aifco.getProperty(propertyName);
        }
        catch (Exception e)
        {
            Logger.getLogger(QueryCondition.class).error(e.getLocalizedMessage(), e);
        }
        return checkCondition(pstr == null ? "" : pstr);
    }

    /**
     * Check ig an InterfaceAIFComponent matches the specified conditions or
     * not.
     */
    protected boolean checkCondition(AIFComponentContext aifcc)
    {
        // A null component is rejected by the next overload.
        if (this.propertyName == null || aifcc == null)
            return false;

        // A component here, let's play it. But do not
        // change the structure since it owns by the tree
        return checkCondition(aifcc.getComponent());
    }

    /**
     * Check ig a string matches the specified conditions or not.
     * 
     * @return true for matched string. i.e. the property is contained by the
     *         input value!
     */
    protected boolean checkCondition(String pstr)
    {
        double value = -1.0;
        Date date = null;
        boolean bDate = false;

        // First to check if matched.
        if (pstr == null || inputValue == null)
            return false;

        // The property is trimmed here; the value was trimmed at construction.
        pstr = pstr.trim();
        boolean bok = false;

        // Numeric path: the property must parse as a double and is compared with the number parsed
        // from the value.
        if (this.bIsNumber)
        {
            // Numeric value: Weight, Size, Thickness, Temperature
            boolean bhas = true;
            try
            {
                value = Double.parseDouble(pstr);
            }
            catch (Exception e)
            {
                bhas = false;
            }

            // A non-numeric property never matches, even for "!=".
            if (!bhas) // Nonnumber with a numeric property!
                return false;

            // Alright, we have a number now!
            if (this.relationOperator.equals(EQUAL)
                    || this.relationOperator.equals(SAME))
                bok = (value == this.inValue);
            else if (this.relationOperator.equals(NOT_EQUAL))
                bok = (value != this.inValue);
            else if (this.relationOperator.equals(GREATER_THAN))
                bok = (value > this.inValue);
            else if (this.relationOperator.equals(GREATER_OR_EQUAL))
                bok = (value >= this.inValue);
            else if (this.relationOperator.equals(LESS_THAN))
                bok = (value < this.inValue);
            else if (this.relationOperator.equals(LESS_OR_EQUAL))
                bok = (value <= this.inValue);
        }
        else
        {
            // A string or date value
            if (checkIfDate(pstr) ||(this.propertyType == PROP_date && this.theDateFormat != null))
            {

                // checkIfDate runs on every call and may append " 00:00" to inputValue. PROP_date
                // with a format switches to dates even for "=", which checkIfDate itself never
                // accepts. In every date branch a parse failure is logged and leaves the result
                // false, so an unparsable property never matches, not even for "!=".
                bDate = true;
               }

            if (this.relationOperator.equals(SAME))
            {
                // Same case and exactly the same string
                // This should work for character string, like Names.
                if (inputValue.length() == 0)
                {
                    bok = (pstr.length() == 0);
                }
                else
                {
                    if (bDate)
                    {
                        try{
                        Date mydate = theDateFormat.parse(inputValue);
                        bok = theDateFormat.parse(pstr).equals(mydate);
                        }
                        catch (Exception e)
                        {
                            Logger.getLogger(QueryCondition.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                    else
                    {
                        // "$NULL", or "null" in any case, means "empty property". The rewrite is
                        // stored, so later calls take the empty-value branch above with the same
                        // result. Only "==" treats these words this way; "=" searches for them as
                        // text.
                        if (inputValue.equals("$NULL")
                                || inputValue.equalsIgnoreCase("null"))
                            inputValue = "";
                        
                        // Wildcard matching needs both a matcher and a '*' in the value. Otherwise
                        // the comparison is exact and case sensitive.
                        if(matcher != null && inputValue.contains("*"))
                        {
                        	bok = matcher.match(pstr.toLowerCase());
                        }
                        else
                        {
                        	bok = pstr.equals(inputValue);
                        }
                           
                    }
                }
            }
            else if (this.relationOperator.equals(EQUAL))
            {
                // For string, if contain the word, it is matched.
                // Match constant
                if (inputValue.length() == 0)
                {
                    bok = (pstr.length() == 0);
                }
                else
                {
                    if (bDate)
                    {
                        try{
                            Date mydate = theDateFormat.parse(inputValue);
                            bok = theDateFormat.parse(pstr).equals(mydate);
                            }
                            catch (Exception e)
                            {
                                Logger.getLogger(QueryCondition.class).error(e.getLocalizedMessage(), e);
                            }
                    }
                    else
                    {
                    	// With a wildcard the matcher's result replaces containment. Without one,
                    	// "Wheel" matches "Front wheel", ignoring case.
                    	if(matcher != null)
                    	{
                    		bok = matcher.match(pstr.toLowerCase());
                    	}
                    	else
                    	{
                          bok = (pstr.toLowerCase().indexOf(
                                inputValue.toLowerCase()) >= 0);
                    	}
                    }
                }
            }
            else if (this.relationOperator.equals(NOT_EQUAL))
            {
                // Do not contain this string constant.
                if (inputValue.length() == 0)
                {
                    // With an empty value, "!=" matches any non-empty property.
                    bok = (pstr.length() != 0);
                }
                else
                {
                    if (bDate)
                    {
                        try{
                            Date mydate = theDateFormat.parse(inputValue);
                            bok = !theDateFormat.parse(pstr).equals(mydate);
                            }
                            catch (Exception e)
                            {
                                Logger.getLogger(QueryCondition.class).error(e.getLocalizedMessage(), e);
                            }
                    }
                    else
                    {
                        // No wildcard handling for "!=": a '*' is searched for literally, ignoring
                        // case.
                        bok = (pstr.toLowerCase().indexOf(
                                inputValue.toLowerCase()) < 0);
                    }
                }
            }
            else if (this.relationOperator.equals(GREATER_THAN))
            {
                if (inputValue.length() == 0)
                {
                    // Strings compare lexically, ignoring case, so "10" is less than "9" unless
                    // the property type is numeric.
                    bok = (pstr.length() != 0); // It should be large
                }
                else
                {
                    if (bDate)
                    {
                        try{
                            Date mydate = theDateFormat.parse(inputValue);
                            bok = theDateFormat.parse(pstr).after(mydate);
                            }
                            catch (Exception e)
                            {
                                Logger.getLogger(QueryCondition.class).error(e.getLocalizedMessage(), e);
                            }
                    }
                    else
                    {
                        bok = (pstr.compareToIgnoreCase(inputValue) > 0);
                    }
                }
            }
            else if (this.relationOperator.equals(GREATER_OR_EQUAL))
            {
                if (inputValue.length() == 0)
                {
                    // An empty value makes ">=" match everything.
                    bok = true;
                }
                else
                {
                    if (bDate)
                    {
                    	try{
                    		Date mydate = theDateFormat.parse(inputValue);
                    		bok = !theDateFormat.parse(pstr).before(mydate);
                    		}
                            catch (Exception e)
                            {
                                Logger.getLogger(QueryCondition.class).error(e.getLocalizedMessage(), e);
                            }
                    }
                    else
                    {
                        bok = (pstr.compareToIgnoreCase(inputValue) >= 0);
                    }
                }
            }
            else if (this.relationOperator.equals(LESS_THAN))
            {
                if (inputValue.length() == 0)
                {
                    // An empty value makes "<" match nothing.
                    bok = false; // NO exist 'small'
                }
                else
                {
                    if (bDate)
                    {
                    	try{
                    		Date mydate = theDateFormat.parse(inputValue);
                    		bok = theDateFormat.parse(pstr).before(mydate);
                    		}
                            catch (Exception e)
                            {
                                Logger.getLogger(QueryCondition.class).error(e.getLocalizedMessage(), e);
                            }
                    }
                    else
                    {
                        bok = (pstr.compareToIgnoreCase(inputValue) < 0);
                    }
                }
            }
            else if (this.relationOperator.equals(LESS_OR_EQUAL))
            {
                if (inputValue.length() == 0)
                {
                    // An empty value makes "<=" match only an empty property.
                    bok = (pstr.length() == 0); // It should be small
                }
                else
                {
                	 if (bDate)
                     {
                     	try{
                     		Date mydate = theDateFormat.parse(inputValue);
                     		// Date ">=" and "<=" are the negations of before and after, so equal
                     		// times match; ">" and "<" are strict.
                     		bok = !theDateFormat.parse(pstr).after(mydate);
                     		}
                             catch (Exception e)
                             {
                                 Logger.getLogger(QueryCondition.class).error(e.getLocalizedMessage(), e);
                             }
                     }
                 
                     else
                     {
                         bok = (pstr.compareToIgnoreCase(inputValue) <= 0);
                     }
                }
            }

        }

        return bok;
    }

    /**
     * Returns true only when both the property and the value parse with theDateFormat under the
     * conditions below. A parse failure of either gives false.
     */
    public boolean checkIfDate(String date)
    {
        boolean bIsDate = false;
        try
        {
			/*
			 * Only runtime string properties carrying a date/time value are
			 * compared as dates, when a date format is set and the operator is
			 * not "=". A value without a time part gets " 00:00" appended.
			 */
        	if (isRuntimeType && this.propertyType == QueryCondition.PROP_string && this.theDateFormat != null && !this.relationOperator.equals(QueryCondition.EQUAL))
			{
				// If the property does not parse, the value is left unchanged.
				Date currentDate = theDateFormat.parse(date);
				if (currentDate != null )
					
					{
					this.inputValue = this.inputValue.trim();
					if (this.inputValue.lastIndexOf(" ") == -1 && this.inputValue.indexOf(":") == -1)
					{
						// The appended text stays in inputValue. It is added at most once, since
						// afterwards the value holds both a space and a colon.
						this.inputValue = this.inputValue.concat(" 00:00");
					}
				}
				
				
				Date inputDate = theDateFormat.parse(this.inputValue);
				if ((currentDate != null) && (inputDate != null))
				{
					bIsDate =true;
				}
			}
        }
        catch (ParseException e)
        {
            bIsDate =false;
        }
        return bIsDate;
    }
    
    /**
     * The string for debug/status message.
     */
    public String toString()
    {
        String str = this.logicOperator + " " + this.propertyName + " "
                + this.relationOperator + " " + this.inputValue;

        return str;
    }

    /**
     * Property name, relation operator and value are displayed.
     */
    public String toString2()
    {
        String str = this.propertyName + " " + this.relationOperator + " "
                + this.inputValue;

        return str;
    }

    /**
     * The string for debug/status message.
     */
    public String toString(Object propertyLabel)
    {
        // Need to check the property name
        String str = this.logicOperator + " "
                + (propertyLabel == null ? this.propertyName : propertyLabel.toString()) + " "
                + this.relationOperator + " " + this.inputValue;

        return str;
    }

    /**
     * Property name, relation operator and value are displayed.
     */
    public String toString2(Object propertyLabel)
    {
        // Need to check the property name
        String str = (propertyLabel == null ? this.propertyName : propertyLabel.toString()) + " "
                + this.relationOperator + " " + this.inputValue;

        return str;
    }

    /**
     * For numeric types, "10" gives inValue 10.0. An empty or non-numeric value returns false,
     * and the condition then never matches.
     */
    protected boolean isTypeCorrect()
    {
        if (this.propertyType == PROP_int || this.propertyType == PROP_short
                || this.propertyType == PROP_double
                || this.propertyType == PROP_float)
        {
            try
            {
                this.inValue = Double.parseDouble(inputValue);
                this.bIsNumber = true;
            }
            catch (Exception e)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Get a logic operator defined to this condition, i.e. AND or OR
     */
    public String getLogicOperator()
    {
        return this.logicOperator;
    }

    /**
     * Set a logic operator defined to this condition, i.e. AND of OR. If the
     * given is OR, then it is OR, otherwise, it is regarded as AND.
     */
    public void setLogicOperator(String logic)
    {
        // Unlike the parsing constructor, this check is case sensitive, so "or" becomes AND.
        this.logicOperator = (logic != null && logic.equals(OR) ? OR : AND);
    }

    /**
     * Get property name defined to this condition
     */
    public String getPropertyName()
    {
        return this.propertyName;
    }

    /**
     * Get relation operator defined to this condition, one of =, ==, !=, >, >=,
     * <, or <=
     */
    public String getMathOperator()
    {
        // Returned as stored. Every constructor restricts it to the operators that are compared.
        return this.relationOperator;
    }

    /**
     * Get comparing value of this condition
     */
    public String getConditionValue()
    {
        // May differ from the constructor's value after checks: "$NULL" is rewritten to "", and
        // checkIfDate can append " 00:00".
        return this.inputValue;
    }

    /**
     * Get value type defined to this condition, i.e. one of the defined
     * QueryCondition static values
     */
    public int getPropertyType()
    {
        return this.propertyType;
    }

    public void setPropertyType(int inType)
    {
        // Does not rerun isTypeCorrect, so bIsNumber and inValue keep their values from
        // construction.
        this.propertyType = inType;
    }

    /**
     * Get date format for any Date type property defined to this condition, or
     * no date available.
     */
    public SimpleDateFormat getDateFormat()
    {
        return this.theDateFormat;
    }

    public void setDateFormat(SimpleDateFormat inFormat)
    {
        // The format instance is used as is and shared, including with clones.
        this.theDateFormat = inFormat;
    }

    /**
     * Return defined type for this condition
     */
    public String getType()
    {
        return this.m_type;
    }

    /**
     * Clone this object
     */
    public Object clone()
    {
        // The copy takes the current value, which may already be rewritten, and shares the date
        // format. It keeps the type prefix and runtime flag. It builds its own matcher
        // and reruns the type check.
        QueryCondition copy = new QueryCondition(this.getLogicOperator(),
                this.getType(), this.getPropertyName(), this.getMathOperator(),
                this.getConditionValue(), this.getPropertyType(),
                this.getDateFormat());
        copy.isRuntimeType = this.isRuntimeType;
        return copy;
    }

    /**
     * Convert query condition strings to core query conditions.
     * 
     * @param condition
     *            an array of query conditions to convert. the query is its
     *            logic (AND/OR) followed a space, a string to present property
     *            to search from object, a mathematics operator followed a space
     *            and the value for matching.
     * @return An array of QueryCondition valid elements or null for invalid.
     */
    public static QueryCondition[] parseConditions(String[] condition)
    {
        QueryCondition res[] = null;
        // A null or empty input gives null, not an empty array.
        if (condition == null || condition.length <= 0)
            return res;

        ArrayList qlist = new ArrayList();
        for (String qq : condition)
        {
            try
            {
                // A string that throws here is logged and skipped, so result indices need not line
                // up with the input.
                QueryCondition tmp = new QueryCondition(qq, " ");
                qlist.add(tmp);
            }
            catch (Exception e)
            {// Bad string, give up!
                Logger.getLogger(QueryCondition.class).error(e.getLocalizedMessage(), e);
            }
        }

        // If every string failed, the result stays null.
        if (!qlist.isEmpty())
        {
            res = (QueryCondition[]) qlist
                    .toArray(new QueryCondition[qlist.size()]);
        }

        return res;
    }
}
