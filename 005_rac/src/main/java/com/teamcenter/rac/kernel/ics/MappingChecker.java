/*
 * Checks that each attribute mapping of a connection point definition fits the classification
 * format of its target attribute. checkConsistency stores the definition, and
 * checkMappingsConsistency pairs attribute ids with mapping strings by index.
 * checkMappingConsistency then loads the target format and localized flag, classifies the mapping
 * by regular expression, and dispatches it. An attribute reference ("#n") or a substring
 * ("#SUBSTR(...)") is compared against the source attribute's format. An arithmetic expression is
 * split recursively, and anything else is validated as a literal value. All working state sits in
 * static fields, so the definition and target format must be set before any check that reads them.
 * Failures surface as GCSCPDException, and a localized-to-nonlocalized mapping first asks the user
 * through a Swing confirm dialog.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.util.log.Debug;

import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Holds no instance state: every field and method is static, so concurrent checks would overwrite
 * each other's current definition, attribute ids and formats.
 */
class MappingChecker {

    /**
     * Mapping-type codes compared in checkMappingConsistency; getMappingType falls back to this
     * one when no other pattern matches.
     */
    protected static final int MappingTypeValue = 0;

    protected static final int MappingTypeString = 1;

    protected static final int MappingTypeSubstring = 2;

    protected static final int MappingTypeAttribute = 3;

    protected static final int MappingTypeExpression = 4;

    /**
     * Quoted literal whose inner length bound %1 is replaced in checkValueString by the target
     * size minus 2, leaving room for the two quotes.
     */
    protected static final String RegExString = "'.{0,%1}'";

    /**
     * An attribute reference such as "#1001" or "#-3"; Pattern.matches requires the whole mapping
     * to fit.
     */
    protected static final String RegExAttribute = "\\#\\-?[0-9]+";

    /**
     * A substring call such as "#SUBSTR(1001,2,5)" or "#SUBSTR(1001,2,*)", where "*" means up to
     * the end of the source value.
     */
    protected static final String RegExSubstring = "#SUBSTR\\(-?[0-9]+,[0-9]+,([0-9]+|\\*)\\)";

    /**
     * Two non-quote runs around one operator, so any mapping containing a quote character is never
     * an expression. "#1+#2" matches, and so does "#-3", which is why attribute references are
     * tested first.
     */
    protected static final String RegExExpression = "([^']+)([+\\-*/])([^']+)";

    /**
     * %1 is replaced by the allowed digit count; checkValueInteger may prefix RegExOptionalSign.
     */
    protected static final String RegExInteger = "[0-9]{1,%1}";

    protected static final String RegExOptionalSign = "[+\\-]?";

    /**
     * %1 is the integer digit count and %2 the decimal count. The alternatives accept "123", ".5"
     * and "12." style values respectively.
     */
    protected static final String RegExReal = "([0-9]{1,%1}|[0-9]{0,%1}\\.[0-9]{1,%2}|[0-9]{1,%1}\\.[0-9]{0,%2})";

    /**
     * Created lazily once and then shared; each format lookup switches its view, so its current
     * view is whatever class was looked up last.
     */
    private static ICSApplicationObject m_icsApplicationObject = null;

    private static GCSConnectionPointDefinition m_GcsCpd = null;

    private static int m_sourceAttributeId = 0;

    private static int m_targetAttributeId = 0;

    private static String m_mapping = null;

    private static ICSFormat m_sourceFormat = null;

    private static boolean m_sourceLocalized = false;

    private static ICSFormat m_targetFormat = null;

    private static boolean m_targetLocalized = false;

    /*********************************************** Setters & Getters ****************************************************/

