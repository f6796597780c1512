/*
 * Pairs a nullable type string with a nullable HeroMediaDocumentData payload, both mutable.
 */
package org.quatetra.android.networkmodel

class HeroMediaDocument(var type: String?, var data: HeroMediaDocumentData?)
