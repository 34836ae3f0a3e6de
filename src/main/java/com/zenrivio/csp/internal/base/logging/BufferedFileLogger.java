/*
 * Formats log lines on the calling thread and appends them to a shared in-memory buffer. A single
 * background daemon thread drains the buffer to a UTF-8 file named fileName.log in the given
 * directory. The thread starts lazily on the first write and then waits on the lock for text,
 * writing at most once every 5 seconds. Before appending, it rotates the file once it reaches 1
 * MiB. close sets a flag that stops both new writes and the thread.
 */
package com.zenrivio.csp.internal.base.logging;

import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class BufferedFileLogger implements Logger2, Closeable, Runnable {
    // Indexed by priority - Log.VERBOSE
    private static final String LEVEL_NAMES[] = { "V", "D", "I", "W", "E", "A" };
    /**
     * Guards buffer and closed, and is the monitor the writer thread waits on and writers notify.
     */
    private final Object lock = new Object();
    /**
     * Volatile so that write can return early without taking the lock. The authoritative check is
     * repeated inside the lock.
     */
    private volatile boolean closed = false;

    private final String directory;
    private final String fileName;
    /**
     * With a count of 2, rotation keeps exactly one older file, fileName1.log, next to
     * fileName.log.
     */
    private final int maxFileCount;

    /**
     * Null until the first write, which creates it and starts the thread. The thread sets it back
     * to null after it exits.
     */
    private StringBuffer buffer;
    private static final String THREAD_NAME = "c";

    public BufferedFileLogger(String directory, String fileName) {
        super();
        this.directory = directory;
        this.fileName = fileName;
        maxFileCount = 2;
    }

    /**
     * Wakes the writer thread so it can see the closed flag and leave its loop.
     */
    @Override
    public void close() {
        synchronized (lock) {
            closed = true;
            lock.notifyAll();
        }
    }

    @Override
    public final void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    @Override
    public final void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    @Override
    public final void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    @Override
    public final void warnWithThrowable(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    @Override
    public final void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);

    }

    @Override
    public void run() {
        long lastWrite = 0;
        while (true) {
            String write = null;
            synchronized (lock) {
                // Waits in a loop so that spurious wakeups, and notifications that leave the
                // buffer empty, do not cause an empty write.
                while (!closed && buffer.length() == 0) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // Ignored
                    }
                }
                // Breaks as soon as closed is seen, so text still in the buffer at that moment is
                // never written.
                if (closed)
                    break;
            }

            {
                // We wait for 5 seconds between writes
                long msSinceLastWrite = (SystemClock.elapsedRealtime() - lastWrite);
                // For example, a last write at 10000 ms and now at 12000 ms gives a 3000 ms sleep.
                // lastWrite starts at 0, so the first write normally does not wait.
                long msToWait = 5000 - msSinceLastWrite;
                if (msToWait > 0) {
                    try {
                        Thread.sleep(msToWait);
                    } catch (InterruptedException e) {
                        // Ignored
                    }
                }
            }

            Writer writer = null;
            try {
                // Rotate the file if necessary
                File dirObj = new File(directory);
                if (!dirObj.exists()) {
                    dirObj.mkdirs();
                }
                File logFile = new File(directory, fileName + ".log");
                // Rotation is checked before each write, so the file can grow past 1 MiB by one
                // batch before it is rotated.
                if (logFile.exists() && (logFile.length() >= (1024 * 1024))) {
                    // We need to rotate the file
                    // The most recent n-1 are fileNamex.log otherwise, where n
                    // is the max file count and x is 1 to n - 1
                    File lastFile = new File(directory, fileName + (maxFileCount - 1) + ".log");
                    // Makes room for the current file. With maxFileCount 2, the rename loop below
                    // does nothing and only this delete and the final rename apply.
                    lastFile.delete();

                    // Rename fileNamex.log to fileNamex+1.log (x from n-2 to 1)
                    for (int i = maxFileCount - 2; 0 < i; i--) {
                        File curFile = new File(directory, fileName + (i) + ".log");
                        if (curFile.exists()) {
                            curFile.renameTo(new File(directory, fileName + (i + 1) + ".log"));
                        }
                    }
                    logFile.renameTo(new File(directory, fileName + 1 + ".log"));
                }

                // Open the file for writing
                writer = new OutputStreamWriter(
                        new FileOutputStream(directory + File.separator + fileName + ".log", true), "UTF-8");
                // The buffer is taken and cleared only after the file has opened. If opening
                // fails, the text stays buffered for the next attempt.
                synchronized (lock) {
                    write = buffer.toString();
                    buffer.setLength(0);
                }
                writer.write(write);
                writer.flush();
            } catch (Exception ex) {
                synchronized (lock) {
                    // After a failed write, the text is kept for a retry unless it exceeds 10240
                    // characters, in which case it is dropped to bound memory.
                    if (buffer.length() > (1024 * 10)) { // Add an upper bound
                        // for memory
                        // consumption
                        buffer.setLength(0);
                    }
                }
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception ex) {
                    // Ignored
                }
            }
            // Recorded even after a failure, so retries are also spaced 5 seconds apart.
            lastWrite = SystemClock.elapsedRealtime();
        }
        buffer = null;
    }

    protected void write(int priority, String tag, String msg, Throwable tr) {
        if (closed) {
            return;
        }
        StringBuilder messageBuffer = new StringBuilder();
        String priorityName = null;
        messageBuffer.append(DateFormat.format("MM/dd/yyyy kk:mm:ss", System.currentTimeMillis()));
        messageBuffer.append('\t');
        // Maps Android priorities onto LEVEL_NAMES. DEBUG (3) gives index 1, "D", and ASSERT (7)
        // gives "A". A priority outside VERBOSE..ASSERT is printed as its number.
        priorityName = (priority - Log.VERBOSE) >= 0 && ((priority - Log.VERBOSE) < LEVEL_NAMES.length)
                ? LEVEL_NAMES[priority - Log.VERBOSE] : String.valueOf(priority);
        messageBuffer.append(priorityName);
        messageBuffer.append('\t');
        messageBuffer.append(tag);
        messageBuffer.append('\t');
        messageBuffer.append("Thread: ");
        messageBuffer.append(Thread.currentThread().getId());
        messageBuffer.append('\t');
        messageBuffer.append(msg);
        if (tr != null) {
            messageBuffer.append('\n');
            messageBuffer.append(Log.getStackTraceString(tr));
        }
        messageBuffer.append('\n');
        msg = messageBuffer.toString();

        // The text is formatted outside the lock. Only the append and the lazy thread start are
        // serialized, so exactly one writer thread is started.
        synchronized (lock) {
            if (!closed) {
                if (buffer == null) {
                    buffer = new StringBuffer(500 * 10);
                    Thread logThread = new Thread(this, THREAD_NAME);
                    logThread.setDaemon(true);
                    // Runs as a daemon one step below normal priority, so it does not keep the
                    // process alive or compete with the callers.
                    logThread.setPriority(Thread.NORM_PRIORITY - 1);
                    logThread.start();
                }
                buffer.append(msg);
                lock.notifyAll();
            }
        }
    }

    /**
     * Accepts every priority. Subclasses filter by overriding this.
     */
    @Override
    public boolean isLoggable(int priority) {
        return true;
    }
}
