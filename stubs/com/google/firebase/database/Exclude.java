// Stand-in for Firebase Realtime Database's @Exclude, written for this project (not the real SDK).
// DataSnapshot.getValue(Class) leaves an excluded setter, getter or field out of its bean mapping.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
