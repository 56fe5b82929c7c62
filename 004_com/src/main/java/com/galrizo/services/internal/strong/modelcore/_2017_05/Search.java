/*
 * Declares createRecipeContainers and its input and output structures under the XML namespace on
 * the annotation below. Each RecipeContainerInfo pairs a CreateIn, which is a clientId plus a
 * CreateInput of typed property maps, with a SearchRecipe2 from the 2014_10 Search interface. The
 * response returns a string-keyed map of model object arrays alongside ServiceData.
 */
package com.galrizo.services.internal.strong.modelcore._2017_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://galrizo.com/Schemas/Internal/ModelCore/2017-05/Search")
public interface Search
{
    /**
     * Values are split into one string-keyed map per value type, with boName as a separate string;
     * every map starts empty.
     */
    public class CreateInput
    {
        public String boName = "";
        public Map<String, String> stringProps = new HashMap<>();
        public Map<String, String[]> stringArrayProps = new HashMap<>();
        public Map<String, Double> doubleProps = new HashMap<>();
        public Map<String, double[]> doubleArrayProps = new HashMap<>();
        public Map<String, Float> floatProps = new HashMap<>();
        public Map<String, float[]> floatArrayProps = new HashMap<>();
        /**
         * Scalar ints are BigInteger and so not range-limited, while intArrayProps holds int[]
         * whose entries must fit in 32 bits.
         */
        public Map<String, BigInteger> intProps = new HashMap<>();
        public Map<String, int[]> intArrayProps = new HashMap<>();
        public Map<String, Boolean> boolProps = new HashMap<>();
        public Map<String, boolean[]> boolArrayProps = new HashMap<>();
        public Map<String, Calendar> dateProps =new HashMap<>();
        public Map<String, Calendar[]> dateArrayProps = new HashMap<>();
        public Map<String, ModelObject> objectProps = new HashMap<>();
        public Map<String, ModelObject[]> objectArrayProps = new HashMap<>();
        /**
         * Each entry holds further CreateInput arrays, so one input can form a tree of any depth.
         */
        public Map<String, CreateInput[]> compoundCreateInput = new HashMap<>();
    }

    public class CreateIn
    {
        public String clientId = "";
        public CreateInput data = new CreateInput();
    }

    public class RecipeContainerInfo
    {
        public CreateIn createInput = new CreateIn();
        /**
         * Has no initializer and stays null unless set, unlike createInput.
         */
        public com.galrizo.services.strong.modelcore._2014_10.Search.SearchRecipe2 recipe;
    }

    public class RecipeContainerResponse
    {
        public Map<String, ModelObject[]> clientIdToBoMap = new HashMap<>();
        public ServiceData serviceData;
    }

    @InputParam(names = {"recipeContainerInfos"} )
    public RecipeContainerResponse createRecipeContainers(RecipeContainerInfo [] info);
}
