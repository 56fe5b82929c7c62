/*
 * Builds a PLMXML "PLMXML" DOM tree that records a viewer session for a bookmark, using the
 * components, viewer and settings handed to the BookmarkGenerator superclass. generateeXTNode
 * resets the shared static ID counter, writes the root attributes and a ProductDef, then adds an
 * optional variant rule, a ProductView, a ViewControl from the camera and one record per entry in
 * bomLineNodes. Each record adds Representation, Transform, Material, Occurrence and UserData
 * elements, and each written occurrence ID is collected in occurrenceIds. The top-level record
 * runs last because it reads that list to build the primary occurrence and fill the ProductView's
 * primaryOccurrenceRef.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.SubSolidLineNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.CameraPosition;
import com.teamcenter.rac.util.viewer.ISubViewer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Generates the sessions PLMXML node of a bookmark.
 * 
 * @see BookmarkGenerator
 */
public class SessionsXMLGenerator extends BookmarkGenerator
{
    /**
     * Class-wide log4j logger; the static block below can raise it to DEBUG.
     */
    private static final Logger logger = Logger.getLogger(SessionsXMLGenerator.class);
    // IDs of the occurrences written so far
    
    private final List occurrenceIds;
    
    static { // Check if logging for BookmarkGenerator is enabled
        // Forces DEBUG only when the "BookmarkGenerator" debug switch is on and DEBUG is not
        // already enabled, so an existing configuration is never lowered.
        if (Debug.isOn("BookmarkGenerator") && (logger.isDebugEnabled() == false)) {
            logger.setLevel(Level.DEBUG);
        }
    }
    
    // XML tags and attributes
    private static final String PLMXML_PLMXML               = "PLMXML";
    private static final String PLMXML_PRODUCT_DEF          = "ProductDef";
    private static final String PLMXML_REPRESENTATION       = "Representation";
    private static final String PLMXML_PRODUCT_VIEW         = "ProductView";
    private static final String PLMXML_TRANSFORM            = "Transform";
    private static final String PLMXML_OCCURRENCE           = "Occurrence";
    private static final String PLMXML_MATERIAL             = "Material";
    private static final String PLMXML_DESCRIPTION          = "Description";
    private static final String PLMXML_VIEW_CONTROL         = "ViewControl";
    private static final String PLMXML_ORTHOGRAPHIC         = "Orthographic";
    private static final String PLMXML_VIEW_DIRECTION       = "ViewDirection";
    private static final String PLMXML_VIEW_VERTICAL        = "ViewVertical";
    private static final String PLMXML_VIEW_TO              = "ViewTo";
    private static final String PLMXML_FIELD_OF_VIEW        = "FieldOfView";
    private static final String PLMXML_VIEW_PORT            = "ViewPort";
    private static final String PLMXML_VIEW_PORT_LOW        = "ViewPortLow";
    private static final String PLMXML_VIEW_PORT_HIGH       = "ViewPortHigh";
    private static final String PLMXML_USER_DATA            = "UserData";
    private static final String PLMXML_USER_VALUE           = "UserValue";
    /**
     * The "cfg:" prefix resolves through the xmlns:cfg attribute that generateeXTNode puts on the
     * root element.
     */
    private static final String PLMXML_VARIANTRULE          = "cfg:VariantRule";
    
    private static final String ATTR_XMLNS_PLMXML           = "xmlns";
    private static final String ATTR_XMLNS_CFG              = "xmlns:cfg";
    private static final String ATTR_SCHEMAVERSION          = "schemaVersion";
    private static final String ATTR_AUTHOR                 = "author";
    private static final String ATTR_LANGUAGE               = "language";
    private static final String ATTR_DATE                   = "date";
    private static final String ATTR_TIME                   = "time";
    private static final String ATTR_ID                     = "id";
    private static final String ATTR_NAME                   = "name";
    private static final String ATTR_REVISION               = "revision";
    private static final String ATTR_FORMAT                 = "format";
    private static final String ATTR_LOCATION               = "location";
    private static final String ATTR_LOAD                   = "load";
    private static final String ATTR_XFM_REF                = "transformRef";
    private static final String ATTR_REP_REFS               = "representationRefs";
    private static final String ATTR_PRIMARY_OCC_REF        = "primaryOccurrenceRef";
    private static final String ATTR_OCC_REFS               = "occurrenceRefs";
    private static final String ATTR_MATERIAL_REF           = "materialRef";
    private static final String ATTR_TYPE                   = "type";
    private static final String ATTR_MATL_AMBIENT           = "ambient";
    private static final String ATTR_MATL_DIFFUSE           = "diffuse";
    private static final String ATTR_MATL_EMISSIVE          = "emissive";
    private static final String ATTR_MATL_SPECULAR          = "specular";
    private static final String ATTR_MATL_SHININESS         = "shininess";
    private static final String ATTR_MATL_ALPHA             = "alpha";
    private static final String ATTR_VALUE_GENERAL          = "general";
    private static final String ATTR_USER_VALUE_TITLE       = "title";
    private static final String ATTR_USER_VALUE_VALUE       = "value";
    
