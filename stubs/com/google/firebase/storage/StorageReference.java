// Stand-in for Firebase Storage's StorageReference, written for this project (not the real SDK):
// a path in the in-memory FirebaseStorage. Tasks complete on the main looper.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;

public class StorageReference {
    // Download URLs name this machine, so nothing fetches them from a real host.
    private static final String DOWNLOAD_BASE = "http://127.0.0.1/v0/b/stand-in/o/";

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** pathString may hold several names split by '/'. */
    public StorageReference child(String pathString) {
        String childPath = path;
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                childPath = childPath.isEmpty() ? name : childPath + "/" + name;
            }
        }
        return new StorageReference(storage, childPath);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(storage, path, bytes.clone());
    }

    /**
     * Fails when no file is stored here. The URL ends in "&token=" and the 36-character token of
     * the last upload, e.g. http://127.0.0.1/v0/b/stand-in/o/U%2Fab12%2Fp?alt=media&token=<uuid>.
     */
    public Task<Uri> getDownloadUrl() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            String token = storage.token(path);
            if (token == null) {
                // Here and in delete() the failure is FileNotFoundException; the real SDK gives a
                // StorageException with code ERROR_OBJECT_NOT_FOUND.
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            // Uri.encode turns '/' into %2F as real download URLs do, but the host and bucket
            // differ.
            return Uri.parse(DOWNLOAD_BASE + Uri.encode(path) + "?alt=media&token=" + token);
        });
    }

    /** Fails when no file is stored here. */
    public Task<Void> delete() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            if (!storage.remove(path)) {
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            return null;
        });
    }
}
