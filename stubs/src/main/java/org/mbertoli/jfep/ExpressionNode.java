// Stand-in for org.mbertoli.jfep.ExpressionNode, outside code: the root of a formula parsed by
// Parser; its variables are set by name and the formula is evaluated with them.
package org.mbertoli.jfep;

import java.util.HashMap;
import java.util.Map;

public class ExpressionNode {

	/** One node of the formula tree; it reads variables from the values of its root. */
	interface Node {
		double eval(Map<String, Double> values);
	}

	private final Node node;
	private final Map<String, Double> values = new HashMap<String, Double>();

	ExpressionNode(Node node) {
		this.node = node;
	}

	/**
	 * Gives every occurrence of the variable this value.
	 */
	public void setVariable(String name, double value) {
		values.put(name, Double.valueOf(value));
	}

	/**
	 * The value of the formula with the variables as last set.
	 * 
	 * @throws IllegalStateException when a variable of the formula has no value
	 */
	public double getValue() {
		return node.eval(values);
	}
}