    // Userdata Titles
    private static final String OCCURRRENCE_UID_PATH        = "OCCURRENCE_UID_PATH";
    /**
     * UserValue titles; each one is paired with a value string inside a UserData element under an
     * Occurrence.
     */
    private static final String APPEARANCE_UID              = "APPEARANCE_UID";
    private static final String PART_EXPLODED               = "PART_EXPLODED";

    
    /**
     * Every argument goes unchanged to BookmarkGenerator, which holds the fields this class reads,
     * such as bomLineNodes, geometryContent, bkmVariantRule, bkmItemName and reg.
     */
    public SessionsXMLGenerator(Viewable[] vComps,
            String imageFileName,
            String bkmFileBaseName,
            String bkmXmlBaseName,
            int geometryContent,
            int lodValue,
            String bkmVariantRule,
            TCComponentRevisionRule bkmRevRule,
            String bkmItemName,
            ISubViewer viewer,
            AbstractAIFSession session) {
        super (vComps, imageFileName, bkmFileBaseName, bkmXmlBaseName, geometryContent, lodValue, bkmVariantRule,
                bkmRevRule, bkmItemName, viewer, session);
        // Starts empty; only createRecord appends to it, and createTopLevelRecord reads it.
        occurrenceIds = new ArrayList();
    }

