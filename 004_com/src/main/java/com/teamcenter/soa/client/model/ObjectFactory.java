/*
 * Turns what the server sends into client objects: types, property descriptions, model objects
 * with their properties and versions, response data, lists of values, tools and naming rules. A
 * single static current factory is read and replaced under the class lock, and callers fetch it
 * through getObjectFactory. A registered subclass overrides the construct methods to return its
 * own classes. Model objects go to the strong factory first and fall back to the plain class when
 * it builds none. The property, version and type updates only act on objects of the plain
 * model-object class.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.internal.client.model.ActionReferenceImpl;
import com.teamcenter.soa.internal.client.model.BasedOnImpl;
import com.teamcenter.soa.internal.client.model.ErrorStackImpl;
import com.teamcenter.soa.internal.client.model.LovImpl;
import com.teamcenter.soa.internal.client.model.LovInfoImpl;
import com.teamcenter.soa.internal.client.model.LovValueImpl;
import com.teamcenter.soa.internal.client.model.ModelObjectImpl;
import com.teamcenter.soa.internal.client.model.NamingRuleImpl;
import com.teamcenter.soa.internal.client.model.PartialErrorsImpl;
import com.teamcenter.soa.internal.client.model.PreferencesImpl;
import com.teamcenter.soa.internal.client.model.PropertyDescriptionImpl;
import com.teamcenter.soa.internal.client.model.PropertyImpl;
import com.teamcenter.soa.internal.client.model.ReferenceImpl;
import com.teamcenter.soa.internal.client.model.RevNameRuleImpl;
import com.teamcenter.soa.internal.client.model.RulePatternImpl;
import com.teamcenter.soa.internal.client.model.ServiceDataImpl;
import com.teamcenter.soa.internal.client.model.ToolActionImpl;
import com.teamcenter.soa.internal.client.model.ToolImpl;
import com.teamcenter.soa.internal.client.model.TypeImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the client's objects from what the server sends: types, property descriptions, model
 * objects, their properties and the parts of a response. The program registers its own factory
 * (registerObjectFactory) to get its own classes; without one, this one builds the plain client
 * classes, with strong model objects where a strong class serves the type.
 */
public class ObjectFactory
{
    /**
     * The factory that getObjectFactory hands out. It starts as a plain instance, so callers get a
     * working factory before any registration. Static and shared by all threads, it is only read
     * and written in the two synchronized methods.
     */
    private static ObjectFactory current = new ObjectFactory();

    /**
     * Static strong factory that constructModelObject asks first; one instance serves every
     * factory, registered subclasses included, unless they override constructModelObject.
     */
    private static final StrongObjectFactory strongFactory = new StrongObjectFactory();

    /**
     * Makes the factory the one that builds all objects from now on.
     */
    public static synchronized void registerObjectFactory(ObjectFactory factory)
    {
        // Only the reference changes, so objects built by the previous factory keep their classes;
        // later calls to getObjectFactory return the new one.
        current = factory;
    }

    /**
     * Synchronized on the class like registerObjectFactory, so a caller sees the factory most
     * recently registered.
     */
    public static synchronized ObjectFactory getObjectFactory()
    {
        return current;
    }

    /**
     * Each call yields a TypeImpl holding the given parent type, property description map,
     * constants and revision naming choices; a subclass overrides this to return its own Type
     * class.
     */
    public Type constructType(String uid, String typeUid, String name, String displayName, String className, String[] parentNames, Type parentType,
            String superType, Map<String, PropertyDescription> propertyDescriptions, Map<String, String> attributes,
            ConditionChoices<RevNameRule> revNameRuleChoices, Type.RevisionRuleCategory revisionRuleCategory, List<String> extraNames, boolean isInstantiable,
            boolean isSealed)
    {
        return new TypeImpl(uid, typeUid, name, displayName, className, parentNames, parentType, propertyDescriptions, attributes, revNameRuleChoices,
                revisionRuleCategory, null, isInstantiable);
    }

