/*
 * Declares a single deprecated query for the values still available in a product's variability.
 * Its holders are built from expression, term and violation types imported from the 2014_06
 * package. The input carries a criteria expression, the families to test, a perspective and an
 * applyConstraints flag held as an int. The output returns availability entries, violations and a
 * suggested satisfying expression. Constructors fill nested objects and arrays with fresh empty
 * instances, leaving context and serviceData null.
 */
package com.galbedex.services.internal.strong.configurator._2015_03;

import com.galbedex.services.internal.strong.configurator._2014_06.ConfiguratorManagement.BusinessObjectConfigExpression;
import com.galbedex.services.internal.strong.configurator._2014_06.ConfiguratorManagement.ConfigExpression;
import com.galbedex.services.internal.strong.configurator._2014_06.ConfiguratorManagement.ConfigExpressionTerm;
import com.galbedex.services.internal.strong.configurator._2014_06.ConfiguratorManagement.Violation;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0AbsFamily;
import com.teamcenter.soa.client.model.strong.Cfg0ConfiguratorPerspective;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2015-03/ConfiguratorManagement")
public interface ConfiguratorManagement {

	/**
	 * Gets the available values of the product variability for the given selection.
	 * 
	 * @param
	 *            input : input for the availability of the product.
	 * 
	 * @return the available product variability response
	 */
	@Deprecated
	@InputParam(names = { "input" })
	public AvailableProductVariabilityOutput getAvailableProductVariability(AvailableProductVariabilityInput input);

	/**
	 * applyConstraints is an int and defaults to 0. criteriaExpression is a fresh empty instance,
	 * so a caller can fill it in place without creating one.
	 */
	public class AvailableProductVariabilityInput {
		public BusinessObjectConfigExpression criteriaExpression;
		public Cfg0AbsFamily[] familiesToTest;
		public Cfg0ConfiguratorPerspective context;
		public int applyConstraints;
		public AvailableProductVariabilityInput()
		{
			criteriaExpression = new BusinessObjectConfigExpression();
			familiesToTest = new Cfg0AbsFamily[0];
			context = null;
		}
	}
	/**
	 * The violations field is spelled voilations, and code that reads or sets it must use that
	 * exact name.
	 */
	public class AvailableProductVariabilityOutput {
		public AvailableVariability[] availabilityExpressions;
		public Violation[] voilations;
		public ConfigExpression suggestedSatisfyingExpr;
		public ServiceData serviceData;
		public AvailableProductVariabilityOutput()
		{
			availabilityExpressions = new AvailableVariability[0];
			voilations = new Violation[0];
			suggestedSatisfyingExpr = new ConfigExpression();
		}
	}
	/**
	 * Holds a single default term plus an array of available terms. Both start as empty instances
	 * rather than null.
	 */
	public class AvailableVariability {
		public ConfigExpressionTerm defaultValue;
		public ConfigExpressionTerm[] availability;
		public AvailableVariability()
		{
			defaultValue = new ConfigExpressionTerm();
			availability = new ConfigExpressionTerm[0];
		}
	}
}