    /**
     * Generates SessionXML PLMXML Node
     * @param xmlDoc
     * @param viewer
     * @return the PLMXML root node
     */
    public Node generateeXTNode(DocumentImpl xmlDoc, ISubViewer viewer) {
        // Stays null if an exception is thrown before the root element is created. Otherwise the
        // caller gets the root as far as it was built, even after a failure.
        Node root = null;
        this.viewer = viewer;

        // The viewer is stored in the field before any record is built, because createRecord,
        // createMaterial and createViewControl read this.viewer, not the parameter.
        logger.debug("SessionsXMLGenerator.generateeXTNode :: START");
        try {
            //set up IdGenerator
            IDGenerator.initIdGenerator("S", 100);
            
            // Elements are attached to the root or ProductDef explicitly below; creating them in
            // xmlDoc does not insert them anywhere.
            root = xmlDoc.createElement(PLMXML_PLMXML);
            Node prodDef = xmlDoc.createElement(PLMXML_PRODUCT_DEF);
            Element prodView = xmlDoc.createElement(PLMXML_PRODUCT_VIEW);
            Node representation = xmlDoc.createElement(PLMXML_REPRESENTATION);
            Node transform = xmlDoc.createElement(PLMXML_TRANSFORM);
            Node occ =  xmlDoc.createElement(PLMXML_OCCURRENCE);
            Node desc =  xmlDoc.createElement(PLMXML_DESCRIPTION);
            org.w3c.dom.Attr a;

            // Setup PLMXML

            a = xmlDoc.createAttribute(ATTR_XMLNS_PLMXML);
            // The namespace, schema version and language values come from registry strings, so
            // changing the output namespace needs no code change.
            a.setValue(reg.getString("PLMXMLGenerator.xmlnsext"));
            ((Element)root).setAttributeNode(a);

            a = xmlDoc.createAttribute(ATTR_XMLNS_CFG);
            a.setValue(reg.getString("PLMXMLGenerator.xmlnscfg"));
            ((Element)root).setAttributeNode(a);
            
            a = xmlDoc.createAttribute(ATTR_SCHEMAVERSION);
            a.setValue(reg.getString("PLMXMLGenerator.schemaver"));
            ((Element)root).setAttributeNode(a);

            a = xmlDoc.createAttribute(ATTR_AUTHOR);
            
            // Author is the generator name and the internal version from the registry, joined by
            // one space.
            a.setValue(reg.getString("sessionXMLGenerator.Generator")+ " " +reg.getString("InternalVersion"));
            ((Element)root).setAttributeNode(a);

            a = xmlDoc.createAttribute(ATTR_LANGUAGE);
            a.setValue(reg.getString("PLMXMLGenerator.lang"));
            ((Element)root).setAttributeNode(a);
                
            // One Date instance feeds both the date and time attributes, so they describe the same
            // moment, e.g. "2024-03-05" and "14:07:09".
            SimpleDateFormat shortDate = new SimpleDateFormat ("yyyy-MM-dd");
            Date time = new Date();
                
            a = xmlDoc.createAttribute(ATTR_DATE);
            a.setValue(shortDate.format(time));
            ((Element)root).setAttributeNode(a);

            SimpleDateFormat shortTime = new SimpleDateFormat ("HH:mm:ss");
                
            a = xmlDoc.createAttribute(ATTR_TIME);
            a.setValue(shortTime.format(time));
            ((Element)root).setAttributeNode(a);
            //---

            root.appendChild(prodDef);
            
            // Setup ProductDef
            a = xmlDoc.createAttribute(ATTR_ID);
            // This is the first ID taken after the reset, so ProductDef always gets "S64" (hex of
            // 100).
            a.setValue(IDGenerator.nextId());
            ((Element)prodDef).setAttributeNode(a);
                
            a = xmlDoc.createAttribute(ATTR_NAME);
            a.setValue(reg.getString("PLMXMLGenerator.prodDefName"));
            ((Element)prodDef).setAttributeNode(a);
            
            a = xmlDoc.createAttribute(ATTR_REVISION);
            a.setValue(reg.getString("PLMXMLGenerator.prodDefRev"));
            ((Element)prodDef).setAttributeNode(a);      
            
            // The revision rule arrives as an XML string; the first child of the parsed result is
            // adopted into xmlDoc, which DOM requires before a node from another document can be
            // appended.
            prodDef.appendChild(xmlDoc.adoptNode(convertXMLStringToNode(getRevisionRulePLMXML()).getFirstChild()));

            // CFG variant rule record
            if(!bkmVariantRule.equals("")){
                // Written only for a non-empty variant rule name. bkmVariantRule must not be null,
                // because equals is called on it.
                Element variantRule  = xmlDoc.createElement(PLMXML_VARIANTRULE);
                prodDef.appendChild(variantRule);
                a = xmlDoc.createAttribute(ATTR_ID);
                a.setValue(IDGenerator.nextId());
                variantRule.setAttributeNode(a);
                a = xmlDoc.createAttribute(ATTR_NAME);
                a.setValue(bkmVariantRule);
                variantRule.setAttributeNode(a);
            }
            
            // ProductView is appended after the revision rule and variant rule, and every later
            // Transform and Occurrence goes inside it.
            prodDef.appendChild(prodView);

            // Setup Product View 
            a = xmlDoc.createAttribute(ATTR_ID);
            a.setValue(IDGenerator.nextId());
            prodView.setAttributeNode(a);

            // Save the attribute so we can set it when we know the value
            a = xmlDoc.createAttribute(ATTR_PRIMARY_OCC_REF);
            // The attribute is attached now with no value, so it appears on ProductView before its
            // value is known; the value is set once createTopLevelRecord returns.
            prodView.setAttributeNode(a);
            
            // Write out the XML for Viewer
            if ( this.viewer != null ) {
                // ViewControl is written before any record, so it comes ahead of the
                // Representation and Material elements in ProductDef.
                createViewControl( xmlDoc, prodDef);   
            }
            
            // Records are built in array order, so occurrence IDs and the later occurrenceRefs
            // list follow the order of bomLineNodes.
            if(bomLineNodes != null) {
	            for ( int i= 0; i< bomLineNodes.length; i++) {
	                createRecord( xmlDoc, prodDef, prodView, i);
	            }
            }
            
            // We don't know the "primaryOccurrenceRef" until after we
            // have written out all of the occurrences so this was
            // why it was saved off earlier.  Insert the value.

            a.setValue( createTopLevelRecord( xmlDoc, prodDef, prodView));
        } catch (Exception e){
            // Any failure, including one inside createTopLevelRecord, ends in a single error
            // dialog. primaryOccurrenceRef may then stay empty.
            Registry reg = Registry.getRegistry(this);
            MessageBox.post (reg.getString("bookmarkGenerator.errorGenBkm"),
                    reg.getString("sessionXMLGenerator.title"),
                    1);
        }

        return root;
    }
    
