/*
 * Describes the paid plans offered in the app as a catalogue fixed in code. Each Subscription
 * carries display text, a list of feature lines and one or more SubscriptionTypeModel billing
 * options. available() builds the whole catalogue again on every call, so callers get new objects
 * each time and can't change a shared list.
 */
package org.quatetra.android.model

/**
 * As a data class it compares by its fields. Equality therefore also depends on how
 * SubscriptionFeature and SubscriptionTypeModel implement equals.
 */
data class Subscription(
    val title: String,
    val subtitle: String,
    val description: String,
    val features: List<SubscriptionFeature>,
    val subscriptionTypes: List<SubscriptionTypeModel>,
    // the highlighted card of the older plan pager (view/SubscriptionAdapter)
    val mostPopular: Boolean = false
) {
    /**
     * Holds only the catalogue factory. It has no state and is never parcelled.
     */
    companion object {
        /**
         * Returns three plans in a fixed order. The first offers two billing options, with the
         * yearly one listed before the monthly one, and the other two offer one each. Feature
         * strings are wrapped one by one through map. No entry passes mostPopular, so all three
         * keep the default of false. In the subtitles, \$ escapes the dollar sign. "$179.99" needs
         * no escape because a digit after $ cannot start a string template.
         */
        fun available() = listOf(
            Subscription(
                "Aleph Beta Premium",
                "\$17.99/month or \$179.99/year",
                "Billed and auto-renewed monthly or annually. Cancel any time. Tax deductible.",
                listOf(
                    "Unlimited streaming of over 1,000 Torah videos",
                    "Exclusive webinars with Rabbi Marsh",
                    "Printable transcripts of all videos",
                    "Gift 3 videos to non-members each month",
                    "Parsha Podcasts and learning guides",
                    "Uninterrupted usage of iOS and Android app",
                    "Join the Aleph Beta community",
                    "Access to Bar/Bat Mitzvah Course & Materials"
                ).map { SubscriptionFeature(it) },
                listOf(
                    SubscriptionTypeModel(
                        "1-YEAR",
                        "$179.99",
                        "Recurring billing · Cancel anytime · Tax deductible",
                        "premium_yearly",
                        "year",
                        2
                    ),
                    SubscriptionTypeModel(
                        "1-MONTH",
                        "$17.99",
                        "Recurring billing · Cancel anytime · Tax deductible",
                        "premium_monthly",
                        "month",
                        2
                    )
                )
            ),
            Subscription(
                "Producers Circle",
                "\$149.99/month",
                "Billed and auto-renewed monthly. Cancel any time. Tax deductible.",
                listOf(
                    "Everything from Premium plus...",
                    "Unlimited access to our library of over 1,000 Torah videos and podcasts",
                    "Live interactive courses led by Rabbi Marsh",
                    "Learn alongside Rabbi Marsh as he develops his latest Torah research",
                    "In-Person gatherings & events",
                    "Access to a Biblical Hebrew Course",
                    "Complimentary Premium memberships to gift to friends/ family",
                    "Dedicated customer-service agent to guide you through your Torah journey",
                    "And More!"
                ).map { SubscriptionFeature(it) },
                listOf(
                    SubscriptionTypeModel(
                        "1-MONTH",
                        "$149.99",
                        "Recurring billing · Cancel anytime · Tax deductible",
                        "producer_circle_monthly",
                        "month",
                        4
                    )
                )
            ),
            Subscription(
                "Education",
                "\$399.99/year",
                "Billed and auto-renewed annually. Cancel any time. Tax deductible.",
                listOf(
                    "Everything from Premium plus...",
                    "30 free student accounts",
                    "Teacher Guides",
                    "Rabbi Marsh educator-only webinars"
                ).map { SubscriptionFeature(it) },
                listOf(
                    SubscriptionTypeModel(
                        "1-YEAR",
                        "$399.99",
                        "Recurring billing · Cancel anytime · Tax deductible",
                        "educator_yearly",
                        "year",
                        3
                    )
                )
            )
        )
    }
}
