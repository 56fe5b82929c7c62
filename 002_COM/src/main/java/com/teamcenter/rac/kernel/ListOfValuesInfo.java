package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.LovInfo;
import com.teamcenter.soa.client.model.LovValue;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.internal.client.model.LovInfoImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Class ListOfValuesInfo contains information of list of values.
 */
public class ListOfValuesInfo extends LovInfoImpl implements LovInfo {
    /**
     * Sentinel meaning "length never asked". Real lengths are zero or more, so -9 cannot collide
     * with one.
     */
    private static final int LOV_UNSET_LENGTH = -9;

    /** Owning LOV **/
    private TCComponentListOfValues owningLOV;

    /** Type of the elements in a LOV **/
    private final int                           lovType;
    /** How the LOV is used. */
    private final LovInfo.Usage                             lovUsage;
    /** List of LOV values of the types given in {@link #lovType}. */
    private Object[]            listOfValues;
    /** Description of the correspondent LOV values in the {@link #listOfValues} array*/
    private String[]    descriptions;
    /**
     * Classifications of the LOV values
     */
    private final String[]    classifications;
    /**
     * List of LOV Classification Objects
     */
    private final String[]         classificationNames;
    /**
     * List of LOV Display Values
     */
    private String[]    lovDisplayValues;
    /**
     * Description of the correspondent LOV Display values
     */
    private String[]    lovDescrDispvalues;
    /**
     * Column names
     */
    private final String[] lovColumnNames;
    /** Indices to the owner of the child LOV throught {@link #listOfFilters} */
    private int[]                       listOfFiltersIndexes;
    /** List of children LOV objects belonging to the parent LOV, this array has the same number of entities
    * as the {@link #listOfValues} array. Values without a child LOV have a null entry. */
    private TCComponentListOfValues[]   listOfFilters;
    /** List of attached types of value in the LOV */
    private String[]            attachedTypes;
    /** List of attached properties of value in the LOV */
    private String[]            attachedProps;
    /** List of attached specifiers */
    private int[]               attachedSpecifiers;
    /** Flag set to <i>true</i> when the LOV is coordinated. */
    private boolean isCoordinated               = false;
    private boolean                       mResolved                         = false;
    private List<LovValue>                mLovValues                        = null;
    private int lovLength = LOV_UNSET_LENGTH;

    /**
     * Constructor that is no longer supported; it always throws an IllegalArgumentException.
     * @deprecated use the ListOfValuesInfo(String, String, String, String, String, Type, int, LovInfo.Usage,
     *             List, List, List, ConditionChoices) constructor instead.
     * @param owningLov_p Object that contains this array
     * @param type_p The type of values like INTEGER, STRING, etc.
     * @param usage_p Describes if LOV is free or can be used only by filtering
     * @param theLOV Value
     * @param names_p Name Of LOV value
     * @param descriptions_p Array of the name
     * @param classifications_p Array
     * @param classificationNames_p Array
     * @param displayValues_p Array
     * @param descrDispValues_p Array
     * @param columnNames_p Array
     * @param filterIndexes_p Indices
     * @param attachedSpecifiers_p Array
     * @param tags_p Array of the LOV tag.
     * @param isCoordinated_p This a boolean described the coordination of the LOV.
     * @param bool_p This a boolean to tell if the properties have been set or not in this object.
     */
    @Deprecated
    public ListOfValuesInfo(TCComponentListOfValues owningLov_p,
                            int type_p,
                            int usage_p,
                            Object[] theLOV,
                            String[] names_p,
                            String[] descriptions_p,
                            String[] classifications_p,
                            String[] classificationNames_p,
                            String[] displayValues_p,
                            String[] descrDispValues_p,
                            String[] columnNames_p,
                            int[] filterIndexes_p,
                            int[] attachedSpecifiers_p,
                            TCComponent[] tags_p,
                            boolean isCoordinated_p,
                            boolean bool_p)
    {
        // Java requires the super call first, so the object is built with null arguments before
        // the exception is raised. The error is logged before throwing, so the caller's stack is
        // recorded even if the exception is swallowed.
        super(null, null, null, null, null, null, 8, LovInfo.Usage.Exhaustive, null);
        IllegalArgumentException illegalArgException = new IllegalArgumentException("This ListOfValuesInfo constructor should not be called anymore.");
        Logger.getLogger(ListOfValuesInfo.class).error(illegalArgException.getMessage(), illegalArgException);
        throw illegalArgException;
    }

