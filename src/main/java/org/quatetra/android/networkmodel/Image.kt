/*
 * Holds one nullable, mutable image URL string and nothing else.
 */
package org.quatetra.android.networkmodel

class Image(var url: String?)
