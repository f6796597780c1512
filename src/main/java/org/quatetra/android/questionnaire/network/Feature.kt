/*
 * Immutable holder grouping title, subtitle and icon strings, compared by identity.
 */
package org.quatetra.android.questionnaire.network

class Feature(val title: String, val subtitle: String, val icon: String)
