/*
 * Supplies table rows of parameter components to a JFace viewer whose input is a List of
 * AIFComponentContext. With one context it returns each parameter of that component, sorted by
 * object_name, one per row. With two or more contexts it pairs the parameters of the first two
 * components by object_name, so each row holds the first component's parameter and then the
 * second's. Each row is a Vector of TCComponent.
 */
package com.teamcenter.rac.imm.views;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class HDSMatParaContentProvider implements IStructuredContentProvider
{
	@SuppressWarnings({
	"all"
	})
	public Object[] getElements(Object content)
	{
		// An empty input list yields null rather than an empty array.
		if(((List)content).size()==0)
			return null;
		
		TCComponent localTCComponent=(TCComponent)((AIFComponentContext)((List)content).get(0)).getComponent();
		List<?> list=(List)content;
		Object content1=null;
		if(localTCComponent instanceof TCComponent)
		{
			TCComponent localComp=localTCComponent;
			TCComponent localComp2=null;
			// Contexts after the second are ignored.
			if(list.size()>1)
				localComp2=(TCComponent)((AIFComponentContext)((List)content).get(1)).getComponent();
			
			try {
				TCComponent[] paras_array=localComp.getRelatedComponents("MDS4HasParameterRel");
				TCComponent[] modelComp=localComp.getRelatedComponents("H4GRMConsitsOf");
				
				HashMap<String,TCComponent> para2=new HashMap<String,TCComponent>();
				Vector<Vector<TCComponent>> paras_vector=new Vector<Vector<TCComponent>>();
				
				if(list.size()>1)
				{
					TCComponent[] paras_array2=localComp2.getRelatedComponents("MDS4HasParameterRel");
					
					for(int i=0;i<paras_array2.length;i++)
					{
						// If the second component has two parameters with the same name, the later
						// one wins.
						para2.put(paras_array2[i].getProperty("object_name"), paras_array2[i]);
					}
					
					for(int i=0;i<paras_array.length;i++)
					{
						// Parameters of the first component with no namesake in the second are
						// dropped, and rows follow the first component's unsorted relation order.
						// Example: p1, p2, p3 against p2', p3' gives rows [p2, p2'] and [p3, p3'].
						if(para2.containsKey(paras_array[i].getProperty("object_name")))
						{
							Vector<TCComponent> comp_v=new Vector<TCComponent>();
							
							comp_v.add(paras_array[i]);
							comp_v.add(para2.get(paras_array[i].getProperty("object_name")));
							
							paras_vector.add(comp_v);
						}
						else
						{
							continue;
						}
					}
				}
				else
				{
					// Sorts the fetched array in place, only in the single-component case.
					java.util.Arrays.sort(paras_array, new MDSTCComponentComperator("object_name"));
					
					for(int i=0;i<paras_array.length;i++)
					{
						
						Vector<TCComponent> comp_v=new Vector<TCComponent>();
						
						comp_v.add(paras_array[i]);
						paras_vector.add(comp_v);
					}
				}
				
				content1=paras_vector.toArray();
				
			} catch (TCException e) {
				e.printStackTrace();
				// On a server error the viewer gets null.
				content1=null;
			}			
		}
		else if(content instanceof List)
		{
			content1=((List)content).toArray();
		}
		return (Object[]) content1;
	}
	
	public void dispose(){}
	
	public void inputChanged(Viewer paramViewer,Object paramObject1,Object paramObject2)
	{
	}
}
