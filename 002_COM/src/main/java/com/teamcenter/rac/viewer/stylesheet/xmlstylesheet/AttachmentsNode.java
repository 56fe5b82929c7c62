/*
 * Builds the child nodes of an attachments entry from a comma-separated list of "property.Type"
 * entries. Each entry's property descriptor decides how it is handled: as an array reference, as a
 * single reference, or as a relation expanded through the DataManagement service. Matching objects
 * become RelatedComponentNode children, grouped in that order. The content string and the optional
 * property names must be set before loadChildren_server runs. When property names are given, their
 * values are bulk-loaded for the found objects before the children are added.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ColumnViewer;

public class AttachmentsNode extends XMLStylesheetNode
{
    /**
     * Raw text from the stylesheet tag, such as "a.X,b.Y"; a null or empty value yields no
     * children.
     */
    private String contentStr;
    /**
     * Optional names to preload on the found objects; names containing a dot also feed a preload
     * on relation objects, using the part after the first dot.
     */
    private String[] propertyNames;

    @Override
    protected void loadChildren_server(ColumnViewer viewer)
    {
        try
        {
            List<com.teamcenter.rac.viewer.provider.node.IContentNode> children = new ArrayList<>();

            // With no content, addChildren still receives the empty list, and the method ends
            // there.
            if (contentStr == null || contentStr.length() == 0)
            {
                addChildren(children, true);
                return;
            }

            // split never returns null, but a string made only of commas, such as ",,", gives a
            // zero-length array and so the same empty result.
            String[] typeAttrs = contentStr.split(",");
            if (typeAttrs == null || typeAttrs.length == 0)
            {
                addChildren(children, true);
                return;
            }

            // Type filters for array and plain properties are pooled across entries. With
            // "a.X,b.Y" where both are arrays, references from a are kept when they are of type X
            // or Y. The insertion order of these linked sets fixes the order of the children.
            LinkedHashSet<String> arrayPropNameSet = new LinkedHashSet<String>();
            LinkedHashSet<String> arrayTypeNameSet = new LinkedHashSet<String>();
            LinkedHashSet<String> plainPropNameSet = new LinkedHashSet<String>();
            LinkedHashSet<String> plainTypeNameSet = new LinkedHashSet<String>();

            // key=relation type name, value=related object type set
            Map<String, Set<String>> pomsRelationMap = new HashMap<String, Set<String>>();

            // Entries with no dot, or whose first character is the dot, are skipped silently.
            for (String typeAttr : typeAttrs)
            {
                int dotIndex = typeAttr.indexOf(".");
                if (dotIndex > 0)
                {
                    // Get reference property name and type filter.
                    String propName = typeAttr.substring(0, dotIndex).trim();
                    String typeFilter = typeAttr.substring(dotIndex + 1).trim();

                    // A descriptor whose getType2() returns 3, or a name whose lookup throws
                    // TCException, is treated as a relation; otherwise isArray chooses between the
                    // two reference sets.
                    boolean isPropContainedBySOA = false;
                    boolean isPropArray = false;
                    try
                    {
                        TCPropertyDescriptor propDesc = this.getComponent().getTypeComponent()
                                .getPropertyDescriptor(propName);
                        isPropContainedBySOA = (propDesc.getType2() == 3);
                        if (!isPropContainedBySOA)
                        {
                            isPropArray = propDesc.isArray();
                        }
                    }
                    catch (TCException ex)
                    {
                        isPropContainedBySOA = true;
                    }

                    // Relation entries are grouped per relation name by fillGrmMap, so each
                    // relation is filtered only by its own types and not by the pooled sets.
                    if (isPropContainedBySOA)
                    {
                        // If the property is contained by SOA, the property maybe poms relation
                        // (Project/PlanOject), we should call SOA expand GRM relation function.
                        fillGrmMap(pomsRelationMap, propName, typeFilter);
                    }
                    else if (isPropArray)
                    {
                        arrayPropNameSet.add(propName);
                        arrayTypeNameSet.add(typeFilter);
                    }
                    else
                    {
                        plainPropNameSet.add(propName);
                        plainTypeNameSet.add(typeFilter);
                    }
                }
            }

            // relatedComps collects every accepted object for the later property preload;
            // relationObjects holds only the relation objects returned by the expansion.
            List<TCComponent> relatedComps = new ArrayList<TCComponent>();
            List<TCComponent> relationObjects = new ArrayList<TCComponent>();

            TCSession session = this.getComponent().getSession();

            if (arrayPropNameSet.size() > 0)
            {
                String[] typeFilterArray = arrayTypeNameSet.toArray(new String[arrayTypeNameSet.size()]);
                for (String propName : arrayPropNameSet)
                {
                    // Every reference of the array property is tested against the whole pooled
                    // filter array.
                    TCComponent[] refs = this.getComponent().getReferenceListProperty(propName);
                    for (TCComponent ref : refs)
                    {
                        if (ref.isTypeOf(typeFilterArray))
                        {
                            RelatedComponentNode relatedCompNode = new RelatedComponentNode();
                            relatedCompNode.setParent(this);
                            TCPropertyDescriptor propDesc = this.getComponent().getTypeComponent()
                                    .getPropertyDescriptor(propName);
                            // The context carries the owning component, the referenced object, the
                            // property name and its display name.
                            relatedCompNode.setObject(new AIFComponentContext(this.getComponent(), ref, propName,
                                    propDesc.getDisplayName()));
                            relatedComps.add(ref);
                            children.add(relatedCompNode);
                        }
                    }
                }
            }

            if (plainPropNameSet.size() > 0)
            {
                String[] typeFilterArray = plainTypeNameSet.toArray(new String[plainTypeNameSet.size()]);
                for (String propName : plainPropNameSet)
                {
                    // A null single reference is skipped.
                    TCComponent ref = this.getComponent().getReferenceProperty(propName);
                    if (ref != null)
                    {
                        if (ref.isTypeOf(typeFilterArray))
                        {
                            RelatedComponentNode relatedCompNode = new RelatedComponentNode();
                            relatedCompNode.setParent(this);
                            TCPropertyDescriptor propDesc = this.getComponent().getTypeComponent()
                                    .getPropertyDescriptor(propName);
                            relatedCompNode.setObject(new AIFComponentContext(this.getComponent(), ref, propName,
                                    propDesc.getDisplayName()));
                            relatedComps.add(ref);
                            children.add(relatedCompNode);
                        }
                    }
                }
            }

            if (pomsRelationMap.size() > 0)
            {
                // The expansion runs with this one component as primary, so output[0] holds all of
                // its results.
                TCComponent[] comps = new TCComponent[] { this.getComponent() };

                DataManagementService dmService = DataManagementService.getService(session);

                DataManagement.ExpandGRMRelationsPref2 pref = new DataManagement.ExpandGRMRelationsPref2();
                DataManagement.ExpandGRMRelationsResponse2 response = null;

                com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[] relationTypeFilters =
                        new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[pomsRelationMap.size()];

                int filterIndex = 0;
                // One filter is made per relation name, with only the relation type name set; type
                // filtering happens afterwards against the map. Because the map is a HashMap, the
                // order of the filters is not fixed.
                for (String relName : pomsRelationMap.keySet())
                {
                    relationTypeFilters[filterIndex] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
                    relationTypeFilters[filterIndex].relationTypeName = relName;
                    filterIndex++;
                }

                pref.info = relationTypeFilters;
                pref.returnRelations = true;
                // returnRelations is set so each result includes the relation object, which is
                // stored on the child and supplies the context's type and display type.
                response = dmService.expandGRMRelationsForPrimary(comps, pref);

                int numberOfRelations = response.output[0].relationshipData.length;
                if (numberOfRelations > 0)
                {
                    for (int indexOfRelations = 0; indexOfRelations < numberOfRelations; indexOfRelations++)
                    {
                        DataManagement.ExpandGRMRelationsData2 relationData = response.output[0].relationshipData[indexOfRelations];
                        DataManagement.ExpandGRMRelationship[] expandRelationships = relationData.relationshipObjects;

                        // The relation name in each result selects that relation's own type set
                        // from the map.
                        String[] typeArray = pomsRelationMap.get(relationData.relationName).toArray(new String[0]);

                        for (DataManagement.ExpandGRMRelationship relationObj : expandRelationships)
                        {
                            // Results with no object on the other side are skipped.
                            if (relationObj.otherSideObject != null && relationObj.otherSideObject.isTypeOf(typeArray))
                            {
                                RelatedComponentNode relatedCompNode = new RelatedComponentNode();
                                relatedCompNode.setParent(this);
                                relatedCompNode.setObject(new AIFComponentContext(this.getComponent(),
                                        relationObj.otherSideObject, relationObj.relation.getType(),
                                        relationObj.relation.getDisplayType()));
                                relatedComps.add(relationObj.otherSideObject);
                                relatedCompNode.setRelationObject(relationObj.relation);
                                relationObjects.add(relationObj.relation);
                                children.add(relatedCompNode);
                            }
                        }
                    }
                }
            }

            // Preloading runs before addChildren, in two bulk calls. The first covers all related
            // objects with every name. The second covers relation objects with only the dotted
            // names, so "r.name" becomes "name".
            if (propertyNames != null)
            {
                if (!relatedComps.isEmpty())
                {
                    PropertiesLoader.getInstance().loadProperties(
                            relatedComps.toArray(new TCComponent[relatedComps.size()]), propertyNames, false);
                }
                if (!relationObjects.isEmpty())
                {
                    List<String> relationPropNames = new ArrayList<String>();
                    for (String propName : propertyNames)
                    {
                        int dotIndex = propName.indexOf(".");
                        if (dotIndex != -1)
                        {
                            relationPropNames.add(propName.substring(dotIndex + 1));
                        }
                    }
                    if (!relationPropNames.isEmpty())
                    {
                        PropertiesLoader.getInstance().loadProperties(
                                relationObjects.toArray(new TCComponent[relationObjects.size()]),
                                relationPropNames.toArray(new String[relationPropNames.size()]), true);
                    }
                }
            }

            // Children appear as array-property matches first, then single-reference matches, then
            // relation matches.
            addChildren(children, true);
        }
        catch (TCException ex)
        {
            // A TCException anywhere above is logged and addChildren is not reached, so none of
            // the gathered children are added in this call.
            Logger.getLogger(AttachmentsNode.class).error(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Adds the type to the set for the relation name, creating the set on first use; repeated
     * pairs collapse in the set.
     */
    private void fillGrmMap(Map<String, Set<String>> pomsRelationMap, String relName, String relatedObjTypeName)
    {
        if (pomsRelationMap.get(relName) != null)
        {
            pomsRelationMap.get(relName).add(relatedObjTypeName);
        }
        else
        {
            Set<String> typeSet = new HashSet<String>();
            typeSet.add(relatedObjTypeName);
            pomsRelationMap.put(relName, typeSet);
        }
    }

    /**
     * Stores the raw content, which is read only when the children are loaded.
     */
    public void setContentString(String typeString)
    {
        this.contentStr = typeString;
    }

    public String[] getPropertyNames()
    {
        return propertyNames;
    }

    public void setPropertyNames(String[] propertyNames)
    {
        this.propertyNames = propertyNames;
    }
}
