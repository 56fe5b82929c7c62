/*
 * Declares the data for findObjects2, which takes an array of OperandAndOperator, each pairing a
 * unary operator string with an Operand2. Expression2 holds any number of these pairs rather than
 * a fixed left and right side. ResultOffsetInfo appears both on the input Operand2 and on each
 * output ListOfObjects2. The sort criteria types are reused from the 2020_04 package.
 */
package com.jalvinix.services.internal.loose.objectdataservices._2020_12;

import com.jalvinix.services.internal.loose.objectdataservices._2020_04.ObjectDataServices.NestedSortCriteria;
import com.jalvinix.services.internal.loose.objectdataservices._2020_04.ObjectDataServices.SortAttribute;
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

	@InputParam(names = { "input" })
	public ReturnObjects2 findObjects2(OperandAndOperator[] input);

	public static class Expression2 {
		public OperandAndOperator[] operands = new OperandAndOperator[] {};
		public String expressionOperator = "";

	}

	public static class FilteredObject2 {
		public ModelObject filteredObj = null;
		/**
		 * Each expansion here is a ListOfObjects2 rather than a bare array, so it carries its own
		 * count and offsetInfo.
		 */
		public Map<String, ListOfObjects2> expandedObject = new HashMap<>();

	}

	public static class ListOfObjects2 {
		public FilteredObject2[] objects = new FilteredObject2[] {};
		public ResultOffsetInfo offsetInfo = new ResultOffsetInfo();
		public int count;

	}

	public static class Operand2 {
		public String operandType = "";
		public String operandValue = "";
		public String[] attributes = new String[] {};
		public Expression2[] expressions = new Expression2[] {};
		public int startIndex;
		public int maxToReturn;
		/**
		 * Starts as a fresh ResultOffsetInfo with index 0 and an empty id, so it is not null
		 * unless replaced.
		 */
		public ResultOffsetInfo offsetInfo = new ResultOffsetInfo();
		public Map<String, Operand2> expandCriteria = new HashMap<>();
		public SortAttribute[] attributeSortCriteria = new SortAttribute[] {};
		public NestedSortCriteria[] referencedObjectAttributeSortCriteria = new NestedSortCriteria[] {};

	}

	public static class OperandAndOperator {
		public String unaryOperator = "";
		/**
		 * Defaults to a new Operand2 whose own defaults are empty arrays and maps, so building an
		 * OperandAndOperator allocates only one level.
		 */
		public Operand2 operand = new Operand2();

	}

	public static class ResultOffsetInfo {
		public int lastProcessedIndex;
		public String lastProcessedObjId = "";

	}

	public static class ReturnObjects2 {
		public ListOfObjects2[] objects = new ListOfObjects2[] {};
		public ServiceData serviceData;

	}

}
