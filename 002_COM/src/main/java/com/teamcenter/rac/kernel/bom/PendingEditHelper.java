package com.teamcenter.rac.kernel.bom;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VectorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
* <b>Suggested Usage: </b>
* <p>
* This Class provides static methods to assist in storing information related to the edit,
* removal, and clearing of an attachment.  This Class utilizes a Map of BOMLineOccurrenceEdits
* to store the state of the pending edits for each Line.
* </p>
*/
public class PendingEditHelper
{
	private static final Logger logger = Logger.getLogger(PendingEditHelper.class);

	/**
	 * Values of STATUS_PROPERTY as read from a line, compared as strings.
	 */
	public static final String pendingNone = "0";
	public static final String pendingAdd = "1";
	public static final String pendingAttr = "2";
	public static final String pendingRemove = "3";
    
    //  Map of BOMLineOccurrenceEdit[s] { occurrence-uid : BOMLineOccurrenceEdit }
    private static Map<String, BOMLineOccurrenceEdit> occurrenceEditMap = new HashMap<String, BOMLineOccurrenceEdit>();

    public static final String OCCURRENCE_KEY = "bl_occurrence";
    public static final String STATUS_PROPERTY = "bl_pending_edit_status";
    /**
     * Only edits of these properties are stored, plus the transform properties through storeOccurrenceEdit;
     * storeOccurrenceEdit and storeOccurrenceEdits skip any other name without error.
     */
    private static final String[] pendableEditProperties =
    { "bl_occurrence_name", "bl_occ_type", "bl_quantity", "bl_sequence_no", "bl_all_notes", "bl_variant_condition",
            "bl_uom", "bl_ref_designator" };
    private static final List<String> allPendableProperties = VectorHelper.toVector(pendableEditProperties);

    private static final String[] xformProperties =
    { "bl_plmxml_occ_xform", "bl_occ_xform_matrix", "bl_plmxml_abs_xform", "bl_abs_xform_matrix" };
    private static final List<String> xformPropertiesList = VectorHelper.toVector(xformProperties);
    /**
     * Single names used by the transform store and clear methods.
     */
    private static final String PLMXML_OCC_XFORM = "bl_plmxml_occ_xform";
    private static final String OCC_XFORM = "bl_occ_xform_matrix";
    private static final String PLMXML_ABS_XFORM = "bl_plmxml_abs_xform";
    private static final String ABS_XFORM = "bl_abs_xform_matrix";
    private static final String ALL_NOTES = "bl_all_notes";

    // the constructor is private.  This is a static, utility Class
    private PendingEditHelper()
    {
    }
     
    /** 
     *	This method will return true if the propertyName specified can be pended as a BOMEdit.
     *	If false is returned this means that the property edit should be saved via standard save.
	 *
     *	@param propertyName the property to check for permissible pending edit.
     *	@return false if the property can't be pended, else true.
    */
    public static boolean editCanBePended(final String propertyName)
    {
        // Exact, case-sensitive match against the pendable list; null gives false.
        return allPendableProperties.contains(propertyName);
    }
     
    /** 
     *	Simple method to see if a pending edit exists by looking at the pending edit status.
	 *
     *	@param line the specified TCComponentBOMLine to check.
     *	@return false if there is no Pending Edits for the line, else true.
    */
    public static boolean hasPendedEdit(final TCComponentBOMLine line) 
    { 
    	boolean hasEdits=false;
        try 
        {
        	// Null lines, remote lines and windows not in redlining mode report no pending edit
        	// without reading the status.
        	if (line != null && !(line instanceof TCComponentRemoteBOMLine) && line.window().getRedliningMode())
        	{
    			final String realValue = line.getProperty(STATUS_PROPERTY);
            	// Any status other than "0" counts as pending, including values not listed above.
            	hasEdits=!realValue.equals(pendingNone); 
        	}
    	} 
        catch (TCException e) 
        { 
            // A failure is logged and reported as no pending edit.
            logger.error(e.getClass().getName(), e);
        } 
    	return hasEdits;
    }