    public static void setGcsCpd(GCSConnectionPointDefinition cpd)
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.setGcsCpd( " + cpd + " )");
        m_GcsCpd = cpd;
    }

    public static GCSConnectionPointDefinition getGcsCpd()
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.getGcsCpd()");
        return m_GcsCpd;
    }

    public static void setSourceAttributeId(int internalAttributeId)
    {
        Debug.println("GCS", "MappingChecker.setSourceAttributeId( " + internalAttributeId + " )");
        m_sourceAttributeId = internalAttributeId;
    }

    public static int getSourceAttributeId()
    {
        Debug.println("GCS", "MappingChecker.getSourceAttributeId()");
        return m_sourceAttributeId;
    }

    public static void setTargetAttributeId(int internalAttributeId)
    {
        Debug.println("GCS", "MappingChecker.setTargetAttributeId( " + internalAttributeId + " )");
        m_targetAttributeId = internalAttributeId;
    }

    public static int getTargetAttributeId()
    {
        Debug.println("GCS", "MappingChecker.getTargetAttributeId()");
        return m_targetAttributeId;
    }

    public static void setMapping(String mapping)
    {
        Debug.println("GCS", "MappingChecker.setMapping( " + mapping + " )");
        m_mapping = mapping;
    }

    public static String getMapping()
    {
        Debug.println("GCS", "MappingChecker.getMapping()");
        return m_mapping;
    }

    public static void setSourceFormat(ICSFormat format)
    {
        Debug.println("GCS", "MappingChecker.setSourceFormat( " + format + " )");
        m_sourceFormat = format;
    }

    public static ICSFormat getSourceFormat()
    {
        Debug.println("GCS", "MappingChecker.getSourceFormat()");
        return m_sourceFormat;
    }

    public static void setSourceLocalized(boolean localized)
    {
        Debug.println("GCS", "MappingChecker.setSourceLocalized( " + localized + " )");
        m_sourceLocalized = localized;
    }

    public static boolean getSourceLocalized()
    {
        Debug.println("GCS", "MappingChecker.getSourceLocalized()");
        return m_sourceLocalized;
    }

    public static void setTargetFormat(ICSFormat format)
    {
        Debug.println("GCS", "MappingChecker.setTargetFormat( " + format + " )");
        m_targetFormat = format;
    }

    public static ICSFormat getTargetFormat()
    {
        Debug.println("GCS", "MappingChecker.getTargetFormat()");
        return m_targetFormat;
    }

    public static void setTargetLocalized(boolean localized)
    {
        Debug.println("GCS", "MappingChecker.setTargetLocalized( " + localized + " )");
        m_targetLocalized = localized;
    }

    public static boolean getTargetLocalized()
    {
        Debug.println("GCS", "MappingChecker.getTargetLocalized()");
        return m_targetLocalized;
    }

    /**
     * Asks the classification service for an application object on the first call only, and
     * returns the cached one afterwards.
     */
    public static ICSApplicationObject getIcsApplicationObject()
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.getIcsApplicationObject()");
        if (m_icsApplicationObject == null)
        {
            m_icsApplicationObject = GCSConnectionPointDefinition.getClassificationService()
                            .newICSApplicationObject("ICM");
        }
        return m_icsApplicationObject;
    }

    /**
     * Resolves the uid to a connection type, points the shared application object's view at it,
     * and reads the attribute's format from that view. Target lookups pass the CT uid, while
     * source lookups pass the class uid.
     */
    public static ICSFormat getIcsFormat(String klassUid, int internalAttributeId) throws Exception
    {
        Debug.println("GCS", "MappingChecker.getIcsFormat()");
        GCSConnectionType klass = GCSConnectionPointDefinition.getGCSService().askCT(klassUid);
        getIcsApplicationObject().setView(klass.getId());
        return getIcsApplicationObject().getView().getPropertyDescription(internalAttributeId).getFormat();
    }

    /**
     * Repeats the same uid lookup and view switch as getIcsFormat, but returns the localized flag
     * of the attribute's property description instead.
     */
    public static boolean getIcsLocalized(String klassUid, int internalAttributeId) throws Exception
    {
        Debug.println("GCS", "MappingChecker.getIcsLocalized()");
        GCSConnectionType klass = GCSConnectionPointDefinition.getGCSService().askCT(klassUid);
        getIcsApplicationObject().setView(klass.getId());
        return getIcsApplicationObject().getView().getPropertyDescription(internalAttributeId).isLocalized();
    }

    /*********************************************** Consistency Checks ***************************************************/

    public static void checkConsistency(GCSConnectionPointDefinition cpd) throws Exception
    {
        // The definition is stored before validation because every later check reads it through
        // getGcsCpd.
        Debug.println("GCS", "MappingChecker.checkConsistency()");

        setGcsCpd(cpd);
        // Without a connection type uid, no target attribute format can be looked up, so the
        // definition is rejected before any mapping is examined.
        if (getGcsCpd().getCTUid() == null)
        {
            throw new GCSCPDException("GCSCPDExceptionConnectionTypeUid", getGcsCpd());
        }

        checkMappingsConsistency();

    } // checkConsistency()

    // if there is no association between the attributes & mappings, it can not
    // be checked!
    public static void checkMappingsConsistency()
                    throws Exception
    {
        Debug.println("GCS", "GCSConnectionPointDefinition.checkMappingsConsistency()");

        // establish recurring variables
        int[] attributes = getGcsCpd().getAttributeIds();
        // Attribute ids and mappings are parallel arrays. Mismatched counts are rejected in either
        // direction, while two empty arrays pass without any mapping being checked.
        String[] mappings = getGcsCpd().getAttributeMappings();

        // check number of associations between attributes & mappings
        if (attributes.length > mappings.length)
        {
            throw new GCSCPDException("GCSCPDExceptionLessMappingsThanMappedAttributes",
                            getGcsCpd());
        }
        else if (attributes.length < mappings.length)
        {
            throw new GCSCPDException("GCSCPDExceptionMoreMappingsThanMappedAttributes",
                            getGcsCpd());
        }

        // loop over attributes & mappings to detect errors
        for (int ii = 0; ii < attributes.length; ii++)
        {
            // Checks run in array order and stop at the first mapping that throws.
            checkMappingConsistency(attributes[ii], mappings[ii]);
        }

    } // checkMappingsConsistency()

    /**
     * Validates one mapping against one target attribute, leaving that attribute's id, format and
     * localized flag in the static fields for the check methods it dispatches to.
     */
    public static void checkMappingConsistency(int targetAttributeId, String mapping)
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkMappingConsistency( " + targetAttributeId + ", " + mapping + " )");

        setTargetAttributeId(targetAttributeId);
        setMapping(mapping);

        // The exception is built once, tagged with the target attribute, and thrown for both the
        // null and the empty mapping.
        GCSCPDException exception = new GCSCPDException("GCSCPDExceptionAttributeMapping", getGcsCpd(),
                        getTargetAttributeId());

        if (getMapping() == null)
        {
            throw exception;
        }
        else if (getMapping().length() == 0)
        {
            throw exception;
        }

        // The target format and localized flag must be set before dispatching, because the value,
        // format and substring checks all compare against them.
        setTargetFormat(getIcsFormat(getGcsCpd().getCTUid(), getTargetAttributeId()));
        setTargetLocalized(getIcsLocalized(getGcsCpd().getCTUid(), getTargetAttributeId()));

        // getMappingType never returns MappingTypeString, so every mapping reaches exactly one of
        // these four cases.
        switch (getMappingType(getMapping()))
        {
            case (MappingTypeValue):
                checkValue(getMapping());
                break;
            case (MappingTypeAttribute):
                checkFormat(getMapping());
                break;
            case (MappingTypeSubstring):
                checkFormatSubstring(getMapping());
                break;
            case (MappingTypeExpression):
                checkExpression(getMapping());
                break;
        }

    } // checkMappingConsistency()

    /**
     * Classifies by whole-string regex match, in a fixed order. Attribute and substring are tested
     * before expression because both can also match the expression pattern: "#-3" splits at '-',
     * and "#SUBSTR(1,2,*)" splits at '*'. Whatever matches none of the three patterns is treated
     * as a literal value.
     */
    public static int getMappingType(String mapping)
    {
        Debug.println("GCS", "MappingChecker.getMappingType( " + mapping + " )");

        if (Pattern.matches(RegExAttribute, mapping))
        {
            return MappingTypeAttribute;
        }
        else if (Pattern.matches(RegExSubstring, mapping))
        {
            return MappingTypeSubstring;
        }
        else if (Pattern.matches(RegExExpression, mapping))
        {
            // Only reached when no attribute or substring pattern matched, so an expression here
            // is known not to be a plain reference or substring call.
            return MappingTypeExpression;
        }

        return MappingTypeValue;

    } // getMappingType()

    /**
     * Recursive entry for expressions and their operands. A literal or attribute operand is
     * checked directly and ends the recursion. Anything else is split at its first usable
     * operator, trying '+', '-', '*', '/' in that order. For "#1+#2*3", the split at '+' checks
     * "#1", then recurses on "#2*3", which splits at '*' into "#2" and the literal "3".
     */
    public static void checkExpression(String mapping)
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkExpression( " + mapping + " )");

        String expression = mapping;
        boolean accepted = false;

        switch (getMappingType(expression))
        {
            case (MappingTypeValue):
                checkValue(expression);
                return;
            case (MappingTypeAttribute):
                checkFormat(expression);
                return;
        }

        // Short-circuit OR stops at the first operator that splits the expression. Each operand
        // has already been checked by the recursive call, or an exception has been thrown.
        accepted = accepted || checkExpression('+', expression);

        accepted = accepted || checkExpression('-', expression);

        accepted = accepted || checkExpression('*', expression);

        accepted = accepted || checkExpression('/', expression);

        // No operator found past the first character, for example in "-5" read as an expression
        // operand, so the expression is rejected.
        if (!accepted)
        {
            throw new GCSCPDException("GCSCPDExceptionMappingExpressionNotRecognized", getGcsCpd(),
                            getTargetAttributeId(), expression);
        }

    } // checkExpression()

    /**
     * Returns false when the operator does not occur after the first character, leaving the caller
     * to try the next operator. Otherwise it checks both sides recursively and returns true.
     */
    public static boolean checkExpression(char operator, String expression) throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkExpression( " + operator + ", " + expression + " )");

        boolean result = false;
        int position = expression.indexOf(operator);

        // For "#-3-#4" the first '-' at index 1 follows '#' and is skipped. The search resumes at
        // index 2 and finds the '-' at index 3, so the split is "#-3" and "#4".
        if (operator == '-')
        {
            // skip minus signs that belong to attribute references such as "#-3"
            for (; 0 < position && position < expression.length(); position++)
            {
                position = expression.indexOf(operator, position);
                if (position < 0 || expression.charAt(position - 1) != '#')
                {
                    break;
                }
            }
        }

        // A position of 0 means a leading operator, and -1 means none; neither counts as a split.
        if (position > 0)
        {
            String lhs = expression.substring(0, position).trim();
            checkExpression(lhs);

            // Steps past the operator. An operator as the last character leaves no right-hand
            // side, so the mapping is reported as incomplete rather than silently accepted.
            position++;
            if (position >= expression.length())
            {
                throw new GCSCPDException("GCSCPDExceptionMappingExpressionIncomplete", getGcsCpd(),
                                getTargetAttributeId(), expression);
            }
            String rhs = expression.substring(position).trim();
            checkExpression(rhs);

            result = true;
        }

        return result;

    } // checkExpression()

    /**
     * The mapping already matched RegExSubstring, so exactly one '(' and ')' and two commas are
     * present and the three parts parse as integers. The exception is "*" for the end index. The
     * source attribute comes from the definition's class uid.
     */
    private static void checkFormatSubstring(String mapping)
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkFormatSubstring( " + mapping + " )");

        int beg = mapping.indexOf('(');
        int end = mapping.indexOf(')');
        int com1 = mapping.indexOf(',');
        int com2 = mapping.indexOf(',', com1 + 1);

        String attr = mapping.substring(beg + 1, com1);
        String post = mapping.substring(com1 + 1, com2);
        String pool = mapping.substring(com2 + 1, end);

        int source = Integer.parseInt(attr);
        setSourceAttributeId(source);

        // A NullPointerException during lookup, for example when the class has no such attribute,
        // is reported as an invalid source attribute.
        try
        {
            setSourceLocalized(getIcsLocalized(getGcsCpd().getClassUid(), source));
            setSourceFormat(getIcsFormat(getGcsCpd().getClassUid(), source));
        }
        catch (NullPointerException nullPointer)
        {
            throw new GCSCPDException("GCSCPDExceptionMappingSourceAttributeInvalid", getSourceAttributeId(),
                            getGcsCpd(), getMapping(), getTargetAttributeId());
        }

        GCSCPDException exception = new GCSCPDException("GCSCPDExceptionMappingFormatMismatch",
                        getGcsCpd(), getTargetAttributeId(), getSourceFormat(), getTargetFormat());

        if (getSourceLocalized() && !getTargetLocalized())
        {
            // Only an explicit No rejects the mapping; Yes, or closing the dialog, lets validation
            // continue.
            int warn = JOptionPane
                            .showConfirmDialog(
                                            null,
                                            "You are attempting to map a localized attribute to a nonlocalized attribute.\n"
                                                            + "This can prevent some translated attribute values from being mapped.\n"
                                                            + "Do you want to proceed?\n" + "Attribute: " + source,
                                            "Mapping", JOptionPane.YES_NO_OPTION,
                                            JOptionPane.WARNING_MESSAGE);

            if (warn == JOptionPane.NO_OPTION)
            {
                throw exception;
            }
        }

        GCSCPDException exception1 = new GCSCPDException(
                        "GCSCPDExceptionMappingFormatSubstringOfNonString", getGcsCpd(),
                        getTargetAttributeId(), getSourceFormat());

        // only string attributes can be split
        if (getSourceFormat().getType() != 0)
        {
            throw exception1;
        }

        // Both indexes are 1-based and inclusive within the source string size. With size 10,
        // "#SUBSTR(5,3,*)" gives from 3 and to 10 and passes, while "#SUBSTR(5,8,4)" fails because
        // to is less than from.
        int from = Integer.parseInt(post);
        int size = getSourceFormat().getSize();

        GCSCPDException exception2 = new GCSCPDException(
                        "GCSCPDExceptionMappingFormatSubstringIndexOneOutOfBounds", getGcsCpd(),
                        getTargetAttributeId(), getSourceFormat());

        if (from < 1 || size < from)
        {
            throw exception2;
        }

        // "*" selects the last character, so the end index defaults to the full source size.
        int to = size; // char to end of string
        if (!pool.equals("*"))
        {
            to = Integer.parseInt(pool);
        }

        GCSCPDException exception3 = new GCSCPDException(
                        "GCSCPDExceptionMappingFormatSubstringIndexTwoOutOfBounds", getGcsCpd(),
                        getTargetAttributeId(), getSourceFormat());

        if ((to < 1) || (size < to))
        {
            throw exception3;
        }

        GCSCPDException exception4 = new GCSCPDException(
                        "GCSCPDExceptionMappingFormatSubstringIndexOneGreaterIndexTwo",
                        getMapping(), getTargetAttributeId(), getGcsCpd());

        if (to < from)
        {
            throw exception4;
        }

    } // checkFormatSubstring()

    /**
     * Compares how many digits an integer source can hold with what the target can hold, using the
     * static source and target formats. A positive flag A is treated as signed and costs one
     * position of the size. For example, a signed source of size 6 holds 5 digits, which fails
     * against a real target whose flag C is 4.
     */
    public static void checkFormatInteger()
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkFormatInteger()");

        int sourceValues = getSourceFormat().getSize();
        if (getSourceFormat().getFlagA() > 0)
        {
            sourceValues--;
        }

        int targetValues = (0);
        // Any other target type leaves the capacity at 0, so every source with at least one digit
        // fails the digit check below.
        if (getTargetFormat().getType() == 1) // integer
        {
            targetValues = getTargetFormat().getSize();
            if (getTargetFormat().getFlagA() > 0)
            {
                targetValues--;
            }
        }
        else if (getTargetFormat().getType() == 2) // real
        {
            // For a real target, flag C is its integer-digit count, the same value checkValueReal
            // uses as %1.
            targetValues = getTargetFormat().getFlagC();
        }
        else if (getTargetFormat().getType() == 0) // string
        {
            // A string target must also fit the minus sign of a signed source, so a signed source
            // reduces the target's capacity by one.
            targetValues = getTargetFormat().getSize();
            if (getSourceFormat().getFlagA() > 0)
            {
                targetValues--;
            }
        }

        // A signed source may only go to an unsigned target when that target is a string, because
        // the sign then fits as a character.
        if ((getSourceFormat().getFlagA() > 0) && (getTargetFormat().getFlagA() == 0))
        {
            if (getTargetFormat().getType() != 0)
            {
                throw new GCSCPDException("GCSCPDExceptionMappingFormatSignedToUnsigned",
                                getGcsCpd(), getTargetAttributeId(), getSourceFormat(),
                                getTargetFormat());
            }
        }

        if (sourceValues > targetValues)
        {
            throw new GCSCPDException("GCSCPDExceptionMappingFormatLosesDigits", getGcsCpd(),
                            getTargetAttributeId(), getSourceFormat(), getTargetFormat());
        }

    } // checkFormatInteger()

    /**
     * Like checkFormatInteger, but for a real source, whose flag C counts integer digits and flag
     * B counts decimals. Both the integer part and the precision must fit the target.
     */
    public static void checkFormatReal()
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkFormatReal()");

        // A real source's digit count is its flag C alone; unlike checkFormatInteger, the sign is
        // not subtracted here.
        int sourceValues = getSourceFormat().getFlagC();

        int targetValues = (0);
        if (getTargetFormat().getType() == 1) // integer
        {
            targetValues = getTargetFormat().getSize();

            if (getTargetFormat().getFlagA() > 0)
            {
                targetValues--;
            }
        }
        else if (getTargetFormat().getType() == 2) // real
        {
            targetValues = getTargetFormat().getFlagC();
        }
        else if (getTargetFormat().getType() == 0) // string
        {
            targetValues = getTargetFormat().getSize();
        }

        int sourcePrecis = getSourceFormat().getFlagB();

        int targetPrecis = (0);
        if (getTargetFormat().getType() == 1) // integer
        {
            // An integer target keeps no decimals, so any real source with a positive flag B fails
            // the precision check.
            targetPrecis = 0;
        }
        else if (getTargetFormat().getType() == 2) // real
        {
            targetPrecis = getTargetFormat().getFlagB();
        }
        else if (getTargetFormat().getType() == 0) // string
        {
            // A string target keeps the source's decimals, but its size must also hold them plus
            // the decimal point and any sign. For example, a signed source with flag C 5 and flag
            // B 2 mapped to a string of size 10 leaves 10 - 3 - 1 = 6 integer positions, which is
            // enough.
            targetPrecis = sourcePrecis;
            targetValues -= (targetPrecis + 1);
            if (getSourceFormat().getFlagA() > 0)
            {
                targetValues--;
            }
        }

        // Same sign rule as for integer sources: only a string target may take a signed value when
        // the target is unsigned.
        if ((getSourceFormat().getFlagA() > 0) && (getTargetFormat().getFlagA() == 0))
        {
            if (getTargetFormat().getType() != 0)
            {
                throw new GCSCPDException("GCSCPDExceptionMappingFormatSignedToUnsigned",
                                getGcsCpd(), getTargetAttributeId(), getSourceFormat(),
                                getTargetFormat());
            }
        }

        if (sourceValues > targetValues)
        {
            throw new GCSCPDException("GCSCPDExceptionMappingFormatLosesDigits", getGcsCpd(),
                            getTargetAttributeId(), getSourceFormat(), getTargetFormat());
        }

        // Runs only after the digit check passes, so a source that is too wide is reported as
        // losing digits even if it also loses precision.
        if (sourcePrecis > targetPrecis)
        {
            throw new GCSCPDException("GCSCPDExceptionMappingFormatLosesPrecision", getGcsCpd(),
                            getTargetAttributeId(), getSourceFormat(), getTargetFormat());
        }

    } // checkFormatReal()

    /**
     * A string source may only go to a string or key LOV target, and must not be longer than the
     * target.
     */
    public static void checkFormatString()
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkFormatString()");

        // target must be a string (0) or a key LOV (-1)
        if (getTargetFormat().getType() == 0
                        || getTargetFormat().getType() == -1)
        {
            int sourceValues = getSourceFormat().getSize();
            int targetValues = getTargetFormat().getSize();

            // A size of 99 is treated as a 255-character string, for both the source and a string
            // target.
            if (sourceValues == 99)
            {
                sourceValues = 255;
            }

            if (targetValues == 99
                            && getTargetFormat().getType() == 0)
            {
                targetValues = 255;
            }

            // A key LOV target always takes at most 31 characters, whatever its declared size, so
            // for example a 40-character source is rejected.
            if (getTargetFormat().getType() == -1)
            {
                targetValues = 31;
            }

            if (sourceValues > targetValues)
            {
                throw new GCSCPDException("GCSCPDExceptionMappingFormatStringTooLong",
                                getGcsCpd(), getTargetAttributeId(), getSourceFormat(),
                                getTargetFormat());
            }
        }
        else
        {
            throw new GCSCPDException("GCSCPDExceptionMappingFormatStringToNonString",
                            getGcsCpd(), getTargetAttributeId(), getSourceFormat(),
                            getTargetFormat());
        }

    } // checkFormatString()

    /**
     * Only the target type is checked for a key LOV source; no sizes are compared.
     */
    public static void checkFormatKeyLOV()
                    throws Exception
    {
        Debug.println("GCS", "checkFormatKeyLOV()");

        ICSFormat targetFormat = getTargetFormat();

        // target must be a key LOV (-1) or a string (0)
        if (targetFormat.getType() != -1
                        && targetFormat.getType() != 0)
        {
            throw new GCSCPDException("GCSCPDExceptionMappingKeyLOV", getGcsCpd(), getTargetAttributeId());
        }
    }

    /**
     * Checks an attribute-reference mapping "#n" against the current target format. It takes the
     * same localized prompt as checkFormatSubstring, then compares formats.
     */
    public static void checkFormat(String mapping)
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkFormat( " + mapping + " )");

        // Drops the leading '#'; parseInt also accepts the negative ids allowed by RegExAttribute.
        int source = Integer.parseInt(mapping.substring(1));
        setSourceFormat(getIcsFormat(getGcsCpd().getClassUid(), source));
        setSourceLocalized(getIcsLocalized(getGcsCpd().getClassUid(), source));

        GCSCPDException exception = new GCSCPDException("GCSCPDExceptionMappingFormatMismatch",
                        getGcsCpd(), getTargetAttributeId(), getSourceFormat(), getTargetFormat());

        // The prompt comes before any format comparison, so a user who confirms can still have the
        // mapping rejected afterwards.
        if (getSourceLocalized() && !getTargetLocalized())
        {
            int warn = JOptionPane
                            .showConfirmDialog(
                                            null,
                                            "You are attempting to map a localized attribute to a nonlocalized attribute.\n"
                                                            + "This can prevent some translated attribute values from being mapped.\n"
                                                            + "Do you want to proceed?\n" + "Attribute: " + source,
                                            "Mapping", JOptionPane.YES_NO_OPTION,
                                            JOptionPane.WARNING_MESSAGE);

            if (warn == JOptionPane.NO_OPTION)
            {
                throw exception;
            }
        }

        // When getFormat yields the same value for both sides (compared with ==), no type-specific
        // check is needed.
        if (getSourceFormat().getFormat() == getTargetFormat().getFormat())
        {
            return;
        }

        // Dispatches on the source type. Each branch reads the static source and target formats
        // that were just set.
        switch (getSourceFormat().getType())
        {
            case 1: // integer
                checkFormatInteger();
                break;
            case 2: // real
                checkFormatReal();
                break;
            case 0: // string
                checkFormatString();
                break;

            // Types 3 and 4 can only be mapped when their format equals the target's, which was
            // handled by the early return above.
            case 3:
            case 4:
                throw exception;

            case -1: // key LOV
                checkFormatKeyLOV();
                break;

            // Any other source type code is rejected as an unsupported format.
            default:
                throw new GCSCPDException("GCSCPDExceptionMappingFormat", getGcsCpd(),
                                getTargetAttributeId(), getSourceFormat());
        }

    } // checkFormat()

    /**
     * Validates a literal mapping against the target format. It first applies the value through
     * the format itself, then checks it against a type-specific pattern. Key LOV and other target
     * types only go through the apply step.
     */
    public static void checkValue(String value)
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkValue( " + value + " )");

        try
        {
            // Any exception thrown by the format's own apply is replaced by a mapping-value
            // exception that names the value and the target format.
            getTargetFormat().apply(value);
        }
        catch (Exception exception)
        {
            throw new GCSCPDException("GCSCPDExceptionMappingValue", getGcsCpd(),
                            getTargetAttributeId(), value, getTargetFormat());
        }

        switch (getTargetFormat().getType())
        {
            case 1: // integer
                checkValueInteger(value);
                break;
            case 2: // real
                checkValueReal(value);
                break;
            case 0: // string
                checkValueString(value);
                break;
        }

    } // checkValue()

    public static void checkValueInteger(String value)
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkValueInteger( " + value + " )");

        try
        {
            // Rejects non-numeric text and anything outside the int range before the length check
            // runs.
            Integer.parseInt(value);
        }
        catch (Exception exception)
        {
            throw new GCSCPDException("GCSCPDExceptionValueNotInteger", getGcsCpd(),
                            getTargetAttributeId(), value);
        }

        // The size counts digit positions; for a signed target one position goes to an optional
        // sign. With size 5 and signed, the pattern becomes "[+\-]?[0-9]{1,4}", which accepts
        // "-1234" but rejects "12345".
        int digits = getTargetFormat().getSize();
        String regex = RegExInteger;

        if (getTargetFormat().getFlagA() > 0)
        {
            regex = RegExOptionalSign + regex;
            digits--;
        }

        // '%' has no special meaning in a regex, so replaceAll substitutes the literal
        // placeholder.
        regex = regex.replaceAll("%1", Integer.toString(digits));

        if (!Pattern.matches(regex, value))
        {
            throw new GCSCPDException("GCSCPDExceptionValueInteger", getGcsCpd(),
                            getTargetAttributeId(), value);
        }

    } // checkValueInteger()

    public static void checkValueReal(String value)
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkValueReal( " + value + " )");

        try
        {
            // parseDouble would also accept forms such as "1e3"; the pattern below still rejects
            // those.
            Double.parseDouble(value);
        }
        catch (Exception exception)
        {
            throw new GCSCPDException("GCSCPDExceptionValueNotReal", getGcsCpd(),
                            getTargetAttributeId(), value);
        }

        // With flag C 3 and flag B 2, the pattern accepts "123.45", ".5" and "12.", but rejects
        // "1234" and "1.234". An unsigned target also rejects "-1", because the sign is only
        // allowed when flag A is positive.
        int digits = getTargetFormat().getFlagC();
        int decimal = getTargetFormat().getFlagB();
        String regex = RegExReal;

        if (getTargetFormat().getFlagA() > 0)
        {
            regex = RegExOptionalSign + regex;
        }

        regex = regex.replaceAll("%1", Integer.toString(digits));
        regex = regex.replaceAll("%2", Integer.toString(decimal));

        if (!Pattern.matches(regex, value))
        {
            throw new GCSCPDException("GCSCPDExceptionValueReal", getGcsCpd(),
                            getTargetAttributeId(), value);
        }

    } // checkValueReal()

    public static void checkValueString(String value)
                    throws Exception
    {
        Debug.println("GCS", "MappingChecker.checkValueString( " + value + " )");

        // String literals must be wrapped in single quotes. With size 10 the pattern is
        // "'.{0,8}'", so the whole literal, quotes included, is at most 10 characters. Since '.'
        // excludes line terminators, multi-line text fails.
        String regex = RegExString;
        int size = getTargetFormat().getSize();
        if (size == 99)
        {
            size = 255;
        }

        // Size 99 has already become 255 here, allowing 253 characters between the quotes.
        regex = regex.replaceAll("%1", Integer.toString(size - 2));

        if (!Pattern.matches(regex, value))
        {
            throw new GCSCPDException("GCSCPDExceptionValueString", getGcsCpd(),
                            getTargetAttributeId(), value);
        }

        // Size 99 targets are reported with the 255 limit, and others with their declared size,
        // measured on the quoted literal.
        if ((value.length() > 255) && (getTargetFormat().getSize() == 99))
        {
            throw new GCSCPDException("GCSCPDExceptionValueStringTooLong", getGcsCpd(),
                            getTargetAttributeId(), value, 255);
        }
        else if (value.length() > size)
        {
            throw new GCSCPDException("GCSCPDExceptionValueStringTooLong", getGcsCpd(),
                            getTargetAttributeId(), value, getTargetFormat().getSize());
        }

    } // checkValueString()

} // MappingChecker
