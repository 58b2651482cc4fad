package com.selrator.coreengine.obfuscated;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds trip files (.json in any case, not hidden) in the trips directory. For each one it checks
 * for a companion file built from the trip id and the given suffix.
 */
public class TripFileScanner {
    private static String TAG = "T_UTS";

    /**
     * Scans the trips directory for trip files that also have a list file with the given suffix
     *
     * @return the list of trip IDs for which such a list file exists, or null if there is none
     */
    public static ArrayList<String> getInterruptedTripFiles(String listFileSuffix) {
        // Returns null, not an empty list, when the directory is missing or no companion file
        // exists, so callers must null-check. Order follows listFiles, which is unspecified.
        Logger.info(TAG, "getInterruptedTripFiles", "getInterruptedTripFiles has been called");
        ArrayList<String> alInterruptedIDs = null;
        File dir = new File(FilePaths.getTripsDirectory());
        if (dir.exists()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.toLowerCase().endsWith(".json");
                }
            });

            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.isHidden()) {
                        String tripId = FilePaths.getTripIdFromName(file.getName());
                        File listFile = new File(FilePaths.getTripFilePath(tripId, listFileSuffix));
                        if (listFile.exists()) {
                            if (alInterruptedIDs == null) {
                                alInterruptedIDs = new ArrayList<String>();
                            }
                            alInterruptedIDs.add(tripId);
                        }
                    }
                }
            }
        }
        return alInterruptedIDs;
    }

    /**
     * Scans the trips directory for trip files
     *
     * @return the trip files keyed by trip ID, each marked as interrupted when its list file exists
     */
    public static Map<String, TripFile> getTripFiles(String listFileSuffix) {
        // Never returns null; the map is empty when nothing is found. If two file names yield the
        // same trip id, the later file replaces the earlier one.
        Logger.info(TAG, "getTripFiles", "getTripFiles has been called");

        Map<String, TripFile> list = new HashMap<String, TripFile>();
        File dir = new File(FilePaths.getTripsDirectory());
        if (dir.exists()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.toLowerCase().endsWith(".json");
                }
            });

            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.isHidden()) {
                        String tripId = FilePaths.getTripIdFromName(file.getName());
                        TripFile tripFile = new TripFile(file, tripId);
                        File listFile = new File(FilePaths.getTripFilePath(tripFile.getTripId(), listFileSuffix));
                        // A trip counts as interrupted only when its companion file exists.
                        tripFile.setInterrupted(listFile.exists());
                        list.put(tripId, tripFile);
                    }
                }
            }
        }
        return list;
    }

}
