package com.elmetor.analytics.framework.sink;

import android.content.Context;
import android.text.TextUtils;

import com.elmetor.analytics.framework.broadcast.ISink;
import com.elmetor.analytics.framework.broadcast.ITrackingItem;
import com.elmetor.analytics.framework.configuration.IConfiguration;
import com.elmetor.analytics.framework.exception.InitializationException;
import com.elmetor.analytics.framework.filter.AttributeFilter;
import com.elmetor.analytics.framework.filter.AttributeFilterManager;
import com.elmetor.analytics.framework.filter.FilterContext;
import com.elmetor.analytics.framework.filter.IConditionCollection;
import com.elmetor.analytics.framework.filter.RegexConditionCollection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class TelemetrySink implements ISink {

    private static final String TAG = "TelemetrySink";
    public static final String HIGH_LEVEL_HIT_TYPE = "Event.Type";
    public static final String EVENT_TYPE_USER_ATTRIBUTE = "User_Attribute";
    public static final String REGEX_ESCAPE_SEQUENCE = "(\\r\\n|\\r|\\n|\\u0001)";
    protected IConfiguration mConfiguration;
    protected IConditionCollection conditions;
    protected Map<String, String> mKeyMap = new HashMap<>();
    public final Context mContext;
    protected boolean isIncludeFilter = false;
    private String name;
    private AttributeFilter attributeFilter;
    private final static String ESCAPE_SEQUENCE_REPLACEMENT = " ";
    private Map<String, String> keyMapScope = new HashMap<>();

    private static final String KEY_MAP = "keyMap";
    private static final String TYPE = "type";
    private static final String INCLUDE = "include";
    private static final String EXCLUDE = "exclude";
    private static final String CONDITIONS = "conditions";
    private static final String FILTER = "filter";
    private static final String ATTRIBUTE_FILTER = "attributeFilter";
    private static final String ATTRIBUTES_KEYS = "attributes";
    private static final String ATTRIBUTE_FILTER_TYPE = "type";

    protected TelemetrySink(Context context, IConfiguration configuration) throws InitializationException {
        mContext = context;
        try {
            initialize(configuration);
            initializeFilter(configuration.getConfiguration(FILTER));
            FilterContext filterContext = initializeAttributeFilter(configuration.getConfiguration(ATTRIBUTE_FILTER));
            if(filterContext != null){
                this.attributeFilter = new AttributeFilterManager(filterContext);
            }
        } catch (InitializationException ex) {
            InitializationException e = new InitializationException(ex.getMessage());
            e.setStackTrace(ex.getStackTrace());
            throw e;
        }
    }

    private FilterContext initializeAttributeFilter(IConfiguration configuration){
        if(configuration == null){return null;}
        String type = configuration.getValue(ATTRIBUTE_FILTER_TYPE);
        List<String> attributeKeys = configuration.getValues(ATTRIBUTES_KEYS);
        FilterContext filterContext = null;
        if(!TextUtils.isEmpty(type) && attributeKeys != null && attributeKeys.size() > 0){
            filterContext= new FilterContext();
            filterContext.setType(type);
            filterContext.setAttributes(new HashSet<>(attributeKeys));
        }
        return filterContext;
    }

    @Override
    public String getName() {
        return name;
    }

    protected Map<String, String> getKeyMap() {
        return mKeyMap;
    }

    private void initialize(IConfiguration configuration) throws InitializationException {

        if (configuration == null)
            throw new NullPointerException("Cannot initialize Telemetry Sink with null configuration.");
        mConfiguration = configuration;
        mKeyMap = defaultKeyMap();

        name = mConfiguration.getValue("name");
        if (name == null || "".equals(name)) {
            return;
        }

        List<IConfiguration> keyMapConfig = mConfiguration.getConfigurations(KEY_MAP);
        if (keyMapConfig != null)
            initializeKeyMap(keyMapConfig);

        IConfiguration optionsConfig = mConfiguration.getConfiguration("options");
        if (optionsConfig != null)
            initializeOptions(optionsConfig);
    }

    @Override
    public boolean send(ITrackingItem item) {
        Map<String, String> data = new HashMap<>();
        try {
            data = item.getData();
        } catch (Exception e) {
        }
        // If Hit type is attribute then we don't need to check for filter condition.
        boolean isUserAttribute = EVENT_TYPE_USER_ATTRIBUTE.equals(data.get(HIGH_LEVEL_HIT_TYPE));
        if(isUserAttribute || allowData(data)) {
            Map<String, String> tdata = addDefaultAttributes(data);
            tdata = filterAttribute(tdata);
            tdata = transform(tdata);
            if(isUserAttribute) {
                return sendUserAttribute(tdata);
            }
            return post(tdata);
        }
        return false;
    }

    @Override
    public boolean sendUserAttribute(Map<String, String> data) {
        return userAttribute(data);
    }

    protected Map<String, String> transform(Map<String, String> data) {
        Map<String, String> transformedData = new HashMap<>();
        for (Map.Entry<String, String> kvp : data.entrySet()) {
            if (getKeyMap().get(kvp.getKey()) != null && !"".equalsIgnoreCase(getKeyMap().get(kvp.getKey()))) {
                transformedData.put(getKeyMap().get(kvp.getKey()), kvp.getValue());
            } else {
                //IF mapping for an key is not available then we should send the key as is
                transformedData.put(kvp.getKey(), kvp.getValue());
            }
        }
        return transformEscapeSequence(transformedData);
    }

    protected Map<String, String> transformEscapeSequence(Map<String, String> data) {
        for (Map.Entry<String, String> kvp : data.entrySet()) {
            String tempValue = removeEscapeSequence(kvp.getValue());
            data.put(kvp.getKey(), tempValue);
        }
        return data;
    }

    protected String removeEscapeSequence(String value) {
        return !TextUtils.isEmpty(value) ? value.replaceAll(REGEX_ESCAPE_SEQUENCE, ESCAPE_SEQUENCE_REPLACEMENT) : value;
    }

    protected void initializeKeyMap(List<IConfiguration> keyMapConfig) {

        if (keyMapConfig != null) {
            for (IConfiguration kvp : keyMapConfig) {
                getKeyMap().put(kvp.getValue("attributeKey"), kvp.getValue("sinkKey"));
                if(!TextUtils.isEmpty(kvp.getValue("scope")) && "Hit".equalsIgnoreCase(kvp.getValue("scope")))
                {
                    keyMapScope.put(kvp.getValue("sinkKey"),kvp.getValue("attributeKey"));
                }
            }
        }
    }

    private void initializeFilter(IConfiguration filterConfig) throws InitializationException {

        if (filterConfig != null &&
                filterConfig.getConfigurations(CONDITIONS) != null &&
                filterConfig.getConfigurations(CONDITIONS).size() > 0 &&
                filterConfig.getValue(TYPE) != null &&
                !"".equalsIgnoreCase(filterConfig.getValue(TYPE)) &&
                (INCLUDE.equalsIgnoreCase(filterConfig.getValue(TYPE)) || EXCLUDE.equalsIgnoreCase(filterConfig.getValue(TYPE)))) {

            if (INCLUDE.equalsIgnoreCase(filterConfig.getValue(TYPE))) {
                this.isIncludeFilter = true;
            }
            this.conditions = new RegexConditionCollection(filterConfig.getConfigurations(CONDITIONS));
        }
    }

    public Map<String, String> filterAttribute(Map<String, String> dataIn){
        if(attributeFilter != null){
            return attributeFilter.filter(dataIn);
        }
        return dataIn;
    }

    public boolean allowData(Map<String, String> data) {
        boolean passFilter = true;
        if (conditions != null) {

            if (conditions.evaluate(data)) {
                if (!isIncludeFilter) {
                    passFilter = false;
                }
            } else if (isIncludeFilter) {
                passFilter = false;
            }
        }
        return passFilter;
    }

    public Map<String, String> getKeyMapScope(){
        return keyMapScope;
    }

    protected abstract Map<String, String> defaultKeyMap();

    protected abstract void initializeOptions(IConfiguration optionsConfig) throws InitializationException;

    protected Map<String, String> addDefaultAttributes(Map<String, String> data) {
        return data;
    }

    protected abstract boolean post(Map<String, String> data);

    protected abstract boolean userAttribute(Map<String, String> data);
}
