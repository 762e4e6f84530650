/*
 * Appends events and crash reports to two line-based files under the app's files directory and
 * uploads them through AgentRequest and CrashRequest. init must run first: it sets the paths,
 * creates the files, seeds eventCount from lines already on disk and opens append writers. Each
 * logEvent appends a line and then tries both uploads, while logCrash tries only the crash upload.
 * The agentUploading and crashUploading flags allow one upload of each kind at a time and are
 * cleared by the two callbacks, which on success call trimAgentLog or clearCrashLog; those rewrite
 * the file and null its writer so the next append reopens it.
 */
package com.solrenix.sdk.analytics;

import android.content.Context;
import android.util.Base64;

import com.solrenix.sdk.device.Logger;
import com.solrenix.sdk.loader.AsyncCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static file-backed event and crash log. Each line holds an entry followed by "&key=" and a
 * numeric key. The agent log is sent in batches and trimmed from the front once a batch succeeds.
 * The crash log is sent whole and the sent lines are then removed.
 */
public final class EventLog {
    private static final String TAG = "agent";
    /**
     * An agent upload starts only once eventCount exceeds this, i.e. from the ninth unsent line.
     */
    private static final int UPLOAD_THRESHOLD = 8;
    /**
     * Cap per request; with 120 lines pending, one batch sends 50 and the trim leaves 70, which is
     * still above the threshold, so the next logEvent sends another 50.
     */
    private static final int MAX_BATCH_LINES = 50;
    /**
     * Lines currently in the agent log: seeded in init, incremented per append, reduced by
     * trimAgentLog.
     */
    private static AtomicInteger eventCount;
    private static String agentLogPath = "";
    private static String crashLogPath = "";
    private static String tempLogPath = "";
    private static Context context = null;

    private static AgentRequest agentRequest = null;
    private static CrashRequest crashRequest = null;
    private static HashMap<String, Long> lastEventTimes = new HashMap();
    private static File agentLogFile = null;
    private static File crashLogFile = null;
    private static FileWriter agentWriter = null;
    private static FileWriter crashWriter = null;
    static boolean agentUploading = false;
    static boolean crashUploading = false;
    private static int appId = 1;
    /**
     * Line count of the crash payload most recently sent; clearCrashLog drops that many lines so
     * entries appended during the upload survive.
     */
    private static int crashSentLines = 0;
    private static AsyncCallback agentCallback = new LogUploadCallback();
    private static AsyncCallback crashCallback = new CrashUploadCallback();

    public static void logEvent(int eventKey, String eventData) {
        Logger.logVerbose(TAG, "EVENT: [" + eventKey + "] " + eventData);

        try {
            // The writer is nulled after each trim because the file was replaced, so it is
            // reopened here in append mode.
            if (agentWriter == null) {
                agentWriter = new FileWriter(agentLogFile, true);
            }
            agentWriter.append(eventData);
            agentWriter.append("&key=" + eventKey);
            agentWriter.append("\n");
            agentWriter.flush();
            // Counted only after the flush succeeds; a line whose write throws is not counted.
            eventCount.incrementAndGet();
        } catch (IOException ex) {

        }

        // Every event also retries a pending crash log.
        uploadAgentLog();
        uploadCrashLog();
    }

    public static void logCrash(String eventData) {
        Logger.logVerbose(TAG, "EVENT: [" + "crash" + "] " + eventData);
        try {
            if (crashWriter == null) {
                if (crashLogFile == null) {
                    crashLogFile = new File(crashLogPath);
                }
                crashWriter = new FileWriter(crashLogFile, true);
            }
            // Crash entries are stored Base64 encoded with a fixed key marker
            crashWriter.append(Base64.encodeToString(eventData.getBytes(), Base64.NO_WRAP));
            crashWriter.append("&key=1999999");
            // NO_WRAP Base64 has no line breaks, so each crash stays one line and the line counts
            // in uploadCrashLog and clearCrashLog match entries.
            crashWriter.append("\n");
            crashWriter.flush();
        } catch (IOException ex) {

        }
        uploadCrashLog();
    }

    /**
     * Returns false if any file step throws. A repeated call overwrites appId and context but
     * keeps the existing request objects, so agentRequest keeps the appId it was built with.
     */
    public static boolean init(Context context1, int appId1) {
        boolean result = true;
        appId = appId1;
        context = context1;
        if (agentRequest == null) {
            agentRequest = new AgentRequest(context, appId);
        }
        if (crashRequest == null) {
            crashRequest = new CrashRequest(context);
        }

        if (eventCount == null) {
            eventCount = new AtomicInteger(0);
        }

        try {
            agentLogPath = context1.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator + "agent_log";
            crashLogPath = context1.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator + "crash_log";
            tempLogPath = context1.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator + "temp_log";
            if (agentLogFile == null) {
                agentLogFile = new File(agentLogPath);
                // Only the agent log's parent is created; the crash and temp logs share that
                // directory.
                if (!agentLogFile.getParentFile().exists()) {
                    agentLogFile.getParentFile().mkdirs();
                }
                if (agentLogFile.exists() == false) {
                    agentLogFile.createNewFile();
                }
                // Lines left from an earlier run count toward the next upload.
                BufferedReader countReader = new BufferedReader(new FileReader(agentLogFile));
                int existingLines = 0;
                while (countReader.readLine() != null) {
                    existingLines++;
                }
                countReader.close();
                eventCount.set(existingLines);
            }
            if (crashLogFile == null) {
                crashLogFile = new File(crashLogPath);
                if (crashLogFile.exists() == false) {
                    crashLogFile.createNewFile();
                }
            }
            // Append mode keeps content from earlier runs.
            if (agentWriter == null) {
                agentWriter = new FileWriter(agentLogFile, true);
            }
            if (crashWriter == null) {
                crashWriter = new FileWriter(crashLogFile, true);
            }
        } catch (IOException ex) {
            result = false;
        }

        return result;
    }

