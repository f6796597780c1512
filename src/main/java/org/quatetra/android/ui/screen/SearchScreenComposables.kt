/*
 * Builds the search screen in Jetpack Compose: a text field hands its query to SearchViewModel,
 * and below it a tab row sits over a horizontal pager whose pages come from a shared list of
 * TabRowItem. searchOptions supplies two pages, for recommended and recent searches, and
 * searchResults supplies three pages of playlists, videos and podcasts from a SearchViewState.
 * Search creates the tabs state, pager state and coroutine scope and passes them to SearchTabRow
 * and SearchPagerPage, so the pager's page count follows whatever list is placed in tabs. While
 * the view state reports searching, LoadingComposable is given loaded = false.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.quatetra.android.R
import org.quatetra.android.ui.compose.LoadingComposable
import org.quatetra.android.ui.compose.SearchResultItem
import org.quatetra.android.ui.compose.SearchTermItem
import org.quatetra.android.ui.compose.TabRowItem
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky
import org.quatetra.android.ui.theme.colorJob
import org.quatetra.android.ui.view.base.MediaUIInterface
import org.quatetra.android.util.ConfigHelper
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.PlayerViewModel
import org.quatetra.android.viewmodel.SearchViewModel
import org.quatetra.android.viewmodel.SearchViewState

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Search(
  playerViewModel: PlayerViewModel,
  searchViewModel: SearchViewModel,
  openMedia: (MediaUIInterface) -> Unit) {
  // Read here so the effect below captures the playback state of the composition it starts in; the
  // effect keyed on Unit runs once per entry into composition, so later playback changes do not
  // toggle the mini player again.
  val playbackState = playerViewModel.playbackViewState.collectAsState().value
  LaunchedEffect(Unit) {
    Logger.trackEvent("Search Screen View")
    playerViewModel.toggleMiniPlayer(playbackState.isPlaying)
  }

  // Starts empty, so the pager has zero pages until the list is replaced; the page-count lambda
  // reads tabs.value.size, so it follows each replacement.
  val tabs = remember { mutableStateOf(listOf<TabRowItem>()) }
  val scope = rememberCoroutineScope()
  val pagerState = rememberPagerState { tabs.value.size }
  // Kept as a State object rather than a plain value because it is passed as-is to SearchTabRow;
  // its searching flag also drives the loading gate below.
  val viewState = searchViewModel.searchViewState.collectAsState()

  val lifecycleOwner = LocalLifecycleOwner.current

  // Resets the pager to its first page when the screen leaves composition.
  DisposableEffect(lifecycleOwner) {
    // The scroll runs only when the pager is past page 0, and it is launched in the remembered
    // scope because scrollToPage is a suspend function and onDispose is not a coroutine.
    onDispose {
      scope.apply {
        if (pagerState.canScrollBackward) {
          launch { pagerState.scrollToPage(0) }
        }
      }
    }
  }
  Column(modifier = Modifier.fillMaxSize()) {
    Box(
      modifier = Modifier.background(Theme.statusBar),
      contentAlignment = Alignment.TopStart
    ) {
      // showCancel is evaluated from hasContent() on each recomposition of Search; cancel clears
      // the view model, and SearchBar clears its own text just before calling it.
      SearchBar(
        placeHolder = stringResource(R.string.search),
        showCancel = searchViewModel.hasContent()
        ,
        cancel = {
          searchViewModel.clear()
        }
      ) {
        searchViewModel.search(it)
      }
    }

    LoadingComposable(loaded = !viewState.value.searching) {
      Surface(shadowElevation = 8.dp) {
        // SearchTabRow returns a composable lambda, which the trailing () invokes at once; it gets
        // the tabs state and scope along with the pager state.
        SearchTabRow(pagerState, searchViewModel, viewState, openMedia, tabs, scope)()
      }
      // Each page is drawn by the lambda SearchPagerPage returns, called with the PagerScope
      // receiver (this) and the page index.
      HorizontalPager(state = pagerState) { SearchPagerPage(pagerState, tabs)(this, it) }
    }
  }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchBar(
  placeHolder: String = "",
  showCancel: Boolean = false,
  cancel: () -> Unit = SearchBarNoOp,
  search: (String) -> Unit
) {
  // The query text lives only in this composable; the view model sees it only when a search is
  // triggered.
  val text = remember { mutableStateOf("") }
  val keyboardController = LocalSoftwareKeyboardController.current
  Row(
    modifier = Modifier
      .padding(horizontal = 16.dp, vertical = 8.dp)
      .fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Both the IME Search and Send actions hide the keyboard and then pass the current text to
    // search. The weights 4.9 and 1.2 split the row between this field and Cancel.
    BasicTextField(
      value = text.value,
      onValueChange = { value -> text.value = value },
      modifier = Modifier
        .height(48.dp)
        .weight(4.9f)
        .clip(RoundedCornerShape(8.dp))
        .background(Theme.searchBarColor),
      textStyle = Theme.downloadsStatusBubble,
      keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
      keyboardActions = KeyboardActions(onSearch = {
        keyboardController?.hide()
        search(text.value)
      }, onSend = {
        keyboardController?.hide()
        search(text.value)
      }),
      decorationBox = { innerTextField ->
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
          // The placeholder is shown only while the field is empty, for example right after Cancel
          // resets the text to an empty string.
          if (text.value.isEmpty()) {
            Text(
              placeHolder,
              modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp),
              color = colorJob,
              style = Theme.informationalDialogTitle,
            )
          }

          // The inner field is padded by 16dp, which matches the placeholder's 16dp start padding
          // so typed text and placeholder line up.
          Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
            innerTextField()
          }
          // Tapping the icon hands the keyboard controller, the search callback and the text state
          // to SearchBarHideAndSearch.
          Icon(
            painter = painterResource(Theme.navBarSearchIcon),
            contentDescription = placeHolder,
            modifier = Modifier
              .align(Alignment.CenterEnd)
              .padding(end = 16.dp)
              .size(24.dp)
              .clickable(onClick = SearchBarHideAndSearch(keyboardController, search, text)),
            tint = Theme.textColor
          )
        }
      }
    )
    if (showCancel) {
      // With fill = false, the Cancel text takes no more than its own width, even though it has a
      // weight.
      Text(
        stringResource(R.string.cancel),
        modifier = Modifier
          .padding(start = 18.dp)
          .weight(1.2f, false)
          .clickable {
          // The local text is cleared before cancel(), because the view model does not own this
          // field's text.
          text.value = ""
          cancel()
        },
        color = blueSky,
        textAlign = TextAlign.Center,
        style = Theme.searchCancelText
      )
    }
  }
}

/**
 * Builds the two tabs shown before any results; both titles are uppercased string resources.
 */
