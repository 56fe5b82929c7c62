/*
 * Represents a virtual folder listing the objects that one relation property of an owning object
 * points to. The relation name comes from its property_name property, and the owner comes from
 * owning_object, looked up once and cached. Paste relations, modify checks and context lookups all
 * derive from that relation name and the owner's type. Cutting treats three cases specially: the
 * represented-by relation, relations the owner removes itself, and representation_for. In those
 * cases it keeps the reverse pseudo folders under the cut objects in step.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.Debug;

import org.apache.log4j.Logger;

public class TCComponentPseudoFolder extends TCComponent implements IRuntimeFolder
{
    /**
     * Set lazily by getOwningComponent, and stays null until then or while the lookup keeps
     * failing.
     */
    private TCComponent owningComponent;
    
    public static final String PROP_PROP_NAME = "property_name";
    public static final String TC_REPRESENTATION_FOR = "representation_for";
    public static final String TC_IS_REPRESENTED_BY = "TC_Is_Represented_By";

    /**
     * A failed lookup is logged and returns null. Because the field stays null, the next call
     * tries again.
     */
    public TCComponent getOwningComponent()
    {
        if( owningComponent == null )
        {
            try
            {
                owningComponent = getTCProperty( "owning_object" ).getReferenceValue();
            }
            catch( TCException tce )
            {
            	Logger.getLogger(TCComponentPseudoFolder.class).error(tce.getLocalizedMessage(), tce);
            }
        }
        return owningComponent;
    }

    public String getDefaultPasteRelation() throws TCException
    {
        // The default paste relation is the relation this pseudo folder represents.
        String propName = getTCProperty( "property_name" ).getStringValue();
        if(    Debug.isOn( "PseudoFolder,paste,action" ) )
        {
            TCComponent owningComp = getOwningComponent();
            if( owningComp != null )
            {
                Debug.println( "Default paste relation of pseudofolder " + 
                    getUid() + " [" + toString() + "] is [" + propName + 
                    "], owning obj " + owningComp.getUid() + " [" +
                    owningComp.toString() + ", type [" + owningComp.getType() + "]" );
            }
        }
        return propName;
    }
    
    /**
     * Returns at most one descriptor: the one for the default paste relation on the owner's type.
     * When there is no owner or no owner type, the result is an empty array.
     */
    public TCPropertyDescriptor[] getPasteRelations() throws TCException
    {
        String[] defaultRel = new String[1];
        defaultRel[0] = getDefaultPasteRelation();

        TCComponent owningComp = getOwningComponent();
        if( owningComp != null )
        {
            TCComponentType type = owningComp.getTypeComponent();
            if( type != null )
            {
                return( type.getPropertyDescriptors( defaultRel ) );
            }
        }
        return( new TCPropertyDescriptor[0] );
    }

    /**
     * Any error reading property_name is converted by handleException and thrown.
     */
    public boolean okToModify() throws TCException
    {
        String propName;
        try
        {
            propName = getTCProperty( "property_name" ).getStringValue();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        // Folders for these relations are always read-only, whatever the base check would say.
        if(    propName.equals( "representations" )
            || propName.equals( "representation_for" )
            || propName.equals( "drawing_sheets" )
            || propName.equals( "drawing_for" )
            || propName.equals( "subusages" )
            || propName.equals( "part_occs" )
            || propName.equals( "next_up_act" )
            || propName.equals( "next_down_act" ) )
        {
            return false;
        }
        try
        {
            return super.okToModify();
        }
        catch (TCException e)
        {
            // An invalid tag makes the folder unmodifiable instead of raising an error.
            if (e.isInvalidTag())
            {
                return( false );
            }
            throw e;
        }
    }

    //context here may be the relation name the folder represents, or the localized display name
    public String getFolderContext(boolean display)
    {
    	// Reads the cached field rather than calling getOwningComponent, so the result is null
    	// until an owner has been cached. Null is also returned for an empty relation name, a
    	// missing owner type, a name the type does not know, or any exception, which is logged.
    	if (owningComponent!=null)
    	{
	    	try {
		    	TCProperty relationProp = this.getTCProperty("property_name"); // this returns the raw non-localized relation name
		    	String relationName = relationProp!=null?relationProp.getStringValue():null;    	
		    	if(relationName!=null && relationName.length()>0)
		    	{
			    	TCComponentType ownerType = owningComponent.getTypeComponent();
			    	if(ownerType!=null)
			    	{
			    		if(ownerType.isValidPropertyName(relationName))
			    		{
			    			if(display)
			    			{
				    			TCPropertyDescriptor descriptor = ownerType.getPropertyDescriptor(relationName);
				    			return descriptor.getDisplayName();
			    			}else
			    			{
			    				return relationName;
			    			}
			    		}
			    	}
		    	}	    			    
	    	}catch (Exception e) {
	    		Logger.getLogger(TCComponentPseudoFolder.class).error(e.getLocalizedMessage(), e);
	    	}
    	}
    	return null;
    }
    
    public void cutOperation(String name, TCComponent objects[])
            throws TCException
    {
    	TCProperty tcproperty = getTCProperty("property_name");
    	String propertyName = tcproperty.getStringValue();
    	
        // remove "TC_Is_Represented_By" reference properly.
        if( propertyName.equals(TC_IS_REPRESENTED_BY) )
    	{
            // The base cut removes the references first. The pseudo folders among each cut
            // object's children are then refreshed.
            super.cutOperation( name, objects );

            // Refresh the pseudo folders below the cut objects.
            for( int i = 0; i < objects.length; i++ )
            {
                AIFComponentContext contexts[] = objects[i].getChildren();
                for( AIFComponentContext context : contexts )
                {
                    InterfaceAIFComponent component = context.getComponent();
                    if( component != null )
                    {
                        if( component instanceof TCComponentPseudoFolder )
                            ((TCComponentPseudoFolder)component).refresh();
                    }
                }
            }
            return;
    	}
    	
        // Let the owning object remove preferred item, "project_data" and "fnd0Children" references.
        if(    name.equals( IPropertyName.TC_IS_PREFERRED_ITEM )
            || name.equals( "project_data" )
            || name.equals( "fnd0Children" ) )
        {
            // The test above is on the name argument, not on this folder's property_name, and the
            // whole cut is handed to the owner.
            TCComponent owningComp = getOwningComponent();
            owningComp.cutOperation( name, objects );
            return;
        }		

		// Synchronize cached information about TC_IS_REPRESENTED_BY on the cut objects.
        if( propertyName.equals(TC_REPRESENTATION_FOR) )
        {
            // The owner is the single object removed from each reverse TC_Is_Represented_By folder
            // found under the cut objects.
            TCComponent[] newObj = new TCComponent[1];
            newObj[0] = getOwningComponent();

            for( int i = 0; i < objects.length; i++ )
            {
                AIFComponentContext contexts[] = objects[i].getChildren();
                for( AIFComponentContext context : contexts )
                {
                    InterfaceAIFComponent component = context.getComponent();
                    if( component != null )
                    {
                        if( component instanceof TCComponentPseudoFolder )
                        {
                            tcproperty = ((TCComponentPseudoFolder)component).getTCProperty("property_name");
                            String componentPropertyName = tcproperty.getStringValue();
                            if(componentPropertyName.equals(TC_IS_REPRESENTED_BY))
                            {
                        		// synchronize cached information about TC_IS_REPRESENTED_BY
        						((TCComponentPseudoFolder)component).cutOperation(TC_IS_REPRESENTED_BY, newObj);
        						((TCComponentPseudoFolder)component).refresh();
                            }
                        }
                    }
                }
            }
            // In this branch no cut is passed to the base class for this folder itself; the folder
            // is only refreshed.
            refresh();
            return;
        }
        // Every other relation uses the base cut.
        super.cutOperation( name, objects );
    }
}
