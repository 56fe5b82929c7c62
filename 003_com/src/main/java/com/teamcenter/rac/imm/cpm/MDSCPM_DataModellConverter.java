/*
 * Converts a component tree into a BOM model. convertToBOM seeds compliance states and the root's
 * id and name, then addComponent walks the children recursively. Each item revision below the root
 * becomes a CommercialPartNode nested under the node of its nearest item-revision ancestor. The
 * first time a composite id is seen, it also becomes a CommercialPart with one VendorPart holding
 * its related material revisions. The bom field, the sb log and the BOM-line cache are instance
 * state that these methods share, so convertToBOM must set bom before any helper reads it.
 */
package com.teamcenter.rac.imm.cpm;

import com.calrivik.cpm.model.Amount;
import com.calrivik.cpm.model.BOM;
import com.calrivik.cpm.model.CommercialPart;
import com.calrivik.cpm.model.CommercialPartNode;
import com.calrivik.cpm.model.ComplianceStateWithGradingTime;
import com.calrivik.cpm.model.ComplianceValue;
import com.calrivik.cpm.model.Material;
import com.calrivik.cpm.model.Regulation;
import com.calrivik.cpm.model.Structure;
import com.calrivik.cpm.model.Substance;
import com.calrivik.cpm.model.SubstanceEntry;
import com.calrivik.cpm.model.Unit;
import com.calrivik.cpm.model.VendorPart;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MDSCPM_DataModellConverter {

	/**
	 * literal defining any VendorPart ID generation.
	 */
	private static final String VENDOR_PART_ID_SUFFIX = "V";

	/**
	 * Log text: addToLog appends one line per visited component, indented three spaces per level,
	 * and addComponentDebug appends " FEHLT!!!" after the line of a component type it does not
	 * recognise.
	 */
	StringBuffer sb = new StringBuffer();

	/**
	 * Keyed by getComponentId of an item revision; the list holds every BOM line that led to that
	 * revision, in visit order, so a revision used in three places has three entries. convertToBOM
	 * does not clear this map, so it accumulates across calls.
	 */
	Map<String, List<TCComponentBOMLine>> cachedItemRevisionBomLinesRelations = new HashMap<String, List<TCComponentBOMLine>>();

	/**
	 * Replaced by each convertToBOM call; addCommercialPart, addSubstanceDoubleComponent and the
	 * two lookup helpers dereference it.
	 */
	BOM bom;

	/**
	 * Builds a fresh BOM for the tree under component and returns it. Item revisions reached below
	 * the root must come from BOM lines, because addItemRevisionBomLineRelation casts them.
	 */
	public BOM convertToBOM(TCComponent component, List<Regulation> compliances) throws Exception {

		bom = new BOM();

		// Every given regulation starts as UNKNOWN. A null list yields one placeholder regulation,
		// while an empty list yields no compliance states at all.
		if (compliances != null) {
			for (Regulation compliance : compliances) {
				ComplianceStateWithGradingTime complianceState = new ComplianceStateWithGradingTime();
				complianceState.setRegulation(compliance);
				complianceState.setValue(ComplianceValue.UNKNOWN);
				bom.getComplianceStates().add(complianceState);
			}
		} else {
			// Dummy befüllen
			ComplianceStateWithGradingTime complianceState = new ComplianceStateWithGradingTime();
			Regulation compliance = new Regulation();
			compliance.setId("NOT_DEFINED");
			compliance.setName("NOT_DEFINED");
			compliance.setVersion("NOT_DEFINED");

			complianceState.setRegulation(compliance);
			complianceState.setValue(ComplianceValue.UNKNOWN);
			bom.getComplianceStates().add(complianceState);
		}

		// The BOM's id and name come from the underlying component, not from the passed component
		// itself.
		TCComponent bomViewObj = component.getUnderlyingComponent();

		String componentId = getComponentId(bomViewObj);
		bom.setId(componentId);
		String itemName = bomViewObj.getStringProperty("object_name");
		bom.setName(itemName);

		// Created empty so that getSubstanceFromBOM can read the substance list without a null
		// check.
		bom.setSubstanceEntries(new BOM.SubstanceEntries());

		Structure structure = new Structure();
		bom.setStructure(structure);

		// Level 0 marks the root, which never becomes a node, so the structure's top-level nodes
		// are the root's nearest item-revision descendants.
		addComponent(structure.getCommercialPartNode(), component, 0);

		return bom;
	}

	/*
	 * Item revisions below the root become commercial part nodes; all other components are only walked through.
	 */
	private void addComponent(List<CommercialPartNode> commercialPartNodesList, InterfaceAIFComponent component, int level)
			throws Exception {

		AIFComponentContext[] childs;

		TCComponent tcComp = ((TCComponent) component).getUnderlyingComponent();
		addToLog(level, tcComp);

		// The root is skipped even when it is an item revision; it is also never entered into the
		// BOM-line cache.
		if (tcComp instanceof TCComponentItemRevision && level > 0) {
			TCComponentItemRevision currentItemRevision = (TCComponentItemRevision) tcComp;

			{
				// Store in preparation for later queries
				addItemRevisionBomLineRelation(currentItemRevision, component);
			}

			// Rebinding the list to the new node's child list makes every descendant revision nest
			// under this node.
			commercialPartNodesList = addCommercialPartNode(commercialPartNodesList, currentItemRevision);

			// Null when a part with the same composite id already exists. In that case materials
			// are skipped for the repeat occurrence, but its node is still added and its children
			// are still walked.
			VendorPart currentBOMVendorPart = addCommercialPart(currentItemRevision);

			if (currentBOMVendorPart != null) {
				// get all Materials defined at this ItemRevision
				TCComponent[] materials = currentItemRevision.getRelatedComponents();
				for (TCComponent material : materials) {
					if (material instanceof TCComponentMDS4_MaterialRevision) {
						TCComponentMDS4_MaterialRevision tcMaterialRevision = (TCComponentMDS4_MaterialRevision) material;
						addToLog(level + 1, tcMaterialRevision);
						getMaterialRelationProperties(currentItemRevision, tcMaterialRevision);
						// addMaterial records only the material's id and name; no substance
						// entries are filled in on this path.
						addMaterial(tcMaterialRevision, currentBOMVendorPart);
					}
				}
			}

			childs = component.getChildren();
			for (AIFComponentContext childContext : childs) {
				addComponent(commercialPartNodesList, childContext.getComponent(), level + 1);
			}
			// Returning here keeps the children from being walked a second time by the loop below.
			return;
		}

		// Components other than item revisions, and the root, pass the same list through, so
		// revisions beneath them attach to the nearest revision ancestor's node.
		childs = component.getChildren();
		for (AIFComponentContext childContext : childs) {
			addComponent(commercialPartNodesList, childContext.getComponent(), level + 1);
		}

	}

	/*
	 * Die ItemRevision-Zeilen werden nun für die später erwartete Abfragen gespeichert.
	 */
	private void addItemRevisionBomLineRelation(TCComponentItemRevision currentItemRevision,
			InterfaceAIFComponent component) throws TCException {
		TCComponentBOMLine currentBOMLine = (TCComponentBOMLine) component;
		String itemRevisionId = getComponentId(currentItemRevision);
		// Get-or-create of the per-revision list, so repeated occurrences append to one list.
		List<TCComponentBOMLine> currentRelations = cachedItemRevisionBomLinesRelations.get(itemRevisionId);
		if (currentRelations == null) {
			currentRelations = new ArrayList<TCComponentBOMLine>();
			cachedItemRevisionBomLinesRelations.put(itemRevisionId, currentRelations);
		}
		currentRelations.add(currentBOMLine);
	}

	/**
	 * Null for an id that was never visited, including the root revision, which addComponent does
	 * not cache.
	 */
	public List<TCComponentBOMLine> getRelatedBomLines(String itemRevisionId) {
		return cachedItemRevisionBomLinesRelations.get(itemRevisionId);
	}

	/**
	 * Returns the live map itself, so changes a caller makes are seen by later lookups.
	 */
	public Map<String, List<TCComponentBOMLine>> getCachedItemRevisionBomLinesRelations() {
		return cachedItemRevisionBomLinesRelations;
	}

	/**
	 * Walks children by their own type rather than their underlying component, carrying the
	 * nearest item revision and its vendor part down the tree. Material revisions go to that
	 * vendor part when it is non-null. Item revisions open a new node and recurse into their own
	 * children. Every other child recurses with the list unchanged.
	 */
	private void addComponentDebug(List<CommercialPartNode> commercialPartNodesList, AIFComponentContext[] children,
			TCComponent currentItemRevision, VendorPart currentVendorPart, int level) throws Exception {

		String relatedPropertyName = "Mat1UsesMaterial";

		for (AIFComponentContext childContext : children) {
			InterfaceAIFComponent childComponent = childContext.getComponent();
			addToLog(level, childComponent);

			TCComponent[] paras_array = null;
			childComponent.getProperties();

			if (childComponent instanceof TCComponentMDS4_MaterialRevision) {
				TCComponentMDS4_MaterialRevision tcMaterialRevision = (TCComponentMDS4_MaterialRevision) childComponent;
				tcMaterialRevision.getAllTCProperties();
				getMaterialRelationProperties(currentItemRevision, tcMaterialRevision);

				paras_array = tcMaterialRevision.getRelatedComponents(relatedPropertyName);
				tcMaterialRevision.getRelated();
				tcMaterialRevision.getRelatedComponents();
				tcMaterialRevision.getRelatedComponents(relatedPropertyName);

				if (currentVendorPart != null) {
					addMaterial(tcMaterialRevision, currentVendorPart);
				}

			} else if (childComponent instanceof com.teamcenter.rac.kernel.TCComponentItemRevision) { // ItemRevision
				TCComponentItemRevision currentTCItemRevision = (TCComponentItemRevision) childComponent;
				// Rebinding makes materials found deeper relate to this revision.
				currentItemRevision = currentTCItemRevision;

				currentTCItemRevision.getRelatedComponents();
				currentTCItemRevision.getAllTCProperties();
				currentTCItemRevision.getRelated(relatedPropertyName);
				currentTCItemRevision.getRelatedComponents(relatedPropertyName);
				currentTCItemRevision.getRelated();

				List<CommercialPartNode> theCommercialPartNodesList = addCommercialPartNode(commercialPartNodesList,
						currentTCItemRevision);
				// creates the VendorPart, null if the part is already in the BOM
				currentVendorPart = addCommercialPart(currentTCItemRevision);

				addComponentDebug(theCommercialPartNodesList, currentTCItemRevision.getChildren(), currentItemRevision,
						currentVendorPart, level + 1);
				// Skips the generic recursion at the loop end, which would otherwise walk this
				// revision's children twice.
				continue;
			} else if (childComponent instanceof TCComponentItem) {
				TCComponentItem tcItem = (TCComponentItem) childComponent;

				System.out.println("werferfer");
			} else if (childComponent instanceof TCComponentMDS4_MaterialClass) {
				TCComponentMDS4_MaterialClass tcMaterialClass = (TCComponentMDS4_MaterialClass) childComponent;
				paras_array = tcMaterialClass.getRelatedComponents(relatedPropertyName);

				System.out.println("werferfer");
			} else if (childComponent instanceof TCComponentMDS4_ParameterDouble) {
				TCComponentMDS4_ParameterDouble tcPara = (TCComponentMDS4_ParameterDouble) childComponent;
				paras_array = tcPara.getRelatedComponents(relatedPropertyName);

				System.out.println("werferfer");
			} else if (childComponent instanceof TCComponentBOMViewRevision) {
				TCComponentBOMViewRevision tcPara = (TCComponentBOMViewRevision) childComponent;

				paras_array = tcPara.getRelatedComponents(relatedPropertyName);

				System.out.println("werferfer");
			} else if (childComponent instanceof TCComponentForm) {
				TCComponentForm tcForm = (TCComponentForm) childComponent;
				paras_array = tcForm.getRelatedComponents(relatedPropertyName);

				System.out.println("werferfer");
			} else if (childComponent instanceof TCComponentPseudoFolder) {
				TCComponentPseudoFolder tcPsFolder = (TCComponentPseudoFolder) childComponent;
				paras_array = tcPsFolder.getRelatedComponents(relatedPropertyName);

				System.out.println("werferfer");
			} else {
				sb.append(" FEHLT!!!");
			}

			if (paras_array != null && paras_array.length > 0) {
				System.out.println("werferfer");
			}

			// Every child except item revisions recurses here with the caller's node list.
			AIFComponentContext[] newChilds = childComponent.getChildren();
			addComponentDebug(commercialPartNodesList, newChilds, currentItemRevision, currentVendorPart, level + 1);
		}
	}

	/**
	 * Writes a newline, three spaces per level, the class name, then the object_name and the uid
	 * in parentheses; at level 2 the line starts with six spaces.
	 */
	private void addToLog(int level, TCComponent tcc) throws Exception {
		sb.append("\n");
		for (int i = 0; i < level; i++) {
			sb.append("   ");
		}
		sb.append(tcc.getClass().getName());
		sb.append(" " + tcc.getProperty("object_name") + "(" + tcc.getUid() + ")");
	}

	/**
	 * Chosen by overload resolution whenever the static type is InterfaceAIFComponent, as in
	 * addComponentDebug, even if the object is a TCComponent; its line carries no uid.
	 */
	private void addToLog(int level, InterfaceAIFComponent tcc) throws Exception {
		sb.append("\n");
		for (int i = 0; i < level; i++) {
			sb.append("   ");
		}
		sb.append(tcc.getClass().getName());
		sb.append(" " + tcc.getProperty("object_name"));
	}

	/**
	 * Appends a node carrying the composite id to the given list and returns the node's own child
	 * list for the descendants.
	 */
	private static List<CommercialPartNode> addCommercialPartNode(List<CommercialPartNode> commercialPartNodesList,
			TCComponentItemRevision currentItemRevision) throws TCException {
		CommercialPartNode commercialPartNode = new CommercialPartNode();
		{
			String id = getComponentId(currentItemRevision);
			commercialPartNode.setCommercialPartId(id);
		}
		commercialPartNodesList.add(commercialPartNode);

		return commercialPartNode.getCommercialPartNode();
	}

	/**
	 * The material's id comes from getMaterialId; its substance list is left as the Material
	 * constructor creates it.
	 */
	private static Material addMaterial(TCComponentMDS4_MaterialRevision tcMaterialRevision, VendorPart currentVendorPart)
			throws TCException {
		Material material = new Material();
		{
			String materialId = getMaterialId(tcMaterialRevision);
			String name = tcMaterialRevision.getStringProperty("object_name");

			material.setName(name);
			material.setId(materialId);
		}

		currentVendorPart.getMaterial().add(material);

		return material;
	}

	/**
	 * Dedupes on the composite id by a linear scan over the BOM's commercial parts. The vendor
	 * part id adds the suffix, e.g. "1000_A_Bracket" becomes "1000_A_BracketV".
	 */
	private VendorPart addCommercialPart(TCComponentItemRevision currentItemRevision) throws TCException {

		String itemName = getComponentId(currentItemRevision);

		if (getCommercialPartFromBOM(itemName) != null) {
			return null;
		}

		CommercialPart commercialPart = new CommercialPart();

		commercialPart.setId(itemName);
		String name = currentItemRevision.getStringProperty("object_name");
		commercialPart.setName(name);
		// VendorPart erzeugen
		VendorPart vendorPart = new VendorPart();
		String vendorPartId = itemName + VENDOR_PART_ID_SUFFIX;
		vendorPart.setId(vendorPartId);

		// The vendor part lives in the BOM's own list; the commercial part refers to it only by
		// id.
		bom.getVendorPart().add(vendorPart);

		commercialPart.getVendorPartIds().add(vendorPartId);

		bom.getCommercialPart().add(commercialPart);

		return vendorPart;
	}

	private void addSubstanceComponent(TCComponent propertyComponent, Material material,
			MaterialRelationProperties materialRelationProperties) throws TCException {

		// Only double parameters produce substance entries; any other component is ignored.
		if (propertyComponent instanceof TCComponentMDS4_ParameterDouble) {
			addSubstanceDoubleComponent((TCComponentMDS4_ParameterDouble) propertyComponent, material,
					materialRelationProperties);
		}
	}

	private void addSubstanceDoubleComponent(TCComponentMDS4_ParameterDouble parameterDouble, Material material,
			MaterialRelationProperties materialRelationProperties) throws TCException {
		// object_name serves as the CAS number, the substance name and the entry's substance id.
		// Substances are deduplicated across the whole BOM by this value, so two parameters with
		// the same name share one Substance.
		String substanceId = parameterDouble.getProperty("object_name");
		Substance substance = getSubstanceFromBOM(substanceId);

		if (substance == null) {
			substance = new Substance();
			substance.setCasNumber(substanceId);
			// SubstanceName
			substance.setName(parameterDouble.getProperty("object_name"));

			bom.getSubstanceEntries().getSubstance().add(substance);
		}

		SubstanceEntry substanceEntry = new SubstanceEntry();
		{
			substanceEntry.setSubstanceId(substanceId);

			Double mdsValue = parameterDouble.getTCProperty("mat1Value").getDoubleValue();
			String mdsUnit = parameterDouble.getTCProperty("mat1UnitAliasName").getStringValue();

			Amount substanceBOMAmount = null;
			// With valid relation properties the percentage is scaled into the relation's unit.
			// Otherwise the raw value is kept as PERCENT, and new BigDecimal(double) keeps the
			// double's exact binary expansion, e.g. 0.1 gives
			// 0.1000000000000000055511151231257827021181583404541015625.
			if (materialRelationProperties != null && materialRelationProperties.isValid()) {
				substanceBOMAmount = materialRelationProperties.getSubstanceBOMAmount(mdsValue, mdsUnit);
			} else // if material relation properties are not valid, return data as given by the mds parameter
			{
				substanceBOMAmount = new Amount();
				substanceBOMAmount.setValue(new BigDecimal(mdsValue));
				substanceBOMAmount.setUnit(Unit.PERCENT);
			}
			substanceEntry.setAmount(substanceBOMAmount);
		}

		material.getSubstance().add(substanceEntry);
	}

	/**
	 * Linear scan, so adding n distinct parts costs O(n²) comparisons overall.
	 */
	private CommercialPart getCommercialPartFromBOM(String commercialPartId) {

		List<CommercialPart> bomCommercialParts = bom.getCommercialPart();
		for (CommercialPart commercialPart : bomCommercialParts) {
			if (commercialPartId.equals(commercialPart.getId())) {
				return commercialPart;
			}
		}
		return null;
	}

	private Substance getSubstanceFromBOM(String casNumber) {

		List<Substance> subsList = bom.getSubstanceEntries().getSubstance();
		for (Substance substance : subsList) {

			if (casNumber.equals(substance.getCasNumber())) {
				return substance;
			}
		}
		return null;
	}

	/**
	 * Joins item_id, then "_" and the revision, then "_" and the name, skipping empty parts. Item
	 * "1000", revision "A" and name "Bracket" give "1000_A_Bracket"; with no revision this becomes
	 * "1000_Bracket". Components that match in all three merge into one commercial part.
	 */
	public static String getComponentId(TCComponent component) throws TCException {
		String id = component.getStringProperty("item_id");
		String revisionId = component.getStringProperty("item_revision_id");
		if (revisionId != null && revisionId.length() > 0) {
			id = id + "_" + revisionId;
		}
		String name = component.getStringProperty("object_name");
		if (name != null && name.length() > 0) {
			id = id + "_" + name;
		}
		return id;
	}

	/**
	 * Same scheme as getComponentId, applied to material revisions.
	 */
	public static String getMaterialId(TCComponentMDS4_MaterialRevision component) throws TCException {
		String id = component.getStringProperty("item_id");

		String revisionId = component.getStringProperty("item_revision_id");
		if (revisionId != null && revisionId.length() > 0) {
			id = id + "_" + revisionId;
		}
		String name = component.getStringProperty("object_name");
		if (name != null && name.length() > 0) {
			id = id + "_" + name;
		}
		return id;
	}

	/**
	 * Times the lookup of the "Mat1UsesMaterial" relation and prints the milliseconds. It returns
	 * null when there is no such relation. Otherwise it returns a new object whose quantity and
	 * unit are unset, so its isValid() is false.
	 */
	private MaterialRelationProperties getMaterialRelationProperties(TCComponent part,
			TCComponent materialObj) throws TCException {
		long start = System.currentTimeMillis();
		TCComponentTcRelation relation = HDSMdsUtility.getTCRelationObject(part, materialObj, "Mat1UsesMaterial");
		long end = System.currentTimeMillis();
		System.out.println("getTCRelationObject() TIME=" + (end - start));
		if (relation == null) {
			return null;
		}
		MaterialRelationProperties materialRelationProperties = new MaterialRelationProperties();
		return materialRelationProperties;
	}

}
