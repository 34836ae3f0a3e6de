/*
 * A Component whose lifecycle callbacks all do nothing and whose name is a fixed literal, for
 * places that need a component but no behaviour.
 */
package com.zenrivio.licensing;

import com.zenrivio.stp.component.Component;

final class NoOpComponent implements Component {

    @Override
    public final void initialize() {
        // no op
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final void onLowMemory() {
        // no op
    }

    @Override
    public final void onConfigurationChanged() {
        // no op
    }

    @Override
    public final void reset() {
        // no op
    }
}
