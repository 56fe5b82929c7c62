/*
 * Checks the variant conditions of each given line through the variant service and gathers the
 * problems into a ServiceData that callers read with getValidateResults after the operation has
 * run. Null lines are skipped, and so are messages with a zero error code. Each remaining message
 * becomes a LineError holding the line, the problem code and a readable text. The service is
 * fetched once, from the first non-null line, and reused for the rest.
 */
package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.base.RefId;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Validates the variant conditions of the given lines with the variant service (each line on its
 * own, not its whole window). Every problem the service reports becomes a partial error of the
 * results, with the line it concerns as the associated object and a message naming the problem
 * code and the option; no partial errors means every condition is valid.
 */
public class ValidateOccConditionOperation extends AbstractAIFOperation
{
    private final TCComponentBOMLine[] lines;

    /**
     * Stays null until executeOperation completes; it is replaced on every run.
     */
    private ServiceData results;

    public ValidateOccConditionOperation(String message, TCComponentBOMLine[] lines)
    {
        super(message);
        // A null argument becomes an empty array, so executeOperation can read lines.length
        // without a null check.
        this.lines = lines == null ? new TCComponentBOMLine[0] : lines;
    }

    /** One problem of one line, as a partial error. */
    private static final class LineError implements ErrorStack
    {
        /**
         * The line this problem concerns; executeOperation always passes a non-null one.
         */
        private final TCComponentBOMLine line;

        private final String message;

        private final int code;

        LineError(TCComponentBOMLine line, String message, int code)
        {
            this.line = line;
            this.message = message;
            this.code = code;
        }

        @Override
        public String[] getMessages()
        {
            return new String[] { message };
        }

        @Override
        public int[] getCodes()
        {
            return new int[] { code };
        }

        @Override
        public int[] getLevels()
        {
            // Every problem is reported at the OVE_ERROR level, whatever its code.
            return new int[] { TCVariantService.OVE_ERROR };
        }

        @Override
        public boolean hasClientId()
        {
            return false;
        }

        @Override
        public String getClientId()
        {
            return null;
        }

        @Override
        public boolean hasClientIndex()
        {
            return false;
        }

        @Override
        public int getClientIndex()
        {
            return -1;
        }

        @Override
        public boolean hasAssociatedObject()
        {
            return line != null;
        }

        @Override
        public ModelObject getAssociatedObject()
        {
            return line;
        }

        @Override
        public ErrorValue[] getErrorValues()
        {
            return new ErrorValue[] { new ErrorValue()
            {
                @Override
                public int getCode()
                {
                    return code;
                }

                @Override
                public int getLevel()
                {
                    return TCVariantService.OVE_ERROR;
                }

                @Override
                public String getMessage()
                {
                    return message;
                }
            } };
        }
    }

    @Override
    public void executeOperation() throws Exception
    {
        Registry registry = Registry.getRegistry(ValidateOccConditionOperation.class);
        List<ErrorStack> errors = new ArrayList<ErrorStack>();
        // With no lines, the loop is skipped and the results still get built, with zero partial
        // errors.
        if (lines.length > 0)
        {
            TCVariantService service = null;
            for (TCComponentBOMLine line : lines)
            {
                if (line == null)
                {
                    continue;
                }
                if (service == null)
                {
                    // The service is obtained lazily, from the session of the first non-null line,
                    // and reused for every later line.
                    service = line.getSession().getVariantService();
                }
                for (TCVariantService.OveValidationMessage problem : service.oveValidateBomLine(line, false))
                {
                    // A validationError of zero marks a message that is not a problem, so no error
                    // is recorded for it.
                    if (problem.validationError == 0)
                    {
                        continue;
                    }
                    String option = "";
                    try
                    {
                        // Only a positive option id is looked up by name. An id of zero or below
                        // leaves the option text empty, so the message gets no bracketed part.
                        option = problem.option > 0 ? service.describeOption(problem.option).name : "";
                    }
                    catch (TCException e)
                    {
                        // If the name lookup fails, the raw option number is shown instead, so the
                        // problem is still reported.
                        option = String.valueOf(problem.option);
                    }
                    // For example, code 5 on an option whose name lookup returns "Color", with the
                    // registry default, yields "Variant condition error 5 (Color)"; with an empty
                    // option text it is just "Variant condition error 5".
                    String text = registry.getString("validateOccCondition.error", "Variant condition error") + " " + problem.validationError
                            + (option.length() > 0 ? " (" + option + ")" : "");
                    // The line the service reports is preferred; when it gives none, the line
                    // being validated is used.
                    errors.add(new LineError(problem.line != null ? problem.line : line, text, problem.validationError));
                }
            }
        }
        // Every list section of the ServiceData is left empty; only the partial error array
        // carries content.
        List<RefId> none = Collections.emptyList();
        results = new ServiceData(null, none, none, none, none, none, errors.toArray(new ErrorStack[errors.size()]));
    }

    /** The results of the last validation (null before it ran). */
    public ServiceData getValidateResults()
    {
        return results;
    }
}
