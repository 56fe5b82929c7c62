/*
 * Wraps an item revision on the client. Most queries and operations (where-used, baselines,
 * copies, revision lookup) are passed to the revision's type component. Revising and saving as a
 * new item instead build a server request here. Those paths read the current name and description,
 * and ask for confirmation when a changed localizable value has its master in a locale other than
 * the entry language. They then copy deep-copy rules and optional master form values into the
 * request, call the data-management service and pick the result out of the response by a client
 * id. The class also overrides the display string under a left-to-right setting and turns
 * participant reference properties into typed arrays.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringHelper;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.loose.core.DataManagementService;
import com.teamcenter.services.loose.core.LanguageInformationService;
import com.teamcenter.services.loose.core._2008_06.DataManagement;
import com.teamcenter.services.loose.core._2010_04.LanguageInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Each instance stands for one revision object. Methods that delegate cast getTypeComponent() to
 * TCComponentItemRevisionType, so the type component must be of that class or a ClassCastException
 * follows.
 */
public class TCComponentItemRevision extends TCComponent
{
    /**
     * The three WHERE_USED_* values are the short codes accepted by whereUsed(short) and are
     * passed through to the type component unchanged.
     */
    public static final short   WHERE_USED_ALL         = 0;
    public static final short   WHERE_USED_PRECISE     = 1;
    public static final short   WHERE_USED_CONFIGURED  = 2;
    /**
     * Holds the same "items_tag" name that getItem uses as a literal, so changing one without the
     * other splits them.
     */
    public static final String  PROP_ITEM              = "items_tag";

    /**
     * Holds the same name that getAllowedParticipantTypes reads as a literal.
     */
    public static final String  PROP_ALLOWABLE_PARTICIPANT_TYPES = "allowable_participant_types";
    
    public static final String  PROP_PARTICIPANTS = "participants";

    /**
     * Holds the same name that getAssignableParticipantTypes reads as a literal.
     */
    public static final String  PROP_ASSIGNABLE_PARTICIPANT_TYPES = "assignable_participant_types";

    /**
     * Uses no configuration revision, so the result is whatever the type component returns for a
     * null one.
     */
    public TCComponent[] whereUsed(short type) throws TCException
    {
        return whereUsed(type, null);
    }


    /**
     * The short code is one of the WHERE_USED_* constants; the optional revision is handed on as
     * configuration input.
     */
    public TCComponent[] whereUsed(short type, TCComponent FoConfigInfoRev) throws TCException
    {
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        return revType.whereUsed(this, type, FoConfigInfoRev);
    }


    public int getWhereUsedCount() throws TCException
    {
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        return revType.getWhereUsedCount(this);
    }

    /**
     * Returns the component related through "items_tag", cast to an item; a non-item related
     * object would raise ClassCastException.
     */
    public TCComponentItem getItem() throws TCException
    {
        return (TCComponentItem) getRelatedComponent("items_tag");
    }


    /**
     * After the type component creates the new revision, the owning item's child cache is cleared
     * and a change event is fired so listeners reload and see the new revision.
     */
    public TCComponentItemRevision saveAs(String rev) throws TCException
    {
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        TCComponentItemRevision rset = revType.saveAs(this, rev);
        TCComponentItem item = getItem();
        item.clearChildrenCache();
        item.fireComponentChangeEvent();
        return rset;
    }


    /**
     * Delegates with no master form, then clears the item's children and "revision_list" caches
     * and fires a change event. The same steps also run inside the six-argument overload. A null
     * result (user declined the locale warning) still reaches these steps.
     */
    public TCComponentItemRevision saveAs(String rev, String name, String desc, boolean copyAlt, DeepCopyInfo deepCpTag[]) throws TCException
    {
        TCComponentItemRevision rset = saveAs(rev, name, desc, copyAlt, deepCpTag, null);
        TCComponentItem item = getItem();
        item.clearChildrenCache();
        item.clearCache("revision_list");
        item.fireComponentChangeEvent();
        return rset;
    }
    