    /**
     * Writes the representation, transform, material and occurrence of one BOM line node.
     * @param document
     * @param prodDef
     * @param prodView
     * @param i index into bomLineNodes
     */
    private void createRecord( DocumentImpl document,
                                      Node                 prodDef,
                                      Node                 prodView,
                                      int i) {
        
        // Both remain null for nodes that are not ReferenceComponentNode; getUGPartName then
        // receives nulls.
        TCComponentItemRevision itemRevision = null;
        TCComponentDataset dataset = null;
        logger.debug("SessionsXMLGenerator.createRecord for [" + i + "]" );
        // Don't add the extended record if it is not geometry
        // based. We do not know how to handle this.
        if(bomLineNodes[i] instanceof ReferenceComponentNode) {
            // Only reference nodes are filtered here. Each other node type goes straight to
            // building its record.
            try {
                // Picks a single component from the reference node and decides, by its type,
                // whether to build a record and what kind.
                TCComponent comp = ((ReferenceComponentNode)bomLineNodes[i]).getComponent();
                if(comp instanceof TCComponentDataset) {
                    TCComponentDataset directModel = (TCComponentDataset)comp;
                    // Only datasets whose object_type is "DirectModel" are kept; any other dataset
                    // yields no record and uses no ID.
                    if(!directModel.getProperty("object_type").equals("DirectModel")) {
                        return;
                    }
                    dataset = directModel;
                }  else if (comp instanceof TCComponentItemRevision) {
                    itemRevision = (TCComponentItemRevision) comp;
                }  else if(comp instanceof TCComponentBOMLine) {
                    // TCComponentGDELine is checked inside the BOM line branch because it is a
                    // kind of BOM line, and such lines get no record.
                    if(comp instanceof TCComponentGDELine) {
                        return;
                    }
                    itemRevision = ((TCComponentBOMLine)comp).getItemRevision();                        
                }  else {
                    // Any other component type is skipped quietly, without a message.
                    return;
                }
            }  catch (TCException e) {
                // A failed property or revision lookup is shown to the user, and only this record
                // is skipped; the loop in generateeXTNode continues.
                MessageBox.post(e);
                return;
            }
        } 
        try {
            
            // repIdGrComponent stays empty here, so the occurrence's representationRefs comes from
            // repIdCoreComponent alone once trimmed.
            String repIdGrComponent = "";
            String repIdCoreComponent = "";
            String occId = "";
            String ugPartName = "";
            
            // Geometry content 1 or 3 gets a UG-format Representation. With any other value both
            // representation IDs stay empty and no Occurrence is written.
            if( geometryContent == 1 || geometryContent == 3){
                ugPartName = getUGPartName(i, itemRevision, dataset);
                repIdCoreComponent =  createRepresentation( document, i, prodDef, ugPartName, reg.getString("PLMXMLGenerator.repFormatUG"));
            }
            
            // createTransform returns an empty ID for an empty matrix string, and that also blocks
            // the Occurrence below.
            String transformIdGrComponent =  createTransform( document, prodView,
                    getTransform(i, 3));

            // Material is written before the occurrence test, so a Material element can land in
            // ProductDef even when no Occurrence refers to it.
            String materialId = createMaterial(i, document, prodDef);
            
            // Needs at least one representation ID and a transform ID. For example, rep "S66" and
            // transform "S67" pass, while rep "" and transform "S67" do not.
            if(( ! ( repIdGrComponent.equals( "") && repIdCoreComponent.equals( ""))) && 
                    (! transformIdGrComponent.equals( ""))) {

                // The ID is taken after the material and transform IDs for this record, so IDs
                // within a record rise in order: representation, transform, material, occurrence.
                Element occurrence =   document.createElement(PLMXML_OCCURRENCE);
                
                //set up Occurrence Node
                occId = IDGenerator.nextId();

                // The occurrence is attached to ProductView before its attributes are set, so an
                // exception later in this block still leaves it in the tree.
                prodView.appendChild(occurrence);

                // setAttribute is used here, while the other builders attach separately created
                // Attr nodes; the resulting XML has the same form.
                occurrence.setAttribute(ATTR_ID, occId); 

                //*added transform id to Occurrence
                occurrence.setAttribute(ATTR_XFM_REF, transformIdGrComponent);

                // materialId is null when createMaterial wrote nothing, so the materialRef
                // attribute is left out rather than written empty.
                if(materialId != null) {
                    occurrence.setAttribute(ATTR_MATERIAL_REF, materialId);
                }
                
                //*added variable rep ref string initialized to component rep refs
                occurrence.setAttribute( ATTR_REP_REFS ,(repIdCoreComponent + " " + repIdGrComponent).trim());

                // Only occurrences actually written are recorded, so createTopLevelRecord's
                // occurrenceRefs names exactly these IDs.
                occurrenceIds.add( occId);

                Node userData = null;
                // BOM line nodes and sub-solid nodes are identified by UIDs; the next branches
                // handle reference components, datasets and everything else.
                if (bomLineNodes[i] instanceof BOMLineNode || bomLineNodes[i] instanceof SubSolidLineNode) {
                    String selectedObjectUID = null;
                    TCComponent cmp = null;
                    // A sub-solid node reaches its BOM window through the BOM line node it wraps.
                    if(bomLineNodes[i] instanceof BOMLineNode)
                        cmp = ((BOMLineNode)bomLineNodes[i]).getBOMLine().window().getReferenceProperty("appearance_root");
                    else
                        cmp = ((BOMLineNode)((SubSolidLineNode)bomLineNodes[i]).getBOMLineNode()).getBOMLine().window()
                                .getReferenceProperty("appearance_root");
                    
                    // When the window has an appearance root, the appearance UID is stored;
                    // otherwise the BOM line UID path is used. An empty UID adds no UserData in
                    // either case.
                    if(cmp != null){
                        selectedObjectUID = getAppearanceUid(i);
                        if(!selectedObjectUID.equals( "")) {
                            userData = createUserData(document, occurrence, null,
                                    APPEARANCE_UID,
                                    selectedObjectUID);
                        }
                    } else {
                        selectedObjectUID = getBOMLineUid(i);
                        if(!selectedObjectUID.equals( "")) {
                            userData = createUserData(document, occurrence, null,
                                    OCCURRRENCE_UID_PATH,
                                    selectedObjectUID);
                        }
                    }   
                } else if (! ugPartName.equals("")) {
                    // Reached for a reference node that has a UG part name. The UID path is "REF_"
                    // plus the session's string form of the item revision, and the part is always
                    // marked as exploded.
                    String selectedObjectUID = null;
                    TCComponent comp = ((ReferenceComponentNode)bomLineNodes[i]).getComponent();
                    if(comp instanceof TCComponentItemRevision) {
                        selectedObjectUID = "REF_" + comp.getSession().componentToString(comp);
                    } else if (comp instanceof TCComponentBOMLine) {
                        if(comp instanceof TCComponentGDELine) {
                            // GDE lines leave at this point with the Occurrence already appended
                            // but without any UserData.
                            return;
                        }
                        comp = ((TCComponentBOMLine)comp).getItemRevision();
                        selectedObjectUID = "REF_" + comp.getSession().componentToString(comp);
                    } else {
                        return;
                    }
                    userData = createUserData(document, occurrence, null,
                                                 OCCURRRENCE_UID_PATH,
                                                 selectedObjectUID);
                    // Passing the returned UserData back adds a second UserValue to the same
                    // element instead of creating another UserData.
                    userData = createUserData( document, occurrence, userData,
                            PART_EXPLODED,
                            "true");
                } else if (dataset != null) {
                    // A DirectModel dataset is identified the same way as a revision, with "REF_"
                    // before its session string.
                    String dsid = "REF_" + dataset.getSession().componentToString(dataset);
                    userData = createUserData( document, occurrence, null,
                            OCCURRRENCE_UID_PATH,
                            dsid);
                } else {
                    // Any remaining node is identified by its JT URL.
                    userData = createUserData( document, occurrence, null,
                                                OCCURRRENCE_UID_PATH,
                                                bomLineNodes[i].getJTUrl());
                }
                // viewer is cast to BOMLineViewer here, so a viewer of another type throws and
                // ends up in the catch below.
                AbstractBOMTreeViewPanel.ViewableInformation vi = ((BOMLineViewer)viewer).getViewableInformation(bomLineNodes[i]);
                // Adds PART_EXPLODED to the UserData returned by the branch above, or to a new
                // UserData when that branch wrote none.
                if(vi != null && vi.getExplodedState()) {
                    createUserData( document, occurrence, userData,
                            PART_EXPLODED,
                            "true");
                }
            }
        } catch (Exception e){
            // The error is reported for this record only; generateeXTNode goes on with the next
            // index.
            Registry reg = Registry.getRegistry(this);
            MessageBox.post (reg.getString("bookmarkGenerator.errorGenBkm"),
                    reg.getString("sessionXMLGenerator.title"),
                    1);
        }
    }

