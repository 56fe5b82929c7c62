/*
 * An AbstractAIFCommand built for a BOM line viewer application, whose constructor logs an
 * error-level message through the class logger and stores nothing.
 */
package com.teamcenter.rac.pse.graphics.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

import org.apache.log4j.Logger;

public class ReplaceJTFileCommand extends AbstractAIFCommand {
	private static final Logger logger = Logger.getLogger(ReplaceJTFileCommand.class);
	
	  public ReplaceJTFileCommand(AbstractBOMLineViewerApplication targetApplication)
	  {
		logger.error("Not yet implemented");
	  }                
}
