/*
 * Task that carries a list position for a scenario, where -1 means no position has been set;
 * toString prints the minimum value and the position, leaving the position blank at -1.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;

public class SequenceRequest extends BaseNewsTask {

    int position = -1;

    public SequenceRequest(ONewsScenario scenario) {
        super(scenario);
    }

    public SequenceRequest setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getPosition() {
        return position;
    }

    int minValue = Integer.MIN_VALUE;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(String.format(""
                , getScenario()));
        sb.append("" + minValue).append("\n");
        sb.append("" + (position == -1 ? "" : position)).append("\n");

        return sb.toString();
    }
}
