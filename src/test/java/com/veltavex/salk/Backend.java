package com.veltavex.salk;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.veltavex.salk.dbmanagment.DBOperation;
import com.veltavex.salk.preferences.natures_ProjConstants;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the server stand-in on a free port with a temporary data folder, and waits for replies. */
public class Backend {

    public static File dataDir;
    private static HttpServer server;

    public static void start() throws Exception {
        dataDir = Files.createTempDirectory("salk").toFile();
        server = BackendServer.start(0, dataDir);
        natures_ProjConstants.ServerURL = "http://localhost:" + server.getAddress().getPort() + "/";
        natures_ProjConstants.ServerCountryFlagImage = natures_ProjConstants.ServerURL + "flags/";
    }

    public static void stop() {
        server.stop(0);
    }

    /** Writes DATA_DIR/method.json with one row a line. */
    public static void rows(String method, String... rows) throws Exception {
        Files.write(new File(dataDir, method + ".json").toPath(), ("[\n" + String.join(",\n", rows) + "\n]").getBytes());
    }

    /** Idles the main looper until done, for up to ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app database's answer to sql: columns joined by "|", each row ended by ";". */
    public static String query(String sql) {
        DBOperation DB = new DBOperation(RuntimeEnvironment.getApplication());
        DB.openDatabase(false);
        Cursor cursor = DB.getReadData(sql);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) rows.append(i == 0 ? "" : "|").append(cursor.getString(i));
            rows.append(";");
        }
        DB.closeDatabase();
        return rows.toString();
    }
}
