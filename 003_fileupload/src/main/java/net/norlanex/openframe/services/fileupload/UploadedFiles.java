package net.norlanex.openframe.services.fileupload;

public interface UploadedFiles {
    public final static UploadedFiles EMPTY_INSTANCE = new UploadedFiles() {
        public UploadedFile getFile(String tag) {
            return null;
        }
        public boolean isFileAvailable(String name) {
            return false;
        }
        // Always false here, which lets callers tell "no upload happened" apart from a real
        // upload.
        public boolean hasFiles() {
            return false;
        }
    };
    
    /**
     * Get a file previously uploaded and identified with the id <code>tag</code>
     * @param tag the file identifier sent to the browser
     * @return The UploadedFile instance or null if the browser didn't send such file
     */
    UploadedFile getFile(String tag);
    
    /**
     * 
     * @param tag the file identifier sent to the browser
     * @return true if there's a file for that identifier
     */
    boolean isFileAvailable(String tag);
    
    /**
     * 
     * @return true if the file upload was executed
     */
    boolean hasFiles();
}
