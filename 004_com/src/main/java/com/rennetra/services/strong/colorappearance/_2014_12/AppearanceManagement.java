package com.rennetra.services.strong.colorappearance._2014_12;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Clr0Appearance;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Namespace of the 2014-12 AppearanceManagement schema that this interface and all its nested
 * types belong to.
 */
@XMLNamespace("http://rennetra.com/Schemas/ColorAppearance/2014-12/AppearanceManagement")
public interface AppearanceManagement
{
    /**
     * Pairs one surface designator with the appearance applied to that surface; one target object
     * can carry several of these.
     */
    public class ColorAppearanceUsage
    {
        //Identifier of the surface the appearance applies to
        public String surfaceDesignator;
        //This property specifies the actual appearance
        public Clr0Appearance colorAppearance;
        
        /**
         * Constructs a default instance.
         */
        public ColorAppearanceUsage()
        {
            this.surfaceDesignator = "";
            // Stays null until the caller assigns an appearance.
            this.colorAppearance = null;
        }
    }
    
    /**
     * Serves both as the input entry of setColorAppearance and as each entry returned by
     * getColorAppearance.
     */
    public class BusinessObjectColorAppearance
    {
        // This property specifies an ID for this object which can be used to identify returned data
        // against the input data.
        public String clientID;
        //This property specifies the name of the product group associated with the appearance settings.
        public String groupName;
        //The object the appearance settings are associated with
        public POM_object targetObject;
        //This property specifies the set of surface appearance information
        public ColorAppearanceUsage[] appearanceUsages;
        
        /**
         * Constructs a default instance initializing any arrays to an initial size of 0.
         */
        public BusinessObjectColorAppearance()
        {
            this.clientID = "";
            this.groupName = "";
            this.targetObject = null;
            // Empty array rather than null, so an object with no surface usages can be looped over
            // without a null check.
            this.appearanceUsages = new ColorAppearanceUsage[0];
        }
    }
    
    public class GetColorAppearanceResponse
    {
        //This holds the object color appearance which was queried for
        public BusinessObjectColorAppearance[] businessObjectColorAppearances;
        //This represents partial errors from the service for a given input.
        public ServiceData servicedata;
        
        /**
         * Constructs a default instance initializing any arrays to an initial size of 0.
         */
        public GetColorAppearanceResponse()
        {
            // Empty by default, so a response that found nothing still has a usable array.
            this.businessObjectColorAppearances = new BusinessObjectColorAppearance[0];
            // Null on a default instance; check it before reading partial errors.
            this.servicedata = null;
        }
    }
    
    /**
     * This operation is used to query the appearance associated with the given objects.
     * @param targetObjects
     *            These represent the objects like product groups for which
     *            the appearance information is retrieved.
     * @return
     *            This object holds information on appearances
     */
    @InputParam(names={"targetObjects"} )
    GetColorAppearanceResponse getColorAppearance(POM_object[] targetObjects);
    /**
     * This operation is used to associate an appearance with the given objects.
     * @param createInput
     *            This represents the association that needs to be established with the
     *            specified object (like product group) with the selected appearance.
     */
    @InputParam(names={"createInput"} )
    ServiceData setColorAppearance(BusinessObjectColorAppearance[] createInput);
}
