// Stand-in for Firestore (not served by any registry): a document as read at one moment.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
  private final DocumentReference reference;
  private final Map<String, Object> data;

  DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
    this.reference = reference;
    this.data = data;
  }

  public String getId() {
    return reference.getId();
  }

  public DocumentReference getReference() {
    return reference;
  }

  public SnapshotMetadata getMetadata() {
    return new SnapshotMetadata();
  }

  public boolean exists() {
    return data != null;
  }

  /** The stored fields, or null when the document does not exist. */
  public Map<String, Object> getData() {
    return data;
  }

  public Object get(String field) {
    return data == null ? null : data.get(field);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(String field, Class<T> valueType) {
    return (T) MappingKt.read(get(field), valueType);
  }

  public String getString(String field) {
    return (String) get(field);
  }

  public Long getLong(String field) {
    Number value = (Number) get(field);
    return value == null ? null : value.longValue();
  }

  /** The document as an object of the given class (see Mapping.kt), or null when it does not exist. */
  @SuppressWarnings("unchecked")
  public <T> T toObject(Class<T> valueType) {
    return (T) MappingKt.read(data, valueType);
  }
}
