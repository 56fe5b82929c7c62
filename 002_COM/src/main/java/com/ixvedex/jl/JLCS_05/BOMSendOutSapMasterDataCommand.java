/*
 * Sends the BOM under the user's selected object to SAP as master data. executeFun turns the
 * selection into an item, and stops quietly if nothing is selected or the object is not an item,
 * item revision or BOM line. BOMSendOutSapUtil reads one map per BOM line, keyed by the entries of
 * the JL_BOMSendSapMasterData preference. Those maps and the preference entries then go to
 * ConnectionSapUtil.sapConnect2.
 */
package com.ixvedex.jl.JLCS_05;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BOMSendOutSapMasterDataCommand extends AbstractAIFCommand {
	private String preferenceValue;
	private TCSession session;
	private AbstractAIFApplication app;
	private List<Map<String, String>> bomStructure = new ArrayList<Map<String, String>>();
	public BOMSendOutSapMasterDataCommand(AbstractAIFApplication app, TCSession session){
		this.session = session;
		this.app = app;
	}
	
	public void executeModal() throws Exception {
		executeFun();
	}
	
	public void executeFun() throws TCException {
		// A revision or BOM line leads to its owning item, so the util later reads that item's
		// latest revision, not the one selected.
		TCComponent component = (TCComponent) app.getTargetComponent();
		TCComponentItem item = null;
		if(component == null){
			return;
		}else if(component instanceof TCComponentItem){
			item = (TCComponentItem) component;
		}else if(component instanceof TCComponentItemRevision){
			TCComponentItemRevision componentItemRev = (TCComponentItemRevision) component;
			item = componentItemRev.getItem();
		}else if(component instanceof TCComponentBOMLine){
			TCComponentBOMLine topline = (TCComponentBOMLine) component;
			item = topline.getItem();
		}else {
			return;
		}
		
		//查询配置文件中的属性
		preferenceValue = "JL_BOMSendSapMasterData";
		bomStructure = BOMSendOutSapUtil.getBomMasterDataPropertys(session, item, preferenceValue);
		System.out.println(bomStructure);
		// The preference is read again so the sender gets the same key/property list that shaped
		// each row.
		String[] proStr = BOMSendOutSapUtil.getPreferenceValues(session, preferenceValue);
		//连接sap发送数据
		ConnectionSapUtil.sapConnect2(bomStructure, proStr);
	}

}
