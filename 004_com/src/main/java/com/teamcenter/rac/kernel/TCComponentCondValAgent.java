/*
 * Conditional validation agent that adds nothing to TCComponentValidationAgent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCondValAgent extends TCComponentValidationAgent
{

}
