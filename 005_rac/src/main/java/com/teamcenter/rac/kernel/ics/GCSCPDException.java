package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.lang.reflect.Method;
import java.util.regex.Matcher;

/**
 * GCSCPDException
 *
 * Exception raised for an invalid connection point definition. The
 * exception type selects the message method that builds the message
 * from the stored values.
 */
public class GCSCPDException extends Exception
{
    //Instance Variables
    private GCSConnectionPointDefinition gcsCpd = null;
    /**
     * The type string drives two lookups. getMessage() calls the public method named "getMessage"
     * plus this value, and each message method reads the registry key of this value plus ".MSG".
     * For "GCSCPDExceptionAttributeMapping" that is getMessageGCSCPDExceptionAttributeMapping()
     * and the key "GCSCPDExceptionAttributeMapping.MSG". A value with no matching method gives a
     * null message.
     */
    private String exceptionType = null;
    /**
     * Stays 0 unless the constructor taking the source id second is used. Only the
     * MappingSourceAttributeInvalid message reads it.
     */
    private int sourceAttributeId = 0;
    /**
     * An unset id stays 0 and prints as "0" in a message instead of failing.
     */
    private int targetAttributeId = 0;
    /**
     * Messages that substitute the mapping need it non-null. Otherwise replaceAll throws and
     * getMessage() returns null.
     */
    private String mapping = null;
    /**
     * The format messages call getDisplayString() on this. If it is null, those messages come back
     * null.
     */
    private ICSFormat sourceFormat = null;
    private ICSFormat targetFormat = null;
    /**
     * Read only by the ValueStringTooLong message, as %2.
     */
    private int targetStringLength = 0;

    /**
     * Registry cache, created on the first getPropertyMessage call and reused after that.
     */
    private Registry r = null;

