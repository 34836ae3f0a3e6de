package com.zenrivio.stp.pp;

import java.util.ArrayList;
import java.util.List;

/**
 * The point products a licence names (JSON, read with Gson): each one's URI, entitlement bits,
 * version and the SDK component that brings it up.
 */
public final class PointProductConfig {

    List<PointProduct> products = new ArrayList<>();

    static final class PointProduct {
        String uri;
        long entitlement;
        String version;
        Component component;
    }

    /**
     * The SDK component of a point product: its config class, built with
     * {@code (boolean, int, String[, String])}, and its builder class, built with
     * {@code (Context, config)}.
     */
    public static final class Component {
        String config_reference;
        String builder_reference;
        String config_key;
        boolean instance_id_required;

        public String getConfig_reference() {
            return config_reference;
        }

        public String getBuilder_reference() {
            return builder_reference;
        }

        public String getConfig_key() {
            return config_key;
        }

        public boolean isInstance_id_required() {
            return instance_id_required;
        }
    }
}