    /**
     * Constructor that is no longer supported; it always throws an IllegalArgumentException.
     * @param owningLov_p Object that contains this array
     * @param type_p The type of values like INTEGER, STRING, etc.
     * @param usage_p Describes if LOV is free or can be used only by filtering
     * @param theLOV Value
     * @param names_p Name Of LOV value
     * @param descriptions_p Array of the name
     * @param classifications_p Array
     * @param classificationNames_p Array
     * @param displayValues_p Array
     * @param descrDispValues_p Array
     * @param columnNames_p Array
     * @param extraNames_p Array
     * @param filterIndexes_p Indices
     * @param attachedSpecifiers_p Array
     * @param tags_p Array of the LOV tag.
     * @param isCoordinated_p This a boolean described the coordination of the LOV.
     * @param bool_p This a boolean to tell if the properties have been set or not in this object.
     */
    public ListOfValuesInfo(TCComponentListOfValues owningLov_p,
                            int type_p,
                            int usage_p,
                            Object[] theLOV,
                            String[] names_p,
                            String[] descriptions_p,
                            String[] classifications_p,
                            String[] classificationNames_p,
                            String[] displayValues_p,
                            String[] descrDispValues_p,
                            String[] columnNames_p,
                            String[] extraNames_p,
                            int[] filterIndexes_p,
                            int[] attachedSpecifiers_p,
                            TCComponent[] tags_p,
                            boolean isCoordinated_p,
                            boolean bool_p)
    {
        // Same as the deprecated constructor. It is logged, then always throws.
        super(null, null, null, null, null, null, 8, LovInfo.Usage.Exhaustive, null);
        IllegalArgumentException illegalArgException = new IllegalArgumentException("This ListOfValuesInfo constructor should not be called anymore.");
        Logger.getLogger(ListOfValuesInfo.class).error(illegalArgException.getMessage(), illegalArgException);
        throw illegalArgException;
    }

    /**
     * Constructor creates a ListOfValuesInfo object.
     * @param uid_p unique identifier of the ListOfValuesInfo object.
     * @param type_p object type name of the ListOfValuesInfo.
     * @param name_p name of the ListOfValuesInfo
     * @param description_p description of the ListOfValuesInfo object.
     * @param displayDescription_p display description of the ListOfValuesInfo object.
     * @param rootClass_p rootClass attribute of the ListOfValuesInfo.
     * @param lovType_p lov type of the ListOfValuesInfo object.
     * @param lovUsage_p lov usage of the ListOfValuesInfo object.
     * @param relatedTypes_p types the ListOfValuesInfo object is attached to.
     * @param relatedProperties_p properties the ListOfValuesInfo object is attached to.
     * @param relatedSpecifiers_p specifiers of the attachments.
     * @param cpl_p choices of the ListOfValuesInfo object.
     */
    public ListOfValuesInfo(String uid_p, String type_p, String name_p, String description_p, String displayDescription_p,
                            Type rootClass_p, int lovType_p, LovInfo.Usage lovUsage_p,
                            List<String> relatedTypes_p, List<String> relatedProperties_p,
                            List<Integer> relatedSpecifiers_p, ConditionChoices<LovValue> cpl_p)
    {
        super(uid_p, type_p, name_p, description_p, displayDescription_p, rootClass_p, lovType_p, lovUsage_p, cpl_p);
        owningLOV = null;
        lovType = lovType_p;
        lovUsage = lovUsage_p;
        // The related lists must be non-null. Their contents are copied into arrays, so later
        // changes to the lists do not affect this object.
        attachedTypes = relatedTypes_p.toArray(new String[relatedTypes_p.size()]);
        attachedProps = relatedProperties_p.toArray(new String[relatedProperties_p.size()]);
        attachedSpecifiers = new int[relatedSpecifiers_p.size()];
        for (int i = 0; i < attachedSpecifiers.length; i++)
        {
            // Auto-unboxing, so a null element in relatedSpecifiers throws NullPointerException.
            attachedSpecifiers[i] = relatedSpecifiers_p.get(i);
        }
        // The value arrays stay null until the first resolve(). getLength relies on this to decide
        // whether to ask the server.
        listOfValues = null;
        descriptions = null;
        classifications = null;
        classificationNames = null;
        lovDisplayValues = null;
        lovDescrDispvalues = null;
        lovColumnNames = null;
        listOfFiltersIndexes = null;
        listOfFilters = null;
    }



    /**
     * Set the owning LOV of the list of values information
     * @param owner_p the owning LOV of this information object
     */
    public void setOwningLov(TCComponentListOfValues owner_p){
        owningLOV = owner_p;
    }


    /**
     * Retrieves the type code of the array.
     * @return The type code of the LOV values.
     */
    public int getLOVType() {
        return lovType;
    }


    /**
     * Retrieves the usage code of the array.  The usage code defines how the list of values
     * can be used to validate programmatically added values.
     * @return The ordinal of the usage plus one.
    */
    public int getLOVUsage() {
        // Shifts the enum ordinal to a 1-based code. For example, the first Usage constant gives
        // 1.
        return lovUsage.ordinal() + 1;
    }


    /**
     * Retrieves the list of values display values defined in the list. The length will always matches the length of the
     * arrays returned by other methods.
     * @return Array of display value of the LOV.
     */
    public String[] getLOVDisplayValues(){
        resolve();
        return lovDisplayValues;
    }


