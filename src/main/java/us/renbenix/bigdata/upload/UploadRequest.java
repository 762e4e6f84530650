/*
 * Contract for posting a byte payload to a URL and returning an int status code.
 */
package us.renbenix.bigdata.upload;

public interface UploadRequest {
    int send(String url, byte[] data);
}
