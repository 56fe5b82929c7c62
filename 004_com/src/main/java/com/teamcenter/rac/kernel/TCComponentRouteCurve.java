/*
 * Client-side route curve whose three queries each fetch this component's type, cast it to
 * TCComponentRouteCurveType and forward the curve passed as the argument. The name, routes and
 * segments returned are therefore those of that argument. A type component of another class would
 * make the cast throw ClassCastException.
 */
package com.teamcenter.rac.kernel;

public class TCComponentRouteCurve extends TCComponent
{
    public TCComponentRouteCurve()
    {
    }

    public String askCurveName(TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        TCComponentRouteCurveType tccomponentroutecurvetype = (TCComponentRouteCurveType)getTypeComponent();
        return tccomponentroutecurvetype.curveName(tccomponentroutecurve);
    }

    public TCComponentRoutePath[] findRoutesForCurve(TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        TCComponentRouteCurveType tccomponentroutecurvetype = (TCComponentRouteCurveType)getTypeComponent();
        return tccomponentroutecurvetype.findRoutesOfCurve(tccomponentroutecurve);
    }

    public TCComponentRouteSegment[] findSegmentsForCurve(TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        TCComponentRouteCurveType tccomponentroutecurvetype = (TCComponentRouteCurveType)getTypeComponent();
        return tccomponentroutecurvetype.findSegmentsOfCurve(tccomponentroutecurve);
    }
}
