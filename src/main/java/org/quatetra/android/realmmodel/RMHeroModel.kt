/*
 * Maps hero fields one to one between HeroModel and RMHeroModel.
 */
package org.quatetra.android.realmmodel

import org.quatetra.android.model.HeroModel

fun RMHeroModel.toContent() = HeroModel(
    title = title,
    subtitle = subtitle,
    hero_background_image = hero_background_image,
    hero_foreground_image = hero_foreground_image,
    hero_text_color = hero_text_color,
    url = url
)
/**
 * These positional arguments must follow the order of RMHeroModel's constructor.
 */
fun HeroModel.toRealm() = RMHeroModel(
    title,
    subtitle,
    hero_background_image,
    hero_foreground_image,
    hero_text_color,
    url
)
