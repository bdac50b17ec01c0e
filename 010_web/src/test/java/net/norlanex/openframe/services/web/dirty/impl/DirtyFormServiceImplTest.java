/*
 * Exercises DirtyFormServiceImpl inside two Spring contexts: a parent that holds the service and
 * its validation service, and a child web context that holds the business bean Orders, the
 * validator and an ApplicationToServiceProxy. The tests save a Form through the service and check
 * either the Form that Orders received or the global error code and message of each failure path.
 * The expected texts are those of the fwk/i18n/web-messages bundle, so they change with it.
 */
package net.norlanex.openframe.services.web.dirty.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.norlanex.openframe.services.exceptions.BusinessException;
import net.norlanex.openframe.services.i18n.impl.I18nServiceImpl;
import net.norlanex.openframe.services.logging.impl.LoggingServiceImpl;
import net.norlanex.openframe.services.web.spring.util.ApplicationToServiceProxy;
import net.norlanex.openframe.services.web.validation.impl.WebValidationServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class DirtyFormServiceImplTest {

    /**
     * Form's binary name, as Class.forName reads it, used as the class the service instantiates
     * and as the key of its business object and method maps.
     */
    private static final String FORM = Form.class.getName();
    /**
     * Prefix of every expected global error code; assertRejected appends the failure suffix.
     */
    private static final String CODE = "net.norlanex.openframe.services.web.dirty.exception.";

    /**
     * Needs a public no-argument constructor and setters to be instantiated and bound; quantity is
     * an int, so a non-numeric value yields a typeMismatch field error.
     */
    public static class Form {
        private String name;
        private int quantity;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getQuantity() { return quantity; }
        public void setQuantity(int quantity) { this.quantity = quantity; }
    }

    /**
     * save records the form so the tests can inspect what was bound; fail throws a
     * BusinessException and crash an unchecked exception, to drive the business_error and
     * unexpected_error paths.
     */
    public static class Orders {
        Form saved;
        public void save(Form form) { saved = form; }
        public void fail(Form form) throws BusinessException { throw new BusinessException("out of stock"); }
        public void crash(Form form) { throw new IllegalStateException("boom"); }
    }

    public static class FormValidator implements Validator {
        public boolean supports(Class clazz) { return Form.class.equals(clazz); }
        /**
         * Rejects a null or empty name with the code required, which the tests read back as a
         * field error.
         */
        public void validate(Object target, Errors errors) { ValidationUtils.rejectIfEmpty(errors, "name", "required"); }
    }

    @Configuration
    public static class Services {
        @Bean public DirtyFormServiceImpl dirtyFormService() {
            ResourceBundleMessageSource messages = new ResourceBundleMessageSource();
            messages.setBasename("fwk/i18n/web-messages");
            I18nServiceImpl i18n = new I18nServiceImpl();
            i18n.setMessageSource(messages);
            DirtyFormServiceImpl service = new DirtyFormServiceImpl();
            service.setI18nService(i18n);
            service.setLogService(new LoggingServiceImpl());
            service.setWebValidationService(webValidationService());
            return service;
        }
        @Bean public WebValidationServiceImpl webValidationService() { return new WebValidationServiceImpl(); }
    }

    @Configuration
    public static class Web {
        /**
         * The proxy hands the child context to the parent's listeners, so the validation service
         * can look up formValidator, a bean only the child defines.
         */
        @Bean public ApplicationToServiceProxy proxy() { return new ApplicationToServiceProxy(); }
        @Bean public Orders orders() { return new Orders(); }
        @Bean public FormValidator formValidator() { return new FormValidator(); }
    }

    private DirtyFormServiceImpl service;
    private Orders orders;

    @Before
    public void startContexts() {
        // The parent is set before register and refresh so the child's beans are created with it
        // in place; a new pair per test gives each test a new Orders and a service without the
        // maps an earlier test set.
        AnnotationConfigApplicationContext web = new AnnotationConfigApplicationContext();
        web.setParent(new AnnotationConfigApplicationContext(Services.class));
        web.register(Web.class);
        web.refresh();
        // The child falls back to the parent for the service, which only the parent defines.
        service = web.getBean(DirtyFormServiceImpl.class);
        orders = web.getBean(Orders.class);
    }

    private static Map values(String... pairs) {
        Map values = new HashMap();
        // Pairs consecutive arguments as key and value, so it expects an even count; values() with
        // none gives an empty map.
        for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
        return values;
    }

    @Test
    public void savesTheBoundFormWithTheBusinessObjectOfTheValuesOrOfTheService() {
        // The values name both the object and the method, and orders is also in the service's map,
        // so Orders.save receives a Form with quantity converted from "3" to 3.
        service.setBusinessObjects(Collections.singletonMap(FORM, "orders"));
        Errors errors = service.saveDirtyForm(FORM, "formValidator",
                values("name", "pen", "quantity", "3", "_businessObject", "orders", "_businessMethod", "save"));
        assertFalse(errors.hasErrors());
        assertEquals("pen", orders.saved.getName());
        assertEquals(3, orders.saved.getQuantity());

        // With both maps set, values carrying only a name fall back to the service's object and
        // method for Form.
        service.setBusinessMethods(Collections.singletonMap(FORM, "save"));
        assertFalse(service.saveDirtyForm(FORM, "formValidator", values("name", "ink")).hasErrors());
        assertEquals("ink", orders.saved.getName());
    }

    private void assertRejected(Errors errors, String code, String message) {
        // Failures come back as a global error rather than an exception, carrying the full code
        // and the resolved default message.
        assertEquals(CODE + code, errors.getGlobalError().getCode());
        assertEquals(message, errors.getGlobalError().getDefaultMessage());
    }

    @Test
    public void rejectsEachFailureWithItsCodeAndMessage() {
        assertRejected(service.saveDirtyForm("no.such.Form", null, values()),
                "cannot_instantiate_bean", "The bean of class no.such.Form cannot be instantiated");
        // An unknown validator is expected as cannot_validate_bean, not as the validation
        // service's own validator_not_found code.
        assertRejected(service.saveDirtyForm(FORM, "noValidator", values()),
                "cannot_validate_bean", "The bean cannot be validated with the validator noValidator");
        // The missing name gives required and the unparsable quantity gives typeMismatch, both as
        // field errors.
        Errors invalid = service.saveDirtyForm(FORM, "formValidator", values("quantity", "x"));
        assertEquals("required", invalid.getFieldError("name").getCode());
        assertEquals("typeMismatch", invalid.getFieldError("quantity").getCode());
        // A null validator name is expected to skip validation; no business object is named in the
        // values or mapped for Form yet.
        assertRejected(service.saveDirtyForm(FORM, null, values()),
                "no_business_object_received", "No business object received for " + FORM);
        // the values may name only a business object of the service's map
        assertRejected(service.saveDirtyForm(FORM, null, values("_businessObject", "orders", "_businessMethod", "save")),
                "no_business_object_found", "The business object orders was not found");
        // No failure path may have called save, so saved is still null.
        assertEquals(null, orders.saved);
        // From here orders is mapped for Form, so the remaining failures come from the method or
        // from an object name.
        service.setBusinessObjects(Collections.singletonMap(FORM, "orders"));
        assertRejected(service.saveDirtyForm(FORM, null, values("_businessObject", "orders")),
                "no_business_method_received", "No business method received for " + FORM);
        assertRejected(service.saveDirtyForm(FORM, null, values("_businessObject", "nobody", "_businessMethod", "save")),
                "no_business_object_found", "The business object nobody was not found");
        assertRejected(service.saveDirtyForm(FORM, null, values("_businessObject", "orders", "_businessMethod", "remove")),
                "no_business_method_found", "The business method remove was not found");
        // A BusinessException is expected as business_error with its message; the next case, an
        // unchecked exception, as unexpected_error with the exception's toString.
        assertRejected(service.saveDirtyForm(FORM, null, values("_businessObject", "orders", "_businessMethod", "fail")),
                "business_error", "Business error: out of stock");
        assertRejected(service.saveDirtyForm(FORM, null, values("_businessObject", "orders", "_businessMethod", "crash")),
                "unexpected_error", "Unexpected error java.lang.IllegalStateException: boom");
    }
}