    /**
     * Retrieves the list of values full display text defined in the list.  The format of the textual representation is
     * [Display Value] delimiter [Description].  The delimiter is defined in the RAC preference LOV_value_desc_separator.
     * If there is no description or no separator, only the display value is returned as the string.  The length of
     * this list will always matches the length of the arrays returned by other methods.
     * @return Array of full name value of the LOV.
     */
    public synchronized String[] getValuesFullNames(){
        // The separator is fetched before resolve() and the display values are cloned, so callers
        // cannot alter the cached array through the result.
        String separator = getSeparator();
        resolve();
        String[] valuesFullNames = lovDisplayValues.clone();
        // With no separator, the clone is returned unchanged, and blank display values are not
        // replaced by the raw value.
        if(valuesFullNames != null  && separator != null){
            for(int i=0; i < valuesFullNames.length ; i++){
                // A blank display value falls back to the raw value's text. For example, Integer 5
                // with display value "" becomes "5".
                if(valuesFullNames[i] == null || valuesFullNames[i].trim().length() < 1){
                    valuesFullNames[i] = listOfValues[i].toString();
                }
                // The display description wins over the plain description, and a blank one falls
                // through to the description. For example, "Red" with separator "-" and
                // description "Primary" gives "Red- Primary".
                if((separator!=null) && (lovDescrDispvalues != null) && (i < lovDescrDispvalues.length) && (lovDescrDispvalues[i] != null) && (lovDescrDispvalues[i].trim().length() > 0))
                {
                    valuesFullNames[i] += separator + " " + lovDescrDispvalues[i].trim();
                }
                else if((separator!=null) && (descriptions != null) && (i < descriptions.length) && (descriptions[i] != null) && (descriptions[i].trim().length() > 0))
                {
                    valuesFullNames[i] += separator + " " + descriptions[i].trim();
                }
            }
            return valuesFullNames;
        }
        return valuesFullNames;
    }


    /**
     * Retrieves the list of values column names.
     * @return Array of columns of the LOV.
     */
    public String[] getColumnNames(){
        return lovColumnNames;
    }

    /**
     * Retrieves the list of valid values defined in the list, reloading them first. These values can either be
     * Integers, Double, Character, Date, String or TCComponent objects, depending on the LOV type. The length of
     * this array will always match the length of the arrays returned by other methods.
     * @return Array of object of the LOV.
     */
    public synchronized Object[] getListOfValues(){
        // Forces a rebuild on every call, so values changed in the underlying choices are picked
        // up. Other getters reuse the last rebuild.
        mResolved = false;
        resolve();
        return listOfValues;
    }

    /**
     * Gets the length of the ListOfValuesInfo array.
     * @return The array length.
    */
    public int getLength(){
        // Once the values have been resolved, the length always follows the local array and the
        // server is not asked.
        if( listOfValues!=null ){
            lovLength = listOfValues.length;
        }else{
            // The server is asked only once. A failure caches 0, so later calls return 0 without
            // retrying.
            if( lovLength==LOV_UNSET_LENGTH ){
                TCComponentListOfValues lovObject = askOwningLOV();
                try {
                    lovLength = ((TCComponentListOfValuesType)lovObject.getTypeComponent()).askLovLength(lovObject);
                } catch (TCException e) {
                    Logger.getLogger(ListOfValuesInfo.class).error(e.getLocalizedMessage(), e);
                    lovLength = 0;
                }
            }
        }
        return lovLength;
    }

    /**
     * Retrieve the list of integer values defined in the list.  If the list was
     * defined on the server as containing a different type than integers, this method will throw
     * an exception.
     * @return The integer values
     */
    public synchronized int[] getIntegerListOfValues(){
        // Returns null, not an empty array, when there are no values. A value of another type
        // throws ClassCastException, and a null element throws NullPointerException on unboxing.
        int[] intLOV = null;
        resolve();
        if(this.listOfValues != null && this.listOfValues.length > 0){
            int length = this.listOfValues.length;
            intLOV = new int[length];
            for(int i = 0 ; i < length ; i++){
                intLOV[i] = ((Integer)this.listOfValues[i]).intValue();
            }
        }
        return intLOV;
    }


    /**
     * Retrieves the list of double values defined in the list.  If the list was
     * defined on the server as containing a different type than double, this method will throw
     * an exception.
     * @return The double values
     */
    public synchronized double[] getDoubleListOfValues(){
        // Same rules as getIntegerListOfValues, applied to Double.
        double[] doubleLOV = null;
        resolve();
        if(this.listOfValues != null && this.listOfValues.length > 0){
            int length = this.listOfValues.length;
            doubleLOV = new double[length];
            for(int i = 0 ; i < length ; i++){
                doubleLOV[i] = ((Double)this.listOfValues[i]).doubleValue();
            }
        }
        return doubleLOV;
    }


    /**
     * Retrieve the list of character values defined in the list.  If the list was
     * defined on the server as containing a different type than character, this method will throw
     * an exception.
     * @return The Character values
     */
    public synchronized char[] getCharacterListOfValues(){
        // Same rules as getIntegerListOfValues, applied to Character.
        char[] charLOV = null;
        resolve();
        if(this.listOfValues != null && this.listOfValues.length > 0){
            int length = this.listOfValues.length;
            charLOV = new char[length];
            for(int i = 0 ; i < length ; i++){
                charLOV[i] = ((Character)this.listOfValues[i]).charValue();
            }
        }
        return charLOV;
    }


