/*
 * Contract for sending an init request to a URL and reporting whether it succeeded.
 */
package us.renbenix.bigdata.init;

public interface InitRequest {

    boolean send(String url);

}
