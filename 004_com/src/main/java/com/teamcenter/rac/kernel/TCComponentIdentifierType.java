package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.soaictstubs.ICCTIdentifier;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * <p/>
 * This class represents any alternate identifier (physical or alias) type.
 *
 */
public class TCComponentIdentifierType extends TCComponentType
{

    /**
     * This is used to create an alias identifier.
     * 
     * @param name alias
     * @return TCComponentIdentifier
     */
    public TCComponentIdentifier createAliasIdentifier(String name)
            throws TCException
    {
        // Out-parameters filled by the stub and turned into the new component below.
        StringHolder newComp = new StringHolder();
        StringHolder newCompTag = new StringHolder();
        ICCTIdentifier idlStub = (ICCTIdentifier) (Object) getStub();
        try
        {
            idlStub.createAliasIdentifier(name, newComp, newCompTag);
        } 
        catch (Exception e)
        {
            // On any stub failure no component is resolved and no event fires.
            throw TCComponent.handleException(e);
        }
        TCComponentIdentifier identifier = (TCComponentIdentifier) getTCComponent(newComp, newCompTag);
        // The event fires only after the component has been resolved from the holders.
        identifier.fireComponentCreateEvent();
        
        return identifier;
    }

    /**
     * This is used to create the Alternate ids and Alias ids for the given
     * object.
     * 
     * @return TCComponentIdentifier, TCComponentIdentifier
     */
    public TCComponentIdentifier[] createAltIdentifier(String name, TCComponent selectedObject, TCComponent bomObject, TCComponentIdContext idContext)
            throws TCException
    {
        // Two holder pairs: one for the alternate id and one for the primary id returned with it.
        StringHolder newAltId = new StringHolder();
        StringHolder newAltIdTag = new StringHolder();
        StringHolder newPrimaryId = new StringHolder();
        StringHolder newPrimaryIdTag = new StringHolder();
        
        try
        {
            // A null object is forwarded as a null uid; whether that is accepted is decided by the
            // server.
            String sObjUid = (selectedObject == null) ? null : selectedObject.getUid();
            String bObjUid = (bomObject == null) ? null : bomObject.getUid();
            String idContextUid = (idContext == null) ? null : idContext.getUid();
            ICCTIdentifier stub = (ICCTIdentifier) (Object) getStub();
            stub.createAltIdentifier(name, sObjUid, bObjUid, idContextUid, newAltId, newAltIdTag, newPrimaryId, newPrimaryIdTag);
        } 
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The result always has length 2. Index 0 is the alternate identifier and index 1 is the
        // primary identifier, which may be null.
        TCComponentIdentifier[] componentIds = new TCComponentIdentifier[2];
        componentIds[0] = (TCComponentIdentifier) getTCComponent(newAltId,
                newAltIdTag);
        componentIds[1] = (TCComponentIdentifier) getTCComponent(newPrimaryId,
                newPrimaryIdTag);
        // Index 0 is dereferenced without a check, so a null alternate identifier throws
        // NullPointerException.
        componentIds[0].fireComponentCreateEvent();
        // When index 1 is null, no event fires for it and the bomObject folder is not notified.
        if (componentIds[1] != null)
        {
            componentIds[1].fireComponentCreateEvent();
            //fire select box change event to update select box in TC client
            if (bomObject != null)
            {
                AIFComponentContext[] contexts = bomObject.getChildren();
                for (int i = 0; contexts != null && i < contexts.length; i++)
                {
                    // The folder is found by its display string "Alternate IDs", ignoring case,
                    // and is then cast to TCComponentPseudoFolder. A child with another label gets
                    // no notification.
                    if (contexts[i].getComponent().toString()
                            .equalsIgnoreCase("Alternate IDs"))
                    {
                        ((TCComponentPseudoFolder) contexts[i].getComponent())
                        .fireChildCountChange("altid_list");
                    }
                }
            }
        }
        //fire select box change event to update select box in TC client
        if (selectedObject != null)
        {
            // The selectedObject folder is notified whether or not a primary id was returned.
            AIFComponentContext[] contexts = selectedObject.getChildren();
            for (int i = 0; contexts != null && i < contexts.length; i++)
            {
                if (contexts[i].getComponent().toString().equalsIgnoreCase("Alternate IDs"))
                {
                    ((TCComponentPseudoFolder) contexts[i].getComponent())
                    .fireChildCountChange("altid_list");
                }
            }
        }
        return componentIds;
    }
    
