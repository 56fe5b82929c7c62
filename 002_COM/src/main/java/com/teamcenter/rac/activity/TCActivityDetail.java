/*
 * Wraps a component, or a component context, together with an optional error as an activity
 * detail, exposing its name, type image, error codes, severities, messages and adapters. The error
 * getters fall back to empty arrays when there is no error. getAdapter tries the context's
 * component, then the context, then the plain component.
 */
package com.teamcenter.rac.activity;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;

public class TCActivityDetail
	implements IActivityDetail, IAdaptable{

	public TCActivityDetail(InterfaceAIFComponent component, TCException error){
		m_component = component;
		m_exception = error;
        // The image can stay null here; getImage then renders it again on each call while it is
        // still null.
        m_image = TCTypeRenderer.getImage( component );  
        m_name = m_component.toString();
	}

	public TCActivityDetail(AIFComponentContext context, TCException error){
		m_componentCtx=context;
		m_exception = error;
        m_image = TCTypeRenderer.getImage( m_componentCtx.getComponent() );
        m_name = m_componentCtx.toString();
	}

	/**
	 * Returns the exception's own array, or a new empty array when the error passed in was null.
	 */
	public int[] getErrorCodes(){
	   if ( m_exception != null ){
		   return m_exception.errorCodes;
	   }
	   return new int[0];
	
	}

	public int[] getErrorSeverities() {
		if ( m_exception != null ){
			   return m_exception.errorSeverities;
		}
		return new int[0];
	}

	public String[] getErrorStrings() {
		if ( m_exception != null ){
			   return m_exception.errorStrings ;
		}
		return new String[0];
	}

	public Image getImage() {
		// This lazy fallback reads the context's component, else the plain component.
		if ( m_image == null )
			m_image =  TCTypeRenderer.getImage( m_componentCtx != null ? m_componentCtx.getComponent() : m_component );
		return m_image;
	}

	public String getName() {
		if ( m_name == null )
			m_name = m_componentCtx.toString();
		return m_name;
	}

	public Object getAdapter(Class adapter) {
		// The first non-null result wins: if the context's component adapts, neither the context
		// nor the plain component is asked.
		Object result = null;
		if ( m_componentCtx != null ){
			result = AdapterUtil.getAdapter(m_componentCtx.getComponent(),adapter);
			if ( result == null )
				result = AdapterUtil.getAdapter(m_componentCtx,adapter);
		}
		if ( result == null &&
		     m_component != null	)
			result = AdapterUtil.getAdapter(m_component,adapter);
		return result;
	}
	
   private Image m_image;
   private String m_name;
   /**
    * Null means there is no error; each constructor sets only one of the two component fields
    * below.
    */
   private TCException m_exception;
   private InterfaceAIFComponent m_component;
   private AIFComponentContext m_componentCtx;

}
