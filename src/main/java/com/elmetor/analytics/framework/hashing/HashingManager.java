package com.elmetor.analytics.framework.hashing;

import com.elmetor.analytics.framework.configuration.IConfiguration;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hashing of the analytics configuration's "hashing" section: values go out as SHA-256 hex, and
 * the attributes it names are also sent one by one as raw events of their own event type, with
 * the fields of its data indexes.
 */
public final class HashingManager {

    public static final String APPLICATION_ID = "Application_Id";
    public static final String ATTRIBUTE_NAME = "Attribute_Name";
    public static final String ATTRIBUTE_VALUE = "Attribute_Value";

    private final String attributeEventType;
    private final List<String> hashedIndex;
    private final List<String> attributes;

    public HashingManager(IConfiguration configuration) {
        attributeEventType = configuration.getValue("eventType");
        final List<String> index = configuration.getValues("dataIndexes");
        hashedIndex = index != null ? index : Collections.<String>emptyList();
        final List<String> names = configuration.getValues("attributes");
        attributes = names != null ? names : Collections.<String>emptyList();
    }

    /** Event type (and storage code) of the raw events that carry hashed attributes. */
    public String getHashedAttributeEventType() {
        return attributeEventType;
    }

    /** Fields of a hashed attribute event, in the order of its raw data. */
    public List<String> getHashedIndex() {
        return hashedIndex;
    }

    /** A copy of the data with the values hashed: all of them, or only the configured attributes. */
    public Map<String, String> applyHash(Map<String, String> data, boolean all) {
        final Map<String, String> hashed = new HashMap<>(data);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (entry.getValue() != null && (all || attributes.contains(entry.getKey()))) {
                hashed.put(entry.getKey(), hash(entry.getValue()));
            }
        }
        return hashed;
    }

    /** One attribute event for each configured attribute that the hit carries. */
    public List<Map<String, String>> createAttributeMap(Map<String, String> data, String applicationId) {
        final List<Map<String, String>> events = new ArrayList<>();
        for (String name : attributes) {
            final String value = data.get(name);
            if (value != null) {
                final Map<String, String> event = new HashMap<>();
                event.put(APPLICATION_ID, applicationId);
                event.put(ATTRIBUTE_NAME, name);
                event.put(ATTRIBUTE_VALUE, hash(value));
                events.add(event);
            }
        }
        return events;
    }

    private static String hash(String value) {
        try {
            final StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
