package com.bribeza.networklibrary.common.util;

import java.util.concurrent.ThreadLocalRandom;

public class verse_2 {
    // a random value in [min, max]
    public static long graiae(long min, long max) {
        return ThreadLocalRandom.current().nextLong(min, max + 1);
    }
}
