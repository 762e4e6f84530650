/*
 * A task that holds a label but no scenario, since the constructor passes null to the base task;
 * toString formats only the scenario.
 */
package com.cmcm.newssdk.onews.loader;

public class LabelRequest extends BaseNewsTask {

    private String label;

    public String getLabel() {
        return label;
    }

    public String toString() {
        return "" + String.format("" +
                        "", getScenario()
        );
    }


    protected LabelRequest() {
        super(null);
    }
}