    public TCComponentItemRevision saveAs(String rev, String name, String desc, boolean copyAlt, DeepCopyInfo deepCpTag[], TCComponentForm form) throws TCException
    {
    	// Index 0 is object_name and index 1 is object_desc, matching the requested order; the
    	// branches below depend on this order.
    	TCProperty[] tcPros = getTCProperties(new String[]{"object_name", "object_desc"});
    	// Only the properties that actually change are checked. Example: current name "Bolt",
    	// description "M6". A new name "Bolt" with description "M8" sends only tcPros[1]; a new
    	// name "Nut" with "M8" sends both; if neither differs, no check runs. Returning null here
    	// means no revise request is sent.
    	if( (!name.equals(tcPros[0].getUIFValue())) && (!desc.equals(tcPros[1].getUIFValue())) )
        {
            if(!changeMasterLocaleWarning(this, tcPros))
                return null;
        }
        else if( (!name.equals(tcPros[0].getUIFValue())) && (desc.equals(tcPros[1].getUIFValue())) )
        {
            TCProperty tcPar[] = {
                tcPros[0]
            };

            if(!changeMasterLocaleWarning(this, tcPar))
                return null;
        }
        else if( (name.equals(tcPros[0].getUIFValue())) && (!desc.equals(tcPros[1].getUIFValue())) )
        {
            TCProperty tcPar[] = {
                tcPros[1]
            };
            if(!changeMasterLocaleWarning(this, tcPar))
                return null;
        }
        
        // clientId is the object string, and the same key is later used to pick this request's
        // output out of reviseOutputMap.
        DataManagement.ReviseInfo r = new DataManagement.ReviseInfo();
        r.baseItemRevision = this;
        r.clientId = getObjectString();
        r.description = desc;
        r.name = name;
        r.newRevId = rev;
        // A null deep-copy array is treated as empty, giving a zero-length deepCopyInfo array
        // rather than a null field.
        int infoLen = deepCpTag != null ? deepCpTag.length : 0;
        r.deepCopyInfo = new DataManagement.DeepCopyData[infoLen];
        for(int j = 0; j < infoLen; j++)
        {
            DataManagement.DeepCopyData d = new DataManagement.DeepCopyData();
            d.action = deepCpTag[j].getAction();
            d.isTargetPrimary = deepCpTag[j].isTargetPrimary();
            d.isRequired = deepCpTag[j].isRequired();
            d.copyRelations = deepCpTag[j].isCopyRelations();
            d.otherSideObjectTag = deepCpTag[j].getOtherSideComponent();
            d.newName = deepCpTag[j].getName();
            // The relation is cast to String, so any DeepCopyInfo whose getRelation returns
            // another type fails here with ClassCastException.
            d.relationTypeName = (String) deepCpTag[j].getRelation();
            r.deepCopyInfo[j] = d;
        }

		// Without a form, no master properties are set and the server gets only name, description
		// and revision id.
		if( form != null )
		{
			TCProperty[] tcPros1 = form.getFormTCProperties();
			r.newItemRevisionMasterProperties = new DataManagement.MasterFormPropertiesInfo();
			r.newItemRevisionMasterProperties.form = form;
			DataManagement.PropertyNameValueInfo[] sameNamePVInfo = new DataManagement.PropertyNameValueInfo[tcPros1.length];
			for( int k=0; k < sameNamePVInfo.length; k++ )
			{
				DataManagement.PropertyNameValueInfo nameValueInfo = new DataManagement.PropertyNameValueInfo();
				nameValueInfo.propertyName = tcPros1[k].getPropertyName();
				// Every form property is sent as a single-element value list, whatever its
				// cardinality.
				nameValueInfo.propertyValues = new String[1];
				// A property with a null verdict is sent as "" rather than its display value;
				// saveAsItem uses SoaUtil.marshallTCProperty for the same job.
				if( !tcPros1[k].getNullVerdict() )
					nameValueInfo.propertyValues[0] = tcPros1[k].getUIFValue();
				else
					nameValueInfo.propertyValues[0] = "";
				sameNamePVInfo[k] = nameValueInfo;
			}
			
			r.newItemRevisionMasterProperties.propertyValueInfo = sameNamePVInfo;
		}
        

		// The service takes an array of revise requests; only this one is sent, and copyAlt
		// applies to it.
		DataManagement.ReviseInfo s[] = {r};
        com.teamcenter.services.internal.loose.core._2008_06.DataManagement service = (com.teamcenter.services.internal.loose.core._2008_06.DataManagement) DataManagementService.getService(getSession().getSoaConnection());
        DataManagement.ReviseResponse2 retVal = service.reviseObject(s, copyAlt);
        DataManagement.ReviseOutput output = retVal.reviseOutputMap.get(r.clientId);
        
        // If no output came back under the client id, partial errors from the service data are
        // checked; when that check returns normally, the method returns null.
        if(output == null)
        {
             SoaUtil.checkPartialErrors(retVal.serviceData);
        }
        TCComponentItemRevision rsetx = output != null ? (TCComponentItemRevision)output.newItemRev : null;   
        // Refreshes the item's child and revision-list caches and notifies listeners even when no
        // revision was created.
        TCComponentItem item = getItem();
        item.clearChildrenCache();
        item.clearCache("revision_list");
        item.fireComponentChangeEvent();
        return rsetx;        
    }
        