    /**
     * Returns the primary occurrence ID, or "" when no record produced an occurrence;
     * generateeXTNode writes that value into primaryOccurrenceRef.
     */
    private String createTopLevelRecord( DocumentImpl document, Node prodDef, Node prodView) {
        
        // subRepIdString stays empty, so the representationRefs built below is just the top-level
        // representation ID.
        String idString = "";
        String subRepIdString = "";
        String repId = "";
        String transformId = "";
        Attr a;
        
        logger.debug("SessionsXMLGenerator.createTopLevelRecord");
        // For the top level, create a representation and an identity transform
        
        String repName = bkmItemName;

        //set up Representation Node
        repId =  createRepresentation(document, -1, prodDef, repName, reg.getString("PLMXMLGenerator.repFormatUG"));
        // The identity 4x4 matrix in row order places the top assembly at the origin with no
        // rotation or scale.
        transformId = createTransform( document, prodView, "1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1");

        // The primary occurrence is an empty assembly node, and all
        // other occurrences flow from it. It also has an Description
        // of "/" to distinguish it from the other assemblies. It is also
        // the only occurrence to have "occurrenceRefs" which match
        // the value of the top level Occurrence of each of the
        // supplemental records.
        if(( repId.equals("") && transformId.equals("")) ||
            (  occurrenceIds.isEmpty())) {
           // The representation and transform above are already written and their IDs used, even
           // when this early return leaves them unreferenced.
           return idString;
        } 
        // Make a node for the primaryOccurrence.
        Node occurrence = document.createElement("Occurrence");

        // For being able to pass the values back
        idString = IDGenerator.nextId();

        // The primary occurrence is appended after all record occurrences, so it is the last
        // Occurrence in ProductView.
        prodView.appendChild(occurrence);
        a = document.createAttribute(ATTR_ID);
        a.setValue( idString);
        ((Element)occurrence).setAttributeNode(a);

        a = document.createAttribute( ATTR_XFM_REF);
        a.setValue( transformId);
        ((Element)occurrence).setAttributeNode(a);

        // With subRepIdString empty, this is repId followed by a space and trimmed, e.g. "S70 "
        // becomes "S70".
        a = document.createAttribute( ATTR_REP_REFS);
        a.setValue( (repId + " " + subRepIdString).trim());
        ((Element)occurrence).setAttributeNode(a);
        
        // Need to make the occurrenceRefs match those contained by the
        // previous supplemental records.
        Text occ = null;
        subRepIdString = "";
        // repId is reused to build the space-separated list; get(0) is safe because the empty-list
        // case returned above. For IDs S68, S6c and S70 the value becomes "S68 S6c S70".
        repId = (String) occurrenceIds.get( 0);

        for ( int j = 1; j < occurrenceIds.size(); j++) {
            repId += " " + occurrenceIds.get( j);
        }
        
        repId.trim();

        a = document.createAttribute(ATTR_OCC_REFS);
        a.setValue( repId);
        ((Element)occurrence).setAttributeNode(a);
        // The "/" text in Description is what marks this Occurrence as the primary one.
        occ = document.createTextNode("/");
        Node desc = document.createElement(PLMXML_DESCRIPTION);
        desc.appendChild(occ);
        occurrence.appendChild(desc);
        
        return idString;
    }
    
