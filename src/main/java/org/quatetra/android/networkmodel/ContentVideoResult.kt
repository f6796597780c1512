/*
 * Top-level video record in which every field is nullable, wrapping the video data with tags,
 * slugs, customizations and captions.
 */
package org.quatetra.android.networkmodel

class ContentVideoResult(var id: String?,
                          var uid: String?,
                          var data: ContentVideoDataResult?,
                          var tags: List<String>?,
                          var slugs: List<String>?,
                          var customizations: CustomizationResponse?,
                          var captions: CaptionResponse?)
