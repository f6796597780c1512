/*
 * Pairs a nullable type string with a nullable SliceData payload, both mutable.
 */
package org.quatetra.android.networkmodel

class Slice(var type: String?, var data: SliceData?)
