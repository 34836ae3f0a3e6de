package com.zenrivio.stp.report;

/**
 * A report whose fields need a name: fields without one are dropped, and a null value removes
 * the field.
 */
public class StrictReport extends Report {

    public StrictReport(String name) {
        super(name);
    }

    @Override
    public synchronized void putField(String name, String value) {
        if (name == null || name.isEmpty()) {
            return;
        }
        if (value == null) {
            removeField(name);
        } else {
            super.putField(name, value);
        }
    }
}
