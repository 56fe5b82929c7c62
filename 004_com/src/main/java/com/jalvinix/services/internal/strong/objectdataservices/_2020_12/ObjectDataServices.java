package com.jalvinix.services.internal.strong.objectdataservices._2020_12;

import com.jalvinix.services.internal.strong.objectdataservices._2020_04.ObjectDataServices.NestedSortCriteria;
import com.jalvinix.services.internal.strong.objectdataservices._2020_04.ObjectDataServices.SortAttribute;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * This service contains operations that expose business logic and data available in the
 * Teamcenter system.
 *
 */
@XMLNamespace(value = "http://jalvinix.com/Schemas/Internal/ObjectDataServices/2020-12/ObjectDataServices")
public interface ObjectDataServices {

	/**
	 * Retrieves the objects which match the criteria specified by one or more
	 * operands.
	 *
	 * @param input operands and unary operators describing the search criteria
	 * @return the matching objects along with the service data
	 */

	@InputParam(names = { "input" })
	public ReturnObjects2 findObjects2(OperandAndOperator[] input);

	/**
	 * Data which represents an expression. An expression can represent one or more
	 * operands and operator.
	 *
	 */
	public static class Expression2 {
		/**
		 * Represent list of operands which are part of this expression. Based on
		 * the <b>expression operator</b> these operands form an operation.
		 *
		 */
		public OperandAndOperator[] operands = new OperandAndOperator[] {};
		/**
		 * Expression Operator that can be used to frame an expression of one or
		 * more operands. Example : AND operator will create an expression which
		 * requires the associated operands to be true in order to return any
		 * result(s).<br/>
		 * Valid operator values are: AND, OR, NOT.<br/>
		 * It should be noted that this operator is applicable on set of
		 * operands. For unary operator refer to OperandAndOperator.
		 *
		 */
		public String expressionOperator = "";
	}

	/**
	 * Wrapper to represent a filtered object.
	 *
	 */
	public static class FilteredObject2 {
		/**
		 * This is object that satisfies all the filter conditions
		 * provided.
		 *
		 */
		public ModelObject filteredObj = null;
		/**
		 * If Expand criteria is provided in the input operand it may contain one or
		 * more expanded objects. </br>
		 * Each expanded object will be represented as key and values list pair.
		 * Where key will represent the expansion criteria name and value will be
		 * list of ListOfObjects2.
		 *
		 */
		public Map<String, ListOfObjects2> expandedObject = new HashMap<>();
	}

	/**
	 * Wrapper to represent list of objects.
	 *
	 */
	public static class ListOfObjects2 {
		/**
		 * This is list of objects satisfying all the filter conditions, specifically in
		 * following order:
		 * <ol>
		 * <li>Implicit search criteria</li>
		 * <li>Filter criteria specified by the clients</li>
		 * <li>Object permission</li>
		 * <li>Locale of the logged in user</li>
		 * <li>Deleted objects which are in Recycle bin</li>
		 * <li>Physical Objects</li>
		 * <li>Bypass illegal states</li>
		 * </ol>
		 * The filter criteria in clients will execute more than one expression. The
		 * subsequent expression will execute only on the results of the previous
		 * expression. Similarly for performance reasons the evaluation order of the
		 * filters is mentioned above.
		 *
		 */
		public FilteredObject2[] objects = new FilteredObject2[] {};
		/**
		 * Stores the last index and last objectId out of the result
		 *
		 */
		public ResultOffsetInfo offsetInfo = new ResultOffsetInfo();
		/**
		 * Total count of objects.
		 *
		 */
		public int count;
	}