    public TCComponentItem saveAsItem(String id, String rev, String name, String desc, boolean copyAlt, DeepCopyInfo deepCpTag[], TCComponentForm item_form, TCComponentForm revision_form)
        throws TCException
    {
    	// Same name and description check as in saveAs: only the changed properties are checked
    	// for master-locale changes, and declining stops before any request is built.
    	TCProperty[] tcPros = getTCProperties(new String[]{"object_name", "object_desc"});
        if( (!name.equals(tcPros[0].getUIFValue())) && (!desc.equals(tcPros[1].getUIFValue())) )
        {
        	if(!changeMasterLocaleWarning(this, tcPros))
        		return null;
        }
        else if( (!name.equals(tcPros[0].getUIFValue())) && (desc.equals(tcPros[1].getUIFValue())) )
        {
        	TCProperty tcPar[] = {
                    tcPros[0]
                };

        	if(!changeMasterLocaleWarning(this, tcPar))
        		return null;
        }
        else if( (name.equals(tcPros[0].getUIFValue())) && (!desc.equals(tcPros[1].getUIFValue())) )
        {
        	TCProperty tcPar[] = {
                    tcPros[1]
                };
        	if(!changeMasterLocaleWarning(this, tcPar))
        		return null;
        }
        
        // Builds a request for a new item and first revision based on this revision; clientId keys
        // the output lookup in saveAsOutputMap.
        DataManagement.SaveAsNewItemInfo r = new DataManagement.SaveAsNewItemInfo();
        r.clientId = getObjectString();
        r.baseItemRevision = this;
        r.name = name;
        r.description = desc;
        r.newItemId = id;
        r.newRevId = rev;
        // A null deep-copy array becomes an empty one.
        int infoLen = deepCpTag != null ? deepCpTag.length : 0;
        r.deepCopyInfo = new DataManagement.DeepCopyData[infoLen];
        for(int j = 0; j < infoLen; j++)
        {
            DataManagement.DeepCopyData d = new DataManagement.DeepCopyData();
            d.action = deepCpTag[j].getAction();
            d.isTargetPrimary = deepCpTag[j].isTargetPrimary();
            d.isRequired = deepCpTag[j].isRequired();
            d.copyRelations = deepCpTag[j].isCopyRelations();
            d.otherSideObjectTag = deepCpTag[j].getOtherSideComponent();
            d.newName = deepCpTag[j].getName();
            d.relationTypeName = (String) deepCpTag[j].getRelation();
            r.deepCopyInfo[j] = d;
        }
		
		// Item master form values are copied only when a form is given; each value list comes from
		// SoaUtil.marshallTCProperty, not the single-string form used by saveAs.
		if( item_form != null )
		{
			TCProperty[] tcPros1 = item_form.getFormTCProperties();
			r.newItemMasterProperties = new DataManagement.MasterFormPropertiesInfo();
			r.newItemMasterProperties.form = item_form;
			DataManagement.PropertyNameValueInfo[] sameNamePVInfo = new DataManagement.PropertyNameValueInfo[tcPros1.length];
			for( int k=0; k < sameNamePVInfo.length; k++ )
			{
				DataManagement.PropertyNameValueInfo nameValueInfo = new DataManagement.PropertyNameValueInfo();
				nameValueInfo.propertyName = tcPros1[k].getPropertyName();
				nameValueInfo.propertyValues = SoaUtil.marshallTCProperty(tcPros1[k]);
				sameNamePVInfo[k] = nameValueInfo;
			}
			
			r.newItemMasterProperties.propertyValueInfo = sameNamePVInfo;
		}
		
		// The revision master form is handled like the item form but fills
		// newItemRevisionMasterProperties.
		if( revision_form != null )
		{
			TCProperty[] tcPros1 = revision_form.getFormTCProperties();
			r.newItemRevisionMasterProperties = new DataManagement.MasterFormPropertiesInfo();
			r.newItemRevisionMasterProperties.form = revision_form;
			DataManagement.PropertyNameValueInfo[] sameNamePVInfo = new DataManagement.PropertyNameValueInfo[tcPros1.length];
			for( int k=0; k < sameNamePVInfo.length; k++ )
			{
				DataManagement.PropertyNameValueInfo nameValueInfo = new DataManagement.PropertyNameValueInfo();
				nameValueInfo.propertyName = tcPros1[k].getPropertyName();
				nameValueInfo.propertyValues = SoaUtil.marshallTCProperty(tcPros1[k]);
				sameNamePVInfo[k] = nameValueInfo;
			}
			
			r.newItemRevisionMasterProperties.propertyValueInfo = sameNamePVInfo;
		}
		
		
        DataManagement.SaveAsNewItemInfo s[] = {r};
        com.teamcenter.services.internal.loose.core._2008_06.DataManagement service = (com.teamcenter.services.internal.loose.core._2008_06.DataManagement) DataManagementService.getService(getSession().getSoaConnection());
        // Unlike saveAs, no item caches are cleared or events fired after this call.
        DataManagement.SaveAsNewItemResponse2 retVal = service.saveAsNewItemObject(s, copyAlt);
        
        DataManagement.SaveAsNewItemOutput2 output = retVal.saveAsOutputMap.get(r.clientId);
        // A missing output leads to a partial-error check; if that returns, the method returns
        // null.
        if(output == null)
        {
            SoaUtil.checkPartialErrors(retVal.serviceData);
        }
        TCComponentItem rset = output != null ? (TCComponentItem)output.newItem : null;   
            
        return rset;        
    }
    
