package app.tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Hears a task's success and its failure alike.
 */
interface Waiter extends OnSuccessListener<Object>, OnFailureListener {
}