    /**
     *	Returns true if BOMLine pending Status is pendingAdd, i.e. "1"
     *
     *	@param line the specified TCComponentBOMLine to check.
     *	@return false if there is is NOT pendingAdd, else true.
     */
    public static boolean isPendingAdd(final TCComponentBOMLine line)
    {
    	boolean isPending = false;
    	try
    	{
    		if (line != null && !(line instanceof TCComponentRemoteBOMLine) && line.window().getRedliningMode())
    		{
    			final String realValue = line.getProperty(STATUS_PROPERTY);
            	if(realValue.equals(pendingAdd))
            	{
            		isPending = true;
            	}
    		}
    	}
    	catch (TCException e)
    	{
    		logger.error(e.getClass().getName(), e);
    	}
    	return isPending;
    }
    /** 
     *	Returns true if BOMLine pending Status is pendingRemove, i.e. "3"
	 *
     *	@param line the specified TCComponentBOMLine to check.
     *	@return false if this does not have a pending remove status, else true.
    */
    public static boolean isPendingRemove(final TCComponentBOMLine line) 
    { 
    	boolean hasRemovePending=false;
		try {
			if (line != null && !(line instanceof TCComponentRemoteBOMLine) && line.window().getRedliningMode())
			{
				final String realvalue = line.getProperty(STATUS_PROPERTY);
	        	if(realvalue.equals(pendingRemove))
	        	{
	        		hasRemovePending=true;
	        	}
			}
		} catch (TCException e) 
		{
			// Unlike hasPendedEdit and isPendingAdd, a failure here posts a message box and the
			// result is false.
			MessageBox.post(e);
		}
    	
    	return hasRemovePending; 
    }
    /** 
     *	Returns true if BOMLine pending Status is pendingAttr, i.e. "2"
	 *
     *	@param line the specified TCComponentBOMLine to check.
     *	@return false if this does not have a pending attribute status, else true.
    */
    public static boolean isPendingAttr(final TCComponentBOMLine line) 
    { 
		boolean hasAttrPending=false;
		try 
		{
			if (line != null && !(line instanceof TCComponentRemoteBOMLine) && line.window().getRedliningMode())
			{
				final String realvalue = line.getProperty(STATUS_PROPERTY);
				if(realvalue.equals(pendingAttr))
				{
					hasAttrPending=true;
				}
			}
		} catch (TCException e) 
		{
			// Failure handling matches isPendingRemove: a message box, then false.
			MessageBox.post(e);
		}
		return hasAttrPending;
 
    }
    
    /** 
     *	Check if there is an OccurrenceEdit of the specified name available for furthur processing.
	 *
     *	@param occurrenceKey the occurrence to check.
     *	@param propertyName the property to check the edit value for.
     *	@return false if there is no OccurrenceEdit for this property-value pair, else true.
    */
    public static boolean hasPendedPropertyEdit(final String occurrenceKey, final String propertyName)
    {
        boolean editExists = false;
        // A null or unknown occurrence key gives false.
        BOMLineOccurrenceEdit occEdit = retrieveOccurrenceEditForOcc(occurrenceKey);

        if(occEdit != null && occEdit.propertyEditExists(propertyName))
        {
            editExists = true;
        }

        return editExists;
    }
    
