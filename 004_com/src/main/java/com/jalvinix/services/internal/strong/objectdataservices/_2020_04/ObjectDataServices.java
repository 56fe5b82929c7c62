package com.jalvinix.services.internal.strong.objectdataservices._2020_04;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * This service contains operations that expose business logic and data available
 * in the Teamcenter system.
 *
 */
@XMLNamespace(value = "http://jalvinix.com/Schemas/Internal/ObjectDataServices/2020-04/ObjectDataServices")
public interface ObjectDataServices {

	/**
	 * Retrieves the objects which match the criteria specified by one or more
	 * operands.
	 *
	 * @param input operands describing the search criteria
	 * @return the matching objects along with the service data
	 */

	@InputParam(names = { "input" })
	public ReturnObjects findObjects(Operand[] input);

	/**
	 * Data which represents an expression. An expression can represent one or more
	 * operands and operator.
	 *
	 */
	public static class Expression {
		/**
		 * Represent the left hand side operand of the expression.
		 *
		 */
		public Operand lhs = new Operand();
		/**
		 * Represent the right hand side operand of the expression.
		 *
		 */
		public Operand rhs = new Operand();
		/**
		 * Expression Operator that can be used to frame an expression of one or
		 * more operands. Example : AND operator will create an expression which
		 * requires the associated operands to be true in order to return any
		 * result(s).<br/>
		 * Valid operator values are: AND, OR, NOT.
		 *
		 */
		public String expressionOperator = "";

	}

	/**
	 * Wrapper to represent a filtered object.
	 *
	 */
	public static class FilteredObject {
		/**
		 * This is object that satisfies all the filter conditions
		 * provided.
		 *
		 */
		public ModelObject filteredObj = null;
		/**
		 * If Expand criteria is provided in the input operand it may contain one
		 * or more expanded objects.</br>
		 * Each expanded object will be represented as key and values list pair. Where
		 * key will represent the expansion criteria name and value will be list of
		 * FilteredObject.
		 *
		 */
		public Map<String, FilteredObject[]> expandedObject = new HashMap<>();

	}

	/**
	 * Wrapper to represent list of objects.
	 *
	 */
	public static class ListOfObjects {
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
		public FilteredObject[] objects = new FilteredObject[] {};
		/**
		 * Total count of objects.
		 *
		 */
		public int count;

	}

	/**
	 * Sort criteria for attributes of model objects that are nested in 4Tier
	 * architecture.
	 *
	 */
	public static class NestedSortCriteria {
		/**
		 * Property name which should follow pattern REF./attribute_name.
		 * Represents the attribute name of the referenced model object on which the
		 * sort need to be.
		 *
		 */
		public String attributeName = "";
		/**
		 * Represent the class name of the nested model object.
		 *
		 */
		public String className = "";
		/**
		 * Sort criteria for attributes of model objects that are nested in 4Tier
		 * architecture.
		 *
		 */
		public SortAttribute[] simpleSortCriteria = new SortAttribute[] {};
		/**
		 * Sort criteria for nested model objects referenced in 4Tier architecture.
		 *
		 */
		public NestedSortCriteria[] referencedObjectsSortCriteria = new NestedSortCriteria[] {};

	}

	/**
	 * Data that represents an operand. An operand can represent a literal value
	 * or an expression.
	 *
	 */
	public static class Operand {
		/**
		 * Type of the operand.<br/>
		 * Valid operand types are: 
		 * <ol>
		 * <li>PROPERTY: Defines Property Relationship</li>
		 * <li>LITERAL: Defines a literal constant to be used in the operation. It can be used with Comparison Operators</li>
		 * <li>EXPRESSION: Defines an expression</li>
		 * </ol>
		 *
		 */
		public String operandType = "";
		/**
		 * Represent the value of the operand. This will be interpreted based on
		 * the operand type.<br/>
		 * For PROPERTY Operand Type it should be allowed attribute name which has
		 * to be used for the pattern matching.<br/>
		 * For LITERAL Operand Type it should be value to be matched.<br/>
		 * For EXPRESSION Operand Type it should be blank.
		 *
		 */
		public String operandValue = "";
		/**
		 * These are attributes names whose values will be used to compute whether
		 * this operand matches the operation or not.
		 *
		 */
		public String[] attributes = new String[] {};
		/**
		 * Data which represents an expression. An expression can represent one or
		 * more operands and operator.
		 *
		 */
		public Expression[] expressions = new Expression[] {};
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
		 * Represent the input criteria to de-reference the objects for the
		 * provided attributes in this operand. The key map should be the object
		 * type and the corresponding operand will define the criteria to filter
		 * the objects referenced by the provided attributes. The attributes in
		 * this operand can further be provided with this expand criteria.
		 *
		 */
		public Map<String, Operand> expandCriteria = new HashMap<>();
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
	 * A structure to hold list of objects along with the service data.
	 *
	 */
	public static class ReturnObjects {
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
		 * expression. Similarly for performance reasons the evaluation order of the
		 * filters is mentioned above.
		 *
		 */
		public ListOfObjects[] objects = new ListOfObjects[] {};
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

	/**
	 * This defines how the sorting criteria to be applied. This includes the
	 * attribute name that has to be used for sorting and direction of sorting.
	 *
	 */
	public static class SortAttribute {
		/**
		 * Represent the attribute which has to be used for sorting. The
		 * attribute type should be Integer, String or Date.
		 *
		 */
		public String attribute = "";
		/**
		 * Represent the direction in which the sorting operation should be
		 * performed.<br/>
		 * Valid values are ASC, DSC, NONE.<br/>
		 * By default is ASC operation will be performed.
		 *
		 */
		public String sortDirection = "";

	}

}
