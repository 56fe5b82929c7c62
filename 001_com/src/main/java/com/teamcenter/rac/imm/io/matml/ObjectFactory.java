package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 *          This object contains factory methods for each Java content interface and Java
 *          element interface generated in the com.teamcenter.rac.imm.io.matml package.
 *          ObjectFactory allows programs to instantiate instances of the schema derived classes.
 * 
 *         ObjectFactory instance is used for the Java program to create MatML objects
 *         represented by instances of Java content classes.
 * 
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived
     * classes for package: com.teamcenter.rac.imm.io.matml
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Element }
     * 
     */
    public Element createElement() {
        // Each factory method returns a new, empty instance. Required parts such as Name or id
        // stay null until the caller sets them, so a document built from these objects matches the
        // schema only after those fields are filled in.
        return new Element();
    }

    /**
     * Create an instance of {@link ParameterValue }
     * 
     */
    public ParameterValue createParameterValue() {
        // The only preset value on a new ParameterValue is isreferenceparam, which its field
        // initializer sets to "false". Every other field starts as null.
        return new ParameterValue();
    }

    /**
     * Create an instance of {@link Class }
     * 
     */
    public Class createClass() {
        // Inside this package the simple name Class resolves to this package's type rather than
        // java.lang.Class. Code here that needs the reflection type must write java.lang.Class in
        // full.
        return new Class();
    }

    /**
     * Create an instance of {@link Graphs }
     * 
     */
    public Graphs createGraphs() {
        return new Graphs();
    }

    /**
     * Create an instance of {@link PropertyData }
     * 
     */
    public PropertyData createPropertyData() {
        return new PropertyData();
    }

    /**
     * Create an instance of {@link MatMLDoc }
     * 
     */
    public MatMLDoc createMatMLDoc() {
        return new MatMLDoc();
    }

    /**
     * Create an instance of {@link Material }
     * 
     */
    public Material createMaterial() {
        return new Material();
    }

    /**
     * Create an instance of {@link Metadata }
     * 
     */
    public Metadata createMetadata() {
        return new Metadata();
    }

    /**
     * Create an instance of {@link TestConditionDetails }
     * 
     */
    public TestConditionDetails createTestConditionDetails() {
        return new TestConditionDetails();
    }

    /**
     * Create an instance of {@link ChemicalComposition }
     * 
     */
    public ChemicalComposition createChemicalComposition() {
        return new ChemicalComposition();
    }

    /**
     * Create an instance of {@link PropertyDetails }
     * 
     */
    public PropertyDetails createPropertyDetails() {
        return new PropertyDetails();
    }

    /**
     * Create an instance of {@link DataSourceDetails }
     * 
     */
    public DataSourceDetails createDataSourceDetails() {
        return new DataSourceDetails();
    }

    /**
     * Create an instance of {@link Compound }
     * 
     */
    public Compound createCompound() {
        return new Compound();
    }

    /**
     * Create an instance of {@link Specification }
     * 
     */
    public Specification createSpecification() {
        return new Specification();
    }

    /**
     * Create an instance of {@link Characterization }
     * 
     */
    public Characterization createCharacterization() {
        return new Characterization();
    }

    /**
     * Create an instance of {@link SourceDetails }
     * 
     */
    public SourceDetails createSourceDetails() {
        return new SourceDetails();
    }

    /**
     * Create an instance of {@link Unit }
     * 
     */
    public Unit createUnit() {
        // Unit and Units are separate types that are not interchangeable. A field declared as
        // Units will not accept the object this method returns.
        return new Unit();
    }

    /**
     * Create an instance of {@link SpecimenDetails }
     * 
     */
    public SpecimenDetails createSpecimenDetails() {
        return new SpecimenDetails();
    }

    /**
     * Create an instance of {@link Units }
     * 
     */
    public Units createUnits() {
        // Units is the type that ParameterDetails and PropertyDetails hold directly.
        return new Units();
    }

    /**
     * Create an instance of {@link Form }
     * 
     */
    public Form createForm() {
        return new Form();
    }

    /**
     * Create an instance of {@link Unitless }
     * 
     */
    public Unitless createUnitless() {
        return new Unitless();
    }

    /**
     * Create an instance of {@link ParameterDetails }
     * 
     */
    public ParameterDetails createParameterDetails() {
        return new ParameterDetails();
    }

    /**
     * Create an instance of {@link AuthorityDetails }
     * 
     */
    public AuthorityDetails createAuthorityDetails() {
        return new AuthorityDetails();
    }

    /**
     * Create an instance of {@link ProcessingDetails }
     * 
     */
    public ProcessingDetails createProcessingDetails() {
        return new ProcessingDetails();
    }

    /**
     * Create an instance of {@link Geometry }
     * 
     */
    public Geometry createGeometry() {
        return new Geometry();
    }

    /**
     * Create an instance of {@link GlossaryTerm }
     * 
     */
    public GlossaryTerm createGlossaryTerm() {
        return new GlossaryTerm();
    }

    /**
     * Create an instance of {@link Value }
     * 
     */
    public Value createValue() {
        return new Value();
    }

    /**
     * Create an instance of {@link Glossary }
     * 
     */
    public Glossary createGlossary() {
        return new Glossary();
    }

    /**
     * Create an instance of {@link Concentration }
     * 
     */
    public Concentration createConcentration() {
        return new Concentration();
    }

    /**
     * Create an instance of {@link AssociationDetails }
     * 
     */
    public AssociationDetails createAssociationDetails() {
        return new AssociationDetails();
    }

    /**
     * Create an instance of {@link com.teamcenter.rac.imm.io.matml.Source }
     * 
     */
    public Source createSource() {
        // Source carries only an IDREF attribute. It is distinct from the source attributes on
        // PropertyData and SubstanceData, which hold the referenced object directly.
        return new Source();
    }

    /**
     * Create an instance of {@link Name }
     * 
     */
    public Name createName() {
        return new Name();
    }

    /**
     * Create an instance of {@link Uncertainty }
     * 
     */
    public Uncertainty createUncertainty() {
        return new Uncertainty();
    }

    /**
     * Create an instance of {@link BulkDetails }
     * 
     */
    public BulkDetails createBulkDetails() {
        return new BulkDetails();
    }

    /**
     * Create an instance of {@link MeasurementTechniqueDetails }
     * 
     */
    public MeasurementTechniqueDetails createMeasurementTechniqueDetails() {
        return new MeasurementTechniqueDetails();
    }

    /**
     * Create an instance of {@link PhaseComposition }
     * 
     */
    public PhaseComposition createPhaseComposition() {
        return new PhaseComposition();
    }

    /**
     * Create an instance of {@link ComponentDetails }
     * 
     */
    public ComponentDetails createComponentDetails() {
        return new ComponentDetails();
    }

    /**
     * Create an instance of {@link DimensionalDetails }
     * 
     */
    public DimensionalDetails createDimensionalDetails() {
        return new DimensionalDetails();
    }

    /**
     * Create an instance of {@link Element.Symbol }
     * 
     */
    public Element.Symbol createElementSymbol() {
        // The nested types are static, so they are created without an enclosing instance. The
        // returned object stays detached until the caller sets it on an Element.
        return new Element.Symbol();
    }

    /**
     * Create an instance of {@link ParameterValue.Data }
     * 
     */
    public ParameterValue.Data createParameterValueData() {
        // ParameterValue.Data and PropertyData.Data are different classes. Here format is
        // optional; on PropertyData.Data it is required.
        return new ParameterValue.Data();
    }

    /**
     * Create an instance of {@link Class.ParentMaterial }
     * 
     */
    public Class.ParentMaterial createClassParentMaterial() {
        return new Class.ParentMaterial();
    }

    /**
     * Create an instance of {@link Graphs.Graph }
     * 
     */
    public Graphs.Graph createGraphsGraph() {
        return new Graphs.Graph();
    }

    /**
     * Create an instance of {@link PropertyData.Data }
     * 
     */
    public PropertyData.Data createPropertyDataData() {
        // The result is only accepted by PropertyData.setData. SubstanceData.Data has the same
        // shape but is a separate type.
        return new PropertyData.Data();
    }
}
