package com.intel.asf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Parcel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.servers.asf.SecurityServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilesystemWatchTest {

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private SecurityServiceStandIn service;

    @Before
    public void registerService() {
        service = new SecurityServiceStandIn();
        ShadowServiceManager.addBinderService("security", ISecurityManager.class, service);
    }

    @After
    public void closeService() throws Exception {
        service.close();
    }

    private FilesystemSecurityManagerClient openFilesystem() throws Exception {
        SecurityManagerClient client = SecurityManagerClient.connect();
        assertNotNull(client);
        return (FilesystemSecurityManagerClient) client.acquireInterface(
                "com.intel.asf.FilesystemSecurityManager", SecurityManagerClient.defaultVersion);
    }

    @Test
    public void watchedFileReportsItsChange() throws Exception {
        File file = tmp.newFile("watched.txt");
        FilesystemSecurityManagerClient filesystem = openFilesystem();
        BlockingQueue<SecurityEvent> events = new LinkedBlockingQueue<>();
        filesystem.setListener(event -> {
            events.add(event);
            return SecurityEventResponse.ALLOW;
        });

        assertTrue(filesystem.addWatch(file.getPath()) > 0);
        tmp.newFile("other.txt");
        Files.write(file.toPath(), "changed".getBytes(StandardCharsets.UTF_8));

        SecurityEvent event = events.poll(20, TimeUnit.SECONDS);
        assertNotNull("no event", event);
        FilesystemSecurityEvent fsEvent = (FilesystemSecurityEvent) event;
        assertEquals(FilesystemSecurityEvent.Type.MODIFY, fsEvent.type);
        assertEquals(file.getAbsolutePath(), fsEvent.entry.name);
    }

    @Test
    public void missingPathAndUnknownInterfaceAreReportedAsTheirExceptions() throws Exception {
        try {
            openFilesystem().addWatch(new File(tmp.getRoot(), "missing").getPath());
            fail("watch of a missing file");
        } catch (FilesystemFileNotFoundException expected) {
        }
        try {
            SecurityManagerClient.connect().acquireInterface("com.intel.asf.NoSuchManager",
                    SecurityManagerClient.defaultVersion);
            fail("unknown interface");
        } catch (UnsupportedInterfaceException expected) {
        }
    }

    @Test
    public void removalResponsesKeepTheirOwnRecipients() {
        Parcel parcel = Parcel.obtain();
        for (String recipient : new String[]{"com.example.a", "com.example.b"}) {
            parcel.writeInt(SecurityEventResponse.REMOVE_INTENT_RECIPIENTS.ordinal());
            parcel.writeStringList(Collections.singletonList(recipient));
        }
        parcel.setDataPosition(0);
        List<String> first = SecurityEventResponse.CREATOR.createFromParcel(parcel).mRemovedIntentRecipients;
        List<String> second = SecurityEventResponse.CREATOR.createFromParcel(parcel).mRemovedIntentRecipients;
        assertEquals(Collections.singletonList("com.example.a"), first);
        assertEquals(Collections.singletonList("com.example.b"), second);
    }
}
