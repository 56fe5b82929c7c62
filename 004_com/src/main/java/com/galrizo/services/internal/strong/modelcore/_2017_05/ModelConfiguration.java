/*
 * Declares the wire types for one remote operation, getCalculatedEffectivity, under the XML
 * namespace on the annotation below. A caller passes a revision rule, a string-keyed map of
 * workspace objects, and product name, product namespace and configurator URL strings. The reply
 * holds ServiceData and an array of CalculatedObjectEffectivityExpr, each with a clientId, a
 * configuredOutState string and one ConfigExpression tree. A ConfigExpression nests through
 * subExpressions and also carries an option, a formula and effectivity table rows.
 */
package com.galrizo.services.internal.strong.modelcore._2017_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationFamily;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.Map;

@XMLNamespace("http://galrizo.com/Schemas/Internal/ModelCore/2017-05/ModelConfiguration")
public interface ModelConfiguration
{           
    /**
     * A node in an expression tree whose children sit in subExpressions, so nesting depth has no
     * fixed limit; opCode starts at 0 when not set.
     */
    public class ConfigExpression
    {
        /**
         * Starts as an empty array rather than null, so a leaf node can be walked without a null
         * check.
         */
        public ConfigExpression[] subExpressions = new ConfigExpression[0];
        public ConfigOption optionValue = new ConfigOption();
        public int opCode;
        public ConfigFormula formula = new ConfigFormula();
        public EffectivityTableRow effectivityTable[] = new EffectivityTableRow[0];
    }

    public class ConfigFormula 
    {
        public String formula = new String();
        public String productName = new String();
        public String productNameSpace = new String();
    }

    public class ConfigOption 
    {
        public ConfigurationFamily family = null;
        public String name = new String();
        public String description = new String();
    }

    public class EffectivityTableRow 
    {
        public int unitIn;
        public int unitOut;
        /**
         * dateIn and dateOut have no initializer and stay null unless set, unlike the string and
         * array fields, which start empty; unitIn and unitOut start at 0.
         */
        public Calendar dateIn;
        public Calendar dateOut;

        public ConfigFormula rest = new ConfigFormula();
    }

    public class CalculatedObjectEffectivityExpr 
    {
        public String clientId = "";
        public ConfigExpression effectivityExpression = new ConfigExpression();
        public String configuredOutState = "";
    }

    public class CalculatedEffectivityResponse
    {
        public ServiceData serviceData;
        public CalculatedObjectEffectivityExpr[] result = new CalculatedObjectEffectivityExpr[0];
    }

    /**
     * Lists one name per parameter, five in all, in the same order as the signature, so reordering
     * the parameters needs the same reordering here.
     */
    @InputParam(names = {"revisionRule", "inputObjects", "productName", "productNamespace", "configuratorURL" } )
    public CalculatedEffectivityResponse getCalculatedEffectivity(RevisionRule revisionRule, Map<String, WorkspaceObject> inputObjects, String productName, String productNamespace, String configuratorURL);
}
