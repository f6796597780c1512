/*
 * Plain holder for the list of suggested search terms.
 */
package org.quatetra.android.model

data class Search(
    val recommendedSearchTerms: List<String>
)
