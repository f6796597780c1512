/*
 * One video's ids and slug, with its details held in a ContentVideoInformation.
 */
package org.quatetra.android.networkmodel

class ContentVideoData(var id: String, var uid: String, var slug: String, var data: ContentVideoInformation)
