/*
 * Converts ignore-list entries between the core store form and the SDK form, field by field. The
 * core-to-SDK direction returns null for null.
 */
package com.zenrivio.vsm.impl.update.ignore;

import app.core.IgnoreFileStore.IgnoreEntry;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.sdk.vsm.manager.VSMIgnoreFileManager.VSMIgnoredFile;
import com.zenrivio.vsm.impl.scanrequest.ScanRequestMapper;
import com.zenrivio.vsm.impl.scan.VSMThreatImpl;

public final class IgnoreFileConverter {

	public static VSMIgnoredFile toSdkIgnoredFile(IgnoreEntry entry) {
		if(entry == null) return null;
		// Builds a file-type threat; entry.path is passed both as the first identifying argument
		// and as the last argument.
		Threat ignoreEntry = Threat.create(ContentType.FILE.mTypeName, entry.path,
				Threat.Type.fromName(entry.typeName), entry.detail,
				entry.threatName, entry.label, 0, entry.path);
		return new VSMIgnoredFile(new VSMThreatImpl(ignoreEntry));
	}

	public static IgnoreEntry toInternalIgnoreFile(VSMIgnoredFile ignoredFile) {
		// Expects a non-null argument; unlike toSdkIgnoredFile, there is no null check here.
		IgnoreEntry entry = new IgnoreEntry();
		// Mapping: object id goes to path, object name to detail, object path to label, and object
		// variant to threatName.
		entry.path = ignoredFile.getInfectedObjectId();
		entry.detail = ignoredFile.getInfectedObjectName();
		entry.label = ignoredFile.getInfectedObjectPath();
		// The SDK object type is mapped to an internal threat type, and its name string is stored.
		entry.typeName = ScanRequestMapper.toThreatType(
				ignoredFile.getInfectedObjectType()).mTypeName;
		entry.threatName = ignoredFile.getInfectedObjectVariant();
		return entry;
	}
	
}
