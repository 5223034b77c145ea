// Stand-in for Firestore (not served by any registry): a query's result at one moment.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
  private final List<DocumentSnapshot> documents;
  private final List<DocumentChange> documentChanges;

  QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> documentChanges) {
    this.documents = documents;
    this.documentChanges = documentChanges;
  }

  public List<DocumentSnapshot> getDocuments() {
    return documents;
  }

  /** What changed since the listener's previous snapshot; every document is added in the first. */
  public List<DocumentChange> getDocumentChanges() {
    return documentChanges;
  }

  public SnapshotMetadata getMetadata() {
    return new SnapshotMetadata();
  }

  public <T> List<T> toObjects(Class<T> clazz) {
    List<T> objects = new ArrayList<>();
    for (DocumentSnapshot document : documents) objects.add(document.toObject(clazz));
    return objects;
  }
}
