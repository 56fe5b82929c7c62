/*
 * Builds the client-side model objects that the SOA client data model asks for while it parses
 * server responses: kernel types, components and their properties, plus plain implementation
 * objects for lists of values, tools, naming rules and errors. The factory registers itself with
 * ObjectFactory when the pre-login event arrives with the session. A later preferences-loaded
 * event switches on BOM property decompression inside addProperty. Type and component construction
 * both go through getFactory. getFactory fills a name-to-configuration map from the
 * Kernel_Components extension point on first use and returns an IC_Factory, which creates the Java
 * instance and its stub. constructLovInfo reuses constructModelObject and addProperty to fill a
 * list-of-values component while holding the client data model's lock.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Instancer;
import com.teamcenter.schemas.soa._2006_03.base.PropertyValue;
import com.teamcenter.soa.client.model.ActionReference;
import com.teamcenter.soa.client.model.BasedOn;
import com.teamcenter.soa.client.model.ClientDataModel;
import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.DatasetType;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.Lov;
import com.teamcenter.soa.client.model.LovInfo;
import com.teamcenter.soa.client.model.LovValue;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.NamingRule;
import com.teamcenter.soa.client.model.ObjectFactory;
import com.teamcenter.soa.client.model.PartialErrors;
import com.teamcenter.soa.client.model.Preferences;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.PropertyDescription;
import com.teamcenter.soa.client.model.Reference;
import com.teamcenter.soa.client.model.RevNameRule;
import com.teamcenter.soa.client.model.RulePattern;
import com.teamcenter.soa.client.model.Tool;
import com.teamcenter.soa.client.model.ToolAction;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.internal.client.model.ActionReferenceImpl;
import com.teamcenter.soa.internal.client.model.BasedOnImpl;
import com.teamcenter.soa.internal.client.model.ErrorStackImpl;
import com.teamcenter.soa.internal.client.model.LovImpl;
import com.teamcenter.soa.internal.client.model.LovValueImpl;
import com.teamcenter.soa.internal.client.model.NamingRuleImpl;
import com.teamcenter.soa.internal.client.model.PartialErrorsImpl;
import com.teamcenter.soa.internal.client.model.PreferencesImpl;
import com.teamcenter.soa.internal.client.model.ReferenceImpl;
import com.teamcenter.soa.internal.client.model.RevNameRuleImpl;
import com.teamcenter.soa.internal.client.model.RulePatternImpl;
import com.teamcenter.soa.internal.client.model.ToolActionImpl;
import com.teamcenter.soa.internal.client.model.ToolImpl;
import com.teamcenter.soaictstubs.ICCT;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Extends the SOA ObjectFactory, so the client data model calls these construct methods once
 * handleEvent has registered this instance.
 */
public class TcSoaObjectFactory extends ObjectFactory implements EventHandler {
	private static final Logger logger = Logger.getLogger(TcSoaObjectFactory.class);
	/**
	 * Filled on the first getFactory call and reused afterwards; maps each Kernel_Components id
	 * attribute to its configuration element, with any id declared more than once removed.
	 */
	private Map<String, IConfigurationElement> m_typeName2configElement;

	/**
	 * Set only in handleEvent on the pre-login topic; constructType, constructLovInfo and the
	 * stubs built by IC_Factory all read it.
	 */
	private TCSession m_session;

	/**
	 * Created on the first BOM line property seen after preferences are loaded, then reused for
	 * later ones.
	 */
	private BomPropsDecompressor m_bomPropsDecompressor;
	/**
	 * Stays false until the preferences-loaded event; while false, addProperty skips BOM
	 * decompression entirely.
	 */
	private boolean m_prefInit = false;

	/**
	 * Handles only the two topics below; any other topic throws IllegalArgumentException, so the
	 * handler suits only subscriptions limited to these topics.
	 */
	public void handleEvent(Event event) {
		if (event.getTopic().equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre")) {
			// The session is stored before registering, so construct calls routed to this factory
			// after registration find it already set.
			m_session = (TCSession) event.getProperty(TCSession.class.getName());
			ObjectFactory.registerObjectFactory(this);
		} else if (event.getTopic().equals("com/teamcenter/rac/kernel/TCPreferenceService/PREFERENCES_LOADED_FROM_SERVER"))
			m_prefInit = true;
		else
			throw new IllegalArgumentException("Unexcepted event: " + event);
	}

