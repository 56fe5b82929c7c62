package com.teamcenter.rac.kernel;

import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Tokenizer;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core._2012_02.DataManagement;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTItemRevision;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * TCComponentItemRevisionType is the component type class used for Item
 * Revision types.
 */

public class TCComponentItemRevisionType extends TCComponentType
{
    private static final Logger logger = Logger.getLogger(TCComponentItemRevisionType.class);

    /**
     * Holds the id most recently returned by getNewRevAlt, overwritten on each successful call.
     */
    private String m_newRevLastReturned;

    /**
     * Error code returned by the item lookup service when a requested revision does not exist;
     * findRevisions treats it as "no result".
     */
    private static final int ITEM_REVISION_NOT_FOUND = 48053;
    
    
    /**
     * Guards the one-time build of itemRevType2itemType.
     */
    static private Object lockObj = new Object();
    
    // maps itemrev type to itemtype
    static private volatile HashMap<String, String> itemRevType2itemType;

    @Override
	protected ICCTItemRevision getStub()
   { 
      // The base stub is narrowed to the item revision interface that every call in this class
      // uses.
      return (ICCTItemRevision) super.getStub();
   }

    TCComponentItemRevision saveAs(TCComponentItemRevision obj, String newName) throws TCException
    {
       StringHolder newObjUidHolder = new StringHolder();

       try
       {
          this.getStub().originalsaveAs(obj.getUid(), newName, newObjUidHolder);
       }
       catch (Exception e)
       {
          throw handleException(e);
       }

       // The new object is resolved from the uid the stub filled in, with this type's uid as the
       // type context.
       return (TCComponentItemRevision) this.getComponentManager().getTCComponent(newObjUidHolder.value, getUid());
    }
    
    /**
     * Find the where used list of an ItemRevision based on a specified where used rule. The
     * where used list includes ItemRevisions and PSBOMViews.
     * 
     * @param itemRev
     *            ItemRevision
     * @param rule
     *            where used rule
     * @return TCComponent[]
     * @exception TCException
     *                Where Used failed.
     */
    
    public TCComponent[] whereUsed(TCComponentItemRevision itemRev, short rule) throws TCException
    {
      return whereUsed(itemRev, rule, null);
    }

    /**
     * Gets the count for the WhereUsed rule on an ItemRevision.
     * 
     * @param itemRev
     *            ItemRevision
     * @return int
     * @exception TCException
     *                Where Used failed.
     */
    
    public int getWhereUsedCount(TCComponentItemRevision itemRev) throws TCException{
        IntHolder count = new IntHolder();
        try{
          this.getStub().getWhereUsedCount(itemRev.getUid(), count);
        }catch (Exception e)
        {
          throw handleException(e);
        }
        
        return count.value;
    }

    
    
    public TCComponent[] whereUsed(TCComponentItemRevision itemRev, short rule, TCComponent option) throws TCException
    {
      DataManagement.WhereUsedInputData[] inputData = new DataManagement.WhereUsedInputData[1];
      inputData[0] = new DataManagement.WhereUsedInputData();
      inputData[0].inputObject = itemRev;

      DataManagement.WhereUsedConfigParameters params = new DataManagement.WhereUsedConfigParameters();
      // Only direct parents are returned, one level up.
      params.intMap.put( "numLevels", BigInteger.valueOf(1) );
      // Rule 0 sends no revision rule and ignores option; any other rule sends option, which the
      // two-argument overload always leaves null.
      params.tagMap.put( "revision_rule", (rule == 0)? null : option );
      // Only rule 1 asks for a precise where-used search.
      params.boolMap.put( "whereUsedPreciseFlag", (rule==1) );

      DataManagementService dmService = DataManagementService.getService( this.getSession().getSoaConnection() );
      DataManagement.WhereUsedResponse response = dmService.whereUsed(inputData, params);
      
      ArrayList<TCComponent> list = new ArrayList<TCComponent>();
      DataManagement.WhereUsedOutputData datas[] = response.output;
      for(int j=0; j< datas.length; j++)
      {
         DataManagement.WhereUsedParentInfo infos[] = datas[j].info;
         for(int i=0; i< infos.length; i++)
         {
            TCComponent component = (TCComponent) infos[i].parentObject;   
            // Null parents are skipped, so the result can be shorter than the service output.
            if( component != null )
            {
               // skip revisions whose item is not available
               if( component instanceof TCComponentItemRevision && ((TCComponentItemRevision)component).getItem()==null )
                { continue; }
               list.add(component);
            }
         }
      }

      TCComponent paths[] = new TCComponent[list.size()];
      list.toArray(paths);

      return paths;
    }



    
    
    
    