    // Create the Representation Node
    private String createRepresentation(DocumentImpl document, int i, Node prodDef, String partName, String format) {
        // Always returns a fresh ID, so createRecord treats a representation as present whenever
        // this is called.
        String repId = "";
        Attr a;
        
        logger.debug("SessionsXMLGenerator.createRepresentation for [" + i + "]" );
        Node represent = document.createElement(PLMXML_REPRESENTATION);
        
        // The element is appended before its attributes are set, so the order of attributes does
        // not affect where it sits in ProductDef.
        prodDef.appendChild(represent);
        repId = IDGenerator.nextId();
                
        a = document.createAttribute(ATTR_ID);
        a.setValue( repId);          
        ((Element)represent).setAttributeNode(a);

        a = document.createAttribute(ATTR_NAME);
        a.setValue( partName);
        ((Element)represent).setAttributeNode(a);

        a = document.createAttribute(ATTR_FORMAT);
        a.setValue( format);
        ((Element)represent).setAttributeNode(a);
        
        a = document.createAttribute(ATTR_REVISION);
        a.setValue( reg.getString("PLMXMLGenerator.repRev"));
        ((Element)represent).setAttributeNode(a);        
                
        a = document.createAttribute(ATTR_LOCATION);
        // location repeats the part name; for the top-level record it is bkmItemName.
        a.setValue( partName);
        ((Element)represent).setAttributeNode(a);
        
        a = document.createAttribute(ATTR_LOAD);
        a.setValue( reg.getString("PLMXMLGenerator.repLoad"));
        ((Element)represent).setAttributeNode(a);

        return repId;
    }

