package net.norlanex.openframe.services.fileupload;

import org.apache.commons.fileupload.FileItem;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * A file sent in a multipart request: Spring's MultipartFile over the commons-fileupload item.
 */
public class UploadedFile extends CommonsMultipartFile {

    public UploadedFile(FileItem fileItem) {
        super(fileItem);
    }
}
