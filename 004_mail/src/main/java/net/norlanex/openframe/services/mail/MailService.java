/*
 * Declares the contract for sending mail. Its three send overloads all take a recipient, subject,
 * body text and a multipart flag. They differ only in the extra content passed: an HTML string, an
 * HTML string plus one file, or a map and a list. Every send can throw MailServiceException.
 */
package net.norlanex.openframe.services.mail;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.norlanex.openframe.services.mail.exception.MailServiceException;

public interface MailService {

    public void send(String email, String subject, String msg, boolean isMultipartHtmlAndAlternativeText, String htmlContent) throws MailServiceException;
    public void send(String email, String subject, String msg, boolean isMultipartHtmlAndAlternativeText, String htmlContent, File attachment) throws MailServiceException;
    /**
     * Map and List are raw types, so the compiler does not check what the inline image and
     * attachment collections hold.
     */
    public void send(String email, String subject, String msg, boolean isMultipartHtmlAndAlternativeText, Map inlineImages, List attachmentFiles) throws MailServiceException;
    
    public long getMaxAttachmentSize();
    
}
