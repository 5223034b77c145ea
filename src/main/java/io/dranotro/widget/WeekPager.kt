/*
 * Pages through weeks that start on Monday and cover dateStart to dateEnd, with seven day cells
 * per page. setData rebuilds the weeks list and installs a new adapter. Binding records each
 * visible cell in days, keyed by its date, so setSelectedDay can change selection on the cells
 * currently shown. A tapped cell goes through onClick to setSelectedDay and then to the listener,
 * and setData must come first for the page lookup to succeed.
 */
package io.dranotro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dranotro.android.R
import com.dranotro.android.databinding.WeekBinding
import io.dranotro.common.PagerPoolAdapter
import io.dranotro.common.formatPattern
import java.time.DayOfWeek
import java.time.LocalDate

class WeekPager(context: Context, attrs: AttributeSet?) :
  ViewPager(context, attrs), View.OnClickListener {

  interface OnDayPickedListener {
    fun onDayPicked(date: LocalDate)
  }

  private var dateStart: LocalDate? = null
  private var dateEnd: LocalDate? = null
  private var weekDays: List<Int>? = null
  private var dateSelected: LocalDate? = null
  private val days = mutableMapOf<LocalDate, View>()
  private val weeks = mutableListOf<LocalDate>()
  private var listener: OnDayPickedListener? = null

  init {
    pageMargin = 1 // pixel
    setPageMarginDrawable(R.color.bg_border)
  }

  fun setData(dateStart: LocalDate, dateEnd: LocalDate, weekDays: List<Int>) {
    // Unchanged data keeps the current adapter and pages.
    if (this.dateStart == dateStart && this.dateEnd == dateEnd && this.weekDays == weekDays) return
    this.dateStart = dateStart
    this.dateEnd = dateEnd
    this.weekDays = weekDays
    weeks.clear()
    // The new adapter rebinds every page, so the old cell map is dropped.
    days.clear()
    // Monday's ordinal is 0, so a Wednesday start (ordinal 2) steps back two days to its Monday.
    var iterator = dateStart.plusDays(DayOfWeek.MONDAY.ordinal - dateStart.dayOfWeek.ordinal.toLong())
    // The week of dateEnd gets a page too, also when dateEnd is a Monday.
    while (iterator <= dateEnd) {
      weeks.add(iterator)
      iterator = iterator.plusWeeks(1)
    }
    adapter = WeekAdapter()
  }

  fun setSelectedDay(date: LocalDate, notifyPicked: Boolean) {
    // The previous cell is deselected only if it is still bound.
    dateSelected?.let { days[it]?.isSelected = false }
    days[date]?.isSelected = true
    dateSelected = date
    // The date's Monday is looked up in weeks; a date outside them gives -1, and the page stays
    // where it is.
    val position = weeks.indexOf(date.plusDays(DayOfWeek.MONDAY.ordinal - date.dayOfWeek.ordinal.toLong()))
    if (position > -1) setCurrentItem(position, false)
    if (notifyPicked) listener?.onDayPicked(date)
    adapter?.notifyDataSetChanged()
  }

  fun setOnDayPickedListener(listener: OnDayPickedListener) {
    this.listener = listener
  }

  override fun onClick(v: View) {
    // Out-of-range cells are disabled, so the tag here holds a date that was bound in range.
    setSelectedDay(v.tag as LocalDate, true)
  }

  private inner class WeekAdapter : PagerPoolAdapter<WeekBinding>(context, 7) {
    override fun getCount() = weeks.size

    override fun createViewBinding(container: ViewGroup) =
      WeekBinding.inflate(inflater, container, false)

    override fun bindView(binding: WeekBinding, position: Int) {
      val start = weeks[position]
      for (i in 0 until 7) prepareDay(binding.root, start, i)
    }

    override fun unbindView(binding: WeekBinding) {
      // Each shown day carries its date as tag; days that weekDays hides carry none.
      for (i in 0 until 7) {
        (binding.root.getChildAt(i).tag as? LocalDate)?.let { days.remove(it) }
      }
    }

    private fun prepareDay(group: ViewGroup, start: LocalDate, i: Int) {
      val weekDays = weekDays
      val dayView = group.getChildAt(i)
      // Indices count from Monday as 0, so [0, 2, 4] shows Monday, Wednesday and Friday; null or
      // empty shows all seven.
      if (weekDays.isNullOrEmpty() || weekDays.contains(i)) {
        val date = start.plusDays(i.toLong())
        // The edge weeks can hold dates outside the range; these stay visible but disabled. The !!
        // is safe because the adapter exists only after setData.
        val inRange = dateStart!! <= date && date <= dateEnd!!
        dayView.visibility = View.VISIBLE
        dayView.setOnClickListener(this@WeekPager)
        // The date in the tag is read back by onClick and unbindView.
        dayView.tag = date
        dayView.isEnabled = inRange
        dayView.isSelected = date == dateSelected
        dayView.findViewById<TextView>(R.id.week_day_number).apply {
          text = date.formatPattern("dd")
          isEnabled = inRange
        }
        dayView.findViewById<TextView>(R.id.week_day_month).apply {
          text = date.formatPattern("MMM")
          isEnabled = inRange
        }
        dayView.findViewById<TextView>(R.id.week_day_name).apply {
          text = date.formatPattern("EEE")
          isEnabled = inRange
        }
        // A later bind of the same date overwrites the earlier entry, so the map follows the most
        // recently bound cell.
        this@WeekPager.days[date] = dayView
      } else {
        dayView.visibility = View.GONE
      }
    }
  }
}
