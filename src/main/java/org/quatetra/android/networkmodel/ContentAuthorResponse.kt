/*
 * Wraps one ContentAuthorData in a data field, which is the type of ContentPlaylistData's author
 * field.
 */
package org.quatetra.android.networkmodel

class ContentAuthorResponse(var data: ContentAuthorData)
