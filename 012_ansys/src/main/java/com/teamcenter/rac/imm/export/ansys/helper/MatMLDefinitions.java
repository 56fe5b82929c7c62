/*
 * Builds, once per instance in init(), a fixed catalogue of MatML property elements and the
 * parameter elements attached to them. Three lists hold every property, every single-value
 * parameter and every XY-table parameter, and each parameter is also linked to its property
 * through addParameterElement, so a parameter found by a lookup is the same object the property
 * carries. Callers look entries up by name, set their values, then call getDefinedProperties to
 * collect the defined properties in catalogue order and stamp them with ids. Two counters carry id
 * numbering across calls and, through the copy constructor, across catalogues.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

import static com.teamcenter.rac.imm.export.ansys.helper.MatMLDataFormatEnum.FLOAT;
import static com.teamcenter.rac.imm.export.ansys.helper.MatMLDataFormatEnum.STRING;

import java.util.ArrayList;
import java.util.List;

public class MatMLDefinitions {
	/**
	 * Every single-value parameter created in init(), in creation order; getParameterElement
	 * searches this list.
	 */
	List<MatMLParameterValueElement> parameterValueElements;
	/**
	 * Every property in catalogue order, which decides both the order and the id numbers that
	 * getDefinedProperties hands out.
	 */
	List<MatMLPropertyElement> propertyElements;
	/**
	 * Every XY-table parameter; getXYTableParameterElement matches these by a pair of names.
	 */
	List<MatMLXYTableParameterElement> parameterXYTableElements;

	/**
	 * Returns the list itself, so a caller's changes to it change the catalogue.
	 */
	public List<MatMLPropertyElement> getPropertyElements() {
		return propertyElements;
	}

	/**
	 * Next parameter number; it is passed to each defined property's updateParameterId and
	 * replaced by what that call returns.
	 */
	int parameterIndex = 0;
	/**
	 * Next property number; it grows by one for each defined property every time
	 * getDefinedProperties runs.
	 */
	int propertyIndex = 0;

	/**
	 * The lists must exist before init() runs because init() adds straight into them; both
	 * counters start at zero.
	 */
	public MatMLDefinitions() {
		propertyElements = new ArrayList<MatMLPropertyElement>();
		parameterValueElements = new ArrayList<MatMLParameterValueElement>();
		parameterXYTableElements = new ArrayList<MatMLXYTableParameterElement>();
		init();
	}

	/**
	 * A fresh catalogue whose ids continue after those previous handed out, so the ids of the
	 * materials written into one file stay unique.
	 */
	public MatMLDefinitions(MatMLDefinitions previous) {
		// this() builds a complete new set of elements, none of them shared with previous, so only
		// the two counters are carried over. For example, if previous handed out pr0 and pr1,
		// propertyIndex is 2 and the first defined property here becomes pr2.
		this();
		parameterIndex = previous.parameterIndex;
		propertyIndex = previous.propertyIndex;
	}

	/**
	 * Creation order here is catalogue order. Each property is created and added, then its
	 * parameters are created, added to their own list and attached to it. A parameter attached to
	 * two properties is created only once.
	 */
	private void init() {

		// Density, Tensile and Compressive Yield Strength and the single-value Specific Heat use
		// the eight-argument constructor ending in true and get no parameter elements.
		MatMLPropertyElement propertyElementDensity = new MatMLPropertyElement("Density", FLOAT, null, null, "Dependent", null, null, true);
		propertyElements.add(propertyElementDensity);

		MatMLParameterValueElement parameterTemperature = new MatMLParameterValueElement("Temperature", FLOAT, null, null, "Independent", null);
		parameterValueElements.add(parameterTemperature);

		// Coefficient of Thermal Expansion appears twice: this entry gets an XY table, and a later
		// one gets a single value. Because names repeat like this across the catalogue, the
		// lookups return lists.
		MatMLPropertyElement propertyElementCoefficientOfThermalExpansionTabular = new MatMLPropertyElement(
				"Coefficient of Thermal Expansion", STRING, "Isotropic", "Secant", null, null);
		propertyElements.add(propertyElementCoefficientOfThermalExpansionTabular);

		// Each XY-table parameter takes two names, here Temperature and the expansion coefficient,
		// with Independent given for the first and Dependent for the second.
		MatMLXYTableParameterElement xyTableParameterTemperatureCoefficientOfThermalExpansion = new MatMLXYTableParameterElement("Temperature",
				"Coefficient of Thermal Expansion", FLOAT, null, null, "Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterTemperatureCoefficientOfThermalExpansion);
		// Adding the parameter both to the list and to the property makes one object reachable by
		// lookup and from the property.
		propertyElementCoefficientOfThermalExpansionTabular.addParameterElement(xyTableParameterTemperatureCoefficientOfThermalExpansion);

		// Reference Temperature carries two single-value parameters, the temperature itself and a
		// Material Property entry.
		MatMLPropertyElement propertyElementReferenceTemperature = new MatMLPropertyElement("Reference Temperature", STRING, "Isotropic", "Secant", null,
				null);
		propertyElements.add(propertyElementReferenceTemperature);

		MatMLParameterValueElement parameterElementReferenceTemperature = new MatMLParameterValueElement("Reference Temperature", FLOAT, null, null,
				"Dependent", null);
		parameterValueElements.add(parameterElementReferenceTemperature);
		propertyElementReferenceTemperature.addParameterElement(parameterElementReferenceTemperature);

		// This is the only STRING-format parameter in the catalogue; all the others are FLOAT.
		MatMLParameterValueElement parameterMaterialProperty = new MatMLParameterValueElement("Material Property", STRING, null, null, null, null);
		parameterValueElements.add(parameterMaterialProperty);
		propertyElementReferenceTemperature.addParameterElement(parameterMaterialProperty);

		// This is the single-value form of the expansion coefficient, holding one Dependent
		// parameter instead of a table.
		MatMLPropertyElement propertyElementCoefficientOfThermalExpansionValue = new MatMLPropertyElement("Coefficient of Thermal Expansion", STRING,
				"Isotropic", "Secant", null, null);
		propertyElements.add(propertyElementCoefficientOfThermalExpansionValue);

		MatMLParameterValueElement parameterElementCoefficientOfThermalExpansion = new MatMLParameterValueElement("Coefficient of Thermal Expansion",
				FLOAT, null, null, "Dependent", null);
		parameterValueElements.add(parameterElementCoefficientOfThermalExpansion);
		propertyElementCoefficientOfThermalExpansionValue.addParameterElement(parameterElementCoefficientOfThermalExpansion);

		// The tabular Elasticity entry carries four XY tables against Temperature, for Young's
		// Modulus, Poisson's Ratio, Bulk Modulus and Shear Modulus. The single-value Elasticity
		// entry below carries the same four quantities as plain values.
		MatMLPropertyElement propertyElementElasticityTabular = new MatMLPropertyElement("Elasticity", STRING, "Isotropic", null, null,
				"Young's Modulus and Poisson's Ratio");
		propertyElements.add(propertyElementElasticityTabular);

		MatMLXYTableParameterElement xyTableParameterTemperatureYoungsModulus = new MatMLXYTableParameterElement("Temperature", "Young's Modulus", FLOAT,
				null, null, "Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterTemperatureYoungsModulus);
		propertyElementElasticityTabular.addParameterElement(xyTableParameterTemperatureYoungsModulus);

		MatMLXYTableParameterElement xyTableParameterTemperaturePoissonsRatio = new MatMLXYTableParameterElement("Temperature", "Poisson's Ratio", FLOAT,
				null, null, "Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterTemperaturePoissonsRatio);
		propertyElementElasticityTabular.addParameterElement(xyTableParameterTemperaturePoissonsRatio);

		MatMLXYTableParameterElement xyTableParameterBulkModulus = new MatMLXYTableParameterElement("Temperature", "Bulk Modulus", FLOAT, null, null,
				"Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterBulkModulus);
		propertyElementElasticityTabular.addParameterElement(xyTableParameterBulkModulus);

		MatMLXYTableParameterElement xyTableParameterTemperatureShearModulus = new MatMLXYTableParameterElement("Temperature", "Shear Modulus", FLOAT,
				null, null, "Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterTemperatureShearModulus);
		propertyElementElasticityTabular.addParameterElement(xyTableParameterTemperatureShearModulus);

		MatMLPropertyElement propertyElementElasticityValue = new MatMLPropertyElement("Elasticity", STRING, "Isotropic", null, null,
				"Young's Modulus and Poisson's Ratio");
		propertyElements.add(propertyElementElasticityValue);

		// These four parameters belong only to the single-value Elasticity entry; the tabular
		// entry uses the separate XY-table objects above.
		MatMLParameterValueElement parameterYoungsModulus = new MatMLParameterValueElement("Young's Modulus", FLOAT, null, null, "Dependent", null);
		parameterValueElements.add(parameterYoungsModulus);
		propertyElementElasticityValue.addParameterElement(parameterYoungsModulus);

		MatMLParameterValueElement parameterPoissonsRatio = new MatMLParameterValueElement("Poisson's Ratio", FLOAT, null, null, "Dependent", null);
		parameterValueElements.add(parameterPoissonsRatio);
		propertyElementElasticityValue.addParameterElement(parameterPoissonsRatio);

		MatMLParameterValueElement parameterBulkModulus = new MatMLParameterValueElement("Bulk Modulus", FLOAT, null, null, "Dependent", null);
		parameterValueElements.add(parameterBulkModulus);
		propertyElementElasticityValue.addParameterElement(parameterBulkModulus);

		MatMLParameterValueElement parameterShearModulus = new MatMLParameterValueElement("Shear Modulus", FLOAT, null, null, "Dependent", null);
		parameterValueElements.add(parameterShearModulus);
		propertyElementElasticityValue.addParameterElement(parameterShearModulus);

		// Uniaxial Test Data holds one stress table against Strain and another against
		// Temperature.
		MatMLPropertyElement propertyElementUniaxialTestDataTabular = new MatMLPropertyElement("Uniaxial Test Data", STRING, null, null, null, null);
		propertyElements.add(propertyElementUniaxialTestDataTabular);

		MatMLXYTableParameterElement xyTableParameterStrainStress = new MatMLXYTableParameterElement("Strain", "Stress", FLOAT, null, null, "Independent",
				null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterStrainStress);
		propertyElementUniaxialTestDataTabular.addParameterElement(xyTableParameterStrainStress);

		// This Temperature and Stress table is also attached to multilinear Isotropic Hardening
		// below, so both properties share one object and a value set on it appears under each.
		MatMLXYTableParameterElement xyTableParameterTemperatureStress = new MatMLXYTableParameterElement("Temperature", "Stress", FLOAT, null, null,
				"Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterTemperatureStress);
		propertyElementUniaxialTestDataTabular.addParameterElement(xyTableParameterTemperatureStress);

		// Neo-Hookean takes two single values, the initial shear modulus and D1.
		MatMLPropertyElement propertyElementNeoHookeanValue = new MatMLPropertyElement("Neo-Hookean", STRING, null, null, null, null);
		propertyElements.add(propertyElementNeoHookeanValue);

		MatMLParameterValueElement parameterInitialShearModulusMu = new MatMLParameterValueElement("Initial Shear Modulus Mu", FLOAT, null, null,
				"Dependent", null);
		parameterValueElements.add(parameterInitialShearModulusMu);
		propertyElementNeoHookeanValue.addParameterElement(parameterInitialShearModulusMu);

		// D1 is created here and attached again to Mooney-Rivlin, so both properties share the
		// same object and value.
		MatMLParameterValueElement parameterIncompressibilityParameterD1 = new MatMLParameterValueElement("Incompressibility Parameter D1", FLOAT, null,
				null, "Dependent", null);
		parameterValueElements.add(parameterIncompressibilityParameterD1);
		propertyElementNeoHookeanValue.addParameterElement(parameterIncompressibilityParameterD1);

		MatMLPropertyElement propertyElementMooneyRivlinValue = new MatMLPropertyElement("Mooney-Rivlin", STRING, null, "2 Parameter", null, null);
		propertyElements.add(propertyElementMooneyRivlinValue);

		MatMLParameterValueElement parameterMaterialConstantC10 = new MatMLParameterValueElement("Material Constant C10", FLOAT, null, null, "Dependent",
				null);
		parameterValueElements.add(parameterMaterialConstantC10);
		propertyElementMooneyRivlinValue.addParameterElement(parameterMaterialConstantC10);

		MatMLParameterValueElement parameterMaterialConstantC01 = new MatMLParameterValueElement("Material Constant C01", FLOAT, null, null, "Dependent",
				null);
		parameterValueElements.add(parameterMaterialConstantC01);
		propertyElementMooneyRivlinValue.addParameterElement(parameterMaterialConstantC01);

		// This reuses the Neo-Hookean D1 object instead of making a new one, so D1 appears once in
		// parameterValueElements and a name lookup for it returns one element.
		propertyElementMooneyRivlinValue.addParameterElement(parameterIncompressibilityParameterD1);

		// Isotropic Hardening comes in two forms: Bilinear with yield strength and tangent modulus
		// as single values, and Multilinear with stress tables.
		MatMLPropertyElement propertyElementIsotropicHardeningValue = new MatMLPropertyElement("Isotropic Hardening", STRING, null, "Bilinear", null, null);
		propertyElements.add(propertyElementIsotropicHardeningValue);

		MatMLParameterValueElement parameterElementYieldStrength = new MatMLParameterValueElement("Yield Strength", FLOAT, null, null, "Dependent", null);
		parameterValueElements.add(parameterElementYieldStrength);
		propertyElementIsotropicHardeningValue.addParameterElement(parameterElementYieldStrength);

		MatMLParameterValueElement parameterTangentModulus = new MatMLParameterValueElement("Tangent Modulus", FLOAT, null, null, "Dependent", null);
		parameterValueElements.add(parameterTangentModulus);
		propertyElementIsotropicHardeningValue.addParameterElement(parameterTangentModulus);

		MatMLPropertyElement propertyElementIsotropicHardeningTabular = new MatMLPropertyElement("Isotropic Hardening", STRING, null, "Multilinear", null,
				null);
		propertyElements.add(propertyElementIsotropicHardeningTabular);

		MatMLXYTableParameterElement xyTableParameterPlasticStrainStress = new MatMLXYTableParameterElement("Plastic Strain", "Stress", FLOAT, null, null,
				"Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterPlasticStrainStress);
		propertyElementIsotropicHardeningTabular.addParameterElement(xyTableParameterPlasticStrainStress);
		// This table is the one shared with Uniaxial Test Data.
		propertyElementIsotropicHardeningTabular.addParameterElement(xyTableParameterTemperatureStress);

		// Alternating Stress mixes both kinds, a table of stress against Cycles plus a single Mean
		// Stress value, and uses the eight-argument form ending in false.
		MatMLPropertyElement propertyElementAlternatingStressTabular = new MatMLPropertyElement("Alternating Stress", STRING, null, "Mean Stress", null,
				null, "Linear", false);
		propertyElements.add(propertyElementAlternatingStressTabular);

		MatMLXYTableParameterElement xyTableParameterCyclesAlternatingStress = new MatMLXYTableParameterElement("Cycles", "Alternating Stress", FLOAT,
				null, null, "Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterCyclesAlternatingStress);
		propertyElementAlternatingStressTabular.addParameterElement(xyTableParameterCyclesAlternatingStress);

		// Mean Stress is one of the two single-value parameters marked Independent; Temperature is
		// the other.
		MatMLParameterValueElement parameterMeanStress = new MatMLParameterValueElement("Mean Stress", FLOAT, null, null, "Independent", null);
		parameterValueElements.add(parameterMeanStress);
		propertyElementAlternatingStressTabular.addParameterElement(parameterMeanStress);

		MatMLPropertyElement propertyElementTensileYieldStrength = new MatMLPropertyElement("Tensile Yield Strength", FLOAT, null, null, "Dependent", null,
				null, true);
		propertyElements.add(propertyElementTensileYieldStrength);

		MatMLPropertyElement propertyElementCompressiveYieldStrength = new MatMLPropertyElement("Compressive Yield Strength", FLOAT, null, null,
				"Dependent", null, null, true);
		propertyElements.add(propertyElementCompressiveYieldStrength);

		// Specific Heat is offered as a Temperature table here and as a plain value below.
		MatMLPropertyElement propertyElementSpecificHeatTabular = new MatMLPropertyElement("Specific Heat", STRING, null, null, null, null);
		propertyElements.add(propertyElementSpecificHeatTabular);

		MatMLXYTableParameterElement xyTableParameterTemperatureSpecificHeat = new MatMLXYTableParameterElement("Temperature", "Specific Heat", FLOAT,
				null, null, "Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterTemperatureSpecificHeat);
		propertyElementSpecificHeatTabular.addParameterElement(xyTableParameterTemperatureSpecificHeat);

		MatMLPropertyElement propertyElementSpecificHeat = new MatMLPropertyElement("Specific Heat", FLOAT, null, null, "Dependent", null, null, true);
		propertyElements.add(propertyElementSpecificHeat);

		// Thermal Conductivity likewise has a tabular entry against Temperature and a single-value
		// entry.
		MatMLPropertyElement propertyElementThermalConductivityTabular = new MatMLPropertyElement("Thermal Conductivity", STRING, "Isotropic", null, null,
				null);
		propertyElements.add(propertyElementThermalConductivityTabular);

		MatMLXYTableParameterElement xyTableParameterTemperatureThermalConductivity = new MatMLXYTableParameterElement("Temperature",
				"Thermal Conductivity", FLOAT, null, null, "Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterTemperatureThermalConductivity);
		propertyElementThermalConductivityTabular.addParameterElement(xyTableParameterTemperatureThermalConductivity);

		MatMLPropertyElement propertyElementThermalConductivityValue = new MatMLPropertyElement("Thermal Conductivity", STRING, "Isotropic", null, null,
				null);
		propertyElements.add(propertyElementThermalConductivityValue);

		MatMLParameterValueElement parameterThermalConductivity = new MatMLParameterValueElement("Thermal Conductivity", FLOAT, null, null, "Dependent",
				null);
		parameterValueElements.add(parameterThermalConductivity);
		propertyElementThermalConductivityValue.addParameterElement(parameterThermalConductivity);

		MatMLPropertyElement propertyElementTest = new MatMLPropertyElement("Test", STRING, "Isotropic", null, null, null);
		propertyElements.add(propertyElementTest);

		MatMLXYTableParameterElement xyTableParameterFatigueDuctCoeffAnisotropyCoefficientR45 = new MatMLXYTableParameterElement("FatigueDuctCoeff",
				"AnisotropyCoefficientR45", FLOAT, null, null, "Independent", null, null, null, "Dependent", null);
		parameterXYTableElements.add(xyTableParameterFatigueDuctCoeffAnisotropyCoefficientR45);
		propertyElementTest.addParameterElement(xyTableParameterFatigueDuctCoeffAnisotropyCoefficientR45);

	}

	/**
	 * Returns, in catalogue order, every property whose getMdsName() equals mdsName and whose
	 * hasValue() is true, or an empty list when none matches. mdsName must not be null, since
	 * equals is called on it.
	 */
	public List<MatMLPropertyElement> getPropertyElement(String mdsName) {

		List<MatMLPropertyElement> propertyElementList = new ArrayList<MatMLPropertyElement>();

		for (MatMLPropertyElement propertyElement : propertyElements) {
			if (mdsName.equals(propertyElement.getMdsName()) && propertyElement.hasValue()) {
				propertyElementList.add(propertyElement);
			}
		}

		return propertyElementList;
	}

	/**
	 * Unlike getPropertyElement, this matches on the name alone with no value check, so it also
	 * returns parameters that are not yet set.
	 */
	public List<MatMLParameterValueElement> getParameterElement(String mdsName) {

		List<MatMLParameterValueElement> parameterElementList = new ArrayList<MatMLParameterValueElement>();

		for (MatMLParameterValueElement parameterElement : parameterValueElements) {
			if (mdsName.equals(parameterElement.getMdsName())) {
				parameterElementList.add(parameterElement);
			}
		}

		return parameterElementList;
	}

	/**
	 * Both names must match, and in this order. An exception thrown while testing one entry is
	 * ignored and that entry is skipped, so the search goes on to the next one.
	 */
	public List<MatMLXYTableParameterElement> getXYTableParameterElement(String mdsName, String mdsName2) {

		List<MatMLXYTableParameterElement> parameterElementList = new ArrayList<MatMLXYTableParameterElement>();

		for (MatMLXYTableParameterElement parameterElement : parameterXYTableElements) {

			try {
				if (mdsName.equals(parameterElement.getMdsName()) && mdsName2.equals(parameterElement.getMdsName2())) {
					parameterElementList.add(parameterElement);
				}
			} catch (Exception e) {
			}

		}

		return parameterElementList;
	}

	/**
	 * Walks the catalogue in order and keeps only properties whose isDefined() is true. Each kept
	 * property gets the id pr followed by propertyIndex, then receives parameterIndex through
	 * updateParameterId, whose return value becomes the next parameter number. For example, on a
	 * fresh catalogue where only Density and the single-value Elasticity are defined, Density gets
	 * pr0, Elasticity gets pr1, and propertyIndex ends at 2.
	 */
	public List<MatMLPropertyElement> getDefinedProperties() {
		List<MatMLPropertyElement> result = new ArrayList<MatMLPropertyElement>();
		for (MatMLPropertyElement propertyElement : propertyElements) {
			if (propertyElement.isDefined()) {
				propertyElement.setId("pr" + propertyIndex);
				parameterIndex = propertyElement.updateParameterId(parameterIndex);
				result.add(propertyElement);
				// The counter is incremented only after its value is used, so a catalogue whose
				// counter is zero starts at pr0.
				propertyIndex++;
			}
		}
		// Neither counter is ever reset, so a second call stamps the same properties again with
		// higher numbers.
		return result;
	}

}
