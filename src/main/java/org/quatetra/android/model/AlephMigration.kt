/*
 * Upgrades a Realm database schema one version at a time, from version 1 up through the version-8
 * step. Each block in migrate checks the running oldVersion, changes the shared RealmSchema and
 * increments the counter, so the blocks fall through in order. A database at version 5 runs the
 * steps for 5, 6, 7 and 8 in that one call. Within a step, classes are created before anything
 * that links to them, since links are looked up with schema[...]!!.
 */
package org.quatetra.android.model

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import io.realm.RealmSchema
import java.util.Date

class AlephMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersionX: Long, newVersion: Long) {
        // Kotlin parameters are read-only, so the starting version is copied into a var that each
        // step advances.
        var oldVersion = oldVersionX
        val schema: RealmSchema = realm.schema

        // Version 1 to 2 adds HistorySearch, and REQUIRED makes its String and Date fields
        // non-nullable.
        if (oldVersion == 1L) {
            schema.create("HistorySearch")
                .addField("searchText", String::class.java, FieldAttribute.REQUIRED)
                .addField("date", Date::class.java, FieldAttribute.REQUIRED)
            oldVersion++
        }

        // Version 2 to 3 adds the home screen classes. SectionModel links to PlaylistModel, which
        // this migration never creates, so that class must already exist or the !! lookup throws.
        if (oldVersion == 2L) {
            //Home Screen models
            schema.create("HeroModel")
                .addField("title", String::class.java, FieldAttribute.REQUIRED)
                .addField("subtitle", String::class.java, FieldAttribute.REQUIRED)
                .addField("hero_background_image", String::class.java, FieldAttribute.REQUIRED)
                .addField("hero_foreground_image", String::class.java, FieldAttribute.REQUIRED)
                .addField("hero_text_color", String::class.java, FieldAttribute.REQUIRED)
                .addField("url", String::class.java, FieldAttribute.REQUIRED)
            schema.create("SectionModel")
                .addField("title", String::class.java, FieldAttribute.REQUIRED)
                .addField("slug", String::class.java, FieldAttribute.REQUIRED)
                .addField("order", Int::class.java, FieldAttribute.REQUIRED)
                .addRealmListField("playlists", schema["PlaylistModel"]!!)
            // HomeModel comes last because it links to HeroModel and SectionModel, which must
            // already be in the schema.
            schema.create("HomeModel")
                .addRealmObjectField("hero", schema["HeroModel"]!!)
                .addRealmListField("sections", schema["SectionModel"]!!)
            oldVersion++
        }

        // Version 3 to 4 creates ParshaModel before SectionBook, and SectionBook before
        // ContentSectionBook, since each lookup needs the linked class in place.
        if (oldVersion == 3L) {
            //Torah: Book, Parsha Details, Book Content
            schema.create("ParshaModel")
                .addField("date", String::class.java, FieldAttribute.REQUIRED)
                .addField("title", String::class.java, FieldAttribute.REQUIRED)
                .addField("slug", String::class.java, FieldAttribute.REQUIRED)
                .addField("subtitle", String::class.java, FieldAttribute.REQUIRED)
                .addField("description", String::class.java, FieldAttribute.REQUIRED)
                .addField("hero_background_image", String::class.java, FieldAttribute.REQUIRED)
                .addField("hero_background_color", String::class.java, FieldAttribute.REQUIRED)
                .addField("hero_text_color", String::class.java, FieldAttribute.REQUIRED)
                .addRealmListField("playlists", schema["PlaylistModel"]!!)
            schema.create("SectionBook")
                .addField("title", String::class.java, FieldAttribute.REQUIRED)
                .addField("hebrewTitle", String::class.java, FieldAttribute.REQUIRED)
                .addField("slug", String::class.java, FieldAttribute.REQUIRED)
                .addField("description", String::class.java, FieldAttribute.REQUIRED)
                .addField("color", String::class.java, FieldAttribute.REQUIRED)
                .addRealmListField("parshas", schema["ParshaModel"]!!)
            schema.create("ContentSectionBook")
                .addField("title", String::class.java, FieldAttribute.REQUIRED)
                .addField("slug", String::class.java, FieldAttribute.REQUIRED)
                .addField("order", Int::class.java, FieldAttribute.REQUIRED)
                .addRealmListField("books", schema["SectionBook"]!!)
            // The safe call skips this link if HomeModel is absent, and a database that passed the
            // version-2 step has it.
            schema["HomeModel"]?.addRealmListField("books", schema["ContentSectionBook"]!!)
            oldVersion++
        }

