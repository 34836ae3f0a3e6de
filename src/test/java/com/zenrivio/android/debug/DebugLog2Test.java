package com.zenrivio.android.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugLog2Test {

    static final class Recorder extends AbstractLogger {
        final List<String> lines = new ArrayList<>();
        int minLevel = Log.VERBOSE;

        @Override
        protected void write(int priority, String tag, String msg) {
            lines.add(priority + " " + tag + " " + msg);
        }

        @Override
        protected boolean isLoggable(String tag, int level) {
            return level >= minLevel;
        }

        @Override
        public void setEnabled(boolean enable) {
        }
    }

    @After
    public void removeLogger() {
        DebugLog2.setLogger(null);
    }

    @Test
    public void eachCallWritesAtItsOwnLevel() {
        final Recorder recorder = new Recorder();
        DebugLog2.setLogger(recorder);

        DebugLog2.debug("T", "d");
        DebugLog2.i("T", "i");
        DebugLog2.warn("T", "w");
        DebugLog2.error("T", "e");

        final List<String> expected = new ArrayList<>();
        expected.add(Log.DEBUG + " T d");
        expected.add(Log.INFO + " T i");
        expected.add(Log.WARN + " T w");
        expected.add(Log.ERROR + " T e");
        assertEquals(expected, recorder.lines);
    }

    @Test
    public void levelsBelowTheLoggersAreDropped() {
        final Recorder recorder = new Recorder();
        recorder.minLevel = Log.WARN;
        DebugLog2.setLogger(recorder);

        DebugLog2.info("T", "dropped");
        DebugLog2.warning("T", "kept %d");
        assertFalse(DebugLog2.isLoggable("T", Log.INFO));
        assertEquals(1, recorder.lines.size());
        assertEquals(Log.WARN + " T kept %d", recorder.lines.get(0));
    }

    @Test
    public void nothingIsWrittenWithoutALogger() {
        assertFalse(DebugLog2.isLoggable("T", Log.ERROR));
        DebugLog2.error("T", "no logger");
    }
}