    /**
     * Wraps a single component and its property array into one-element arrays, so index i of both
     * arrays refers to the same object.
     */
    private boolean changeMasterLocaleWarning(TCComponent tccomp, TCProperty allchangePro[])
    {
        TCComponent tccomps[] = {
            tccomp
        };
        TCProperty allchangePros[][] = {
            allchangePro
        };
        return changeMasterLocaleWarning(tccomps, allchangePros);
    }
    
    /**
     * Asks for confirmation when a localizable property about to change has its
     * master value in a locale other than the entry language.
     *
     * @return false if the user declines or the locales cannot be read, true otherwise
     */
    private boolean changeMasterLocaleWarning(TCComponent tccomps[], TCProperty allchangePros[][])
    {
    	// Returns true at once when no components are given, skipping every server call.
    	int oCount = tccomps.length;
    	if(oCount < 1)
            return true;
    	
    	boolean isMaster = false;
    	HashSet<String> masterPropertys = new HashSet<String>(){

            @Override
            public int hashCode()
            {
                return toString().hashCode();
            }
        };
        
        // The first code of the "entryLanguage" list is the reference locale. If that list is null
        // or empty, "en_US" is used. Example: an entry list of ["de_DE","en_US"] makes de_DE the
        // reference.
        LanguageInformationService langInfoService = LanguageInformationService.getService(getSession().getSoaConnection());
        LanguageInformation.LanguageResponse brokerLanguageSettings = langInfoService.getLanguagesList("entryLanguage");
        String[] pBrokerLanguageSettings = 
            brokerLanguageSettings.languageList == null || brokerLanguageSettings.languageList.length <= 0 ? null : new String[brokerLanguageSettings.languageList.length];
        if(pBrokerLanguageSettings != null)
        {
            for(int i = 0; i < pBrokerLanguageSettings.length; i++)
                pBrokerLanguageSettings[i] = brokerLanguageSettings.languageList[i].languageCode;
        }
        if(pBrokerLanguageSettings == null || pBrokerLanguageSettings.length == 0)
        {
            pBrokerLanguageSettings = new String[1];
            pBrokerLanguageSettings[0] = "en_US";
        }
        
    	com.teamcenter.services.loose.core.DataManagementService dmService = com.teamcenter.services.loose.core.DataManagementService.getService(getSession().getSoaConnection());
        // Every localizable property is requested in all supported language codes;
        // getSupportedLanguages returns null when the server lists none.
        String[] supportedLanguages = getSupportedLanguages(LanguageInformationService.getService(getSession().getSoaConnection()));
        // Collects one PropertyInfo per non-null component that has at least one localizable
        // property to check; null components and non-localizable or null properties are skipped.
        ArrayList perAllCangePropertyInfos = new ArrayList();
        for(int i = 0; i < oCount; i++)
        {
            TCComponent tccomp = tccomps[i];
            if(tccomp != null)
            {
                com.teamcenter.services.loose.core._2010_04.DataManagement.PropertyInfo propertyInfo = new com.teamcenter.services.loose.core._2010_04.DataManagement.PropertyInfo();
                propertyInfo.object = tccomp;
                ArrayList allpriItem = new ArrayList();
                // allchangePros must have at least as many rows as tccomps, row i belonging to
                // component i.
                for(int j = 0; j < allchangePros[i].length; j++)
                {
                    TCProperty allChangePro = allchangePros[i][j];
                    if(allChangePro != null && allChangePro.isLocalizable())
                    {
                    	String name = allChangePro.getPropertyName();
                    	com.teamcenter.services.loose.core._2010_04.DataManagement.NameLocaleStruct nls = new com.teamcenter.services.loose.core._2010_04.DataManagement.NameLocaleStruct();
                    	nls.name = name;
                    	nls.locales = supportedLanguages;
                        allpriItem.add(nls);
                    }
                }
               
                if(!allpriItem.isEmpty())
                {
                    propertyInfo.propsToget = (com.teamcenter.services.loose.core._2010_04.DataManagement.NameLocaleStruct[])allpriItem.toArray(new com.teamcenter.services.loose.core._2010_04.DataManagement.NameLocaleStruct[allpriItem.size()]);
                    perAllCangePropertyInfos.add(propertyInfo);
                }
            }
        }
        
        
        
        // If none of the changed properties is localizable, no server lookup or dialog happens and
        // the change may proceed.
        if(perAllCangePropertyInfos.isEmpty())
        	return true;
       
        com.teamcenter.services.loose.core._2010_04.DataManagement.PropertyInfo props[] = (com.teamcenter.services.loose.core._2010_04.DataManagement.PropertyInfo[])perAllCangePropertyInfos.toArray(new com.teamcenter.services.loose.core._2010_04.DataManagement.PropertyInfo[perAllCangePropertyInfos.size()]);
        com.teamcenter.services.loose.core._2010_04.DataManagement.LocalizedPropertyValuesList returnVal =  new com.teamcenter.services.loose.core._2010_04.DataManagement.LocalizedPropertyValuesList();
        try
        {
        	// Fetches each requested property's values per locale, together with whether each
        	// locale holds the master value.
        	returnVal = dmService.getLocalizedProperties(props);
            if(returnVal != null && returnVal.output != null)
            {            	
                for(int i = 0; i < returnVal.output.length; i++)
                {                	
                    com.teamcenter.services.loose.core._2010_04.DataManagement.NameValueLocaleStruct masterlocales[] = returnVal.output[i].propertyValues;
                    if(masterlocales != null && masterlocales.length > 0)
                    {
                        for(int j = 0; j < masterlocales.length; j++)
                        {
                            // A locale whose only value is the empty string is ignored, so unset
                            // translations do not count as master values.
                            if(masterlocales[j].values.length == 1 && masterlocales[j].values[0].equals(""))
                                continue;
                            // A property is flagged only when its master value lives in a locale
                            // other than the reference locale. Example: reference en_US and
                            // object_name mastered in fr_FR adds "object_name"; mastered in en_US
                            // adds nothing.
                            if(masterlocales[j].master && !masterlocales[j].locale.equals(pBrokerLanguageSettings[0]))
                            {
                                isMaster = true;
                                // Names go into a set, so a property found for several locales or
                                // objects is listed once in the warning.
                                masterPropertys.add(masterlocales[j].name);
                            }
                        }

                    }
                }
            }
        }
        catch(Exception e)
        {
        	// If returnVal still holds partial errors, their messages are joined without
        	// separators; otherwise the exception's message, or its toString when the message is
        	// null, is shown.
        	if(returnVal != null && returnVal.partialErrors != null && returnVal.partialErrors.sizeOfPartialErrors() > 0)
        	{        		
                int len = returnVal.partialErrors.sizeOfPartialErrors();                
                StringBuilder bu = new StringBuilder();
                for(int i = 0; i < len; i++)
                {
                    String[] messages = returnVal.partialErrors.getPartialError(i).getMessages();
                    for(int j = 0; j < messages.length; j++)
                        bu.append(messages[j]);
                }

                MessageBox mb = new MessageBox(bu.toString(), "", "", 1, true);
                mb.setVisible(true);
        	}
        	else
        	{
        		MessageBox mb = new MessageBox(e.getMessage() != null ? e.getMessage() : e.toString(), "", "", 1, true);
        		mb.setVisible(true);
        	}
        	return false;
        }
        // No dialog is shown unless at least one property was flagged; otherwise true is returned.
        if(isMaster)
        {
        	Registry registry = Registry.getRegistry(this);
            
            StringBuilder builder = new StringBuilder();
            // The message is a registry intro line, one flagged property name per line, then
            // explanation and confirmation texts from the same registry.
            builder.append(registry.getString("MasterLocaleChangingwarningList.MESSAGE")).append("\n ");
            Object tmppStrings[] = masterPropertys.toArray();
            int propertyCount = tmppStrings.length;
            for(int l = 0; l < propertyCount; l++)
            {
                Object mPro = tmppStrings[l];
                builder.append(mPro.toString());
                builder.append("\n");
            }

            builder.append(registry.getString("MasterLocaleChangingwarningExplain.MESSAGE")).append("\n");
            builder.append(registry.getString("MasterLocaleChangingwarningConfirmation.MESSAGE"));            
            int response = ConfirmationDialog.post(registry.getString("MasterLocaleChangingwarning.TITLE"), builder.toString());
            // A dialog response of 1 is treated as declining and returns false; any other response
            // allows the save.
            if(response == 1)
                return false;
        }
        return true;
    }
    
