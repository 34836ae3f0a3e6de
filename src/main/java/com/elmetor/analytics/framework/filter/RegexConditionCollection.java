package com.elmetor.analytics.framework.filter;

import com.elmetor.analytics.framework.configuration.IConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Conditions "attributeKey" / "regex": the hit meets them when one attribute's value matches its
 * pattern.
 */
public class RegexConditionCollection implements IConditionCollection {

    private final List<String> mKeys = new ArrayList<>();
    private final List<Pattern> mPatterns = new ArrayList<>();

    public RegexConditionCollection(List<IConfiguration> conditions) {
        for (IConfiguration condition : conditions) {
            final String key = condition.getValue("attributeKey");
            final String regex = condition.getValue("regex");
            if (key != null && regex != null) {
                mKeys.add(key);
                mPatterns.add(Pattern.compile(regex));
            }
        }
    }

    @Override
    public boolean evaluate(Map<String, String> data) {
        for (int i = 0; i < mKeys.size(); i++) {
            final String value = data.get(mKeys.get(i));
            if (value != null && mPatterns.get(i).matcher(value).matches()) {
                return true;
            }
        }
        return false;
    }
}
