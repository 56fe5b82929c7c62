package com.ixvedex.jl.JLCS_05;

import com.sap.mw.jco.JCO;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BOMSendOutSapCommand extends AbstractAIFCommand {
	private TCSession session;
	private AbstractAIFApplication app;
	private String itemId;
	JCO.Function function = null;
	JCO.Structure jCoStructure = null;
	JCO.ParameterList jCoParameterList = null;
	private List<Map<String, String>> bomStructure = new ArrayList<Map<String, String>>();
	public BOMSendOutSapCommand(){};
	public BOMSendOutSapCommand(String itemId){
		this.itemId = itemId;
	}
	
	public BOMSendOutSapCommand(AbstractAIFApplication app, TCSession session){
		this.session = session;
		this.app = app;
	}
	
	public BOMSendOutSapCommand(AbstractAIFApplication app, TCSession session, String itemId){
		this.session = session;
		this.app = app;
		this.itemId = itemId;
	}
	
	/**
	 * Runs the work synchronously on the calling thread.
	 */
	public void executeModal() throws Exception {
		executeFun();
	}
	
	public void executeFun() throws Exception {
		System.out.println("------开始fun");
		// Needs both session and itemId, which only the three-argument constructor sets. Only the
		// first hit is used, and no hit is reported and ends the run.
		TCComponent[] searchResults = session.search("零组件...", new String[] { "零组件 ID" }, new String[] { itemId });
		if (searchResults.length == 0) {
			System.out.println("------未找到零组件: " + itemId);
			return;
		}
		TCComponentItem item = (TCComponentItem) searchResults[0];
		// This may be null if the util caught an error.
		bomStructure = BOMSendOutSapUtil.getBomPropertys(session, item);
		System.out.println(bomStructure);
	}

}