    /**
     * The description of a property of the type typeName, its arguments in the order in which the
     * kernel's factory hands them to its property descriptor.
     */
    public PropertyDescription constructPropertyDescription(String typeName, String name, String displayName, int type, int serverPropertyType,
            int maxLength, boolean isArray, int maxArraySize, int fieldType, String compoundObjectType, int lovCategory, Map<String, String> constants,
            ConditionChoices<Lov> lovChoices, ConditionChoices<NamingRule> namingRuleChoices, ConditionChoices<String> renderers,
            PropertyDescription.RuleCategory namingRuleCategory, String minValue, String maxValue, BasedOn basedOn)
    {
        // The constants map may be null, and then the initial value is null; otherwise it is the
        // constant named initialValue, e.g. constants {initialValue=A} give the description the
        // initial value A.
        return new PropertyDescriptionImpl(name, displayName, "", type, maxLength, isArray, maxArraySize,
                constants == null ? null : constants.get("initialValue"), serverPropertyType, constants, lovChoices, namingRuleChoices,
                namingRuleCategory, compoundObjectType, basedOn);
    }

    /**
     * Pairs the name with the name of the property it is based on.
     */
    public BasedOn constructBasedOn(String name, String basedOnPropertyName)
    {
        return new BasedOnImpl(name, basedOnPropertyName);
    }

    public ModelObject constructModelObject(Type type, String uid)
    {
        // The strong factory returns null for a type it has no strong class for.
        ModelObject object = strongFactory.createObject(type, uid);
        // Without a strong class the object is a plain ModelObjectImpl, which still takes
        // properties and versions through the methods below.
        return object != null ? object : new ModelObjectImpl(type, uid);
    }

    /**
     * Sets the property on the object from its wire form; references are looked up in the data
     * model.
     */
    public Property addProperty(ModelObject modelObject, PropertyDescription propertyDescriptor,
            com.teamcenter.schemas.soa._2006_03.base.Property xmlProperty, ClientDataModel cdm)
    {
        // Each wire value becomes one list element. A value flagged null (isIsNull set and true)
        // is stored as Java null, so it keeps its place: wire values a, (null), c give [a, null,
        // c].
        List<?> xmlValues = xmlProperty.getValues();
        List<Object> values = new ArrayList<Object>(xmlValues.size());
        for (Object o : xmlValues)
        {
            com.teamcenter.schemas.soa._2006_03.base.PropertyValue pv = (com.teamcenter.schemas.soa._2006_03.base.PropertyValue) o;
            values.add(pv.isSetIsNull() && pv.isIsNull() ? null : pv.getValue());
        }
        String[] uiValues;
        // An array property takes the whole display list. A single-valued one gives a one-element
        // array, or an empty array when no display value was sent, never an array holding null.
        if (propertyDescriptor.isArray())
        {
            uiValues = xmlProperty.getUiValues().toArray(new String[0]);
        }
        else if (xmlProperty.getUiValue() != null)
        {
            uiValues = new String[] { xmlProperty.getUiValue() };
        }
        else
        {
            uiValues = new String[0];
        }
        // A modifiable flag sent for this object wins; when the wire leaves it unset, the
        // description's default applies.
        boolean modifiable = xmlProperty.isSetModifiable() ? xmlProperty.isModifiable() : propertyDescriptor.isModifiable();
        // The data model goes into the property so that reference values can be looked up there.
        PropertyImpl prop = new PropertyImpl(propertyDescriptor, values, uiValues, modifiable, cdm);
        // Only plain-class objects store the property; for any other ModelObject nothing is
        // stored, but the built property is still returned.
        if (modelObject instanceof ModelObjectImpl)
        {
            ((ModelObjectImpl) modelObject).setProperty(propertyDescriptor.getName(), prop);
        }
        return prop;
    }

