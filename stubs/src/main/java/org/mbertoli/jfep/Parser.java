// Stand-in for org.mbertoli.jfep.Parser, outside code: parses a formula such as
// "2*sin(x)^2 + 3e-2*x - pi" into an ExpressionNode. Numbers, variables, + - * / ^ (right
// associative, above unary minus), parentheses, the constants pi and e and the functions sin,
// cos, tan, asin, acos, atan, sinh, cosh, tanh, exp, ln, log (natural), log10, sqrt, abs, floor,
// ceil, round and pow(a, b).
package org.mbertoli.jfep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.mbertoli.jfep.ExpressionNode.Node;

public class Parser {

	private final String formula;
	private final Set<String> variables = new LinkedHashSet<String>();
	private final ExpressionNode tree;
	private int pos;

	/**
	 * @throws IllegalArgumentException when the formula is not well formed
	 */
	public Parser(String formula) {
		this.formula = formula;
		Node root = parseSum();
		skipBlanks();
		if (pos < formula.length()) {
			throw error("unexpected '" + formula.charAt(pos) + "'");
		}
		tree = new ExpressionNode(root);
	}

	public ExpressionNode getTree() {
		return tree;
	}

	/**
	 * The names of the variables of the formula, in the order they first appear.
	 */
	public Collection<String> getParsedVariables() {
		return new ArrayList<String>(variables);
	}

	private Node parseSum() {
		Node left = parseProduct();
		while (true) {
			if (accept('+')) {
				final Node l = left, r = parseProduct();
				left = values -> l.eval(values) + r.eval(values);
			} else if (accept('-')) {
				final Node l = left, r = parseProduct();
				left = values -> l.eval(values) - r.eval(values);
			} else {
				return left;
			}
		}
	}

	private Node parseProduct() {
		Node left = parseUnary();
		while (true) {
			if (accept('*')) {
				final Node l = left, r = parseUnary();
				left = values -> l.eval(values) * r.eval(values);
			} else if (accept('/')) {
				final Node l = left, r = parseUnary();
				left = values -> l.eval(values) / r.eval(values);
			} else {
				return left;
			}
		}
	}

	private Node parseUnary() {
		if (accept('-')) {
			final Node operand = parseUnary();
			return values -> -operand.eval(values);
		}
		if (accept('+')) {
			return parseUnary();
		}
		return parsePower();
	}

	private Node parsePower() {
		final Node base = parsePrimary();
		if (accept('^')) {
			final Node exponent = parseUnary();
			return values -> Math.pow(base.eval(values), exponent.eval(values));
		}
		return base;
	}

	private Node parsePrimary() {
		skipBlanks();
		if (accept('(')) {
			Node inner = parseSum();
			expect(')');
			return inner;
		}
		if (pos < formula.length() && (Character.isDigit(formula.charAt(pos)) || formula.charAt(pos) == '.')) {
			return parseNumber();
		}
		if (pos < formula.length() && (Character.isLetter(formula.charAt(pos)) || formula.charAt(pos) == '_')) {
			int start = pos;
			while (pos < formula.length() && (Character.isLetterOrDigit(formula.charAt(pos)) || formula.charAt(pos) == '_')) {
				pos++;
			}
			String name = formula.substring(start, pos);
			if (accept('(')) {
				List<Node> arguments = new ArrayList<Node>();
				arguments.add(parseSum());
				while (accept(',')) {
					arguments.add(parseSum());
				}
				expect(')');
				return function(name, arguments);
			}
			if (name.equals("pi")) {
				return values -> Math.PI;
			}
			if (name.equals("e")) {
				return values -> Math.E;
			}
			variables.add(name);
			return values -> {
				Double value = values.get(name);
				if (value == null) {
					throw new IllegalStateException("No value for variable " + name);
				}
				return value.doubleValue();
			};
		}
		throw error(pos < formula.length() ? "unexpected '" + formula.charAt(pos) + "'" : "unexpected end");
	}

	private Node parseNumber() {
		int start = pos;
		while (pos < formula.length() && (Character.isDigit(formula.charAt(pos)) || formula.charAt(pos) == '.')) {
			pos++;
		}
		// An exponent: 1e5, 2.5E-3
		if (pos < formula.length() && (formula.charAt(pos) == 'e' || formula.charAt(pos) == 'E')) {
			int mark = pos++;
			if (pos < formula.length() && (formula.charAt(pos) == '+' || formula.charAt(pos) == '-')) {
				pos++;
			}
			if (pos < formula.length() && Character.isDigit(formula.charAt(pos))) {
				while (pos < formula.length() && Character.isDigit(formula.charAt(pos))) {
					pos++;
				}
			} else {
				pos = mark;
			}
		}
		final double number;
		try {
			number = Double.parseDouble(formula.substring(start, pos));
		} catch (NumberFormatException e) {
			throw error("bad number '" + formula.substring(start, pos) + "'");
		}
		return values -> number;
	}

	private Node function(String name, final List<Node> arguments) {
		if (name.equals("pow")) {
			checkArguments(name, arguments, 2);
			return values -> Math.pow(arguments.get(0).eval(values), arguments.get(1).eval(values));
		}
		checkArguments(name, arguments, 1);
		final Node a = arguments.get(0);
		switch (name) {
		case "sin": return values -> Math.sin(a.eval(values));
		case "cos": return values -> Math.cos(a.eval(values));
		case "tan": return values -> Math.tan(a.eval(values));
		case "asin": return values -> Math.asin(a.eval(values));
		case "acos": return values -> Math.acos(a.eval(values));
		case "atan": return values -> Math.atan(a.eval(values));
		case "sinh": return values -> Math.sinh(a.eval(values));
		case "cosh": return values -> Math.cosh(a.eval(values));
		case "tanh": return values -> Math.tanh(a.eval(values));
		case "exp": return values -> Math.exp(a.eval(values));
		case "ln":
		case "log": return values -> Math.log(a.eval(values));
		case "log10": return values -> Math.log10(a.eval(values));
		case "sqrt": return values -> Math.sqrt(a.eval(values));
		case "abs": return values -> Math.abs(a.eval(values));
		case "floor": return values -> Math.floor(a.eval(values));
		case "ceil": return values -> Math.ceil(a.eval(values));
		case "round": return values -> Math.rint(a.eval(values));
		default: throw error("unknown function " + name);
		}
	}

	private void checkArguments(String name, List<Node> arguments, int count) {
		if (arguments.size() != count) {
			throw error(name + " takes " + count + " argument(s)");
		}
	}

	private boolean accept(char c) {
		skipBlanks();
		if (pos < formula.length() && formula.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!accept(c)) {
			throw error("'" + c + "' expected");
		}
	}

	private void skipBlanks() {
		while (pos < formula.length() && Character.isWhitespace(formula.charAt(pos))) {
			pos++;
		}
	}

	private IllegalArgumentException error(String message) {
		return new IllegalArgumentException("Formula \"" + formula + "\" at " + pos + ": " + message);
	}
}
