package com.teamcenter.schemas.soa._2011_06.metamodel;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.teamcenter.schemas.soa._2011_06.metamodel package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * JAXB creates the registry reflectively, so this public no-argument constructor has to stay.
     */
    public ObjectFactory() {
        // This object intentonally left blank.
    }

    /**
     * Each create method returns a new, independent instance. Reference fields start null and
     * primitive fields start at their Java defaults, and nothing is shared or cached between
     * calls.
     */
    public Index createIndex() {
        return new Index();
    }

    public KeyValue createKeyValue() {
        return new KeyValue();
    }

    public LovData createLovData() {
        return new LovData();
    }

    public LovInfo createLovInfo() {
        return new LovInfo();
    }

    public ToolData createToolData() {
        return new ToolData();
    }

    public Tool createTool() {
        return new Tool();
    }

    public TypeSchema createTypeSchema() {
        return new TypeSchema();
    }

    public ModelType createModelType() {
        return new ModelType();
    }

    public L10NData createL10NData() {
        return new L10NData();
    }

    public TypeL10N createTypeL10N() {
        return new TypeL10N();
    }

    public LovL10N createLovL10N() {
        return new LovL10N();
    }

    public ModelSchema createModelSchema() {
        return new ModelSchema();
    }

    public LovValueL10N createLovValueL10N() {
        return new LovValueL10N();
    }

    /**
     * A new PropertyDescriptor has anArray false and every required BigInteger attribute null.
     * JAXB leaves null attributes out when marshalling, so those stay absent until they are set.
     */
    public PropertyDescriptor createPropertyDescriptor() {
        return new PropertyDescriptor();
    }

    public RevNameRule createRevNameRule() {
        return new RevNameRule();
    }

    /**
     * A new NamingRule keeps rulePatterns null until getRulePatterns is first called.
     */
    public NamingRule createNamingRule() {
        return new NamingRule();
    }

    public Bounds createBounds() {
        return new Bounds();
    }

    public DatasetType createDatasetType() {
        return new DatasetType();
    }

    /**
     * A new RulePattern reports its three primitive attributes as set, even though they hold only
     * false and 0.
     */
    public RulePattern createRulePattern() {
        return new RulePattern();
    }

    public Constant createConstant() {
        return new Constant();
    }

    public AttachedLov createAttachedLov() {
        return new AttachedLov();
    }

    public Renderer createRenderer() {
        return new Renderer();
    }

    public DatasetReference createDatasetReference() {
        return new DatasetReference();
    }

    public LovValue createLovValue() {
        return new LovValue();
    }

    public DatasetAction createDatasetAction() {
        return new DatasetAction();
    }

    public ActionReference createActionReference() {
        return new ActionReference();
    }

    public DatasetReferenceInfo createDatasetReferenceInfo() {
        return new DatasetReferenceInfo();
    }

    public BasedOn createBasedOn() {
        return new BasedOn();
    }

    public LovReference createLovReference() {
        return new LovReference();
    }

    public PropertyL10N createPropertyL10N() {
        return new PropertyL10N();
    }

}
