/*
 * Renders a core expression tree as indented text for diagnostics. The output holds a quoted id
 * and description, the root node, each nested node on its own line three spaces deeper per level,
 * and a final line with the supplied result. appendExpressionDetails writes one node's label plus
 * values fetched by Utilities.getPrivateField under field names chosen per expression type.
 * appendExpressionInfo walks the children of composite expressions: it calls
 * appendExpressionDetails for each child and calls itself again for composite children.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.Utilities;

import org.eclipse.core.expressions.Expression;
import org.eclipse.core.internal.expressions.AdaptExpression;
import org.eclipse.core.expressions.AndExpression;
import org.eclipse.core.expressions.CompositeExpression;
import org.eclipse.core.expressions.CountExpression;
import org.eclipse.core.expressions.EqualsExpression;
import org.eclipse.core.internal.expressions.InstanceofExpression;
import org.eclipse.core.internal.expressions.IterateExpression;
import org.eclipse.core.internal.expressions.NotExpression;
import org.eclipse.core.expressions.OrExpression;
import org.eclipse.core.expressions.ReferenceExpression;
import org.eclipse.core.internal.expressions.SystemTestExpression;
import org.eclipse.core.expressions.TestExpression;
import org.eclipse.core.expressions.WithExpression;

public class ExpressionHelper {

	/**
	 * Example: id a, description d, and an And with one With child whose variable field holds x
	 * give four lines: "a" followed by two spaces and d, then "And: ", then three spaces and
	 * "With: x", then "*** FINAL: true".
	 */
	public static String buildExpressionInfo(String id, String description, Expression expression, boolean finalValue) {

		StringBuilder sb = new StringBuilder();
		sb.append("\"");
		sb.append(id);
		sb.append("\"");
		sb.append("  ");
		sb.append(description);
		sb.append("\n");

		ExpressionHelper.appendExpressionDetails(expression, sb, 0);
		ExpressionHelper.appendExpressionInfo(expression, sb, 1);
		sb.append("\n");
		sb.append("*** FINAL: ");
		sb.append(finalValue);

		return sb.toString();
	}

	/**
	 * A null expression writes nothing, not even indentation, so a null child leaves an empty line
	 * after the newline appendExpressionInfo added before it.
	 */
	private static void appendExpressionDetails(Expression expression, StringBuilder sb, int depth) {

		if(expression == null) {
			return;
		}

		for(int i = 0; i < depth; i++) {
			sb.append("   ");
		}

		if(expression instanceof AdaptExpression) {
			sb.append("Adapt: ");
			sb.append(Utilities.getPrivateField(expression, "fTypeName"));
		}
		else if(expression instanceof WithExpression) {
			sb.append("With: ");
			sb.append(Utilities.getPrivateField(expression, "fVariable"));
		}
		else if(expression instanceof CountExpression) {
			sb.append("Count: ");
			sb.append(Utilities.getPrivateField(expression, "fSize"));
		}
		else if(expression instanceof AndExpression) {
			sb.append("And: ");
		}
		else if(expression instanceof OrExpression) {
			sb.append("Or: ");
		}
		else if(expression instanceof NotExpression) {
			// The inner expression's own label is not written; when it is composite, its children
			// are listed one level deeper than the Not line.
			sb.append("Not: ");

			Expression notExpression = (Expression)Utilities.getPrivateField(expression, "fExpression");

			if(notExpression instanceof CompositeExpression) {
				appendExpressionInfo(notExpression, sb, depth+1);
			}
		}
		else if(expression instanceof ReferenceExpression) {
			sb.append("Ref: ");
			sb.append(Utilities.getPrivateField(expression, "fDefinitionId"));
		}
		else if(expression instanceof InstanceofExpression) {
			sb.append("Instanceof: ");
			sb.append(Utilities.getPrivateField(expression, "fTypeName"));
		}
		else if(expression instanceof TestExpression) {

			sb.append("Test: ");
			sb.append(Utilities.getPrivateField(expression, "fNamespace"));
			sb.append("  Prop: ");
			sb.append(Utilities.getPrivateField(expression, "fProperty"));
			sb.append("  Value: ");
			sb.append(Utilities.getPrivateField(expression, "fExpectedValue"));
		}
		else if(expression instanceof SystemTestExpression) {

			sb.append("SystemTest: ");
			sb.append("  Prop: ");
			sb.append(Utilities.getPrivateField(expression, "fProperty"));
			sb.append("  Value: ");
			sb.append(Utilities.getPrivateField(expression, "fExpectedValue"));
		}
		else if(expression instanceof EqualsExpression) {
			sb.append("Equals: ");
			sb.append(Utilities.getPrivateField(expression, "fExpectedValue"));
		}
		else if(expression instanceof IterateExpression) {

			sb.append("Iterate: ");
			sb.append("  EmptyResult: ");
			sb.append(Utilities.getPrivateField(expression, "fEmptyResult"));
			sb.append("  Operator: ");
			sb.append(Utilities.getPrivateField(expression, "fOperator"));
		}
		else {
			// Types not matched above still appear, by class name, so the tree shape stays
			// visible.
			sb.append("Unhandled: ");
			sb.append(expression.getClass().getName());
		}
	}

	/**
	 * Non-composite input adds nothing. Each child is preceded by a newline, and composite
	 * children recurse at depth+1, so the nodes come out in pre-order: a parent line is always
	 * followed by its whole subtree before its next sibling.
	 */
	private static void appendExpressionInfo(Expression expression, StringBuilder sb, int depth) {

		if(expression instanceof CompositeExpression) {

			Expression[] children = ((CompositeExpression)expression).getChildren();

			for(Expression child : children) {

				sb.append("\n");
				appendExpressionDetails(child, sb, depth);

				if(child instanceof CompositeExpression) {
					appendExpressionInfo(child, sb, depth+1);
				}
			}
		}
	}
}
