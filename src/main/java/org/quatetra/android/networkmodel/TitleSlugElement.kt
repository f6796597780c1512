/*
 * Holds a nullable title and slug pair.
 */
package org.quatetra.android.networkmodel

class TitleSlugElement(var title: String?, var slug: String?)
