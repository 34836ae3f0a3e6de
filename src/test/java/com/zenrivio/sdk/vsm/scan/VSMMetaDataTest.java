package com.zenrivio.sdk.vsm.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VSMMetaDataTest {

    @Test
    public void parcelKeepsTheScanValuesAndBuildsNoOtherClass() throws Exception {
        VSMMetaData meta = new VSMMetaData();
        meta.putMeta("hash", "abc");
        meta.putMeta("vsm.object.unknown", 1);
        Parcel parcel = Parcel.obtain();
        meta.writeToParcel(parcel, 0);
        HashMap<String, Object> other = new HashMap<>();
        other.put("seen", new Date(0));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(other);
        }
        parcel.writeInt(bytes.size());
        parcel.writeByteArray(bytes.toByteArray());
        parcel.setDataPosition(0);

        VSMMetaData read = VSMMetaData.CREATOR.createFromParcel(parcel);
        assertEquals("abc", read.getMeta("hash"));
        assertEquals(1, read.getMeta("vsm.object.unknown"));
        assertFalse(VSMMetaData.CREATOR.createFromParcel(parcel).containsKey("seen"));
    }
}
