/*
 * Sends mail through an injected JavaMailSender, using the configured sender address. Each public
 * send overload only maps its arguments onto one private send. That method takes plain text, HTML,
 * inline images and attachments, any of them null, and builds a MIME message with
 * MimeMessageHelper. A MessagingException or MailException becomes a MailServiceException keyed
 * "send_error" in its package, with the recipient as argument and the services layer.
 */
package net.norlanex.openframe.services.mail.impl;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import net.norlanex.openframe.services.exceptions.Layer;
import net.norlanex.openframe.services.mail.MailService;
import net.norlanex.openframe.services.mail.exception.MailServiceException;

import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Implementation for the Mail Service over Spring's JavaMailSender (e.g. a JavaMailSenderImpl
 * with the host and port of the SMTP server).
 */
public class MailServiceImpl implements MailService {

    private JavaMailSender mailSender = null;
    private String from = null;
    private long maxAttachmentSize = 0;

    public void setMailSender(JavaMailSender mailSender) {
        this.mailSender = mailSender;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMaxAttachmentSize(long maxAttachmentSize) {
        this.maxAttachmentSize = maxAttachmentSize;
    }

    public long getMaxAttachmentSize() {
        return maxAttachmentSize;
    }

    /**
     * Sends msg as plain text or, with isMultipartHtmlAndAlternativeText, msg as the alternative
     * text of htmlContent.
     */
    public void send(String email, String subject, String msg, boolean isMultipartHtmlAndAlternativeText, String htmlContent) throws MailServiceException {
        // The fourth argument is a String, not a boolean, so this calls the private send: msg is
        // the plain text and htmlContent, when used, the HTML alternative.
        send(email, subject, msg, isMultipartHtmlAndAlternativeText ? htmlContent : null, null, null);
    }

    public void send(String email, String subject, String msg, boolean isMultipartHtmlAndAlternativeText, String htmlContent, File attachment) throws MailServiceException {
        // Same mapping as above, with the one file attached under its own name.
        send(email, subject, msg, isMultipartHtmlAndAlternativeText ? htmlContent : null, null, Collections.singletonList(attachment));
    }

    /**
     * Sends msg as plain text or, with isMultipartHtmlAndAlternativeText, as HTML that shows the
     * inline images (content id to image File) by their cid: URLs; the Files of attachmentFiles
     * are attached.
     */
    public void send(String email, String subject, String msg, boolean isMultipartHtmlAndAlternativeText, Map inlineImages, List attachmentFiles) throws MailServiceException {
        // With the flag set, msg is the HTML body and there is no plain-text alternative; without
        // it, msg is plain text. Inline images and attachments are added either way.
        if (isMultipartHtmlAndAlternativeText) {
            send(email, subject, null, msg, inlineImages, attachmentFiles);
        } else {
            send(email, subject, msg, null, inlineImages, attachmentFiles);
        }
    }

    private void send(String email, String subject, String text, String html, Map inlineImages, List attachmentFiles) {
        try {
            MimeMessage message = mailSender.createMimeMessage();
            // Multipart mode is needed for HTML, inline parts or attachments; e.g. text alone,
            // with both collections null, gives a single text/plain message.
            MimeMessageHelper helper = new MimeMessageHelper(message,
                    html != null || inlineImages != null || attachmentFiles != null, "UTF-8");
            helper.setFrom(from);
            helper.setTo(email);
            helper.setSubject(subject);
            // Three cases: text only, HTML only, or text and HTML as alternatives of one another.
            if (html == null) {
                helper.setText(text);
            } else if (text == null) {
                helper.setText(html, true);
            } else {
                helper.setText(text, html);
            }
            // Inline parts go after the text they are referenced from.
            if (inlineImages != null) {
                for (Iterator it = inlineImages.entrySet().iterator(); it.hasNext();) {
                    Map.Entry image = (Map.Entry) it.next();
                    // Each key is the content id, so the HTML refers to the image as "cid:"
                    // followed by the key.
                    helper.addInline((String) image.getKey(), (File) image.getValue());
                }
            }
            if (attachmentFiles != null) {
                for (Iterator it = attachmentFiles.iterator(); it.hasNext();) {
                    File file = (File) it.next();
                    // The attachment takes the file's name, not its path.
                    helper.addAttachment(file.getName(), file);
                }
            }
            mailSender.send(message);
        } catch (MessagingException | MailException ex) {
            throw new MailServiceException(ex,
                    MailServiceException.class.getPackage().getName() + ".send_error", new Object[] {email}, Layer.SERVICES);
        }
    }
}
