package org.vv.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ToolUtils {

    /**
     * Seconds as mm:ss, e.g. 2700 gives "45:00".
     */
    public static String showTime(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * count distinct indexes below size, in random order. count must not exceed size.
     */
    public static int[] getRandomIndex(int size, int count) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            indexes.add(i);
        }
        Collections.shuffle(indexes);
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = indexes.get(i);
        }
        return result;
    }
}
