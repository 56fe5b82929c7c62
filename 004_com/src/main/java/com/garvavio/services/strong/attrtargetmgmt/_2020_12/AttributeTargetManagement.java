/*
 * Declares five parameter operations on measurable attributes: create, get, update and attach
 * parameters, and fetch the latest measure values. Each operation has its own response holder, and
 * every response adds a ServiceData. The create, get, update and attach operations take arrays of
 * inputs that name a parent and a clientId, and each of their outputs repeats clientId and parent
 * so a result can be matched to its input. File data is split by direction: FileProperties
 * describes files in inputs, while ParameterFileData describes files in outputs. ParameterData is
 * shared by create and update results, while get returns GetParameterData, which adds
 * overrideContext.
 */
package com.garvavio.services.strong.attrtargetmgmt._2020_12;

import com.teamcenter.soa.client.model.CreateInput;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Att0MeasurableAttribute;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.client.model.strong.VariantRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://garvavio.com/Schemas/AttrTargetMgmt/2020-12/AttributeTargetManagement")
public abstract interface AttributeTargetManagement
{

	@InputParam(names={"inputs"})
	public abstract CreateParamsResponse createParameters(CreateParamsInput[] inputs);

	/**
	 * Unlike the other four operations, this one takes parameters and method names as bare arrays
	 * instead of input holders. valueFileRequired is a primitive, so a value is always passed.
	 */
	@InputParam(names={"parameters", "methods", "valueFileRequired"})
	public abstract GetLatestMeasureValuesResp getLatestMeasureValues(Att0MeasurableAttribute[] parameters, String[] methods, boolean valueFileRequired);

	/**
	 * pref applies to the whole call, while each GetParamsInput carries its own configuration
	 * rules.
	 */
	@InputParam(names={"inputs", "pref"})
	public abstract GetParamsResponse getParameters(GetParamsInput[] inputs, GetParamsPref pref);

	@InputParam(names={"inputs"})
	public abstract UpdateParamsResponse updateParameters(UpdateParamsInput[] inputs);

	@InputParam(names={"inputs"})
	public abstract AttachParamsResponse attachParameters(AttachParamsInput[] inputs);

	/**
	 * Keeps the caller's parameter beside the attached one in separate fields, so the two need not
	 * be the same object.
	 */
	public static class AttachParamData
	{
		public Att0MeasurableAttribute inputParameter = null;
		public Att0MeasurableAttribute attachedParameter = null;
	}

	/**
	 * This file description is used only on the input side, for goal file inputs and measure value
	 * file inputs. It carries its own clientId beside the clientId of its enclosing holder.
	 */
	public static class FileProperties
	{
		public String clientId = "";
		public Dataset dataset = null;
		public String fileName = "";
		public String description = "";
		public String namedReference = "";
		public String type = "";
	}

	public static class AttachParamsOutput
	{
		public String clientId = "";
		public ModelObject parent = null;
		public AttributeTargetManagement.AttachParamData[] attachedParams = new AttributeTargetManagement.AttachParamData[0];
		public Att0MeasurableAttribute[] ignoredParams = new Att0MeasurableAttribute[0];
		public String paramDirection = "";
	}

	public static class CreateParamsOutput
	{
		public String clientId = "";
		public ModelObject parent = null;
		public AttributeTargetManagement.ParameterData[] createdParams = new AttributeTargetManagement.ParameterData[0];
	}

	public static class CreateParamsResponse
	{
		public AttributeTargetManagement.CreateParamsOutput[] outputs = new AttributeTargetManagement.CreateParamsOutput[0];
		public ServiceData serviceData;
	}

	public static class CreateParamsInput
	{
		public String clientId = "";
		/**
		 * Each ParameterProperties entry has its own clientId, so one create input can hold many
		 * parameters under a single parent.
		 */
		public AttributeTargetManagement.ParameterProperties[] paramProperties = new AttributeTargetManagement.ParameterProperties[0];
		public ModelObject parent = null;
	}

	public static class MeasureValuesOutput
	{
		public Att0MeasurableAttribute parameter = null;
		public AttributeTargetManagement.MeasureValueData[] measureValues = new AttributeTargetManagement.MeasureValueData[0];
	}

	public static class ParameterFileData
	{
		public Dataset dataset = null;
		public String fileName = "";
		public String fileTicket = "";
	}

	public static class UpdateMeasureValueProperties
	{
		/**
		 * This is a primitive, so it is false unless set, unlike the object fields here, which
		 * start as null.
		 */
		public boolean toCreate;
		public String method = "";
		public ModelObject measureValue = null;
		/**
		 * Each property name maps to a String array, so a property can hold several values.
		 * paramProps in UpdateParamProperties uses the same shape.
		 */
		public Map<String, String[]> valueProps = new HashMap();

		public AttributeTargetManagement.FileProperties[] valueFileInputs = new AttributeTargetManagement.FileProperties[0];
	}

