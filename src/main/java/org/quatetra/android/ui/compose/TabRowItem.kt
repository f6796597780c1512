package org.quatetra.android.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** One tab of a tab row: its title and the page drawn for it. */
class TabRowItem(val title: String, val screen: @Composable (Modifier) -> Unit)