    /**
     * Retrieves the list of string values defined in the list.  If the list was
     * defined on the server as containing a different type than string, this method will throw
     * an exception.
     * @return The String values
     */
    public synchronized String[] getStringListOfValues(){
        // Returns null when empty. A null element is kept as null in the result.
        String[] stringLOV = null;
        resolve();
        if(this.listOfValues != null && this.listOfValues.length > 0){
            int length = this.listOfValues.length;
            stringLOV = new String[length];
            for(int i = 0 ; i < length ; i++){
                stringLOV[i] = (String)this.listOfValues[i];
            }
        }
        return stringLOV;
    }


    /**
     * Retrieves the list of date values defined in the list.  If the list was
     * defined on the server as containing a different type than date, this method will throw
     * an exception.
     * @return The Date values
     */
    public synchronized Date[] getDateListOfValues(){
        // Returns null when empty. Calendar values were already turned into Date by resolve(), so
        // the cast holds for them.
        Date[] dateLOV = null;
        resolve();
        if(this.listOfValues != null && this.listOfValues.length > 0){
            int length = this.listOfValues.length;
            dateLOV = new Date[length];
            for(int i = 0 ; i < length ; i++){
                dateLOV[i] = (Date)this.listOfValues[i];
            }
        }
        return dateLOV;
    }


    /**
     * Retrieves the list of TC tag values defined in the list.  If the list was
     * defined on the server as containing a different type than tag, this method will throw
     * an exception.
     * @return The TCComponent (tag) values
     */
    public synchronized TCComponent[] getTagListOfValues(){
        // Returns null when empty. The elements must be TCComponent instances.
        TCComponent[] tagLOV = null;
        resolve();
        if(this.listOfValues != null && this.listOfValues.length > 0){
            int length = this.listOfValues.length;
            tagLOV = new TCComponent[length];
            for(int i = 0 ; i < length ; i++){
                tagLOV[i] = (TCComponent)this.listOfValues[i];
            }
        }
        return tagLOV;
    }

    /**
     * Retrieves the string equivalent of the value in the list of values
     * @param value_p A list value
     * @return The String equivalent of the argument
     */
    public synchronized String getDisplayableValue(Object value_p){
        String targetValue = null;
        resolve();
        if(value_p != null && listOfValues != null){
            for(int i=0 ; i < listOfValues.length ; i++){
                // Accepts either identity or equals. The display value is returned as stored, even
                // when it is null or blank, with no fallback to the raw value.
                if(listOfValues[i] == value_p || (listOfValues[i] != null && listOfValues[i].equals(value_p))){
                    targetValue = lovDisplayValues[i];
                    break;
                }
            }
        }
        return targetValue;
    }

    /**
     * Retrieves the full name of value when passed as an argument
     * takes into consideration setting for displaying description
     * and separator
     * @param value_p A list value
     * @param appendClass_p whether the classification of the value is appended in brackets
     * @return The String equivalent of the argument, null if the value is not in the list,
     * an empty string if the value or the list is null
     */
    public synchronized String getValueFullName(Object value_p, boolean appendClass_p)
    {
        String targetValue = null;
        resolve();
        if (value_p != null && this.listOfValues != null)
        {
            int index = 0;
            String separator = getSeparator();
            for (; index < this.listOfValues.length; index++)
              if ((this.listOfValues[index] == value_p) || ((this.listOfValues[index] != null) && (this.listOfValues[index].equals(value_p))))
              {
                targetValue = this.lovDisplayValues[index];

                if ((targetValue == null) || (targetValue.trim().length() < 1))
                {
                  targetValue = value_p.toString();
                }
                // Unlike getValuesFullNames, a non-null but blank display description here
                // suppresses the fallback to the plain description.
                if ((separator != null) && (this.lovDescrDispvalues != null) && (index < this.lovDescrDispvalues.length) && (this.lovDescrDispvalues[index] != null)) {
                  String temp = this.lovDescrDispvalues[index].trim();
                  if (temp.length() > 0)
                    targetValue = targetValue + separator + " " + temp;
                }
                else if ((separator != null) && (this.descriptions != null) && (index < this.descriptions.length) && (this.descriptions[index] != null)) {
                  String temp = this.descriptions[index].trim();
                  if (temp.length() > 0) {
                    targetValue = targetValue + separator + " " + temp;
                  }
                }
                // The classification is added after the description. For example, "Red- Primary"
                // with classification "A" gives "Red- Primary [A]".
                if ((appendClass_p == true) && (this.classifications != null) && (index < this.classifications.length) && (this.classifications[index] != null))
                {
                  String classificationDescription = this.classifications[index].trim();
                  if (classificationDescription.length() > 0) {
                    targetValue = targetValue + " [" + classificationDescription + "]";
                  }

                }

                break;
              }
        }
        else
        {
            // Returns "" when the value or the list is null. When the value is simply not found,
            // the result stays null.
            targetValue = "";
        }
        return targetValue;
    }

    /**
     * Return the LOV value separator
     * @return String (separator)
     */
    public String getSeparator()
    {
        String separator = null;
        // A null separator means descriptions are never appended by the full-name methods.
        if(owningLOV.isDescriptionShown())
        {
        // The preference is read on every call, so a changed separator takes effect without
        // rebuilding.
        TCPreferenceService tcPrefServ = OSGIUtil.getService( KernelPlugin.getDefault(), TCPreferenceService.class );
        separator = tcPrefServ.getStringValue("LOV_value_desc_separator");
        }
        return separator;
    }

