/*
 * Shows one content item in Compose, mixing composables with wrapped Android views. A media pager
 * appears above the body only when the item has detail media. A padded column then stacks the
 * title, the message rendered as Markdown, a reference view tied to the hosting activity and a
 * store teaser. Each AndroidView builds its view once in factory and pushes the item's data in
 * update on recomposition.
 */
package io.dranotro.content.components

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.utils.backend.content.ContentItem
import com.dranotro.android.utils.backend.content.NewsItem
import io.dranotro.widget.ContentReferenceView
import io.dranotro.widget.MediaPager
import io.dranotro.widget.StoreTeaserView

@Composable
fun ContentView(content: ContentItem, fragmentActivity: FragmentActivity, modifier: Modifier = Modifier) {
	// An empty media list skips the pager entirely; the list is fetched again inside update.
	if (content.getDetailsMedia().isNotEmpty()) {
		AndroidView(
			factory = { context -> MediaPager(context, null).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) } },
			modifier = modifier,
			update = { mediaPager -> mediaPager.media = content.getDetailsMedia() }
		)
	}

	Column(modifier = modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
		Text(
				text = content.Title,
				modifier = modifier.fillMaxWidth(),
				fontSize = 24.sp,
				fontWeight = FontWeight.Light,
				fontFamily = FontFamily.SansSerif,
				textAlign = TextAlign.Start
		)

		Markdown(content.Message, modifier.fillMaxWidth(), lineSpacingMultiplier = 1.2f, textAlignment = View.TEXT_ALIGNMENT_TEXT_START)

		AndroidView(
			factory = { context -> ContentReferenceView(context, null) },
			update = { contentReferenceView -> contentReferenceView.init(fragmentActivity, content) }
		)

		// For content that is not a NewsItem the safe cast yields null, so setStoreIds gets null;
		// StoreIds of 3 and 7 arrive as "3,7".
		AndroidView(
			factory = { context -> StoreTeaserView(context, null) },
			update = { storeTeaserView -> storeTeaserView.setStoreIds((content as? NewsItem)?.StoreIds?.joinToString(",")) }
		)
	}
}
