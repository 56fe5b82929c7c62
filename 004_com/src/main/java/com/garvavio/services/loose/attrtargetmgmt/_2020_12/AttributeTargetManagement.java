/*
 * Declares five parameter operations: create, update, fetch, attach, and fetch the latest measure
 * values. Inputs are arrays of per-parent records tagged by clientId, and most outputs repeat
 * clientId and parent, which lets a caller pair each output with its input. Parameters come back
 * as ParameterData or GetParameterData, each with a direction string and goal files. Measured
 * values come back as MeasureValueData, with a method string and value files. Files appear as
 * ParameterFileData (dataset, name, ticket) in results and as FileProperties in create and update
 * inputs. Constructors default strings to empty, arrays and maps to empty, and object references
 * to null.
 */
package com.garvavio.services.loose.attrtargetmgmt._2020_12;

import com.teamcenter.soa.client.model.CreateInput;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://garvavio.com/Schemas/AttrTargetMgmt/2020-12/AttributeTargetManagement")
public interface  AttributeTargetManagement
{
    /**
     * Appears in results (goalFiles and valueFiles); FileProperties is the counterpart used on the
     * input side of create and update.
     */
    public static class ParameterFileData
    {

        public  ModelObject dataset;
        public  String fileName;
        public  String fileTicket;

        public ParameterFileData(  )
        {
            dataset = null;
            fileName = "";
            fileTicket = "";
        }

    }
    /**
     * Input-side file description used by goalFileInputs, valueFileInputs and
     * ParameterProperties.goalFiles; namedReference and type are free strings, and no values are
     * checked here.
     */
    public static class FileProperties
    {
        public  String clientId;
        public  ModelObject dataset;
        public  String fileName;
        public  String description;
        public  String namedReference;
        public  String type;
        public FileProperties( )
        {
            this.clientId = "";
            dataset = null;
            fileName = "";
            description = "";
            namedReference = "";
            type = "";
        }
    }

    /**
     * Differs from ParameterData only by overrideContext, which stays null unless the response
     * sets it.
     */
    public static class GetParameterData
    {
        public  ModelObject parameter;
        public  String paramDirection;
        public  ParameterFileData[] goalFiles;
        public  ModelObject overrideContext;

        public GetParameterData( )
        {
            parameter = null;
            paramDirection = "";
            goalFiles = new ParameterFileData[0];
            overrideContext = null;
        }
    };

    public static class GetParamsOutput
    {
        public  String clientId;
        public  ModelObject parent;
        public  GetParameterData[]   paramData;

        public GetParamsOutput( )
        {
            clientId = "";
            parent = null;
            paramData = new GetParameterData[0];
        }
    };

    public static class GetParamsResponse
    {
        public  GetParamsOutput[] outputs;
        public  ServiceData serviceData;

        public GetParamsResponse( )
        {
            outputs = new GetParamsOutput[0];
            serviceData = null;
        }
    };

    /**
     * Both rules default to null, and GetParamsInput builds one of these empty configs in its
     * constructor instead of leaving paramConfig null.
     */
    public static class ParameterConfigData
    {
        public  ModelObject revRule ;
        public  ModelObject variantRule;

        public ParameterConfigData( )
        {
            this.revRule = null;
            this.variantRule = null;
        }
    }

    /**
     * The constructor does not set goalFileRequired or appliedConfig, so both default to false;
     * one preference object applies to the whole getParameters call.
     */
    public static class GetParamsPref
    {
        public  String application;
        public  String paramDirection;
        public  boolean goalFileRequired;
        public  boolean appliedConfig;
        public GetParamsPref( )
        {
            application = "";
            this.paramDirection = "";
        }
    }

    public static class GetParamsInput
    {
        public  String clientId;
        public  ModelObject parent;
        public  ParameterConfigData paramConfig;

        public GetParamsInput( )
        {
            clientId = "";
            parent = null;
            paramConfig = new ParameterConfigData();
        }
    }

