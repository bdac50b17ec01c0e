package net.norlanex.openframe.services.web.validation;

import java.util.Map;

import net.norlanex.openframe.services.web.spring.bind.WebDataBinderFactory;

import org.springframework.validation.Errors;

/**
 * Service to validate the values of web forms.
 */
public interface WebValidationService {

    /**
     * Binds the values onto a new bean of the class and validates it.
     * @param aClassName - the pojo to be dataBinded.
     * @param aValidator - name of the Spring Validator bean to use.
     * @param aMapValues - Map with the values to be binded.
     * @return Errors the binding and validation errors.
     * A ValidationServiceException if the class or the validator is not found.
     */
    public Errors getWebValidationResults(String aClassName, String aValidator, Map aMapValues);

    /**
     * @return WebDataBinderFactory the factory of the data binders.
     */
    public WebDataBinderFactory getWebDataBinderFactory();

}
