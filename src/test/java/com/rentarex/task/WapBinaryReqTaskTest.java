/*
 * Downloads files from the server rule with WapBinaryReqTask and waits on its status until it
 * ends. Status 1003 is the end seen for a complete file, 1004 for a stopped task and 1005 for a
 * missing file. TaskFacade must exist before a task runs, because the task table row is read
 * through its binary task manager. The teardown closes that database and clears the facade's
 * private static instance, so each test starts with a new facade.
 */
package com.rentarex.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.baidu.smartcalendar.StandInServerRule;
import com.baidu.smartcalendar.TestHelp;
import com.rentarex.taskmanager.FileMsg;
import com.rentarex.taskmanager.TaskFacade;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A caller runs the ranged download task against the stand-in server, through its proxy as over WAP. */
@RunWith(RobolectricTestRunner.class)
public class WapBinaryReqTaskTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // getInstance(null) returns the existing facade; its database is closed before the
        // instance is dropped.
        TaskFacade.getInstance(null).getBinaryTaskMng().getDatabaseMng().close();
        // The static instance field is private, so reflection sets it to null and the next
        // getInstance(app) builds a new facade.
        Field instance = TaskFacade.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TestHelp.freshSingletons();
    }

    /** The caller: fetches the server's file of this name with a row in the task table, until the task ends. */
    private WapBinaryReqTask fetch(String name) throws InterruptedException {
        // Creates the facade with the application before the task runs, so the task's database is
        // ready.
        TaskFacade.getInstance(app);
        FileMsg msg = new FileMsg();
        msg.mUrl = "http://calendar.example/static/" + name;
        msg.mSavePath = app.getFilesDir().getPath();
        msg.mFileName = name;
        // Asks the task to keep a row in the task table, which row() then reads.
        msg.mNeedWriteDb = true;
        WapBinaryReqTask task = new WapBinaryReqTask(app, msg);
        task.start();
        // The wait ends on 1003 or 1005, the two end states these tests expect; a task that never
        // reaches either fails the wait.
        TestHelp.waitUntil("the task's end", () -> task.mStatus == 1003 || task.mStatus == 1005);
        return task;
    }

    private long row(WapBinaryReqTask task, String column) {
        // The row is found by the task's download id; try-with-resources closes the cursor even if
        // a read throws.
        try (Cursor c = TaskFacade.getInstance(null).getBinaryTaskMng().getDatabaseMng().query(null, "_id=?",
                new String[] {String.valueOf(task.mDownloadId)}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndex(column));
        }
    }

    @Test
    public void aFileFetchedInRangesEqualsTheSourceAndTheRowHoldsItsTotal() throws Exception {
        byte[] source = new byte[700000];
        // A fixed seed of 20 gives the same 700,000 random bytes each run, so any misplaced range
        // shows up as a byte mismatch.
        new Random(20).nextBytes(source);
        Files.write(new File(server.dataDir(), "files/map.bin").toPath(), source);
        WapBinaryReqTask task = fetch("map.bin");
        assertEquals(1003, task.mStatus);
        assertArrayEquals(source, Files.readAllBytes(new File(app.getFilesDir(), "map.bin").toPath()));
        // The total_bytes column must hold the full length, 700,000.
        assertEquals(source.length, row(task, "total_bytes"));
    }

    @Test
    public void aTaskStoppedWhileFetchingStaysStopped() throws Exception {
        // A 4,000,000-byte file keeps the task busy long enough for stop to come while it is still
        // fetching.
        Files.write(new File(server.dataDir(), "files/big.bin").toPath(), new byte[4000000]);
        TaskFacade.getInstance(app);
        FileMsg msg = new FileMsg();
        msg.mUrl = "http://calendar.example/static/big.bin";
        msg.mSavePath = app.getFilesDir().getPath();
        msg.mFileName = "big.bin";
        WapBinaryReqTask task = new WapBinaryReqTask(app, msg);
        task.start();
        task.stop(true);
        // Idling runs anything the stop posted to the main thread before the status is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1004, task.mStatus);
    }

    @Test
    public void aMissingFileEndsInStatus1005() throws Exception {
        WapBinaryReqTask task = fetch("missing.bin");
        assertEquals(1005, task.mStatus);
        // The failure status is written to the task's row as well.
        assertEquals(1005, row(task, "status"));
    }
}
