// Stand-in for Cloud Firestore's DocumentSnapshot, written for this project (not the real SDK):
// the fields of one document when it was read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    /** The field's value; null when the field or the document is absent. */
    public Object get(String field) {
        // Dotted paths such as "a.b" are not split here, unlike Firestore.
        return fields == null ? null : fields.get(field);
    }
}
