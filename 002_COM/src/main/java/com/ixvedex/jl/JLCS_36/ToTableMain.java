/*
 * Declares an empty main method that performs no work.
 */
package com.ixvedex.jl.JLCS_36;

public class ToTableMain {
	public static void main(String[] args) {
	}
}
