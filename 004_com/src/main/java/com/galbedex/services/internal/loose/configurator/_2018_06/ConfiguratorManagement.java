package com.galbedex.services.internal.loose.configurator._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2018-06/ConfiguratorManagement")
public interface ConfiguratorManagement {

    /**
     * Identifies a matrix cell by the client IDs of its two expressions rather than by index. Both
     * IDs default to empty strings.
     */
    public static class CellReference {
        public CellReference() {
            expressionToValidateClientID = "";
            scopeExpressionClientID = "";

        } // CellReference()

        public String expressionToValidateClientID;
        public String scopeExpressionClientID;

    } // class CellReference

    /**
     * Both members are created in the constructor, so a default result never holds null for the
     * cell or for its verdict.
     */
    public static class CellValidationResult {
        public CellValidationResult() {
            //
            // Public Member Variables
            //
            cellClientIDs = new CellReference();
            verdictStruct = new ValidateProductConditionOutptStruct();

        } // CellValidationResult()

        public CellReference cellClientIDs;
        public ValidateProductConditionOutptStruct verdictStruct;

    } // class CellValidationResult

    /**
     * configProfile starts as an empty profile so its maps can be read without a null check. The
     * two object references stay null until filled.
     */
    public static class ConfigurationSessionInfoOutput {
        public ConfigurationSessionInfoOutput() {
            //
            // Public Member Variables
            //
            configProfile = new com.galbedex.services.internal.loose.configurator._2017_11.ConfiguratorManagement.ConfigurationProfile();
            perspective = null;
            sessionConfigObject = null;

        } // ConfigurationSessionInfoOutput()
        /**
         * The configuration profile of the session.
         */

        public com.galbedex.services.internal.loose.configurator._2017_11.ConfiguratorManagement.ConfigurationProfile configProfile;
        /**
         * A reference to the perspective.
         */
        public ModelObject perspective;
        /**
         * A reference to the session configuration object.
         */
        public ModelObject sessionConfigObject;

    } // class ConfigurationSessionInfoOutput

    /**
     * Cells are addressed by MatrixCell indexes into these two arrays. Reordering either array
     * changes which pair of expressions a cell names. With 3 expressions to validate and 2 scope
     * expressions, there are 3 × 2 = 6 possible cells.
     */
    public static class ExpressionMatrix {
        public ExpressionMatrix() {
            //
            // Public Member Variables
            //
            expressionsToValidate = new com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression[0];
            scopeExpressions = new com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression[0];

        } // ExpressionMatrix()

        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression[] expressionsToValidate;
        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.BusinessObjectConfigExpression[] scopeExpressions;

    } // class ExpressionMatrix
    /**
     * This structure contains a family and its values.
     */

    public class FamilyInfo {
        /**
         * Member classes of an interface are implicitly public and static. This one therefore
         * needs no enclosing instance even though it is declared without the static modifier.
         */
        public FamilyInfo() {
            family = null;
            values = new ModelObject[0];

        } // FamilyInfo()

        public ModelObject family;
        public ModelObject[] values;

    } // class FamilyInfo

    /**
     * configSessionInfos starts empty, and serviceData stays null until the response is filled.
     */
    public static class GetConfigurationSessionInfoResponse {
        public GetConfigurationSessionInfoResponse() {
            //
            // Public Member Variables
            //
            configSessionInfos = new ConfigurationSessionInfoOutput[0];
            serviceData = null;

        } // GetConfigurationSessionInfoResponse()

        public ConfigurationSessionInfoOutput[] configSessionInfos;
        public ServiceData serviceData;

    } // class GetConfigurationSessionInfoResponse
    /**
     * This structure contains a family group and its families.
     */
    public class GroupInfo {
        /**
         * This class is implicitly static as an interface member. families starts empty, so a
         * group without families holds an empty array, not null.
         */
        public GroupInfo() {
            familyGroup = null;
            families = new FamilyInfo[0];

        } // GroupInfo()

        public ModelObject familyGroup;
        public FamilyInfo[] families;

    } // class GroupInfo

    public static class GetVariabilityResponse {
        public GetVariabilityResponse() {
            //
            // Public Member Variables
            //
            variabilityList = new Variability[0];
            serviceData = null;

        } // GetVariabilityResponse()

        public ServiceData serviceData;
        public Variability[] variabilityList;

    } // class GetVariabilityResponse

