package net.norlanex.openframe.services.webmvc.controller;

/**
 * <p>
 * Controlador Web MVC abstracte.
 * </p>
 *
 */
public abstract class AbstractWebMvcController {

}
