package com.teamcenter.services.strong.businessmodeler._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace annotation ties these structures and getDeepCopyInfo to the 2008-06 DeepCopyRules
 * schema.
 */
@SuppressWarnings("unused")
@XMLNamespace("http://teamcenter.com/Schemas/BusinessModeler/2008-06/DeepCopyRules")
/**
 * The DeepCopyRules service allows the retrieval of deep copy rules.
 */
public interface DeepCopyRules
{
    /** This structure supports the passing of the key data for deep copy rule
     * retrieval.
     *  <PRE>
     *  <B>itemRevisionTag</B>
     *      The item revision whose deep copy information is requested.
     *  <B>operation</B>
     *      The deep copy operation type.
     *  </PRE>
     *  @see           DeepCopyInfoKeyValue
     *  @see           DeepCopyInfoResponse
     *  @see           DeepCopyData
     *  @see #getDeepCopyInfo
     */
    public static class DeepCopyInfoKey
    {
        /**
         * Unlike operation, which defaults to an empty string, the item revision has no default
         * object and stays null unless assigned.
         */
        public ItemRevision itemRevisionTag = null;
        public String operation = "";
    }
    /** This structure supports the passing of the returned deep copy information.
     *  <PRE>
     *  <B>key</B>
     *      The key data used to retrieve the deep copy information.
     *  <B>deepCopyInfos</B>
     *      The retrieved deep copy information.
     *  </PRE>
     *  @see         DeepCopyInfoKey
     *  @see         DeepCopyInfoResponse
     *  @see #getDeepCopyInfo
     */
    public static class DeepCopyInfoKeyValue
    {
        /**
         * Each result carries the key it was retrieved for. A single key can map to several
         * DeepCopyData entries, and the array defaults to empty.
         */
        public DeepCopyInfoKey key = new DeepCopyInfoKey();
        public DeepCopyData[] deepCopyInfos = new DeepCopyData[]{};
    }
    /** This structure supports the passing of the returned deep copy information.
     *  <PRE>
     *  <B>otherSideObjectTag</B>
     *      The related object on the other side of the relation.
     *  <B>relationTypeName</B>
     *      The name of the relation type.
     *  <B>newName</B>
     *      The new object name.
     *  <B>action</B>
     *      An integer describing the action to take when deep copying the target object.
     *  <B>isTargetPrimary</B>
     *      If true, the target object is on the primary side of the relation.
     *  <B>isRequired</B>
     *      If true, the target object is required.
     *  <B>copyRelations</B>
     *      If true, the relations are copied.
     *  </PRE>
     *  @see         DeepCopyInfoKeyValue
     *  @see         DeepCopyInfoKey
     *  @see         DeepCopyInfoResponse
     *  @see #getDeepCopyInfo
     */
    public static class DeepCopyData
    {
        /**
         * The related object defaults to null; the relation type and new name default to empty
         * strings.
         */
        public ModelObject otherSideObjectTag = null;
        public String relationTypeName = "";
        public String newName = "";
        /**
         * The action is an integer code defaulting to 0. Its values are not defined in this
         * interface.
         */
        public int action = 0;
        /**
         * All three flags default to false, so a default-constructed entry is not target-primary,
         * not required and does not copy relations.
         */
        public boolean isTargetPrimary = false;
        public boolean isRequired = false;
        public boolean copyRelations = false;
    }
    /** Response structure returned by the getDeepCopyInfo operation.
     *  <PRE>
     *  <B>values</B>
     *      The values of deep copy rules returned for the input keys.
     *  <B>serviceData</B>
     *      Standard service data structure.
     *  </PRE>
     *  @see         DeepCopyInfoKeyValue
     *  @see         DeepCopyInfoKey
     *  @see #getDeepCopyInfo
     */
    public static class DeepCopyInfoResponse
    {
        /**
         * One entry per looked-up key, each echoing its key. The array defaults to empty and
         * serviceData stays null until assigned.
         */
        public DeepCopyInfoKeyValue[] values = new DeepCopyInfoKeyValue[]{};
        public ServiceData serviceData;
    }
    
    /** Retrieves the deep copy information for each of the given object and operation keys.
     *  <PRE>
     *  @param       keys
     *      An array of keys for looking up deep copy rules.
     *  @return      An array of deep copy rules contained in the DeepCopyInfoKeyValue structure 
     *               containing the object and operation specified in the DeepCopyInfoKey structure
     *               DeepCopyInfoResponse
     *  @see         DeepCopyInfoKeyValue
     *  @see         DeepCopyInfoKey
     *  @see         DeepCopyInfoResponse
     *  @see         DeepCopyData
     *  </PRE>
     */
    @InputParam(names = {"keys"})
    public DeepCopyInfoResponse getDeepCopyInfo(DeepCopyInfoKey[] keys);
        
    
}
