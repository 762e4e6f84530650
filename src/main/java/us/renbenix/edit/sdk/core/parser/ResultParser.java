package us.renbenix.edit.sdk.core.parser;

/**
 * <P>Parse json data as target object.</P>
 */
public interface ResultParser<T> {

    /**
     * Turns a JSON string into a T; each implementation decides the expected layout.
     */
    T parse(String json);
}
