/*
 * Holds a content item's data in its capitalised public fields and can be parcelled through
 * Parceler. The two getters are marked Exclude, so Firestore does not map them as extra
 * properties. getDetailsMedia returns an empty list in place of null.
 */
package com.dranotro.android.utils.backend.content;

import com.google.firebase.firestore.Exclude;

import org.parceler.Parcel;

import java.util.Collections;
import java.util.List;

import io.dranotro.model.content.Media;

/**
 * A piece of content (news, offer, event, ...) that may refer to another screen by its Type.
 */
@Parcel
public class ContentItem {
    public long ContentId;
    public int Type;
    public String Title;
    public String Message;
    public boolean IsHidden;
    public boolean JumpToReferencedItem;
    public Long ReferencedItemId;
    public String LinkUrl;
    public String MenuCardLinkText;
    public GeneralNewsDetails GeneralNewsDetails;
    public SurveyDetails SurveyDetails;
    public EventDetails EventDetails;
    public Media MainMedia;
    public List<Media> DetailsMedia;

    @Exclude
    public Media getMainMedia() {
        return MainMedia;
    }

    @Exclude
    public List<Media> getDetailsMedia() {
        // Absent media gives an empty list, so callers can iterate without checking for null.
        return DetailsMedia != null ? DetailsMedia : Collections.emptyList();
    }

    @Parcel
    public static class GeneralNewsDetails {
        public String linkUrl;
    }

    @Parcel
    public static class SurveyDetails {
        public String name;
    }

    @Parcel
    public static class EventDetails {
        public String registrationUrl;
    }
}
