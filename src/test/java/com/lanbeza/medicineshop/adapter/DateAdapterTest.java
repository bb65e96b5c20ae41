/*
 * Checks the visit-date picker opened from the registration screen. readMonth validates the grid
 * of whichever month the dialog shows and collects its enabled days. The test walks through months
 * to prove that exactly today and the six days before it can be chosen. It then picks the oldest
 * allowed day and reopens the picker to see that day marked.
 */
package com.lanbeza.medicineshop.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.activity.ConsultationTestBase;
import com.lanbeza.medicineshop.activity.RegisterActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

/**
 * The visit-date dialog of the registration screen (job 7): a month grid in which only the last
 * seven days can be picked.
 */
public class DateAdapterTest extends ConsultationTestBase {

    /**
     * Builds the dialog title in the same form the picker shows: the year, then the month number
     * without a leading zero.
     */
    private static String title(LocalDate month) {
        return month.getYear() + "年" + month.getMonthValue() + "月";
    }

    private static TextView cell(Dialog dialog, int position) {
        return row(dialog.findViewById(R.id.date_recyclerView), position).findViewById(R.id.date_num);
    }

    /**
     * Checks the shown month's grid (blank cells up to the first weekday, then one cell per day)
     * and adds its enabled dates to the set.
     */
    private static void readMonth(Dialog dialog, LocalDate month, Set<LocalDate> enabled) {
        assertEquals(title(month), ((TextView) dialog.findViewById(R.id.date_title)).getText().toString());
        LocalDate first = month.withDayOfMonth(1);
        // DayOfWeek numbers run from Monday as 1 to Sunday as 7, so modulo 7 gives a Sunday-first
        // offset. A month starting on Sunday has 0 blanks; one starting on Saturday has 6.
        int blanks = first.getDayOfWeek().getValue() % 7;
        RecyclerView grid = dialog.findViewById(R.id.date_recyclerView);
        // The item count is blanks plus days. For example, a 30-day month starting on Wednesday
        // holds 3 + 30 = 33 cells.
        assertEquals(blanks + first.lengthOfMonth(), grid.getAdapter().getItemCount());
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView cell = cell(dialog, i);
            if (i < blanks) {
                assertEquals("", cell.getText().toString());
                assertFalse(cell.isEnabled());
                continue;
            }
            LocalDate day = first.plusDays(i - blanks);
            // Day numbers are zero-padded to two digits, so day 5 shows as 05.
            assertEquals(String.format("%02d", day.getDayOfMonth()), cell.getText().toString());
            if (cell.isEnabled()) {
                enabled.add(day);
            }
        }
    }

    @Test
    public void onlyTheLastSevenDaysCanBePicked() {
        RegisterActivity register = openRegister(false, ZHANG_WEI, 0);
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), text(register, R.id.register_date));
        click(register.findViewById(R.id.register_date));
        Dialog dialog = latestDialog();

        Set<LocalDate> enabled = new HashSet<>();
        readMonth(dialog, today, enabled);
        // The previous month is read too, because the last seven days can cross a month boundary.
        // Collecting from both months covers every case.
        click(dialog.findViewById(R.id.date_month_pre));
        readMonth(dialog, today.minusMonths(1), enabled);
        Set<LocalDate> lastSeven = new HashSet<>();
        for (int i = 0; i < 7; i++) {
            lastSeven.add(today.minusDays(i));
        }
        assertEquals(lastSeven, enabled);
        click(dialog.findViewById(R.id.date_month_next));
        // Two clicks move from the previous month to the month after today, where no day may be
        // enabled.
        click(dialog.findViewById(R.id.date_month_next));
        Set<LocalDate> none = new HashSet<>();
        readMonth(dialog, today.plusMonths(1), none);
        assertTrue(none.isEmpty());

        // Back to the month of six days ago and pick that day.
        LocalDate pick = today.minusDays(6);
        // Steps back until the title matches the picked day's month, which is either the current
        // or the previous month.
        while (!title(pick).equals(((TextView) dialog.findViewById(R.id.date_title)).getText().toString())) {
            click(dialog.findViewById(R.id.date_month_pre));
        }
        int blanks = pick.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        // The cell index is blanks plus day minus one. For example, day 10 in a month with 3
        // blanks sits at position 12.
        click(cell(dialog, blanks + pick.getDayOfMonth() - 1));
        assertFalse(dialog.isShowing());
        assertEquals(pick.toString(), text(register, R.id.register_date));

        // The picker opens again on the chosen day, with today still marked.
        click(register.findViewById(R.id.register_date));
        Dialog again = latestDialog();
        // The reopened picker marks the chosen day as hovered and today as activated. Today's cell
        // is only checked when it shares the picked month, because the blank offset above belongs
        // to that month.
        assertTrue(cell(again, blanks + pick.getDayOfMonth() - 1).isHovered());
        if (pick.getMonth() == today.getMonth()) {
            assertTrue(cell(again, blanks + today.getDayOfMonth() - 1).isActivated());
        }
    }
}