    //Constructors
    public GCSCPDException(String exceptionTypeParm,
                           GCSConnectionPointDefinition gcsCpdParm)
    {
        // No constructor passes a message to Exception, so the text exists only through the
        // getMessage() override. Each constructor sets just the fields its message method reads.
        // The rest keep 0 or null.
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " +
                            exceptionTypeParm + ", " +
                            gcsCpdParm + " )" );
        setExceptionType( exceptionTypeParm );
        setGcsCpd( gcsCpdParm );
    }

    /**
     * Fits message types that read only gcsCpd and the target id, such as AttributeMapping.
     * Mapping and formats stay null.
     */
    public GCSCPDException(String exceptionTypeParm,
                           GCSConnectionPointDefinition gcsCpdParm,
                           int targetAttributeIdParm)
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " +
                            exceptionTypeParm + ", " +
                            gcsCpdParm + ", " +
                            targetAttributeIdParm + " )" );
        setExceptionType( exceptionTypeParm );
        setGcsCpd( gcsCpdParm );
        setTargetAttributeId( targetAttributeIdParm );
    }

    /**
     * Adds the mapping, which the Value and MappingExpression messages substitute. Formats stay
     * null, so a format message built from this instance returns null.
     */
    public GCSCPDException(String exceptionTypeParm,
                           GCSConnectionPointDefinition gcsCpdParm,
                           int targetAttributeIdParm,
                           String mappingParm)
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " +
                            exceptionTypeParm + ", " +
                            gcsCpdParm + ", " +
                            targetAttributeIdParm + ", " +
                            mappingParm + " )" );
        setExceptionType( exceptionTypeParm );
        setGcsCpd( gcsCpdParm );
        setTargetAttributeId( targetAttributeIdParm );
        setMapping( mappingParm );
    }

    /**
     * This is the only constructor that sets targetStringLength. Given the same values, (type,
     * cpd, a, m, b) lands here and stores a as the target id and b as the string length. (type, a,
     * cpd, m, b) picks the constructor further down, which stores a as the source id and b as the
     * target id.
     */
    public GCSCPDException(String exceptionTypeParm,
                           GCSConnectionPointDefinition gcsCpdParm,
                           int targetAttributeIdParm,
                           String mappingParm,
                           int targetStringLengthParm)
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " +
                            exceptionTypeParm + ", " +
                            gcsCpdParm + ", " +
                            targetAttributeIdParm + ", " +
                            mappingParm + ", " +
                            targetStringLengthParm + " )" );
        setExceptionType( exceptionTypeParm );
        setGcsCpd( gcsCpdParm );
        setTargetAttributeId( targetAttributeIdParm );
        setMapping( mappingParm );
        setTargetStringLength( targetStringLengthParm );
    }

    /**
     * Carries the target format that MappingValue puts in %1. sourceFormat stays null.
     */
    public GCSCPDException(String exceptionTypeParm,
                           GCSConnectionPointDefinition gcsCpdParm,
                           int targetAttributeIdParm,
                           String mappingParm,
                           ICSFormat targetFormatParm)
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " +
                            exceptionTypeParm + ", " +
                            gcsCpdParm + ", " +
                            targetAttributeIdParm + ", " +
                            mappingParm + ", " +
                            targetFormatParm + " )" );
        setExceptionType( exceptionTypeParm );
        setGcsCpd( gcsCpdParm );
        setTargetAttributeId( targetAttributeIdParm );
        setMapping( mappingParm );
        setTargetFormat( targetFormatParm );
    }

    /**
     * Sets both formats, which the two-format messages (Mismatch, SignedToUnsigned, LosesDigits,
     * LosesPrecision, StringToNonString, StringTooLong) all read.
     */
    public GCSCPDException(String exceptionTypeParm,
                           GCSConnectionPointDefinition gcsCpdParm,
                           int targetAttributeIdParm,
                           ICSFormat sourceFormatParm,
                           ICSFormat targetFormatParm)
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " +
                            exceptionTypeParm + ", " +
                            gcsCpdParm + ", " +
                            targetAttributeIdParm + ", " +
                            sourceFormatParm + ", " +
                            targetFormatParm + " )" );
        setExceptionType( exceptionTypeParm );
        setGcsCpd( gcsCpdParm );
        setTargetAttributeId( targetAttributeIdParm );
        setSourceFormat( sourceFormatParm );
        setTargetFormat( targetFormatParm );
    }

    /**
     * Only the source format is set. MappingFormat reads just that one, but messages that need
     * targetFormat return null from such an instance.
     */
    public GCSCPDException(String exceptionTypeParm,
                           GCSConnectionPointDefinition gcsCpdParm,
                           int targetAttributeIdParm,
                           ICSFormat sourceFormatParm)
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " +
                            exceptionTypeParm + ", " +
                            gcsCpdParm + ", " +
                            targetAttributeIdParm + ", " +
                            sourceFormatParm + " )" );
        setExceptionType( exceptionTypeParm );
        setGcsCpd( gcsCpdParm );
        setTargetAttributeId( targetAttributeIdParm );
        setSourceFormat( sourceFormatParm );
    }

    /**
     * This is the only constructor that sets sourceAttributeId, which
     * MappingSourceAttributeInvalid reads as %1.
     */
    public GCSCPDException(String exceptionTypeParm,
                           int sourceAttributeIdParm,
                           GCSConnectionPointDefinition gcsCpdParm,
                           String mappingParm,
                           int targetAttributeIdParm)
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " +
                            exceptionTypeParm + ", " +
                            sourceAttributeIdParm + ", " +
                            gcsCpdParm + ", " +
                            mappingParm + ", " +
                            targetAttributeIdParm + " )" );
        setExceptionType( exceptionTypeParm );
        setSourceAttributeId( sourceAttributeIdParm );
        setGcsCpd( gcsCpdParm );
        setMapping( mappingParm );
        setTargetAttributeId( targetAttributeIdParm );
    }

    /**
     * Sets the same fields as the four-argument constructor with the definition second. Only the
     * parameter order differs.
     */
    public GCSCPDException(String exceptionTypeParm,
                           String mappingParm,
                           int targetAttributeIdParm,
                           GCSConnectionPointDefinition gcsCpdParm)
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " +
                            exceptionTypeParm + ", " +
                            mappingParm + ", " +
                            targetAttributeIdParm + ", " +
                            gcsCpdParm + " )" );
        setExceptionType( exceptionTypeParm );
        setMapping( mappingParm );
        setTargetAttributeId( targetAttributeIdParm );
        setGcsCpd( gcsCpdParm );
    }

    /**
     * setGcsCpd()
     *
     * This method sets the value of gcsCpd.
     * @param gcsCpdParm connection point definition
     */
    public void setGcsCpd(GCSConnectionPointDefinition gcsCpdParm)
    {
        Debug.println( "GCS", "GCSCPDException.setGcsCpd( " + gcsCpdParm +
                            " )" );
        gcsCpd = gcsCpdParm;
    }

    /**
     * getGcsCpd()
     *
     * This method gets the value of gcsCpd.
     * @return GCSConnectionPointDefinition gcsCpd
     */
    public GCSConnectionPointDefinition getGcsCpd()
    {
        // Every message method except MappingKeyLOV dereferences this result. A null definition
        // turns those messages into null.
        Debug.println( "GCS", "GCSCPDException.getGcsCpd()" );
        return( gcsCpd );
    }

    /**
     * Nothing is cached, so changing the type after construction switches both the message method
     * and the registry key on the next getMessage() call.
     */
    public void setExceptionType(String exceptionTypeParm)
    {
        Debug.println( "GCS", "GCSCPDException.setExceptionType( " +
                            exceptionTypeParm + " )" );
        exceptionType = exceptionTypeParm;
    }

    public String getExceptionType()
    {
        Debug.println( "GCS", "GCSCPDException.getExceptionType()" );
        return( exceptionType );
    }

    public void setSourceAttributeId(int sourceAttributeIdParm)
    {
        Debug.println( "GCS",
                            "GCSCPDException.setSourceAttributeId( " +
                            sourceAttributeIdParm + " )" );
        sourceAttributeId = sourceAttributeIdParm;
    }

    public int getSourceAttributeId()
    {
        Debug.println( "GCS", "GCSCPDException.getSourceAttributeId()" );
        return( sourceAttributeId );
    }

    public void setTargetAttributeId(int targetAttributeIdParm)
    {
        Debug.println( "GCS",
                            "GCSCPDException.setTargetAttributeId( " +
                            targetAttributeIdParm + " )" );
        targetAttributeId = targetAttributeIdParm;
    }

    public int getTargetAttributeId()
    {
        Debug.println( "GCS", "GCSCPDException.getTargetAttributeId()" );
        return( targetAttributeId );
    }

    public void setMapping(String mappingParm)
    {
        Debug.println( "GCS",
                            "GCSCPDException.setMapping( " + mappingParm +
                            " )" );
        mapping = mappingParm;
    }

    public String getMapping()
    {
        Debug.println( "GCS", "GCSCPDException.getMapping()" );
        return( mapping );
    }

    public void setSourceFormat(ICSFormat sourceFormatParm)
    {
        Debug.println( "GCS",
                            "GCSCPDException.setSourceFormat( " +
                            sourceFormatParm + " )" );
        sourceFormat = sourceFormatParm;
    }

    public ICSFormat getSourceFormat()
    {
        Debug.println( "GCS", "GCSCPDException.getSourceFormat()" );
        return( sourceFormat );
    }

    public void setTargetFormat(ICSFormat targetFormatParm)
    {
        Debug.println( "GCS",
                            "GCSCPDException.setTargetFormat( " +
                            targetFormatParm + " )" );
        targetFormat = targetFormatParm;
    }

    public ICSFormat getTargetFormat()
    {
        Debug.println( "GCS", "GCSCPDException.getTargetFormat()" );
        return( targetFormat );
    }

    public void setTargetStringLength(int targetStringLengthParm)
    {
        Debug.println( "GCS", "GCSCPDException.setTargetStringLength( " +
                            targetStringLengthParm + " )" );
        targetStringLength = targetStringLengthParm;
    }

    public int getTargetStringLength()
    {
        Debug.println( "GCS", "GCSCPDException.getTargetStringLength()" );
        return( targetStringLength );
    }

    /**
     * getMessage()
     *
     * This method passes the exception type as the suffix to
     * find the correct message formatting method and then calls
     * getMessage(String methodPostfixParm)as a submethod to
     * get the correct message.
     * @return String message - exception message
     */
    @Override
    public String getMessage()
    {
        // Throwable's getLocalizedMessage() and toString() reach this override too, so every print
        // rebuilds the text through reflection and the registry. A null type looks for
        // "getMessagenull" and yields null.
        Debug.println( "GCS", "GCSCPDException.getMessage()" );
        return( getMessage( getExceptionType() ) );
    }

        /**
         * getMessage()
         *
         * This is a submethod used by the getMessage() method
         * which prefixes the string passed in with "getMessage"
         * and invokes the message/formatting method of that name.
         * @param methodPostfixParm - method postfix name
         * @return String message - correctly generated message, or
         * null if no such method exists or it fails
         */
        public String getMessage(String methodPostfixParm)
        {
            // The suffix picks only the method. Each message method still loads its template by
            // getExceptionType(). A suffix that differs from the stored type therefore fills that
            // method's placeholders into the stored type's text.
            Debug.println( "GCS", "GCSCPDException.getMessage( " +
                                methodPostfixParm + " )" );

            //Define variables
            String methodNameLocal = null;
            Class classLocal = null;
            Method methodLocal = null;
            Object objects[] = {};
            Object result = null;
            String resultMsg = null;

            try
            {
                //Assign method value
                methodNameLocal = "getMessage" + methodPostfixParm;

                //Execute method to get message string
                classLocal = getClass();
                // getMethod finds public methods only, and through getClass() it also sees those
                // of a subclass. The null argument means no parameter types. Renaming a message
                // method, or making it non-public, turns its type's message into null.
                methodLocal = classLocal.getMethod( methodNameLocal, null );
                // Any failure lands in the catch below. That covers a missing method and any
                // exception thrown inside the message method, which invoke wraps, such as a null
                // field being dereferenced.
                result = methodLocal.invoke( this, objects );
                // Every message method returns String. A method with another return type would end
                // in a ClassCastException, which is also caught.
                resultMsg = (String)result;
            }//End try
            catch( Exception e )
            {
                //No usable message method; return what was found so far.
            }//End catch

            // Null whenever the lookup or the message method failed, so callers must allow for a
            // null message.
            return( resultMsg );
        }//End getMessage()

    /**
     * getMessageGCSCPDExceptionConnectionTypeUid()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionConnectionTypeUid()
    {
        // Needs only gcsCpd, and %1 becomes its CPD index: index 3 turns "%1" into "3". replaceAll
        // substitutes every occurrence, so a template may repeat a placeholder. "%1" has no regex
        // metacharacters, so it matches literally.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionConnectionTypeUid()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        String.valueOf( getGcsCpd().
                                            getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionConnectionTypeUid()

    /**
     * getMessageGCSCPDExceptionLessMappingsThanMappedAttributes()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionLessMappingsThanMappedAttributes()
    {
        // Same substitution as ConnectionTypeUid: only %1, the CPD index.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionLessMappingsThanMappedAttributes()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        String.valueOf( getGcsCpd().
                                            getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionLessMappingsThanMappedAttributes()

    /**
     * getMessageGCSCPDExceptionMoreMappingsThanMappedAttributes()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMoreMappingsThanMappedAttributes()
    {
        // Same substitution as ConnectionTypeUid: only %1, the CPD index.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMoreMappingsThanMappedAttributes()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        String.valueOf( getGcsCpd().
                                            getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMoreMappingsThanMappedAttributes()

    /**
     * getMessageGCSCPDExceptionAttributeMapping()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionAttributeMapping()
    {
        // %1 is the CPD index and %2 the target attribute id. With index 2 and id 1005, a template
        // "%1/%2" reads "2/1005".
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionAttributeMapping()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        String.valueOf( getGcsCpd().
                                            getCPDIndex() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetAttributeId() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionAttributeMapping()

    /**
     * getMessageGCSCPDExceptionMappingValue()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingValue()
    {
        // Reads targetFormat (%1), mapping (%2), target id (%3) and the CPD index (%4). All four
        // must be set, as by the constructor ending in a target ICSFormat.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingValue()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        getTargetFormat().
                                            getDisplayString() );
        // Placeholders are replaced in ascending order. A mapping that itself contains "%3" or
        // "%4" is therefore rewritten by the following steps.
        msgLocal = msgLocal.replaceAll( "%2", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%4", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingValue()

    /**
     * getMessageGCSCPDExceptionValueNotInteger()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionValueNotInteger()
    {
        // %1 is the mapping, %2 the target id and %3 the CPD index. ValueInteger, ValueNotReal,
        // ValueReal, ValueString, both MappingExpression messages and the Substring message share
        // this layout.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionValueNotInteger()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionValueNotInteger()

    /**
     * getMessageGCSCPDExceptionValueInteger()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionValueInteger()
    {
        // Same layout as ValueNotInteger: mapping, target id, CPD index.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionValueInteger()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionValueInteger()

    /**
     * getMessageGCSCPDExceptionValueNotReal()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionValueNotReal()
    {
        // Same layout as ValueNotInteger: mapping, target id, CPD index.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionValueInteger()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionValueNotReal()

    /**
     * getMessageGCSCPDExceptionValueReal()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionValueReal()
    {
        // Same layout as ValueNotInteger: mapping, target id, CPD index.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionValueReal()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionValueReal()

    /**
     * getMessageGCSCPDExceptionValueString()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionValueString()
    {
        // Same layout as ValueNotInteger: mapping, target id, CPD index.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionValueString()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionValueString()

    /**
     * getMessageGCSCPDExceptionValueStringTooLong()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionValueStringTooLong()
    {
        // %2 is targetStringLength, which only the constructor ending in an int length sets. Any
        // other constructor leaves it at 0, so the text shows "0" there.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionValueStringTooLong()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetStringLength() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%4", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionValueStringTooLong()

    /**
     * getMessageGCSCPDExceptionMappingFormatMismatch()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingFormatMismatch()
    {
        // Both formats must be set, as by the constructor taking source and target formats. %1 and
        // %2 are their display strings, %3 the target id and %4 the CPD index.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingFormatMismatch()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        getSourceFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%2",
                                        getTargetFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%4", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingFormatMismatch()

    /**
     * getMessageGCSCPDExceptionMappingFormat()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingFormat()
    {
        // Reads only the source format. Here the target id is %2 and the CPD index %3, one place
        // lower than in the two-format messages.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingFormat()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        getSourceFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingFormat()

    /**
     * getMessageGCSCPDExceptionMappingFormatSignedToUnsigned()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingFormatSignedToUnsigned()
    {
        // Same four placeholders as MappingFormatMismatch, and both formats are needed.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingFormatSignedToUnsigned()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        getSourceFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%2",
                                        getTargetFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%4", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingFormatSignedToUnsigned()

    /**
     * getMessageGCSCPDExceptionMappingFormatLosesDigits()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingFormatLosesDigits()
    {
        // Same four placeholders as MappingFormatMismatch, and both formats are needed.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingFormatLosesDigits()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        getSourceFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%2",
                                        getTargetFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%4", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingFormatLosesDigits()

    /**
     * getMessageGCSCPDExceptionMappingFormatLosesPrecision()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingFormatLosesPrecision()
    {
        // Same four placeholders as MappingFormatMismatch, and both formats are needed.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingFormatLosesPrecision()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        getSourceFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%2",
                                        getTargetFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%4", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingFormatLosesPrecision()

    /**
     * getMessageGCSCPDExceptionMappingFormatStringToNonString()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingFormatStringToNonString()
    {
        // Same four placeholders as MappingFormatMismatch, and both formats are needed.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingFormatStringToNonString()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        getSourceFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%2",
                                        getTargetFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%4", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingFormatStringToNonString()

    /**
     * getMessageGCSCPDExceptionMappingFormatStringTooLong()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingFormatStringTooLong()
    {
        // Same four placeholders as MappingFormatMismatch, and both formats are needed.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingFormatStringTooLong()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1",
                                        getSourceFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%2",
                                        getTargetFormat().
                                            getDisplayString() );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%4", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingFormatStringTooLong()

    /**
     * getMessageGCSCPDExceptionMappingExpressionNotRecognized()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingExpressionNotRecognized()
    {
        // Same layout as ValueNotInteger: mapping, target id, CPD index.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingExpressionNotRecognized()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingExpressionNotRecognized()

    /**
     * getMessageGCSCPDExceptionMappingExpressionIncomplete()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingExpressionIncomplete()
    {
        // Same layout as ValueNotInteger: mapping, target id, CPD index.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingExpressionIncomplete()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingExpressionIncomplete()

    /**
     * getMessageGCSCPDExceptionMappingSourceAttributeInvalid()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingSourceAttributeInvalid()
    {
        // The order differs from the other messages: %1 is the source id, %2 the CPD index, %3 the
        // mapping and %4 the target id. %1 is non-zero only when the constructor taking the source
        // id second was used.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingSourceAttributeInvalid()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal
                        .replaceAll( "%1", String.valueOf(
                            getSourceAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );
        msgLocal = msgLocal.replaceAll( "%3", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%4", String.valueOf(
                        getTargetAttributeId() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingSourceAttributeInvalid()

    /**
     * getMessageGCSCPDExceptionMappingKeyLOV()
     *
     * This is a message method which returns the
     * exception message string without replacing any values.
     * @return String message - unformatted message.
     */
    public String getMessageGCSCPDExceptionMappingKeyLOV()
    {
        // Returns the template unchanged and reads no field, so it works with any constructor,
        // even a null definition.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingKeyLOV()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingKeyLOV()

    /**
     * getMessageGCSCPDExceptionMappingFormatSubstringIndexOneGreaterIndexTwo()
     *
     * This is a message method which handles the actual
     * interpretation and replacement of values for the
     * the actual exception message string.
     * @return String message - correctly interpreted and generated
     * message.
     */
    public String getMessageGCSCPDExceptionMappingFormatSubstringIndexOneGreaterIndexTwo()
    {
        // Same layout as ValueNotInteger: mapping, target id, CPD index.
        Debug.println( "GCS",
                            "GCSCPDException.getMessageGCSCPDExceptionMappingFormatSubstringIndexOneGreaterIndexTwo()" );

        //Define variables
        String msgLocal = null;

        //Get unformatted message
        msgLocal = getPropertyMessage( getExceptionType() );

        //Format message
        msgLocal = msgLocal.replaceAll( "%1", Matcher.quoteReplacement( getMapping() ) );
        msgLocal = msgLocal.replaceAll( "%2", String.valueOf(
                        getTargetAttributeId() ) );
        msgLocal = msgLocal.replaceAll( "%3", String.valueOf(
                        getGcsCpd().getCPDIndex() ) );

        return( msgLocal );
    }//End getMessageGCSCPDExceptionMappingFormatSubstringIndexOneGreaterIndexTwo()

    /**
     * getPropertyMessage
     *
     * This method gets the message from the properties file
     * for a given message key.
     *
     * @param propParm A String representing the property to retrieve.
     * @return the message, or "!!! " followed by the key if not found
     */
    public String getPropertyMessage(String propParm)
    {
        //Define variables
        String propLocal = propParm + ".MSG";
        // Default when the registry has no entry, such as "!!! GCSCPDExceptionMappingKeyLOV". It
        // holds no placeholders, so the message methods pass it through unchanged. A null key
        // becomes "null.MSG" with the default "!!! null".
        String msgLocal = "!!! " + propParm;

        //Instantiate Registry
        if( r == null )
            r = Registry.getRegistry(
                    "com.teamcenter.rac.classification.gcs.gcs" );

        //Retrieve message from GCS registry
        msgLocal = r.getString( propLocal, msgLocal );

        if( msgLocal.startsWith( "!!!" ) )
        {
            propLocal = propParm + ".MSG";

            //Retrieve message from GCS registry
            msgLocal = r.getString( propLocal, msgLocal );
        }//End if

        return( msgLocal );
    }//End getPropertyMessage( String prop )

}//End GCSCPDException
