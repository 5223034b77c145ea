package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

import java.util.List;

/**
 * A news message, possibly a store's own (CustomId).
 */
@Parcel
public class NewsItem extends ContentItem {
    public long NewsId;
    public Long CustomId;
    public List<Long> StoreIds;
    public Long CustomReferencedItemId;
}
