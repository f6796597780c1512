/*
 * Pairs a link type string with a nullable URL.
 */
package org.quatetra.android.networkmodel

class TypedUrl(var link_type: String, var url: String?)