    /**
     * Retrieves the values and their string equivalents in a hash table:
     * (key = LOV value, value = String)
     * @return The Values of the LOV and their textual representation.
     */

    public synchronized Map<Object, String> getValueTable()
    {
        Map<Object, String> targetValues = new HashMap<Object, String>();
        resolve();
        if(this.listOfValues != null)
        {
            String separator = getSeparator();
            for(int i=0; i < listOfValues.length; i++)
            {
                // Values that are null, or that have a null display value, are left out of the
                // map. Only plain descriptions are appended here, never display descriptions.
                if(listOfValues[i] != null && i < lovDisplayValues.length && lovDisplayValues[i] != null)
                {
                    String temp = lovDisplayValues[i];
                    if(temp == null || temp.trim().length() < 1)
                    {
                        temp = listOfValues[i].toString();
                    }
                    if((separator!=null) && (descriptions != null) && (i < descriptions.length) && (descriptions[i] != null) && (descriptions[i].trim().length() > 0))
                    {
                        temp += separator + " " + descriptions[i].trim();
                    }
                    // Keys use equals, so when values are duplicated the later entry replaces the
                    // earlier one.
                    targetValues.put(this.listOfValues[i], temp);
                }
            }
        }
        return targetValues;
    }

    /**
     * Retrieves the actual object matching the display value of an LOV value.
     * @param sourceValue_p A value
     * @return The real object represented by the display value param.
     */
    public synchronized Object getRealValue(String sourceValue_p){
        Object realValue = null;
        resolve();
        if(sourceValue_p != null){
            // Matches the display value exactly, not the full name with its description. The first
            // match wins.
            for(int i=0 ; i < lovDisplayValues.length ; i++){
                if(lovDisplayValues[i] != null && lovDisplayValues[i].equals(sourceValue_p)){
                    return listOfValues[i];
                }
            }
        }
        return realValue;
    }

    /**
     * Retrieve the array of description corresponding to the array
     * of LOV  values
     * @return Array of String; the description of the LOV
     */
    public String[] getDescriptions(){
        resolve();
        // Returns the cached array itself, so changes made by a caller are seen until the next
        // rebuild.
        if(descriptions != null){
            return descriptions;
        }
        return new String[0];
    }

    /**
     * Retrieve the array of display descriptions corresponding to the array
     * of LOV values
     * @return Array of String; the display description of the LOV
     */
    public String[] getDispDescription(){
        resolve();
        if(lovDescrDispvalues != null){
            return lovDescrDispvalues;
        }
        return new String[0];
    }


    /**
     * Retrieve the array of filter LOVs assigned to each LOV value.  Each entry of the array
     * will be <i>null</i> if no filter LOV is assigned
     * @return Array of filter LOV the LOV has
     * @see #getListOfFilterAtIndex(int)
     */
    public synchronized TCComponentListOfValues[] getListOfFilters(){
        resolve();
        // Builds a new array aligned with the values, so the cached listOfFilters is not handed
        // out. Returns null when there are no values or no filter slots.
        if(listOfFilters != null && listOfFilters.length > 0 && listOfValues != null && listOfValues.length > 0){
            TCComponentListOfValues[] listCopy = new TCComponentListOfValues[listOfValues.length];
            for(int i = 0 ; i < listOfValues.length ; i++){
                listCopy[i] = null;
                for(int j = 0 ; j < listOfFiltersIndexes.length ; j++){
                    if(i == listOfFiltersIndexes[j]){
                        listCopy[i] = listOfFilters[j];
                        break;
                    }
                }
            }
            return listCopy;
        }
        return null;
    }



    /**
     * Retrieve the index of a particular value in the list of values
     *
     * @param entry_p The value for which the index is desired
     * @return The index numeric index of the value, and -1 is the value passed is
     *         not a valid value for the list of values
     */
    public synchronized int getValueIndex(Object entry_p) {
        resolve();
        int foundIndex = -1;
        if(listOfValues != null && listOfValues.length > 0){
            for(int i = 0 ; i < listOfValues.length ; i++){
                // Uses entry_p.equals, so a null entry_p matches nothing. Dates match by Date.equals
                // because Calendar values were converted in resolve().
                if(entry_p != null && entry_p.equals(listOfValues[i])){
                    foundIndex = i;
                    break;
                }
            }
        }
        return foundIndex;
    }

    /**
     * Retrieve the indices of a set of particular values
     *
     * @param entries_p The values for which the indices are desired
     * @return The numeric indices of the values, and -1 is the value passed is
     *         not a valid value for the list of values for a particular index position. If
     *         null is passed in as a parameter, then null will be returned
     */
    public int[] getValuesIndices(Object[] entries_p) {
        // A null input gives null. Each other entry is looked up on its own, with -1 for values
        // that are not in the list.
        if (entries_p == null) {
            return null;
        }

        int[] retArray = new int[entries_p.length];

        for (int i = 0; i < entries_p.length; i++) {
            retArray[i] = getValueIndex(entries_p[i]);
        }
        return retArray;
    }

