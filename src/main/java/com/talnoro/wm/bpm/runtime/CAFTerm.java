package com.talnoro.wm.bpm.runtime;

/**
 * One search condition: the task field, the operator and the value it is compared with.
 */
public class CAFTerm {

    private final String fields;
    private final String operator;
    private final String value;

    public CAFTerm(String fields, String operator, String value) {
        this.fields = fields;
        this.operator = operator;
        this.value = value;
    }

    public String getFields() {
        return fields;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }
}
