package com.teamcenter.rac.psebase.visreports;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

/**
 * This class implements IsVisReportApplicationVisTester PropertyTester(<code>org.eclipse.core.expressions</code> --> <code>property tester</code>)
 * which is true whenever the adapted component is a VisualReportDefinition whose application
 * starts with "Teamcenter Visualization".
 */
@SuppressWarnings("restriction")
public class IsVisReportApplicationVisTester extends PropertyTester 
{	
	private static final String VRD_TYPE = "VisualReportDefinition";
	private static final String VMU_PREFIX = "Teamcenter Visualization"; 	
	public static final String PROP_APPLICATION = "application";			// Visual report appplication
	static Logger logger = Logger.getLogger( IsVisReportApplicationVisTester.class );

	/**This method tests the receiver, a property of the receiver, and optional args arguments or expectedValue 
	 * to return a boolean result.
	 *
	 * @param receiver
	 *            the receiver, adapted to {@link TCComponent}
	 * @param property 
	 *            the property to test
	 * @param args 
	 * 			  the constraint arguments
	 * @param expectedValue 
	 *            the expected value, can be null
	 * @returns true, if the receiver is a VisualReportDefinition whose application starts with
	 * 			"Teamcenter Visualization".
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// The property, args and expectedValue are ignored. Only a component whose type name is
		// exactly VisualReportDefinition passes this check.
		TCComponent TCComp = Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
		if( TCComp != null && TCComp.getType().equals(VRD_TYPE) ) {
			try {
				String strAppl = TCComp.getStringProperty(PROP_APPLICATION);
				// The prefix match is case-sensitive. A missing application or a failed property
				// read yields false.
				if(strAppl != null  && strAppl.startsWith(VMU_PREFIX)) {
					return true;
				}
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		return false;

	}

}
