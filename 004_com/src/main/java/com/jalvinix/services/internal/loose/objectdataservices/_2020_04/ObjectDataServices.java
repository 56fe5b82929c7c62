/*
 * Declares the request and response data for a single findObjects call, which takes an array of
 * Operand and returns ReturnObjects. Operands nest through Expression (lhs and rhs), through
 * expandCriteria and through sort criteria. Results nest through the maps in FilteredObject.
 * Fields default to empty strings, arrays and maps, so only filteredObj and serviceData start as
 * null.
 */
package com.jalvinix.services.internal.loose.objectdataservices._2020_04;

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

	@InputParam(names = { "input" })
	public ReturnObjects findObjects(Operand[] input);

	public static class Expression {
		/**
		 * Allocating two Operands for each Expression does not recurse without end, because each
		 * new Operand starts with an empty expressions array and an empty expandCriteria map.
		 */
		public Operand lhs = new Operand();
		public Operand rhs = new Operand();
		public String expressionOperator = "";

	}

	public static class FilteredObject {
		public ModelObject filteredObj = null;
		/**
		 * Each value is again an array of FilteredObject, so expanded results can form a tree of
		 * any depth.
		 */
		public Map<String, FilteredObject[]> expandedObject = new HashMap<>();

	}

	public static class ListOfObjects {
		public FilteredObject[] objects = new FilteredObject[] {};
		public int count;

	}

	public static class NestedSortCriteria {
		public String attributeName = "";
		public String className = "";
		public SortAttribute[] simpleSortCriteria = new SortAttribute[] {};
		/**
		 * Recursion through this field stops at the empty array default, so a new
		 * NestedSortCriteria allocates no further levels.
		 */
		public NestedSortCriteria[] referencedObjectsSortCriteria = new NestedSortCriteria[] {};

	}

	public static class Operand {
		public String operandType = "";
		public String operandValue = "";
		public String[] attributes = new String[] {};
		public Expression[] expressions = new Expression[] {};
		public int startIndex;
		public int maxToReturn;
		public Map<String, Operand> expandCriteria = new HashMap<>();
		public SortAttribute[] attributeSortCriteria = new SortAttribute[] {};
		public NestedSortCriteria[] referencedObjectAttributeSortCriteria = new NestedSortCriteria[] {};

	}

	public static class ReturnObjects {
		public ListOfObjects[] objects = new ListOfObjects[] {};
		/**
		 * Has no default, so it stays null until a response fills it.
		 */
		public ServiceData serviceData;

	}

	public static class SortAttribute {
		public String attribute = "";
		public String sortDirection = "";

	}

}