    /**
     * Reads the "supportedLanguages" list and returns its language codes in server order, or null
     * when the list is null or empty.
     */
    private String[] getSupportedLanguages(LanguageInformationService langInfoService)
    {
        LanguageInformation.LanguageResponse supportedLanguages = langInfoService.getLanguagesList("supportedLanguages");
        String[] displayNames = null;
        String languageCodes[] = null;
        if(supportedLanguages.languageList != null && supportedLanguages.languageList.length > 0)
        {
            int numOfLanguages = supportedLanguages.languageList.length;
            displayNames = new String[numOfLanguages];
            languageCodes = new String[numOfLanguages];
            for(int i = 0; i < numOfLanguages; i++)
            {
                displayNames[i] = supportedLanguages.languageList[i].languageName;
                languageCodes[i] = supportedLanguages.languageList[i].languageCode;
            }

        }
        return languageCodes;
    }

    /**
     * Saves as a new item without master forms by passing null for both form arguments.
     */
    public TCComponentItem saveAsItem(String id, String rev, String name, String desc, boolean copyAlt, DeepCopyInfo deepCpTag[])
        throws TCException
    {
    	return saveAsItem(id, rev, name, desc, copyAlt, deepCpTag, null, null);
    }

    /**
     * Returns the engineering change of this revision.
     *
     * @return the engineering change, or null if the type is not
     *         <code>EngChange Revision</code>
     */
    public TCComponentEngineeringChange getECComponent() throws TCException
    {
        // Only a revision whose type string is exactly "EngChange Revision" is looked up; any
        // other type returns null without a server call.
        TCComponentEngineeringChange ec = null;
        String type = getType();
        if(type.equals("EngChange Revision"))
        {
            TCComponentEngineeringChangeType revType = (TCComponentEngineeringChangeType) getSession().getTypeComponent("EngineeringChange");
            // The engineering change is found by this revision's item id and revision id through
            // the "EngineeringChange" type component.
            ec = revType.find(getItem().getProperty("item_id"), getProperty("item_revision_id"));
        }
        return ec;
    }