        // Version 4 to 5 removes the six classes from steps 2 and 3 and rebuilds them under
        // RM-prefixed names with the same fields. Objects stored in the removed classes are not
        // copied over.
        if (oldVersion == 4L) {
            schema.remove("HomeModel")
            schema.remove("HeroModel")
            schema.remove("SectionModel")
            schema.remove("ContentSectionBook")
            schema.remove("SectionBook")
            schema.remove("ParshaModel")

            // RMHeroModel and RMSectionModel repeat HeroModel and SectionModel field for field,
            // and RMSectionModel still links to the unrenamed PlaylistModel.
            schema.create("RMHeroModel")
                    .addField("title", String::class.java, FieldAttribute.REQUIRED)
                    .addField("subtitle", String::class.java, FieldAttribute.REQUIRED)
                    .addField("hero_background_image", String::class.java, FieldAttribute.REQUIRED)
                    .addField("hero_foreground_image", String::class.java, FieldAttribute.REQUIRED)
                    .addField("hero_text_color", String::class.java, FieldAttribute.REQUIRED)
                    .addField("url", String::class.java, FieldAttribute.REQUIRED)
            schema.create("RMSectionModel")
                    .addField("title", String::class.java, FieldAttribute.REQUIRED)
                    .addField("slug", String::class.java, FieldAttribute.REQUIRED)
                    .addField("order", Int::class.java, FieldAttribute.REQUIRED)
                    .addRealmListField("playlists", schema["PlaylistModel"]!!)
            schema.create("RMParshaModel")
                    .addField("date", String::class.java, FieldAttribute.REQUIRED)
                    .addField("title", String::class.java, FieldAttribute.REQUIRED)
                    .addField("slug", String::class.java, FieldAttribute.REQUIRED)
                    .addField("subtitle", String::class.java, FieldAttribute.REQUIRED)
                    .addField("description", String::class.java, FieldAttribute.REQUIRED)
                    .addField("hero_background_image", String::class.java, FieldAttribute.REQUIRED)
                    .addField("hero_background_color", String::class.java, FieldAttribute.REQUIRED)
                    .addField("hero_text_color", String::class.java, FieldAttribute.REQUIRED)
                    .addRealmListField("playlists", schema["PlaylistModel"]!!)
            schema.create("RMSectionBook")
                    .addField("title", String::class.java, FieldAttribute.REQUIRED)
                    .addField("hebrewTitle", String::class.java, FieldAttribute.REQUIRED)
                    .addField("slug", String::class.java, FieldAttribute.REQUIRED)
                    .addField("description", String::class.java, FieldAttribute.REQUIRED)
                    .addField("color", String::class.java, FieldAttribute.REQUIRED)
                    .addRealmListField("parshas", schema["RMParshaModel"]!!)
            schema.create("RMContentSectionBook")
                    .addField("title", String::class.java, FieldAttribute.REQUIRED)
                    .addField("slug", String::class.java, FieldAttribute.REQUIRED)
                    .addField("order", Int::class.java, FieldAttribute.REQUIRED)
                    .addRealmListField("books", schema["RMSectionBook"]!!)
            // RMHomeModel gets its books list when it is created, not through a later addition as
            // in step 3.
            schema.create("RMHomeModel")
                    .addRealmObjectField("hero", schema["RMHeroModel"]!!)
                    .addRealmListField("sections", schema["RMSectionModel"]!!)
                    .addRealmListField("books", schema["RMContentSectionBook"]!!)
            oldVersion++
        }

        if (oldVersion == 5L) {
            //Add is audio field in all playlist models
            schema["PlaylistModel"]?.addField("isAudio", Boolean::class.java, FieldAttribute.REQUIRED)
            // Both additions use safe calls, so a missing PlaylistModel or ContentPlaylistModel is
            // skipped rather than failing.
            schema["ContentPlaylistModel"]?.addField("isAudio", Boolean::class.java, FieldAttribute.REQUIRED)
            oldVersion++
        }

        if (oldVersion == 6L) {
            // Version 6 to 7 adds PromotionalVideoModel, which links to no other class.
            schema.create("PromotionalVideoModel")
                    .addField("wistia_stream_url", String::class.java, FieldAttribute.REQUIRED)
                    .addField("video_access_level", String::class.java, FieldAttribute.REQUIRED)
                    .addField("promotional_video_position", String::class.java, FieldAttribute.REQUIRED)
            oldVersion++
        }

        // Version 7 to 8 changes nothing in the schema and only advances the counter so the
        // version-8 block runs.
        if (oldVersion == 7L) {
            oldVersion++
        }

        // The version-8 step does not increment oldVersion, since no later block reads it.
        if (oldVersion == 8L) {
            val videoModel = schema["VideoModel"]
            // This adds audio_url only when it is missing, so the step never tries to add the
            // field twice. When VideoModel itself is absent the condition is true, but the safe
            // call below makes it a no-op.
            if (videoModel == null || !videoModel.hasField("audio_url")) {
                schema["VideoModel"]?.addField("audio_url", String::class.java, FieldAttribute.REQUIRED)
            }
        }
    }
}