    private static synchronized void uploadAgentLog() {
        if (agentRequest == null) {
            agentRequest = new AgentRequest(context, appId);
        }
        // With the threshold at 8, nine stored lines trigger a batch; the flag blocks a second one
        // until a callback clears it.
        if (!agentUploading && eventCount.get() > UPLOAD_THRESHOLD) {
            agentUploading = true;

            try {
                BufferedReader reader = new BufferedReader(new FileReader(agentLogFile));
                String[] logs = new String[MAX_BATCH_LINES];
                int index = 0;
                while (index < MAX_BATCH_LINES) {
                    String log = reader.readLine();
                    if (log == null) {
                        break;
                    }
                    logs[index] = log;
                    index += 1;
                }
                reader.close();
                agentRequest.lines = logs;
                agentRequest.lineCount = index;
                // The flag stays set after this return; only LogUploadCallback clears it.
                agentRequest.execute(0, agentCallback);
                return;
            } catch (IOException ex) {
                // A read failure resets the flag so the next event tries again.
                agentUploading = false;
            }

        }
    }

    // Rewrites the agent log without its first trimLength lines
    static synchronized void trimAgentLog(int trimLength) {
        try {
            // Survivors go to a temp file, which then replaces the log through delete and rename.
            File tempFile = new File(tempLogPath);
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            BufferedReader reader = new BufferedReader(new FileReader(agentLogFile));
            FileWriter tempWriter = new FileWriter(tempFile);
            int index = 0;

            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                index++;
                if (index <= trimLength) {
                    continue;
                }
                tempWriter.append(line);
                tempWriter.append("\n");
            }
            tempWriter.flush();
            tempWriter.close();
            reader.close();
            // E.g. 60 lines with 50 sent leaves 10; lines appended while the batch was in flight
            // sit after the sent ones and are kept.
            eventCount.set(eventCount.get() - trimLength);

            agentLogFile.delete();
            tempFile.renameTo(agentLogFile);
            // The old writer points at the deleted file; nulling it makes logEvent reopen on the
            // new one.
            agentWriter = null;

        } catch (IOException ex) {

        }
    }

    private static void markTime(String key) {
        lastEventTimes.put(key, System.currentTimeMillis());
    }

    /**
     * Returns -1 if the key was never marked, otherwise milliseconds since the last markTime for
     * it.
     */
    private static long elapsedSince(String key) {
        if (!lastEventTimes.containsKey(key)) {
            return -1L;
        } else {
            return System.currentTimeMillis() - (long) lastEventTimes.get(key);
        }
    }

    private static synchronized void uploadCrashLog() {
        if (crashRequest == null) {
            crashRequest = new CrashRequest(context);
        }

        // The length check skips an empty file, so nothing is sent once the log has been cleared.
        if (!crashUploading && crashLogFile != null && crashLogFile.length() > 0) {
            crashUploading = true;

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(crashLogFile));

                StringBuffer buffer = new StringBuffer();
                String log = null;
                int lineCount = 0;
                while ((log = reader.readLine()) != null) {
                    buffer.append(log);
                    buffer.append("\n");
                    lineCount++;
                }
                reader.close();
                // Recorded so clearCrashLog removes only the lines in this payload.
                crashSentLines = lineCount;
                crashRequest.setPayload(appId, buffer.toString());
                crashRequest.execute(0, crashCallback);
            } catch (IOException ex) {
                crashUploading = false;
            }
        }
    }

    static synchronized void clearCrashLog() {
        try {
            if (crashLogFile != null) {
                StringBuffer remaining = new StringBuffer();
                if (crashLogFile.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(crashLogFile));
                    int index = 0;
                    String line;
                    while ((line = reader.readLine()) != null) {
                        index++;
                        if (index > crashSentLines) {
                            remaining.append(line);
                            remaining.append("\n");
                        }
                    }
                    reader.close();
                }
                // The file is recreated empty first, and leftovers are written only if there are
                // any.
                crashLogFile.delete();
                crashLogFile.createNewFile();
                if (remaining.length() > 0) {
                    FileWriter writer = new FileWriter(crashLogFile);
                    writer.append(remaining.toString());
                    writer.close();
                }
                // Forces logCrash to reopen a writer on the recreated file.
                crashWriter = null;
            }
        } catch (IOException ex) {

        }
    }
}
