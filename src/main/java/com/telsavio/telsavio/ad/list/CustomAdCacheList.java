package com.telsavio.telsavio.ad.list;

import java.util.ArrayList;

/**
 * List of cached ads.
 */
public class CustomAdCacheList extends ArrayList<elbelio.BaseItem> {
}
