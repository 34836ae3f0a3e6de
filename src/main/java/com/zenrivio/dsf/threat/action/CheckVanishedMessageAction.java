package com.zenrivio.dsf.threat.action;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;

import java.util.ArrayList;
import java.util.List;

public final class CheckVanishedMessageAction extends ThreatAction {




    private  List<String> contentTypes = null;
    /**
     * Holds the application context, as the inherited context field does; doAction reads only this
     * one.
     */
    private Context context3 = null;
    public CheckVanishedMessageAction(final Context context) {
        super(context);
        if (context != null) {
            context3 = context.getApplicationContext();
        } else {
            context3 = null;
        }
    }

    @Override
    public final List<String> getContentTypes() {
        if (contentTypes == null) {
            contentTypes = new ArrayList<String>(2);
            contentTypes.add(ContentType.SMS.mTypeName);
            contentTypes.add(ContentType.MMS.mTypeName);
        }
        return contentTypes;
    }

    @Override
    public final String getActionType() {
        return ActionType.CheckVanished.mTypeName;
    }

    @Override
    public final boolean matchesContentType(final Threat threat) {
        if(threat==null)
            return false;
        else
            return getContentTypes().contains(threat.scheme);
    }

    @Override
    public final boolean doAction(final Threat threat) {
        Uri uri = null;
        String[] threatLoc = null;
        String where = null;
        Cursor msgCRP = null;
        try {
            final ContentResolver cr = context3.getContentResolver();
            if (cr == null) {
                return false;
            }
            // Field 0 is matched against _id and field 1 against date. A fourth field equal to "3"
            // switches to matching _id plus type 3 for SMS or msg_box 3 for MMS.
            threatLoc = TextUtils.split(threat.location, ":");
            if (threatLoc.length >= 2) {
                if (ContentType.SMS.mTypeName.equals(threat.scheme)) {
                    uri = Uri.parse("content://sms/");
                    // For example, "12:1500:7:3" gives "_id=? and type=3" with arguments {"12"},
                    // while "12:1500" gives "_id=? and date=?" with {"12","1500"}.
                    if (threatLoc.length >= 4 && threatLoc[3].equals("3")) {
                        where = "_id=? and type=3";
                        threatLoc = new String[] {
                            threatLoc[0]
                        };
                    } else {
                        where = "_id=? and date=?";
                        threatLoc = new String[] {
                                threatLoc[0], threatLoc[1]
                        };
                    }
                } else if (ContentType.MMS.mTypeName.equals(threat.scheme)) {
                    uri = Uri.parse("content://mms/");
                    if (threatLoc.length >= 4 && threatLoc[3].equals("3")) {
                        where = "_id=? and msg_box=3";
                        threatLoc = new String[] {
                            threatLoc[0]
                        };
                    } else {
                        where = "_id=? and date=?";
                        threatLoc = new String[] {
                                threatLoc[0], threatLoc[1]
                        };
                    }
                }
            } else {
                // A single field is used directly as the _id argument: "12" splits to {"12"}.
                if (ContentType.SMS.mTypeName.equals(threat.scheme)) {
                    uri = Uri.parse("content://sms/");
                    where = "_id=?";
                } else if (ContentType.MMS.mTypeName.equals(threat.scheme)) {
                    uri = Uri.parse("content://mms/");
                    where = "_id=?";
                }
            }
            // So a scheme other than SMS or MMS reports vanished without any query.
            if (uri == null) {
                // We don't support this message type
                return true;
            }
            // No projection or sort order is requested because only the row count matters. A null
            // cursor makes getCount throw, which the catch turns into false.
            msgCRP = cr.query(uri, null, where, threatLoc, null);
            if (msgCRP.getCount() == 0) {
                return true;
            }
        } catch (Exception e) {
            DebugLog2.verbose("CheckVanishedMessageAction", "doAction", e);
            // a failed lookup does not count as vanished
            return false;
        } finally {
            if (msgCRP != null) {
                msgCRP.close();
            }
        }
        return false;

    }

    @Override
    public final String getDetail(final Threat threat) {
        return null;
    }

    @Override
    public final boolean verifyAction(final Threat threat) {
        // Always true, so execute returns doAction's answer.
        return true;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final String getDisplayName() {
        return "CheckVanishedMessageAction";
    }
}