    /**
     * This is used to create the alternate rev id for the given objects.
     * 
     * @return TCComponentIdentifier
     */
    public TCComponentIdentifier createAltRevIdentifier(TCComponentIdentifier idObject, TCComponent bObject)
            throws TCException
    {
        StringHolder newId = new StringHolder();
        StringHolder newIdTag = new StringHolder();

        try
        {
            String idObjUid = (idObject == null) ? null : idObject.getUid();
            String bObjUid = (bObject == null) ? null : bObject.getUid();
            ICCTIdentifier stub = (ICCTIdentifier) (Object) getStub();
            stub.createAltRevIdentifier(idObjUid, bObjUid, newId, newIdTag);
        } 
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // No create event fires here; TCComponentIdentifier.createAltRevIdentifier fires it after
        // this returns.
        return (TCComponentIdentifier) getTCComponent(newId, newIdTag);
    }

    /**
     * This can be called to retrieve a new alternate id for this type in the given context.
     * 
     * @return String
     */
    public String getNewAltId(TCComponentIdContext idContext)
            throws TCException
    {
        StringHolder newId = new StringHolder();
        try
        {
            // A null context is sent as a null uid.
            String idContextUid = (idContext == null) ? null : idContext.getUid();
            ((ICCTIdentifier) (Object) getStub()).getNewAltId(idContextUid, getTypeName(), newId);
        } 
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return newId.value;
    }

    /**
     * This can be called to retrieve a new alternate revision id for this type
     * in the given context.
     * 
     * @return String
     */
    public String getNewAltRevId(TCComponentIdContext idContext)
            throws TCException
    {
        StringHolder newId = new StringHolder();
        try
        {
            String idContextUid = (idContext == null) ? null : idContext.getUid();
            // Revision ids reuse the getNewAltId stub call with the type name plus "Rev". For
            // example, type name "Foo" is sent as "FooRev".
            String className = getTypeName() + "Rev";
            ((ICCTIdentifier) (Object) getStub()).getNewAltId(idContextUid, className, newId);
        } 
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return newId.value;
    }

    /**
     * This can be called to retrieve a new alternate id and alternate revision
     * id.
     * 
     * @return String[]
     */
    public String[] getNewAltIds(TCComponentIdContext idContext)
            throws TCException
    {
        StringHolder newId = new StringHolder();
        StringHolder newRevId = new StringHolder();
        try
        {
            String idContextUid = (idContext == null) ? null : idContext.getUid();
            ((ICCTIdentifier) (Object) getStub()).getNewAltIds(idContextUid, getTypeName(), newId, newRevId);    
        } 
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        // Index 0 holds the alternate id and index 1 the alternate revision id.
        return new String[] { newId.value, newRevId.value };
    }

    /**
     * This can be called to retrieve a new alternate revision id for the
     * given identifier.
     * 
     * @param idObject
     * @return String
     */
    public String getNewAltRevId(TCComponentIdentifier idObject)
            throws TCException
    {
        StringHolder newRevId = new StringHolder();
        try
        {
            // This overload derives the revision id from an existing identifier rather than from
            // an id context.
            String idObjectUid = (idObject == null) ? null : idObject.getUid();
            ((ICCTIdentifier) (Object) getStub()).getNewAltRevId(idObjectUid, newRevId);
        } 
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return newRevId.value;
    }
}
