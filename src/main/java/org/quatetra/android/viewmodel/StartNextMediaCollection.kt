/*
 * No-op lambda that accepts a collection id string and does nothing.
 */
package org.quatetra.android.viewmodel

val StartNextMediaCollection = { it: String ->  }
