package com.zaldaza.myvideo.Utils;

import com.zaldaza.myvideo.model.video_l;

import java.util.ArrayList;
import java.util.Locale;

public class CommonUtilities {
    /** The list the player plays from; the list screen sets it before starting the player. */
    public static ArrayList<video_l> FinalVideoList = new ArrayList<>();

    /** A duration as "h:mm:ss", or "m:ss" under an hour: 3723000 gives "1:02:03", 65000 "1:05". */
    public static String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
