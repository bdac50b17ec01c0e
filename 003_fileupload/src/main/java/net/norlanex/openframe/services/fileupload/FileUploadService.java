package net.norlanex.openframe.services.fileupload;

import javax.servlet.http.HttpServletRequest;

public interface FileUploadService {
    /**
     * Lookup key for this service; a bean factory registers and retrieves the implementation under
     * this exact name, so renaming it breaks that lookup.
     */
    public static final String FILE_UPLOAD_BEAN_FACTORY_KEY = "FileUploadService";
    
    /**
     * @return An UploadedFiles object with the uploaded files for the specified tags
     */
    UploadedFiles getUploadedFiles(HttpServletRequest request, String[] tags);
}