  /**
   * Test if an item revision is based off this item revision type.
   * 
   * @param revType
   *            item revision type
   * @return boolean, true: linked in database, false not linked
   * @exception TCException
   *                Comparison failed.
   */

  public boolean isBased(TCComponentItemRevision revType) throws TCException
  {
    try
    {
      BooleanHolder ret = new BooleanHolder();
      getStub().isBased(revType.getUid(), ret);
      return ret.value;
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
  }

  /**
   * Test if this type is listed in the ItemCreation.NoMasterForm preference.
   * 
   * @return boolean, true: the type is listed and needs no master form;
   *         false otherwise
   * @exception TCException
   *                Failed to get master form preference info
   */
  public boolean hasNoMasterForm() throws TCException
  {
    String values[] = getSession().getPreferenceService().getStringValues("ItemCreation.NoMasterForm");

    if (values != null)
    {
      String localName = getTypeName();
      // The match is exact and case-sensitive against the type name; a missing preference means
      // the type needs a master form.
      for (String value : values)
      {
        if (localName.equals(value))
          return true;
      }
    }
    return false;
  }

  /**
   * Return the item revision for which this item revision was purposefully created.
   * 
   * @return item revision
   * @exception TCException
   *                Could not return the base.
   */
  public TCComponentItemRevision basedOn(TCComponentItemRevision itemRev) throws TCException
  {
    StringHolder className = new StringHolder();
    StringHolder uid = new StringHolder();
    try
    {
      getStub().basedOn(itemRev.getUid(), className, uid);
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
    return (TCComponentItemRevision) getTCComponent(className, uid);
  }

  /**
   * Return AutoCreate copy options found in the preferences for the passed relation type and item type.
   * 
   * @param type
   *            the item type
   * @param rel_type
   *            relationtype/dataset refernece ("Dataset") [in]
   * @param copyOption
   *            1 for copy as reference, 2 for copy as object, anything else for no copy [in]
   */

  public CopyRuleInfo[] getCopyRuleInfo(String type, String rel_type, int copyOption)
  {
    TCPreferenceService prefService = getSession().getPreferenceService();

    String values[];
    // The preference name is type_rel_suffix, e.g. type "Item" and rel_type "Dataset" with
    // copyOption 1 read "Item_Dataset_copy_as_reference"; setCopyInfo builds the same names, so
    // both must change together.
    if (copyOption == 1)
    {
      values = prefService.getStringValues(type + "_" + rel_type + "_copy_as_reference");
    }
    else if (copyOption == 2)
    {
      values = prefService.getStringValues(type + "_" + rel_type + "_copy_as_object");
    }
    else
    {
      values = prefService.getStringValues(type + "_" + rel_type + "_no_copy");
    }
    // A missing or empty preference both return null rather than an empty array.
    if (values == null)
    {
      return null;
    }
    int size = values.length;
    if (size == 0)
    {
      return null;
    }
    CopyRuleInfo[] result = new CopyRuleInfo[size];
    for (int i = 0; i < size; i++)
    {
      // each value has the form <relation>:<type>:<boolValue>
      ArrayList tokens = new ArrayList(3);
      Tokenizer tizr = new Tokenizer(values[i], ':', false);
      String token = tizr.nextToken();
      while (token != null)
      {
        tokens.add(token);
        token = tizr.nextToken();
      }
      // Values that do not split into exactly three tokens leave a null slot, so callers must
      // null-check each element, not just the array.
      if (tokens.size() == 3)
      {
        String relation = (String) tokens.get(0);
        String target = (String) tokens.get(1);
        // Boolean.valueOf yields true only for "true" in any case; anything else, including a
        // typo, becomes false.
        boolean optionBool = Boolean.valueOf((String) tokens.get(2)).booleanValue();

        result[i] = new CopyRuleInfo(relation, target, optionBool);
      }
    }
    return result;
  }

  /**
   * Set AutoCreate copy options for the item type. copyOption is 1 for copy as
   * reference, 2 for copy as object, anything else for no copy.
   * Information is put in string values as <selectedRel>:<copy_type>:<boolValue>.
   * If copyInfo is null, the user preference is removed.
   * 
   * @param type
   *            the item type
   * @param rel_type
   *            relationtype/dataset refernece ("Dataset") [in]
   * @param copyOption
   *            the copy option [in]
   * @param info
   *            copy info to put into the preferences for an item+relation.
   * @exception TCException
   *                Failed
   */

  public void setCopyInfo(String type, String rel_type, int copyOption, CopyRuleInfo[] info) throws TCException
  {
    TCPreferenceService prefService = getSession().getPreferenceService();
    String pref = null;
    String[] values = null;
    String relation = null;
    String target = null;
    String optionBool = null;

    if (copyOption == 1)
    {
      pref = type + "_" + rel_type + "_copy_as_reference";
    }
    else if (copyOption == 2)
    {
      pref = type + "_" + rel_type + "_copy_as_object";
    }
    else
    {
      pref = type + "_" + rel_type + "_no_copy";
    }
    // An empty array writes an empty value list, which getCopyRuleInfo then reads back as null.
    if (info != null)
    {
      int size = info.length;
      values = new String[size];
      for (int i = 0; i < size; i++)
      {
        relation = String.valueOf(info[i].getRelation());
        target = String.valueOf(info[i].getType());
        optionBool = String.valueOf(info[i].isRequired());
        // Same <relation>:<type>:<boolValue> layout that getCopyRuleInfo splits on ':', so none of
        // the parts may contain a colon.
        values[i] = relation + ":" + target + ":" + optionBool;
      }
      prefService.setStringValues(pref, values);
    }
    else
    {
      // A null info removes only the user-level instance; values at other preference locations
      // still apply.
      prefService.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION, pref);
    }      
  }

  /**
   * Create a baseline of an item revision.
   * 
   * @param itemRev
   *            Item Revision
   * @param baseline_type
   *            new baseline object type
   * @return new baseline item revision
   * @exception TCException
   *                Baseline cannot be created.
   */

  public TCComponentItemRevision createBaseline(TCComponentItemRevision itemRev, String baseline_type, String letterRevisionAlgorithm, String name, String description, String status) throws TCException
  {
     StringHolder className = new StringHolder();
     StringHolder uid = new StringHolder();
     try
      {
            getStub().createBaseline(itemRev.getUid(), baseline_type, letterRevisionAlgorithm, name, description, status, className, uid);
      }
     catch (Exception e)
      {
       throw handleException(e);
      }
     return (TCComponentItemRevision) getTCComponent(className, uid);
  }

  public File mockCreateBaseline(TCComponentItemRevision itemRev, String baselineName) throws TCException
  {
	  try {
		StringHolder dataSetUid = new StringHolder();
		this.getStub().mockCreateBaseline(itemRev.getUid(),
				baselineName, dataSetUid);

		// The new baseline output is fetched as a text file from the dataset the stub created.
		return TCComponentDatasetType.getFile(getSession(),
				dataSetUid.value, 4, TicketFileType.TEXT);
	} catch (Exception e) {
		throw handleException(e);
	}
  }

  /**
   * Find an item revision with the given id and revision id.
   * 
   * @param itemId
   *            the item id
   * @param itemRevId
   *            the revision id
   * @return the item revision
   * @throws TCException
   *             if errors occurred
   * @deprecated Only one Item Revision will be returned. Use
   *             findRevisions(String itemId, String revId)
   */

  @Deprecated
  public TCComponentItemRevision findRevision(String itemId, String itemRevId) throws TCException 
  {
    TCComponentItemRevision itemrev = null;

    TCComponentItemRevision[] itemRevs = findRevisions(itemId, itemRevId);

    // Returns null when nothing is found; with several matches only the first is returned and an
    // error with a stack trace is logged so the caller can be traced.
    if (itemRevs.length == 1) 
    {
      itemrev = itemRevs[0]; 
    } 
    else if (itemRevs.length > 1) 
    {
      itemrev = itemRevs[0];
      logger.error("findRevision method does not support MFK, use new findRevisions method", 
          new Throwable("Stack Trace"));  
    }

    return itemrev;
  }
  
  /**
   * 	Find one or more Item Revisions with the given item id and revision id.
   * 
   * @param itemId
   *            the item id
   * @param revId
   *            the revision id
   * @return Array of item revisions found
   * @throws TCException
   *             if errors occurred
   */
  
  public TCComponentItemRevision[] findRevisions(String itemId, String revId) throws TCException {
  
      TCComponentItemRevision result[] = new TCComponentItemRevision[0];
      
      // A null or empty item id or revision id skips the service call and returns the empty array.
      if(itemId != null && itemId.length()!=0 && 
    	revId !=null && revId.length()!=0){
    	  
    	  DataManagementService soaService = 
    			  DataManagementService.getService(this.getSession().getSoaConnection());  
    	  
    	  try{
	    	  com.teamcenter.services.loose.core._2009_10.DataManagement.GetItemFromAttributeInfo[] attributes = 
	    		  new com.teamcenter.services.loose.core._2009_10.DataManagement.GetItemFromAttributeInfo[1];
	    	  attributes[0] = new 
	    			  com.teamcenter.services.loose.core._2009_10.DataManagement.GetItemFromAttributeInfo();
	    	  attributes[0].itemAttributes.put("item_id", itemId);
	    	  attributes[0].revIds = new String[1];
	    	  attributes[0].revIds[0] = revId;
	    	  
	    	  // Zero asks for every match, so items sharing an id under multiple-field keys all
	    	  // come back.
	    	  int maxItemsToReturn = 0; // ask for all possible items that meet the criteria
	    	  com.teamcenter.services.loose.core._2007_01.DataManagement.GetItemFromIdPref nullPref = 
	    			  new com.teamcenter.services.loose.core._2007_01.DataManagement.GetItemFromIdPref();
	    	  ArrayList permittedRevs = new ArrayList();
	    	  
	    	  com.teamcenter.services.loose.core._2009_10.DataManagement.GetItemFromAttributeResponse response = 
	    			  soaService.getItemFromAttribute(attributes, maxItemsToReturn, nullPref);
	    	  
	    	  int errorCount = response.serviceData.sizeOfPartialErrors();
	    	  // Partial errors with code ITEM_REVISION_NOT_FOUND are dropped, so a missing
	    	  // revision gives an empty array, not an exception; any other codes have their
	    	  // messages joined with no separator and thrown together.
	    	  if(errorCount > 0){
	    		  
	    		  StringBuilder sb = new StringBuilder();
	    		  for(int idx = 0; idx < errorCount; idx++){
	    			  
	    			  ErrorStack stack = response.serviceData.getPartialError(idx);
	    			  int[] codes = stack.getCodes();
	    			  String[] messages = stack.getMessages();
	    			  for(int msgCnt = 0; msgCnt<codes.length; msgCnt++){
	    				  int code = codes[msgCnt];
	    				  
	    				  if(code == ITEM_REVISION_NOT_FOUND){
	    					  continue;
	    				  }
	    				  
	    				  sb.append(messages[msgCnt]);
	    			  }
	    		  }
	    		  
	    		  if(sb.length() > 0){
	    			  throw new TCException(sb.toString());
	    		  }
	    	  }

	    	  for(int x=0;x<response.output.length; x++){
	    		  
	    		  for(int y=0; y<response.output[x].itemRevOutput.length; y++){
	    			  permittedRevs.add((TCComponent)response.output[x].itemRevOutput[y].itemRevision);
	    		  }
	    	  }
	    	  
	    	  // Passing the zero-length array lets toArray allocate a correctly typed
	    	  // TCComponentItemRevision[] of the right size.
	    	  result = (TCComponentItemRevision[]) permittedRevs.toArray(result);
    		  
    	  } catch(Exception e){
	          throw new TCException(e);
	      }
      }
      
      return result;
  }

  /**
   * Return the base revision of this revision
   * 
   * @return base revision
   * @exception TCException
   *                Could not return the base.
   */
  public TCComponentItemRevision findBaseRev(TCComponentItemRevision itemRev) throws TCException
  {

    StringHolder className = new StringHolder();
    StringHolder uid = new StringHolder();
    try
    {
      getStub().findBaseRev(itemRev.getUid(), className, uid);
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
    return (TCComponentItemRevision) getTCComponent(className, uid);
  }

  /**
   * Find all baseline item revisions for itemRevision. relName is a semicolon
   * delimited list of relationship names. Only return revisions that are
   * related with one of those names.
   * 
   * @param itemRev
   *            item revision
   * @param relName
   *            relationship name
   * @return items
   * @exception TCException
   *                Could not return baselines
   */
  public TCComponentItemRevision[] listBaselineRevs(TCComponentItemRevision itemRev, String relName) throws TCException
  {

    uidSeq_tHolder classNameSeq = new uidSeq_tHolder();
    uidSeq_tHolder uidSeq = new uidSeq_tHolder();
    IntHolder relIdSeq = new IntHolder();
    try
    {
      getStub().listBaselineRevs(itemRev.getUid(), relName, relIdSeq, classNameSeq, uidSeq);
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
    TCComponent[] components = componentArray(classNameSeq, uidSeq);
    TCComponentItemRevision[] itemRevs = new TCComponentItemRevision[components.length];
    for (int i = 0; i < components.length; i++)
    {
      // Each component returned for a baseline is cast to an item revision.
      itemRevs[i] = (TCComponentItemRevision) components[i];
    }
    return itemRevs;
  }

  TCComponentItem saveAsItem(TCComponentItemRevision itemRev, String newItemId, String newRevId) throws TCException
  {
    StringHolder className = new StringHolder();
    StringHolder item_uid = new StringHolder();
    try
    {
      getStub().saveAsItem(itemRev.getUid(), newItemId, newRevId, className, item_uid);
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
    return (TCComponentItem) getTCComponent(className, item_uid);
  }

    public String getNewRevAlt(TCComponentItemRevision itemRev, String itemID) throws TCException
    {
        BooleanHolder isNOIDefined = new BooleanHolder();
        StringHolder nextID = new StringHolder();

        try{
          // A null itemRev is allowed and sends a null uid, asking for a revision id from the item
          // id alone.
          String uids = itemRev == null ? null : itemRev.getUid();
          getStub().getNewRevisionIdAlt( itemID, uids , getUid() , isNOIDefined, nextID );
          // The field only changes on success, so after a failure it still holds the previous id.
          m_newRevLastReturned = nextID.value;
        } catch ( Exception e )
        {
          throw handleException(e);
        }
        
        return m_newRevLastReturned;
    }    
  
  /**
   * Test if this type is listed in the ItemCreation.NoRevMasterForm preference.
   * 
   * @return boolean, true: the type is listed and needs no revision master
   *         form; false otherwise
   * @exception TCException
   *                Failed to get master form preference info
   */
  public boolean hasNoRevMasterForm() throws TCException
  {
    String values[] = getSession().getPreferenceService().getStringValues("ItemCreation.NoRevMasterForm");

    if (values != null)
    {
      // Same exact, case-sensitive check as hasNoMasterForm, against the revision preference.
      String localName = getTypeName();
      for (String value : values)
      {
        if (localName.equals(value))
          return true;
      }
    }
    return false;
  }


  /**
   * Copy the target item revision recursively and return the new revision.
   */
  public TCComponentItemRevision copyRecursively( TCComponent target,
                                                  TCComponentBOMWindow bomWindow,
                                                  TCComponentBOMWindow configWindow,
                                                  String rev_type,
                                                  String item_unit_of_measure,
                                                  String target_secondary_objects,
                                                  String additional_relations,
                                                  String suppressed_relations)
                throws TCException
  {
     String targetUid = target.getUid();
     // An absent BOM window is passed as null but an absent config window as an empty string; the
     // stub receives exactly these values.
     String bomWindowUid = null;
     String configWindowUid = "";
     if (bomWindow != null)
        bomWindowUid = bomWindow.getUid();
     if (configWindow != null)
        configWindowUid = configWindow.getUid();

     try
     {
        StringHolder newRevUid = new StringHolder();
        this.getStub().copyItemRevisionRecursively( targetUid,
                                                    bomWindowUid,
                                                    configWindowUid,
                                                    rev_type,
                                                    item_unit_of_measure,
                                                    target_secondary_objects,
                                                    additional_relations,
                                                    suppressed_relations,
                                                    newRevUid );
        TCComponent newRev = getTCComponent(newRevUid);
        return (TCComponentItemRevision)newRev;
     }
     catch (Exception e)
     {
        throw handleException(e);
     }
  }

   public TCComponentItemRevision createICBaseline(TCComponent itemRev, TCComponentBOMWindow bomWindow, String baseline_type,
                                        String letterRevisionAlgorithm, String name, String description,
                                        String snapshot_mode)
          throws TCException
  {
     String itemRevUid = itemRev.getUid();
     // The BOM window is optional; without one a null uid is sent.
     String bomWindowUid = null;
     if (bomWindow != null)
        bomWindowUid = bomWindow.getUid();

     try
     {
        StringHolder newRevUid = new StringHolder();
        this.getStub().createICBaseline( itemRevUid, bomWindowUid,
                                                 baseline_type,
                                                 letterRevisionAlgorithm,
                                                 name,
                                                 description,
                                                 snapshot_mode,
                                                 newRevUid);
        TCComponent newRev = getTCComponent(newRevUid);
        return (TCComponentItemRevision)newRev;
     }
     catch (Exception e)
     {
        throw handleException(e);
     }
  }

  public TCComponent[] getStoredOptionSets(TCComponentItemRevision itemRev, TCComponentTcRelationType relationType) throws TCException
  {
     uidSeq_tHolder StoredOptionSetsUId = new uidSeq_tHolder();
     try
     {
        // A null relation type sends a null uid to the stub.
        String typeUIDs = relationType == null? null : relationType.getUid();
        this.getStub().getStoredOptionSets(itemRev.getUid(),typeUIDs,StoredOptionSetsUId);
     }
     catch (Exception e)
     {
        throw handleException(e);
     }
     return getTCComponents(StoredOptionSetsUId);
  }
  
  
  public TCComponentItemType getItemType()
  { 
    
    // need to grab the whole family tree here..   
    try{
      // The map is static, so it is built once for the whole class and shared by every instance
      // and session; the volatile field plus the lock on lockObj keep concurrent first callers
      // from each building their own copy.
      if(itemRevType2itemType == null){
        synchronized (lockObj) {
          if(itemRevType2itemType == null){
            HashMap<String, String> map = new HashMap<String, String>();
            TCTypeService ts = getSession().getTypeService();
            String[] subTypes = ts.getChildTypeNames("Item", "subtypes");
            ICoreConstantService ccs = OSGIUtil.getService(KernelPlugin.getDefault(),
                ICoreConstantService.class);
            
            // The base pair is added separately because the subtype list is not relied on to
            // include "Item" itself.
            map.put(ccs.getTypeConstant("Item", "ItemRevision"),"Item" );
            
            // The keys come back index-aligned with subTypes, so keys[i] is the revision type
            // constant for item type subTypes[i]; the loop relies on both arrays having the same
            // order and length.
            String[] keys = ccs.getTypesConstant(subTypes, "ItemRevision");
            for (int i = 0; i < subTypes.length; i++) {
              map.put(keys[i],subTypes[i] );
            }
            itemRevType2itemType = map;
          }
        }
      }
      String itemType = itemRevType2itemType.get(this.getTypeName());
      TCComponentItemType itemCompType = (TCComponentItemType) this.getSession().getTypeComponent(itemType);
      
      return itemCompType;
    } catch (TCException e) {
      logger.error(e.getLocalizedMessage(), e);
    }
    return null;
  }
  

}