    /**
     * Both indexes default to 0, which names the first cell. Valid values run from 0 up to the
     * length of the matching ExpressionMatrix array minus 1.
     */
    public static class MatrixCell {
        public MatrixCell() {
            //
            // Public Member Variables
            //
            columnIndex = 0;
            rowIndex = 0;

        } // MatrixCell()

        /**
         * The index within the matrix (starting at 0) for a Configuration Expression used when testing the criteria in the row of the matrix.
         */

        public int columnIndex;
        /**
         * The index within the matrix (starting at 0) for a Configuration Expression used that is to be tested by the column of the matrix.
         */
        public int rowIndex;

    } // class MatrixCell

    /**
     * conflicts starts empty and criteriaStatus starts as an empty string, so a default verdict
     * lists no violations.
     */
    public static class ValidateProductConditionOutptStruct {
        public ValidateProductConditionOutptStruct() {
            //
            // Public Member Variables
            //
            conflicts = new com.galbedex.services.internal.loose.configurator._2018_06.ConfiguratorManagement.ViolationList[0]; // Collection of all constraints that have been violated
            criteriaStatus = "";

        } // ValidateProductConditionOutptStruct()

        public com.galbedex.services.internal.loose.configurator._2018_06.ConfiguratorManagement.ViolationList[] conflicts;
        public String criteriaStatus;

    } // class ValidateProductConditionOutptStruct

    /**
     * Each result carries its cell's client IDs, and these tie it back to a pair of expressions in
     * the matrix.
     */
    public static class ValidateProductConditionResponse {
        public ValidateProductConditionResponse() {
            //
            // Public Member Variables
            //
            validationResults = new CellValidationResult[0];
            serviceData = null;

        } // ValidateProductConditionResponse()

        public CellValidationResult[] validationResults;
        public ServiceData serviceData;

    } // class ValidateProductConditionResponse
    /**
     * This structure represents the models and the grouped and ungrouped variability of a perspective.
     */
    public class Variability {
        /**
         * This class is implicitly static as an interface member. models and ungroupedVariability
         * hold FamilyInfo entries directly, while grouped families sit one level deeper inside
         * GroupInfo.
         */
        public Variability() {
            //
            // Public Member Variables
            //
            groupedVariability = new GroupInfo[0];
            models = new FamilyInfo[0];
            ungroupedVariability = new FamilyInfo[0];

        } // Variability()

        public GroupInfo[] groupedVariability;
        public FamilyInfo[] models;
        public FamilyInfo[] ungroupedVariability;

    } // class Variability

    /**
     * statusCode defaults to 0 and statusMessage to an empty string. violations starts as an empty
     * array.
     */
    public static class ViolationList {
        public ViolationList() {
            //
            // Public Member Variables
            //
            violations = new com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.Violation[0];
            statusCode = 0;
            statusMessage = "";

        } // ViolationList()

        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.Violation[] violations;
        public int statusCode;
        public String statusMessage;

    } // class ViolationList

    // -----
    // Operations
    // -----

    /**
     * Returns the configuration session information held by the given session objects.
     * 
     * @param sessionConfigObjs A list of session configuration objects.
     * @return The configuration session information for each object.
     */

    @InputParam(names = "sessionConfigObjs")
    GetConfigurationSessionInfoResponse getConfigurationSessionInfo(ModelObject[] sessionConfigObjs);

    /**
     * Returns the variability of the given configurator perspectives.
     * 
     * @param configuratorPerspectives A list of configurator perspectives.
     * @return One or more variability structures.
     */

    @InputParam(names = "configuratorPerspectives")
    GetVariabilityResponse getVariability(ModelObject[] configuratorPerspectives);

    /**
     * Validates the expressions to validate against the scope expressions for the given cells of the expression matrix.
     * 
     * @param sessionConfigObj A Session object which holds the configuration inputs for the operation.
     * @param expressionMatrix An expression matrix to be tested.
     * @param matrixSubset A list of cell coordinates which identify the subset of the expression matrix to test.
     * @return The validation results for the tested cells.
     */

    @InputParam(names =
    {"sessionConfigObj", "expressionMatrix", "matrixSubset"})
    ValidateProductConditionResponse validateProductConditions(ModelObject sessionConfigObj, ExpressionMatrix expressionMatrix, MatrixCell[] matrixSubset);
} // interface ConfiguratorManagement
