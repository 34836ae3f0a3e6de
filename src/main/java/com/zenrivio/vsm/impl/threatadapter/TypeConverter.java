/*
 * Converts between the VSM API's content and action types and the threat core's, including the
 * scheme of a content URI. Lookups by string are case-insensitive and take the first enum value
 * that matches. Any value without a mapping converts to null.
 */
package com.zenrivio.vsm.impl.threatadapter;

import android.text.TextUtils;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.threat.common.VSMActionType;

final public class TypeConverter {

    /**
     * Rewrites a uri whose scheme is a VSM type string to use the core content-type name and
     * leaves other uris as they are; a null or empty uri gives null. Example: a scheme equal to
     * VSMContentType.APP's type string becomes ContentType.APP's name. Only the part right after
     * the first :// is kept.
     */
    public static String toUriWithContentName(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String contentString = uri;
        String[] tempStrs = contentString.split("://");
        if (tempStrs.length >1) {
            String headStr = tempStrs[0];
            String newStr = null;
            VSMContentType contentType = findContentType(headStr);
            if (contentType != null) {
                newStr = getContentTypeName(contentType);
            }
            if (!TextUtils.isEmpty(newStr)) {
                contentString = newStr + "://" + tempStrs[1];
            }
        }
        return  contentString;
    }

    private static VSMContentType findContentType(String typeString) {
        VSMContentType result = null;
        // Case-insensitive, and the first match wins; a null typeString matches nothing and yields
        // null.
        for ( VSMContentType item : VSMContentType.values()) {
            if ( item.getTypeString().equalsIgnoreCase(typeString)) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * A null or unlisted VSM content type yields null.
     */
    public static String getContentTypeName(VSMContentType type) {
        String contentName = null;
        if (type != null) {
            switch (type) {
                case FILE: {
                    contentName = ContentType.FILE.mTypeName;
                    break;
                }
                case APP: {
                    contentName = ContentType.APP.mTypeName;
                    break;
                }
                case DATA: {
                    contentName = ContentType.DATA.mTypeName;
                    break;
                }
                case MMS: {
                    contentName = ContentType.MMS.mTypeName;
                    break;
                }
                case SMS: {
                    contentName = ContentType.SMS.mTypeName;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return  contentName;
    }

    /**
     * Maps each listed VSM action type to the core action of the same kind; a null or unlisted
     * type gives null.
     */
    public static ActionType getActionType(VSMActionType actionType) {
        ActionType type = null;
        if (null != actionType) {
            switch (actionType) {
                case TRUST: {
                    type = ActionType.Trust;
                    break;
                }
                case REPAIR: {
                    type = ActionType.Repair;
                    break;
                }
                case RESTORE: {
                    type = ActionType.Restore;
                    break;
                }
                case DELETE: {
                    type = ActionType.Delete;
                    break;
                }
                case CLEAN: {
                    type = ActionType.Clean;
                    break;
                }
                case ASYNCDELETE: {
                    type = ActionType.AsyncDelete;
                    break;
                }
                case QUARANTINE: {
                    type = ActionType.Quarantine;
                    break;
                }
                case CHECKVANISHED: {
                    type = ActionType.CheckVanished;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return type;
    }
}
