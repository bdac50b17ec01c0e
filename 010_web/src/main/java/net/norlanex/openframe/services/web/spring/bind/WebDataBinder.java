package net.norlanex.openframe.services.web.spring.bind;

/**
 * Spring's web data binder: binds the values onto the target bean, the "_" field marker and "!"
 * field default parameters included.
 */
public class WebDataBinder extends org.springframework.web.bind.WebDataBinder {

    public WebDataBinder(Object target, String objectName) {
        super(target, objectName);
    }
}
