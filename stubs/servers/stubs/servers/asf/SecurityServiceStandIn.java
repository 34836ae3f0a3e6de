// Stand-in for the platform security service that com.intel.asf's client reaches as "security" in the service manager
// (a system service that an ordinary device and this machine lack). Test side; a test registers it with
// ShadowServiceManager.addBinderService("security", ISecurityManager.class, new SecurityServiceStandIn()).
package stubs.servers.asf;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.system.OsConstants;

import com.intel.asf.AsfException;
import com.intel.asf.DirectoryEntry;
import com.intel.asf.ExceptionHolder;
import com.intel.asf.FilesystemException;
import com.intel.asf.FilesystemSecurityEvent;
import com.intel.asf.FilesystemSecurityManager;
import com.intel.asf.ISecurityManager;
import com.intel.asf.ISecuritySession;
import com.intel.asf.InterfaceVersion;
import com.intel.asf.SecurityEventHandler;
import com.intel.asf.UnsupportedInterfaceException;

import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystemException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each session opens the filesystem interface ("com.intel.asf.FilesystemSecurityManager", version 1.0 or older);
 * other interfaces are reported unsupported. A watch is a java.nio WatchService registration of the watched directory
 * (or of a watched file's directory, filtered to the file); its changes go to the handler that the client set, as
 * MODIFY and DELETE events (mask bit 1 &lt;&lt; the event type's ordinal), QUEUE_OVERFLOW when events were lost.
 * A path that can't be watched is reported in the holder as a FilesystemException with the errno of the failure.
 */
public final class SecurityServiceStandIn extends ISecurityManager.SecurityManagerStub implements AutoCloseable {
    private final List<Filesystem> filesystems = new CopyOnWriteArrayList<>();

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public ISecuritySession getSession(IBinder caller) {
        return new Session();
    }

    @Override
    public void close() throws IOException {
        for (Filesystem fs : filesystems) {
            fs.watcher.close();
        }
    }

    private final class Session extends ISecuritySession.SecuritySessionStub {
        private Filesystem filesystem;

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public synchronized IBinder openInterface(String iid, InterfaceVersion version, ExceptionHolder ex)
                throws RemoteException {
            if (!"com.intel.asf.FilesystemSecurityManager".equals(iid)) {
                report(ex, new UnsupportedInterfaceException("no interface \"" + iid + "\""));
                return null;
            }
            if (version != null && version.compareTo(new InterfaceVersion()) > 0) {
                return null;  // newer than this service: version mismatch
            }
            if (filesystem == null) {
                try {
                    filesystem = new Filesystem();
                } catch (IOException e) {
                    throw new RemoteException(e.getMessage());
                }
                filesystems.add(filesystem);
            }
            return filesystem;
        }

        @Override
        public boolean checkPermission(int permission) {
            return false;  // grants nothing
        }
    }

    private static final class Filesystem extends FilesystemSecurityManager.FilesystemSecurityManagerStub {
        final WatchService watcher;
        private final Map<WatchKey, Watch> watches = new ConcurrentHashMap<>();
        private volatile SecurityEventHandler handler;
        private int lastId;

        private static final class Watch {
            final Path dir;
            final Path file;  // null for a watched directory
            final int mask;

            Watch(Path dir, Path file, int mask) {
                this.dir = dir;
                this.file = file;
                this.mask = mask;
            }
        }

        Filesystem() throws IOException {
            watcher = FileSystems.getDefault().newWatchService();
            Thread thread = new Thread(this::deliver, "asf-filesystem-stand-in");
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void setSecurityEventHandler(SecurityEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public synchronized int addWatch(String filepath, int mask, ExceptionHolder ex) {
            Path path = Paths.get(filepath).toAbsolutePath();
            try {
                boolean dir = Files.readAttributes(path, "isDirectory").get("isDirectory") == Boolean.TRUE;
                Path watched = dir ? path : path.getParent();
                WatchKey key = watched.register(watcher, StandardWatchEventKinds.ENTRY_CREATE,
                        StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
                watches.put(key, new Watch(watched, dir ? null : path.getFileName(), mask));
                return ++lastId;
            } catch (IOException e) {
                report(ex, filepath, errno(e), e.getMessage());
                return -1;
            }
        }

        private void deliver() {
            try {
                while (true) {
                    WatchKey key = watcher.take();
                    Watch watch = watches.get(key);
                    for (WatchEvent<?> event : key.pollEvents()) {
                        if (watch == null) {
                            continue;
                        }
                        FilesystemSecurityEvent.Type type;
                        if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
                            type = FilesystemSecurityEvent.Type.QUEUE_OVERFLOW;
                        } else if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
                            type = FilesystemSecurityEvent.Type.DELETE;
                        } else {
                            type = FilesystemSecurityEvent.Type.MODIFY;  // a new entry's write shows as a change too
                        }
                        Path name = (Path) event.context();
                        if (name != null && watch.file != null && !watch.file.equals(name)) {
                            continue;
                        }
                        if (type != FilesystemSecurityEvent.Type.QUEUE_OVERFLOW && (watch.mask & (1 << type.ordinal())) == 0) {
                            continue;
                        }
                        FilesystemSecurityEvent out = new FilesystemSecurityEvent(type);
                        if (name != null) {
                            out.entry = entry(watch.dir.resolve(name).toString());
                        }
                        SecurityEventHandler h = handler;
                        if (h != null) {
                            try {
                                h.onSecurityEvent(out);
                            } catch (RemoteException ignored) {
                                // the client is gone; its later events are dropped the same way
                            }
                        }
                    }
                    key.reset();
                }
            } catch (InterruptedException | ClosedWatchServiceException e) {
                // closed
            }
        }
    }

    private static int errno(IOException e) {
        if (e instanceof NoSuchFileException) {
            return OsConstants.ENOENT;
        }
        if (e instanceof AccessDeniedException) {
            return OsConstants.EACCES;
        }
        if (e instanceof FileSystemException && String.valueOf(((FileSystemException) e).getReason()).contains("too long")) {
            return OsConstants.ENAMETOOLONG;
        }
        return OsConstants.EIO;
    }

    /** A directory entry as the service sends it: no stat, device or attribute sections (flags 0). */
    private static DirectoryEntry entry(String path) {
        Parcel p = Parcel.obtain();
        try {
            p.writeInt(0);
            p.writeString(path);
            p.writeString(path);
            p.setDataPosition(0);
            return DirectoryEntry.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Puts e into the holder the way it crosses the binder (writeParcelable / readParcelable). */
    private static void report(ExceptionHolder holder, AsfException e) {
        Parcel p = Parcel.obtain();
        try {
            p.writeParcelable(e, 0);
            p.setDataPosition(0);
            holder.readFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** A FilesystemException with errno and path, in its parcel form (its message already holds the error text). */
    private static void report(ExceptionHolder holder, String path, int errno, String message) {
        Parcel p = Parcel.obtain();
        try {
            p.writeString(FilesystemException.class.getName());  // writeParcelable's creator name
            p.writeString(FilesystemException.class.getName());  // AsfException's own header: class, message
            p.writeString(message);
            p.writeInt(errno);
            p.writeInt(1);
            p.writeString(path);
            p.setDataPosition(0);
            holder.readFromParcel(p);
        } finally {
            p.recycle();
        }
    }
}
