/*
 * Builds a bean of a named class, binds a map of form values onto it and runs a named Spring
 * Validator from the application context handed over through the ApplicationToServiceProxyListener
 * callback, returning the binding and validation errors together. setApplicationContext must run
 * before any validation call. A failure to instantiate the bean or to find the validator is thrown
 * as a ValidationServiceException whose code is the exception's package name plus a suffix, with
 * the failing name as the message argument.
 */
package net.norlanex.openframe.services.web.validation.impl;

import java.util.Map;

import net.norlanex.openframe.services.validation.exception.ValidationServiceException;
import net.norlanex.openframe.services.web.spring.bind.WebDataBinder;
import net.norlanex.openframe.services.web.spring.bind.WebDataBinderFactory;
import net.norlanex.openframe.services.web.spring.util.ApplicationToServiceProxyListener;
import net.norlanex.openframe.services.web.validation.WebValidationService;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.context.ApplicationContext;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Implementation for the Web Validation Service.
 * The validators are beans of the web application context, which ApplicationToServiceProxy
 * hands over.
 */
public class WebValidationServiceImpl implements WebValidationService, ApplicationToServiceProxyListener {

    /**
     * Null until the listener callback runs; if it is still null, the lookup below throws a
     * NullPointerException, which is caught and reported as validator_not_found.
     */
    private ApplicationContext context = null;
    private WebDataBinderFactory webDataBinderFactory = new WebDataBinderFactory();

    /**
     * Sets the application context used to look up validators.
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.context = applicationContext;
    }

    public Errors getWebValidationResults(String aClassName, String aValidator, Map aMapValues) {

        Object bean = null;
        try {
            // BeanUtils needs an accessible no-argument constructor; any failure here, an unknown
            // class name included, is reported as cannot_instantiate_bean.
            bean = BeanUtils.instantiateClass(Class.forName(aClassName));
        } catch (Exception ex) {
            String errorCode = ValidationServiceException.class.getPackage().getName() + ".cannot_instantiate_bean";
            throw new ValidationServiceException(ex, errorCode, new Object[]{aClassName});
        }

        Validator validator = null;
        try {
            // Typed lookup, so a bean of that name that is not a Validator also ends up as
            // validator_not_found.
            validator = this.context.getBean(aValidator, Validator.class);
        } catch (Exception ex) {
            String errorCode = ValidationServiceException.class.getPackage().getName() + ".validator_not_found";
            throw new ValidationServiceException(ex, errorCode, new Object[]{aValidator});
        }

        /**
         * The errors take the object name of DirtyFormServiceImpl's errors, which adds them to its own.
         */
        WebDataBinder dataBinder = getWebDataBinderFactory().getInstance(bean, "_dirtyForm_");
        dataBinder.bind(new MutablePropertyValues(aMapValues));
        // The validator writes into the BindingResult the binder already filled, so typeMismatch
        // errors from binding and the validator's rejections come back in one Errors; validation
        // runs even when binding already failed.
        validator.validate(bean, dataBinder.getBindingResult());
        return dataBinder.getBindingResult();
    }

    public WebDataBinderFactory getWebDataBinderFactory() {
        return this.webDataBinderFactory;
    }
}
