// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): marks a model that
// skips stored fields it lacks (which the stand-in's reads always do).
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
