/*
 * An exception that records the details of a failed check on a connection point definition and
 * builds a localized message from them when asked. Each constructor stores a type string plus a
 * subset of the detail fields; the rest keep their defaults of null or 0. getMessage() passes the
 * stored type to getMessage(String), which uses reflection to call the public no-argument method
 * named "getMessage" plus that type. That method reads the fields it needs through the getters and
 * fills a pattern from Messages with MessageFormat. The type must therefore name an existing
 * message method, and the constructor used must have set every field that method reads. Every
 * constructor, setter and getter writes a line under the "GCS" debug category.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.util.log.Debug;

import java.text.MessageFormat;

/**
 * Extends Exception, so it is a checked exception. No constructor passes a message or cause to the
 * superclass, so its only text comes from the overridden getMessage, and getCause returns null
 * unless a cause is set later.
 */
public class GCSCPDException extends Exception
{

    /**
     * The definition the failure belongs to. Every message method except the LOV key one reads its
     * CPD index, so a null here makes those methods throw inside the reflective call, and the
     * message comes back null.
     */
    private GCSConnectionPointDefinition gcsCpd = null;
    /**
     * Suffix that picks the message method. For example, GCSCPDExceptionValueReal makes getMessage
     * call getMessageGCSCPDExceptionValueReal. It must match the public method name exactly,
     * including case.
     */
    private String exceptionType = null;
    /**
     * Stays 0 unless a constructor that takes a source attribute id sets it. Only the invalid
     * source attribute message and the two too-high index messages print it.
     */
    private int sourceAttributeId = 0;
    /**
     * Set by every constructor except the two-argument one. Left at 0 there, any message that
     * reads it would print 0.
     */
    private int targetAttributeId = 0;
    /**
     * Mapping expression text, null by default. MessageFormat renders a null argument as the word
     * null, so a message that reads it after a constructor skipped it shows null rather than
     * failing.
     */
    private String mapping = null;
    /**
     * Printed only by the two too-high index messages. It is set only by the constructor that also
     * takes the text index and the source attribute id.
     */
    private int sourceStringLength = 0;
    /**
     * Formats are dereferenced through getDisplayString, unlike the other fields. A missing format
     * therefore throws, and the whole message comes back null instead of showing the text null.
     */
    private ICSFormat sourceFormat = null;
    /**
     * Read by the mapping value message and by the conversion messages that print the source and
     * target formats side by side.
     */
    private ICSFormat targetFormat = null;
    /**
     * Substring index kept as text, unlike indexOne and indexTwo. Only the too-low and too-high
     * index messages print it.
     */
    private String index = null;
    /**
     * Numeric start index. It is set only by the constructor that also takes indexTwo, and read
     * only by the message for a first index greater than the second.
     */
    private int indexOne = 0;
    private int indexTwo = 0;
    /**
     * Printed beside targetStringLength in the substring-too-long message. It is set only by the
     * constructor whose last two arguments are substringLength and mapping.
     */
    private int substringLength = 0;
    /**
     * Printed by the value-string-too-long and substring-too-long messages. Two constructors set
     * it, and only one of them also sets substringLength.
     */
    private int targetStringLength = 0;
    
    
    /**
     * Records only the type and the definition. That is enough for the message methods that read
     * nothing but the CPD index: connection type UID, fewer or more mappings than mapped
     * attributes, and the LOV key.
     */
    public GCSCPDException( String exceptionType, GCSConnectionPointDefinition gcsCpd )
    {
        // The argument string is built on every construction, whether or not GCS output is shown,
        // because concatenation runs before Debug.println is called. A null gcsCpd prints as null
        // and does not throw here.
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + gcsCpd + " )" );
        this.setExceptionType( exceptionType );
        this.setGcsCpd( gcsCpd );
    }
    
    
    /**
     * Adds the target attribute id, which together with the CPD index fills the attribute mapping
     * message.
     */
    public GCSCPDException( String exceptionType, GCSConnectionPointDefinition gcsCpd, int targetAttributeId )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + gcsCpd + ", " + targetAttributeId + " )" );
        this.setExceptionType( exceptionType );
        this.setGcsCpd( gcsCpd );
        this.setTargetAttributeId( targetAttributeId );
    }
    
    
    /**
     * Type, definition, target id and mapping text cover the messages built from those three
     * values. These include the value type checks, the unrecognized and incomplete expression
     * messages, and the source attribute not in class message.
     */
    public GCSCPDException( String exceptionType, GCSConnectionPointDefinition gcsCpd, int targetAttributeId,
                            String mapping )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + gcsCpd + ", " + targetAttributeId + ", "
                      + mapping + " )" );
        this.setExceptionType( exceptionType );
        this.setGcsCpd( gcsCpd );
        this.setTargetAttributeId( targetAttributeId );
        this.setMapping( mapping );
    }
    
    
    /**
     * Adds the target string length for the value-string-too-long message. That message prints
     * mapping, length, target id and CPD index in that order.
     */
    public GCSCPDException( String exceptionType, GCSConnectionPointDefinition gcsCpd, int targetAttributeId,
                            String mapping, int targetStringLength )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + gcsCpd + ", " + targetAttributeId + ", "
                      + mapping + ", " + targetStringLength + " )" );
        this.setExceptionType( exceptionType );
        this.setGcsCpd( gcsCpd );
        this.setTargetAttributeId( targetAttributeId );
        this.setMapping( mapping );
        this.setTargetStringLength( targetStringLength );
    }
    
    
    /**
     * Carries a target format together with the mapping text. The mapping value message needs
     * both, plus the target id and the CPD index.
     */
    public GCSCPDException( String exceptionType, GCSConnectionPointDefinition gcsCpd, int targetAttributeId,
                            String mapping, ICSFormat targetFormat )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + gcsCpd + ", " + targetAttributeId + ", "
                      + mapping + ", " + targetFormat + " )" );
        this.setExceptionType( exceptionType );
        this.setGcsCpd( gcsCpd );
        this.setTargetAttributeId( targetAttributeId );
        this.setMapping( mapping );
        this.setTargetFormat( targetFormat );
    }
    
    
    /**
     * Source and target formats together serve six messages: format mismatch, signed to unsigned,
     * loses digits, loses precision, string to non-string and format string too long.
     */
    public GCSCPDException( String exceptionType, GCSConnectionPointDefinition gcsCpd, int targetAttributeId,
                            ICSFormat sourceFormat, ICSFormat targetFormat )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + gcsCpd + ", " + targetAttributeId + ", "
                      + sourceFormat + ", " + targetFormat + " )" );
        this.setExceptionType( exceptionType );
        this.setGcsCpd( gcsCpd );
        this.setTargetAttributeId( targetAttributeId );
        this.setSourceFormat( sourceFormat );
        this.setTargetFormat( targetFormat );
    }
    
    
    /**
     * A source format alone suits the mapping format message. Any message that also reads the
     * target format would throw with this constructor, because that field stays null.
     */
    public GCSCPDException( String exceptionType, GCSConnectionPointDefinition gcsCpd, int targetAttributeId,
                            ICSFormat sourceFormat )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + gcsCpd + ", " + targetAttributeId + ", "
                      + sourceFormat + " )" );
        this.setExceptionType( exceptionType );
        this.setGcsCpd( gcsCpd );
        this.setTargetAttributeId( targetAttributeId );
        this.setSourceFormat( sourceFormat );
    }
    
    
    /**
     * Argument order differs from the other constructors: the source attribute id comes second,
     * before the definition. The invalid source attribute message reads all four of these values.
     */
    public GCSCPDException( String exceptionType, int sourceAttributeId, GCSConnectionPointDefinition gcsCpd, String mapping,
                            int targetAttributeId )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + sourceAttributeId + ", " + gcsCpd + ", "
                      + mapping + ", " + targetAttributeId + " )" );
        this.setExceptionType( exceptionType );
        this.setSourceAttributeId( sourceAttributeId );
        this.setGcsCpd( gcsCpd );
        this.setMapping( mapping );
        this.setTargetAttributeId( targetAttributeId );
    }
    
    
    /**
     * The index is passed as text together with the mapping and target id. The index-one-too-low
     * and index-two-too-low messages read exactly these values plus the CPD index.
     */
    public GCSCPDException( String exceptionType, String index, String mapping, int targetAttributeId,
                            GCSConnectionPointDefinition gcsCpd )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + index + ", " + mapping + ", "
                      + targetAttributeId + ", " + gcsCpd + " )" );
        this.setExceptionType( exceptionType );
        this.setIndex( index );
        this.setMapping( mapping );
        this.setTargetAttributeId( targetAttributeId );
        this.setGcsCpd( gcsCpd );
    }
    
    
    /**
     * Both numeric indices are set here, with indexTwo passed last. The matching message prints
     * indexOne first and indexTwo last.
     */
    public GCSCPDException( String exceptionType, int indexOne, String mapping, int targetAttributeId,
                            GCSConnectionPointDefinition gcsCpd, int indexTwo )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + indexOne + ", " + mapping + ", "
                      + targetAttributeId + ", " + gcsCpd + ", " + indexTwo + " )" );
        this.setExceptionType( exceptionType );
        this.setIndexOne( indexOne );
        this.setMapping( mapping );
        this.setTargetAttributeId( targetAttributeId );
        this.setGcsCpd( gcsCpd );
        this.setIndexTwo( indexTwo );
    }
    
    
    /**
     * Adds the source string length and source attribute id to the text index. These are the extra
     * fields the two too-high index messages print after the mapping and target id.
     */
    public GCSCPDException( String exceptionType, String index, String mapping, int targetAttributeId, int sourceStringLength,
                            int sourceAttributeId, GCSConnectionPointDefinition gcsCpd )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + index + ", " + mapping + ", "
                      + targetAttributeId + ", " + sourceStringLength + ", " + sourceAttributeId + ", " + gcsCpd + " )" );
        this.setExceptionType( exceptionType );
        this.setIndex( index );
        this.setMapping( mapping );
        this.setTargetAttributeId( targetAttributeId );
        this.setSourceStringLength( sourceStringLength );
        this.setSourceAttributeId( sourceAttributeId );
        this.setGcsCpd( gcsCpd );
    }
    
    
    /**
     * Target string length comes second and substring length fifth. Both are int, so passing them
     * swapped still compiles but prints each length in the other's place.
     */
    public GCSCPDException( String exceptionType, int targetStringLength, int targetAttributeId,
                            GCSConnectionPointDefinition gcsCpd, int substringLength, String mapping )
    {
        Debug.println( "GCS", "GCSCPDException.GCSCPDException( " + exceptionType + ", " + targetStringLength + ", "
                      + targetAttributeId + ", " + gcsCpd + ", " + substringLength + ", " + mapping + " )" );
        this.setExceptionType( exceptionType );
        this.setTargetStringLength( targetStringLength );
        this.setTargetAttributeId( targetAttributeId );
        this.setGcsCpd( gcsCpd );
        this.setSubstringLength( substringLength );
        this.setMapping( mapping );
    }
    
    
    /**
     * Setters are public and can run after construction. A caller can fill fields a constructor
     * skipped before getMessage reads them; no setter validates its value.
     */
    public void setGcsCpd( GCSConnectionPointDefinition gcsCpd )
    {
        Debug.println( "GCS", "GCSCPDException.setGcsCpd( " + gcsCpd + " )" );
        this.gcsCpd = gcsCpd;
    }
    
    
    /**
     * Message methods read fields through these getters, so building one message logs an extra GCS
     * line for each field read.
     */
    public GCSConnectionPointDefinition getGcsCpd()
    {
        Debug.println( "GCS", "GCSCPDException.getGcsCpd()" );
        return this.gcsCpd;
    }
    
    
    /**
     * Changing the type changes which method getMessage reflects on. The newly chosen method must
     * find its fields already set.
     */
    public void setExceptionType( String exceptionType )
    {
        Debug.println( "GCS", "GCSCPDException.setExceptionType( " + exceptionType + " )" );
        this.exceptionType = exceptionType;
    }
    
    
    public String getExceptionType()
    {
        Debug.println( "GCS", "GCSCPDException.getExceptionType()" );
        return this.exceptionType;
    }
    
    
    public void setSourceAttributeId( int sourceAttributeId )
    {
        Debug.println( "GCS", "GCSCPDException.setSourceAttributeId( " + sourceAttributeId + " )" );
        this.sourceAttributeId = sourceAttributeId;
    }
    
    
    public int getSourceAttributeId()
    {
        Debug.println( "GCS", "GCSCPDException.getSourceAttributeId()" );
        return this.sourceAttributeId;
    }
    
    
    public void setTargetAttributeId( int targetAttributeId )
    {
        Debug.println( "GCS", "GCSCPDException.setTargetAttributeId( " + targetAttributeId + " )" );
        this.targetAttributeId = targetAttributeId;
    }
    
    
    public int getTargetAttributeId()
    {
        Debug.println( "GCS", "GCSCPDException.getTargetAttributeId()" );
        return this.targetAttributeId;
    }
    
    
    public void setMapping( String mapping )
    {
        Debug.println( "GCS", "GCSCPDException.setMapping( " + mapping + " )" );
        this.mapping = mapping;
    }
        
    
    public String getMapping()
    {
        Debug.println( "GCS", "GCSCPDException.getMapping()" );
        return this.mapping;
    }
    
    
    public void setSourceStringLength( int sourceStringLength )
    {
        Debug.println( "GCS", "GCSCPDException.setSourceStringLength( " + sourceStringLength + " )" );
        this.sourceStringLength = sourceStringLength;
    }
    
    
    public int getSourceStringLength()
    {
        Debug.println( "GCS", "GCSCPDException.getSourceStringLength()" );
        return this.sourceStringLength;
    }
    
    
    public void setSourceFormat( ICSFormat sourceFormat )
    {
        Debug.println( "GCS", "GCSCPDException.setSourceFormat( " + sourceFormat + " )" );
        this.sourceFormat = sourceFormat;
    }
    
    
    public ICSFormat getSourceFormat()
    {
        Debug.println( "GCS", "GCSCPDException.getSourceFormat()" );
        return this.sourceFormat;
    }
    
    
    public void setTargetFormat( ICSFormat targetFormat )
    {
        Debug.println( "GCS", "GCSCPDException.setTargetFormat( " + targetFormat + " )" );
        this.targetFormat = targetFormat;
    }
    
    
    public ICSFormat getTargetFormat()
    {
        Debug.println( "GCS", "GCSCPDException.getTargetFormat()" );
        return this.targetFormat;
    }
    
    
    public void setIndex( String index )
    {
        Debug.println( "GCS", "MappingChecker.setIndex( " + index + " )" );
        this.index = index;
    }
    
    
    public String getIndex()
    {
        Debug.println( "GCS", "MappingChecker.getIndex()" );
        return this.index;
    }
    
    
    public void setIndexOne( int indexOne )
    {
        Debug.println( "GCS", "MappingChecker.setIndexOne( " + indexOne + " )" );
        this.indexOne = indexOne;
    }
    
    
    public int getIndexOne()
    {
        Debug.println( "GCS", "MappingChecker.getIndexOne()" );
        return this.indexOne;
    }
    
    
    public void setIndexTwo( int indexTwo )
    {
        Debug.println( "GCS", "MappingChecker.setIndexTwo( " + indexTwo + " )" );
        this.indexTwo = indexTwo;
    }
    
    
    public int getIndexTwo()
    {
        Debug.println( "GCS", "MappingChecker.getIndexTwo()" );
        return this.indexTwo;
    }
    
    
    public void setSubstringLength( int substringLength )
    {
        Debug.println( "GCS", "GCSCPDException.setSubstringLength( " + substringLength + " )" );
        this.substringLength = substringLength;
    }
    
    
    public int getSubstringLength()
    {
        Debug.println( "GCS", "GCSCPDException.getSubstringLength()" );
        return this.substringLength;
    }
    
    
    public void setTargetStringLength( int targetStringLength )
    {
        Debug.println( "GCS", "GCSCPDException.setTargetStringLength( " + targetStringLength + " )" );
        this.targetStringLength = targetStringLength;
    }
    
    
    public int getTargetStringLength()
    {
        Debug.println( "GCS", "GCSCPDException.getTargetStringLength()" );
        return this.targetStringLength;
    }
    
    
    /**
     * Overrides Throwable.getMessage, so getLocalizedMessage and toString, which delegate to it by
     * default, show the built text. When the build fails, toString prints only the class name.
     */
    public String getMessage()
    {
        Debug.println( "GCS", "GCSCPDException.getMessage()" );
        // The text is rebuilt on every call and never cached, so later setter calls show up in the
        // next message.
        return this.getMessage( this.getExceptionType() );
    }
    
    
    /**
     * Looks up the public method "getMessage" + type by reflection; returns null if it cannot be invoked.
     */
    public String getMessage( String type )
    {
        Debug.println( "GCS", "GCSCPDException.getMessage( " + type + " )" );
        // Stays null unless the reflective call returns normally.
        String result = null;
        
        // A null type concatenates to getMessagenull, which matches no method. The result is then
        // null rather than a NullPointerException.
        String methodName = new String( "getMessage" ) + type;
        try
        {
            // getMethod finds only public methods, including inherited ones, and here only those
            // with no parameters, so a message method that is private or takes arguments is never
            // reached. The cast expects a String; any other return type would throw
            // ClassCastException, which the catch also absorbs.
            result = (String) this.getClass().getMethod( methodName ).invoke( this );
        }
        catch( Exception e )
        {
            // invoke wraps exceptions thrown by the message method, so printing the cause shows
            // the real failure, such as a NullPointerException. Lookup failures like
            // NoSuchMethodException have no cause and are logged as they are.
            Debug.println( "GCS", "GCSCPDException.getMessage( " + type + " ) failed: "
                          + ( e.getCause() != null ? e.getCause() : e ) );
        }
        
        // Any failure ends here as null. That covers an unknown type, and also an exception thrown
        // inside the message method, which invoke wraps and the catch logs under "GCS". A
        // NullPointerException from a field the chosen constructor did not set therefore appears
        // as a null message, not as a stack trace.
        return result;
    }
    
    
    /**
     * Reads only the CPD index, so the two-argument constructor is enough. The index is turned
     * into text before formatting and fills placeholder {0}.
     */
    public String getMessageGCSCPDExceptionConnectionTypeUid()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionConnectionTypeUid()" );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionConnectionTypeUid_MSG, new Object[] { cpdIndex } );
        return message;
    }
    
    
    /**
     * Same single-argument shape as the connection type message, with a different pattern.
     */
    public String getMessageGCSCPDExceptionLessMappingsThanMappedAttributes()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionLessMappingsThanMappedAttributes()" );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionLessMappingsThanMappedAttributes_MSG, new Object[] { cpdIndex  } );
        return message;
    }
    
    
    /**
     * Shaped like the fewer-mappings message; only the pattern differs.
     */
    public String getMessageGCSCPDExceptionMoreMappingsThanMappedAttributes()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMoreMappingsThanMappedAttributes()" );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMoreMappingsThanMappedAttributes_MSG, new Object[] { cpdIndex } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionAttributeMapping()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionAttributeMapping()" );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        // The int is turned into text first, so MessageFormat inserts its digits unchanged. Passed
        // as an Integer instead, 12345 would get locale number formatting, for example 12,345 in
        // an English locale.
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String message = MessageFormat.format( Messages.GCSCPDExceptionAttributeMapping_MSG, new Object[] { cpdIndex, targetAttributeId } );
        return message;
    }
    
    
    /**
     * The array order fixes the placeholders: {0} target format display string, {1} mapping, {2}
     * target id, {3} CPD index. Reordering it without changing the pattern puts values in the
     * wrong places. It needs a constructor that sets targetFormat, or getDisplayString throws.
     */
    public String getMessageGCSCPDExceptionMappingValue()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingValue()" );
        String targetFormat = this.getTargetFormat().getDisplayString();
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( Messages.GCSCPDExceptionMappingValue_MSG, new Object[] { targetFormat, mapping, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * Mapping, target id and CPD index fill {0}, {1} and {2}. The integer, real and string value
     * checks below use the same layout with their own patterns.
     */
    public String getMessageGCSCPDExceptionValueNotInteger()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionValueNotInteger()" );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = java.text.MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionValueNotInteger_MSG, new Object[] { mapping, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionValueInteger()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionValueInteger()" );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = java.text.MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionValueInteger_MSG, new Object[] { mapping, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * Same three-argument layout as the integer checks, paired with the not-real pattern.
     */
    public String getMessageGCSCPDExceptionValueNotReal()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionValueInteger()" );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = java.text.MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionValueNotReal_MSG, new Object[] { mapping, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionValueReal()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionValueReal()" );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = java.text.MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionValueReal_MSG, new Object[] { mapping, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * Same mapping, target id and CPD index layout as the integer and real checks.
     */
    public String getMessageGCSCPDExceptionValueString()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionValueString()" );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = java.text.MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionValueString_MSG, new Object[] { mapping, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * Puts the target string length in {1}, between mapping and target id. It needs a constructor
     * that takes targetStringLength, or 0 is printed.
     */
    public String getMessageGCSCPDExceptionValueStringTooLong()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionValueStringTooLong()" );
        String mapping = this.getMapping();
        String targetStringLength = String.valueOf( this.getTargetStringLength() );
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = java.text.MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionValueStringTooLong_MSG, new Object[] { mapping, targetStringLength, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * Both formats are dereferenced, so it needs the constructor that sets source and target
     * formats. With only a source format, getDisplayString on the null target throws and
     * getMessage returns null.
     */
    public String getMessageGCSCPDExceptionMappingFormatMismatch()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatMismatch()" );
        String sourceFormat = this.getSourceFormat().getDisplayString();
        String targetFormat = this.getTargetFormat().getDisplayString();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatMismatch_MSG, new Object[] { sourceFormat, targetFormat, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * Reads only the source format, so the constructor with a single source format is enough.
     */
    public String getMessageGCSCPDExceptionMappingFormat()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormat()" );
        String sourceFormat = this.getSourceFormat().getDisplayString();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormat_MSG, new Object[] { sourceFormat, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * This message and the four conversion messages after it share one layout: source display,
     * target display, target id and CPD index in {0} to {3}. All of them need both formats set.
     */
    public String getMessageGCSCPDExceptionMappingFormatSignedToUnsigned()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatSignedToUnsigned()" );
        String sourceFormat = this.getSourceFormat().getDisplayString();
        String targetFormat = this.getTargetFormat().getDisplayString();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatSignedToUnsigned_MSG, new Object[] { sourceFormat, targetFormat, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionMappingFormatLosesDigits()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatLosesDigits()" );
        String sourceFormat = this.getSourceFormat().getDisplayString();
        String targetFormat = this.getTargetFormat().getDisplayString();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatLosesDigits_MSG, new Object[] { sourceFormat, targetFormat, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionMappingFormatLosesPrecision()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatLosesPrecision()" );
        String sourceFormat = this.getSourceFormat().getDisplayString();
        String targetFormat = this.getTargetFormat().getDisplayString();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatLosesPrecision_MSG, new Object[] { sourceFormat, targetFormat, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionMappingFormatStringToNonString()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatStringToNonString()" );
        String sourceFormat = this.getSourceFormat().getDisplayString();
        String targetFormat = this.getTargetFormat().getDisplayString();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatStringToNonString_MSG, new Object[] { sourceFormat, targetFormat, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionMappingFormatStringTooLong()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatStringTooLong()" );
        String sourceFormat = this.getSourceFormat().getDisplayString();
        String targetFormat = this.getTargetFormat().getDisplayString();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatStringTooLong_MSG, new Object[] { sourceFormat, targetFormat, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * Reads mapping, target id and CPD index. The incomplete expression message below reads the
     * same three values in the same order.
     */
    public String getMessageGCSCPDExceptionMappingExpressionNotRecognized()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingExpressionNotRecognized()" );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = java.text.MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingExpressionNotRecognized_MSG, new Object[] { mapping, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionMappingExpressionIncomplete()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingExpressionIncomplete()" );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = java.text.MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingExpressionIncomplete_MSG, new Object[] { mapping, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * Puts the source attribute id in {0} and the CPD index in {1}, ahead of mapping and target
     * id, an order unlike the other messages. The constructor that takes sourceAttributeId second
     * supplies all four.
     */
    public String getMessageGCSCPDExceptionMappingSourceAttributeInvalid()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingSourceAttributeInvalid()" );
        String sourceAttributeId = String.valueOf( this.getSourceAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingSourceAttributeInvalid_MSG, new Object[] { sourceAttributeId, cpdIndex, mapping, targetAttributeId } );
        return message;
    }
    
    
    /**
     * Returns the pattern without formatting and reads no field, so it works even without a
     * definition. Any MessageFormat quoting or braces in the pattern appear literally.
     */
    public String getMessageGCSCPDExceptionMappingKeyLOV()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingKeyLOV()" );
        return Messages.GCSCPDExceptionMappingKeyLOV_MSG;
    }
    
    
    /**
     * Five arguments: indexOne in {0}, then mapping, target id and CPD index, and indexTwo in {4}.
     * Both indices are 0 unless the constructor taking indexOne and indexTwo was used.
     */
    public String getMessageGCSCPDExceptionMappingFormatSubstringIndexOneGreaterIndexTwo()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatSubstringIndexOneGreaterIndexTwo()" );
        String indexOne = String.valueOf( this.getIndexOne() );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String indexTwo = String.valueOf( this.getIndexTwo() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatSubstringIndexOneGreaterIndexTwo_MSG, new Object[] { indexOne, mapping, targetAttributeId, cpdIndex, indexTwo } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionMappingFormatSubstringIndexOneTooLow()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatSubstringIndexOneTooLow()" );
        // The text index goes in unconverted. A null index prints as null through MessageFormat.
        String index = this.getIndex();
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatSubstringIndexOneTooLow_MSG, new Object[] { index, mapping, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionMappingFormatSubstringIndexOneTooHigh()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatSubstringIndexOneTooHigh()" );
        // String.valueOf turns a null index into the text null, so the output matches passing it
        // directly. The six arguments end with source string length, source attribute id and CPD
        // index in {3} to {5}.
        String index = String.valueOf( this.getIndex() );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String sourceStringLength = String.valueOf( this.getSourceStringLength() );
        String sourceAttributeId = String.valueOf( this.getSourceAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatSubstringIndexOneTooHigh_MSG, new Object[] { index, mapping, targetAttributeId, sourceStringLength, sourceAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * Same four-argument layout as the index-one-too-low message, filled by the same constructor.
     */
    public String getMessageGCSCPDExceptionMappingFormatSubstringIndexTwoTooLow()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatSubstringIndexTwoTooLow()" );
        String index = String.valueOf( this.getIndex() );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatSubstringIndexTwoTooLow_MSG, new Object[] { index, mapping, targetAttributeId, cpdIndex } );
        return message;
    }
    
    
    /**
     * Same six-argument layout as the index-one-too-high message. It is filled by the constructor
     * that takes the text index, source string length and source attribute id.
     */
    public String getMessageGCSCPDExceptionMappingFormatSubstringIndexTwoTooHigh()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatSubstringIndexTwoTooHigh()" );
        String index = this.getIndex();
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String sourceStringLength = String.valueOf( this.getSourceStringLength() );
        String sourceAttributeId = String.valueOf( this.getSourceAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatSubstringIndexTwoTooHigh_MSG, new Object[] { index, mapping, targetAttributeId, sourceStringLength, sourceAttributeId, cpdIndex } );
        return message;
    }
    
    
    public String getMessageGCSCPDExceptionMappingFormatSubstringTooLong()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionMappingFormatSubstringTooLong()" );
        String targetStringLength = String.valueOf( this.getTargetStringLength() );
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String substringLength = String.valueOf( this.getSubstringLength() );
        String mapping = this.getMapping();
        // Placeholders are target string length {0}, target id {1}, CPD index {2}, substring
        // length {3} and mapping {4}. This order differs from the order the constructor takes its
        // arguments.
        String message = MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionMappingFormatSubstringTooLong_MSG, new Object[] { targetStringLength, targetAttributeId, cpdIndex, substringLength, mapping } );
        return message;
    }
    
    
    /**
     * Reads mapping, target id and CPD index, so a constructor that takes a mapping is enough.
     */
    public String getMessageGCSCPDExceptionSourceMappingAttributeNotInClass()
    {
        Debug.println( "GCS", "GCSCPDException.getMessageGCSCPDExceptionSourceMappingAttributeNotInClass()" );
        String mapping = this.getMapping();
        String targetAttributeId = String.valueOf( this.getTargetAttributeId() );
        String cpdIndex = String.valueOf( this.getGcsCpd().getCPDIndex() );
        String message = java.text.MessageFormat.format( com.teamcenter.rac.kernel.ics.Messages.GCSCPDExceptionSourceMappingAttributeNotInClass_MSG, new Object[] { mapping, targetAttributeId, cpdIndex } );
        return message;
    }
}