    /**
     * Retrieve the filter LOV assigned to the passed in array position
     * corresponding to an LOV  value.  A null will be returned if no filter LOV is
     * assigned for the specified index, or if the index is not within the bounds of
     * the list size.
     *
     * @param index_p the array index to use
     * @return The filter LOV at the array index in the LOV
     */
    public synchronized TCComponentListOfValues getListOfFilterAtIndex(int index_p) {
        resolve();
        TCComponentListOfValues retVal = null;
        if (listOfFilters != null && listOfFilters.length > 0 && listOfValues != null &&
            listOfValues.length > 0)
        {
            // An index outside the list matches no filter slot, so the result is null rather than
            // an exception.
            for(int i = 0 ; i < listOfFiltersIndexes.length ; i++){
                if(index_p == listOfFiltersIndexes[i]){
                    retVal = listOfFilters[i];
                    break;
                }
            }
        }
        return retVal;
    }




    /**
     * Retrieves the Types to which this list of values is attached.
     * @return The Types.
     */
    public String[] getAttachedTypes(){
        // Returns the internal array itself, or a new empty array when none was set.
        if(attachedTypes != null){
            return attachedTypes;
        }
        return new String[0];
    }

    /** Retrieves the Properties to which this list of values is attached.
     * @return The properties.
     */
    public String[] getAttachedProperties(){
        if(attachedProps != null){
            return attachedProps;
        }
        return new String[0];
    }


    /**
     * Retrieves the LOV specifiers identifying a property in the attachment object that reference this LOV
     * @return The specifiers array
     */
    public int[] getAttachedSpecifiers(){
        if(attachedSpecifiers != null){
            return attachedSpecifiers;
        }
        return new int[0];
    }

    /**
     * Retrieves the attached order identifiers of the property that the LOV is attached by
     * @return The specifiers array
     */
    public int[] getAttachedOrders(){
        // Each order is decoded from the specifier at the same index, so the result aligns with
        // getAttachedSpecifiers.
        if(attachedSpecifiers != null){
            int[] orders = new int[attachedSpecifiers.length];
            for(int i = 0 ; i < attachedSpecifiers.length ; i++){
                orders[i] = TCComponentListOfValues.askOrderFromSpecifier(attachedSpecifiers[i]);
            }
            return orders;
        }
        return new int[0];
    }

    /**
     * Retrieves the attached parent number (i.e. the number of the property that the LOV is attached by)
     * @return The specifiers array
     */
    public int[] getAttachedParentNumber(){
        // Aligned with getAttachedSpecifiers, one parent number per specifier.
        if(attachedSpecifiers != null){
            int[] parentNum = new int[attachedSpecifiers.length];
            for(int i = 0 ; i < attachedSpecifiers.length ; i++){
                parentNum[i]= TCComponentListOfValues.askParentNumFromSpecifier(attachedSpecifiers[i]);
            }
            return parentNum;
        }
        return new int[0];
    }

    /**
     * Retrieves the array of the attached description attribute
     * @return The logical array for desription attach
     */
    public boolean[] getAttachedDescriptionLogicals(){
        // Aligned with getAttachedSpecifiers, one flag per specifier.
        if(attachedSpecifiers != null){
            boolean[] logicalDescAttahed = new boolean[attachedSpecifiers.length];
            for(int i = 0 ; i < attachedSpecifiers.length ; i++){
                logicalDescAttahed[i]= TCComponentListOfValues.askDescAttachFromSpecifier(attachedSpecifiers[i]);
            }
            return logicalDescAttahed;
        }
        return new boolean[0];
    }

    /**
     * Retrieves the filter LOVs of this list of values, there will be one entry for each LOV value.
     * @return All the filter LOVs of the LOV, null entries in the array, represent values with no associated LOVs.
     * @see #getListOfFilters()
     */
    public TCComponentListOfValues[] getLOVFilters() {
        resolve();
        return listOfFilters;
    }

    /**
     * No longer supported; always throws an IllegalArgumentException since the LOV cannot be modified.
     *
     * @param filterIndices_p array of indices indicating which LOV value will be filtered.
     * @param listOfVals_p Thw new list of values that each indicated index value will filter
     */
    public void setLOVFilters(int[] filterIndices_p, TCComponentListOfValues[] listOfVals_p) {
        // The LOV content is read-only here. The call is logged and then always fails.
        IllegalArgumentException illegalArgException = new IllegalArgumentException("ListOfValuesInfo.setLOVFilters should not be called anymore.");
        Logger.getLogger(ListOfValuesInfo.class).error(illegalArgException.getLocalizedMessage(), illegalArgException);
        throw illegalArgException;
    }


