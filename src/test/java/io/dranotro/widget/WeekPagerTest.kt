package io.dranotro.widget

import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeekPagerTest {
    /** A pager on the screen, laid out, with the days from [start] to [end] that [weekDays] shows. */
    private fun pager(start: LocalDate, end: LocalDate, weekDays: List<Int>, block: (WeekPager) -> Unit) {
        ActivityScenario.launch(SplashActivity::class.java).onActivity { activity ->
            val pager = WeekPager(activity, null)
            activity.setContentView(pager)
            pager.setData(start, end, weekDays)
            pager.measure(800, 400)
            pager.layout(0, 0, 800, 400)
            block(pager)
        }
    }

    @Test
    fun disablesDaysOutsideTheRange() {
        // Wednesday to the Tuesday after: the first week's Monday and Tuesday are outside
        pager(LocalDate.of(2024, 5, 8), LocalDate.of(2024, 5, 14), emptyList()) { pager ->
            var picked: LocalDate? = null
            pager.setOnDayPickedListener(object : WeekPager.OnDayPickedListener {
                override fun onDayPicked(date: LocalDate) { picked = date }
            })
            val week = pager.getChildAt(0) as ViewGroup
            val enabled = (0 until 7).map { week.getChildAt(it).isEnabled }
            assertEquals(listOf(false, false, true, true, true, true, true), enabled)
            assertEquals("08", week.getChildAt(2).findViewById<TextView>(R.id.week_day_number).text)

            week.getChildAt(2).performClick()
            assertEquals(LocalDate.of(2024, 5, 8), picked)
            assertEquals(true, week.getChildAt(2).isSelected)

            // an end date on a Monday has its week
            pager.setData(LocalDate.of(2024, 5, 8), LocalDate.of(2024, 5, 13), emptyList())
            assertEquals(2, pager.adapter!!.count)
        }
    }

    @Test
    fun onlyTheSelectedDateIsSelectedAfterPagingWeeksWithoutMondays() {
        pager(LocalDate.of(2024, 5, 6), LocalDate.of(2024, 6, 2), listOf(1, 2, 3, 4, 5, 6)) { pager ->
            // the pages' views are given back and taken again for other weeks
            listOf(3, 0, 1).forEach { pager.setCurrentItem(it, false) }
            val date = LocalDate.of(2024, 5, 28)
            pager.setSelectedDay(date, false)
            val days = (0 until pager.childCount).flatMap { week -> (pager.getChildAt(week) as ViewGroup).let { w -> (0 until 7).map { w.getChildAt(it) } } }
            assertEquals(days.filter { it.tag == date }, days.filter { it.isSelected })
        }
    }
}
