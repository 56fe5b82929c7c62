/*
 * Presents a TCComponent as a client model object by extending ModelObjectImpl: property names are
 * forwarded to the component, and getProperty builds a property description from the component's
 * descriptor and wraps the value in a PropertyImpl. Any failure while building a property is
 * reported as NotLoadedException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;
import com.teamcenter.soa.internal.client.model.ModelManagerImpl;
import com.teamcenter.soa.internal.client.model.ModelObjectImpl;
import com.teamcenter.soa.internal.client.model.PropertyDescriptionImpl;
import com.teamcenter.soa.internal.client.model.PropertyImpl;

import java.util.ArrayList;

public class TCModelObject extends ModelObjectImpl
{
    /**
     * Component that every lookup forwards to; its UID also identifies this model object.
     */
    private TCComponent m_tcComp = null;
    
    TCModelObject( Type type, TCComponent tcComp, ModelManagerImpl modelMgr )
    {
        super( type, tcComp.getUid());
        
        m_tcComp = tcComp;
    }

    public String[] getPropertyNames()
    {
        return m_tcComp.getPropertyNames();
    }

    public Property getProperty(String propName) throws NotLoadedException
    {
        Property prop = null;
        try
        {
            TCProperty mappedProp = m_tcComp.getTCProperty(propName);
            TCPropertyDescriptor mappedDesc = mappedProp.getDescriptor();

            // Empty strings stand for "no list of values" when the descriptor has none.
            String lovUid = "";
            String lovTypeUid = "";
            if ( mappedDesc.getLOV() != null )
            {
                lovUid = mappedDesc.getLOV().getUid();
                lovTypeUid = mappedDesc.getLOV().getTypeComponent().getUid();
            }

            PropertyDescriptionImpl propDesc = new PropertyDescriptionImpl(mappedDesc.getTypeComponent().getUid(), mappedDesc.getName(), mappedDesc.getDisplayName(), 
                    mappedDesc.getType(), mappedDesc.getType2(), mappedDesc.isArray(),mappedDesc.isModifiable(), mappedDesc.isDisplayable(), 
                    mappedDesc.isEnabled(),  mappedDesc.isRequired(), lovUid, lovTypeUid, 0, mappedDesc.getInterdependentPropertyNames(), mappedDesc.getMaxStringLength());

            // The property is created with an empty list, the component's property value and the
            // description built above.
            prop = PropertyImpl.createPropertyObject( new ArrayList(), m_tcComp.getProperty(propName), propDesc );
        }
        catch ( Exception e )
        {
        }
        
        // Any exception above leaves prop null, so a missing property and a descriptor error alike
        // end as NotLoadedException naming the property, and the original cause is not kept.
        if ( prop == null )
        {
            throw new NotLoadedException("The " + propName + " property is not loaded in the client model.");
        }

        return prop;
    }

}
