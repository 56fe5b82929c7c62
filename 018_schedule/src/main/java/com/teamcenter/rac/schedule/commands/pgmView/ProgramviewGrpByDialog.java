/*
 * Reuses the group-by attribute dialog without its button panel and changes how preselection is
 * called: preSelect always passes null to the base preSelect, while preGrpSelect passes its path
 * list on.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.schedule.commands.pgmView.group.GroupByAttributeDialog;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupCommand;

import java.util.Vector;

public class ProgramviewGrpByDialog extends GroupByAttributeDialog{

	public ProgramviewGrpByDialog(GroupCommand groupCommand) throws Exception{
		super(groupCommand);
        initGUI();
	}
	private void initGUI() {
		
        this.remove(buttonPanel);
		 
	}
    protected void preSelect(Vector limitFilePath){
        super.preSelect(null);
    }
    protected void preGrpSelect(Vector limitFilePath){
        super.preSelect(limitFilePath);
    }
}