    /** 
     *	This method will determine if an array of TCComponentBOMLines contains any Lines that have a pending edit.
	 *
     *	@param lineArry The array of TCComponentBOMLines to check.
     *	@return true if any of the TCComponentBOMLines in the array param has a pending edit.
    */
    public static boolean containsPendedEdit(final TCComponentBOMLine[] lineArry)
    {
    	// A null array throws; null elements are fine because hasPendedEdit returns false for
    	// them.
    	final int size = lineArry.length;    	
    	for (int i = 0; i < size; i++)
    	{
    		if (hasPendedEdit(lineArry[i]))
    			return true;
    	}

    	return false;
    		
    }   
    /** 
     *	Returns true if array of BOMLines contains a pending remove, pendingStatus="3".
	 *
     *	@param lineArry Array of TCComponentBOMLines to check.
     *	@return true if there are any pending remove statuses in the array.
    */
    public static boolean containsPendingRemove(final TCComponentBOMLine[] lineArry)
    {
    	final int size = lineArry.length;    	
    	for (int i = 0; i < size; i++)
    	{
    		// Each line that fails to read its status posts its own message box.
    		if (isPendingRemove(lineArry[i]))
    			return true;
    	}

    	return false;
    		
    }  
    
    
    /** 
     *	This method stores the OccurrenceEdit data for given occurrence and property such that saving
     * can be postponed.
	 *
     *	@param occurrenceKey The occurrence for which to store the edit data.
     *	@param propertyName The property for which to store the edit data.
     *	@param originalValue The original value for this property prior to the edit.
     * @param isAllNotesEdit if true this indicates that the "all notes" need to be considered.
    */
    public static void storeOccurrenceEdit(final String occurrenceKey, final String propertyName, final String originalValue, boolean isAllNotesEdit)
    {
        // The all-notes flag only changes which name is checked for pendability; the edit is still
        // stored under propertyName.
        String pendEdit = propertyName;
        if(isAllNotesEdit)
        {
            pendEdit = ALL_NOTES;
        }
        
        // Properties that are neither pendable nor transform properties, and a null key, are ignored silently.
        if( (editCanBePended(pendEdit) || isATransformProperty(pendEdit)) && occurrenceKey != null)
        {
            BOMLineOccurrenceEdit occEdit = retrieveOccurrenceEditForOcc(occurrenceKey);
            if(occEdit == null)
            {
                // The first edit for an occurrence creates its entry; later edits are added to
                // that entry.
                occEdit = new BOMLineOccurrenceEdit(propertyName, originalValue);
                occurrenceEditMap.put(occurrenceKey, occEdit);
            }
            else
            {
                occEdit.addPendedOccurrenceEdit(propertyName, originalValue);
            }
        }
    }
    
    /** 
     *	This method stores the OccurrenceEdit data for a list of given occurrence and property such that saving
     * can be postponed.
	 *
     *	@param occurrenceKeys The list of occurrences for which to store the edit data.
     *	@param propertyName The property for which to store the edit data.
     *	@param originalValue The original value for this property prior to the edit.
     * @param isAllNotesEdit if true this indicates that the "all notes" need to be considered.
    */
    public static void storeOccurrenceEdits(final String[] occurrenceKeys, final String propertyName, 
            final String originalValue, boolean isAllNotesEdit)
    {
        String pendEdit = propertyName;
        if(isAllNotesEdit)
        {
            pendEdit = ALL_NOTES;
        }
        
        // Pendability is checked once for the whole batch. A null array throws; null keys inside
        // it are skipped.
        if(!editCanBePended(pendEdit))
            return;

        for(String occKey : occurrenceKeys)
        {
            if(occKey != null)
            {
                BOMLineOccurrenceEdit occEdit = retrieveOccurrenceEditForOcc(occKey);
                if(occEdit == null)
                {
                    occEdit = new BOMLineOccurrenceEdit(propertyName, originalValue);
                    occurrenceEditMap.put(occKey, occEdit);
                }
                else
                {
                    occEdit.addPendedOccurrenceEdit(propertyName, originalValue);
                }
            }
        }
    }
    
