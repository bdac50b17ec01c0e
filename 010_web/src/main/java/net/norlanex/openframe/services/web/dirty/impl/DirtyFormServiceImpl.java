/*
 * Validates and saves a submitted form by turning a map of request values into a bean and passing
 * that bean to a business method on a bean from the Spring application context. saveDirtyForm
 * instantiates the class named by aClassName and, when a validator name is given, runs the web
 * validation service. It then resolves the business object and method names from the value map, or
 * from two maps keyed by class name, fetches the business object from the context, binds the
 * values onto the bean and invokes the method reflectively. Failures at each step are recorded as
 * global errors with localized messages in one BindException, which is returned instead of thrown.
 * The context comes from setApplicationContext or setContext, and the other services come through
 * their setters.
 */
package net.norlanex.openframe.services.web.dirty.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.norlanex.openframe.services.exceptions.BusinessException;
import net.norlanex.openframe.services.exceptions.WrappedCheckedException;
import net.norlanex.openframe.services.i18n.I18nService;
import net.norlanex.openframe.services.logging.LoggingService;
import net.norlanex.openframe.services.validation.exception.ValidationServiceException;
import net.norlanex.openframe.services.web.dirty.DirtyFormService;
import net.norlanex.openframe.services.web.dirty.exception.DirtyFormServiceException;
import net.norlanex.openframe.services.web.spring.bind.WebDataBinder;
import net.norlanex.openframe.services.web.spring.util.ApplicationToServiceProxyListener;
import net.norlanex.openframe.services.web.validation.WebValidationService;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.context.ApplicationContext;
import org.springframework.validation.BindException;
import org.springframework.validation.Errors;

/**
 * Implementation for the Dirty Form Service.
 *
 */
public class DirtyFormServiceImpl implements DirtyFormService, ApplicationToServiceProxyListener {

    /**
     * Source of business object beans; while it is null, saveDirtyForm reports
     * app_context_not_found instead of looking up any bean.
     */
    private ApplicationContext context = null;
    private WebValidationService webValidationService = null;
    private I18nService i18nService = null;
    private LoggingService logService = null;

    /**
     * Maps a form class name to the bean name of its business object; its values are also the only
     * bean names saveDirtyForm will fetch, even when the name came from the _businessObject
     * request value.
     */
    private Map businessObjects = null;
    /**
     * Maps a form class name to the name of the method to call on its business object, used when
     * the submitted values carry no _businessMethod.
     */
    private Map businessMethods = null;

    /**
     * Default constructor.
     */
    public DirtyFormServiceImpl() {

        // Both maps start empty so lookups return null rather than failing when nothing is
        // configured; the setters replace them outright.
        this.businessMethods = new HashMap();
        this.businessObjects = new HashMap();
    }

