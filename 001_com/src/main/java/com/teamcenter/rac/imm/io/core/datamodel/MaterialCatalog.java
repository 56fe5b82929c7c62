/*
 * Models a material catalog being imported and writes it into Teamcenter: the catalog item, its
 * property descriptors, substances, material classes and materials. setItemID binds the catalog to
 * an existing Mat1MatCatalog item or creates one, and loads the classes already attached to it.
 * checkMaterialExists and findPasteTargets then attach existing database objects and paste targets
 * to each material. Create finally persists everything in a fixed order: descriptors, then
 * substances, then classes, then materials. Import statistics live in static counters that every
 * instance shares.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.extensionpoints.IMDSMasterOrderRecordHandler;
import com.teamcenter.rac.imm.io.core.helper.IoCoreHelper;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentNameRule;
import com.teamcenter.rac.kernel.TCComponentNameRuleType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.CreateItemsResponse;
import com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds;
import com.teamcenter.services.rac.core._2006_03.DataManagement.ItemProperties;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Domain object for the Material Catalog.
 */
public class MaterialCatalog extends MdsBase
{
	private String name;
	private String description;

	private String ItemID;

	/**
	 * Create appends extra Material objects to this list while it runs, one for each additional
	 * existing item that shares a material's identity.
	 */
	private List<Material> materials = new LinkedList<Material>();
	private List<PropertyDescriptor> catalogPropertyDescriptors = new LinkedList<PropertyDescriptor>();
    private List<Mat1Substance> mat1Substances = new LinkedList<Mat1Substance>();

	/**
	 * Maps a descriptor object_name to its database component. Create rebuilds it from the
	 * catalog's mat1MetaParameters and then adds each descriptor it creates, so two descriptors
	 * with the same name map to one component.
	 */
	private HashMap<String, TCComponent> createdAndExistingPropertyDescriptors = new HashMap<String, TCComponent>();

	/**
	 * Keyed by class path when classes are loaded in setItemID, and a TreeMap, so Create creates
	 * the classes in sorted key order.
	 */
	private Map<String, MaterialClass> materialClasses = new TreeMap<String, MaterialClass>();
	
	protected String data_source;
	protected String data_identity;
	protected String data_timestamp;
	
	private Supplier supplier;
	
	/* Counters for log information about the current import */	
	public static int nbOfImportedMats = 0;
	public static int nbOfImportedMatsNotImported = 0;
	public static int nbOfImportedMatsWithRevise = 0;
	public static int nbOfImportedMatsWithUpdateLastWorking = 0;
	public static int nbOfMatsWriteAccessDenied = 0;
	public static int nbOfMatsWithAStatusButshouldNotBeRevised_HaveSameExtDataVersion = 0;
	
	public MaterialCatalog()
	{
		// The counters are static, so constructing any new catalog resets the statistics for every
		// instance, including one that is still importing.
		nbOfImportedMats = 0;
		nbOfImportedMatsNotImported = 0;
		nbOfImportedMatsWithRevise = 0;
		nbOfImportedMatsWithUpdateLastWorking = 0;
		nbOfMatsWriteAccessDenied = 0;
		nbOfMatsWithAStatusButshouldNotBeRevised_HaveSameExtDataVersion = 0;
	}
	
	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return the materials
	 */
	public List<Material> getMaterials()
	{
		return materials;
	}

	/**
	 * @param materials the materials to set
	 */
	public void setMaterials(List<Material> materials)
	{
		this.materials = materials;
	}

	public List<PropertyDescriptor> getPropertyDescriptors()
	{
		return catalogPropertyDescriptors;
	}
	
	public List<Mat1Substance> getSubstanceDescriptors()
	{
		return mat1Substances;
	}
	
