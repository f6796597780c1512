/*
 * Holds a fixed array of UpdatedTimer entries in the read-only updated property.
 */
package org.quatetra.android.model

class WatchedTimer(val updated: Array<UpdatedTimer>)
