/*
 * Contract for fetching a BDUploadConfig from a URL.
 */
package us.renbenix.bigdata.type;

import us.renbenix.bigdata.BDUploadConfig;

public interface TypeRequest {

    BDUploadConfig fetch(String url);

}