	/**
	 * @return the uids of the existing property descriptors
	 * @throws TCException
	 */
	public Vector<String> getExistingPropertyDescriptorsUids() throws TCException
	{
		final HashMap<String, String> oMap = new HashMap<String, String>();
		final Vector<String> pdUids = new Vector<String>();

		// Nothing is read unless the catalog item exists in the database; otherwise the result is
		// empty.
		if (this.IsCreated())
		{
			try
			{
				TCComponent[] loPropertyDesc = null;
				loPropertyDesc = this.getActualItem().getReferenceListProperty("mat1MetaParameters");
				for (TCComponent tcComponent : loPropertyDesc)
				{
					pdUids.add(tcComponent.getUid());
					// Keyed by object_name, so if two referenced descriptors share a name, only
					// the uid of the later one survives in the result.
					oMap.put(tcComponent.getStringProperty("object_name"), tcComponent.getUid());
				}
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
		}
		
		final Vector<String> retUids = new Vector<String>();
		
		if (oMap.isEmpty())
		{
			return retUids;
		}
		// The returned uids come from the name-keyed map, so the result holds one uid per distinct
		// name rather than one per referenced descriptor.
		retUids.addAll(oMap.values());
		return retUids;
	}

	/**
	 * @return the existingPropertyDescriptors
	 * @throws TCException
	 */
	public HashMap<String, TCComponent> getExistingPropertyDescriptorsAsMap() throws TCException
	{
		final HashMap<String, TCComponent> oMap = new HashMap<String, TCComponent>();

		if (this.IsCreated())
		{
			try
			{
				TCComponent[] loPropertyDesc = null;
				loPropertyDesc = this.getActualItem().getReferenceListProperty("mat1MetaParameters");
				for (TCComponent tcComponent : loPropertyDesc)
				{
					// Descriptors with the same object_name overwrite each other, and the last one
					// read wins.
					oMap.put(tcComponent.getStringProperty("object_name"), tcComponent);
				}
			} catch (TCException e)
			{
				e.printStackTrace();
			}
		}

		return oMap;
	}

	/**
	 * @param propertyDescriptors the propertyDescriptors to add
	 */
	public void addPropertyDescriptors(List<PropertyDescriptor> propertyDescriptors)
	{
		for (PropertyDescriptor propertyDescriptor : propertyDescriptors)
		{
			catalogPropertyDescriptors.add(propertyDescriptor);
		}
	}
	
	public void addSubstances(List<Mat1Substance> substances)
	{
		for (Mat1Substance substance : substances)
		{
			mat1Substances.add(substance);
		}
	}

	/**
	 * This does not add the descriptor to the catalog's list. It only binds the descriptor to an
	 * already referenced database component with the same object name, and only when the catalog
	 * exists.
	 */
	public void addPropertyDescriptor(PropertyDescriptor propertyDescriptor)
	{
		if(IsCreated())
		{
			try
			{
				TCComponent[] loPropertyDesc = null;
				loPropertyDesc = this.getActualItem().getReferenceListProperty("mat1MetaParameters");

				HashMap<String, TCComponent> alreadyCreatedDescriptors = new HashMap<String, TCComponent>();
				for (TCComponent tcComponent : loPropertyDesc)
				{
					alreadyCreatedDescriptors.put(tcComponent.getProperty("object_name"), tcComponent);
				}

				if(alreadyCreatedDescriptors.containsKey(propertyDescriptor.getObjectName()))
				{
					propertyDescriptor.setActualItem(alreadyCreatedDescriptors.get(propertyDescriptor.getObjectName()));
				}
			} catch (TCException e)
			{
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * @return the materialClasses
	 */
	public Map<String, MaterialClass> getMaterialClasses()
	{
		return materialClasses;
	}

	/**
	 * @param materialClasses the materialClasses to set
	 */
	public void setMaterialClasses(Map<String, MaterialClass> materialClasses)
	{
		this.materialClasses = materialClasses;
	}

	public void checkMaterialExists() throws Exception
	{
		for(Material material : materials)
		{
			//look if material with same external_identifier already exist
			if(material.getData_identity() != null && !material.getData_identity().isEmpty())
			{
				// A limit of -1 is passed to the query. Every material checked here ends up
				// deselected for import, whether or not a match was found; materials without an
				// identity keep their current selection.
				TCComponent[] foundComponents = HDSMdsUtility.queryTCObjects("mat1external_identifier", "==", material.getData_identity(), "Mat1Material", -1);
				if (foundComponents != null && foundComponents.length > 0)
					material.setFoundComponents(foundComponents);
				
				material.setSelectedForImport(false);
			}
		}
	}
	
	public void findPasteTargets() throws Exception
	{
		// The preference selects the lookup strategy: "PREFERENCE" uses a saved query, and
		// "EXTENSION" uses a plug-in handler. Any other value leaves every material without
		// targets.
		final String paste_extension = HDSMdsUtility.getStringPreference(0, "IMM_QUERY_PASTE_TARGET_EXTENSION");
		if(paste_extension.equals("PREFERENCE"))
		{
			try 
			{
				final String query_name = HDSMdsUtility.getStringPreference(0, "IMM_QUERY_PASTE_TARGET");
				final String query_input = HDSMdsUtility.getStringPreference(0, "IMM_QUERY_PASTE_TARGET_INPUT");
				TCComponentQueryType typeComponent = (TCComponentQueryType) this.getSession().getTypeComponent("ImanQuery");
				TCComponentQuery query = (TCComponentQuery) typeComponent.find(query_name);
				if (query !=  null)
				{
					for(Material mat : materials)
					{
						TCComponentContextList queryResults = null;
						
						// The query runs only when the configured input name is exactly
						// "imm_find_by_mfg_type"; for any other input, queryResults stays null and
						// no targets are added.
						if(query_input.equals("imm_find_by_mfg_type"))
						{
							queryResults = query.getExecuteResultsList(new String[] {query_input}, new String[]{mat.data_identity});
						}
						if (queryResults != null && queryResults.toComponentArray().length > 0)
						{
							for(InterfaceAIFComponent interfaceAIFComponent : queryResults.toComponentArray())
							{
								mat.getTargets().add((TCComponent) interfaceAIFComponent);
							}
						}
					}
				}
				else
				{
					// The error dialog is posted asynchronously to the UI thread, because this
					// method may run off the display thread. The method itself returns normally.
					Display.getDefault().asyncExec(new Runnable() 
					{
						@Override
						public void run() 
						{
							MessageBox errorDialog = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_ERROR | SWT.OK);
							errorDialog.setText("Find Paste Targets");
							errorDialog.setMessage(query_name+" in preference \"IMM_QUERY_PASTE_TARGET\" Query not found!");
							errorDialog.open();
						}
					});

				}
				
			} catch (Exception e) 
			{
				e.printStackTrace();
			}			
		}
		else if(paste_extension.equals("EXTENSION"))
		{
			// Only the first contributed handler is used, even if several plug-ins contribute one.
			final IConfigurationElement[] configurations = Platform.getExtensionRegistry().getConfigurationElementsFor("com.teamcenter.rac.imm.io.core.MDSMasterOrderRecordHandler");
			if(configurations != null && configurations.length > 0)
			{
				final Object extension = configurations[0].createExecutableExtension("class");
				
				//Collect all material identities
				final ArrayList<String> identity = new ArrayList<String>();
				for(Material material : this.getMaterials())
				{
					identity.add(material.data_identity);
				}
				
				if (extension instanceof IMDSMasterOrderRecordHandler)
				{
					// The supplier must be set before this call, since its item is passed to the
					// handler. The handler returns a map from material identity to components.
					// Only the keys of the inner maps are used as targets.
					Map<String, Map<TCComponent, String>> paste_targets = ((IMDSMasterOrderRecordHandler) extension).load(supplier.getActualItem(), identity);
					for(String key : paste_targets.keySet())
					{
						Set<TCComponent> comp = paste_targets.get(key).keySet();
						for (Material mat : materials)
						{
							// Each material needs a non-null identity here. Every material with
							// the matching identity receives the same targets.
							if (mat.getData_identity().equals(key)) 
							{
								mat.getTargets().addAll(comp);	
							}
						}
					}
				}
			}
			
		}

	}

	/**
	 * Creates the property descriptors, missing substances, material classes and materials of this catalog
	 * in the TC database.
	 * 
	 * @throws Exception  
	 */

	@Override
	public void Create(IProgressMonitor monitor) throws Exception
	{
		DataManagementService dms = DataManagementService.getService(getSession());

		Vector<String> pdUids = new Vector<String>();

		// create or get property descriptors
		createdAndExistingPropertyDescriptors = getExistingPropertyDescriptorsAsMap();
		
		for(PropertyDescriptor pd : catalogPropertyDescriptors)
		{
			pd.setMaterialCatalog(this);
			if (createdAndExistingPropertyDescriptors.containsKey(pd.getObjectName()))
			{
				pd.setActualItem(createdAndExistingPropertyDescriptors.get(pd.getObjectName()));
			} else
			{
				pd.Create(null);
				createdAndExistingPropertyDescriptors.put(pd.getObjectName(), pd.getActualItem());
			}
			// The monitor advances one unit per descriptor, substance, class and original
			// material. Clones made for duplicate matches do not add ticks.
			monitor.worked(1);
		}

		final Map<String, DataManagement.VecStruct> metaPropsHashtable = new HashMap<String, DataManagement.VecStruct>();

		for (Map.Entry<String, TCComponent> entry : createdAndExistingPropertyDescriptors.entrySet())
		{
			// The attached list is every known descriptor, both existing and newly created, so
			// setProperties replaces mat1MetaParameters with the full set rather than appending to
			// it.
			pdUids.add(entry.getValue().getUid());
		}

		final DataManagement.VecStruct vs = new DataManagement.VecStruct();
		vs.stringVec = pdUids.toArray(new String[0]);
		metaPropsHashtable.put("mat1MetaParameters", vs);

		// Attach all property descriptors to the catalog
		final ServiceData propertiesSetResult = dms.setProperties(new TCComponent[] {this.getActualItem()}, metaPropsHashtable);
		IMMExceptionHandling.throwExceptionIfAvailabe(propertiesSetResult);
		
		//Create all missing substances
		monitor.subTask("Create Missing Substances");
		for (Mat1Substance substance : mat1Substances)
		{
			try
			{
				final String cas = substance.getCas();
				TCComponent[] subs = null;
				// A CAS lookup runs only for a value of at least two characters.
				if( cas != null && !cas.isEmpty() && cas.length() > 1)
				{
					subs = HDSMdsUtility.queryTCObjects("mat1cas_number", "==", cas, "Mat1Substance", -1);
				}
				// Falls back to a name lookup when the CAS search found zero or several
				// substances. For example, two CAS hits trigger a name search; if that returns
				// three hits, the first one is bound.
				if(subs == null || subs.length != 1)
				{
					subs = HDSMdsUtility.queryTCObjects("object_name", "==", substance.getName(), "Mat1Substance", -1);
				}
				if(subs == null || subs.length == 0)
				{
					substance.Create(null);
				}
				else
				{
					substance.setActualItem(subs[0]);
				}
			}
			catch(Exception e )
			{
				// A failure on one substance is printed and skipped, so the remaining substances
				// are still processed.
				e.printStackTrace();
			}
			monitor.worked(1);
		}
		
		//Create all materialclasses
		monitor.subTask("Create Material Classes");
		for (MaterialClass mc : materialClasses.values())
		{
			mc.setCatalog(this);
			// Classes are created after descriptors and substances and before materials.
			mc.Create(null);
			mc.getActualItem();
			monitor.worked(1);
		}

		// create materials and attributes and add them to the catalog.
		monitor.subTask("Create Materials");
		
		// Iterate over a copy, materials are added to the list while looping
		for (Material selectedMaterial : new ArrayList<Material>(materials))
		{
			// On cancel the method returns at once, without refreshing the catalog item or calling
			// monitor.done().
			if(monitor.isCanceled())
				return;
			
			try
			{
				if(selectedMaterial.isSelectedForImport())
				{
					if(selectedMaterial.getFoundComponents() != null)
					{
						TCComponent[] foundComponents = selectedMaterial.getFoundComponents();
						for (int i = 0; i < foundComponents.length; i++)
						{
							
							// The first match is bound to the selected material itself. A new
							// revision is requested when the imported data version is null, empty
							// or differs from mat1DataVersionInSource on the latest revision; for
							// example, "3" against "2" triggers a revision.
							if(i == 0)
							{
								selectedMaterial.setActualItem((TCComponentItem)foundComponents[0]);	
								final TCComponentItemRevision rev = ((TCComponentItem)foundComponents[0]).getLatestItemRevision();
								selectedMaterial.setActualRevision(rev);
								final String version = rev.getProperty("mat1DataVersionInSource");
								//If version dosnt match, mark as update needed
								if(selectedMaterial.getData_version() == null || selectedMaterial.getData_version().isEmpty() || !selectedMaterial.getData_version().equals(version))
									selectedMaterial.setCreateNewRevision(true);
							}
							else
							{
								//Only if there are multiple existing materials with the same unique identity
								Material otherExistingMaterial = new Material();
								otherExistingMaterial.setMaterialType(selectedMaterial.getMaterialType());
								otherExistingMaterial.setIdPrefix(selectedMaterial.getIdPrefix());
								otherExistingMaterial.setCatalog(selectedMaterial.getCatalog());
								otherExistingMaterial.setDescription(selectedMaterial.getDescription());
								otherExistingMaterial.getSubstances().addAll(selectedMaterial.getSubstances());
								otherExistingMaterial.getProperties().addAll(selectedMaterial.getProperties());
								otherExistingMaterial.setData_identity(selectedMaterial.getData_identity());
								otherExistingMaterial.setData_source(selectedMaterial.getData_source());
								otherExistingMaterial.setData_version(selectedMaterial.getData_version());
								otherExistingMaterial.setName(selectedMaterial.getName());
								
								materials.add(otherExistingMaterial);
								otherExistingMaterial.setSelectedForImport(true);
								otherExistingMaterial.setActualItem((TCComponentItem)foundComponents[i]);
								String version = "";
								final TCComponentItemRevision rev = ((TCComponentItem)foundComponents[i]).getLatestItemRevision();
								otherExistingMaterial.setActualRevision(rev);
								version = rev.getProperty("mat1DataVersionInSource");
								//If version dosnt match, mark as update needed
								if(otherExistingMaterial.getData_version() == null || otherExistingMaterial.getData_version().isEmpty() || !otherExistingMaterial.getData_version().equals(version))
									otherExistingMaterial.setCreateNewRevision(true);

								otherExistingMaterial.setCatalog(this);
								
								// The session is refreshed before each material is created, so the
								// creation sees current server state.
								this.getSession().refresh();
								otherExistingMaterial.Create(null);
							}
						}
					}
					selectedMaterial.setCatalog(this);
					
					this.getSession().refresh();
					// Materials that were not selected for import are skipped entirely. An
					// exception on one material is printed and the loop continues with the next.
					selectedMaterial.Create(null);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			monitor.worked(1);
			monitor.subTask(selectedMaterial.getName());
		}
		// The catalog item is refreshed so it reflects the descriptor references and the materials
		// added above.
		this.getActualItem().refresh();
		monitor.done();
	}

	public String getItemID()
	{
		return ItemID;
	}

	public void setItemID(String itemID)
	{
		// Once the catalog is bound to an item, later calls have no effect, and the stored ItemID
		// is not changed either.
		if(this.getActualItem() == null)
		{
			ItemID = itemID;
			// Check if Item already exists
			try
			{
				TCComponent[] foundCatComponents = null;
				if(ItemID != null && !ItemID.isEmpty())
				{
					foundCatComponents = HDSMdsUtility.queryTCObjects("item_id", "==", ItemID, "Mat1MatCatalog",-1);
					// Only an exact single match binds the catalog. With two or more matches the
					// catalog is neither bound nor created, because the create branch below needs
					// zero matches.
					if(foundCatComponents.length == 1)
					{
						setActualItem(foundCatComponents[0]);
						this.setActualRevision(((TCComponentItem)foundCatComponents[0]).getLatestItemRevision());
						
						//Load already existing classes into the catalog
						final TCComponent[] foundClassComponents = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1MatClassification",-1);
						for(TCComponent tcClassComponent : foundClassComponents)
						{
							final TCComponent catalog = tcClassComponent.getReferenceProperty("mat1MatCatalog");
							if(catalog != null && catalog.equals(foundCatComponents[0]))
							{
								final MaterialClass newClass = new MaterialClass();
								newClass.setActualItem(tcClassComponent);
								newClass.setCatalog(this);
								newClass.setClassPath(tcClassComponent.getProperty("mat1MatClassPath"));
								newClass.setName(tcClassComponent.getProperty("object_name"));
								this.materialClasses.put(newClass.getClassPath(), newClass);
							}
						}
					}
				}
				
				// If it doesn't exist create a new one
				if( (ItemID == null || ItemID.isEmpty() || foundCatComponents == null || foundCatComponents.length == 0))
				{
					if(getName() == null || getName().trim().isEmpty())
					{
						// A missing name aborts creation. The exception is caught below and only
						// printed, so the catalog stays unbound.
						throw new Exception("Empty Catalog Name");
					}

					final DataManagementService dms = DataManagementService.getService(this.getSession());
					final ItemProperties[] itemprops = new ItemProperties[1];
					itemprops[0] = new ItemProperties();
					String item_id = "";
					final ItemIdsAndInitialRevisionIds ids = IoCoreHelper.createSingleItemAndRevisionId("Mat1MatCatalog");
					item_id = ids.newItemId;
					// A caller-supplied id is used verbatim. Only a missing id falls through to
					// the naming rule.
					if(ItemID != null && !ItemID.isEmpty())
					{
						item_id = ItemID;
					}	
					else
					{
						//Check if item id pattern is defined and build the id from it
						
						TCComponentNameRule namingRule = null;
						String pattern = "";
						try
						{
							namingRule =  ((TCComponentNameRuleType) HDSMdsUtility.getSession().getTypeComponent("NameRule")).find("MDSBE_MatCatItemId_NR");
							if ( namingRule != null )
							{
								final String[] allowedPatterns = namingRule.getPatterns();
								if ( allowedPatterns != null && allowedPatterns.length > 0 )
								{
									pattern = allowedPatterns[0];
								}
							}
						} catch (TCException e1) 
						{
							e1.printStackTrace();
						}						
						if(pattern != null && !pattern.isEmpty())
						{
							String prefix = "";
							String internalItemId = null;
							// The first pattern must hold a quoted prefix, because element 1 of
							// the split is read directly. The text after the closing quote gives
							// the digit count n, with 4 as the default. For example, a pattern CAT
							// in quotes followed by six n characters gives prefix CAT and n = 6.
							String nameRule[] = pattern.split("\"");
							prefix = nameRule[1];
							int n = 4;
							if (nameRule.length > 2)
							{
								n = nameRule[2].length();
							}
							if (item_id.length() > n)
							{
								// Only the last n characters of the generated id are kept. For
								// example, with n = 6, "000123456" becomes "123456", giving the
								// candidate "CAT123456".
								item_id = item_id.substring(item_id.length() - n);
							}
							while(internalItemId == null)
							{
								internalItemId = prefix + item_id;
								TCComponent[] foundComponents = null;
								// The candidate is checked against every Item, not just catalogs.
								// On a clash a fresh id is generated, trimmed to n characters and
								// retried until an unused one is found.
								foundComponents = HDSMdsUtility.queryTCObjects("item_id", "==", internalItemId, "Item",-1);
								if(foundComponents.length > 0)
								{
									internalItemId = null;
									item_id = IoCoreHelper.createSingleItemAndRevisionId("Mat1MatCatalog").newItemId;
									if (item_id.length() > n)
									{
										item_id = item_id.substring(item_id.length() - n);
									}
								}else
								{
									item_id = internalItemId;
								}
							}
						}
						// An empty result falls back to the id that was first generated.
						if (item_id.isEmpty())
						{
							item_id = ids.newItemId;
						}
					}
					itemprops[0].itemId = item_id;
					// The revision id always comes from the first generated pair, even when the
					// item id was taken from the caller or built from the pattern.
					itemprops[0].revId = ids.newRevId;
					itemprops[0].name = getName();
					itemprops[0].description = description;
					itemprops[0].type = "Mat1MatCatalog";
					itemprops[0].clientId = "MdsImporter";

					CreateItemsResponse result = dms.createItems(itemprops, null, null);
					IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);
					// Only the first output entry is read, matching the single item requested.
					setActualItem(result.output[0].item);
					this.setActualRevision(result.output[0].itemRev);
				}
			} catch (TCException e)
			{
				e.printStackTrace();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns an instance of PropertyDescriptor, looked up in catalog's properties by it's name.
	 * If there is no property with specified name, a new SinglePropertyDescriptor is created and added to the catalog.
	 * 
	 * @param name
	 * @return
	 */

	public PropertyDescriptor getOrCreatePropertyDescriptor(String name) 
	{
		// Linear search by object name, and the first match wins. A newly created descriptor
		// exists only in memory until Create persists it.
		for (PropertyDescriptor pd : catalogPropertyDescriptors)
			if (pd.getObjectName().equals(name))
				return pd;
		
		final SinglePropertyDescriptor propertyDescriptor = new SinglePropertyDescriptor();
		propertyDescriptor.setName(name);
		propertyDescriptor.setMaterialCatalog(this);
		catalogPropertyDescriptors.add(propertyDescriptor);
		
		return propertyDescriptor;
	}
	
	public String createBase64ShaDigest(String string) 
	{ 
	    try 
	    {
	        MessageDigest md = MessageDigest.getInstance("SHA-1"); 
	        // SHA-1 is computed over the string's bytes in the platform default charset, so
	        // non-ASCII input can hash differently on different JVMs. The 20-byte digest encodes
	        // to 28 Base64 characters, including one padding character.
	        return new String(Base64.encodeBase64(md.digest(string.getBytes())));
	        

	    } 
	    catch (NoSuchAlgorithmException e) 
	    { 
	        // Every standard Java runtime must provide SHA-1, so this branch does not occur on a
	        // conforming JVM.
	        throw new RuntimeException("Could find algorithm", e); 
	    } 
	} 
	
	public void setSupplier(Supplier newSupplier)
	{
		this.supplier = newSupplier;
		// The supplier gets a back-reference to this catalog, so the argument must be non-null.
		this.supplier.setCatalog(this);
	}
	public Supplier getSupplier()
	{
		return this.supplier;
	}
}