    /**
     * Pairs one parameter with its measure values as returned by getLatestMeasureValues;
     * MeasureValueData is declared further down, which Java allows for members of the same type.
     */
    public static class MeasureValuesOutput
    {
        public  ModelObject parameter;
        public  MeasureValueData[] measureValues;

        public MeasureValuesOutput(  )
        {
            parameter=null;
            measureValues = new MeasureValueData[0];
        }
    };

    public static class GetLatestMeasureValuesResp
    {
        public MeasureValuesOutput[] outputs;
        public  ServiceData         serviceData;

        public GetLatestMeasureValuesResp(   )
        {
            outputs = new MeasureValuesOutput[0];
            serviceData = null;
        }
    };

    public static class MeasureValueData
    {
        public  ModelObject measureValue;
        public  String method;
        public  ParameterFileData[] valueFiles;

        public MeasureValueData(   )
        {
            measureValue=null;;
            method = "";
            valueFiles = new ParameterFileData[0] ;
        }
    };

    public static class ParameterData
    {
        public  ModelObject parameter;
        public  String paramDirection;
        public  ParameterFileData[] goalFiles;

        public ParameterData(   )
        {
            parameter=null;;
            paramDirection = "";
            goalFiles = new ParameterFileData[0] ;
        }
    };

    /**
     * Pairs each input parameter with the parameter the response reports as attached; both
     * references start null.
     */
    public static class AttachParamData
    {
        public  ModelObject inputParameter;
        public  ModelObject attachedParameter;

        public AttachParamData(  )
        {
            inputParameter = null;
            attachedParameter = null;
        }
    };

    public static class AttachParamsOutput
    {
        public  String clientId;
        public  ModelObject parent;
        public  AttachParamData[]  attachedParams;
        /**
         * ignoredParams is kept apart from attachedParams and starts empty, so a default output
         * reports nothing as ignored.
         */
        public  ModelObject[] ignoredParams;
        public  String paramDirection;

        public AttachParamsOutput(   )
        {
            clientId = "";
            parent = null;
            attachedParams = new AttachParamData[0];
            ignoredParams = new ModelObject[0];
            paramDirection = "";
        }
    };

    public static class AttachParamsResponse
    {
        public AttachParamsOutput[] outputs;
        public  ServiceData serviceData;

        public AttachParamsResponse(  )
        {
            serviceData = null;
            outputs =new AttachParamsOutput[0];;
        }
    };

    /**
     * One record per parent, holding the parameters to attach, a createCopy flag that defaults to
     * false, and a direction string; the clientId comes back in AttachParamsOutput.
     */
    public static class AttachParamsInput
    {
        public  String clientId;
        public  ModelObject parent;
        public  ModelObject[] parameters;
        public  boolean createCopy;
        public  String paramDirection;
        public AttachParamsInput( )
        {
            clientId = "";
            parent = null;
            parameters = new ModelObject[0];
            createCopy = false;
            paramDirection = "";

        }
    };

    /**
     * Update record for one parameter. paramProps maps property names to string arrays, so a
     * single-valued property is sent as a one-element array, for example "name" mapped to {"x"}.
     * goalFileInputs and valueInputs nest file and measure-value updates under the same parameter.
     */
    public static class UpdateParamProperties
    {
        public  String clientId;
        public  ModelObject parameter;
        public  String paramDirection;
        public  Map<String, String[]> paramProps;
        public  FileProperties[] goalFileInputs;
        public  UpdateMeasureValueProperties[] valueInputs;

        public UpdateParamProperties()
        {
            this.clientId = "";
            this.parameter = null;
            paramDirection = "";
            paramProps = new HashMap<>();
            goalFileInputs = new FileProperties[0];
            valueInputs = new UpdateMeasureValueProperties[0];
        }
    }

    /**
     * Nested in UpdateParamProperties.valueInputs, so each measure-value update travels with its
     * parameter. toCreate defaults to false, and valueProps uses the same name-to-array shape as
     * paramProps.
     */
    public static class UpdateMeasureValueProperties
    {
        public  boolean toCreate;
        public  String method;
        public  ModelObject measureValue;
        public  Map<String, String[]> valueProps;
        public  FileProperties[] valueFileInputs;