    /**
     * Sets the application context used to look up business objects.
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.context = applicationContext;
    }

    /**
     * Implementation of method to validate and execute a dirty form.
     * @param aClassName - the MT pojo to be dataBinded.
     * @param aValidator - validator to be used if any, can be null.
     * @param aMapValues - Map with the values to be binded.
     * @return Errors a BindException with BindingResult errors.
     */
    public Errors saveDirtyForm(String aClassName, String aValidator, Map aMapValues) {

        // Every outcome is collected here: a BindException around a placeholder object named
        // _dirtyForm_, so rejections are global errors, and an error count of zero at the end
        // means the form was saved.
        Errors businessErrors = new BindException(new Object(), "_dirtyForm_");

        /**
         * Try to instanciate the bean for validation and binding.
         */
        Object bean = null;
        try {
            // Any failure here, such as an unknown class name or a class that cannot be
            // instantiated, ends the call with cannot_instantiate_bean.
            Class classBean = Class.forName(aClassName);
            bean = BeanUtils.instantiateClass(classBean);

        } catch (Exception ex) {
            logService.getLog(getClass()).error("Error saving dirty form", ex);
            // Error codes are the exception package name plus a suffix, e.g.
            // net.norlanex.openframe.services.web.dirty.exception.cannot_instantiate_bean; the
            // same code is used to look up the localized message and to reject.
            String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".cannot_instantiate_bean";
            String errorMessage = getI18nService().getMessage(errorCode, new Object[]{aClassName});
            businessErrors.reject(errorCode, new Object[]{aClassName}, errorMessage);
            return businessErrors;
        }

        /**
         * Try to find the validator and validate.
         */
        if (!StringUtils.isEmpty(aValidator)) {

            // Validation runs only when a validator name is given; a null or empty name skips
            // straight to resolving the business object.
            Errors validationErrors = null;

            try {

                // Validation works from the class name and the raw value map, not from the bean
                // instantiated above.
                validationErrors = getWebValidationService().getWebValidationResults(aClassName, aValidator, aMapValues);

            } catch (ValidationServiceException ex) {
                logService.getLog(getClass()).error("Error saving dirty form", ex);
                String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".cannot_validate_bean";
                String errorMsg = getI18nService().getMessage(errorCode, new Object[]{aValidator});
                businessErrors.reject(errorCode, new Object[]{aValidator}, errorMsg);
                return businessErrors;
            }

            // Validation errors are merged into the result; if there are any, the business object
            // is never resolved or called.
            businessErrors.addAllErrors(validationErrors);

            if (businessErrors.getErrorCount() != 0) {

                /**
                 * The form has validation errors.
                 */
                return businessErrors;
            }
        }

        /**
         * if we are here, validations executed against the bean dont throws errors.
         */
        /**
         * Now get the the business service and method, first try from the params,
         * if we don't find anything at the param map search in the internal map.
         */
        String businessObject = (String) aMapValues.get("_businessObject");
        // A _businessObject entry in the submitted values wins over the configured mapping; e.g.
        // with no such entry and businessObjects mapping the class name to orderBo, orderBo is
        // used.
        if (businessObject == null) {
            businessObject = (String) this.businessObjects.get(aClassName);
        }

        if (businessObject == null) {

            logService.getLog(getClass()).warn("_businessObject parameter is null");
            String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".no_business_object_received";
            String errorMsg = getI18nService().getMessage(errorCode, new Object[]{aClassName});
            businessErrors.reject(errorCode, new Object[]{aClassName}, errorMsg);
            return businessErrors;
        }

        String businessMethod = (String) aMapValues.get("_businessMethod");
        // Resolved the same way as the business object: the _businessMethod value first, then
        // businessMethods by class name.
        if (businessMethod == null) {
            businessMethod = (String) this.businessMethods.get(aClassName);
        }

        if (businessMethod == null) {

            logService.getLog(getClass()).warn("_businessMethod parameter is null");
            String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".no_business_method_received";
            String errorMsg = getI18nService().getMessage(errorCode, new Object[]{aClassName});
            businessErrors.reject(errorCode, new Object[]{aClassName}, errorMsg);
            return businessErrors;
        }

        // Checked only after both names are known, so the error message can name the business
        // object.
        if (this.context == null) {

            logService.getLog(getClass()).warn("Application Context not found");
            String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".app_context_not_found";
            String errorMsg = getI18nService().getMessage(errorCode, new Object[]{businessObject});
            businessErrors.reject(errorCode, new Object[]{businessObject}, errorMsg);
            return businessErrors;
        }

        Object bo = null;
        try {
            // only a business object named in the businessObjects map is looked up
            if (this.businessObjects.containsValue(businessObject)) {
                // Failures of getBean, e.g. no bean with that name, are caught below and turned
                // into no_business_object_found.
                bo = this.context.getBean(businessObject);
            }
        } catch (Exception ex) {

            logService.getLog(getClass()).error("Business object " + businessObject + " not found", ex);
            String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".no_business_object_found";
            String errorMsg = getI18nService().getMessage(errorCode, new Object[]{businessObject});
            businessErrors.reject(errorCode, new Object[]{businessObject}, errorMsg);
        }

        // Stops on the lookup error so the null check that follows does not report it a second
        // time.
        if (businessErrors.getErrorCount() != 0) {

            return businessErrors;
        }

        // bo stays null when the name is not among the businessObjects values; that case gets the
        // same no_business_object_found code, logged as a warning instead of an error.
        if (bo == null) {

            logService.getLog(getClass()).warn("Business object " + businessObject + " not found");
            String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".no_business_object_found";
            String errorMsg = getI18nService().getMessage(errorCode, new Object[]{businessObject});
            businessErrors.reject(errorCode, new Object[]{businessObject}, errorMsg);
        }

        if (businessErrors.getErrorCount() != 0) {

            return businessErrors;
        }

        /**
         * Now do the binding and execution.
         */
        WebDataBinder dataBinder = getWebValidationService().getWebDataBinderFactory().getInstance(bean, "_pojo_");
        dataBinder.bind(new MutablePropertyValues(aMapValues));

        Method method = null;
        try {
            // getMethod matches only public methods with exactly these parameter types, so the
            // business method must take one parameter declared as the bean's own class; a
            // parameter declared as a supertype or interface is reported as
            // no_business_method_found.
            method = bo.getClass().getMethod(businessMethod, new Class[]{bean.getClass()});
        } catch (NoSuchMethodException ex) {

            logService.getLog(getClass()).warn("Business method " + businessMethod + " not found");
            String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".no_business_method_found";
            String errorMsg = getI18nService().getMessage(errorCode, new Object[]{businessMethod});
            businessErrors.reject(errorCode, new Object[]{businessMethod}, errorMsg);
        }

        // Stops when no method was found, since method is still null at this point.
        if (businessErrors.getErrorCount() != 0) {

            return businessErrors;
        }

        try {

            Object[] args = new Object[]{bean};
            // The method's return value is ignored; success is shown only by the absence of
            // errors.
            method.invoke(bo, args);

        } catch (InvocationTargetException e) {

            // InvocationTargetException wraps what the business method itself threw;
            // WrappedCheckedException and BusinessException both become business_error carrying
            // the exception message, and anything else becomes unexpected_error carrying the
            // exception class name and message.
            Throwable t = e.getTargetException();
            if (t instanceof WrappedCheckedException) {

                logService.getLog(getClass()).error("Error executing bo", e);
                String exceptionMessage = t.getMessage();
                String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".business_error";
                String errorMsg = getI18nService().getMessage(errorCode, new Object[]{exceptionMessage});
                businessErrors.reject(errorCode, new Object[]{exceptionMessage}, errorMsg);

            } else if (t instanceof BusinessException) {

                logService.getLog(getClass()).error("Error executing bo", e);
                String exceptionMessage = t.getMessage();
                String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".business_error";
                String errorMsg = getI18nService().getMessage(errorCode, new Object[]{exceptionMessage});
                businessErrors.reject(errorCode, new Object[]{exceptionMessage}, errorMsg);

            } else {

                logService.getLog(getClass()).error("Error executing bo", e);
                String exceptionMessage = t.getMessage();
                String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".unexpected_error";
                String errorMsg = getI18nService().getMessage(errorCode, new Object[]{t.getClass().getName(), exceptionMessage});
                businessErrors.reject(errorCode, new Object[]{t.getClass().getName(), exceptionMessage}, errorMsg);
            }
        } catch (Exception ex) {

            // Failures of invoke itself, such as IllegalAccessException or
            // IllegalArgumentException, become cannot_execute_bo with the method and business
            // object names.
            logService.getLog(getClass()).error("Error executing bo", ex);
            String errorCode = DirtyFormServiceException.class.getPackage().getName() + ".cannot_execute_bo";
            String errorMsg = getI18nService().getMessage(errorCode, new Object[]{businessMethod, businessObject});
            businessErrors.reject(errorCode, new Object[]{businessMethod, businessObject}, errorMsg);

        }

        // Returned whether or not errors were recorded; callers tell success from failure by the
        // error count.
        return businessErrors;
    }

