package net.norlanex.openframe.services.web.dirty;

import java.util.Map;

import org.springframework.validation.Errors;

/**
 * Service to remote form validation and saving.
 *
 */
public interface DirtyFormService {

    /**
     * Validates the dirty form using its validators and execute its corresponding
     * business object.
     * @param aClassName - the MT pojo to be dataBinded.
     * @param aValidator - validator to be used if any, can be null.
     * @param aMapValues - Map with the values to be binded.
     * @return Errors a BindException with BindingResult errors.
     */
    public Errors saveDirtyForm(String aClassName, String aValidator, Map aMapValues);

}
