/*
 * Material imports one material record into the PLM server and links it to its catalog, classes,
 * parameters, substances, targets and supplier. An importer fills the fields through the setters,
 * most of which trim their input, and then calls Create. Create has three paths: it makes a new
 * item and revision, revises a released revision, or overwrites the working revision, depending on
 * release status, the session role and preferences. Each outcome bumps a static counter in
 * MaterialCatalog. The catalog, and any material class without a server object, must already have
 * their actual item and revision when Create runs.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.constants.IMMTCPreferences;
import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.helper.DeleteRelationOperation;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.BaseProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.Mat1SubstanceRelation;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.StringProperty;
import com.teamcenter.rac.imm.io.core.extensionpoints.IMDSMasterOrderRecordHandler;
import com.teamcenter.rac.imm.io.core.helper.IoCoreHelper;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdContextRuleType;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;
import com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

public class Material extends MdsBase {
	/**
	 * Each relation is given the actual revision and created in Create, after any old substance
	 * relations were removed.
	 */
	protected java.util.List<Mat1SubstanceRelation> substanceRelations = new LinkedList<Mat1SubstanceRelation>();
	protected java.util.List<BaseProperty> properties = new LinkedList<BaseProperty>();
	protected MaterialCatalog catalog;
	protected String materialType;
	protected java.util.List<MaterialClass> materialClasses = new LinkedList<MaterialClass>();
	protected String name;
	protected String standardId;
	/**
	 * Create casts each entry to TCComponentItemRevision, so a target must be an item revision.
	 */
	private Set<TCComponent> targets = new HashSet<TCComponent>();
	protected List<String> vendors = new LinkedList<String>();
	protected String description;
	protected List<String> applications = new LinkedList<String>();
	/**
	 * When false, Create refuses a material that already exists and whose revision carries a
	 * release status.
	 */
	protected boolean createNewRevision = false;
	protected String data_identity = null;
	protected String data_source = null;
	protected String data_version = null;
	/**
	 * Copied to the revision's logical property of the same name, but only where the revision type
	 * defines it.
	 */
	protected boolean mat1external_import = true;
	protected String[] designations = null;
	/**
	 * A rule string split on double quotes; generatePrefixedItemId reads the quoted text as the
	 * prefix and the text after it as the digit width.
	 */
	protected String idPrefix;
	protected Set<TCComponent> masterOrderRecord = new HashSet<TCComponent>();
	/**
	 * Create throws at once while this is false, so only materials marked by the importer reach
	 * the server.
	 */
	private boolean selectedForImport = false;
	
	@Override
	public void Create(IProgressMonitor monitor) throws Exception {
		
		// The bare exception carries no message, unlike the NotImported and NotImportedWriteAccess
		// exceptions thrown below.
		if(!isSelectedForImport()){
			throw new Exception();
		}
		
		if (IsCreated() && !createNewRevision){
			// A failed status lookup is swallowed and leaves flagPass true, so the import goes on.
			boolean flagPass = true;
			try{
				if(getActualRevision() != null && getActualRevision().getReferenceListProperty("release_status_list").length > 0){
					MaterialCatalog.nbOfMatsWithAStatusButshouldNotBeRevised_HaveSameExtDataVersion++;
					flagPass = false;
				}
			}catch(Exception e){
				//nop
			}
			if(flagPass == false){
				throw new Exception();
			}
		}
		
		
		
		// Set on both the revise path and the overwrite path, so that old parameters and substance
		// relations are removed before the new ones are created.
		boolean removeOldPropertiesAndSubstances = false;
		DataManagementService dms = DataManagementService.getService(this
				.getSession());

		TCComponentItemRevision previousRev = null;

		if (this.getActualRevision() == null) {

			DataManagement.ItemProperties[] itemprops = new DataManagement.ItemProperties[] { new DataManagement.ItemProperties() };

			DataManagement.ItemIdsAndInitialRevisionIds ids = IoCoreHelper
					.createSingleItemAndRevisionId(this.getMaterialType());

			// generate item_id with prefix
			String item_id = generatePrefixedItemId(ids);

			itemprops[0].itemId = item_id;
			itemprops[0].revId = ids.newRevId;
			itemprops[0].name = this.name;
			itemprops[0].description = this.description;
			itemprops[0].type = this.getMaterialType();
			// Only tags the single request sent to createItems.
			itemprops[0].clientId = "MdsImporter";

			DataManagement.CreateItemsResponse result = dms.createItems(itemprops, null, null);
			// Throws if the service data reports errors, so the reads of output[0] below only run
			// after a successful create.
			IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);

			// Index 0 is used because exactly one ItemProperties entry was sent.
			this.setActualItem(result.output[0].item);
			this.setActualRevision(result.output[0].itemRev);
			MaterialCatalog.nbOfImportedMats++;
			
			// The optional attributes are set only where the type defines them, so types without
			// them still import.
			if(getActualItem().isValidPropertyName("mat1external_identifier")){
				getActualItem().setProperty("mat1external_identifier", data_identity);
			}
			
			if (getActualItem().isValidPropertyName("mat1DataSource")) {
				getActualItem().setProperty("mat1DataSource", data_source);
			}

			if (getActualRevision().isValidPropertyName("mat1DataVersionInSource")) {
				getActualRevision().setProperty("mat1DataVersionInSource",
						data_version);
			}

		} else {

			// check if rev is in a status
			if (getActualRevision().getReferenceListProperty(
					"release_status_list").length > 0) {

				// Kept for createAlternateIdObj. It stays null when a new item is made or the
				// working revision is overwritten.
				previousRev = this.getActualRevision();
				boolean userRoleHasTheRightToCreate = false;
				try {
					//get Array of roles that should be allowed to revise material
					String[] materialCreatorRolesList = HDSMdsUtility.getStringArrayPreference(4, IMMTCPreferences.TCPREF_MATERIALMGMT_MATERIAL_CREATOR_ROLES);
					// get role of current session
					String currentRoleName = HDSMdsUtility.getSession().getCurrentRole().getProperty("object_name");
					
					// Matching is exact and case sensitive. If reading the preference or the role
					// fails, the flag stays false and the import is denied as a write-access
					// failure.
					for(String role : materialCreatorRolesList){
						if(role.equals(currentRoleName)){
							userRoleHasTheRightToCreate = true;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(!userRoleHasTheRightToCreate){
					
					MaterialCatalog.nbOfMatsWriteAccessDenied++;
					throw new Exception("NotImportedWriteAccess");
					
				}
				
				// saveAs creates the next revision id of the item and copies the name and
				// description; the copy then replaces the released revision as the actual
				// revision.
				TCComponent newComp = previousRev.saveAs(previousRev
						.getItem().getNewRev(), previousRev
						.getProperty("object_name"), previousRev
						.getProperty("object_desc"), true, null);

				this.setActualRevision((TCComponentItemRevision) newComp);
				removeOldPropertiesAndSubstances = true;
				
				MaterialCatalog.nbOfImportedMatsWithRevise++;

			} else {

				// -> not in a released state
				// 2.) if its not on a "released_state" -> user can decide if old values should be
				// overwritten
				
				boolean updateWorking = false;
				// by a preference
				updateWorking = HDSMdsUtility
						.getLogicalPreference(
								4,
								"IMM_IMPORT_OVERWRITE_WORKING_MATREV");
				// With the preference off, an existing working revision is left untouched and the
				// material is counted as not imported.
				if (updateWorking==false){

					MaterialCatalog.nbOfImportedMatsNotImported++;
					throw new Exception("NotImported");

				} else {
					// but if for some reason the user is not allowed to edit the working
					// rev (no access right or checked out by someone else)
					if (!((TCComponentMDS4_MaterialRevision) this
							.getActualRevision()).isMaterialRevisionEditable()) {
						
						MaterialCatalog.nbOfMatsWriteAccessDenied++;
						throw new Exception("NotImportedWriteAccess");

					} else {
						MaterialCatalog.nbOfImportedMatsWithUpdateLastWorking++;
					}
				}
				// The working revision is reused in place, so its old content must be cleared like
				// a fresh revision.
				removeOldPropertiesAndSubstances = true;

				
			}
			
		}
		// check preference, if Alternate ID shall be created for each Import
		try {
			// Any failure in this block is printed and ignored, so the import continues without an
			// alternate id.
			boolean wiamCreateAlternateId = false;
			wiamCreateAlternateId = HDSMdsUtility.getLogicalPreference(
					0,
					"IMM_WIAM_CREATE_MATERIAL_ALTID");

			// An alternate id is built from the data identity, so one is made only when the
			// identity is non-empty and the preference is on.
			if (this.getData_identity() != null
					&& !this.getData_identity().isEmpty()
					&& wiamCreateAlternateId) {

				// if there is an Alternate ID available to the system, create an Alternate ID on
				// the material
				this.createAlternateIdObj(
						this.getActualRevision().getItem(),
						this.getActualRevision(), previousRev);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The catalog references are filled only when empty, so an item already linked to another
		// catalog keeps that link.
		Map<String, VecStruct> newCatalogArray = new HashMap<String, VecStruct>();
		if (this.getActualItem().getReferenceProperty("mat1MatCatalog") == null) {
			newCatalogArray.put("mat1MatCatalog",
					toVecStruct(this.catalog.getActualItem().getUid()));
		}

		Map<String, VecStruct> newCatalogRevArray = new HashMap<String, VecStruct>();
		if (this.getActualRevision().getReferenceProperty("mat1MatCatalogRev") == null) {
			newCatalogRevArray.put("mat1MatCatalogRev",
					toVecStruct(this.catalog.getActualRevision().getUid()));
		}

		// The revision list accumulates catalog revisions: existing entries, then the previously
		// referenced revision if absent, then the current one. Example: list [A], old reference B,
		// current C gives [A, B, C]. If the current revision is A, the result is [A, B]. On a new
		// item the old reference is null, so only the current revision is added.
		if (this.getActualRevision().isValidPropertyName("mat1MatCatalogRevisions")) {

			// Read before the setProperties calls below, so this is the value from before this
			// import.
			TCComponent oldCatRev = this.getActualRevision()
					.getReferenceProperty("mat1MatCatalogRev");
			TCComponentItemRevision currentCatRev = this.catalog
					.getActualRevision();
			TCProperty matCatRevProp = this.getActualRevision().getTCProperty(
					"mat1MatCatalogRevisions");
			TCComponent[] catRevs = matCatRevProp.getReferenceValueArray();
			Vector<TCComponent> catRevVector = new Vector<TCComponent>();

			catRevVector.addAll(Arrays.asList(catRevs));

			if ((oldCatRev != null)
					&& !Arrays.asList(catRevs).contains(oldCatRev)) {
				catRevVector.add(oldCatRev);
			}

			if (!Arrays.asList(catRevs).contains(currentCatRev)) {
				catRevVector.add(currentCatRev);
			}

			Vector<String> catRevUidVect = new Vector<String>();
			for (TCComponent catRev : catRevVector) {
				catRevUidVect.add(catRev.getUid());
			}

			VecStruct vsCatRevUid = new VecStruct();
			vsCatRevUid.stringVec = catRevUidVect
					.toArray(new String[0]);
			newCatalogRevArray.put("mat1MatCatalogRevisions", vsCatRevUid);

		}

		if (this.getActualRevision().isValidPropertyName("mat1external_import")) {

			this.getActualRevision().setLogicalProperty("mat1external_import",
					this.mat1external_import);

		}
		// The item and the revision take different maps, so two calls are made. An empty map is
		// sent when the reference was already set.
		dms.setProperties(new TCComponent[] { this.getActualItem() },
				newCatalogArray);
		dms.setProperties(new TCComponent[] { this.getActualRevision() },
				newCatalogRevArray);

		try {
			// Import material classes if there is any
			Map<String, VecStruct> newClassesArray = new HashMap<String, VecStruct>();
			// Existing classifications are kept and imported classes are appended when not already
			// listed, so re-importing never duplicates a class.
			if (this.materialClasses != null && this.materialClasses.size() > 0) {
				TCProperty matClassProp = this.getActualRevision().getTCProperty("mat1MatClassifications");
				TCComponent[] matClasses = matClassProp.getReferenceValueArray();
				Vector<TCComponent> matClassVector = new Vector<TCComponent>();

				List<TCComponent> listOfClasses = Arrays.asList(matClasses);
				matClassVector.addAll(listOfClasses);

				for (MaterialClass classification : this.materialClasses) {
					try {
						// A class without a server object is swapped for the catalog's class of
						// the same path. Any exception during that lookup is printed and only that
						// class is skipped.
						TCComponent currentMatClass = classification.getActualItem();
						// lookup
						if(currentMatClass==null){
							classification = this.catalog.getMaterialClasses().get(classification.getClassPath());
						}
						currentMatClass = classification.getActualItem();
						if(currentMatClass!=null){
							if(!listOfClasses.contains(currentMatClass)){
								matClassVector.add(currentMatClass);
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				
				Vector<String> matClassUidVect = new Vector<String>();
				for (TCComponent matClass : matClassVector) {
					matClassUidVect.add(matClass.getUid());
				}

				VecStruct vsmatClassUid = new VecStruct();
				vsmatClassUid.stringVec = matClassUidVect
						.toArray(new String[0]);
				newClassesArray.put("mat1MatClassifications",
						vsmatClassUid);

				
			}
			
			// Runs even when there are no classes, with an empty map.
			dms.setProperties(new TCComponent[] { this.getActualRevision() },
					newClassesArray);

			

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if (removeOldPropertiesAndSubstances) {
			removeOldPropertiesAndSubstances = false; // only once per revision

			// first remove all old parameters
			try {
				// Each old parameter is reached through mat1Parameters; its owning reference is
				// cleared and then it is deleted. A failure ends this cleanup but not the import.
				TCComponent[] params = getActualRevision().getReferenceListProperty("mat1Parameters");
				for (TCComponent oldParam : params) {
					oldParam.setReferenceProperty("mat1OwningMaterialRevision", null);
					oldParam.delete();
				}
				getActualRevision().refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// remove all substance composition relations
			try {
				// One DeleteRelationOperation per related substance is queued on the session
				// rather than executed here.
				TCComponent[] substances = getActualRevision().getRelatedComponents("Mat1UsesSubstance");
				TCSession session = HDSMdsUtility.getSession();
				for (TCComponent oldSubstance : substances) {
					DeleteRelationOperation operation = new DeleteRelationOperation(getActualRevision(), oldSubstance, "Mat1UsesSubstance");
					session.queueOperation(operation);
				}
				getActualRevision().refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		// Each property is bound to the actual revision and then created. A string property named
		// version, in any letter case, overwrites mat1DataVersionInSource, so the last such
		// property wins over data_version. A failure skips only that property.
		for (BaseProperty bp : this.properties) {
			try {
				bp.setOwningMaterial(this.getActualRevision());
				bp.Create(null);
				if(bp instanceof StringProperty){
					StringProperty sp = (StringProperty)bp;
					if(sp.getName().equalsIgnoreCase("version")){
						String version = sp.getValue();
						this.getActualRevision().setProperty("mat1DataVersionInSource", version);
					}
				}
				this.getActualRevision().refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		// Substance relations follow the same pattern: bind to the revision, create, refresh, and
		// skip on failure.
		for (Mat1SubstanceRelation subs : this.substanceRelations) {
			try {
				subs.setMat1MaterialRevision(this.getActualRevision());
				subs.Create(null);
				this.getActualRevision().refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//paste target
		String paste_extension = HDSMdsUtility.getStringPreference(
				0,
				"IMM_QUERY_PASTE_TARGET_PASTE_EXTENSION", "PREFERENCE");
		// The preference defaults to PREFERENCE. Any value other than EXTENSION attaches the item
		// to each target under the configured relation, or IMAN_specification if none is set.
		if(!paste_extension.equals("EXTENSION")){
			// copy to targets directly
			String paste_relation = HDSMdsUtility.getStringPreference(
					0,
					"IMM_QUERY_PASTE_TARGET_RELATION");
			if(paste_relation==null){
				//if no relation is given we take this one
				paste_relation = "IMAN_specification";	
				}
			if (targets!=null){			
			for (TCComponent target : targets) {
				TCComponentItemRevision targetItem = (TCComponentItemRevision) target;
				targetItem.add(paste_relation, this.getActualItem());
				}
			}
		} else if (paste_extension.equals("EXTENSION")) {
			// copy to targets per paste extension
			IConfigurationElement configurations[] = Platform
					.getExtensionRegistry()
					.getConfigurationElementsFor(
							"com.teamcenter.rac.imm.io.core.MDSMasterOrderRecordHandler");

			// Only the first registered handler is used, and only if it implements
			// IMDSMasterOrderRecordHandler; it receives the whole material.
			if(configurations!=null && configurations.length>0){
				Object extension = configurations[0]
						.createExecutableExtension("class"); 

				if (extension instanceof IMDSMasterOrderRecordHandler) {
					((IMDSMasterOrderRecordHandler) extension).store(this);
				}
			}
		}
		

		// paste to vendor
		String vendor_paste_extension = HDSMdsUtility.getStringPreference(
				0,
				"IMM_QUERY_PASTE_VENDOR_EXTENSION");
		// The constant-first comparison tolerates a null preference. The catalog must have a
		// supplier, and the supplier item is attached only when it has a server object.
		if ("PREFERENCE".equals(vendor_paste_extension)) {
			String paste_relation = HDSMdsUtility.getStringPreference(
					0,
					"IMM_QUERY_PASTE_VENDOR_RELATION");
			if (paste_relation == null) {					
				paste_relation = "IMAN_specification";
			}

			TCComponent vendor = this.getCatalog().getSupplier().getActualItem();

			if (vendor != null) {
				this.getActualItem().add(paste_relation, vendor);
			}

		} else if (paste_extension.equals("EXTENSION")) {
		}

	}

	/**
	 * The loop below keeps the last non-null alternate context for the item type. The first
	 * non-null identifier type then drives one HdsNewAlternateIdOperation. Its id is the data
	 * identity plus the revision id, so identity X12 and revision B give X12B. The description
	 * gets the WIAM: prefix. A TCException is printed and no id is made.
	 */
	private TCComponent createAlternateIdObj(TCComponentItem item,
			TCComponentItemRevision itemRev, TCComponentItemRevision previousRev) throws Exception {
		TCSession session = getSession();
		TCComponentIdContext tccomponentidcontext = null;
		TCComponentIdentifierType tccomponentidentifiertype = null;

		// get the Identifierrule type
		TCComponentIdContextRuleType tccomponentidcontextruletype;
		try {
			tccomponentidcontextruletype = (TCComponentIdContextRuleType) session
					.getTypeService().getTypeComponent("IdContextRule");

			TCComponentIdContext atccomponentidcontext[] = tccomponentidcontextruletype
					.getAlternateContexts(item.getTypeComponent());

			if (atccomponentidcontext != null
					&& atccomponentidcontext.length > 0) {
				for (TCComponentIdContext tccomponentidcontextObj : atccomponentidcontext) {
					if (tccomponentidcontextObj != null) {
						tccomponentidcontext = tccomponentidcontextObj;
					}
				}
				if (tccomponentidcontext != null) {
					TCComponentIdentifierType atccomponentidentifiertype[] = tccomponentidcontextruletype
							.getAlternateTypes(item.getTypeComponent(),
									tccomponentidcontext);

					if (atccomponentidentifiertype != null
							&& atccomponentidentifiertype.length > 0) {
						// use the first available identifier type
						for (TCComponentIdentifierType atccomponentidentifiertypeObj : atccomponentidentifiertype) {
							if (atccomponentidentifiertypeObj != null) {
								tccomponentidentifiertype = atccomponentidentifiertypeObj;
								TCComponentIdentifier newIds[] = null;

								// the alternate id name carries the revision id
								String revid = itemRev.getProperty("item_revision_id");

								HdsNewAlternateIdOperation hdsNewAlternateIdOperation = new HdsNewAlternateIdOperation(
										item, itemRev, tccomponentidcontext,
										tccomponentidentifiertype.getTypeName(), newIds,
										this.getData_identity()+revid, revid, this.getName(),
										"WIAM:" + this.getDescription());
								// Returning here makes exactly one alternate id, even when several
								// identifier types are available.
								hdsNewAlternateIdOperation.executeOperation();
								return null;
							}
						}
					}
				}
			}
		} catch (TCException tcexception) {
			tcexception.printStackTrace();
		}
		return null;

	}
	
	/**
	 * 
	 * @param tcComp the material revision
	 * @return array of Deepcopy information that should prevent sysob to be deep copied
	 */
	public static DeepCopyInfo[] getDeepCopyInfo(TCComponentMDS4_MaterialRevision tcComp){
		// Builds one DeepCopyInfo per entry of the revision's related list, from the component,
		// its object name and its relation context. An entry whose construction throws is skipped.
		ArrayList<DeepCopyInfo> dc_temp = new ArrayList<DeepCopyInfo>();
		try {
			TCComponentContextList related =
					tcComp.getRelatedList();
			for (int j=0; j<related.getListCount(); j++){
				try {
					DeepCopyInfo dci = new DeepCopyInfo(related.toTCComponentArray()[j], 0,          
							related.toTCComponentArray()[j].getProperty("object_name"), related.get(j).getContext(), true, true,              
							true);
					dc_temp.add(dci);
				} catch (TCException e) {
					e.printStackTrace();
				}            
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		// Copied into an array of the collected size, so if the related list cannot be read the
		// result is empty rather than null.
		DeepCopyInfo[] dc = new DeepCopyInfo[dc_temp.size()];
		for(int i = 0; i<dc.length; i++){
			dc[i] = dc_temp.get(i);
		}
		return dc;
	}
	
	//// getters & setters
	public List<String> getApplications() {
		return applications;
	}
	
	public MaterialCatalog getCatalog() {
		return catalog;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getIdPrefix() {
		return idPrefix;
	}
	
	public java.util.List<MaterialClass> getMaterialClasses() {
		return materialClasses;
	}
	
	public String getMaterialType() {
		return materialType;
	}
	
	public String getName() {
		return name;
	}
	
	public List<BaseProperty> getProperties() {
		return properties;
	}
	
	public String getStandardId() {
		return standardId;
	}
	
	public java.util.List<Mat1SubstanceRelation> getSubstances() {
		return substanceRelations;
	}
	
	public Set<TCComponent> getTargets() {
		return targets;
	}
	
	public List<String> getVendors() {
		return vendors;
	}
	
	public boolean isCreateNewRevision() {
		return createNewRevision;
	}
	
	/**
	 * Takes a LinkedList while the getter returns a List, so callers must pass that concrete type.
	 */
	public void setApplications(LinkedList<String> applications) {
		this.applications = applications;
	}
	
	public void setCatalog(MaterialCatalog catalog) {
		this.catalog = catalog;
	}
	
	public void setCreateNewRevision(boolean createNewRevision) {
		this.createNewRevision = createNewRevision;
	}
	
	/**
	 * Trims the text, then keeps at most the first 239 characters, so a 300-character text is
	 * stored as 239. Null is stored as null.
	 */
	public void setDescription(String description) {
		if (description != null) {
			description = description.trim();
		}
		if(description != null && description.length() > 239){
			description = description.substring(0,239);
		}
		this.description = description;
	}
	
	public void setIdPrefix(String idPrefix) {
		if (idPrefix != null) {
			idPrefix = idPrefix.trim();
		}
		this.idPrefix = idPrefix;
	}
	
	public void setMaterialType(String materialType) {
		if (materialType != null) {
			materialType = materialType.trim();
		}
		this.materialType = materialType;
	}
	
	public void setName(String name) {
		if (name != null) {
			name = name.trim();
		}
		this.name = name;
	}
	
	public void setProperties(List<BaseProperty> list) {
		this.properties = list;
	}
	
	public void setStandardId(String standardId) {
		if (standardId != null) {
			standardId = standardId.trim();
		}
		this.standardId = standardId;
	}
	
	public void setSubstances(LinkedList<Mat1SubstanceRelation> substances) {
		this.substanceRelations = substances;
	}
	
	public void setTargets(Set<TCComponent> targets) {
		this.targets = targets;
	}
	
	public void setVendors(LinkedList<String> vendors) {
		this.vendors = vendors;
	}
	
	public void setDesignations(String[] designations) {
		this.designations = designations;
	}
	
	public String[] getDesignations() {
		return this.designations;
	}
	
	/**
	 * Without a prefix, the server-generated id is returned unchanged. With a rule such as
	 * "MAT"000000, splitting on quotes gives ["", "MAT", "000000"]: the prefix is MAT and the
	 * width is 6, or 5 when no third part exists. A server id 0012345 is cut to its last 6
	 * characters, 012345, giving MAT012345. If a query finds an item with that id, a fresh server
	 * id is fetched, cut and tried again until no clash remains. The rule must contain a quoted
	 * part, since nameRule[1] is read without a check.
	 */
	private String generatePrefixedItemId(DataManagement.ItemIdsAndInitialRevisionIds ids) throws TCException, Exception {
		
		String item_id = ("");
		item_id = ids.newItemId;
		
		if (this.getIdPrefix() != null && !this.getIdPrefix().isEmpty()) {
			
			String prefix = ("");
			String internalItemId = null;
			String[] nameRule = this.getIdPrefix().split("\"");
			prefix += nameRule[1];
			int n;
			//check for explicit places, otherwise use rest of itemid
			n = 5;
			if (nameRule.length > 2) {
				n = nameRule[2].length();
			}
			
			//reduce itemid to suffix
			if(item_id.length() > n) {
				item_id = item_id.substring((item_id.length() - n));
			}
			
			while (internalItemId == null) {
				
				internalItemId = prefix + item_id;
				
				TCComponent[] foundComponents = null;
				
				foundComponents = HDSMdsUtility.queryTCObjects("item_id", "==", internalItemId, "Item", -1);
				
				if(foundComponents.length > 0){
					internalItemId = null;
					item_id = IoCoreHelper.createSingleItemAndRevisionId(this.getMaterialType()).newItemId;
					if(item_id.length() > n) {
						item_id = item_id.substring((item_id.length() - n));
					}
					continue;
				} else {
					item_id = internalItemId;
				}
			}

		} 
		// An empty result falls back to the id the server generated first.
		if(item_id.isEmpty()){
			item_id =  ids.newItemId;
		}
		return item_id;
	}
	
	
	public void setData_identity(String data_identity) {
		if (data_identity != null) {
			data_identity = data_identity.trim();
		}
		this.data_identity = data_identity;
	}
	
	public void setData_source(String data_source) {
		if (data_source != null) {
			data_source = data_source.trim();
		}
		this.data_source = data_source;
	}
	
	public void setData_version(String data_version) {
		if (data_version != null) {
			data_version = data_version.trim();
		}
		this.data_version = data_version;
	}
	
	/**
	 * Set by the importer. Create refuses to run while this is false.
	 */
	public void setSelectedForImport(boolean selectedForImport) {
		this.selectedForImport = selectedForImport;
	}
	
	public void setMasterOrderRecord(Set<TCComponent> masterOrderRecord) {
		this.masterOrderRecord = masterOrderRecord;
	}
	
	public Set<TCComponent> getMasterOrderRecord() {
		return masterOrderRecord;
	}
	
	public boolean isSelectedForImport() {
		return selectedForImport;
	}
	
	
	public String getData_identity() {
		return data_identity;
	}

	public String getData_source() {
		return data_source;
	}

	public String getData_version() {
		return data_version;
	}

	public TCComponent[] getFoundComponents() {
		return foundComponents;
	}

	public void setFoundComponents(TCComponent[] foundComponents) {
		this.foundComponents = foundComponents;
	}


	private TCComponent[] foundComponents = null;
}