	/**
	 * Creates a type with the factory chosen for its name, initializes it with a stub and the
	 * session's component manager, links the parent, and attaches each property descriptor in both
	 * directions. Any failure is logged with the identifying fields and rethrown as
	 * IllegalArgumentException.
	 */
	public Type constructType(String uid, String typeUid, String name, String displayName, String className, String[] parentNames, Type parentType,
			String superType, Map<String, PropertyDescription> propertyDescriptions, Map<String, String> attributes,
			ConditionChoices<RevNameRule> revNameRuleChoices, Type.RevisionRuleCategory revisionRuleCategory, List<String> extraNames, boolean isInstantiable,
			boolean isSealed) {
		// The debug text is built only when debug logging is on, so ordinary runs skip the string
		// work.
		if (logger.isDebugEnabled()) {
			StringBuilder sb = new StringBuilder();
			sb.append("name=").append(name);
			sb.append("  displayName=").append(displayName).append('\n');
			if (parentNames != null) {
				for (String pName : parentNames) {
					sb.append('\t').append(pName).append('\n');
				}
			}
			sb.append("uid=").append(uid);
			sb.append("  typeUid=").append(typeUid);
			logger.debug(sb);
		}
		try {
			// The lookup goes by name with no Type, so getFactory's ancestor walk is not used
			// here; the uid still lets an unregistered type take its class from a parent type
			// named inside the uid.
			IC_Factory factory = getFactory(null, name, uid);
			TCComponentType type = factory.createType();
			type.initialize(factory.createStub(), m_session.getComponentManager(), uid, name, className, displayName, parentNames, attributes,
					revNameRuleChoices, superType, revisionRuleCategory, extraNames, isInstantiable, isSealed);
			// The cast expects a parent built by this factory; a null parent is passed on as null.
			type.setParent((TCComponentType) parentType);
			// Each descriptor must be a TCPropertyDescriptor, as constructPropertyDescription
			// returns; the back-link lets the descriptor reach its owning type.
			for (PropertyDescription pd : propertyDescriptions.values()) {
				TCPropertyDescriptor desc = (TCPropertyDescriptor) pd;
				type.addTCPropertyDescriptor(desc);
				desc.setComponentType(type);
			}
			return type;
		} catch (Exception e) {
			logger.error("uid=" + uid + " typeUid=" + typeUid + " name=" + name + " displayName=" + displayName + " className=" + className, e);
			throw new IllegalArgumentException("Failed to construct a Type for " + name + ".\n" + e.getLocalizedMessage());
		}
	}

	/**
	 * Returns a TCPropertyDescriptor, which constructType and addProperty later cast back from
	 * PropertyDescription.
	 */
	public PropertyDescription constructPropertyDescription(String name, String displayName, String description, int constantsId, int length, int precision,
			boolean isArray, int arrayLength, int arrayNdxId, String defaultValue, int attr, Map<String, String> attributes,
			ConditionChoices<Lov> lovChoices, ConditionChoices<NamingRule> namingRuleChoices, ConditionChoices<String> constantChoices,
			PropertyDescription.RuleCategory mrhConstantCategory, String plConstantTypeName, String basedOnPropertyName, BasedOn basedOn) {
		// the first argument is not passed on to the descriptor
		return new TCPropertyDescriptor(displayName, description, constantsId, length, precision, isArray, arrayLength, arrayNdxId, defaultValue, attr,
				attributes, lovChoices, namingRuleChoices, constantChoices, mrhConstantCategory, plConstantTypeName, basedOnPropertyName, basedOn);
	}

	public BasedOn constructBasedOn(String name, String basedOnPropertyName) {
		return new BasedOnImpl(name, basedOnPropertyName);
	}