    /**
     * Sets a property that the type does not describe, from its string values.
     */
    public void addProperty(ModelObject modelObject, String propertyName, List<String> propertyValues)
    {
        // Objects of other classes are left untouched.
        if (modelObject instanceof ModelObjectImpl)
        {
            // The ad hoc description is a string property that is an array only when more than one
            // value is given. One value gives a single-valued property, two give an array, and an
            // empty list also gives a non-array.
            PropertyDescription desc = new PropertyDescriptionImpl(propertyName, propertyName, "", PropertyDescription.CLIENT_PROP_TYPE_string, 0,
                    propertyValues.size() > 1, -1, "", 0, null, null, null, PropertyDescription.RuleCategory.None, null, null);
            // The strings serve as both raw and display values. The property is not modifiable and
            // has no data model to resolve references.
            List<Object> values = new ArrayList<Object>(propertyValues);
            ((ModelObjectImpl) modelObject).setProperty(propertyName,
                    new PropertyImpl(desc, values, propertyValues.toArray(new String[propertyValues.size()]), false, null));
        }
    }

    /**
     * Sets which version of the object it is: object id, configuration parameter and whether it is
     * historical or obsolete.
     */
    public void updateVersion(ModelObject modelObject, String id, String name, boolean isWorking, boolean isView)
    {
        // Objects of other classes ignore the call and keep no version data.
        if (modelObject instanceof ModelObjectImpl)
        {
            ((ModelObjectImpl) modelObject).updateVersion(id, name, isWorking, isView);
        }
    }

    /**
     * Gives the object the new type where its class allows it.
     */
    public boolean refineType(ModelObject modelObject, Type newType)
    {
        // Returns false for objects of other classes, whose type this call never changes.
        if (modelObject instanceof ModelObjectImpl)
        {
            return ((ModelObjectImpl) modelObject).refineType(newType);
        }
        return false;
    }

    public ServiceData constructServiceData(ClientDataModel cdm, com.teamcenter.schemas.soa._2006_03.base.ServiceData xMLSD,
            ErrorStack[] requestPartialErrors)
    {
        // Request-level partial errors go in with the wire service data so the result can report
        // them too.
        return new ServiceDataImpl(cdm, xMLSD, requestPartialErrors);
    }

    public ErrorStack constructPartialError(ClientDataModel cdm, com.teamcenter.schemas.soa._2006_03.base.ErrorStack xmlStack)
    {
        // The data model is handed on so the error stack can refer to client objects.
        return new ErrorStackImpl(xmlStack, cdm);
    }

    public PartialErrors constructPartialErrors(ErrorStack[] requestPartialErrors)
    {
        // The errors are set after construction rather than passed to the constructor.
        PartialErrorsImpl pes = new PartialErrorsImpl();
        pes.setPartialErrors(requestPartialErrors);
        return pes;
    }

    public Preferences constructPreferences(com.teamcenter.schemas.soa._2006_03.base.Preferences pc)
    {
        // Wraps the wire preferences as they came.
        return new PreferencesImpl(pc);
    }

    public LovValue constructLovValue(Object value, String displayValue, String description, String lovUid, ConditionChoices<LovInfo> lovInfoChoices)
    {
        // The value's info comes as condition choices.
        return new LovValueImpl(value, displayValue, description, lovUid, lovInfoChoices);
    }

    public LovInfo constructLovInfo(String uid, String name, String description, String lovType, String valueType, Type lovPn, int maxRange,
            LovInfo.Usage usage, List<String> lovValuesUid, List<String> lovBOValueUid, List<Integer> uiValueList,
            ConditionChoices<LovValue> lovValueChoices)
    {
        return new LovInfoImpl(uid, lovType, name, description, description, lovPn, maxRange, usage, lovValueChoices);
    }

    public Lov constructLov(Lov.Style style, List<String> propList, List<Lov.Style> propStyle, String bindID, int maxBindCount, LovInfo lovI)
    {
        // The LOV info lovI is wrapped with the style, property list and bind settings.
        return new LovImpl(style, propList, propStyle, bindID, maxBindCount, lovI);
    }

