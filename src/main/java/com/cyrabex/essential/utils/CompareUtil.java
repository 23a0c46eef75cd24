/*
 * Compares two version strings segment by segment after splitting them with a regex the caller
 * supplies. It returns the difference of the first unequal numeric pair, or a tie break based on
 * length.
 */
package com.cyrabex.essential.utils;

import com.cyrabex.base.lib.utils.NearLogger;

public class CompareUtil {

    /**
     * 比较版本号大小
     * @param ver1 Version
     * @param ver2 Version
     * @return 0: ver1等于ver2； > 0：ver1大于ver2；< 0：ver1小于ver2
     */
    public static int compareStrOfInt(String ver1, String ver2, String spiltRegex) {
        String[] vals1 = ver1.split(spiltRegex);
        String[] vals2 = ver2.split(spiltRegex);
        int i = 0;
        int result = 0;
        int numLv1s = vals1.length;
        int numLv2s = vals2.length;

        int size = Math.min(numLv1s, numLv2s);

        while (i < size) {
            try {
                int v1 = Integer.parseInt(vals1[i]);
                int v2 = Integer.parseInt(vals2[i]);

                // Returns the raw difference, not just its sign: 1.10 against 1.3, split on an
                // escaped dot, returns 10 - 3 = 7. A non-numeric segment is logged and skipped as
                // if equal.
                result = v1 - v2;
                if (result != 0) {
                    return result;
                }
            } catch (NumberFormatException e) {
                NearLogger.e(e.getMessage());
            }
            i++;
        }

        // When all shared segments match, the one with more segments wins. So 1.2.0 against 1.2
        // gives 1, even though the extra segment is zero.
        if (numLv1s > size) {
            result = 1;
        } else if (numLv2s > size) {
            result = -1;
        } else {
            result = 0;
        }

        return result;
    }
}
