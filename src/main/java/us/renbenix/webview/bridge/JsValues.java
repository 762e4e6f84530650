/*
 * Wraps int, boolean and String values as JsValue objects that render themselves as JavaScript
 * literal text through toJsString. The package-private factories ofInt, ofString and ofBoolean
 * create them. The concrete classes are private, so callers see only the JsValue interface.
 */
package us.renbenix.webview.bridge;

public final class JsValues {
    private JsValues(){

    }

    private static class StringValue implements  JsValue{

        private String value = "";

        private StringValue(String value) {
            this.value = value;
        }

        @Override
        public String toJsString() {
            // Puts the text inside single quotes, e.g. ab becomes 'ab'.
            return "'" + value + "'";
        }
    }

    private static  class  BooleanValue implements  JsValue{
        private boolean value = false;
        private BooleanValue(boolean value) {
            this.value = value;
        }

        @Override
        public String toJsString() {
            // Renders true or false as bare JavaScript literals.
            return String.valueOf(value);
        }
    }

    private static class IntValue implements JsValue{

        private int value = 0;

        private IntValue(int value) {
            this.value = value;
        }

        @Override
        public String toJsString() {
            return String.valueOf(value);
        }

    }

    public interface JsValue{
        String toJsString();
    }

    static JsValue ofInt(int i){
        return new IntValue(i);
    }

    static JsValue ofString(String string){
        return new StringValue(string);
    }

    static JsValue ofBoolean(boolean b){
        return new BooleanValue(b);
    }

}
