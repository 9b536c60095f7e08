/*
 * Compares dotted version strings numerically and splits strings on dots; isNewVersion does its
 * own splitting with String.split, while splitStringWithDot is a separate helper that drops empty
 * segments.
 */
package totem.util;

import java.util.ArrayList;

public class VersionUtil {

    /**
     * Returns true only when newVersion is strictly higher than oldVersion, comparing
     * dot-separated parts as integers from left to right; e.g. "1.2.10" against "1.2.9" is true
     * because 10 > 9 at the third part, and equal strings give false.
     */
    public static boolean isNewVersion(final String newVersion, final String oldVersion) {
        boolean isNewer = true;
        LogUtil.d("oldVersion = " + oldVersion);
        LogUtil.d("newVersion = " + newVersion);
        try {
            if (oldVersion != null && newVersion != null) {
                final String[] oldNum = oldVersion.split("\\.");
                final String[] newNum = newVersion.split("\\.");
                int min = 0;
                // min is the part count both versions share, so the loop never indexes past the
                // shorter array.
                if (oldNum.length < newNum.length) min = oldNum.length;
                else
                    min = newNum.length;
                for (int i = 0; i < min; ++i) {
                    int oldN = Integer.valueOf(oldNum[i]);
                    int newN = Integer.valueOf(newNum[i]);
                    if (oldN < newN) {
                        LogUtil.d("case 1 is newer");
                        return isNewer;
                    } else if (oldN > newN) {
                        isNewer = false;
                        LogUtil.d("case 2 is not newer");
                        return isNewer;
                    }
                }
                // All shared parts are equal here, so the version with extra parts wins: "1.2.1"
                // is newer than "1.2", but "1.2" is not newer than "1.2.1".
                if (min < newNum.length) {
                    LogUtil.d("case 3 is newer");

                    return isNewer;
                } else if (min < oldNum.length) {
                    isNewer = false;
                    LogUtil.d("case 4 is not newer");

                    return isNewer;
                } else {
                    isNewer = false;
                    LogUtil.d("case 5 is not newer");

                    return isNewer;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("is not newer");
            isNewer = false;
            return isNewer;
        }


    }

    /**
     * Splits str at dots, skipping empty parts.
     */
    public static String[] splitStringWithDot(String str) {

        // Collects characters in builder and adds a segment only when it is non-empty, so "..a.b."
        // yields ["a", "b"] and an empty string yields an empty array.
        ArrayList<String> array = new ArrayList<String>();
        int length = str.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (ch != '.') {
                builder.append(ch);
            } else {
                if (builder.length() > 0) {
                    array.add(builder.toString());
                    builder = new StringBuilder();
                }
            }
        }
        // Flushes the last segment, which has no trailing dot to trigger the add above.
        if (builder.length() > 0) {
            array.add(builder.toString());
        }
        String[] result = new String[array.size()];
        array.toArray(result);
        return result;
    }
}
