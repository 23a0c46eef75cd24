/*
 * Wraps a list of operators in the opusers field; the list is null until setOpusers is called.
 */
package com.cyrabex.essential.data.entity.operatror;

import java.util.List;

public class OperatorList {

    private List<Operator> opusers;

    public void setOpusers(List<Operator> opusers) {
        this.opusers = opusers;
    }

    public List<Operator> getOpusers() {
        return opusers;
    }

    @Override
    public String toString() {
        return "OperatorList{" +
                "opusers=" + opusers +
                '}';
    }
}