    // *****************************************************************************************************************
    // *****************************************************************************************************************
    // *****************************************************************************************************************
    // Accessors
    // *****************************************************************************************************************
    // *****************************************************************************************************************
    // *****************************************************************************************************************
    /**
     * @return Returns the context.
     */
    public ApplicationContext getContext() {
        return this.context;
    }

    /**
     * @param context The context to set.
     */
    public void setContext(ApplicationContext context) {
        // Writes the same field as setApplicationContext, so whichever setter runs last decides
        // the context.
        this.context = context;
    }

    /**
     * @return Returns the i18nService.
     */
    public I18nService getI18nService() {
        return this.i18nService;
    }

    /**
     * @param service The i18nService to set.
     */
    public void setI18nService(I18nService service) {
        i18nService = service;
    }

    /**
     * @return Returns the webValidationService.
     */
    public WebValidationService getWebValidationService() {
        return this.webValidationService;
    }

    /**
     * @param webValidationService The webValidationService to set.
     */
    public void setWebValidationService(WebValidationService webValidationService) {
        this.webValidationService = webValidationService;
    }

    /**
     * @return Returns the logService.
     */
    public LoggingService getLogService() {
        return this.logService;
    }

    /**
     * @param logService The logService to set.
     */
    public void setLogService(LoggingService logService) {
        this.logService = logService;
    }

    /**
     * @return Returns the businessMethods.
     */
    public Map getBusinessMethods() {
        // Returns the live map, so changes made through it affect later lookups of method names.
        return this.businessMethods;
    }

    /**
     * @param businessMethods The businessMethods to set.
     */
    public void setBusinessMethods(Map businessMethods) {
        this.businessMethods = businessMethods;
    }

    /**
     * @return Returns the businessObjects.
     */
    public Map getBusinessObjects() {
        // Returns the live map, so changes made through it alter both the name lookups and the set
        // of beans that may be fetched.
        return this.businessObjects;
    }

    /**
     * @param businessObjects The businessObjects to set.
     */
    public void setBusinessObjects(Map businessObjects) {
        // Replacing this map also replaces the set of bean names that saveDirtyForm may fetch from
        // the context.
        this.businessObjects = businessObjects;
    }
}