@Composable
fun searchOptions(searchViewModel: SearchViewModel): List<TabRowItem> {
  val recommendedName = stringResource(R.string.recommended_searches).uppercase()
  val recentName = stringResource(R.string.recent_searches).uppercase()
  return listOf(
    TabRowItem(title = recommendedName) {
      Column(
        modifier = it
          .fillMaxWidth()
          .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // Recommended terms come from the app config, not the view model; each term gets its own
        // click handler built by SearchSuggestionClick.
        ConfigHelper.instance.config.search.recommendedSearchTerms.forEach {
          SearchTermItem(term = it, clickAction = SearchSuggestionClick(searchViewModel, it))
        }
      }
    }, TabRowItem(title = recentName) { modifier ->
      val historyList = searchViewModel.fetchHistory()
      // fetchHistory is called every time this page composes. An empty list shows a single message
      // row in place of the list and the clear-history link.
      if (historyList.isEmpty()) {
        SearchTermItem(
          modifier,
          true,
          stringResource(R.string.you_have_no_recent_searches)
        )
      } else
        Column(
          modifier = modifier
            .fillMaxSize()
            .padding(bottom = 8.dp)
            .verticalScroll(rememberScrollState()),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          // Each history entry shows its searchText, and its click goes through HistorySearchClick
          // with the whole entry.
          historyList.forEach {
            SearchTermItem(
              modifier,
              true,
              it.searchText,
              HistorySearchClick(searchViewModel, it)
            )
          }

          // The clear-history link sits 32dp below the last entry and appears only when there is
          // history.
          Text(
            stringResource(R.string.clear_history),
            modifier = Modifier
              .fillMaxWidth()
              .padding(top = 32.dp)
              .clickable(onClick = DeleteHistoryClick(searchViewModel)),
            color = blueSky,
            textAlign = TextAlign.Center,
            style = Theme.searchCancelText
          )
        }
    }
  )
}

/**
 * Builds three tabs in a fixed order: series from playlists, then videos, then podcasts; that
 * order is the tab order in the pager.
 */
@Composable
fun searchResults(
  state: SearchViewState,
  openMedia: (MediaUIInterface) -> Unit
): List<TabRowItem> {
  val searchList = mutableListOf<TabRowItem>()
  searchList.add(
    TabRowItem(title = stringResource(R.string.series_with_args, state.playlistSize).uppercase()) {
      Column(
        modifier = it
          .fillMaxSize()
          .padding(bottom = 8.dp)
          .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // A null result or null playlists list renders an empty column. Every item needs a
        // non-null imageUrl, because the !! assertion throws otherwise.
        state.result?.playlists?.forEach { content ->
          SearchResultItem(
            it,
            content.imageUrl!!,
            content.title,
            content.description,
            SearchResultClick(openMedia, content)
          )
        }
      }
    })
  searchList.add(
    TabRowItem(title = stringResource(R.string.videos_with_args, state.videosSize).uppercase()) {
      Column(
        modifier = it
          .fillMaxSize()
          .padding(bottom = 8.dp)
          .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // Same layout and null handling as the series page, fed from the videos list.
        state.result?.videos?.forEach { content ->
          SearchResultItem(
            it,
            content.imageUrl!!,
            content.title,
            content.description,
            SearchResultClick(openMedia, content)
          )
        }
      }
    })
  searchList.add(
    TabRowItem(title = stringResource(R.string.podcasts_with_args, state.podcastsSize).uppercase()) {
      Column(
        modifier = it
          .fillMaxSize()
          .padding(bottom = 8.dp)
          .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // Same layout and null handling as the series page, fed from the podcasts list.
        state.result?.podcasts?.forEach { content ->
          SearchResultItem(
            it,
            content.imageUrl!!,
            content.title,
            content.description,
            SearchResultClick(openMedia, content)
          )
        }
      }
    })
  // A new list is built on every composition of this function.
  return searchList
}
