/*
 * Declares the request and reply shapes for one remote call that asks which option values are
 * available, bound to its own XML namespace. Callers fill an AvailabilityInput, pass it to
 * getOptionValueAvailability and read per-family results from AvailabilityOutput.
 */
package com.galbedex.services.internal.strong.configurator._2016_09;

import com.galbedex.services.internal.strong.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression;
import com.galbedex.services.internal.strong.configurator._2015_10.ConfiguratorManagement.ConfigExpressionTerm;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0AbsFamily;
import com.teamcenter.soa.client.model.strong.Cfg0ConfiguratorPerspective;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2016-09/ConfiguratorManagement")
public interface ConfiguratorManagement {

	/**
	 * Array fields start as empty arrays and perspective starts as null, so an unset field is sent
	 * empty rather than missing. applyConstraints is an int that defaults to 0.
	 */
	public static class AvailabilityInput {
		public BusinessObjectConfigExpression[] criteriaExpression = new BusinessObjectConfigExpression[0];
		public Cfg0AbsFamily[] familiesToTest = new Cfg0AbsFamily[0];
		public ConfigExpressionTerm[] valuesToTest = new ConfigExpressionTerm[0];
		public Cfg0ConfiguratorPerspective perspective = null;
		public int applyConstraints;
	}

	public static class AvailabilityOutput {
		public AvailableFamilyVariabilityStruct[] availabilityStruct = new AvailableFamilyVariabilityStruct[0];
		public ServiceData serviceData;
	}

	public static class AvailableFamilyVariability {
		public ConfigExpressionTerm[] availability = new ConfigExpressionTerm[0];
		public String[] availibilityStatus = new String[0];
	}

	/**
	 * Wraps a list of AvailableFamilyVariability so the reply can carry one such list per entry of
	 * availabilityStruct.
	 */
	public static class AvailableFamilyVariabilityStruct {
		public AvailableFamilyVariability[] availabilityExpressions = new AvailableFamilyVariability[0];
	}

	@InputParam(names="input")
	public AvailabilityOutput getOptionValueAvailability(AvailabilityInput input);

}
