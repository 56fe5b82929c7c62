/*
 * Holds the option state of an impact analysis panel as bean properties: the chosen impact type
 * and depth, the where-referenced type and relation lists, and the where-used filters, revision
 * rules and display property. Setting the depth or the impact type runs evaluateStatus, which
 * recomputes the visibility and enablement flags from those two values and the
 * configured-by-parent flag. Option lists are loaded lazily: the first getter call queues a
 * session operation that later stores the list. Several where-used settings are seeded from the
 * referencer cookie or from preferences, and the cookie-backed ones are written back when they
 * change. The nested enums define the offered depths and impact types, and RevisionRuleModel wraps
 * the entries of the revision rule list.
 */
package com.teamcenter.rac.ui.views.impactanalysis;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.referencers.ReferencersGraphPanel;
import com.teamcenter.rac.common.referencers.ReferencersPanel;
import com.teamcenter.rac.kernel.AvailableRelationInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.views.ImpactAnalysisView;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class ImpactAnalysisUserData extends AIFDataBean
{
    /**
     * Keys under which each option is stored through setProperty and read back through getProperty
     * by the typed getters and setters below.
     */
    public static final String              DEPTH_SELECTED = "depthSelected";
    public static final String     IMPACT_TYPE_SELECTED = "impactTypeSelected";
    
    public static final String TYPE_RELATION_VISIBILITY = "typeAndRelationOptionsVisibility";
    public static final String TYPE_RELATION_ENABLEMENT = "typeAndRelationOptionsEnablement";
    public static final String WHERE_REFERENCED_TYPES = "whereReferencedTypes";
    public static final String WHERE_REFERENCED_TYPES_SELECTED = "whereReferencedTypesSelected";
    public static final String WHERE_CONFIGURED_SELECTED_NODE = "whereConfiguredSelectedNode";
    public static final String WHERE_REFERENCED_RELATIONS = "whereReferencedRelations";
    public static final String WHERE_REFERENCED_RELATIONS_SELECTED = "whereReferencedRelationsSelected";
    public static final String WHERE_USED_REVRULES = "whereUsedRevisionRules";
    public static final String WHERE_USED_REVRULES_ENABLEMENT = "whereUsedRevRulesEnablement";
    public static final String IMPACT_TYPE = "impactType";
    
    public static final String WHERE_USED_REVRULES_SELECTED = "whereUsedRevisionRuleSelected";
    public static final String WHERE_USED_DISPLAY_PROPERTIES = "whereUsedDIsplayProperties";
    /**
     * Private key: the where-used display selection is read and written only inside this class,
     * through setwhereUsedDIsplayPropertySelected, which also writes the property name to the
     * referencer cookie.
     */
    private static final String WHERE_USED_DISPLAY_PROPERTY_SELECTED = "whereUsedDIsplayPropertySelected";
    public static final String OBJECT_DISPLAY_PROPERTY_SELECTED = "displayPropertySelected";
    public static final String OBJECT_DISPLAY_PROPERTY_ENABLEMENT = "objectDisplayPropertyEnablement";
    public static final String WHERE_USED_FILTER_BY_TYPE = "whereUsedFilterByType";
    public static final String WHERE_USED_FILTER_BY_TYPE_ENABLEMENT = "whereUsedFilterByTypeEnablement";
    public static final String WHERE_USED_CONFIGURED_TYPE = "whereUsedConfiguredByParent";
    public static final String WHERE_USED_AUTO_SELECTED_NODE = "whereUsedAutoSelectedNode";
    public static final String WHERE_USED_CONFIGURED_CHECKBOX_ENABLEMENT = "whereUsedConfiguredCheckboxEnablement";
    public static final String WHERE_USED_AUTO_SELECTED_CHECKBOX_ENABLEMENT = "whereUsedAutoSelectedCheckboxEnablement";
    public static final String WHERE_USED_TYPES = "whereUsedFilterTypes";
    public static final String WHERE_USED_TYPE_SELECTED = "whereUsedTypeSelected";
    public static final String WHERE_USED_FILTER_LEVELS = "whereUsedFilterLevels";
    public static final String WHERE_USED_FILTER_LEVEL_SELECTED = "whereUsedFilterLevelSelected";
    public static final String WHERE_USED_FILTER_INCLUDE_SUBTYPE = "whereUsedFilterIncludeSubType";

    public static final String WHERE_USED_VISIBILITY = "whereUsedVisibility";

    //Preference to show WhereReferencedPOM Option on Impact Analysis UI or Not
    public static final String WHERE_REF_POM_PREFERENCE = "WhereReferencePOMPref";
    //Preference value that makes the POM option visible
    private static final String WHERE_REF_POM_ON = "1";; 
    
    /**
     * Preference listing extra relation type names that loadRelations appends to the ItemRevision
     * relations, but only when an ImanRelation subtype has exactly that name.
     */
    private static final String PREF_WHERE_REFERENCED_RELATIONS_FILTER = "WHERE_REFERENCED_RELATIONS_FILTER";
    
    /**
     * Depth choices for the where-used level filter, ALL then TOP, with ONE left out;
     * getWhereUsedFilterLevels returns this array itself, and the cookie lookup in
     * getWhereUsedFilterLevelSelected searches it in this order.
     */
    private static IA_IMPACT_DEPTH_LEVEL[] filterLevels = {IA_IMPACT_DEPTH_LEVEL.IMPACT_DEPTH_ALL, IA_IMPACT_DEPTH_LEVEL.IMPACT_DEPTH_TOP};

    public ImpactAnalysisUserData()
    {
        // Going through setDepthSelected runs evaluateStatus, so every flag read by the unboxing
        // Boolean getters is stored at construction; without it those getters would unbox null.
        // The impact type is still unset here, which evaluateStatus treats as not WHERE_USED, so
        // the type and relation options start visible and, with depth ONE, enabled.
        setDepthSelected(IA_IMPACT_DEPTH_LEVEL.IMPACT_DEPTH_ONE);
    }
    
    public static Collection<IA_IMPACT_TYPE> getImpactTypes()
    {
        ArrayList<IA_IMPACT_TYPE> collection = new ArrayList<IA_IMPACT_TYPE>();
        // Walks the constants in declaration order and keeps those whose shouldDisplay is true;
        // WHERE_REFERENCED_POM passes only when its preference allows it, and the preference is
        // read again on each call, so the result can change between calls.
        for(IA_IMPACT_TYPE type : IA_IMPACT_TYPE.class.getEnumConstants())
        {
            if(type.shouldDisplay())
            collection.add(type);
        }
        
        return collection;
    }

    public static IA_IMPACT_DEPTH_LEVEL[] getDepthLevels()
    {
        // Returns all three depths in declaration order, ONE, ALL, TOP, unlike the where-used
        // filter, which offers only ALL and TOP.
        return IA_IMPACT_DEPTH_LEVEL.class.getEnumConstants();
    }
    
    public void setDepthSelected(IA_IMPACT_DEPTH_LEVEL depth)
    {
        setProperty(DEPTH_SELECTED, depth);
        // The depth must be stored before evaluateStatus runs, because evaluateStatus reads it
        // back to decide whether the type and relation options are enabled.
        evaluateStatus();
    }
    
    public IA_IMPACT_DEPTH_LEVEL getDepthSelected()
    {
        return (IA_IMPACT_DEPTH_LEVEL) getProperty(DEPTH_SELECTED);
    }
    
    public void setImpactTypeSelected(IA_IMPACT_TYPE impactType)
    {
        setProperty(IMPACT_TYPE_SELECTED, impactType);
        // Stored first because evaluateStatus reads the impact type back; switching to or from
        // WHERE_USED flips both visibility flags and also recomputes the graph display property.
        evaluateStatus();
    }

    public IA_IMPACT_TYPE getImpactTypeSelected()
    {
        return (IA_IMPACT_TYPE) getProperty(IMPACT_TYPE_SELECTED);
    }

    public boolean getTypeAndRelationOptionsVisibility()
    {
        // Unboxes the stored flag; evaluateStatus sets it, and the constructor runs
        // evaluateStatus, so a value is present once the object is constructed.
        return (Boolean) getProperty(TYPE_RELATION_VISIBILITY);
    }
    
    void setTypeAndRelationOptionsVisibility(boolean tytpeAndRelationOptionsVisibility)
    {
        // evaluateStatus sets this to true whenever the impact type is not WHERE_USED, including
        // while the impact type is still null.
        setProperty(TYPE_RELATION_VISIBILITY, tytpeAndRelationOptionsVisibility);
    }
 
    public boolean getTypeAndRelationOptionsEnablement()
    {
        return (Boolean) getProperty(TYPE_RELATION_ENABLEMENT);
    }
    
    void setTypeAndRelationOptionsEnablement(boolean typeAndRelationOptionsEnablement)
    {
        // Set by evaluateStatus: true only when the impact type is not WHERE_USED and the depth is
        // ONE, so depth ALL or TOP disables these options while still showing them.
        setProperty(TYPE_RELATION_ENABLEMENT, typeAndRelationOptionsEnablement);
    }
    
    public DisplayTypeInfo[] getWhereReferencedTypesSelected()
    {
        return (DisplayTypeInfo[]) getProperty(WHERE_REFERENCED_TYPES_SELECTED);
    }
    
    public void setWhereReferencedTypesSelected(DisplayTypeInfo[] typeInfo)
    {
        setProperty(WHERE_REFERENCED_TYPES_SELECTED, typeInfo);
    }
    
    public String getWhereConfiguredSelectedNode()
    {
        return (String) getProperty(WHERE_CONFIGURED_SELECTED_NODE);
    }
    
    public void setWhereConfiguredSelectedNode(String selectedItemName)
    {
        setProperty(WHERE_CONFIGURED_SELECTED_NODE, selectedItemName);
    }
    
    public Collection<IA_IMPACT_TYPE> getImpactType()
    {
        // Recomputes the displayable types on every call and stores the collection under
        // IMPACT_TYPE before returning it, so the stored value follows the current POM preference.
        Collection<IA_IMPACT_TYPE> impactType = getImpactTypes();
        setImpactTypes(impactType);
        return impactType;
    }

    private void setImpactTypes(Collection<IA_IMPACT_TYPE> impactType)
    {
        setProperty(IMPACT_TYPE,impactType);
        
    }

    
    public DisplayTypeInfo[] getWhereReferencedTypes()
    {
        // The property stays null until the queued load stores the list, so each call before then
        // returns an empty array and queues another load; the filled array is returned once the
        // operation has set it.
        DisplayTypeInfo[] typeInfo = (DisplayTypeInfo[])getProperty("whereReferencedTypes");
        
        if(typeInfo == null)
        {
            typeInfo = new DisplayTypeInfo[0];
            loadTypes();
        }
        
        return typeInfo;
    }
    
    private void setWhereReferencedTypes(DisplayTypeInfo[] whereReferencedTypes)
    {
        setProperty(WHERE_REFERENCED_TYPES, whereReferencedTypes);
    }
    
    private void loadTypes()
    {
        // The queued operation fetches the WorkspaceObject subtypes with their display names,
        // copies them into an array in the order returned and stores it under
        // WHERE_REFERENCED_TYPES, which getWhereReferencedTypes then returns instead of an empty
        // array.
        getSession().queueOperation(new AbstractAIFOperation()
        {
            public void executeOperation() throws Exception
            {
                Collection<DisplayTypeInfo> typeNames = TCUtilities.getSubTypeNamesWithDisplayInfo("WorkspaceObject");
                
                DisplayTypeInfo[] typeArray = new DisplayTypeInfo[typeNames.size()];
                typeArray = typeNames.toArray(typeArray);
                setWhereReferencedTypes(typeArray);
            }
        });
    }
    
    public AvailableRelationInfo[] getWhereReferencedRelationsSelected()
    {
        return (AvailableRelationInfo[]) getProperty(WHERE_REFERENCED_RELATIONS_SELECTED);
    }
    
    public void setWhereReferencedRelationsSelected(AvailableRelationInfo[] relations)
    {
        setProperty(WHERE_REFERENCED_RELATIONS_SELECTED, relations);
    }
    
    public AvailableRelationInfo[] getWhereReferencedRelations()
    {
        // Same lazy pattern as getWhereReferencedTypes: a null property gives an empty array and
        // queues loadRelations, again on every call until the result is stored.
        AvailableRelationInfo[] relationInfo = (AvailableRelationInfo[]) getProperty(WHERE_REFERENCED_RELATIONS);
        
        if(relationInfo == null)
        {
            relationInfo = new AvailableRelationInfo[0];
            loadRelations();
        }
        
        return relationInfo;
    }
    
    private void setWhereReferencedRelations(AvailableRelationInfo[] relationInfo)
    {
        setProperty(WHERE_REFERENCED_RELATIONS, relationInfo);
    }
    
    public boolean getWhereUsedFilterByType()
    {
        Boolean filterByTypeEnabled = (Boolean) getProperty(WHERE_USED_FILTER_BY_TYPE);
        if(filterByTypeEnabled == null)
        {
            // On first read the flag comes from the WHERE_USED.TYPE_FILTER_ENABLED entry of the
            // ReferencerDefaults cookie; passing it through the setter caches it and writes it
            // back, so later reads skip the cookie.
            Cookie ourCookie = Cookie.getCookie("ReferencerDefaults", true);
            filterByTypeEnabled = ourCookie.getBooleanTrue("WHERE_USED.TYPE_FILTER_ENABLED");
            setWhereUsedFilterByType(filterByTypeEnabled);
        }
        return filterByTypeEnabled;
    }
    
    public void setWhereUsedFilterByType(boolean filterByTypeEnabled)
    {
        // Each change is written through ReferencersGraphPanel as the text "true" or "false" under
        // WHERE_USED.TYPE_FILTER_ENABLED, and only then cached in the bean.
        ReferencersGraphPanel.setReferencerCookieValue("WHERE_USED.TYPE_FILTER_ENABLED", Boolean.toString(filterByTypeEnabled));
        setProperty(WHERE_USED_FILTER_BY_TYPE, filterByTypeEnabled);
    }
    
    public boolean getWhereUsedFilterByTypeEnablement()
    {
        // Unboxes the value evaluateStatus stores, which is true only while the
        // configured-by-parent flag is false.
        return (Boolean) getProperty(WHERE_USED_FILTER_BY_TYPE_ENABLEMENT);
    }
    
    public boolean getWhereUsedRevRulesEnablement()
    {
        // Set by evaluateStatus to the inverse of getWhereUsedConfiguredByParent, so revision
        // rules are enabled only while that flag is false.
        return (Boolean) getProperty(WHERE_USED_REVRULES_ENABLEMENT);
    }
    
    public void setWhereUsedRevRulesEnablement(boolean revRulesEnabled)
    {
        setProperty(WHERE_USED_REVRULES_ENABLEMENT, revRulesEnabled);
    }
    
    public boolean getObjectDisplayPropertyEnablement()
    {
        return (Boolean) getProperty(OBJECT_DISPLAY_PROPERTY_ENABLEMENT);
    }
    
    public void setObjectDisplayPropertyEnablement(boolean objectPropertyEnablement)
    {
        setProperty(OBJECT_DISPLAY_PROPERTY_ENABLEMENT, objectPropertyEnablement);
    }
    
    public void setWhereUsedFilterByTypeEnablement(boolean filterByTypeEnablement)
    {
        setProperty(WHERE_USED_FILTER_BY_TYPE_ENABLEMENT, filterByTypeEnablement);
    }
    
    public boolean getWhereUsedConfiguredByParent()
    {
        Boolean autoSelectWhereUsed = (Boolean) getProperty(WHERE_USED_CONFIGURED_TYPE);
        
        if(autoSelectWhereUsed == null)
        {
            // When nothing is cached yet, the flag comes from the WhereUsedConfiguredMode
            // preference through Boolean.valueOf, which gives true only for the text "true" in any
            // letter case; a missing value or any other text gives false. The result is cached, so
            // later preference changes are not picked up here.
            TCPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            autoSelectWhereUsed = Boolean.valueOf(preferenceService.getStringValue("WhereUsedConfiguredMode"));
            setWhereUsedConfiguredByParent(autoSelectWhereUsed);
        }
        return autoSelectWhereUsed;
    }
    
    public void setWhereUsedConfiguredByParent(boolean autoSelectWhereUsed)
    {
        // Only caches the flag: nothing is written to a cookie, and the enablement flags derived
        // from it are recomputed only the next time evaluateStatus runs.
        setProperty(WHERE_USED_CONFIGURED_TYPE, autoSelectWhereUsed);
    }
    
    public boolean getWhereUsedAutoSelectedNode()
    {
        // Defaults to false when never set, without storing that default.
        Boolean autoSelected = (Boolean) getProperty(WHERE_USED_AUTO_SELECTED_NODE);
        if(autoSelected == null)
        {
            autoSelected = false;
        }
        return autoSelected;
    }
    
    public void setWhereUsedAutoSelectedNode(boolean autoSelected)
    {
        setProperty(WHERE_USED_AUTO_SELECTED_NODE, autoSelected);
    }
    
    public boolean getWhereUsedConfiguredCheckboxEnablement()
    {
        // Set by evaluateStatus: true only in WHERE_USED mode.
        return (Boolean) getProperty(WHERE_USED_CONFIGURED_CHECKBOX_ENABLEMENT);
    }
    
    public void setWhereUsedConfiguredCheckboxEnablement(boolean configuredEnablement)
    {
        setProperty(WHERE_USED_CONFIGURED_CHECKBOX_ENABLEMENT, configuredEnablement);
    }
    
    /*
     * returns if Auto Selected Node is Properly enabled or not (grayed out or not) 
     */
    public boolean getWhereUsedAutoSelectedCheckboxEnablement()
    {
        // Holds the configured-by-parent flag as evaluateStatus last copied it, so it is true
        // exactly when that flag was true at that time.
        return (Boolean) getProperty(WHERE_USED_AUTO_SELECTED_CHECKBOX_ENABLEMENT);
    }
    
    public void setWhereUsedAutoSelectedCheckboxEnablement(boolean autoSelectedEnablement)
    {
        setProperty(WHERE_USED_AUTO_SELECTED_CHECKBOX_ENABLEMENT, autoSelectedEnablement);
    }
      
    public IA_IMPACT_DEPTH_LEVEL[] getWhereUsedFilterLevels()
    {
        return filterLevels;
    }
    
    public IA_IMPACT_DEPTH_LEVEL getWhereUsedFilterLevelSelected()
    {
        IA_IMPACT_DEPTH_LEVEL selectedLevel = (IA_IMPACT_DEPTH_LEVEL) getProperty(WHERE_USED_FILTER_LEVEL_SELECTED);
        if(selectedLevel == null)
        {
            Cookie ourCookie = Cookie.getCookie("ReferencerDefaults", true);
            // Reads the stored number from WHERE_USED.FILTER_LEVELS, default 0, and takes the
            // first level in the filter list whose toInt equals that number plus one; with the
            // default 0 it looks for a level whose toInt is 1. If no level matches, the selection
            // stays null and the setter writes 0 to the cookie.
            int levelIndex = ourCookie.getNumber("WHERE_USED.FILTER_LEVELS", 0);
            for(IA_IMPACT_DEPTH_LEVEL level : getWhereUsedFilterLevels())
            {
                if(level.toInt() == (levelIndex + 1))
                {
                    selectedLevel = level;
                    break;
                }
            }
            setWhereUsedFilterLevelSelected(selectedLevel);
        }
        return selectedLevel;
    }
    
    public void setWhereUsedFilterLevelSelected(IA_IMPACT_DEPTH_LEVEL level)
    {
        // A null level is written to the cookie as 0, otherwise the level's own toInt value is
        // written; the bean property is updated afterwards.
        ReferencersGraphPanel.setReferencerCookieValue("WHERE_USED.FILTER_LEVELS", Integer.toString(level == null ? 0 : level.toInt()));
        setProperty(WHERE_USED_FILTER_LEVEL_SELECTED, level);
    }
    
    public boolean getWhereUsedFilterIncludeSubType()
    {
        Boolean whereUsedFilterIncludeSubType = (Boolean) getProperty(WHERE_USED_FILTER_INCLUDE_SUBTYPE);
        if(whereUsedFilterIncludeSubType == null)
        {
            // First read takes WU_FILTER_INC_SUBTYPES from the ReferencerDefaults cookie and
            // passes it through the setter, which caches it and writes it back.
            Cookie ourCookie = Cookie.getCookie("ReferencerDefaults", true);
            whereUsedFilterIncludeSubType = ourCookie.getBooleanTrue("WU_FILTER_INC_SUBTYPES");
            setWhereUsedFilterIncludeSubType(whereUsedFilterIncludeSubType);
        }
        return whereUsedFilterIncludeSubType;
    }
    
    public void setWhereUsedFilterIncludeSubType(boolean includeSubTypes)
    {
        ReferencersGraphPanel.setReferencerCookieValue("WU_FILTER_INC_SUBTYPES", " " + includeSubTypes);
        setProperty(WHERE_USED_FILTER_INCLUDE_SUBTYPE, includeSubTypes);
    }

    private void loadRelations()
    {
        getSession().queueOperation(new AbstractAIFOperation()
        {
            public void executeOperation() throws Exception
            {
                // Seeds the list with the relations that the ItemRevision type reports as
                // available.
                TCComponentType itemType = ((TCSession)getSession()).getTypeComponent("ItemRevision");
                
                List<AvailableRelationInfo> availableRelations = new ArrayList<AvailableRelationInfo>();
                availableRelations.addAll(Arrays.asList(itemType.getAvailableRelation()));

                // Extra relation types named in the preference are added when they exist
                String[] custom = ((TCSession)getSession()).getPreferenceService().getStringValues(PREF_WHERE_REFERENCED_RELATIONS_FILTER);
                
                // A null or empty preference skips the subtype lookup. Otherwise each name is
                // compared, case-sensitively, with the type names of the ImanRelation subtypes;
                // the first match adds an entry carrying that subtype's display name, and a name
                // with no match adds nothing.
                if(custom != null && custom.length > 0)
                {
                    List<DisplayTypeInfo> displayRelationTypes = TCUtilities.getSubTypeNamesWithDisplayInfo("ImanRelation");
                    for(String customRelationName : custom)
                    {
                        for(DisplayTypeInfo relationType : displayRelationTypes)
                        {
                            if(customRelationName.equals(relationType.getTypeName()))
                            {
                                availableRelations.add(new AvailableRelationInfo(customRelationName, relationType.getDisplayTypeName()));
                                break;
                            }
                        }
                    }
                }
                
                // Sorts by toString using String.compareTo, which orders by character codes and
                // therefore puts upper case before lower case; the sorted array then replaces the
                // empty result that getWhereReferencedRelations returned so far.
                Collections.sort(availableRelations, new Comparator<Object>()
                {
                    public int compare(Object paramT1, Object paramT2)
                    {
                        return paramT1.toString().compareTo(paramT2.toString());
                    }
                });
                
                AvailableRelationInfo[] allRelations = new AvailableRelationInfo[availableRelations.size()];
                allRelations = availableRelations.toArray(allRelations);

                
                setWhereReferencedRelations(allRelations);
            }
        });
    }
    
    private void evaluateStatus()
    {
        // Either value may be null, which counts as neither WHERE_USED nor ONE.
        IA_IMPACT_DEPTH_LEVEL       depth   = getDepthSelected();
        IA_IMPACT_TYPE              impact  = getImpactTypeSelected();

        // Worked case: WHERE_USED with depth ALL hides and disables the type and relation options
        // and shows the where-used options; WHERE_REFERENCED with depth ONE shows and enables
        // them; WHERE_REFERENCED with depth TOP shows them but disables them.
        setTypeAndRelationOptionsVisibility(impact != IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_USED);
        setWhereUsedVisibility(impact == IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_USED);
        
        setTypeAndRelationOptionsEnablement(impact != IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_USED &&
                                            depth == IA_IMPACT_DEPTH_LEVEL.IMPACT_DEPTH_ONE);
        // Re-stores the graph display property for the current impact type, the where-used
        // selection in WHERE_USED mode and the ItemRevision object_string descriptor otherwise, so
        // OBJECT_DISPLAY_PROPERTY_SELECTED follows each switch.
        setDisplayPropertySelected(getDisplayPropertySelected());
        
        // The configured checkbox follows the impact type. The four flags after it depend only on
        // configured-by-parent: when it is true, the type filter, revision rules and object
        // display property are disabled and the auto-selected checkbox is enabled, and when it is
        // false the reverse holds.
        setWhereUsedConfiguredCheckboxEnablement(impact == IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_USED);
        setWhereUsedFilterByTypeEnablement(!getWhereUsedConfiguredByParent());
        setWhereUsedAutoSelectedCheckboxEnablement(getWhereUsedConfiguredByParent());
        setWhereUsedRevRulesEnablement(!getWhereUsedConfiguredByParent());
        setObjectDisplayPropertyEnablement(!getWhereUsedConfiguredByParent());
    }
    
    public RevisionRuleModel[] getWhereUsedRevisionRules()
    {
        RevisionRuleModel[] revisionRuleModel = (RevisionRuleModel[])getProperty("whereUsedRevisionRules");
        
        // Unlike the where-referenced lists, an empty array is stored before the load is queued,
        // so only the first call queues LoadRevisionRuleOperation; later calls return that stored
        // empty array until the operation replaces it.
        if(revisionRuleModel == null)
        {
            revisionRuleModel = new RevisionRuleModel[0];
            setWhereUsedRevisionRules(revisionRuleModel);
            getSession().queueOperation(new LoadRevisionRuleOperation());
        }
        
        return revisionRuleModel;
    }
    
    private void setWhereUsedRevisionRules(RevisionRuleModel[] revRuleModel)
    {
        setProperty(WHERE_USED_REVRULES, revRuleModel);
    }
    
    
    public RevisionRuleModel getWhereUsedRevisionRuleSelected()
    {
        // Null until LoadRevisionRuleOperation selects its default entry or a caller sets one.
        return (RevisionRuleModel) getProperty(WHERE_USED_REVRULES_SELECTED);
    }
    
    public void setWhereUsedRevisionRuleSelected(RevisionRuleModel revRuleModel)
    {
        setProperty(WHERE_USED_REVRULES_SELECTED, revRuleModel);
    }
    
    /**
     * Displayable ItemRevision property descriptors offered for the Where Used graph.
     *
     * On first load the selected property is taken from the referencer cookie value
     * WHERE_USED.DISPLAY_PROPERTY, or 'object_string' if none is stored.
     */
    public TCPropertyDescriptor[] getwhereUsedDIsplayProperties()
    {
        TCPropertyDescriptor[] displayProperties = (TCPropertyDescriptor[])getProperty(WHERE_USED_DISPLAY_PROPERTIES);
        
        if(displayProperties == null)
        {
            TCPropertyDescriptor propertyDesc = null;
            TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
            try
            {
                TCComponentType itemRevisionType = typeService.getTypeComponent("ItemRevision");
                List<TCPropertyDescriptor> nextDisplayProperties = itemRevisionType.getDisplayablePropertyDescriptors();
                // Sorted by the descriptors' natural order before being stored.
                Collections.sort(nextDisplayProperties);
                
                displayProperties = new TCPropertyDescriptor[nextDisplayProperties.size()];
                displayProperties = nextDisplayProperties.toArray(displayProperties);
                setwhereUsedDIsplayProperties(displayProperties);
                
                String propertyName = ReferencersGraphPanel.getReferencerCookieValue("WHERE_USED.DISPLAY_PROPERTY");
                if(propertyName == null)
                {
                    propertyName = "object_string";
                }
                
                // The name is resolved on the ItemRevision type. The descriptor is stored as the
                // where-used selection and, through setDisplayPropertySelected, as the graph
                // property; in WHERE_USED mode that second call stores the where-used selection
                // again.
                propertyDesc = itemRevisionType.getPropertyDescriptor(propertyName);
                setwhereUsedDIsplayPropertySelected(propertyDesc);
                setDisplayPropertySelected(itemRevisionType.getPropertyDescriptor(propertyName));
            }
            catch (TCException te)
            {
                // On failure the error is logged and an empty array is returned without being
                // stored, so the next call tries the load again.
                Logger.getLogger(ImpactAnalysisUserData.class).error(te.getLocalizedMessage(), te);
                displayProperties = new TCPropertyDescriptor[0];
            }
        }
        
        return displayProperties;
    }
    
    private void setwhereUsedDIsplayProperties(TCPropertyDescriptor[] displayProperties)
    {
        setProperty(WHERE_USED_DISPLAY_PROPERTIES, displayProperties);
    }
    
    /**
     * Property Descriptor used as an 'object_string' replacement for the current graph.
     *
     * Logic takes into account Where Used and any subsequent changes.
     *
     * @return properyDescriptor for the Display Property Selected
     */
    public TCPropertyDescriptor getDisplayPropertySelected()
    {
        TCPropertyDescriptor propertyDesc = null;
        IA_IMPACT_TYPE whereUsed = getImpactTypeSelected();
        // In WHERE_USED mode this is the stored where-used selection, which stays null until
        // getwhereUsedDIsplayProperties or a setter fills it. In other modes the object_string
        // descriptor is looked up again on every call, and null is returned if the lookup throws.
        if(whereUsed == IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_USED)
        {
            propertyDesc = getwhereUsedDIsplayPropertySelected();
        }
        else
        {
            TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
            try
            {
                TCComponentType itemRevisionType = typeService.getTypeComponent("ItemRevision");
                propertyDesc = itemRevisionType.getPropertyDescriptor("object_string");
            }
            catch (TCException te)
            {
                Logger.getLogger(ImpactAnalysisUserData.class).error(te.getLocalizedMessage(), te);
            }
        }
        
        return propertyDesc;
    }
    
    /**
     * Updates where used property descriptor and graph property descriptor.
     *
     */
    public void setDisplayPropertySelected(TCPropertyDescriptor propertyDesc)
    {
        IA_IMPACT_TYPE whereUsed = getImpactTypeSelected();
        if(whereUsed == IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_USED)
        {
            // Outside WHERE_USED mode the where-used selection and its cookie entry are left
            // untouched, so switching back to WHERE_USED makes evaluateStatus restore the earlier
            // choice.
            setwhereUsedDIsplayPropertySelected(propertyDesc);
        }
        setProperty(OBJECT_DISPLAY_PROPERTY_SELECTED, propertyDesc);
    }
    
    /**
     * Property Descriptor used in the Where Used Tab dialog.
     * 
     * @return PropertyDescriptor used by dialog
     */
    private TCPropertyDescriptor getwhereUsedDIsplayPropertySelected()
    {
        return (TCPropertyDescriptor) getProperty(WHERE_USED_DISPLAY_PROPERTY_SELECTED);
    }
    
    /**
     * Updates where used property and referencer cookie value.
     *
     * Reflects changes made to the Where Used tab dialog.
     * 
     */
    private void setwhereUsedDIsplayPropertySelected(TCPropertyDescriptor propertyDesc)
    {
        // A null descriptor is still stored, but the cookie entry keeps its previous name.
        if(propertyDesc != null)
        {
            ReferencersGraphPanel.setReferencerCookieValue("WHERE_USED.DISPLAY_PROPERTY", propertyDesc.getName());
        }
        setProperty(WHERE_USED_DISPLAY_PROPERTY_SELECTED, propertyDesc);
    }
    
    public boolean getWhereUsedVisibility()
    {
        // Set by evaluateStatus to true only in WHERE_USED mode, the opposite of the type and
        // relation visibility.
        return (Boolean) getProperty(WHERE_USED_VISIBILITY);
    }
    
    private void setWhereUsedVisibility(boolean whereUsedVisibility)
    {
        setProperty(WHERE_USED_VISIBILITY, whereUsedVisibility);
    }
    
    public DisplayTypeInfo[] getwhereUsedFilterTypes()
    {
        DisplayTypeInfo[] displayProperties = (DisplayTypeInfo[])getProperty(WHERE_USED_TYPES);
        
        // A null property queues LoadWuTypeFilterListOperation and returns an empty array. Nothing
        // is stored first, so each call before the load finishes queues another operation.
        if(displayProperties == null)
        {
            getSession().queueOperation(new LoadWuTypeFilterListOperation());
            displayProperties = new DisplayTypeInfo[0];
        }
        
        return displayProperties;
    }
    
    private void setwhereUsedTypes(DisplayTypeInfo[] types)
    {
        setProperty(WHERE_USED_TYPES, types);
    }
    
    public DisplayTypeInfo getWhereUsedTypeSelected()
    {
        return (DisplayTypeInfo) getProperty(WHERE_USED_TYPE_SELECTED);
    }
    
    public void setWhereUsedTypeSelected(DisplayTypeInfo type)
    {
        // type must not be null, because its type name is written to the WHERE_USED.FILTER_TYPE
        // cookie entry before the bean property is set.
        ReferencersGraphPanel.setReferencerCookieValue("WHERE_USED.FILTER_TYPE", type.getTypeName());
        setProperty(WHERE_USED_TYPE_SELECTED, type);
    }
    

    /**
     * Each depth carries a localized label from Messages and the matching ReferencersPanel level
     * constant, which toInt returns.
     */
    public enum IA_IMPACT_DEPTH_LEVEL
    {
        IMPACT_DEPTH_ONE(Messages.getString("ONELEVEL"), ReferencersPanel.ONE_LEVEL),
        IMPACT_DEPTH_ALL(Messages.getString("ALLLEVEL"), ReferencersPanel.ALL_LEVELS),
        IMPACT_DEPTH_TOP(Messages.getString("TOPLEVEL"), ReferencersPanel.TOP_LEVEL);

        private String m_DisplayName;
        private int    m_Value;
        
        private IA_IMPACT_DEPTH_LEVEL(String value, int referencerValue)
        {
            m_DisplayName = value;
            m_Value = referencerValue;
        }
        
        public String toString()
        {
            // Falls back to the constant name when the message lookup returned null.
            return (m_DisplayName != null) ? m_DisplayName : super.toString();
        }
        
        public int toInt()
        {
            return m_Value;
        }
    }
    
    /**
     * Impact types, each with a localized label and a fixed int code returned by toInt: 3 for
     * where used, 1 for where referenced and 2 for where referenced POM.
     */
    public enum IA_IMPACT_TYPE
    {
        IMPACT_TYPE_WHERE_USED(Messages.getString("USED"), 3),
        IMPACT_TYPE_WHERE_REFERENCED(Messages.getString("REFERENCED"), 1),
        /**
         * The override calls equals on the constant "1" with the preference value, so a missing
         * preference value simply gives false.
         */
        IMPACT_TYPE_WHERE_REFERENCED_POM(Messages.getString("REFERENCEDPOM"), 2){
              boolean shouldDisplay() {
                  //POM option is only shown when the preference turns it on
                  TCPreferenceService prefSrvc = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
                  return WHERE_REF_POM_ON.equals(prefSrvc.getStringValue(WHERE_REF_POM_PREFERENCE));
            }
        };
        
        private String m_DisplayName;
        private int    m_Value;
        
        private IA_IMPACT_TYPE(String value, int referencerValue)
        {
            m_DisplayName = value;
            m_Value = referencerValue;
        }
        
        public String toString()
        {
            return (m_DisplayName != null) ? m_DisplayName : super.toString();
        }
        
        public int toInt()
        {
            return m_Value;
        }
        /**
         * Default used by the other two constants, so getImpactTypes always offers them.
         */
        boolean shouldDisplay() {
           return true;
        }
    }
    
    
    /**
     * Loads Item and its subtypes with display names and stores them, then selects the entry whose
     * type name equals the saved WHERE_USED.FILTER_TYPE cookie value, or "Item" when nothing is
     * saved.
     */
    private class LoadWuTypeFilterListOperation extends AbstractAIFOperation
    {
        public LoadWuTypeFilterListOperation()
        {
            super(false);
        }

        public void executeOperation()
        {
            List<DisplayTypeInfo> types = TCUtilities.getSubTypeNamesWithDisplayInfo("Item");
            DisplayTypeInfo[] displayTypes = new DisplayTypeInfo[types.size()];
            displayTypes = types.toArray(displayTypes);
            setwhereUsedTypes(displayTypes);

            String filterType = ReferencersGraphPanel.getReferencerCookieValue("WHERE_USED.FILTER_TYPE");
            if(filterType == null)
            {
                filterType = "Item";
            }

            for(DisplayTypeInfo type : types)
            {
                // The match is exact. When no subtype has the saved name the previous selection is
                // kept; a match goes through setWhereUsedTypeSelected, which also writes the name
                // back to the cookie.
                if(filterType.equals(type.getTypeName()))
                {
                    setWhereUsedTypeSelected(type);
                    break;
                }
            }
        }
    }
    
    /**
     * Builds the where-used revision rule list when the session runs it and picks the default
     * entry.
     */
    private class LoadRevisionRuleOperation extends AbstractAIFOperation
    {
        public LoadRevisionRuleOperation()
        {
            super(Messages.getString("LOADINGREVRULES"), false);
        }
        
        public void executeOperation()
        {
            createWhereUsedRevRuleList();
        }
        
        
        private void createWhereUsedRevRuleList()
        {
            List<RevisionRuleModel> revisionRules = new ArrayList<RevisionRuleModel>();
            // The entry with flag 0 and no rule is first in the list, is shown with the ALL
            // message by toString, and becomes the selection when no default is found.
            RevisionRuleModel templateDefault = new RevisionRuleModel(null, 0);
            revisionRules.add(templateDefault);
            try
            {
                List<TCComponent> rules = Arrays.asList(((TCSession)getSession()).getTypeService().getTypeComponent("RevisionRule").extent());
                RevisionRuleModel defaultRule = null;
                TCPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
                String defaultString = preferenceService.getStringValue("REV_RULE_WHERE_USED_DEFAULT_VALUE");
                // When the REV_RULE_WHERE_USED_DEFAULT_VALUE preference equals the localized
                // fromPse message, ignoring case, an entry with flag 2 and no rule is added and
                // becomes the default; because defaultRule is then set, no rule in the loop can
                // replace it.
                if(defaultString != null && defaultString.equalsIgnoreCase(Messages.getString("fromPse")))
                {
                    defaultRule = new RevisionRuleModel(null, 2);
                    revisionRules.add(defaultRule);
                }
                
                for(TCComponent rule : rules)
                {
                    // Suppressed rules are left out. Among the rest, the first whose toString
                    // equals the preference value, ignoring case, becomes the default; later
                    // matches are still listed but not chosen.
                    if(!((TCComponentRevisionRule)rule).isSuppressed())
                    {
                        boolean isDefault = (defaultRule == null && defaultString != null);
                        isDefault = isDefault && defaultString.equalsIgnoreCase(rule.toString());
                        RevisionRuleModel revisionRule = new RevisionRuleModel(rule, 2);
                        revisionRules.add(revisionRule);
                        if(isDefault)
                        {
                            defaultRule = revisionRule;
                        }
                    }
                }
                
                RevisionRuleModel[] revRules = new RevisionRuleModel[revisionRules.size()];
                revRules = revisionRules.toArray(revRules);
                // The list is stored before the selection, and the selection is always either
                // templateDefault or defaultRule, both of which were added to the list.
                setWhereUsedRevisionRules(revRules);
                setWhereUsedRevisionRuleSelected(defaultRule == null ? templateDefault : defaultRule);
                
                // Takes the name of the property the first rule uses for its display text and
                // loads that property for all rules in one call; this step is skipped when there
                // are no rules or the name is empty.
                if(!rules.isEmpty())
                {
                    
                    String revRuleString = rules.get(0).getToStringProperty();
                    if(revRuleString != null && revRuleString.length() > 0)
                    {
                        TCComponentType.getPropertiesSet(rules, new String[] { revRuleString });
                    }
                }
            }
            catch(TCException te)
            {
                // The error is logged. If it occurs before the list is stored, the property keeps
                // the empty array set by getWhereUsedRevisionRules and no entry is selected.
                Logger.getLogger(ImpactAnalysisView.class).error(te.getLocalizedMessage(), te);
            }
        }
    }
    
    // Sets the depth without re-evaluating the dependent options
    public void setDepth(IA_IMPACT_DEPTH_LEVEL depth) {
        setProperty(DEPTH_SELECTED, depth);
    }
    
    /**
     * Entry in the revision rule list: a rule component with flag 2, or no component with flag 0
     * for the leading entry or flag 2 for the entry added from the fromPse preference.
     */
    public static class RevisionRuleModel
    {
        TCComponent m_RevRuleComponent;
        int         m_RevisionRuleFlag;
        
        public RevisionRuleModel(TCComponent component, int revisionRuleFlag)
        {
            m_RevRuleComponent = component;
            m_RevisionRuleFlag = revisionRuleFlag;
        }
        
        public int getRuleFlag()
        {
            return m_RevisionRuleFlag;
        }
        
        public TCComponent getComponent()
        {
            return m_RevRuleComponent;
        }
        
        public String toString()
        {
            String toString;
            // Only a flag 2 entry that holds a component shows the rule's own text; both entries
            // without a component show the ALL message.
            if(m_RevisionRuleFlag == 2 && m_RevRuleComponent != null)
            {
                toString = m_RevRuleComponent.toString();
            }
            else
            {
                toString = Messages.getString("ALL");
            }
            
            return toString;
        }
        
        public boolean equals(Object object)
        {
            // Equal when identical, when both flags are 0 whatever the components, or when this
            // entry's component equals the other's; flags are not compared in that last case. An
            // entry with no component and a nonzero flag equals only itself.
            boolean equals = (this == object);
            
            if(!equals && object instanceof RevisionRuleModel)
            {
                if(m_RevisionRuleFlag == 0 && ((RevisionRuleModel)object).m_RevisionRuleFlag == 0)
                {
                    equals = true;
                }
                else if(m_RevRuleComponent != null)
                {
                    equals = m_RevRuleComponent.equals(((RevisionRuleModel)object).m_RevRuleComponent);
                }
                
            }
            
            return equals;
        }
        
        public int hashCode()
        {
            // A constant hash stays consistent with equals, which treats all flag 0 entries as
            // equal without looking at their components; as a result every entry falls into the
            // same hash bucket.
            return 1;
        }
    }
}