        public UpdateMeasureValueProperties()
        {
            toCreate = false;
            method = "";
            measureValue = null;
            valueProps = new HashMap<>();
            valueFileInputs = new FileProperties[0];
        }
    }

    public static class UpdateParamsInput
    {
        public  String clientId;
        public  UpdateParamProperties[]  parameters;
        public  ModelObject parent;

        public UpdateParamsInput()
        {
                this.clientId = "";
                parameters = new UpdateParamProperties[0];
                this.parent = null;
        }
    }

    /**
     * Result for one parameter. retParameter is built in the constructor, so a default instance
     * holds an empty ParameterData rather than null, while inputParameter starts null.
     */
    public static class UpdateParamData
    {
        public  String clientId;
        public  ModelObject inputParameter;
        public  ParameterData  retParameter;
        public  MeasureValueData[] retMeasureValues;


        public UpdateParamData()
        {
           clientId = "";
           inputParameter = null;
           retParameter = new ParameterData();
           retMeasureValues = new MeasureValueData[0];
        }
    }

    public static class UpdateParamsOutput
    {
        public  String clientId;
        public  UpdateParamData[] updatedParams;
        public  ModelObject parent;

        public UpdateParamsOutput()
        {
           clientId = "";
           updatedParams = new UpdateParamData[0];
           parent = null;
        }
    }

    public static class UpdateParamsResponse
    {
        public  UpdateParamsOutput[] outputs;
        public  ServiceData          serviceData;

        public UpdateParamsResponse()
        {
            outputs = new UpdateParamsOutput[0];
            serviceData = null;
        }
    };

    /**
     * paramInput is a CreateInput from the client model library, created empty here; goalFiles use
     * the input-side FileProperties.
     */
    public static class ParameterProperties
    {
        public  String clientId;
        public  CreateInput paramInput;
        public  String paramDirection;
        public  FileProperties[] goalFiles;

        public  ParameterProperties()
        {
            this.clientId = "";
            paramInput = new CreateInput();
            paramDirection = "";
            goalFiles = new FileProperties[0];
        }
    };

    public static class CreateParamsInput
    {
        public  String clientId;
        public  ParameterProperties[] paramProperties;

        public  ModelObject parent;

        public  CreateParamsInput()
        {
            clientId = "";
            paramProperties = new ParameterProperties[0];
            parent = null;
        }
    };

    public static class CreateParamsOutput
    {
        public  String clientId;
        public  ModelObject parent;
        public  ParameterData[] createdParams;

        public  CreateParamsOutput()
        {
            clientId = "";
            parent = null;
            createdParams = new ParameterData[0];
        }
    };

    /**
     * The constructor does not assign serviceData, so it defaults to null, the same value the
     * other responses set explicitly.
     */
    public static class CreateParamsResponse
    {
        public CreateParamsOutput[] outputs;
        public  ServiceData serviceData;

        public  CreateParamsResponse()
        {
            outputs = new CreateParamsOutput[0];
        }
    }

    @InputParam(names={"inputs"})
    CreateParamsResponse              createParameters(CreateParamsInput[] inputs);

    @InputParam(names={"inputs"})
    UpdateParamsResponse              updateParameters(UpdateParamsInput[] inputs);

    /**
     * Unlike the other operations, this one takes bare parameter objects, method strings and a
     * valueFileRequired flag instead of wrapped input records.
     */
    @InputParam(names={"parameters","methods","valueFileRequired"})
    GetLatestMeasureValuesResp       getLatestMeasureValues(ModelObject[]  parameters,String [] methods,boolean valueFileRequired);

    /**
     * pref is a single GetParamsPref shared by every input in the call.
     */
    @InputParam(names={"inputs","pref"})
    GetParamsResponse                 getParameters(GetParamsInput[] input,GetParamsPref pref);

    @InputParam(names={"inputs"})
    AttachParamsResponse              attachParameters(AttachParamsInput[] input);
}