    /**
     * No longer supported; always throws an IllegalArgumentException since the LOV cannot be modified.
     *
     * @param attachedTypes_p The attached types name
     * @param attachedProps_p The props names
     * @param attachedSpecifiers_p The specifiers
     */
    public void setAttachedProperties(String[] attachedTypes_p, String[] attachedProps_p,
            int[] attachedSpecifiers_p) {
        IllegalArgumentException illegalArgException = new IllegalArgumentException("ListOfValuesInfo.setAttachedProperties should not be called anymore.");
        Logger.getLogger(ListOfValuesInfo.class).error(illegalArgException.getLocalizedMessage(), illegalArgException);
        throw illegalArgException;
    }


    /**
     * Retrieve the array of classification names related to the LOV
     * of LOV  values
     * @return Array of String; the classification names
     */
    public String[] getClassificationNames(){
        if(classificationNames != null){
            return classificationNames;
        }
        return new String[0];
    }

    /**
     * No longer supported; always throws an IllegalArgumentException.
     * @param cNames_p The classification names
     */
    public void setClassificationNames(String[] cNames_p){
        IllegalArgumentException illegalArgException = new IllegalArgumentException("ListOfValuesInfo.setClassificationNames should not be called anymore.");
        Logger.getLogger(ListOfValuesInfo.class).error(illegalArgException.getLocalizedMessage(), illegalArgException);
        throw illegalArgException;
    }

    /**
     * Retrieve the array of classifications related to the LOV values.
     * @return Array of String; the classifications
     */
    public String[] getValueClassifications(){
        if(classifications != null){
            return classifications;
        }
        return new String[0];
    }

    /**
     * Retrieves the owning list of values
     * @return The list of values from where the information comes from.
     */
    public TCComponentListOfValues askOwningLOV(){
        return owningLOV;
    }

    /**
     * Tells whether this list of values has been partially loaded.
     *
     * @return Always FALSE.
     */
    public boolean isPartiallyLoaded(){
        return false;
    }

    /**
     * Retrieve the index for the LOV  value list that a particular filter LOV will map to
     *
     * @param filter_p The child list whose parent mapping index is desired
     * @return The index in the parent list of values, -1 if the filter LOV does not match
     *      any filter LOVs for this list of values
     */
    protected synchronized int getListOfFilterIndex(TCComponentListOfValues filter_p){
        int retVal = -1;
        resolve();
        if(listOfFilters != null && listOfFilters.length > 0){
            for(int i = 0 ; i < listOfFilters.length ; i++){
                // Checks identity first, then equals, and returns the value index mapped to the
                // first matching filter.
                if(listOfFilters[i] != null && (listOfFilters[i] == filter_p || listOfFilters[i].equals(filter_p))){
                    retVal = listOfFiltersIndexes[i];
                    break;
                }
            }
        }
        return retVal;
    }


    /**
     * Retrieve the number of filters that this list of values has
     *
     * @return the number of filters in the LOV
     * @see #getListOfFilters()
     * @see #getListOfFilterAtIndex(int)
     */
    public int getNumberOfLOVFilters(){
        int retVal = 0;
        resolve();
        if(listOfFilters != null){
            // Counts filter slots, including null ones, so after a rebuild this equals the number
            // of values.
            retVal = listOfFilters.length;
        }
        return retVal;
    }


    /**
     * Retrieve the value in the item list that is the parent to the list of
     * filter values
     *
     * @param index_p the index of the value needed
     * @return the value at the index in the value array of the LOV
     */
    protected synchronized Object getValueAtIndex(int index_p){
        Object retVal = null;
        resolve();
        // Out-of-range or negative indices give null.
        if( index_p >= 0 && listOfValues != null && index_p < listOfValues.length){
            retVal = listOfValues[index_p];
        }
        return retVal;
    }

    @Override
    public String toString()
    {
        // Delegates to the owning LOV when one is set, so the LOV's own text is shown.
        if (owningLOV != null)
        {
            return owningLOV.toString();
        }
        return "Unknown Owning LOV";
    }

    /**
     * Returns <i>true</i> if it is a coordinated LOV.
     */
    public boolean isCoordinatedLOV() {
        return isCoordinated;
    }

    /**
     * Sets the flag to indicate if this is a "coordinated LOV".
     *
     * @param setCoord_p setting for the flag (true, false)
     */
    void setIsCoordinatedLov(boolean setCoord_p) {
        isCoordinated = setCoord_p;
    }


    @Override
    public synchronized List<LovValue> getValues()
    {
        // Forces a rebuild for the same reason as getListOfValues. The list returned is the one
        // the arrays were built from.
        mResolved = false;
        resolve();
        return mLovValues;
    }


