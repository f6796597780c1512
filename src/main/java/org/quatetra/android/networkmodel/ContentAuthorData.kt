/*
 * Holds an author's name, role and avatar cover image.
 */
package org.quatetra.android.networkmodel

class ContentAuthorData(var name: String, var role: String, var avatar: ContentCoverImage)
