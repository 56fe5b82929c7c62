package com.teamcenter.rac.kernel;

/**
 * A validation agent that runs a validation tool; its revisions run it.
 */
public class TCComponentValToolAgent extends TCComponentValidationAgent
{
}