    /**
     * Rebuilds every parallel array from super.getValues() when mResolved is false, so all of them
     * share one length and index i always refers to the same value. mResolved is set before the
     * rebuild, so a call made during the loop does not start a second rebuild. Synchronized so
     * that two threads cannot fill the arrays at the same time. Arrays returned before a rebuild
     * keep their old contents, because each rebuild allocates new ones.
     */
    private synchronized void resolve()
    {
        if( !mResolved )
        {
            mResolved = true;
            mLovValues = super.getValues();
            listOfValues       = new Object[mLovValues.size()];
            lovDisplayValues   = new String[mLovValues.size()];
            descriptions       = new String[mLovValues.size()];
            lovDescrDispvalues = new String[mLovValues.size()];
            listOfFiltersIndexes = new int[mLovValues.size()];
            listOfFilters      = new TCComponentListOfValues[mLovValues.size()];

            for (int i = 0; i < listOfValues.length; ++i)
            {
                listOfValues[i] = mLovValues.get(i).getValue();
                // Calendar values are exposed as java.util.Date.
                if( listOfValues[i] != null && listOfValues[i] instanceof Calendar )
                {
                    // Stored as Date, so getDateListOfValues can cast, and lookups must pass a
                    // Date, not a Calendar.
                    listOfValues[i] = ((Calendar)listOfValues[i]).getTime();
                }
                lovDisplayValues[i] = mLovValues.get(i).getDisplayValue();
                descriptions[i] = mLovValues.get(i).getDescription();
                lovDescrDispvalues[i] = mLovValues.get(i).getDisplayDescription();
                // Filter slot i always maps to value i, so listOfFilters is indexed like
                // listOfValues. The lookups through listOfFiltersIndexes therefore resolve to the
                // same position.
                listOfFiltersIndexes[i] = i;
                listOfFilters[i] = null;
                // The child info's owningLOV field is read directly. If setOwningLov was never
                // called on the child, the entry stays null and the value counts as having no
                // filter.
                ListOfValuesInfo childLov = ( ListOfValuesInfo )mLovValues.get(i).getChildLov();
                if( childLov!=null )
                {
                    listOfFilters[i] =  childLov.owningLOV;
                }
            }
        }
    }

    /**
     * Returns the content of the List of Values in a debug format.
     * The content gives information on the parent and children.
     *
     * @param prefix Is a prefix which will be placed in front of every line.
     * @return the content of the List of Values in a debug format.
     */
    public Object toStringDebug(String prefix)
    {
        final String PS = "\n";

        StringBuilder str = new StringBuilder();
        String[] attachedTypes;

        str.append(prefix+"    LOV-INFO,");
        str.append(getLOVType());
        str.append(',');
        str.append(getLOVUsage());
        str.append(',');
        str.append(isPartiallyLoaded());
        str.append(',');
        str.append(isCoordinatedLOV());
        str.append(PS);

        String[] attachedProperties = getAttachedProperties();
        int[] specifiers = getAttachedSpecifiers();

        str.append(prefix+"       LOV-SPECIFIERS");
        for( int i=0; i<specifiers.length; ++i)
        {
            str.append(',');
            str.append(specifiers[i]);
        }
        str.append(PS);

        attachedTypes = getAttachedTypes();
        str.append(prefix+"       LOV-TYPES");
        for (int i = 0; i < attachedTypes.length; ++i)
        {
            String attachedType = attachedTypes[i];
            str.append(',');
            str.append(attachedType);
        }
        str.append(PS);

        str.append(prefix+"       LOV-PROPERTIES");
        for (int i = 0; i < attachedProperties.length; ++i)
        {
            String attachedProperty = attachedProperties[i];
            str.append(',');
            str.append(attachedProperty);
        }
        str.append(PS);

        // getListOfValues forces a rebuild, so the debug text reflects the current values.
        Object[] values = getListOfValues();
        TCComponentListOfValues[] children = getListOfFilters();

        // The tree form needs one child slot per value. Otherwise only flat display and full-name
        // lists are written.
        if( values!=null && ( values.length > 0 ) && children != null && children.length == values.length )
        {
            for (int i = 0; i < values.length; ++i)
            {
                str.append(prefix+"       LOV-VALUE,");
                str.append(getDisplayableValue(values[i]));
                str.append(',');
                str.append(getValueFullName(values[i], false));
                str.append(PS);

                // Values without a child LOV have a null entry.
                if( children[i] != null )
                {
                    try
                    {
                        // Children are indented four more spaces per level. A child that fails to
                        // load writes its error message in place of its subtree.
                        str.append( children[i].getListOfValues().toStringDebug(prefix+"    ") );
                    }
                    catch( TCException e )
                    {
                        str.append(e.getMessage()+PS);
                    }
                }
            }
        }
        else if( values!=null )
        {
            // Only the first values are listed when there are many.
            str.append(prefix+"       LOV-DISPLAY_VALUES");
            for (int i = 0; i < values.length; i++)
            {
                str.append(',');
                str.append(getDisplayableValue(values[i]));
                // The break happens after index 51 has been written, so 52 values are shown. For
                // 100 values the text shows 100 - 52 = 48.
                if( i>50 )
                {
                    str.append(","+(values.length - i - 1)+" more values");
                    break;
                }
            }
            str.append(PS);

            str.append(prefix+"       LOV-FULL_VALUES");
            for (int i = 0; i < values.length; ++i)
            {
                str.append(',');
                str.append(getValueFullName(values[i], false));
                if( i>50 )
                {
                    str.append(","+(values.length - i - 1)+" more values");
                    break;
                }
            }
            str.append(PS);
        }
        return str.toString();
    }

    /** Access to the flag indicating that the LOV Values have been retrieved */
    public boolean isListOfValueInfoResolved()
    {
        // Becomes true after the first resolve(). getListOfValues and getValues reset it and set
        // it again within the same call.
        return mResolved;
    }
}