    /** 
     *	This method stores the OccurrenceEdit data for a list of given occurrence and property such that saving
     * can be postponed.
	 *
     * @param map A map(&lt;String(occ uid), String&gt;) The list of occurrences for which to store the edit data
	 * and the pair of Original Values
     *	@param propertyName The property for which to store the edit data.
     * @param isAllNotesEdit if true this indicates that the "all notes" need to be considered.
    */
    public static void storeOccurrenceEdits(final Map<String, String> map, final String propertyName, boolean isAllNotesEdit)
    {
        String pendEdit = propertyName;
        if(isAllNotesEdit)
        {
            pendEdit = ALL_NOTES;
        }
        
        if(!editCanBePended(pendEdit))
            return;

        // Each map value is the original value for its own occurrence, unlike the array form,
        // which applies one value to all.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String occKey = entry.getKey();
            if(occKey != null)
            {
                BOMLineOccurrenceEdit occEdit = retrieveOccurrenceEditForOcc(occKey);
                String originalValue = entry.getValue();
                if(occEdit == null)
                {
                    occEdit = new BOMLineOccurrenceEdit(propertyName, originalValue);
                    occurrenceEditMap.put(occKey, occEdit);
                }
                else
                {
                    occEdit.addPendedOccurrenceEdit(propertyName, originalValue);
                }
            }
        }
    }
    
    /**
     *  Get the BOMLineOccurrenceEdit object, if available, for the given occurrence uid.
     *
     *  @param uid the unique identifier on which the request should be indexed.
     *  @return the BOMLineOccurrenceEdit object for the given occurrence id or null.
     */
    private static BOMLineOccurrenceEdit retrieveOccurrenceEditForOcc(final String uid)
    {
        BOMLineOccurrenceEdit occEdit = null;
        // A null uid never reaches the map.
        if(uid != null && occurrenceEditMap.containsKey(uid))
        {
            occEdit = occurrenceEditMap.get(uid);
        }
        return occEdit;
    }
    
    /**
     *    Get the original value for the occurrence's propertyName.
     *    If there was a pending edit for the passed in occurrence and property this method will return
     *    its original value.
     *    
     * @param occurrenceKey   the occurrence for which to get the edit data.
     * @param propertyName   the property for which to get the edit data.
     * @return the original property value or null if there's no pending edit for the given occurrence-property pair.
    */ 
    public static String getOccurrenceEdit( String occurrenceKey, final String propertyName) 
    {
        String editData = null;
        BOMLineOccurrenceEdit occEdit = retrieveOccurrenceEditForOcc(occurrenceKey);
        if(occEdit != null)
        {
            // Null when the occurrence has no entry; otherwise whatever the entry holds for the
            // property.
            editData = occEdit.getOriginalValueForPendedEdit(propertyName);
        }
        return editData;
    }
    
    /** 
     *    Clears the pending edit data for the occurrence with the property.
	 *
     *	@param occurrenceKey the occurrnce for which to clear the edit data.
     *	@param propertyName the property edit value to clear.
    */
    public static void clearStoredOccurrenceEdit(final String occurrenceKey, final String propertyName)
    {
        // Nothing to clear when the map is empty; a null key is skipped.
        if(!occurrenceEditMap.isEmpty() && occurrenceKey != null)
        {
            BOMLineOccurrenceEdit occEdit = retrieveOccurrenceEditForOcc(occurrenceKey);
            if(occEdit != null)
            {
                occEdit.removeStoredOccurrenceEdit(propertyName);
                // Removing the last property edit drops the whole entry.
                if(occEdit.isEmpty())
                {
                    occurrenceEditMap.remove(occurrenceKey);
                }
            }
        }
    }
    
    
    
    /** 
     *	Clears the transformation edit property data for the given occurrence.
	 *
     *	@param occurrenceKey the occurrence for which to clear the transformation property data.
    */
    public static void clearPendedTransformEdit( String occurrenceKey) 
    {
        // Each call may drop the entry once it becomes empty, so later calls in this sequence then
        // find nothing.
        clearStoredOccurrenceEdit(occurrenceKey, PLMXML_OCC_XFORM);
        clearStoredOccurrenceEdit(occurrenceKey, OCC_XFORM);
        clearStoredOccurrenceEdit(occurrenceKey, PLMXML_ABS_XFORM);
        clearStoredOccurrenceEdit(occurrenceKey, ABS_XFORM);
    }

    
    /** 
     *	Clears the transformation edit property data for the given list of occurrences.
	 *
     *	@param occurrenceKeys the list of occurrence for which to clear the transformation property data.
    */
    public static void clearPendedTransformEdits(final String[] occurrenceKeys) 
    {
        for(String key: occurrenceKeys)
        {
            if(key != null)
            {
                clearPendedTransformEdit(key);
            }
        }
    }

    
    /** 
     *	Clears the property data for the list of occurrences.
	 *
     *	@param occurrenceKeys the list of occurrence for which to clear the property data.
     *	@param propertyName The property to clear the data for.
    */
    public static void clearStoredOccurrenceEdits(final String[] occurrenceKeys, final String propertyName)
    {
        // An empty map returns at once, even for a null array; otherwise a null array throws.
        if(occurrenceEditMap.isEmpty())
            return;

        for(String key: occurrenceKeys)
        {
            if(key != null)
            {
                BOMLineOccurrenceEdit occEdit = retrieveOccurrenceEditForOcc(key);
                if(occEdit != null)
                {
                    occEdit.removeStoredOccurrenceEdit(propertyName);
                    if(occEdit.isEmpty())
                    {
                        occurrenceEditMap.remove(key);
                    }
                }
            }
        }
    }
    
    /** 
     *	Clears all properties and data for the list of occurrences.
	 *
     *	@param occurrenceKeys the list of occurrences for which to clear the property data.
    */
    public static void clearStoredOccurrenceEdits(String[] occurrenceKeys)
    {
        if(occurrenceEditMap.isEmpty())
            return;

        for(String key: occurrenceKeys)
        {
            if(key != null)
            {
                BOMLineOccurrenceEdit occEdit = retrieveOccurrenceEditForOcc(key);
                if(occEdit != null)
                {
                    // The entry is emptied as well as removed from the map.
                    occEdit.removeAllStoredOccurrenceEdits();
                }
                // The key is removed whether or not an entry existed.
                occurrenceEditMap.remove(key);
            }
        }
    }
    
    
    /** 
     *	Clears all properties and data for all occurrences.
    */
    public static void clearAllStoredOccurrenceEdits()
    {
        if(occurrenceEditMap.isEmpty())
            return;

        // Each entry is emptied before the map is cleared.
        for (BOMLineOccurrenceEdit bomLineOccEdit : occurrenceEditMap.values()) {
            bomLineOccEdit.removeAllStoredOccurrenceEdits();
        }
        occurrenceEditMap.clear();
    }
    
    /** 
     *	This method will sweep the selected rows for an Pending Attribute Edit and will
     *	flush the data out of the attachment cache on the occurrence associated with the
     *	selected revision rows and child occurrences thereunder that have a pending
     *	attribute edit.
	 *
     *	@param selectedRows The TCComponentBOMLine[] for which to flush attachment cache.
    */
    public static void clearPendingAttrEditCache( TCComponentBOMLine[] selectedRows) 
    { 
        List<String> occNameList = new ArrayList<String>();
        try
        {
            // Packed children are checked even when their parent row has no pending edit.
            for(TCComponentBOMLine row: selectedRows)
            {
                if(hasPendedEdit(row))
                {
                    occNameList.add(row.getTCProperty(OCCURRENCE_KEY).getReferenceValue().getUid());
                }
                if(row.isPacked())
                {
                    for(TCComponentBOMLine childRow: row.getPackedLines())
                    {
                        if(hasPendedEdit(childRow))
                        {
                            occNameList.add(childRow.getTCProperty(OCCURRENCE_KEY).getReferenceValue().getUid());
                        }
                    }
                }
            }
        }
        catch(TCException e)
        {
            logger.error(e.getClass().getName(), e);
            // One failure drops the whole sweep, and nothing is cleared, not even occurrences
            // already collected.
            return;
        }
        
        if(!occNameList.isEmpty())
        {
            // Clears every stored property edit for these occurrences, not only attribute edits.
            clearStoredOccurrenceEdits(occNameList.toArray(new String[occNameList.size()]));
        }
    }
 
    /** 
     *	Utility method to determine if the propertyName is a recognized transform property.
	 *
     *	@param propertyName The property to check.
     *	@return true of the propertyName matches any of the transform properties.
    */
    public static boolean isATransformProperty(String propertyName) 
    { 
        // Exact match against the four transform property names.
        return xformPropertiesList.contains(propertyName); 
    }

    /** 
     *	Method to update transformation properties with new data.
	 *
     *	@param occurrenceKey The occurrence to update
     *	@param occXform The new occurrence transformation data.
     *	@param occXformMatrix The new occurrence transformation matrix data.
     *	@param absXform The new absolute transformation data.
     *	@param absXformMatrix The new absolute transformation matrix data.
    */
    public static void storeOccurrenceTransformEdit(String occurrenceKey, String occXform, String occXformMatrix, String absXform, String absXformMatrix)
    {
        // Stores the four transform values one after another under the same occurrence key, each
        // through storeOccurrenceEdit.
        PendingEditHelper.storeOccurrenceEdit(occurrenceKey, PLMXML_OCC_XFORM, occXform, false);
        PendingEditHelper.storeOccurrenceEdit(occurrenceKey, OCC_XFORM, occXformMatrix, false);
        PendingEditHelper.storeOccurrenceEdit(occurrenceKey, PLMXML_ABS_XFORM, absXform, false);
        PendingEditHelper.storeOccurrenceEdit(occurrenceKey, ABS_XFORM, absXformMatrix, false);
    }
    
    /** 
     *	Method to update transformation properties with new data.
	 *
     *	@param occKeys The list of occurrences to update
     *	@param occXform The new occurrence transformation data.
     *	@param occXformMatrix The new occurrence transformation matrix data.
     *	@param absXform The new absolute transformation data.
     *	@param absXformMatrix The new absolute transformation matrix data.
    */
    public static void storeOccurrenceTransformEdits(String[] occKeys, String occXform, String occXformMatrix, String absXform, String absXformMatrix)
    {
        for(String occ: occKeys)
        {
            if(occ != null)
            {
                PendingEditHelper.storeOccurrenceTransformEdit(occ, occXform, occXformMatrix, absXform, absXformMatrix);
            }
        }
    }
    
    /** 
     *	This method gets the occurrence uid and related occurrence uids, if the BOMLine is packed, any occurrence uids for related 
     *	children are provided.
	 *
     *	@param bomLine  The occurrence object to query as a TCComponentBOMLine.
     *	@return A String[] of the occurrence uids.
    */
    public static String[] getOccNamesFromBomline(TCComponentBOMLine bomLine)
    {
        String[] occNames = null;
        try
        {
            // The line's own uid comes first, then packed children in getPackedLines order.
            String occUID = bomLine.getTCProperty(OCCURRENCE_KEY).getReferenceValue().getUid();
            List<String> occNameList = new ArrayList<String>();
            occNameList.add(occUID);
            if(bomLine.isPacked())
            {
                for(TCComponentBOMLine childRow: bomLine.getPackedLines())
                {
                    occNameList.add(childRow.getTCProperty(OCCURRENCE_KEY).getReferenceValue().getUid());
                }
            }
            if(!occNameList.isEmpty())
            {
                occNames = VectorHelper.toStringArray( occNameList );
            }
        }
        catch(TCException e)
        {
            // On failure null is returned, not the uids gathered so far.
            logger.error(e.getClass().getName(), e);
        }
        return occNames;
    }
    
    /** 
     *	This method retrieves the value for the property specified on the BOMLine provided as well as the values for
     *	the provided property on all children under the given BOMLine.
	 *
     *	@param bomLineStr  The TCComponentBOMLine based object to query.
     *	@param propertyName The property to access the Property value on.
     *	@return A Map(&lt;String, String&gt;) of { Occurrence UID : property value }
    */
    public static Map<String, String> getOccNameValuesFromBomline(TCComponentBOMLine bomLineStr, String propertyName)
    {
        // On failure the map returned holds whatever entries were added before it.
        Map<String, String> occMap = new HashMap<String, String>();
        try
        {
            // Key is the occurrence uid, value is the property's string value; a repeated uid
            // keeps the last value read.
            occMap.put(bomLineStr.getTCProperty(OCCURRENCE_KEY).getReferenceValue().getUid(), bomLineStr.getProperty(propertyName));
            if( bomLineStr.isPacked())
            {
                for(TCComponentBOMLine childRow: bomLineStr.getPackedLines())
                {
                    occMap.put(childRow.getTCProperty(OCCURRENCE_KEY).getReferenceValue().getUid(), childRow.getProperty(propertyName));
                }
            }
        }
        catch(TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return occMap;
    }
 
}