	/**
	 * The lookup goes by Type only, so getFactory uses the type's own name and then its ancestors;
	 * with no registered factory the result is a plain TCComponent.
	 */
	public ModelObject constructModelObject(Type type, String uid) {
		try {
			TCComponent comp = getFactory(type, null, null).createComponent();
			comp.initialize(uid, (TCComponentType) type);
			return comp;
		} catch (Exception e) {
			logger.error("type=" + (type != null ? type.getName() : null) + " uid=" + uid, e);
			throw new IllegalArgumentException("Failed to construct a TCComponent for " + (type != null ? type.getName() : null) + ".\n" + e.getLocalizedMessage());
		}
	}

	/**
	 * Converts the XML values to strings and optionally runs BOM decompression. It then picks
	 * display values and stores a TCFormProperty or TCProperty on the component, returning that
	 * property.
	 */
	public Property addProperty(ModelObject modelObject, PropertyDescription propertyDescriptor,
			com.teamcenter.schemas.soa._2006_03.base.Property xmlProperty, ClientDataModel cdm) {
		TCComponent comp = (TCComponent) modelObject;
		TCPropertyDescriptor descriptor = (TCPropertyDescriptor) propertyDescriptor;
		List<?> xmlValues = xmlProperty.getValues();
		int size = xmlValues.size();
		List<String> values = new ArrayList<String>(size);
		PropertyValue pv;
		for (int i = 0; i < size; i++) {
			pv = (PropertyValue) xmlValues.get(i);
			// A value becomes null only when the isNull flag is both set and true; for example, an
			// unset flag keeps getValue() even if it is empty.
			if (pv.isSetIsNull() && pv.isIsNull()) values.add(null);
			else values.add(pv.getValue());
		}
		// Runs only for BOM lines and only after preferences have loaded; the decompressor fills
		// the descriptor list, which is then applied to the component.
		if (m_prefInit && (comp instanceof TCComponentBOMLine)) {
			if (m_bomPropsDecompressor == null) m_bomPropsDecompressor = new BomPropsDecompressor(m_session);
			try {
				List descriptors = new ArrayList(0);
				m_bomPropsDecompressor.handleBomProperties(propertyDescriptor.getName(), comp.getComponentManager(), comp.getTypeComponent(), comp, values,
						descriptors);
				comp.updateTCProperties(descriptors);
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		// Array properties take the whole display-value list. Scalars take the single display
		// value, or an empty array when the server sent none.
		String[] uiValues = null;
		if (descriptor.isArray()) {
			List<?> xmlUiValues = xmlProperty.getUiValues();
			uiValues = xmlUiValues.toArray(new String[xmlUiValues.size()]);
		} else if (xmlProperty.getUiValue() != null) uiValues = new String[] { xmlProperty.getUiValue() };
		else uiValues = new String[0];
		try {
			TCProperty tcProp = null;
			// The server's modifiable flag wins when it is set; otherwise the descriptor's default
			// applies. For example, an unset flag on a modifiable descriptor gives true.
			boolean isModifiable = !xmlProperty.isSetModifiable() ? descriptor.isModifiable() : xmlProperty.isModifiable();
			// A form property is used only when the form type really has a descriptor with this
			// name; lookup errors are logged, and the code falls back to a plain TCProperty.
			if (comp.getTypeObject() instanceof TCComponentFormType) {
				TCComponentFormType formType = (TCComponentFormType) comp.getTypeComponent();
				try {
					if (formType.getFormPropertyDescriptor(descriptor.getName()) != null) {
						tcProp = new TCFormProperty(comp, descriptor, values, isModifiable, uiValues);
					}
				} catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
			if (tcProp == null) {
				// The plain property also records whether the server sent the modifiable flag at
				// all.
				tcProp = new TCProperty(comp, descriptor, values, isModifiable, xmlProperty.isSetModifiable(), uiValues);
			}
			comp.updateTCProperty(tcProp);
			return tcProp;
		} catch (final RuntimeException e) {
			logger.error("Failed to add the property " + propertyDescriptor.getName() + " to the Object " + modelObject.getUid() + '\n'
					+ Arrays.toString(values.toArray()), e);
			throw e;
		}
	}

	public void updateVersion(ModelObject modelObject, String ID, String name, boolean isWorking, boolean isView) {
		((TCComponent) modelObject).updateVersion(ID, name, isWorking, isView);
	}

	/**
	 * Stores one value as is and an empty list as null. With two or more values the component is
	 * not updated, and only "values size = 2" (for example) is logged.
	 */
	public void addProperty(ModelObject modelObject, String propertyName, List<String> propertyValues) {
		TCComponent comp = (TCComponent) modelObject;
		int size = propertyValues.size();
		if (size == 1) comp.updateProperty(propertyName, propertyValues.get(0));
		else if (size == 0) comp.updateProperty(propertyName, null);
		else logger.error("values size = " + size);
	}

	/**
	 * Always refuses, so an existing component is never re-typed through this factory.
	 */
	public boolean refineType(ModelObject modelObject, Type newType) {
		return false;
	}

	public com.teamcenter.soa.client.model.ServiceData constructServiceData(ClientDataModel cdm, com.teamcenter.schemas.soa._2006_03.base.ServiceData xMLSD,
			ErrorStack[] requestPartialErrors) {
		// ServiceData here is this package's class, built from the XML lists of created, deleted,
		// updated, child-change and plain objects.
		return new ServiceData(cdm, xMLSD.getCreatedObjs(), xMLSD.getDeletedObjs(), xMLSD.getUpdatedObjs(), xMLSD.getChildChangeObjs(), xMLSD.getPlainObjs(),
				requestPartialErrors);
	}

	public ErrorStack constructPartialError(ClientDataModel cdm, com.teamcenter.schemas.soa._2006_03.base.ErrorStack xmlStack) {
		return new ErrorStackImpl(xmlStack, cdm);
	}

	public PartialErrors constructPartialErrors(ErrorStack[] requestPartialErrors) {
		// The object is created as PartialErrorsImpl just above, so the cast in the next line
		// cannot fail.
		PartialErrors pes = new PartialErrorsImpl();
		((PartialErrorsImpl) pes).setPartialErrors(requestPartialErrors);
		return pes;
	}

	public Preferences constructPreferences(com.teamcenter.schemas.soa._2006_03.base.Preferences pc) {
		return new PreferencesImpl(pc);
	}

	/**
	 * Resolution order: the exact name in the map; then ancestor names (only when a Type is
	 * given); then a default factory for five base type names; then a parent type taken from the
	 * uid; and finally a factory whose element may be null, which yields default classes and a
	 * POM_object stub.
	 */
	private IC_Factory getFactory(Type type, String typeName, String uid) throws TCException {
		String name = typeName;
		if ((name == null) && (type != null)) {
			name = type.getName();
		}

		// Built once on the first call; later calls only read the map.
		if (this.m_typeName2configElement == null) {
			this.m_typeName2configElement = new HashMap();

			// ids registered more than once, mapped to their extra configuration elements
			HashMap duplicateIDs = new HashMap();

			IExtensionRegistry er = Platform.getExtensionRegistry();
			IExtensionPoint ep = er.getExtensionPoint("com.teamcenter.rac.kernel.Kernel_Components");
			IExtension[] ce = ep.getExtensions();
			for (IExtension element : ce) {
				IConfigurationElement[] conf = element.getConfigurationElements();
				for (IConfigurationElement c : conf) {
					// The first element with an id goes into the map, and every later one with the
					// same id is collected in duplicateIDs.
					String id = c.getAttribute("id");

					// For example, three elements with id X leave the first in the map and the
					// other two in X's duplicate list.
					if (this.m_typeName2configElement.containsKey(id)) {
						if (duplicateIDs.containsKey(id)) {
							List list = (List) duplicateIDs.get(id);
							list.add(c);

							duplicateIDs.put(id, list);
						} else {
							List list = new ArrayList();
							list.add(c);

							duplicateIDs.put(id, list);
						}
					} else {
						this.m_typeName2configElement.put(id, c);
					}
				}

			}

			// duplicated ids are dropped entirely and reported
			if (!duplicateIDs.isEmpty()) {
				for (Iterator it = duplicateIDs.keySet().iterator(); it.hasNext();) {
					String id = (String) it.next();
					List list = (List) duplicateIDs.get(id);
					StringBuilder sb = new StringBuilder();

					for (Iterator elementIt = list.iterator(); elementIt.hasNext();) {
						IConfigurationElement c = (IConfigurationElement) elementIt.next();
						sb.append("\"");
						sb.append(c.getAttribute("name"));
						sb.append("\"");
						sb.append(" ");
					}
					sb.append("\"");
					// The message lists the names of the extra elements, then the name of the one
					// kept in the map, before that id is removed too.
					sb.append(this.m_typeName2configElement.get(id).getAttribute("name"));
					sb.append("\"");

					// After removal, lookups for this id fall through to the fallback rules below,
					// as if it had never been registered.
					this.m_typeName2configElement.remove(id);

					logger.error("Failed to create id " + id + " in Kernel_Components extension point because it has been defined for " + sb + "."
							+ " Please redefine with unique id and name ");
				}
			}

		}

		// When only a Type was given, name is that type's own name.
		IConfigurationElement ce = this.m_typeName2configElement.get(name);
		if ((ce == null) && (type != null)) {
			// walk up the type hierarchy until a registered factory is found
			Type parent = type;
			// Climbs parent by parent and stops at the first match, at the root, or at an ancestor
			// whose name is null or empty.
			while ((ce == null) && (parent != null) && (parent.getParent() != null)) {
				String pName = parent.getParent().getName();
				if ((pName == null) || (pName.length() == 0)) {
					break;
				}
				ce = this.m_typeName2configElement.get(pName);
				parent = parent.getParent();
			}
		}
		// Compared against the typeName argument only, so a call made with just a Type never takes
		// this branch.
		if ((ce == null) && (typeName != null)
				&& ((typeName.equals("ImanType")) || (typeName.equals("WorkspaceObject")) || (typeName.equals("BusinessObject"))
						|| (typeName.equals("RuntimeBusinessObject")) || (typeName.equals("UnknownModelObjectName")))) {
			// With no element and no parent type, IC_Factory creates a plain TCComponentType and a
			// POM_object stub.
			return new IC_Factory(null, null, this.m_session, uid);
		}
		// Reached only for an unregistered type that has a uid; the parent type found from the
		// uid, possibly null, decides the classes.
		if ((ce == null) && (uid != null)) {
			TCComponentType pt = getParentType(uid, name);
			return new IC_Factory(null, pt, this.m_session, uid);
		}
		if (ce == null) {
			logger.debug("The type " + name + " does not have a registered factory.");
		}
		// Here either an element was found or uid was null; with a null element the defaults apply
		// as at the line above.
		return new IC_Factory(ce, null, this.m_session, uid);
	}

	/**
	 * Splits the uid on "::" and, only when there are exactly four parts, looks up the fourth as a
	 * type name; for example "a::b::c::D" looks up "D". Any other shape returns null.
	 */
	private TCComponentType getParentType(String uid, String typeName) throws TCException {
		String[] tokens = uid.split("::");
		TCComponentType pt = null;

		if ((tokens != null) && (tokens.length == 4)) {
			pt = this.m_session.getComponentManager().getTCComponentType(null, tokens[3]);
			if (pt != null) {
				return pt;
			}
		}
		return pt;
	}

	public LovValue constructLovValue(Object value, String displayValue, String description, String lovUid, ConditionChoices<LovInfo> lovInfoChoices) {
		return new LovValueImpl(value, displayValue, description, lovUid, lovInfoChoices);
	}

	/**
	 * Builds the info object, then, holding the client data model's lock, gets or creates the
	 * owning LOV component and links the two both ways. It also writes lov_name and lov_type as
	 * read-only properties.
	 */
	public LovInfo constructLovInfo(String uid, String name, String description, String lovType, String valueType, Type lovPn, int maxRange,
			LovInfo.Usage usage, List<String> lovValuesUid, List<String> lovBOValueUid, List<Integer> UIValueList, ConditionChoices<LovValue> lovValueChoices) {
		ListOfValuesInfo lovInfo = new ListOfValuesInfo(uid, name, description, lovType, valueType, lovPn, maxRange, usage, lovValuesUid, lovBOValueUid,
				UIValueList, lovValueChoices);
		ClientDataModel cdm = this.m_session.getSoaConnection().getClientDataModel();

		// Locking the client data model makes the check-then-add of the component one step for
		// threads that lock the same object.
		synchronized (cdm) {
			TCComponentListOfValues lovComp = null;

			if (!cdm.containsObject(uid)) {
				// Created through constructModelObject with lovPn as the type; if lovPn resolves
				// to a factory that makes something other than TCComponentListOfValues, this cast
				// throws ClassCastException.
				lovComp = (TCComponentListOfValues) constructModelObject(lovPn, uid);
				cdm.addObject(lovComp);
			} else {
				lovComp = (TCComponentListOfValues) cdm.getObject(uid);
			}
			lovComp.setListOfValuesInfo(lovInfo);
			lovInfo.setOwningLov(lovComp);

			Type type = lovComp.getTypeObject();

			com.teamcenter.schemas.soa._2006_03.base.Property nameProp = createXmlProperty("lov_name", lovInfo.getName(), lovInfo.getDisplayName());
			// The null data model is harmless because addProperty never reads its cdm parameter.
			addProperty(lovComp, type.getPropDesc("lov_name"), nameProp, null);

			// lov_type holds the component's own type name as both the value and the display
			// value.
			com.teamcenter.schemas.soa._2006_03.base.Property typeProp = createXmlProperty("lov_type", type.getName(), type.getName());
			addProperty(lovComp, type.getPropDesc("lov_type"), typeProp, null);
		}

		return lovInfo;
	}

	/**
	 * Builds a one-value XML property with modifiable given as false and isNull left untouched, so
	 * addProperty keeps the value as given.
	 */
	private com.teamcenter.schemas.soa._2006_03.base.Property createXmlProperty(String name, String value, String uiValue) {
		com.teamcenter.schemas.soa._2006_03.base.Property prop = new com.teamcenter.schemas.soa._2006_03.base.Property();
		PropertyValue pv = new PropertyValue();
		prop.setName(name);
		prop.setUiValue(uiValue);
		pv.setValue(value);
		prop.getValues().add(pv);
		prop.setModifiable(false);
		return prop;
	}

	public Lov constructLov(Lov.Style style, List<String> propList, List<Lov.Style> propStyle, String bindID, int maxBindCount, LovInfo lovI) {
		return new LovImpl(style, propList, propStyle, bindID, maxBindCount, lovI);
	}

	public DatasetType constructDatasetType(String uid, String typeUid, String name, String displayName, String className, String[] parentNames,
			Type parentType, String superType, Map<String, PropertyDescription> propDesc, Map<String, String> constantsToValuesList,
			ConditionChoices<RevNameRule> revisionNameRuleChoices, Type.RevisionRuleCategory revRuleCategory, List<String> bindingPropertyNames,
			boolean bindTool, boolean reuseLayer, List<Tool> viewerTools, List<Tool> creatorTools, List<Reference> datasetReferences) {
		// constructType receives bindingPropertyNames, bindTool and reuseLayer in its extraNames,
		// isInstantiable and isSealed positions. The cast requires the factory chosen for name to
		// produce a TCComponentDatasetType.
		TCComponentDatasetType type = (TCComponentDatasetType) constructType(uid, typeUid, name, displayName, className, parentNames, parentType, superType,
				propDesc, constantsToValuesList, revisionNameRuleChoices, revRuleCategory, bindingPropertyNames, bindTool, reuseLayer);

		// Viewer tools, creator tools and references are attached only after the base type is
		// fully initialized.
		type.initializeWithClientMetaModelData(viewerTools, creatorTools, datasetReferences);

		return type;
	}

	public Tool constructTool(String uid, String toolId, List<String> referenceNames, List<String> datasetNames, String name, String description,
			String deployedName, String objectType, String itemTypeName, String revisionTypeName, String toolBinding, boolean itemtoolBinding,
			boolean processTool, boolean containerTool, boolean envelopeTool, boolean workflowTool, boolean binderTool, boolean categoryTool,
			List<ToolAction> toolActions) {
		return new ToolImpl(uid, toolId, referenceNames, datasetNames, name, description, deployedName, objectType, itemTypeName, revisionTypeName, toolBinding,
				itemtoolBinding, processTool, containerTool, envelopeTool, workflowTool, binderTool, categoryTool, toolActions);
	}

	public ToolAction constructToolAction(String toolActionType, Map<String, ActionReference> actionRefsMap) {
		return new ToolActionImpl(toolActionType, actionRefsMap);
	}

	public ActionReference constructActionReference(String auTypeName, boolean isUserArg, Reference arRef) {
		return new ActionReferenceImpl(auTypeName, isUserArg, arRef);
	}

	public Reference constructReference(String application, List<String> viewTypeFilterNames, List<String> datasetTypeFilterNames) {
		return new ReferenceImpl(application, viewTypeFilterNames, datasetTypeFilterNames);
	}

	public RevNameRule constructRevNameRule(String dsRuleId, String attrName, String sequenceRule, RevNameRule.RuleType ruleType, String sequenceType,
			String sequenceValue, RevNameRule.RuleType baseAlphabetType, boolean isUpdateOnSave, String sequenceReference, RevNameRule.AlphabeticCase baseAlphabetValue, RevNameRule.SupplementalRuleType supplementalRuleType) {
		return new RevNameRuleImpl(dsRuleId, attrName, sequenceRule, ruleType, sequenceType, sequenceValue, baseAlphabetType, isUpdateOnSave, sequenceReference,
				baseAlphabetValue, supplementalRuleType);
	}

	public NamingRule constructNamingRule(String id, NamingRule.RuleCase ruleCase, List<RulePattern> rulePatterns) {
		return new NamingRuleImpl(id, ruleCase, rulePatterns);
	}

	public RulePattern constructeRulePattern(String id, boolean variable, int seqCount, int separatorCount) {
		return new RulePatternImpl(id, variable, seqCount, separatorCount);
	}

	/**
	 * Holds one getFactory result: a configuration element, a parent type, or neither. getFactory
	 * never sets both. The same choice decides both the instance class and the stub class.
	 */
	private static final class IC_Factory {
		private final IConfigurationElement m_ce;
		private final TCComponentType m_parentType;
		private final TCSession m_session;
		private final String m_uid;

		private IC_Factory(IConfigurationElement ce, TCComponentType parentType, TCSession session, String uid) {
			this.m_ce = ce;
			this.m_parentType = parentType;
			this.m_session = session;
			this.m_uid = uid;
		}

		private TCComponent createComponent() throws CoreException {
			// With an element, the class named by its "name" attribute is created through the
			// Eclipse extension mechanism; without one, a plain TCComponent is returned.
			return this.m_ce == null ? new TCComponent() : (TCComponent) this.m_ce.createExecutableExtension("name");
		}

		/**
		 * The element's "type" class is used when present. Otherwise a new instance of the parent
		 * type's runtime class is made through its no-argument constructor, and with neither a
		 * plain TCComponentType is made.
		 */
		private TCComponentType createType() throws CoreException, InstantiationException, IllegalAccessException {
			TCComponentType type = null;
			if (this.m_ce != null) {
				type = (TCComponentType) this.m_ce.createExecutableExtension("type");
			}
			if (this.m_parentType != null) {
				type = (TCComponentType) this.m_parentType.getClass().newInstance();
			}
			if (type == null) {
				type = new TCComponentType();
			}
			return type;
		}

		private ICCT createStub() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InstantiationException,
				InvocationTargetException {
			// With neither an element nor a parent type, a generic stub for "POM_object" is bound
			// to the uid.
			if ((this.m_ce == null) && (this.m_parentType == null)) {
				return new ICCT(this.m_session.getSoaConnection(), "POM_object", this.m_uid);
			}

			// With an element, the stub class is its "icct" attribute under the soaictstubs
			// package and the type id is its "id" attribute; otherwise both come from the parent
			// type.
			String className = this.m_ce != null ? "com.teamcenter.soaictstubs." + this.m_ce.getAttribute("icct") : this.m_parentType.getStubName();

			String typeId = this.m_ce != null ? this.m_ce.getAttribute("id") : this.m_parentType.getTypeName();

			// Loaded through the kernel plugin's bundle and built with the connection, type id and
			// uid as constructor arguments.
			Class class_ = KernelPlugin.getDefault().getBundle().loadClass(className);
			return (ICCT) Instancer.newInstanceExFromClass(class_, new Object[] { this.m_session.getSoaConnection(), typeId, this.m_uid });
		}
	}
}
