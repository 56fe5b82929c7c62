/*
 * Command handler that opens a configured perspective and loads the selected objects into it.
 * Eclipse supplies the perspective id through setInitializationData before the handler runs.
 * execute resolves each selected element to a TCComponent with getComponent. If any element can't
 * be resolved, it shows an error and opens nothing. Otherwise it opens the perspective and passes
 * it the resolved components.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * 
 * Attachment Send To Handler
 * 
 * Sends the selection to a perspective
 * 
 */
public class AttachmentsSendToHandler extends AbstractHandler implements IExecutableExtension {

	/**
	 * Set from the extension's initialization data; used both to open the perspective and to open
	 * components in it.
	 */
	private String perspectiveId;

	private final Registry m_reg;
	
	public AttachmentsSendToHandler() {
		m_reg = Registry.getRegistry(AttachmentsSendToHandler.class);
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		ISelection selection = HandlerUtil.getCurrentSelection(event);

		InterfaceAIFComponent[] objectsToSendTo = SelectionHelper.getTargetComponents(selection);
		
		// One unresolvable element rejects the whole selection.
		if (hasInvalidSelection(objectsToSendTo)) {	
			
			// Error message
			MessageBox.post( m_reg.getString("InvalidObjectToSendTo.MESSAGE"),
									m_reg.getString("InvalidObjectToSendTo.TITLE"),
													1 );			
			
			return null;
		}
		
		// Open the perspective once a valid selection was made
		Activator.getDefault().openPerspective(
				perspectiveId);
		// Now we need to open the components inside the perspective
		List<TCComponent> newSelectionList = new ArrayList<TCComponent>();
		// Each element is resolved again here; the null check keeps only resolved components.
		for (InterfaceAIFComponent nextSelection : objectsToSendTo) {
			final TCComponent component = getComponent(nextSelection);
			if (component != null) {
				newSelectionList.add(component);
			}
		}
		TCComponent[] components = newSelectionList
				.toArray(new TCComponent[newSelectionList.size()]);
		Activator.getDefault().openComponents(
				this.perspectiveId, components);
		return null;
	}

	/**
	 * Returns true at the first element that resolves to null. An empty array returns false, so
	 * the perspective still opens with no components.
	 */
	protected boolean hasInvalidSelection(final InterfaceAIFComponent[] objectsToSendTo) {
		
		boolean badSelection = false;
		for ( InterfaceAIFComponent nextToSendTo : objectsToSendTo ) {
			final TCComponent nextComponent = getComponent(nextToSendTo);
			if (nextComponent == null) {
				badSelection = true;
				break;
			}
		}
		return badSelection;
	}
	
	protected TCComponent getComponent(final Object object) {
		
		if( object == null )
			return null;
		
		TCComponent comp = null;
		
		// TCComponentType objects skip the direct cast and go through the adapters instead.
		if (object instanceof TCComponent && ! ( object instanceof TCComponentType )) {
			comp = (TCComponent) object;
		} else {
			// An AIFComponentContext adapter is tried before a direct TCComponent adapter.
			AIFComponentContext context = AdapterUtil.getAdapter(object, AIFComponentContext.class, true);
			if (context != null) {
				comp = (TCComponent) context.getComponent();
			} else {
				comp = AdapterUtil.getAdapter(object, TCComponent.class, true);
			}
		}
		
		// Results that are not types are replaced by their underlying component. If that call
		// throws, the error is logged and the resolved component is returned unchanged.
		if (comp != null && ! ( object instanceof TCComponentType )) {
			
			if( comp instanceof TCComponentType )
				return comp;

			try {
				comp = comp.getUnderlyingComponent();
			} catch (TCException e) {
				final Logger logger = Logger.getLogger(SendToHandler.class);
				logger.error(e.getLocalizedMessage(), e);
			}
		}
			
		return comp;
	}
	@Override
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		// Stores the extension's initialization data, as text, as the perspective id.
		this.perspectiveId = data.toString();
	}

}
