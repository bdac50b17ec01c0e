/*
 * Collects the uploaded files of a request under the field names given as tags and offers them
 * through an UploadedFiles view backed by a map. A request that Spring's multipart resolver has
 * already wrapped is read through getFile, and a raw multipart request is parsed here with
 * commons-fileupload. Any other request gets UploadedFiles.EMPTY_INSTANCE.
 */
package net.norlanex.openframe.services.fileupload.impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.norlanex.openframe.services.fileupload.FileUploadService;
import net.norlanex.openframe.services.fileupload.UploadedFile;
import net.norlanex.openframe.services.fileupload.UploadedFiles;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * Implementation for the File Upload Service over commons-fileupload.
 */
public class FileUploadServiceImpl implements FileUploadService {

    /**
     * Takes the files from the request that Spring's multipartResolver (commons-fileupload)
     * has already resolved, else parses the multipart request itself.
     */
    public UploadedFiles getUploadedFiles(HttpServletRequest request, String[] tags) {
        // Raw map from tag to UploadedFile, final so that the anonymous view returned at the end
        // can read it.
        final Map files = new HashMap();
        if (request instanceof MultipartHttpServletRequest) {
            MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
            for (int i = 0; i < tags.length; i++) {
                // The cast requires a commons-based resolver; a tag with no file part gives null
                // and stays out of the map.
                CommonsMultipartFile file = (CommonsMultipartFile) multipartRequest.getFile(tags[i]);
                if (file != null) {
                    files.put(tags[i], new UploadedFile(file.getFileItem()));
                }
            }
        } else if (ServletFileUpload.isMultipartContent(request)) {
            List tagList = Arrays.asList(tags);
            try {
                // Parsing reads the request body, and DiskFileItemFactory with its defaults keeps
                // small items in memory and larger ones in temporary files.
                List items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
                for (Iterator it = items.iterator(); it.hasNext();) {
                    FileItem item = (FileItem) it.next();
                    // Plain form fields and untagged names are skipped, and for a name sent twice
                    // only the first file is kept, e.g. of two "doc" parts the first one.
                    if (!item.isFormField() && tagList.contains(item.getFieldName())
                            && !files.containsKey(item.getFieldName())) {
                        files.put(item.getFieldName(), new UploadedFile(item));
                    }
                }
            } catch (FileUploadException ex) {
                // The checked FileUploadException leaves as Spring's unchecked MultipartException.
                throw new MultipartException("Could not parse multipart servlet request", ex);
            }
        } else {
            return UploadedFiles.EMPTY_INSTANCE;
        }
        return new UploadedFiles() {
            public UploadedFile getFile(String tag) {
                return (UploadedFile) files.get(tag);
            }
            public boolean isFileAvailable(String tag) {
                return files.containsKey(tag);
            }
            public boolean hasFiles() {
                return true;
            }
        };
    }
}
