/*
 * Declares the client contract of a configurator service with three remote operations and the
 * plain data holders they take and return. An admissibility update nests three levels deep: a list
 * of per-context structs, each holding pairs of an admissibility object and a state string. The
 * overlap-state and model/option-condition queries carry ApplicationConfigExpression values
 * imported from the 2015_10 package. Every holder is a mutable set of public fields. Constructors,
 * where present, set arrays to empty and object references to null, and several fields are never
 * initialised.
 */
package com.galbedex.services.internal.strong.configurator._2014_12;

import com.galbedex.services.internal.strong.configurator._2015_10.ConfiguratorManagement.ApplicationConfigExpression;
import com.galbedex.services.strong.configurator._2014_12.ConfiguratorManagement.GetAdmissibilityResponse;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0AbsAdmissibility;
import com.teamcenter.soa.client.model.strong.Cfg0ConfiguratorPerspective;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The Interface ConfiguratorManagement.
 */
@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2014-12/ConfiguratorManagement")
public interface ConfiguratorManagement {

	/**
	 * Updates the admissibility states of the given admissibility objects.
	 *
	 * @param updateAdmissibilityInputList
	 *            the admissibility updates, grouped by context object
	 *
	 * @return the get admissibility response
	 *
	 * @throws ServiceException
	 *             the service exception
	 */
	@InputParam(names = { "updateAdmissibilityInputList" })
	public GetAdmissibilityResponse updateAdmissibility(UpdateAdmissibilityInputList[] updateAdmissibilityInputList) throws ServiceException;
	/**
	 * Outer level of an update request. A new instance holds a zero-length array, so a loop over
	 * updateAdmissibilityInputs runs zero times rather than throwing a NullPointerException.
	 */
	public class UpdateAdmissibilityInputList {
		public UpdateAdmissibilityInputStruct[] updateAdmissibilityInputs;
		public UpdateAdmissibilityInputList()
		{
			updateAdmissibilityInputs = new UpdateAdmissibilityInputStruct[0];
		}
	}
	/**
	 * Pairs one context object with the updates that apply under it. contextObject starts null
	 * because nothing here supplies a default.
	 */
	public class UpdateAdmissibilityInputStruct {
		public POM_object contextObject;
		public UpdateAdmissibilityData[] updateAdmissibilityData;
		public UpdateAdmissibilityInputStruct()
		{
			contextObject = null;
			updateAdmissibilityData = new UpdateAdmissibilityData[0];
		}
	}
	/**
	 * One change: the admissibility object to update and its new state as a string. The state
	 * starts as an empty string, not null.
	 */
	public class UpdateAdmissibilityData {
		public Cfg0AbsAdmissibility admissibilityObject;
		public String admissibilityState;
		public UpdateAdmissibilityData()
		{
			admissibilityObject = null;
			admissibilityState = "";
		}
	}
	/**
	 * The annotation lists one wire name per parameter in declaration order. Here the second name,
	 * overlapStateInputs, differs from the Java parameter name inputsList.
	 */
	@InputParam(names = { "context", "overlapStateInputs" })
	public OverlapStateResponse getOverlapStates(Cfg0ConfiguratorPerspective context, OverlapStateInput[] inputsList) throws ServiceException;
	/**
	 * This class has no constructor, so both the reference expression and the expressions array
	 * stay null until the caller assigns them.
	 */
	public class OverlapStateInput {
		public ApplicationConfigExpression referenceExpression;
		public ApplicationConfigExpression[] expressions;
	}
	/**
	 * Only overlapInfo gets an empty default; serviceData is left null by the constructor.
	 */
	public class OverlapStateResponse {
		public OverlapStateInfo[] overlapInfo;
		public ServiceData serviceData;
		public OverlapStateResponse()
		{
			overlapInfo = new OverlapStateInfo[0];
		}
	}
	/**
	 * index is an int and so starts at 0, while overlapStates starts as an empty array.
	 */
	public class OverlapStateInfo {
		public int index;
		public String[] overlapStates;
		public OverlapStateInfo()
		{
			overlapStates = new String[0];
		}
	}
	@InputParam(names = { "operationConfigPerspective", "inputStructs" })
	public GetModelOptionCondResponse getModelAndOptionConditions(Cfg0ConfiguratorPerspective operationConfigPerspective, GetModelOptionCondInput[] inputStructs) throws ServiceException;
	/**
	 * The constructor resets only configPerspective, so inputExpressions stays null until it is
	 * assigned.
	 */
	public class GetModelOptionCondInput {
		public Cfg0ConfiguratorPerspective configPerspective;
		public ApplicationConfigExpression[] inputExpressions;
		public GetModelOptionCondInput()
		{
			configPerspective = null;
		}
	}
	public class GetModelOptionCondResponse {
		public GetModelOptionCondOutput[] modelOptionCondOutputList;
		public ServiceData serviceData;
		public GetModelOptionCondResponse()
		{
			modelOptionCondOutputList = new GetModelOptionCondOutput[0];
		}
	}
	public class GetModelOptionCondOutput {
		public int index;
		public ModelOptionCondStruct[] modelOptionCondList;
		public GetModelOptionCondOutput()
		{
			modelOptionCondList = new ModelOptionCondStruct[0];
		}
	}
	/**
	 * Like OverlapStateInput, this class has no constructor, so both expression arrays start null.
	 */
	public class ModelOptionCondStruct {
		public ApplicationConfigExpression[] modelExpressions;
		public ApplicationConfigExpression[] optionConditions;
	}
}