	/**
	 * Data that represents an operand. An operand can represent a literal value
	 * or an expression.
	 *
	 */
	public static class Operand2 {
		/**
		 * Type of the operand.<br/>
		 * Valid operand types are: 
		 * <ol>
		 * <li>PROPERTY: Defines Property Relationship</li>
		 * <li>EXPRESSION: Defines an expression</li>
		 * </ol>
		 *
		 */
		public String operandType = "";
		/**
		 * Represent the value of the operand. This will be interpreted based on
		 * the operand type.<br/>
		 * For PROPERTY Operand Type, it should be allowed attribute name which
		 * has to be used for the pattern matching.<br/>
		 * For EXPRESSION Operand Type, it should be blank.<br/>
		 *
		 */
		public String operandValue = "";
		/**
		 * These are attributes names whose values will be used to compute whether
		 * this operand matches the operation or not.<br/>
		 * If an attribute name starts with REF. then it could represent
		 * attribute of nested object.
		 *
		 */
		public String[] attributes = new String[] {};
		/**
		 * Data which represents an expression. An expression can represent one or
		 * more operands and operator.<br/>
		 * It should be noted that only one expression per operand is allowed.
		 *
		 */
		public Expression2[] expressions = new Expression2[] {};
		/**
		 * Represent the starting index from where result has to be sent back when
		 * querying nested object or attribute.
		 *
		 */
		public int startIndex;
		/**
		 * Represent the maximum number of objects to be processed when querying
		 * nested object or attribute.
		 *
		 */
		public int maxToReturn;
		/**
		 * Stores last index and last objectId out of the result from previous
		 * query when run in PAGE mode, to calculate next StartIndex and the
		 * next batch to run.
		 *
		 */
		public ResultOffsetInfo offsetInfo = new ResultOffsetInfo();
		/**
		 * Represent the input criteria to de-reference the objects for the
		 * provided attributes in this operand. The key map should be the object
		 * type and the corresponding operand will define the criteria to filter
		 * the objects referenced by the provided attributes. The attributes in
		 * this operand can further be provided with this expand criteria.
		 *
		 */
		public Map<String, Operand2> expandCriteria = new HashMap<>();
		/**
		 * This defines the sort criteria applicable on attributes mentioned in
		 * this operand.
		 * 
		 * This parameter shall be ignored if the operand does not have
		 * attributes or the attributes in the operand are not composition
		 * attributes. One more additional restriction is that this criteria
		 * shall be applied client side only therefore large number of result
		 * may take longer time to be sorted.
		 *
		 */
		public SortAttribute[] attributeSortCriteria = new SortAttribute[] {};
		/**
		 * Sort criteria for attributes of model objects that can be nested in
		 * 4Tier architecture. If an attribute name starts with REF. then it
		 * could represent attribute of nested object.
		 * 
		 * This parameter shall be ignored if the operand does not have nested
		 * attributes. One more additional restriction is that this criteria
		 * shall be applied client side only therefore large number of result
		 * may take longer time to be sorted.
		 *
		 */
		public NestedSortCriteria[] referencedObjectAttributeSortCriteria = new NestedSortCriteria[] {};
	}

	/**
	 * Structure which represents an operand and unary operator pair. Operand
	 * represents data which is part of the expression formulation and hence this
	 * can be part of complex expression. Unary operator specifies the
	 * operation which has to be performed on the given operand.
	 *
	 */
	public static class OperandAndOperator {
		/**
		 * Unary operator which has to be performed on the operand.
		 * Valid operator values are: IS_EMPTY, IS_NOT_EMPTY.
		 *
		 */
		public String unaryOperator = "";
		/**
		 * Operand on which the unary operator is performed.
		 *
		 */
		public Operand2 operand = new Operand2();
	}

	/**
	 * Wrapper to represent a resultant offsetInformation.
	 *
	 */
	public static class ResultOffsetInfo {
		/**
		 * Last processed startIndex
		 *
		 */
		public int lastProcessedIndex;
		/**
		 * UID of the last processed object
		 *
		 */
		public String lastProcessedObjId = "";
	}

	/**
	 * A structure to hold list of objects along with the service data.
	 *
	 */
	public static class ReturnObjects2 {
		/**
		 * This is list of objects satisfying all the filter conditions, specifically in
		 * following order:
		 * <ol>
		 * <li>Implicit search criteria</li>
		 * <li>Filter criteria specified by the clients</li>
		 * <li>Object permission</li>
		 * <li>Deleted objects which are in Recycle bin</li>
		 * <li>Physical Objects</li>
		 * <li>Bypass illegal states</li>
		 * </ol>
		 * The filter criteria in clients will execute more than one expression. The
		 * subsequent expression will execute only on the results of the previous
		 * expression. Similarly, for performance reasons the evaluation order of the
		 * filters is mentioned above.
		 *
		 */
		public ListOfObjects2[] objects = new ListOfObjects2[] {};
		/**
		 * Represent the list of service data having
		 * <ol>
		 * <li>Partial error</li>
		 * <li>Creation POD related to input model objects</li>
		 * <li>Updated model objects</li>
		 * <li>Deleted model objects</li>
		 * </ol>
		 *
		 */
		public ServiceData serviceData;
	}
}
