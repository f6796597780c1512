/*
 * Names the app's navigation destinations, one constant per screen.
 */
package org.quatetra.android.questionnaire.ui

enum class Routes {
    Home,
    ForgotPassword,
    LogIn,
    Personalization,
    Questionnaire,
    SignUp,
    SubscribeInfo,
    Welcome
}