    // Create the Transform Node - used for Occurrence and Component transforms
    private String createTransform( DocumentImpl document, Node prodView, String tString){
        // The empty default is the sign callers test for "no transform written".
        String transformId ="";
        Attr a;
        
        logger.debug("SessionsXMLGenerator.createTransform [" + tString + "]" );
        // An empty matrix string writes no element and uses no ID from the counter.
        if (! tString.equals("")){

            // The matrix string becomes the element's text content, and its ID goes back to the
            // caller for the occurrence's transformRef.
            Node ttext = document.createElement(PLMXML_TRANSFORM);
            Text tNode = document.createTextNode( tString);
            
            prodView.appendChild(ttext);

            transformId = IDGenerator.nextId();
            
            a = document.createAttribute(ATTR_ID);
            a.setValue( transformId);
            ((Element)ttext).setAttributeNode(a);

            a = document.createAttribute(ATTR_TYPE);
            a.setValue(ATTR_VALUE_GENERAL);
            ((Element)ttext).setAttributeNode(a);

            //append to XFM
            ttext.appendChild(tNode);
        }
        return transformId;
    }
    
    /**
     * Returns a new Material ID, or null when the viewer holds no ambient colour for this node, in
     * which case nothing is written.
     */
    private String createMaterial(int i, DocumentImpl document, Node prodDef) {
        String materialId = null;
            // Reads the per-node display data the viewer keeps; the same lookup decides the
            // exploded flag in createRecord.
            AbstractBOMTreeViewPanel.ViewableInformation vi = ((BOMLineViewer)viewer).getViewableInformation(this.bomLineNodes[i]);
            // Only the ambient colour is tested; diffuse, emission and specular are read next, so
            // they must be present whenever ambient is.
            if (vi != null && vi.getAmbient() != null) {
                materialId = IDGenerator.nextId();
                Node node = document.createElement(PLMXML_MATERIAL);
                prodDef.appendChild(node);
                
                Attr a;
                a = document.createAttribute(ATTR_ID);
                a.setValue(materialId);
                ((Element)node).setAttributeNode(a);
                
                a = document.createAttribute(ATTR_MATL_AMBIENT);
                // Each colour keeps only its first three components, e.g. {0.2, 0.3, 0.4, 1.0} is
                // written as "0.2 0.3 0.4".
                a.setValue(stringFromFloatArray(vi.getAmbient(), 3));
                ((Element)node).setAttributeNode(a);
                
                a = document.createAttribute(ATTR_MATL_DIFFUSE);
                a.setValue(stringFromFloatArray(vi.getDiffuse(), 3));
                ((Element)node).setAttributeNode(a);
                
                a = document.createAttribute(ATTR_MATL_EMISSIVE);
                a.setValue(stringFromFloatArray(vi.getEmission(), 3));
                ((Element)node).setAttributeNode(a);
                
                a = document.createAttribute(ATTR_MATL_SPECULAR);
                a.setValue(stringFromFloatArray(vi.getSpecular(), 3));
                ((Element)node).setAttributeNode(a);
                
                a = document.createAttribute(ATTR_MATL_SHININESS);
                String orgs = new String("");
                // String concatenation turns the float into text, e.g. 0.5f gives "0.5".
                a.setValue(orgs + vi.getShininess());
                ((Element)node).setAttributeNode(a);
                
                a = document.createAttribute(ATTR_MATL_ALPHA);
                orgs = new String("");
                a.setValue(orgs +vi.getTransparency());
                ((Element)node).setAttributeNode(a);
            }
        return materialId;
    }
    
