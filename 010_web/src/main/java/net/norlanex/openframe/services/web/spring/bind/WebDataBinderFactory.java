package net.norlanex.openframe.services.web.spring.bind;

/**
 * Gives the data binders of the beans.
 */
public class WebDataBinderFactory {

    /**
     * @param target - the bean to bind onto.
     * @param name - the object name of the binding errors.
     * @return WebDataBinder a new binder of the bean.
     */
    public WebDataBinder getInstance(Object target, String name) {
        return new WebDataBinder(target, name);
    }
}
