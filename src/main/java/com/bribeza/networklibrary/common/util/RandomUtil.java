package com.bribeza.networklibrary.common.util;

import java.util.concurrent.ThreadLocalRandom;

public class RandomUtil {
    // a random value in [min, max]
    public static long nextLong(long min, long max) {
        return ThreadLocalRandom.current().nextLong(min, max + 1);
    }
}
