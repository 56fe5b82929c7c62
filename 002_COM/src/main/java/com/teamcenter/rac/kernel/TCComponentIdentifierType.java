package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.soaictstubs.ICCTIdentifier;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * <p>
 * This class <code>TCComponentIdentifierType</code> provides the specific interface to aid the creation of 
 * <code>TCComponentIdentifier</code>.
 * </p>
 * @see TCComponentType
 * @see TCComponentIdentifier
 */

public class TCComponentIdentifierType extends TCComponentType
{
    /**
     * This method used to createAlias Identifier given the unique ID for the Item.
     * @param    aliasIdentifierId
     * @return   the new alias Identifier.
     * @exception TCException
     */

    public TCComponentIdentifier createAliasIdentifier(String aliasIdentifierId)
            throws TCException
    {
        // The two out-holders together identify the new component, and getTCComponent builds it
        // from the pair.
        StringHolder newTableIdentifierRet = new StringHolder();
        StringHolder newItemIdentifierRet = new StringHolder();
        ICCTIdentifier stub = (ICCTIdentifier) getStub();
        try
        {
            stub.createAliasIdentifier(aliasIdentifierId, newTableIdentifierRet, newItemIdentifierRet);

        }
        catch(Exception ce)
        {
            throw TCComponent.handleException(ce);
        }
        // The new identifier is announced with a create event before it is returned.
        TCComponentIdentifier rootIdComp = (TCComponentIdentifier)getTCComponent(newTableIdentifierRet, newItemIdentifierRet);
        rootIdComp.fireComponentCreateEvent();
        return rootIdComp;
    }

    /**
     * This method used to createAlternate Identifier, to an Item.
     * @param    Itemtype
     * @param    Item
     * @param    Infooject
     * @param    tcCompIdCont
     * @return   TCComponentIdentifier[] create the Identifier given the type.
     * @exception TCException
     */

    public TCComponentIdentifier[] createAltIdentifier(String Itemtype, TCComponent Item, TCComponent Infooject, TCComponentIdContext tcCompIdCont)
            throws TCException
    {
        // Returns two elements. Index 0 is built from the ItemTableIdRet/ItemIdRet pair and index
        // 1 from the AltItemTableIdRet/AltItemId pair. Null arguments are sent as null uids.
        StringHolder ItemTableIdRet = new StringHolder();
        StringHolder ItemIdRet = new StringHolder();
        StringHolder AltItemTableIdRet = new StringHolder();
        StringHolder AltItemId = new StringHolder();
        try{
            String ItemUID = Item==null ? null : Item.getUid();
            String objectUID = Infooject==null ? null : Infooject.getUid();
            String TCContextid = tcCompIdCont==null ? null : tcCompIdCont.getUid();
            ((ICCTIdentifier)getStub()).createAltIdentifier(Itemtype, ItemUID, objectUID, TCContextid, ItemTableIdRet, ItemIdRet, AltItemTableIdRet, AltItemId);
        }
        catch(Exception e){
            throw TCComponent.handleException(e);
        }

        TCComponentIdentifier[] IdComps = new TCComponentIdentifier[2];
        IdComps[0] = (TCComponentIdentifier)getTCComponent(ItemTableIdRet, ItemIdRet);
        // Index 1 may be null. Only index 0 always gets a create event.
        IdComps[1] = (TCComponentIdentifier)getTCComponent(AltItemTableIdRet, AltItemId);
        IdComps[0].fireComponentCreateEvent();
        if(IdComps[1]!=null)
        {
			IdComps[1].fireComponentCreateEvent();
			// When a second identifier exists, each "Alternate IDs" pseudo-folder under Infooject
			// is told that its altid_list child count changed. Children are matched by display
			// string, ignoring case, and every match is notified.
			AIFComponentContext[] infoLists = Infooject.getChildren();
			for(int i=0; infoLists!=null && i<infoLists.length; i++)
			{
				if(infoLists[i].getComponent().toString().equalsIgnoreCase("Alternate IDs"))
				{
					TCComponentPseudoFolder folder=(TCComponentPseudoFolder)infoLists[i].getComponent();
					folder.fireChildCountChange("altid_list");
				}
			}
		}

		if(Item!=null)
		{
			// The item's own "Alternate IDs" folders are notified the same way whenever Item is
			// non-null, even when no second identifier came back.
			AIFComponentContext[] itemLists = Item.getChildren();
			for(int i=0; itemLists!=null && i<itemLists.length; i++)
			{			
				if(itemLists[i].getComponent().toString().equalsIgnoreCase("Alternate IDs"))
				{
					TCComponentPseudoFolder folder=(TCComponentPseudoFolder)itemLists[i].getComponent();
					folder.fireChildCountChange("altid_list");
				}
			}
		}
        return IdComps;
    }

