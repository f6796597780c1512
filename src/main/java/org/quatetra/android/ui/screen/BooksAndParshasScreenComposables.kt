/*
 * Renders the books-and-parshas screen from a BooksAndParshasViewModel, choosing a holiday layout
 * or a book layout by the view model's holiday flag. The holiday path forces the loaded flag off
 * until a parsha exists and lets LoadingComposable call fetchHoliday. The book path shows a book
 * header, its description and a numbered parsha list whose taps call fetchParsha. Both paths end
 * in MediaCollectionColumn once the view model's parsha is set, passing openMedia through, and
 * leaving the screen calls toggleMiniPlayer.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import org.quatetra.android.ui.compose.LoadingComposable
import org.quatetra.android.ui.compose.MediaCollectionColumn
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.static
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.BooksAndParshasViewModel

@Composable
fun BooksAndParshas(
    booksAndParshasViewModel: BooksAndParshasViewModel,
    toggleMiniPlayer: () -> Unit,
    openMedia: (MediaUIInterface) -> Unit,
) {
    // The lifecycle owner serves only as the effect key, so if it changes, the old effect is
    // disposed, which calls toggleMiniPlayer, and a new one is registered.
    val lifecycleOwner = LocalLifecycleOwner.current

    DisposableEffect(lifecycleOwner) {
        // Nothing runs on entry, and toggleMiniPlayer fires only when this composable leaves
        // composition or its key changes.
        onDispose {
            toggleMiniPlayer()
        }
    }

    // The layout is picked again on each composition of this function, and both layouts read the
    // same parsha and loaded state in the view model.
    if (booksAndParshasViewModel.holiday) {
        HolidayLayout(booksAndParshasViewModel, openMedia)
    } else {
        BookLayout(booksAndParshasViewModel, openMedia)
    }
}

@Composable
fun HolidayLayout(
    booksAndParshasViewModel: BooksAndParshasViewModel,
    openMedia: (MediaUIInterface) -> Unit,
) {
    // With no parsha yet, loaded is forced to false during composition, so LoadingComposable shows
    // its loading state and its load action calls fetchHoliday.
    if (booksAndParshasViewModel.parsha.value == null) {
        booksAndParshasViewModel.loaded.value = false
    }

    LoadingComposable(
        loaded = booksAndParshasViewModel.loaded.value,
        loadContentAction = {
            booksAndParshasViewModel.fetchHoliday()
        }
    ) {
        booksAndParshasViewModel.parsha.value?.let {
            // Keyed on Unit, the event is logged once each time this block enters composition,
            // using the parsha title seen at that first launch, so later parsha changes are not
            // logged again.
            LaunchedEffect(key1 = Unit) {
                Logger.trackEvent("Holiday Screen View", mapOf("Holiday Title" to it.title))
            }

            // Unlike the book path, this call sets a background and fill modifier and passes no
            // screen or section log labels.
            MediaCollectionColumn(
                modifier = Modifier
                    .background(Theme.background)
                    .fillMaxSize(),
                mediaCollections = it.medias,
                openMedia = openMedia
            )
        }
    }
}

@Composable
fun BookLayout(
    booksAndParshasViewModel: BooksAndParshasViewModel,
    openMedia: (MediaUIInterface) -> Unit,
) {
    // observeAsState subscribes this composable to the parsha LiveData, so when the parsha becomes
    // non-null this layout recomposes into the media branch below.
    if (booksAndParshasViewModel.parsha.observeAsState().value == null) {
        // If the book is still null, this column renders empty.
        Column(
            modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            //Book UI
            booksAndParshasViewModel.book.value?.let {

                LaunchedEffect(key1 = Unit) {
                    Logger.trackEvent("Parsha Screen View", mapOf("Parsha Title" to it.title))
                }

                // One 8.dp value sets both the header's shadow elevation and the description's
                // start, top and end padding.
                val paddingSize = 8.dp

                Surface(
                    shadowElevation = paddingSize
                ) {
                    // The book's background value is converted to ULong and handed to Color's
                    // packed-value constructor, and the header is a fixed 180.dp tall with the
                    // title centred.
                    Box(
                        modifier = Modifier
                            .background(color = Color(it.background.getColor().toULong()))
                            .fillMaxWidth()
                            .height(180.dp), contentAlignment = Alignment.Center
                    ) {
                        Text(text = it.title, style = static.headlineSmall)
                    }
                }

                Text(
                    text = it.description,
                    modifier = Modifier.padding(
                        start = paddingSize,
                        top = paddingSize,
                        end = paddingSize
                    ),
                    style = Theme.booksAndParshasDescription
                )

                // Parsha UI
                LoadingComposable(
                    loaded = booksAndParshasViewModel.loaded.value
                ) {
                    // Only this inner parsha list scrolls, not the outer column that holds the
                    // header and description.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .padding(bottom = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Entries are numbered from one, so index 0 shows as "1 - " followed by
                        // the parsha title.
                        it.parshas.forEachIndexed { index, parshaModel ->
                            Text(
                                text = "${index + 1} - ${parshaModel.title}",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = 16.dp,
                                        top = 16.dp,
                                        end = 16.dp
                                    )
                                    .clickable {
                                        // Tapping requests that parsha by its slug, and once the
                                        // observed parsha becomes non-null this layout switches to
                                        // the media collection branch.
                                        booksAndParshasViewModel.fetchParsha(parshaModel.slug)
                                    }
                            )
                        }
                    }
                }
            }
        }
    } else {
        // This branch runs only when the observed parsha was non-null, which the !! relies on.
        val parsha = booksAndParshasViewModel.parsha.value!!

        // The screen and section labels are passed through for MediaCollectionColumn's logging.
        MediaCollectionColumn(
            mediaCollections = parsha.medias,
            screenLog = "Parsha Screen",
            sectionLog = "Media Collection List",
            openMedia = openMedia
        )
    }
}
