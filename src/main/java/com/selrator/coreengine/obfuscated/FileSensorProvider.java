/*
 * Replays recorded sensor samples from a comma-separated text file to a listener, paced by the
 * samples' own timestamps. startSensorDataFetch checks the path and extension, opens the reader
 * and validates the header row. It then starts a feeder thread that reads each line, parses it
 * into a SensorSample (one pressure value for type 6, three axis values otherwise), sleeps for the
 * gap since the previous sample and passes the sample on. Problems become CoreEngineError objects
 * sent through the ErrorPublisher singleton, and parse failures also stop the feed. resetProvider
 * clears the shared reader, timing and thread state when playback ends.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.sensor.listener.ISensorListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "squid:S3776"})
public class FileSensorProvider {


    private final String TAG = "SIM_S_PVR";
    // The field is volatile so that the null written by stopSensorDataFetch on the caller's thread
    // is seen by the feeder thread, which stops when it finds no listener.
    private volatile ISensorListener<SensorSample> listener;
    private int sensorType;
    // hasValidHeaders opens this reader and has already consumed the header row, so the feeder
    // starts at the first data line. resetProvider closes and nulls it.
    private BufferedReader reader;

    private String filePath;
    private Thread feederThread;
    private Context context;
    private String currentLine;
    // Holds the sensor time of the last delivered sample. A value of 0 means there is none yet, so
    // the first sample is passed on without waiting.
    private long lastSensorTime = 0;
    // Stores the column positions found by validateHeaders, keyed by the header names in their
    // original case.
    private Map<String, Integer> headerIndices = new HashMap<>();

    public FileSensorProvider(Context context,
                              ISensorListener<SensorSample> listener,
                              String filePath, int type) {
        this.context = context;
        this.listener = listener;
        this.filePath = filePath;
        this.sensorType = type;
    }

    /**
     * Reads and parses the next line of the sensor file.
     *
     * @return corresponding sensor parsed data as SensorSample, it could be null.
     */
    private SensorSample fetchNextSensorData() {
        SensorSample data = null;
        try {
            // A null result means end of file, and four blank reads in a row give an empty line;
            // both leave data null.
            currentLine = readHeaderLine(reader);
            if (!TextUtils.isEmpty(currentLine)) {
                // 6 is the barometer sensor type
                if (sensorType != 6) {
                    data = parseSensorLine(currentLine);
                } else {
                    data = parseBarometerLine(currentLine);
                }
            }
        } catch (Exception e) {
            // A failed read is logged and treated like end of file.
            Logger.error(TAG, " fetchNextSensorData Exception :" + e.getLocalizedMessage());
        }
        return data;
    }


    /**
     * Closes the sensor file and resets the playback state.
     *
     */

    private void resetProvider() {
        Logger.info(TAG, "resetProvider");
        if (reader != null) {
            // The fields are reset only when close succeeds; if close throws, they keep their
            // values.
            try {
                reader.close();
                reader = null;
                currentLine = null;
                lastSensorTime = 0;
                feederThread = null;
            } catch (IOException e) {
                Logger.error(TAG, "resetProvider IOException :" + e.getLocalizedMessage());
            }
        } else {
            Logger.info(TAG, "resetProvider mBufferReader is NULL");
        }
    }

    /**
     * Starts the thread that replays the sensor file.
     *
     */

    private void startFeederThread() {
        if (reader != null) {
            feederThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    // An empty file, or one whose first data line fails to parse, produces the
                    // "data not found" error instead of starting playback.
                    SensorSample sample = fetchNextSensorData();
                    if (sample != null) {
                        while (sample != null) {
                            // Each sample is held until its timestamp gap has passed, so the
                            // replay keeps the recorded spacing.
                            waitForSampleTime(sample);
                            // A false result means stopSensorDataFetch, called directly or by
                            // pushError, cleared the listener. An interrupt during the sleep is
                            // caught there and clears the thread's interrupted flag, so in that
                            // case the cleared listener is what ends the loop.
                            if (notifyListener(sample)) {
                                // Reading stops once the thread is marked interrupted or the
                                // engine is no longer active.
                                if (!feederThread.isInterrupted() && EngineStatus.getInstance().isActive()) {
                                    sample = fetchNextSensorData();
                                    // Reaching the end of the file while the engine is still
                                    // active is reported as an error. reportError also stops the
                                    // feed, and the loop exits because sample is null.
                                    if ((sample == null) && EngineStatus.getInstance().isActive()) {
                                        CoreEngineError error = new CoreEngineError(20001,
                                                sensorNameFor(FileSensorProvider.this, getSensorType(FileSensorProvider.this))
                                                        + " : End of file reached, no more data found");
                                        reportError(FileSensorProvider.this, error);
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        CoreEngineError error = new CoreEngineError(20001,
                                sensorNameFor(FileSensorProvider.this, getSensorType(FileSensorProvider.this)) + " data not found"
                        );
                        reportError(FileSensorProvider.this, error);
                    }

                    // This runs on every exit from the loop and closes the file on the feeder
                    // thread.
                    resetProvider();
                }
            });
            feederThread.start();
        }

    }

    /**
     * Used to start the current trip raw playback activity.
     */

    public void startSensorDataFetch() {
        // The order matters because of short-circuiting: the header check, which opens the reader,
        // runs only for a file that passed the path checks. On failure, resetProvider closes any
        // reader that was opened.
        if (!(checkValidFileForSensor() && hasValidHeaders())) {
            resetProvider();
        } else if (reader != null) {
            try {
                startFeederThread();
            } catch (Exception e) {
                Logger.error(true, TAG, "startSensorDataFetch", " Exception :" + e.getLocalizedMessage());
            }
        }
    }


    /**
     * Used to stop the current trip raw playback activity.
     */

    public void stopSensorDataFetch() {
        Logger.info(TAG, "stopSensorDataFetch");
        // Nothing happens until a thread has been started. The interrupt cuts a pending sleep
        // short or fails the loop's interruption check, and clearing the listener makes the next
        // delivery return false.
        if (feederThread != null) {
            feederThread.interrupt();
            Logger.info(TAG, "mTrdAccelerometerFeeder is interrupted " + feederThread.isInterrupted());
            listener = null;
        }
    }

    // Returns true only for an existing, readable regular file whose name contains .txt, .TXT,
    // .csv or .CSV. Every other case publishes one error that describes the first failed check and
    // returns false.
    private boolean checkValidFileForSensor() {
        CoreEngineError error = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);

            if (file.exists()) {
                if (file.isFile() && (file.getName().contains(".txt")
                        || file.getName().contains(".TXT")
                        || file.getName().contains(".csv")
                        || file.getName().contains(".CSV"))) {
                    if (file.canRead()) {
                        return true;
                    } else {
                        Logger.info(true, TAG, "checkValidFileForSensor", "File not accessible");
                        error = new CoreEngineError(20001,
                                getSensorName(sensorType) + "Mock file cannot be read or accessibleMock files in the root directory of the app's private storage under the folder named MockFiles, can be used to run mock trip");
                    }
                } else {
                    Logger.info(true, TAG, "checkValidFileForSensor", "File type error");
                    error = new CoreEngineError(20001
                            , getSensorName(sensorType) + ": File type has to be .txt / .TXT / .csv."
                    );
                }
            } else {
                Logger.info(true, TAG, "checkValidFileForSensor", "File not found");
                error = new CoreEngineError(20001,
                        getSensorName(sensorType) + ":One or more mock files are missing");
            }
        } else {
            Logger.info(true, TAG, "checkValidFileForSensor", "File is empty");
            error = new CoreEngineError(20001,
                    getSensorName(sensorType) + " sensor file location not found or set properly");
        }
        ErrorPublisher.getInstance().publishError(error);
        return false;
    }

    private boolean hasValidHeaders() {
        boolean isValid = false;
        try {
            File file = new File(filePath);
            // The reader stays open for the whole playback. If the file cannot be opened, the
            // stream constructor throws and isValid stays false.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = readHeaderLine(reader);
            if (!TextUtils.isEmpty(line)) {
                isValid = validateHeaders(line);
            } else {
                // An empty first line, found after up to three blank ones, counts as an invalid
                // header.
                isValid = reportInvalidHeader();
            }
        } catch (Exception e) {
            Logger.error(true, TAG, "hasValidHeaders", "Exception :" + e.getLocalizedMessage());
        }

        return isValid;
    }

    // Columns are split on commas and lowercased but not trimmed, so matching ignores case but a
    // column written as " axisX" with a leading space does not match. For the header
    // "sensorTime,axisX,axisY,axisZ,systemTime" the stored indices are 0, 1, 2, 3 and 4.
    private boolean validateHeaders(String line) {
        int index = -1;
        boolean isTimeValid;
        String[] headers = line.split(",");
        List<String> headerList = new ArrayList<>();

        for (String str : Arrays.asList(headers)) {
            headerList.add(str.toLowerCase());
        }
        // 6 is the barometer sensor type
        if (sensorType == 6) {
            // A barometer file needs the sensorTime, pressure and systemTime columns; the axis
            // columns are not required.
            if (headerList.contains("sensorTime".toLowerCase()) && headerList.contains("pressure".toLowerCase()) && headerList.contains("systemTime".toLowerCase())) {
                index = headerList.indexOf("sensorTime".toLowerCase());
                if (index < 0) {
                    return reportInvalidHeader();
                }
                headerIndices.put("sensorTime", index);

                index = headerList.indexOf("pressure".toLowerCase());
                if (index < 0) {
                    return reportInvalidHeader();
                }
                headerIndices.put("pressure", index);

                index = headerList.indexOf("systemTime".toLowerCase());
                if (index < 0) {
                    return reportInvalidHeader();
                }
                isTimeValid = true;
            } else {
                return reportInvalidHeader();
            }
        } else if (headerList.contains("sensorTime".toLowerCase()) && headerList.contains("axisX".toLowerCase()) && headerList.contains("axisY".toLowerCase()) && headerList.contains("axisZ".toLowerCase()) && headerList.contains("systemTime".toLowerCase())) {
            // Any other sensor type needs sensorTime, axisX, axisY, axisZ and systemTime, and
            // extra columns are allowed.
            index = headerList.indexOf("sensorTime".toLowerCase());
            if (index < 0) {
                return reportInvalidHeader();
            }
            headerIndices.put("sensorTime", index);

            index = headerList.indexOf("axisX".toLowerCase());
            if (index < 0) {
                return reportInvalidHeader();
            }
            headerIndices.put("axisX", index);

            index = headerList.indexOf("axisY".toLowerCase());
            if (index < 0) {
                return reportInvalidHeader();
            }
            headerIndices.put("axisY", index);

            index = headerList.indexOf("axisZ".toLowerCase());
            if (index < 0) {
                return reportInvalidHeader();
            }
            headerIndices.put("axisZ", index);

            index = headerList.indexOf("systemTime".toLowerCase());
            if (index < 0) {
                return reportInvalidHeader();
            }
            isTimeValid = true;
        } else {
            return reportInvalidHeader();
        }
        // Both branches leave the systemTime position in index, so it is stored once here.
        headerIndices.put("systemTime", index);
        return isTimeValid;
    }


    // Types other than 1, 3, 4 and 6 map to an empty name, so their error messages begin directly
    // with the message text.
    private String getSensorName(int sensorType) {
        String sensorName = "";
        switch (sensorType) {
            case 1:
                sensorName = "Accelerometer";
                break;
            case 3:
                sensorName = "Gyroscope";
                break;
            case 4:
                sensorName = "Gravity";
                break;
            case 6:
                sensorName = "Barometer";
                break;
            default:
                break;
        }
        return sensorName;
    }

    private boolean notifyListener(SensorSample data) {

        // The field is read once into a local so that a concurrent stop cannot null it between the
        // check and the call.
        ISensorListener<SensorSample> current = listener;
        if (current != null) {
            current.onSensorUpdate(data);
            return true;
        }
        return false;
    }

    public static SensorSample fetchNextSample(FileSensorProvider provider) {
        return provider.fetchNextSensorData();
    }

    /**
     * Reads the next line of the file, skipping up to three empty lines
     *
     * @param reader BufferedReader
     * @return String
     * @throws IOException
     */
    private String readHeaderLine(BufferedReader reader) throws IOException {
        // Reads at most four lines: the first one plus up to three retries while the result is
        // null or empty. With two blank lines followed by data, the data line is returned. At end
        // of file null is returned, because further reads keep returning null.
        String line = reader.readLine();
        int index = 0;
        while ((line == null || line.isEmpty()) && index <= 2) {
            line = reader.readLine();
            index++;
        }
        return line;
    }

    /**
     * TimeStamp based data emulator method
     */
    private void waitForSampleTime(SensorSample sample) {

        try {
            // While the engine is paused the sample is not delayed, but lastSensorTime still
            // advances, so the gap after resuming is measured from the last sample.
            if (!(EngineStatus.getInstance().isPaused())) {
                // For example, times of 1000000000 and 1020000000 give a gap of 20000000 and a 20
                // ms sleep. Equal or decreasing times cause no sleep.
                long sleepTime = lastSensorTime != 0 ? (sample.getSensorTime() - lastSensorTime) : 0;
                if (sleepTime > 0) {
                    // convert to millis since eventTime is in nanos
                    Thread.sleep(sleepTime / 1000000);
                }
            }
        } catch (InterruptedException e) {
        }

        lastSensorTime = sample.getSensorTime();
    }

    private SensorSample parseBarometerLine(String nextLine) {
        SensorSample data = null;
        try {
            // Columns are taken by position: column 0 is the sensor time and column 1 the
            // pressure. Too few columns, a non-number, or a sensor time of zero or less (which
            // SensorSample rejects) leads to pushError, which also stops the feed, and null is
            // returned.
            String[] splitline = nextLine.split(",");
            float[] value = new float[1];
            value[0] = Float.valueOf(splitline[1]);
            // The system time is the moment of parsing, not a value read from the file.
            data = new SensorSample(sensorType, value, Long.valueOf(splitline[0]),
                    System.currentTimeMillis()); // TimeStamp
        } catch (Exception e) {
            pushError(new CoreEngineError(20001,
                    "File type has to be .txt / .TXT / .csv."));
            Logger.error(TAG, " parseBaroData Exception :" + e.getLocalizedMessage());
        }
        return data;

    }

    private SensorSample parseSensorLine(String nextLine) {
        SensorSample data = null;
        try {
            // The same positional rule applies, with the three axis values in columns 1 to 3.
            String[] splitline = nextLine.split(",");
            float[] value = new float[3];
            value[0] = Float.valueOf(splitline[1]);
            value[1] = Float.valueOf(splitline[2]);
            value[2] = Float.valueOf(splitline[3]);
            data = new SensorSample(sensorType, value, Long.valueOf(splitline[0]),
                    System.currentTimeMillis()); // TimeStamp
        } catch (Exception e) {
            pushError(new CoreEngineError(20001,
                    "File type has to be .txt / .TXT / .csv."));
            Logger.error(TAG, " parseSensorData Exception :" + e.getLocalizedMessage());
        }
        return data;
    }

    private boolean reportInvalidHeader() {
        String name = getSensorName(sensorType);
        CoreEngineError error = new CoreEngineError(20001,
                name + ": Raw data header corrupted or not found. Required file format : sensorTime,axisX,axisY,axisZ. \nRequired timestamp : yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
        pushError(error);
        return false;
    }

    private void pushError(CoreEngineError error) {
        String errorInfo;
        // The log line lists the error code and each additional-info entry as "key : value" only
        // when the code is nonzero and the info is not empty.
        if (error.getErrorCode() != 0 && !error.getAdditionalInfo().isEmpty()) {
            StringBuilder additionalInfo = new StringBuilder();
            for (Map.Entry<?, ?> iterator : error.getAdditionalInfo().entrySet()) {
                additionalInfo.append(iterator.getKey()).append(" : ").append(iterator.getValue()).append(" ");
            }
            errorInfo = "Error Code is :" + error.getErrorCode() + "Additional Info :" + additionalInfo.toString();
        } else {
            errorInfo = "One of Error Code or Additional Info is empty ";
        }
        Logger.info(true, TAG, "pushError", errorInfo);
        // Send the error to all listeners
        ErrorPublisher.getInstance().publishError(error);
        // Every reported error also stops playback, so even the end-of-file report clears the
        // listener.
        stopSensorDataFetch();
    }

    // These static accessors expose private members to code that holds a provider. sensorNameFor
    // looks up any type, not only the provider's own.
    public static int getSensorType(FileSensorProvider provider) {
        return provider.sensorType;
    }

    public static String sensorNameFor(FileSensorProvider provider, int type) {
        return provider.getSensorName(type);
    }

    public static Thread getFeederThread(FileSensorProvider provider) {
        return provider.feederThread;
    }

    public static boolean deliverSample(FileSensorProvider provider, SensorSample data) {
        return provider.notifyListener(data);
    }

    public static void resetSelf(FileSensorProvider provider) {
        provider.resetProvider();
    }

    public static void reportError(FileSensorProvider provider, CoreEngineError error) {
        provider.pushError(error);
    }

    public static void throttleSample(FileSensorProvider provider, SensorSample sample) {
        provider.waitForSampleTime(sample);
    }

}