    /**
     * This method used to createAlternate Revision Identifier, to an Item revision.
     * @param    tcCompIndentifier
     * @param    AltItemRev
     * @return   TCComponentIdentifier create the Identifier given the type.
     * @exception TCException
     */

    public TCComponentIdentifier createAltRevIdentifier(TCComponentIdentifier tcCompIndentifier, TCComponent AltItemRev)
            throws TCException
    {
        // Unlike the other create methods here, no create event is fired for this identifier.
        StringHolder newTableIdentifier = new StringHolder();
        StringHolder newItemIdentifier = new StringHolder();
        try{
            String tcIdUID = tcCompIndentifier==null ? null : tcCompIndentifier.getUid();
            String altRevUID= AltItemRev==null ? null : AltItemRev.getUid();
            ((ICCTIdentifier) getStub()).createAltRevIdentifier(tcIdUID, altRevUID, newTableIdentifier, newItemIdentifier);
        }
        catch(Exception ce)
        {
            throw TCComponent.handleException(ce);
        }
        return (TCComponentIdentifier)getTCComponent(newTableIdentifier, newItemIdentifier);
    }

    /**
     * This method retrieve the next alternate identifier for Item.
     * @param    tcCompIndentifier
     * @return   String the next alternate ID.
     * @exception TCException
     */

    public String getNewAltId(TCComponentIdContext tcCompIndentifier)
            throws TCException
    {
        StringHolder ItemId = new StringHolder();
        try
        {
            String  tccompDConUID= tcCompIndentifier==null ? null : tcCompIndentifier.getUid();
            ICCTIdentifier stub = (ICCTIdentifier) getStub();
            // The server is asked for an id under this type component's own name.
            String objectType = getTypeName();
            stub.getNewAltId(tccompDConUID, objectType, ItemId);

        }
        catch(Exception ce)
        {
            throw TCComponent.handleException(ce);
        }
        return ItemId.value;
    }

    /**
     * This method retrieve the next alternate revision identifier for Item.
     * @param    tcCompIndentifier
     * @return   String the next alternate revision ID.
     * @exception TCException
     */

    public String getNewAltRevId(TCComponentIdContext tcCompIndentifier)
            throws TCException
    {
        StringHolder RevItemId = new StringHolder();
        try
        {
            String  tccompDConUID= tcCompIndentifier==null ? null : tcCompIndentifier.getUid();
            ICCTIdentifier stub = (ICCTIdentifier) getStub();
            String objectType = getTypeName();
            // Reuses getNewAltId with "Rev" appended to the type name. For a type named
            // Identifier, the server is asked about IdentifierRev.
            objectType =objectType+"Rev";
            stub.getNewAltId(tccompDConUID, objectType, RevItemId);

        }
        catch(Exception ce)
        {
            throw TCComponent.handleException(ce);
        }
        return RevItemId.value;
    }

    /**
     * This method retrieve the next alternateIdentifier, AlternateRevIdentifier for Item.
     * @param    tcCompIndentifier
     * @return   String[] the next alternate ID and the next alternate revision ID.
     * @exception TCException
     */

    public String[] getNewAltIds(TCComponentIdContext tcCompIndentifier)
            throws TCException
    {
        StringHolder ItemId = new StringHolder();
        StringHolder RevItemId = new StringHolder();
        try
        {
            String  tccompDConUID= tcCompIndentifier==null ? null : tcCompIndentifier.getUid();
            ICCTIdentifier stub = (ICCTIdentifier) getStub();
            String objectType = getTypeName();
            stub.getNewAltIds(tccompDConUID, objectType, ItemId, RevItemId);

        }
        catch(Exception ce)
        {
            throw TCComponent.handleException(ce);
        }
        // The order is fixed: [0] is the alternate id and [1] is the alternate revision id.
        String TwoIds[] = { ItemId.value , RevItemId.value};
        return TwoIds;
    }

    /**
     * This method retrieve the next alternate revision identifier for Item..
     * @param    tcCompIndentifier
     * @return   String the next alternate revision ID.
     * @exception TCException
     */

    public String getNewAltRevId(TCComponentIdentifier tcCompIndentifier)
            throws TCException
    {
        StringHolder RevItemId = new StringHolder();
        try
        {
            // This overload takes an identifier rather than a context. It calls getNewAltRevId on
            // the stub with no type name, unlike the context overload.
            String  tccompDConUID= tcCompIndentifier==null ? null : tcCompIndentifier.getUid();
            ICCTIdentifier stub = (ICCTIdentifier) getStub();
            stub.getNewAltRevId(tccompDConUID,  RevItemId);

        }
        catch(Exception ce)
        {
            throw TCComponent.handleException(ce);
        }
        return RevItemId.value;
    }
}