	public static class AttachParamsInput
	{
		public String clientId = "";
		public ModelObject parent = null;
		public Att0MeasurableAttribute[] parameters = new Att0MeasurableAttribute[0];
		/**
		 * This is a primitive boolean, false unless the caller sets it.
		 */
		public boolean createCopy;
		public String paramDirection = "";
	}

	public static class ParameterData
	{
		public Att0MeasurableAttribute parameter = null;
		public String paramDirection = "";
		/**
		 * These are output-side files, typed ParameterFileData rather than the FileProperties used
		 * on input.
		 */
		public AttributeTargetManagement.ParameterFileData[] goalFiles = new AttributeTargetManagement.ParameterFileData[0];
	}

	/**
	 * Both rules start as null. GetParamsInput creates this holder itself, so paramConfig is not
	 * null by default, but the rules inside it are.
	 */
	public static class ParameterConfigData
	{
		public RevisionRule revRule = null;
		public VariantRule variantRule = null;
	}

	public static class GetParamsInput
	{
		public String clientId = "";
		public ModelObject parent = null;
		public AttributeTargetManagement.ParameterConfigData paramConfig = new AttributeTargetManagement.ParameterConfigData();
	}

	public static class UpdateParamData
	{
		public String clientId = "";
		public Att0MeasurableAttribute inputParameter = null;
		/**
		 * This starts as an empty ParameterData rather than null, so a reader sees default empty
		 * fields when nothing has been filled in.
		 */
		public AttributeTargetManagement.ParameterData retParameter = new AttributeTargetManagement.ParameterData();
		public AttributeTargetManagement.MeasureValueData[] retMeasureValues = new AttributeTargetManagement.MeasureValueData[0];
	}

	public static class UpdateParamProperties
	{
		public String clientId = "";
		public Att0MeasurableAttribute parameter = null;
		public String paramDirection = "";
		public Map<String, String[]> paramProps = new HashMap();

		public AttributeTargetManagement.FileProperties[] goalFileInputs = new AttributeTargetManagement.FileProperties[0];

		/**
		 * These are nested measure value updates. Each entry describes one measure value with its
		 * method, properties and files, so one parameter update can change several values.
		 */
		public AttributeTargetManagement.UpdateMeasureValueProperties[] valueInputs = new AttributeTargetManagement.UpdateMeasureValueProperties[0];
	}

	public static class AttachParamsResponse
	{
		public AttributeTargetManagement.AttachParamsOutput[] outputs = new AttributeTargetManagement.AttachParamsOutput[0];
		public ServiceData serviceData;
	}

	public static class GetLatestMeasureValuesResp
	{
		public AttributeTargetManagement.MeasureValuesOutput[] outputs = new AttributeTargetManagement.MeasureValuesOutput[0];
		public ServiceData serviceData;
	}

	public static class UpdateParamsOutput
	{
		public String clientId = "";

		public AttributeTargetManagement.UpdateParamData[] updatedParams = new AttributeTargetManagement.UpdateParamData[0];
		public ModelObject parent = null;
	}

	public static class UpdateParamsInput
	{
		public String clientId = "";
		public AttributeTargetManagement.UpdateParamProperties[] parameters = new AttributeTargetManagement.UpdateParamProperties[0];
		public ModelObject parent = null;
	}

	public static class ParameterProperties
	{
		public String clientId = "";
		/**
		 * This starts as a fresh CreateInput object rather than null.
		 */
		public CreateInput paramInput = new CreateInput();
		public String paramDirection = "";

		public AttributeTargetManagement.FileProperties[] goalFiles = new AttributeTargetManagement.FileProperties[0];
	}

	public static class GetParamsPref
	{
		public String application = "";
		public String paramDirection = "";
		/**
		 * Both booleans are primitives and default to false.
		 */
		public boolean goalFileRequired;
		public boolean appliedConfig;
	}

	public static class MeasureValueData
	{
		public ModelObject measureValue = null;
		public String method = "";

		public AttributeTargetManagement.ParameterFileData[] valueFiles = new AttributeTargetManagement.ParameterFileData[0];
	}

	public static class UpdateParamsResponse
	{
		public AttributeTargetManagement.UpdateParamsOutput[] outputs = new AttributeTargetManagement.UpdateParamsOutput[0];
		public ServiceData serviceData;
	}

	public static class GetParamsResponse
	{
		public AttributeTargetManagement.GetParamsOutput[] outputs = new AttributeTargetManagement.GetParamsOutput[0];
		public ServiceData serviceData;
	}

	public static class GetParameterData
	{
		public Att0MeasurableAttribute parameter = null;
		public String paramDirection = "";
		public AttributeTargetManagement.ParameterFileData[] goalFiles = new AttributeTargetManagement.ParameterFileData[0];
		/**
		 * This is the only field GetParameterData adds over ParameterData, and it starts as null.
		 */
		public ModelObject overrideContext = null;
	}

	public static class GetParamsOutput
	{
		public String clientId = "";
		public ModelObject parent = null;
		public AttributeTargetManagement.GetParameterData[] paramData = new AttributeTargetManagement.GetParameterData[0];
	}
}