    /**
     * Writes the current camera as an Orthographic view plus a viewport, as one ViewControl with
     * its own ID in ProductDef.
     */
    private void createViewControl(DocumentImpl document, Node prodDef) {
        Node viewcontrol = document.createElement(PLMXML_VIEW_CONTROL);
        Node orthographic = document.createElement(PLMXML_ORTHOGRAPHIC);
        Node viewDir = document.createElement(PLMXML_VIEW_DIRECTION);
        Node viewVert = document.createElement(PLMXML_VIEW_VERTICAL);
        Node viewTo = document.createElement(PLMXML_VIEW_TO);
        Node fov = document.createElement(PLMXML_FIELD_OF_VIEW);
        Node viewPort = document.createElement(PLMXML_VIEW_PORT);
        Node viewPortLow = document.createElement(PLMXML_VIEW_PORT_LOW);
        Node viewPortHigh = document.createElement(PLMXML_VIEW_PORT_HIGH);

        prodDef.appendChild(viewcontrol);

        Attr a;
        a = document.createAttribute(ATTR_ID);
        a.setValue(IDGenerator.nextId());
        ((Element)viewcontrol).setAttributeNode(a);

        viewcontrol.appendChild(orthographic);

        orthographic.appendChild(viewDir);
        
        // Camera data comes from the JT viewer inside the BOMLineViewer, so this needs viewer to
        // be that type.
        CameraPosition cp = ((BOMLineViewer)viewer).getJtViewer().getCameraPosition();
        float [] tmp;

        tmp = cp.getLook();

        // Each vector needs at least three elements; they are written as "x y z".
        viewDir.appendChild(document.createTextNode(
                tmp[0] + " " + tmp[1] + " " + tmp[2]));

        orthographic.appendChild(viewVert);

        tmp = cp.getUp();

        viewVert.appendChild(document.createTextNode(
                tmp[0] + " " + tmp[1] + " " + tmp[2]));

        orthographic.appendChild(viewTo);

        tmp = cp.getPos();

        viewTo.appendChild(document.createTextNode(
                tmp[0] + " " + tmp[1] + " " + tmp[2]));

        orthographic.appendChild(fov);

        // The field of view is written as a plain decimal string, e.g. 45.0f gives "45.0".
        fov.appendChild(document.createTextNode( 
                (new String("")+ cp.getFieldOfView()).trim()));

        // The viewport bounds come from the viewer's bounding box.

        viewcontrol.appendChild(viewPort);

        viewPort.appendChild(viewPortLow);

        // Zero-filled arrays that getViewerBBox writes into. If it writes nothing, the viewport is
        // written as "0.0 0.0".
        float vbbmin[] = {0.0f, 0.0f, 0.0f};
        float vbbmax[] = {0.0f, 0.0f, 0.0f};
        
        ( (BOMLineViewer) viewer).getJtViewer().getViewerBBox( vbbmin, vbbmax);
        
        // Only the x and y of the bounding box corners are used, since a viewport is
        // two-dimensional.
        viewPortLow.appendChild(document.createTextNode(vbbmin[0] + " " + vbbmin[1]));

        viewPort.appendChild(viewPortHigh);

        viewPortHigh.appendChild(document.createTextNode(vbbmax[0] + " " + vbbmax[1]));
    }
    
    /**
     * Adds one UserValue (title and value) and returns the UserData that holds it, so a caller can
     * pass it back in to group more values.
     */
    private Node createUserData(DocumentImpl document, Node element, Node initialUserData,
                                    String userTitle, String userValue) {
        Attr a;
        Node userData =  null;
        
        // A null initialUserData starts a new UserData with its own ID; otherwise the given
        // element is reused.
        if (initialUserData == null) {
            userData = document.createElement(PLMXML_USER_DATA);
            a = document.createAttribute( ATTR_ID);
            a.setValue( IDGenerator.nextId());
            ((Element)userData).setAttributeNode(a);
        } else {
            userData = initialUserData;
        }
        // Each UserValue takes its own ID, so two values in one UserData use two more IDs.
        Node userValNode = document.createElement(PLMXML_USER_VALUE);
        userData.appendChild( userValNode);
        
        a = document.createAttribute( ATTR_ID);
        a.setValue( IDGenerator.nextId());
        ((Element)userValNode).setAttributeNode(a);        
        
        a = document.createAttribute( ATTR_USER_VALUE_TITLE);
        a.setValue( userTitle);
        ((Element)userValNode).setAttributeNode(a);

        a = document.createAttribute( ATTR_USER_VALUE_VALUE);
        a.setValue( userValue);
        ((Element)userValNode).setAttributeNode(a);
 
        // Appending a reused UserData to the same parent moves it to the end rather than copying
        // it, as DOM defines, so the occurrence never holds it twice.
        element.appendChild( userData);
        
        return userData;
    }

    
    /**
     * Joins the first count values with single spaces and trims the trailing one; ar must hold at
     * least count elements, or the loop throws.
     */
    private String stringFromFloatArray( float   ar[], int   count) {
        String rString = new String();
        
        for ( int i = 0; i < count; i++) {
            rString += ar[i] + " ";
        }

        return rString.trim();
    }

    /**
     * Shared static counter behind every element ID in this class; IDs are unique only between two
     * resets, and concurrent generations would draw from the same counter.
     */
    private static class IDGenerator {
        private static String IDFormat = "S";
        private static int baseValue = 1;

        /**
         * generateeXTNode calls this with "S" and 100 at the start of each run, so every document
         * restarts at the same IDs.
         */
        static void initIdGenerator(String fnt, int br){
            IDFormat = fnt;
            baseValue = br;
         }

        static String nextId(){
            // Post-increment returns the current value and then advances it, e.g. 100, 101, 110
            // give "S64", "S65", "S6e".
            return IDFormat + Integer.toHexString(baseValue++);
        }
    }
}
