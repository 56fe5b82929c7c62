/*
 * Manages the SOA object property policy used while a BOM tree table loads, so that expanded BOM
 * lines come back with the properties the table caches. setPropertyPolicyForTable builds a policy
 * once per key: the current policy's types are copied and a BOM line type entry is added with the
 * root node's cached property names. It then makes that policy the per-thread policy and remembers
 * the policy that was current before. restorePropertyPolicy puts the remembered policy back and
 * forgets it. It is meant to pair with each setPropertyPolicyForTable call.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOPLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.soa.client.ObjectPropertyPolicyManager;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyProperty;
import com.teamcenter.soa.common.PolicyType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

public class BOMTreeExpandService
{
	/**
	 * Lazily created on first call to instance(); every caller then shares the cached policies and
	 * the remembered previous policy.
	 */
	private static BOMTreeExpandService instance;

	public static BOMTreeExpandService instance()
	{
		if (instance == null)
		{
			instance = new BOMTreeExpandService();
		}
		return instance;
	}

	/**
	 * Policy names created so far, keyed by the table's column preference key or its BOM window;
	 * keys are held weakly, so an entry disappears once its key is no longer referenced elsewhere.
	 */
	private Map<Object, String> propertyPolicies = new WeakHashMap<Object, String>();
	/**
	 * Policy that was current before the last per-thread switch; null when there is nothing to
	 * restore.
	 */
	private String lastPolicyName;

	public void setPropertyPolicyForTable(BOMTreeTableModel treeTableModel)
	{
		try
		{
			BOMLineNode rootBOMLineNode = getRootBOMLineNode(treeTableModel);
			Object key = getPolicyKey(treeTableModel);
			TCSession tcSession = (TCSession) AIFUtility.getDefaultSession();
			ObjectPropertyPolicyManager policyManager = tcSession.getSoaConnection().getObjectPropertyPolicyManager();
			String currentPolicy = policyManager.getCurrentPolicy();
			// A cached name means this key was already registered with the manager, so the policy
			// is neither rebuilt nor added twice.
			String propertyPolicyName = propertyPolicies.get(key);
			if (propertyPolicyName == null)
			{

				propertyPolicyName = createPropertyPolicy(rootBOMLineNode);
				if (propertyPolicyName != null)
				{
					propertyPolicies.put(key, propertyPolicyName);
					policyManager.addPolicy(propertyPolicyName,
							ObjectPropertyPolicyManager.PolicyStyle.Dyanmic);
				}
			}

			if (propertyPolicyName != null)
			{
				policyManager.setPolicyPerThread(propertyPolicyName);
				// Only set after a successful switch, so restorePropertyPolicy does nothing if no
				// policy could be built.
				lastPolicyName = currentPolicy;
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a table with no BOMLineNode root, is logged and swallowed, and
			// the thread keeps whatever policy it had.
			Logger.getLogger(BOMTreeExpandService.class).error(e.getLocalizedMessage(), e);
		}

	}

	private Object getPolicyKey(BOMTreeTableModel treeTableModel)
			throws TCException
	{
		// Tables that share a column preference key share one policy; without a key, each BOM
		// window gets its own.
		String preferenceKey = treeTableModel.getEffectiveColumnNamePreferenceKey();
		if ((preferenceKey != null) && (!preferenceKey.isEmpty()))
		{
			return preferenceKey;
		}
		return getRootBOMLineNode(treeTableModel).getBOMLine().window();
	}

	private BOMLineNode getRootBOMLineNode(BOMTreeTableModel treeTableModel)
	{

		if ((treeTableModel == null)
				|| (((TreeTableNode) treeTableModel.getRoot()).getChildCount() == 0))
		{
			return null;
		}

		int rootSize = ((TreeTableNode) treeTableModel.getRoot()).getChildCount();

		// Returns the first top-level child that is a BOMLineNode, skipping other node kinds; null
		// if there is none.
		for (int x = 0; x < rootSize; x++)
		{
			TreeTableNode rootNode = treeTableModel.getRoot(x);

			if ((rootNode instanceof BOMLineNode))
			{
				BOMLineNode rootBOMLineNode = (BOMLineNode) rootNode;
				return rootBOMLineNode;
			}
		}

		return null;
	}

	private String createPropertyPolicy(BOMLineNode rootBOMLineNode)
	{

		IPropertyPolicyService propertyPolicySevice = null;
		String propertyPolicyName = null;
		ObjectPropertyPolicy propertyPolicy = new ObjectPropertyPolicy();
		TCSession tcSession = (TCSession) AIFUtility.getDefaultSession();
		ObjectPropertyPolicyManager policyManager = tcSession.getSoaConnection().getObjectPropertyPolicyManager();

		String policyName = policyManager.getCurrentPolicy();
		ObjectPropertyPolicy currentPolicy = policyManager.getPolicy(policyName);
		// Starts from a copy of every type and property in the current policy, so the new policy
		// only adds to what is already requested.
		for (PolicyType type : currentPolicy.getTypes())
		{
			PolicyType newType = new PolicyType(type.getName());
			for (PolicyProperty property : type.getProperties())
			{
				newType.addProperty(property);
			}
			propertyPolicy.addType(newType);
		}

		List<String> bomlinePropList = new ArrayList<String>();
		// Both the string property names and the TC property names the root node caches go into
		// one list for the BOM line type.
		Set<String> bomlineTCPropList = rootBOMLineNode.getTCPropertyNamesToCache();
		String[] bomlineStringPropList = rootBOMLineNode.getPropertyNamesToCache(true);
		for (String propName : bomlineStringPropList)
		{
			bomlinePropList.add(propName);
		}

		for (String propName : bomlineTCPropList)
		{
			bomlinePropList.add(propName);
		}

		String bomLineTypeName;
		// Process lines (TCComponentBOPLine) are registered under the ImanItemBOPLine type, all
		// others under BOMLine, so the properties attach to the matching server type.
		if (rootBOMLineNode.getBOMLine() instanceof TCComponentBOPLine)
		{
			bomLineTypeName = "ImanItemBOPLine";
		}
		else
		{
			bomLineTypeName = "BOMLine";
		}

		propertyPolicy.addType(new PolicyType(bomLineTypeName, bomlinePropList.toArray(new String[0])));

		propertyPolicySevice = OSGIUtil.getService(TcappsPlugin.getDefault(),
				IPropertyPolicyService.class);

		propertyPolicyName = propertyPolicySevice.createPropertyPolicy(propertyPolicy);
		return propertyPolicyName;
	}

	public void restorePropertyPolicy()
	{
		// Clearing after restoring makes a second call a no-op until the next successful
		// setPropertyPolicyForTable.
		if (lastPolicyName != null)
		{
			IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(TcappsPlugin.getDefault(),
					IPropertyPolicyService.class);
			propertyPolicyService.setPropertyPolicy(lastPolicyName);
			lastPolicyName = null;
		}
	}
}
