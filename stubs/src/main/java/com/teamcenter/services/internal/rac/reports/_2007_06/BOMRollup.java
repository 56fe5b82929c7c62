/*
 * Plain data holders for the rollup report requests and replies. In this stub the fields start as
 * empty strings, empty arrays or null, and several are typed only as Object, so the code sets no
 * rule on what they must hold.
 */
package com.teamcenter.services.internal.rac.reports._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;

/**
 * Stand-in for BOMRollup of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface BOMRollup
{
    public class CreateRollupCalculationInputArgument
    {
        public String input = "";
        public String name = "";
        public String output = "";
    }

    public class CreateRollupCalculationTemplateInput
    {
        public BOMRollup.CreateRollupCalculationInputArgument[] arguments = new BOMRollup.CreateRollupCalculationInputArgument[0];
        public String clientId = "";
        public Object parent;
        public Object type;
    }

    public class CreateRollupCalculationTemplateOutput
    {
        public TCComponent calcTemplate;
    }

    public class CreateRollupCalculationTemplateResponse
    {
        public BOMRollup.CreateRollupCalculationTemplateOutput[] output = new BOMRollup.CreateRollupCalculationTemplateOutput[0];
    }

    public class CreateRollupReportInput
    {
        public TCComponentBOMLine bomline;
        public String clientId = "";
        public Object description;
        public Object folder;
        public Object name;
        public Object rollupTemplate;
    }

    public class CreateRollupTemplateInput
    {
        public String clientId = "";
        public String delimiter = "";
        public String desc = "";
        public String name = "";
        public Object scope;
        public String scopeContext = "";
    }

    public class GetRollupTemplateInput
    {
        public String clientId = "";
        public String mode = "";
    }

    public class ReviseRollupReportInput
    {
        public TCComponentBOMLine bomline;
        public String clientId = "";
        public TCComponentDataset dataset;
        public Object rollupTemplate;
    }

    public class RollupReportResponse
    {
        public Object[] output = new Object[0];
        public ServiceData serviceData;
    }

    public class RollupTemplateCalculation
    {
        public TCComponent[] calcTemplates = new TCComponent[0];
        public String type = "";
    }

    public class RollupTemplateCalculationOutput
    {
        public BOMRollup.RollupTemplateCalculation[] rollupCalcTemplates = new BOMRollup.RollupTemplateCalculation[0];
    }

    public class RollupTemplateCalculationResponse
    {
        public BOMRollup.RollupTemplateCalculationOutput[] output = new BOMRollup.RollupTemplateCalculationOutput[0];
    }

    public class RollupTemplateInput
    {
        public String clientId = "";
        public Object rollupTemplate;
    }

    public class RollupTemplateOutput
    {
        public TCComponent[] rollupTemplates = new TCComponent[0];
    }

    public class RollupTemplateResponse extends BOMRollup.RollupTemplateCalculationResponse
    {
        public BOMRollup.RollupTemplateOutput[] output = new BOMRollup.RollupTemplateOutput[0];
        public ServiceData serviceData;
    }
}
