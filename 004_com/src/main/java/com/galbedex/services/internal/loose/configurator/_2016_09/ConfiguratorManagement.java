/*
 * Declares a service contract with one operation, getOptionValueAvailability, that takes one
 * AvailabilityInput and returns an AvailabilityOutput. The input carries criteria expressions,
 * families and values to test, a perspective and an int flag. The output nests its results two
 * levels deep: AvailabilityOutput holds AvailableFamilyVariabilityStruct entries, and each of
 * those holds AvailableFamilyVariability entries of expression terms and status strings. Every
 * constructor starts arrays empty and the int at zero, so a new object has no null arrays, while
 * perspective and serviceData stay null until set.
 */
package com.galbedex.services.internal.loose.configurator._2016_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Binds the contract's types and operation to this XML namespace through the annotation from the
 * imported parse package.
 */
@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2016-09/ConfiguratorManagement")
public interface ConfiguratorManagement {

    public static class AvailabilityInput {
        public AvailabilityInput() {
            //
            // Public Member Variables
            //
            applyConstraints = 0;
            // The expression and term element types come from the 2015_10 contract, so this input
            // reuses those types.
            criteriaExpression = new com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression[0];
            familiesToTest = new ModelObject[0];
            perspective = null;
            valuesToTest = new com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.ConfigExpressionTerm[0];

        } // AvailabilityInput()

        public int applyConstraints;
        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression[] criteriaExpression;
        public ModelObject[] familiesToTest;
        public ModelObject perspective;
        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.ConfigExpressionTerm[] valuesToTest;

    } // class AvailabilityInput

    public static class AvailableFamilyVariability {
        public AvailableFamilyVariability() {
            //
            // Public Member Variables
            //
            availability = new com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.ConfigExpressionTerm[0];
            // The status strings sit in a separate array beside availability, and nothing here
            // ties the two lengths together.
            availibilityStatus = new String[0];

        } // AvailableFamilyVariability()

        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.ConfigExpressionTerm[] availability;
        public String[] availibilityStatus;

    } // class AvailableFamilyVariability

    public static class AvailableFamilyVariabilityStruct {
        public AvailableFamilyVariabilityStruct() {
            //
            // Public Member Variables
            //
            availabilityExpressions = new AvailableFamilyVariability[0];

        } // AvailableFamilyVariabilityStruct()

        public AvailableFamilyVariability[] availabilityExpressions;

    } // class AvailableFamilyVariabilityStruct

    public static class AvailabilityOutput {
        public AvailabilityOutput() {
            //
            // Public Member Variables
            //
            availabilityStruct = new AvailableFamilyVariabilityStruct[0];
            serviceData = null;

        } // AvailabilityOutput()

        public AvailableFamilyVariabilityStruct[] availabilityStruct;
        public ServiceData serviceData;
    } // class AvailabilityOutput

    /**
     * The annotation lists "input" as the name for the operation's single parameter.
     */
    @InputParam(names = "input")
    AvailabilityOutput getOptionValueAvailability(AvailabilityInput input);

} // interface ConfiguratorManagement
