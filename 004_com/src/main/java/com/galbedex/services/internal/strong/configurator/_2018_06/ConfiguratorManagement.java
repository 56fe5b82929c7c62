/*
 * Declares three configurator calls and their nested reply types: reading session settings back
 * from session objects, fetching the option families each perspective offers, and validating a
 * grid of expressions. For validation the caller passes an ExpressionMatrix holding two expression
 * lists, plus MatrixCell entries that pick row and column indexes. Each CellValidationResult pairs
 * the client IDs of a cell's two expressions with a status string and lists of violations.
 * Variability nests families either under family groups or ungrouped, and lists models separately.
 */
package com.galbedex.services.internal.strong.configurator._2018_06;

import com.galbedex.services.internal.strong.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression;
import com.galbedex.services.internal.strong.configurator._2015_10.ConfiguratorManagement.Violation;
import com.galbedex.services.internal.strong.configurator._2017_11.ConfiguratorManagement.ConfigurationProfile;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0AbsConfiguratorWSO;
import com.teamcenter.soa.client.model.strong.Cfg0AbsFamily;
import com.teamcenter.soa.client.model.strong.Cfg0AbsFamilyGroup;
import com.teamcenter.soa.client.model.strong.Cfg0ConfiguratorPerspective;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2018-06/ConfiguratorManagement")
public interface ConfiguratorManagement {

	/**
	 * Names a matrix cell by client ID strings rather than by indexes; both start as empty
	 * strings, so they are never null on a new instance.
	 */
	public static class CellReference {
		public String expressionToValidateClientID;
		public String scopeExpressionClientID;

		public CellReference() {
			expressionToValidateClientID = "";
			scopeExpressionClientID = "";
		}
	}

	public static class CellValidationResult {
		public CellReference cellClientIDs = new CellReference();
		public ValidateProductConditionOutptStruct verdictStruct = new ValidateProductConditionOutptStruct();
	}

	public static class ConfigurationSessionInfoOutput {
		public ModelObject sessionConfigObject = null;
		public Cfg0ConfiguratorPerspective perspective = null;
		public ConfigurationProfile configProfile = new ConfigurationProfile();
	}

	public static class ExpressionMatrix {
		public BusinessObjectConfigExpression[] expressionsToValidate = new BusinessObjectConfigExpression[0];
		public BusinessObjectConfigExpression[] scopeExpressions = new BusinessObjectConfigExpression[0];
	}

	/**
	 * Holds one family and its values; the same shape serves models, grouped families and
	 * ungrouped families in Variability.
	 */
	public static class FamilyInfo {
		public Cfg0AbsFamily family = null;
		public Cfg0AbsConfiguratorWSO[] values = new Cfg0AbsConfiguratorWSO[0];
	}

	public static class GetConfigurationSessionInfoResponse {
		public ConfigurationSessionInfoOutput[] configSessionInfos = new ConfigurationSessionInfoOutput[0];
		public ServiceData serviceData;
	}

	public static class GetVariabilityResponse {
		public Variability[] variabilityList = new Variability[0];
		public ServiceData serviceData;
	}

	public static class GroupInfo {
		public Cfg0AbsFamilyGroup familyGroup = null;
		public FamilyInfo[] families = new FamilyInfo[0];
	}

	/**
	 * Picks a single cell to validate by position; the matrixSubset argument of
	 * validateProductConditions is an array of these.
	 */
	public static class MatrixCell {
		public int rowIndex;
		public int columnIndex;
	}

	/**
	 * criteriaStatus starts as an empty string and conflicts starts as an empty array of
	 * ViolationList.
	 */
	public static class ValidateProductConditionOutptStruct {
		public String criteriaStatus;
		public ViolationList[] conflicts = new ViolationList[0];

		public ValidateProductConditionOutptStruct() {
			criteriaStatus = "";
		}
	}

	public static class ValidateProductConditionResponse {
		public CellValidationResult[] validationResults = new CellValidationResult[0];
		public ServiceData serviceData;
	}

	public static class Variability {
		public FamilyInfo[] models = new FamilyInfo[0];
		public GroupInfo[] groupedVariability = new GroupInfo[0];
		public FamilyInfo[] ungroupedVariability = new FamilyInfo[0];
	}

	/**
	 * Groups Violation entries under one int status code and one message; statusMessage starts
	 * empty and statusCode defaults to 0.
	 */
	public static class ViolationList {
		public int statusCode;
		public String statusMessage;
		public Violation[] violations = new Violation[0];

		public ViolationList() {
			statusMessage = "";
		}
	}

	@InputParam(names={"sessionConfigObjs"})
	public GetConfigurationSessionInfoResponse getConfigurationSessionInfo(ModelObject[] sessionConfigObjs);

	@InputParam(names={"configuratorPerspectives"})
	public GetVariabilityResponse getVariability(Cfg0ConfiguratorPerspective[] configuratorPerspectives);

	/**
	 * Takes one session object for all cells, unlike getConfigurationSessionInfo, which takes an
	 * array of them.
	 */
	@InputParam(names={"sessionConfigObj", "expressionMatrix", "matrixSubset"})
	public ValidateProductConditionResponse validateProductConditions(ModelObject sessionConfigObj, ExpressionMatrix expressionMatrix, MatrixCell[] matrixSubset);

}