    public DatasetType constructDatasetType(String uid, String typeUid, String name, String displayName, String className, String[] parentNames,
            Type parentType, String superType, Map<String, PropertyDescription> propDesc, Map<String, String> constantsToValuesList,
            ConditionChoices<RevNameRule> revisionNameRuleChoices, Type.RevisionRuleCategory revRuleCategory, List<String> bindingPropertyNames,
            boolean bindTool, boolean reuseLayer, List<Tool> viewerTools, List<Tool> creatorTools, List<Reference> datasetReferences)
    {
        // Dataset types are always built as instantiable, the literal true, with the viewer and
        // creator tools and dataset references attached.
        return new TypeImpl.DatasetTypeImpl(uid, typeUid, name, displayName, className, parentNames, parentType, propDesc, constantsToValuesList,
                revisionNameRuleChoices, revRuleCategory, null, true, viewerTools, creatorTools, datasetReferences);
    }

    public Tool constructTool(String uid, String toolId, List<String> referenceNames, List<String> datasetNames, String name, String description,
            String deployedName, String objectType, String itemTypeName, String revisionTypeName, String toolBinding, boolean itemtoolBinding,
            boolean processTool, boolean containerTool, boolean envelopeTool, boolean workflowTool, boolean binderTool, boolean categoryTool,
            List<ToolAction> toolActions)
    {
        // All tool fields and flags are passed on in the order given.
        return new ToolImpl(uid, toolId, referenceNames, datasetNames, name, description, deployedName, objectType, itemTypeName, revisionTypeName,
                toolBinding, itemtoolBinding, processTool, containerTool, envelopeTool, workflowTool, binderTool, categoryTool, toolActions);
    }

    public ToolAction constructToolAction(String toolActionType, Map<String, ActionReference> actionRefsMap)
    {
        // Action references are keyed by name in the map given.
        return new ToolActionImpl(toolActionType, actionRefsMap);
    }

    public ActionReference constructActionReference(String auTypeName, boolean isUserArg, Reference arRef)
    {
        return new ActionReferenceImpl(auTypeName, isUserArg, arRef);
    }

    public Reference constructReference(String application, List<String> viewTypeFilterNames, List<String> datasetTypeFilterNames)
    {
        // The application names the reference, and the two lists are its view and dataset type
        // filters.
        return new ReferenceImpl(application, viewTypeFilterNames, datasetTypeFilterNames);
    }

    public RevNameRule constructRevNameRule(String dsRuleId, String attrName, String sequenceRule, RevNameRule.RuleType ruleType, String sequenceType,
            String sequenceValue, RevNameRule.RuleType baseAlphabetType, boolean isUpdateOnSave, String sequenceReference,
            RevNameRule.AlphabeticCase baseAlphabetValue, RevNameRule.SupplementalRuleType supplementalRuleType)
    {
        // Builds the rule from its sequence settings, base alphabet and supplemental rule type.
        return new RevNameRuleImpl(dsRuleId, attrName, sequenceRule, ruleType, sequenceType, sequenceValue, baseAlphabetType, isUpdateOnSave,
                sequenceReference, baseAlphabetValue, supplementalRuleType);
    }

    public NamingRule constructNamingRule(String id, NamingRule.RuleCase ruleCase, List<RulePattern> rulePatterns)
    {
        // The patterns keep the order given; NamingRule.getPattern reads the first.
        return new NamingRuleImpl(id, ruleCase, rulePatterns);
    }

    /**
     * A subclass must override this exact name, constructeRulePattern, for its own pattern class
     * to be used.
     */
    public RulePattern constructeRulePattern(String id, boolean variable, int seqCount, int separatorCount)
    {
        return new RulePatternImpl(id, variable, seqCount, separatorCount);
    }
}