    /**
     * Baseline: tells whether this revision is based on another revision.
     */
    public boolean isBased() throws TCException
    {
        // Baseline queries and creation below go straight to the revision type component with this
        // revision as the subject.
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        return revType.isBased(this);
    }

    /**
     * Baseline: returns the revision this revision is based on.
     */
    public TCComponentItemRevision basedOn() throws TCException
    {
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        return revType.basedOn(this);
    }

    /**
     * Baseline: creates a baseline of this revision.
     */
    public TCComponentItemRevision createBaseline(String formName,String description,String typeName, String anyRevRule, String overrideRevRule) throws TCException
    {
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        return revType.createBaseline(this, formName,description, typeName, anyRevRule, overrideRevRule);
    }
    
    /**
     * Any exception from the type component, checked or not, goes through
     * TCComponent.handleException and is rethrown as its result.
     */
    public File mockCreateBaseline(String dumpFilePath) throws TCException
    {
    	try {
			return ((TCComponentItemRevisionType) getTypeComponent()).mockCreateBaseline(this, dumpFilePath);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
    }
    
    /**
     * Baseline: finds the base revision of this revision.
     */
    public TCComponentItemRevision findBaseRev() throws TCException
    {
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        return revType.findBaseRev(this);
    }

    /**
     * Baseline: lists the baseline revisions of this revision.
     *
     * @param anyRevRule
     *            revision rule
     */
    public TCComponentItemRevision[] listBaselineRevs(String anyRevRule) throws TCException
    {
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        return revType.listBaselineRevs(this, anyRevRule);
    }

    /**
     * Saves this revision as a new item.
     *
     * @param id
     *            new item id
     * @param rev
     *            new revision id
     */
    public TCComponentItem saveAsItem(String id, String rev) throws TCException
    {
        // Uses the type component's own saveAsItem, unlike the longer overloads, so no locale
        // check or deep-copy data is involved.
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        return revType.saveAsItem(this, id, rev);
    }

    public String getNewRevAlt(String propName) throws TCException
    {
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        return revType.getNewRevAlt(this, propName);
    }


    /**
     * Copies the structure below this revision from the source window into the
     * destination window.
     *
     * @return the new root revision
     */
    public TCComponentItemRevision copyRecursively(TCComponentBOMWindow srcWindow, TCComponentBOMWindow dstWindow, String dstApplicationTag, String itemId, String revision, String itemName, String itemDescription)
        throws TCException
    {
        TCComponentItemRevisionType type = (TCComponentItemRevisionType) getTypeComponent();
        // All source and destination windows and naming arguments go unchanged to the type
        // component.
        return type.copyRecursively(this, srcWindow, dstWindow, dstApplicationTag, itemId, revision, itemName, itemDescription);
    }

    /**
     * Create ICBaseline
     *
     * @return TCComponentItemRevision The newly created revision
     */
    public TCComponentItemRevision createICBaseline(TCComponentBOMWindow bomWindow, String name, String type, String conRuleName, String subtaskPPA, String description)
        throws TCException
    {
        TCComponentItemRevisionType revType = (TCComponentItemRevisionType) getTypeComponent();
        return revType.createICBaseline(this, bomWindow, name, type, conRuleName, subtaskPPA, description);
    }

    /**
     * Finds the revision with the given id of this revision's item.
     *
     * @param rev
     *            revision id
     * @return TCComponentItemRevision The found revision, or null
     * @exception TCException
     */
    public TCComponentItemRevision findRevision(String rev) throws TCException
    {
        // Searches all revisions with this item id and revision id, then keeps only those whose
        // item equals this revision's item. If several match, the last in array order is kept; if
        // none match, null is returned.
        TCComponentItemRevision revision = null;
        String id = getItem().getProperty("item_id");
        TCComponentItemRevisionType type = (TCComponentItemRevisionType) getTypeComponent();
        // The result is used without a null check, so findRevisions is expected to return an
        // array, possibly empty.
        TCComponentItemRevision rs[] = type.findRevisions(id, rev);
        TCComponentItemRevision found[] = rs;
        int count = found.length;
        for(int i = 0; i < count; i++)
        {
            TCComponentItemRevision rs1 = found[i];
            if(rs1.getItem().equals(getItem()))
                revision = rs1;
        }

        return revision;
    }

    /**
     * Gets the stored option sets.
     *
     * @return the stored option sets
     * @throws TCException
     */
    public TCComponent[] getStoredOptionSets(TCComponentTcRelationType relationType) throws TCException
    {
        TCComponentItemRevisionType type = (TCComponentItemRevisionType) getTypeComponent();
        return type.getStoredOptionSets(this, relationType);
    }

    public String getProperty(String propName) throws TCException
    {
        // The custom display string is built only when the session's Hebrew left-to-right setting
        // is on, the name is valid for this type, and the property is "object_string"; every other
        // case uses the inherited lookup.
        if(!TCComponent.getHebrewLeftToRight(getSession()) || !getTypeComponent().isValidPropertyName(propName) || propName == null || !propName.equals("object_string"))
            return super.getProperty(propName);
        String displayString = null;
        try
        {
            // The nested getProperty calls ask for other names, so they take the inherited path
            // and cannot recurse into this branch.
            String item_id = getItem().getProperty("item_id");
            String rev_id = getProperty("item_revision_id");
            String name = getProperty("object_name");
            // The display string is built only when item id, revision id and name are all
            // non-empty and both separators exist. Example: "A1", "B", "Bolt" become LRM A1 LRM
            // slash LRM B LRM dash LRM Bolt, where LRM is U+200E and slash and dash come from
            // getSLASH and getDASH. Otherwise, or on any exception, the inherited value is
            // returned.
            if(item_id != null && rev_id != null && name != null && item_id.length() != 0 && rev_id.length() != 0 && name.length() != 0 && TCComponent.getSLASH() != null && 
                TCComponent.getDASH() != null)
                displayString = (new StringBuilder("\u200E")).append(item_id).append("\u200E").append(TCComponent.getSLASH()).append("\u200E").append(rev_id).append("\u200E").append(TCComponent.getDASH()).append("\u200E").append(name).toString();
            else
                return super.getProperty(propName);
        }
        catch(Exception e)
        {
            return super.getProperty(propName);
        }
        // The built string is stored as the property's value before being returned.
        updateProperty(propName, displayString);
        if(Debug.isOn("cache,property,getproperty,toString"))
            Debug.printlnUp((new StringBuilder("TCComponent ")).append(this).append(" prop [").append(propName).append("] value is [").append(displayString).append("]").toString());
        if(Debug.isOn("cache,property,getproperty"))
            Debug.printlnUp((new StringBuilder("property [")).append(propName).append("] value is [").append(displayString == null ? "null" : displayString).append("] for ").append(getClass().getName()).append(" object ").append(this).toString());
        return StringHelper.swap(displayString, null, "");
    }
    

    public TCComponentType[] getAllowedParticipantTypes() throws TCException
    {
        // Each referenced component is cast to TCComponentType; a reference of another kind raises
        // ClassCastException. An empty reference list gives an empty array.
        TCComponent allowedPartTypeComponents[] = getReferenceListProperty("allowable_participant_types");
        TCComponentType allowedPartTypes[] = new TCComponentType[allowedPartTypeComponents.length];
        for(int i = 0 ; i < allowedPartTypeComponents.length; i++ )
            allowedPartTypes[i] = (TCComponentType) allowedPartTypeComponents[i];
        return allowedPartTypes;
    }
    

    public TCComponentType[] getAssignableParticipantTypes() throws TCException
    {
        // Same conversion as getAllowedParticipantTypes, applied to the assignable list.
        TCComponent allowedPartTypeComponents[] = getReferenceListProperty("assignable_participant_types");
        TCComponentType allowedPartTypes[] = new TCComponentType[allowedPartTypeComponents.length];
        for(int i = 0 ; i < allowedPartTypeComponents.length; i++ )
            allowedPartTypes[i] = (TCComponentType) allowedPartTypeComponents[i];
        return allowedPartTypes;
    }
    

    public TCComponentParticipant[] getParticipants() throws TCException
    {
        // Each related participant is cast to TCComponentParticipant; the result keeps the related
        // order and length.
        TCComponent allowedPartTypeComponents[] = getRelatedComponents("participants");
        TCComponentParticipant allowedPartTypes[] = new TCComponentParticipant[allowedPartTypeComponents.length];
        for(int i = 0 ; i < allowedPartTypeComponents.length; i++ )
            allowedPartTypes[i] = (TCComponentParticipant) allowedPartTypeComponents[i];
        return allowedPartTypes;
    }

}
